/*
 * Inflates or wraps the user-timeline item layout and exposes only its FrameLayout root. bind
 * looks up no children, so a root whose children differ from the layout is still accepted.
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

/**
 * Typed handles onto the views of view_user_timeline_item; every view is required.
 */
public final class ViewUserTimelineItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewUserTimelineItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserTimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the root's LayoutParams; attaching happens below and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_user_timeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserTimelineItemBinding bind(@NonNull View rootView) {
    // Without child lookups, the FrameLayout cast is the only check: any other root type throws
    // ClassCastException.
    return new ViewUserTimelineItemBinding((FrameLayout) rootView);
  }
}
