/*
 * Gives typed access to the three text views of a dialog layout. Inflation passes through bind,
 * which checks the IDs in the order photo, video, document and stops at the first one that is
 * absent, reporting its resource name in a NullPointerException. A holder is built only once all
 * three are found, so its fields are never null.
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
 * Typed handles onto the views of feed_back_selected_dialog_layout; every view is required.
 */
public final class FeedBackSelectedDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView feedSelectPhoto;

  @NonNull
  public final TalvidorTextView feedSelectVideo;

  @NonNull
  public final TalvidorTextView feedSelectDocument;

  private FeedBackSelectedDialogLayoutBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView feedSelectPhoto, @NonNull TalvidorTextView feedSelectVideo, @NonNull TalvidorTextView feedSelectDocument) {
    this.rootView = rootView;
    this.feedSelectPhoto = feedSelectPhoto;
    this.feedSelectVideo = feedSelectVideo;
    this.feedSelectDocument = feedSelectDocument;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackSelectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackSelectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_back_selected_dialog_layout, parent, false);
    // Attaching requires a non-null parent. With attachToParent false a null parent is accepted,
    // and the root then gets no layout parameters from a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackSelectedDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id keeps the last
    // ID tried, so it names the view that was missing.
    missingId: {
      id = R.id.feed_select_photo;
      TalvidorTextView feedSelectPhoto = rootView.findViewById(id);
      if (feedSelectPhoto == null) {
        break missingId;
      }

      id = R.id.feed_select_video;
      TalvidorTextView feedSelectVideo = rootView.findViewById(id);
      if (feedSelectVideo == null) {
        break missingId;
      }

      id = R.id.feed_select_document;
      TalvidorTextView feedSelectDocument = rootView.findViewById(id);
      if (feedSelectDocument == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new FeedBackSelectedDialogLayoutBinding((FrameLayout) rootView, feedSelectPhoto, feedSelectVideo, feedSelectDocument);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
