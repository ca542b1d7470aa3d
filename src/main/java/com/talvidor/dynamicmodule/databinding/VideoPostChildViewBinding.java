/*
 * Binds the single VideoView of a child layout that is inflated straight into a caller's
 * container. inflate adds the layout's views to parent and binds parent itself as the root, so the
 * binding root is the caller's view and not a new one. bind does one lookup and throws a
 * NullPointerException naming the id if it is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.videoView.artplayer.VideoView;

import java.util.Objects;

public final class VideoPostChildViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VideoView videoView;

  private VideoPostChildViewBinding(@NonNull View rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPostChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.video_post_child_view, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoPostChildViewBinding bind(@NonNull View rootView) {
    // With only one view to find, the check and the error are inline rather than in a labelled
    // block.
    int id = R.id.videoView;
    VideoView videoView = rootView.findViewById(id);
    if (videoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new VideoPostChildViewBinding(rootView, videoView);
  }
}
