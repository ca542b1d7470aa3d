/*
 * Gives typed access to the views of the join-group dialog layout,
 * R.layout.dialog_join_group_layout. Both inflate overloads build the view tree and pass it to
 * bind. bind finds every required view by id and builds the nested binding for the group-info
 * block. Only then does it call the private constructor, so every instance holds four non-null
 * public references beside its root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogJoinGroupLayoutBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the given view to ConstraintLayout, so a root of another type
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding for the group-info block, built from the view found under
   * dialog_group_info_layout, not that view itself.
   */
  @NonNull
  public final ItemGroupInfoLayoutBinding dialogGroupInfoLayout;

  @NonNull
  public final GradientTextView dialogGroupJoinCancel;

  @NonNull
  public final ShadowButton dialogGroupJoinOk;

  @NonNull
  public final TalvidorTextView dialogGroupJoinTitle;

  private DialogJoinGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemGroupInfoLayoutBinding dialogGroupInfoLayout,
      @NonNull GradientTextView dialogGroupJoinCancel, @NonNull ShadowButton dialogGroupJoinOk,
      @NonNull TalvidorTextView dialogGroupJoinTitle) {
    this.rootView = rootView;
    this.dialogGroupInfoLayout = dialogGroupInfoLayout;
    this.dialogGroupJoinCancel = dialogGroupJoinCancel;
    this.dialogGroupJoinOk = dialogGroupJoinOk;
    this.dialogGroupJoinTitle = dialogGroupJoinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJoinGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false, so parent only supplies layout params, then adds the root
   * by hand when asked. parent must be non-null whenever attachToParent is true, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static DialogJoinGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_join_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinGroupLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_group_info_layout;
      View dialogGroupInfoLayout = rootView.findViewById(id);
      if (dialogGroupInfoLayout == null) {
        break missingId;
      }
      // ItemGroupInfoLayoutBinding.bind runs before the remaining ids are checked, so a failure
      // inside it surfaces before any later missing id can be reported.
      ItemGroupInfoLayoutBinding binding_dialogGroupInfoLayout = ItemGroupInfoLayoutBinding.bind(dialogGroupInfoLayout);

      id = R.id.dialog_group_join_cancel;
      GradientTextView dialogGroupJoinCancel = rootView.findViewById(id);
      if (dialogGroupJoinCancel == null) {
        break missingId;
      }

      id = R.id.dialog_group_join_ok;
      ShadowButton dialogGroupJoinOk = rootView.findViewById(id);
      if (dialogGroupJoinOk == null) {
        break missingId;
      }

      id = R.id.dialog_group_join_title;
      TalvidorTextView dialogGroupJoinTitle = rootView.findViewById(id);
      if (dialogGroupJoinTitle == null) {
        break missingId;
      }

      return new DialogJoinGroupLayoutBinding((ConstraintLayout) rootView,
          binding_dialogGroupInfoLayout, dialogGroupJoinCancel, dialogGroupJoinOk,
          dialogGroupJoinTitle);
    }
    // Example: if dialog_group_join_ok is absent, id still holds R.id.dialog_group_join_ok here.
    // The message then ends with its full resource name, in package:id/dialog_group_join_ok form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
