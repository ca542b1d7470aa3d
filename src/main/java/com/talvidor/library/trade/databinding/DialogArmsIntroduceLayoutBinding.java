/*
 * Keeps typed references to the views of the dialog_arms_introduce_layout layout, which has a
 * ConstraintLayout root. Inside it are two container layouts, two close controls, content and
 * title text, and an OK ShadowButton. The inflate overloads inflate the layout and pass its root
 * to bind. bind checks all seven children by ID and throws a NullPointerException naming the first
 * one it cannot find, so the public fields are never null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerConstraintLayout;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class DialogArmsIntroduceLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the type matches the cast in bind, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID like the other children, not taken from the root, so it is a separate field from
   * the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TalviDorRoundCornerConstraintLayout containerMain;

  @NonNull
  public final StateIconFontTextView ivCancel;

  @NonNull
  public final AppCompatImageView ivSubscriptionClose;

  @NonNull
  public final TalvidorTextView tvContent;

  @NonNull
  public final ShadowButton tvOk;

  @NonNull
  public final TalvidorTextView tvTitle;

  private DialogArmsIntroduceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull TalviDorRoundCornerConstraintLayout containerMain,
      @NonNull StateIconFontTextView ivCancel, @NonNull AppCompatImageView ivSubscriptionClose,
      @NonNull TalvidorTextView tvContent, @NonNull ShadowButton tvOk, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.containerMain = containerMain;
    this.ivCancel = ivCancel;
    this.ivSubscriptionClose = ivSubscriptionClose;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArmsIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, which leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArmsIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false whatever the caller asked keeps the returned view the layout root. The parent
    // still shapes its layout params, and addView handles attaching.
    View root = inflater.inflate(R.layout.dialog_arms_introduce_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArmsIntroduceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each check stores its ID in id before the lookup, so a break always leaves the ID of the
    // view that was not found, and the later lookups never run.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerMain;
      TalviDorRoundCornerConstraintLayout containerMain = rootView.findViewById(id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      StateIconFontTextView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // The resource ID is snake_case while the field is camelCase; renaming the ID in the layout
      // requires changing this reference too.
      id = R.id.iv_subscription_close;
      AppCompatImageView ivSubscriptionClose = rootView.findViewById(id);
      if (ivSubscriptionClose == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvOk;
      ShadowButton tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed; a root of any other type throws
      // ClassCastException instead of the missing-view error.
      return new DialogArmsIntroduceLayoutBinding((ConstraintLayout) rootView, container,
          containerMain, ivCancel, ivSubscriptionClose, tvContent, tvOk, tvTitle);
    }
    // Turns the numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
