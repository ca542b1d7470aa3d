/*
 * Binds a small layout with two text views, found under tv_down_image and tv_cancel, inside a
 * FrameLayout root. bind checks them in that order and either returns the holder or throws, naming
 * the first absent ID.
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
 * Typed handles onto the views of feed_image_down_layout; every view is required.
 */
public final class FeedImageDownLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView tvDownImage;

  @NonNull
  public final TalvidorTextView tvCancel;

  private FeedImageDownLayoutBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView tvDownImage, @NonNull TalvidorTextView tvCancel) {
    this.rootView = rootView;
    this.tvDownImage = tvDownImage;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImageDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImageDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from the root's attributes even
    // though the root is not attached yet.
    View root = inflater.inflate(R.layout.feed_image_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImageDownLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the ID whose lookup
      // returned null.
      id = R.id.tv_down_image;
      TalvidorTextView tvDownImage = rootView.findViewById(id);
      if (tvDownImage == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new FeedImageDownLayoutBinding((FrameLayout) rootView, tvDownImage, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix directly to the resource name. For example, if only tv_cancel
    // is absent, the message ends with tv_cancel's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
