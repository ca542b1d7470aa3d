/*
 * Gives typed handles to the six views of item_search_tab_learn_course_layout and to its
 * ConstraintLayout root. inflate builds the tree, attaches it to a parent only on request, and
 * passes it to bind. bind can also bind a tree inflated elsewhere. It finds the views by ID in a
 * fixed order and throws, naming the first missing one, so every field of a returned binding is
 * non-null.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;

public final class ItemSearchTabLearnCourseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView courseCountTv;

  @NonNull
  public final TalvidorTextView courseDescTv;

  @NonNull
  public final GradientConstraintLayout courseIconLayout;

  @NonNull
  public final AppCompatImageView courseImg;

  @NonNull
  public final TalvidorTextView courseTitleTv;

  @NonNull
  public final IconFontTextView courseView;

  /**
   * Only bind calls this, after each view has been found, so the arguments are not checked again
   * here.
   */
  private ItemSearchTabLearnCourseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView courseCountTv, @NonNull TalvidorTextView courseDescTv,
      @NonNull GradientConstraintLayout courseIconLayout, @NonNull AppCompatImageView courseImg,
      @NonNull TalvidorTextView courseTitleTv, @NonNull IconFontTextView courseView) {
    this.rootView = rootView;
    this.courseCountTv = courseCountTv;
    this.courseDescTv = courseDescTv;
    this.courseIconLayout = courseIconLayout;
    this.courseImg = courseImg;
    this.courseTitleTv = courseTitleTv;
    this.courseView = courseView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTabLearnCourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTabLearnCourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build the root's layout params. The root is added to parent
    // below when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_search_tab_learn_course_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTabLearnCourseLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps past the return to the error code, with id holding the ID
    // that failed. For example, a layout without courseImg breaks after three successful lookups
    // with id equal to R.id.courseImg, and courseTitleTv and courseView are not searched.
    missingId: {
      id = R.id.courseCountTv;
      TalvidorTextView courseCountTv = rootView.findViewById(id);
      if (courseCountTv == null) {
        break missingId;
      }

      id = R.id.courseDescTv;
      TalvidorTextView courseDescTv = rootView.findViewById(id);
      if (courseDescTv == null) {
        break missingId;
      }

      id = R.id.courseIconLayout;
      GradientConstraintLayout courseIconLayout = rootView.findViewById(id);
      if (courseIconLayout == null) {
        break missingId;
      }

      id = R.id.courseImg;
      AppCompatImageView courseImg = rootView.findViewById(id);
      if (courseImg == null) {
        break missingId;
      }

      id = R.id.courseTitleTv;
      TalvidorTextView courseTitleTv = rootView.findViewById(id);
      if (courseTitleTv == null) {
        break missingId;
      }

      id = R.id.courseView;
      IconFontTextView courseView = rootView.findViewById(id);
      if (courseView == null) {
        break missingId;
      }

      return new ItemSearchTabLearnCourseLayoutBinding((ConstraintLayout) rootView, courseCountTv,
          courseDescTv, courseIconLayout, courseImg, courseTitleTv, courseView);
    }
    // The full resource name is used in the message, so the reported entry reads like id/courseImg
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
