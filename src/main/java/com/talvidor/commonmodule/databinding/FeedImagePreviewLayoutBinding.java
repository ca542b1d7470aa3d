/*
 * Binds a preview layout whose only required child is a RecyclerView with ID browser_recycler
 * under a FrameLayout root. Both inflate overloads route through bind, which returns the holder or
 * throws a NullPointerException naming that ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

/**
 * Typed handles onto the views of feed_image_preview_layout; every view is required.
 */
public final class FeedImagePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null once a holder exists, since bind throws before construction when the lookup fails.
   */
  @NonNull
  public final RecyclerView browserRecycler;

  private FeedImagePreviewLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView browserRecycler) {
    this.rootView = rootView;
    this.browserRecycler = browserRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is. Adding after inflation makes the
    // method return this layout's root and not the parent.
    View root = inflater.inflate(R.layout.feed_image_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImagePreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browser_recycler;
      RecyclerView browserRecycler = rootView.findViewById(id);
      if (browserRecycler == null) {
        break missingId;
      }

      // The cast to FrameLayout throws a ClassCastException if the root is of another type.
      return new FeedImagePreviewLayoutBinding((FrameLayout) rootView, browserRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
