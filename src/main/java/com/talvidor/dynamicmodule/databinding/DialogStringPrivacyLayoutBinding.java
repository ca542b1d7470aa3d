/*
 * Wraps dialog_string_privacy_layout, whose root is a StateConstraintLayout, and exposes seven
 * required child views as final fields. The inflate overloads inflate the layout detached, add it
 * to the parent only when asked, and pass the root to bind. bind searches the root's subtree for
 * each id in a fixed order and builds the binding only after all are found. Otherwise it throws a
 * NullPointerException naming the first missing id's resource.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogStringPrivacyLayoutBinding implements ViewBinding {
  /**
   * Set only through the cast in bind, so the layout root must be a StateConstraintLayout.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final GradientShadowView confirmBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  /**
   * Declared as a plain FrameLayout, so any FrameLayout subclass under exitBtn satisfies the
   * lookup; a view that is not a FrameLayout fails with ClassCastException at assignment.
   */
  @NonNull
  public final FrameLayout exitBtn;

  @NonNull
  public final LinearLayout privacyContainer;

  @NonNull
  public final StateIconFontTextView selectedIv;

  @NonNull
  public final TalvidorTextView tipsTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogStringPrivacyLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull GradientShadowView confirmBtn, @NonNull TalvidorTextView contentTv,
      @NonNull FrameLayout exitBtn, @NonNull LinearLayout privacyContainer,
      @NonNull StateIconFontTextView selectedIv, @NonNull TalvidorTextView tipsTv,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.contentTv = contentTv;
    this.exitBtn = exitBtn;
    this.privacyContainer = privacyContainer;
    this.selectedIv = selectedIv;
    this.tipsTv = tipsTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root stays detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching happens only in the addView call below; a
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_string_privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringPrivacyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break carries out the id that failed; for
    // example, if confirmBtn through selectedIv are found but tipsTv is not, the message names the
    // tipsTv resource.
    missingId: {
      id = R.id.confirmBtn;
      GradientShadowView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      FrameLayout exitBtn = rootView.findViewById(id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.privacyContainer;
      LinearLayout privacyContainer = rootView.findViewById(id);
      if (privacyContainer == null) {
        break missingId;
      }

      id = R.id.selectedIv;
      StateIconFontTextView selectedIv = rootView.findViewById(id);
      if (selectedIv == null) {
        break missingId;
      }

      // tipsTv and titleTv are looked up only within this rootView's subtree, so same-named views
      // in other layouts do not interfere.
      id = R.id.tipsTv;
      TalvidorTextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast runs last, after all children are found.
      return new DialogStringPrivacyLayoutBinding((StateConstraintLayout) rootView, confirmBtn,
          contentTv, exitBtn, privacyContainer, selectedIv, tipsTv, titleTv);
    }
    // Reached only through a break; converts the numeric id into a resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
