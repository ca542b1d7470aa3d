/*
 * Wraps the inflated first-step layout and holds a typed reference to each of its controls, so
 * callers reach them as fields instead of repeating lookups. Callers either use an inflate
 * overload, which inflates the layout and hands its root to bind, or call bind directly on a view
 * tree they already inflated. bind looks up each control by id under the root and builds an
 * instance through the private constructor only when every lookup succeeds; otherwise it throws,
 * naming the first id that came back null. All fields are final and set once, so an instance stays
 * tied to the single view tree it was bound to.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.library.trade.R;

public final class ActivityCreateAchBankFirstStepBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; the same object is also exposed publicly as
   * childRoot.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView abaAnimView;

  @NonNull
  public final StateConstraintLayout abaContainerLayout;

  @NonNull
  public final TalvidorTextView abaErrorTV;

  @NonNull
  public final TalvidorEditTextView abaEt;

  @NonNull
  public final IconFontTextView abaWarnIv;

  @NonNull
  public final TalvidorTextView accountAnimView;

  @NonNull
  public final StateFrameLayout accountContainerLayout;

  @NonNull
  public final TalvidorTextView accountErrorTV;

  @NonNull
  public final TalvidorEditTextView accountEt;

  @NonNull
  public final LinearLayout checkingRb;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot return the
   * same layout.
   */
  @NonNull
  public final StateConstraintLayout childRoot;

  @NonNull
  public final SubmitButton firstStepOk;

  @NonNull
  public final TalvidorTextView nameAnimView;

  @NonNull
  public final StateConstraintLayout nameContainerLayout;

  @NonNull
  public final TalvidorTextView nameErrorTV;

  @NonNull
  public final TalvidorEditTextView nameEt;

  @NonNull
  public final IconFontTextView nameWarnIv;

  @NonNull
  public final AppCompatImageView pic;

  @NonNull
  public final TalvidorTextView picTips;

  @NonNull
  public final LinearLayout saveingRb;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView tipsTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor just stores them.
   */
  private ActivityCreateAchBankFirstStepBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView abaAnimView, @NonNull StateConstraintLayout abaContainerLayout,
      @NonNull TalvidorTextView abaErrorTV, @NonNull TalvidorEditTextView abaEt,
      @NonNull IconFontTextView abaWarnIv, @NonNull TalvidorTextView accountAnimView,
      @NonNull StateFrameLayout accountContainerLayout, @NonNull TalvidorTextView accountErrorTV,
      @NonNull TalvidorEditTextView accountEt, @NonNull LinearLayout checkingRb,
      @NonNull StateConstraintLayout childRoot, @NonNull SubmitButton firstStepOk,
      @NonNull TalvidorTextView nameAnimView, @NonNull StateConstraintLayout nameContainerLayout,
      @NonNull TalvidorTextView nameErrorTV, @NonNull TalvidorEditTextView nameEt,
      @NonNull IconFontTextView nameWarnIv, @NonNull AppCompatImageView pic,
      @NonNull TalvidorTextView picTips, @NonNull LinearLayout saveingRb,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView tipsTv) {
    this.rootView = rootView;
    this.abaAnimView = abaAnimView;
    this.abaContainerLayout = abaContainerLayout;
    this.abaErrorTV = abaErrorTV;
    this.abaEt = abaEt;
    this.abaWarnIv = abaWarnIv;
    this.accountAnimView = accountAnimView;
    this.accountContainerLayout = accountContainerLayout;
    this.accountErrorTV = accountErrorTV;
    this.accountEt = accountEt;
    this.checkingRb = checkingRb;
    this.childRoot = childRoot;
    this.firstStepOk = firstStepOk;
    this.nameAnimView = nameAnimView;
    this.nameContainerLayout = nameContainerLayout;
    this.nameErrorTV = nameErrorTV;
    this.nameEt = nameEt;
    this.nameWarnIv = nameWarnIv;
    this.pic = pic;
    this.picTips = picTips;
    this.saveingRb = saveingRb;
    this.scrollView = scrollView;
    this.tipsTv = tipsTv;
  }

  /**
   * Returns the same object as childRoot, typed as StateConstraintLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAchBankFirstStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAchBankFirstStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view itself afterwards. The inflater still
    // uses parent to build the root's LayoutParams, and bind receives the layout root rather than
    // the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_create_ach_bank_first_step, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAchBankFirstStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the exception below can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below and skips the constructor, so
    // only a full pass reaches the return.
    missingId: {
      id = R.id.abaAnimView;
      // The generic findViewById result is cast to the declared type on assignment; a view with
      // this id but a different class fails with ClassCastException rather than the missing-view
      // exception.
      TalvidorTextView abaAnimView = rootView.findViewById(id);
      if (abaAnimView == null) {
        break missingId;
      }

      id = R.id.abaContainerLayout;
      StateConstraintLayout abaContainerLayout = rootView.findViewById(id);
      if (abaContainerLayout == null) {
        break missingId;
      }

      id = R.id.abaErrorTV;
      TalvidorTextView abaErrorTV = rootView.findViewById(id);
      if (abaErrorTV == null) {
        break missingId;
      }

      id = R.id.abaEt;
      TalvidorEditTextView abaEt = rootView.findViewById(id);
      if (abaEt == null) {
        break missingId;
      }

      id = R.id.abaWarnIv;
      IconFontTextView abaWarnIv = rootView.findViewById(id);
      if (abaWarnIv == null) {
        break missingId;
      }

      id = R.id.accountAnimView;
      TalvidorTextView accountAnimView = rootView.findViewById(id);
      if (accountAnimView == null) {
        break missingId;
      }

      id = R.id.accountContainerLayout;
      StateFrameLayout accountContainerLayout = rootView.findViewById(id);
      if (accountContainerLayout == null) {
        break missingId;
      }

      id = R.id.accountErrorTV;
      TalvidorTextView accountErrorTV = rootView.findViewById(id);
      if (accountErrorTV == null) {
        break missingId;
      }

      id = R.id.accountEt;
      TalvidorEditTextView accountEt = rootView.findViewById(id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.checkingRb;
      LinearLayout checkingRb = rootView.findViewById(id);
      if (checkingRb == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated here. If the root is not a
      // StateConstraintLayout, this throws ClassCastException before the remaining ten lookups
      // run.
      StateConstraintLayout childRoot = (StateConstraintLayout) rootView;

      id = R.id.firstStepOk;
      SubmitButton firstStepOk = rootView.findViewById(id);
      if (firstStepOk == null) {
        break missingId;
      }

      id = R.id.nameAnimView;
      TalvidorTextView nameAnimView = rootView.findViewById(id);
      if (nameAnimView == null) {
        break missingId;
      }

      id = R.id.nameContainerLayout;
      StateConstraintLayout nameContainerLayout = rootView.findViewById(id);
      if (nameContainerLayout == null) {
        break missingId;
      }

      id = R.id.nameErrorTV;
      TalvidorTextView nameErrorTV = rootView.findViewById(id);
      if (nameErrorTV == null) {
        break missingId;
      }

      id = R.id.nameEt;
      TalvidorEditTextView nameEt = rootView.findViewById(id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nameWarnIv;
      IconFontTextView nameWarnIv = rootView.findViewById(id);
      if (nameWarnIv == null) {
        break missingId;
      }

      id = R.id.pic;
      AppCompatImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.picTips;
      TalvidorTextView picTips = rootView.findViewById(id);
      if (picTips == null) {
        break missingId;
      }

      id = R.id.saveingRb;
      LinearLayout saveingRb = rootView.findViewById(id);
      if (saveingRb == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TalvidorTextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The arguments must follow the
      // constructor's parameter order exactly, because several of them share a type and a swap
      // would still compile.
      return new ActivityCreateAchBankFirstStepBinding((StateConstraintLayout) rootView,
          abaAnimView, abaContainerLayout, abaErrorTV, abaEt, abaWarnIv, accountAnimView,
          accountContainerLayout, accountErrorTV, accountEt, checkingRb, childRoot, firstStepOk,
          nameAnimView, nameContainerLayout, nameErrorTV, nameEt, nameWarnIv, pic, picTips, saveingRb,
          scrollView, tipsTv);
    }
    // id still holds the lookup that failed. getResourceName expands it to the full
    // package:type/entry name, so a null firstStepOk produces a message ending in that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that lacks any required view fail when it is bound, instead of
    // at some later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
