/*
 * Gives typed access to the views of the layout activity_talvidor_funds_create_ach_bank_success.
 * inflate builds the view tree and passes its root to bind. bind looks up five children by id,
 * reuses the root as childRoot, and hands everything to the private constructor. If any child is
 * absent, bind throws a NullPointerException that names the first absent id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

/**
 * Holds typed references to the views of activity_talvidor_funds_create_ach_bank_success. After
 * bind, every field is non-null.
 */
public final class ActivityTalvidorFundsCreateAchBankSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the same object it puts in childRoot.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final SubmitButton btnOK;

  /**
   * Not found by id. bind assigns the root view itself, so this field and rootView always refer to
   * one object.
   */
  @NonNull
  public final StateConstraintLayout childRoot;

  @NonNull
  public final ImageView clockLottieview;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvHelp;

  private ActivityTalvidorFundsCreateAchBankSuccessBinding(
      @NonNull StateConstraintLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull SubmitButton btnOK, @NonNull StateConstraintLayout childRoot,
      @NonNull ImageView clockLottieview, @NonNull LinearLayout llContent,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvHelp) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnOK = btnOK;
    this.childRoot = childRoot;
    this.clockLottieview = clockLottieview;
    this.llContent = llContent;
    this.tvDesc = tvDesc;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalvidorFundsCreateAchBankSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment. The root's layout params then come from no container,
    // and the caller must add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalvidorFundsCreateAchBankSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root and not
    // parent. parent is still used to build layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_talvidor_funds_create_ach_bank_success, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalvidorFundsCreateAchBankSuccessBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id to report it.
    int id;
    // Lookups run in field order. For example, if btnOK and tvHelp are both absent, id still holds
    // R.id.btnOK at the break, so only btnOK is reported.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnOK;
      SubmitButton btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      // The root needs no lookup. A root that is not a StateConstraintLayout fails here with
      // ClassCastException, not with the missing-view exception.
      StateConstraintLayout childRoot = (StateConstraintLayout) rootView;

      id = R.id.clockLottieview;
      ImageView clockLottieview = rootView.findViewById(id);
      if (clockLottieview == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TalvidorTextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view.
      return new ActivityTalvidorFundsCreateAchBankSuccessBinding((StateConstraintLayout) rootView,
          bottomLayout, btnOK, childRoot, clockLottieview, llContent, tvDesc, tvHelp);
    }
    // getResourceName turns the int id into its "package:type/name" text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
