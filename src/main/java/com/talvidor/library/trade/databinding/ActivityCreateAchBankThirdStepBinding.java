/*
 * Binds the third-step layout: an inflate overload inflates it and passes the root to bind, which
 * resolves each control by id and builds a holder of final fields only if every lookup succeeds.
 * The layout root is exposed both through getRoot and as childRoot, and a missing control aborts
 * binding with an exception naming its id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class ActivityCreateAchBankThirdStepBinding implements ViewBinding {
  /**
   * The same object as childRoot; it is kept private and returned through getRoot.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final StateConstraintLayout childRoot;

  @NonNull
  public final SubmitButton commitBt;

  @NonNull
  public final TalvidorTextView firstAnimView;

  @NonNull
  public final TalvidorEditTextView firstEt;

  @NonNull
  public final TalvidorTextView firstPreTv;

  @NonNull
  public final TalvidorTextView secondAnimView;

  @NonNull
  public final TalvidorEditTextView secondEt;

  @NonNull
  public final TalvidorTextView secondPreTv;

  @NonNull
  public final TalvidorTextView thirdTips;

  @NonNull
  public final TalvidorTextView thirdTitleTv;

  /**
   * Reached only from bind, after all nine looked-up views are known to be non-null.
   */
  private ActivityCreateAchBankThirdStepBinding(@NonNull StateConstraintLayout rootView,
      @NonNull StateConstraintLayout childRoot, @NonNull SubmitButton commitBt,
      @NonNull TalvidorTextView firstAnimView, @NonNull TalvidorEditTextView firstEt,
      @NonNull TalvidorTextView firstPreTv, @NonNull TalvidorTextView secondAnimView,
      @NonNull TalvidorEditTextView secondEt, @NonNull TalvidorTextView secondPreTv,
      @NonNull TalvidorTextView thirdTips, @NonNull TalvidorTextView thirdTitleTv) {
    this.rootView = rootView;
    this.childRoot = childRoot;
    this.commitBt = commitBt;
    this.firstAnimView = firstAnimView;
    this.firstEt = firstEt;
    this.firstPreTv = firstPreTv;
    this.secondAnimView = secondAnimView;
    this.secondEt = secondEt;
    this.secondPreTv = secondPreTv;
    this.thirdTips = thirdTips;
    this.thirdTitleTv = thirdTitleTv;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAchBankThirdStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAchBankThirdStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout root and not the parent; parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_create_ach_bank_third_step, parent, false);
    // When this flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAchBankThirdStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the exception below can name the missing view.
    int id;
    missingId: {
      // The root cast runs before any id is assigned. A root of the wrong class fails here with
      // ClassCastException, and the throw below only reads id after a break, which always follows
      // an assignment.
      StateConstraintLayout childRoot = (StateConstraintLayout) rootView;

      id = R.id.commitBt;
      // A view with this id but another class fails with ClassCastException on assignment, not
      // with the missing-view exception.
      SubmitButton commitBt = rootView.findViewById(id);
      if (commitBt == null) {
        break missingId;
      }

      id = R.id.firstAnimView;
      TalvidorTextView firstAnimView = rootView.findViewById(id);
      if (firstAnimView == null) {
        break missingId;
      }

      id = R.id.firstEt;
      TalvidorEditTextView firstEt = rootView.findViewById(id);
      if (firstEt == null) {
        break missingId;
      }

      id = R.id.firstPreTv;
      TalvidorTextView firstPreTv = rootView.findViewById(id);
      if (firstPreTv == null) {
        break missingId;
      }

      id = R.id.secondAnimView;
      TalvidorTextView secondAnimView = rootView.findViewById(id);
      if (secondAnimView == null) {
        break missingId;
      }

      id = R.id.secondEt;
      TalvidorEditTextView secondEt = rootView.findViewById(id);
      if (secondEt == null) {
        break missingId;
      }

      id = R.id.secondPreTv;
      TalvidorTextView secondPreTv = rootView.findViewById(id);
      if (secondPreTv == null) {
        break missingId;
      }

      id = R.id.thirdTips;
      TalvidorTextView thirdTips = rootView.findViewById(id);
      if (thirdTips == null) {
        break missingId;
      }

      id = R.id.thirdTitleTv;
      TalvidorTextView thirdTitleTv = rootView.findViewById(id);
      if (thirdTitleTv == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. Argument order must match the
      // constructor, since most parameters are TalvidorTextView and a swap would still compile.
      return new ActivityCreateAchBankThirdStepBinding((StateConstraintLayout) rootView, childRoot,
          commitBt, firstAnimView, firstEt, firstPreTv, secondAnimView, secondEt, secondPreTv,
          thirdTips, thirdTitleTv);
    }
    // getResourceName expands the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
