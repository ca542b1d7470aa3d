/*
 * Binds a dialog layout whose root must be a NestedScrollView, and exposes a close image, a
 * BottomActionView, a SubmitButton, a GradientLinearLayout and two TalvidorTextViews. The inflate
 * overloads inflate the layout without attaching it, add it to parent only on request, and pass
 * the root to bind. bind resolves the six ids in the written order, throws for the first one
 * missing, and casts the root only after every child has been found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;

public final class OpenAccountAndOptionDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivSubscriptionClose;

  @NonNull
  public final BottomActionView leftBtn;

  @NonNull
  public final SubmitButton rightBtn;

  @NonNull
  public final GradientLinearLayout topIconLayout;

  @NonNull
  public final TalvidorTextView tvFirstDescription;

  @NonNull
  public final TalvidorTextView tvTitle;

  private OpenAccountAndOptionDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivSubscriptionClose, @NonNull BottomActionView leftBtn,
      @NonNull SubmitButton rightBtn, @NonNull GradientLinearLayout topIconLayout,
      @NonNull TalvidorTextView tvFirstDescription, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.ivSubscriptionClose = ivSubscriptionClose;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.topIconLayout = topIconLayout;
    this.tvFirstDescription = tvFirstDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenAccountAndOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the dialog root is returned detached and its layout_ attributes
    // are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenAccountAndOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and attachToRoot false keeps parent-based LayoutParams while still
    // returning the NestedScrollView root for bind; the attach happens below only when asked for.
    View root = inflater.inflate(R.layout.open_account_and_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenAccountAndOptionDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to that view's id. Reaching the return means all
    // six views were found.
    missingId: {
      id = R.id.iv_subscription_close;
      AppCompatImageView ivSubscriptionClose = rootView.findViewById(id);
      if (ivSubscriptionClose == null) {
        break missingId;
      }

      id = R.id.left_btn;
      // leftBtn and rightBtn are of different types, so each lookup requires its id to resolve to
      // that exact class or the assignment throws ClassCastException.
      BottomActionView leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.right_btn;
      SubmitButton rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.top_icon_layout;
      GradientLinearLayout topIconLayout = rootView.findViewById(id);
      if (topIconLayout == null) {
        break missingId;
      }

      id = R.id.tvFirstDescription;
      TalvidorTextView tvFirstDescription = rootView.findViewById(id);
      if (tvFirstDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // If all six children are found but the root is not a NestedScrollView, this cast throws
      // ClassCastException.
      return new OpenAccountAndOptionDialogBinding((NestedScrollView) rootView, ivSubscriptionClose,
          leftBtn, rightBtn, topIconLayout, tvFirstDescription, tvTitle);
    }
    // Example: if the close image and left_btn are found but right_btn is not, id is
    // R.id.right_btn, and the message ends in id/right_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
