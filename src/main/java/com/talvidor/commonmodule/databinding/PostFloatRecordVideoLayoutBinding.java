/*
 * Inflates or wraps the floating record-video layout and exposes two non-null children: a
 * LiveRecordPreViewTextureView preview surface and a close ImageView. Both inflate overloads end
 * in bind. bind checks the preview first and the close button second, and throws naming the first
 * one missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.record.live.rtmp.LiveRecordPreViewTextureView;

/**
 * Typed handles onto the views of post_float_record_video_layout; every view is required.
 */
public final class PostFloatRecordVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the concrete LiveRecordPreViewTextureView, so the view at this ID must be that class
   * or a subclass.
   */
  @NonNull
  public final LiveRecordPreViewTextureView postRecordVideoView;

  @NonNull
  public final ImageView recordCloseVideo;

  private PostFloatRecordVideoLayoutBinding(@NonNull FrameLayout rootView, @NonNull LiveRecordPreViewTextureView postRecordVideoView, @NonNull ImageView recordCloseVideo) {
    this.rootView = rootView;
    this.postRecordVideoView = postRecordVideoView;
    this.recordCloseVideo = recordCloseVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostFloatRecordVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, leaving the root without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostFloatRecordVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the root's layout_ attributes are resolved against it here, before
    // any attaching.
    View root = inflater.inflate(R.layout.post_float_record_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostFloatRecordVideoLayoutBinding bind(@NonNull View rootView) {
    // Because the preview is looked up first, when both children are absent the message names
    // post_record_video_view.
    int id;
    missingId: {
      id = R.id.post_record_video_view;
      LiveRecordPreViewTextureView postRecordVideoView = rootView.findViewById(id);
      if (postRecordVideoView == null) {
        break missingId;
      }

      id = R.id.record_close_video;
      ImageView recordCloseVideo = rootView.findViewById(id);
      if (recordCloseVideo == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a missing child is reported before a wrong root type.
      return new PostFloatRecordVideoLayoutBinding((FrameLayout) rootView, postRecordVideoView, recordCloseVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
