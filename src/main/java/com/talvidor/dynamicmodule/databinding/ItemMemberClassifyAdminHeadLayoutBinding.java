/*
 * Wraps the inflated member-classify admin header layout, holding typed references to its
 * ConstraintLayout root, a spacer view and a title text view. Callers either inflate the layout
 * resource through an inflate overload or hand an existing view to bind. Both paths end in bind,
 * which finds every child by id and builds the instance only when all are present, so the public
 * fields are never null.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemMemberClassifyAdminHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View classifySpaceView;

  @NonNull
  public final TalvidorTextView memberClassifyTitle;

  private ItemMemberClassifyAdminHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View classifySpaceView, @NonNull TalvidorTextView memberClassifyTitle) {
    this.rootView = rootView;
    this.classifySpaceView = classifySpaceView;
    this.memberClassifyTitle = memberClassifyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberClassifyAdminHeadLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberClassifyAdminHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the parent only supplies layout params.
    // Attaching is done separately below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_member_classify_admin_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberClassifyAdminHeadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labeled block therefore
    // leaves id set to the first child that was not found, and the code after the block reports
    // exactly that one.
    missingId: {
      id = R.id.classify_space_view;
      View classifySpaceView = rootView.findViewById(id);
      if (classifySpaceView == null) {
        break missingId;
      }

      id = R.id.member_classify_title;
      TalvidorTextView memberClassifyTitle = (TalvidorTextView) rootView.findViewById(id);
      if (memberClassifyTitle == null) {
        break missingId;
      }

      return new ItemMemberClassifyAdminHeadLayoutBinding((ConstraintLayout) rootView,
          classifySpaceView, memberClassifyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
