/*
 * Binds the member-classify section header layout: a ConstraintLayout root holding a title text
 * view and three plain views used as decoration and spacing. inflate builds the view from the
 * layout resource and passes it to bind. bind can also be called directly on a view that already
 * contains these ids. The instance keeps the root for getRoot and exposes the four children as
 * final fields.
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

public final class ItemMemberClassifyHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View classifyDecoration;

  @NonNull
  public final View classifySpaceView;

  @NonNull
  public final View classifyTopDecoration;

  @NonNull
  public final TalvidorTextView memberClassifyTitle;

  private ItemMemberClassifyHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View classifyDecoration, @NonNull View classifySpaceView,
      @NonNull View classifyTopDecoration, @NonNull TalvidorTextView memberClassifyTitle) {
    this.rootView = rootView;
    this.classifyDecoration = classifyDecoration;
    this.classifySpaceView = classifySpaceView;
    this.classifyTopDecoration = classifyTopDecoration;
    this.memberClassifyTitle = memberClassifyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberClassifyHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberClassifyHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root with the
    // parent's layout params without adding it. The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_member_classify_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberClassifyHeadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order classify_decoration, classify_space_view,
    // classify_top_decoration, member_classify_title. The first one whose findViewById returns
    // null is the one named in the exception, and the later lookups are skipped.
    missingId: {
      id = R.id.classify_decoration;
      View classifyDecoration = rootView.findViewById(id);
      if (classifyDecoration == null) {
        break missingId;
      }

      id = R.id.classify_space_view;
      View classifySpaceView = rootView.findViewById(id);
      if (classifySpaceView == null) {
        break missingId;
      }

      id = R.id.classify_top_decoration;
      View classifyTopDecoration = rootView.findViewById(id);
      if (classifyTopDecoration == null) {
        break missingId;
      }

      id = R.id.member_classify_title;
      TalvidorTextView memberClassifyTitle = (TalvidorTextView) rootView.findViewById(id);
      if (memberClassifyTitle == null) {
        break missingId;
      }

      return new ItemMemberClassifyHeadLayoutBinding((ConstraintLayout) rootView,
          classifyDecoration, classifySpaceView, classifyTopDecoration, memberClassifyTitle);
    }
    // This line is reached only through a break, so id always holds a child id that findViewById
    // failed to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
