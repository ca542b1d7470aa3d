/*
 * Binds the views of dialog_group_operate_more_layout to typed fields: a title text view and a
 * RecyclerView under a ConstraintLayout root. Inflation and binding are split, so a view that is
 * already inflated can go straight to bind. Both paths end in the same id checks, which either
 * yield a complete binding or throw a NullPointerException naming the missing view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogGroupOperateMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView dialogGroupOperateMoreTitle;

  @NonNull
  public final RecyclerView groupOperateMoreRecycleView;

  private DialogGroupOperateMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView dialogGroupOperateMoreTitle,
      @NonNull RecyclerView groupOperateMoreRecycleView) {
    this.rootView = rootView;
    this.dialogGroupOperateMoreTitle = dialogGroupOperateMoreTitle;
    this.groupOperateMoreRecycleView = groupOperateMoreRecycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupOperateMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupOperateMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent, while
    // root still refers to the inflated view and not to parent. Attaching is done by hand right
    // after.
    View root = inflater.inflate(R.layout.dialog_group_operate_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupOperateMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the labeled block with id set to the missing view and skips the
    // constructor call. No lookups after that one are made.
    missingId: {
      id = R.id.dialog_group_operate_more_title;
      TalvidorTextView dialogGroupOperateMoreTitle = rootView.findViewById(id);
      if (dialogGroupOperateMoreTitle == null) {
        break missingId;
      }

      id = R.id.group_operate_more_recycle_view;
      RecyclerView groupOperateMoreRecycleView = rootView.findViewById(id);
      if (groupOperateMoreRecycleView == null) {
        break missingId;
      }

      return new DialogGroupOperateMoreLayoutBinding((ConstraintLayout) rootView,
          dialogGroupOperateMoreTitle, groupOperateMoreRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
