/*
 * Gives typed handles to the five views of the item_learn_image_and_text_lessons layout and to its
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind. bind can
 * also be called on a tree inflated elsewhere. It looks up each child by ID, stops at the first
 * one that is absent, and otherwise passes them all to the private constructor, so a returned
 * binding never holds a null field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

public final class ItemLearnImageAndTextLessonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView itvViews;

  @NonNull
  public final RoundedImageView ivIcon;

  @NonNull
  public final TalvidorTextView lessonDesc;

  @NonNull
  public final TalvidorTextView lessonName;

  @NonNull
  public final TalvidorTextView lessonViews;

  private ItemLearnImageAndTextLessonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView itvViews, @NonNull RoundedImageView ivIcon,
      @NonNull TalvidorTextView lessonDesc, @NonNull TalvidorTextView lessonName,
      @NonNull TalvidorTextView lessonViews) {
    this.rootView = rootView;
    this.itvViews = itvViews;
    this.ivIcon = ivIcon;
    this.lessonDesc = lessonDesc;
    this.lessonName = lessonName;
    this.lessonViews = lessonViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnImageAndTextLessonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnImageAndTextLessonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToParent false lets the inflater build layout params for
    // the root from parent, and the next lines do the attaching if it is asked for. With
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_learn_image_and_text_lessons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnImageAndTextLessonsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves id naming the first view
    // not found, and no later lookups run.
    missingId: {
      id = R.id.itvViews;
      IconFontTextView itvViews = rootView.findViewById(id);
      if (itvViews == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      RoundedImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lessonDesc;
      TalvidorTextView lessonDesc = rootView.findViewById(id);
      if (lessonDesc == null) {
        break missingId;
      }

      id = R.id.lessonName;
      TalvidorTextView lessonName = rootView.findViewById(id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.lessonViews;
      TalvidorTextView lessonViews = rootView.findViewById(id);
      if (lessonViews == null) {
        break missingId;
      }

      return new ItemLearnImageAndTextLessonsBinding((ConstraintLayout) rootView, itvViews, ivIcon,
          lessonDesc, lessonName, lessonViews);
    }
    // getResourceName returns the package:type/entry form, so a missing lessonDesc yields a
    // message ending in id/lessonDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
