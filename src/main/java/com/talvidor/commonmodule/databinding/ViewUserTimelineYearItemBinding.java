/*
 * Inflates or wraps the year row of the user timeline and exposes five non-null children. Four of
 * them (the top and bottom lines, the icon and the icon's parent) are plain View fields, and the
 * fifth is the year text. Both inflate overloads end in bind. bind finds the five IDs in a fixed
 * order and either builds the holder or throws naming the first one absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of view_user_timeline_year_item; every view is required.
 */
public final class ViewUserTimelineYearItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any widget class at this ID is accepted and only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View verticalLineTop;

  @NonNull
  public final View timeLineYearIconParent;

  @NonNull
  public final View timeLineYearIcon;

  @NonNull
  public final View verticalLineBottom;

  @NonNull
  public final TalvidorTextView tvTimeLineYear;

  private ViewUserTimelineYearItemBinding(@NonNull FrameLayout rootView, @NonNull View verticalLineTop, @NonNull View timeLineYearIconParent, @NonNull View timeLineYearIcon, @NonNull View verticalLineBottom, @NonNull TalvidorTextView tvTimeLineYear) {
    this.rootView = rootView;
    this.verticalLineTop = verticalLineTop;
    this.timeLineYearIconParent = timeLineYearIconParent;
    this.timeLineYearIcon = timeLineYearIcon;
    this.verticalLineBottom = verticalLineBottom;
    this.tvTimeLineYear = tvTimeLineYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserTimelineYearItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; with no parent the root gets no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserTimelineYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater never attaches; the explicit addView below is the only
    // path that does.
    View root = inflater.inflate(R.layout.view_user_timeline_year_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserTimelineYearItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup; for example, if only the bottom line is absent, the message
    // ends in id/vertical_line_bottom.
    int id;
    missingId: {
      id = R.id.vertical_line_top;
      View verticalLineTop = rootView.findViewById(id);
      if (verticalLineTop == null) {
        break missingId;
      }

      id = R.id.time_line_year_icon_parent;
      View timeLineYearIconParent = rootView.findViewById(id);
      if (timeLineYearIconParent == null) {
        break missingId;
      }

      // The icon is searched from rootView, not from timeLineYearIconParent, so it is found
      // wherever it sits in the tree.
      id = R.id.time_line_year_icon;
      View timeLineYearIcon = rootView.findViewById(id);
      if (timeLineYearIcon == null) {
        break missingId;
      }

      id = R.id.vertical_line_bottom;
      View verticalLineBottom = rootView.findViewById(id);
      if (verticalLineBottom == null) {
        break missingId;
      }

      id = R.id.tv_time_line_year;
      TalvidorTextView tvTimeLineYear = rootView.findViewById(id);
      if (tvTimeLineYear == null) {
        break missingId;
      }

      // The cast comes after all five lookups succeed, so a root that is not a FrameLayout is
      // reported as ClassCastException rather than as a missing view.
      return new ViewUserTimelineYearItemBinding((FrameLayout) rootView, verticalLineTop, timeLineYearIconParent, timeLineYearIcon, verticalLineBottom, tvTimeLineYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
