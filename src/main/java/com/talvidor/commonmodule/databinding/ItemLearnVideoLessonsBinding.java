/*
 * Gives typed handles to the six views of the item_learn_video_lessons layout and to its
 * ConstraintLayout root. Both inflate overloads create the view tree and hand it to bind, which
 * can also be used on a tree inflated elsewhere. bind searches for each view by ID in declaration
 * order and returns a binding only when every one is present. Otherwise it throws, naming the
 * first missing ID.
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
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class ItemLearnVideoLessonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView itvPlay;

  @NonNull
  public final IconFontTextView itvViews;

  @NonNull
  public final RoundedImageView ivIcon;

  @NonNull
  public final TalvidorTextView lessonName;

  @NonNull
  public final TalvidorTextView lessonViews;

  @NonNull
  public final StateTextView tvVideoDuration;

  /**
   * Private, so bind is the only way in, and bind has already checked each argument for null.
   */
  private ItemLearnVideoLessonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView itvPlay, @NonNull IconFontTextView itvViews,
      @NonNull RoundedImageView ivIcon, @NonNull TalvidorTextView lessonName,
      @NonNull TalvidorTextView lessonViews, @NonNull StateTextView tvVideoDuration) {
    this.rootView = rootView;
    this.itvPlay = itvPlay;
    this.itvViews = itvViews;
    this.ivIcon = ivIcon;
    this.lessonName = lessonName;
    this.lessonViews = lessonViews;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnVideoLessonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnVideoLessonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root but the root is not attached here. Attaching
    // happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_learn_video_lessons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnVideoLessonsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below with id
    // still holding the ID that failed. For example, if tvVideoDuration is absent, the five
    // earlier lookups have succeeded and id is R.id.tvVideoDuration.
    missingId: {
      id = R.id.itvPlay;
      StateIconFontTextView itvPlay = rootView.findViewById(id);
      if (itvPlay == null) {
        break missingId;
      }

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

      id = R.id.tvVideoDuration;
      StateTextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root of another type fails
      // with ClassCastException rather than the missing-view message.
      return new ItemLearnVideoLessonsBinding((ConstraintLayout) rootView, itvPlay, itvViews, ivIcon,
          lessonName, lessonViews, tvVideoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
