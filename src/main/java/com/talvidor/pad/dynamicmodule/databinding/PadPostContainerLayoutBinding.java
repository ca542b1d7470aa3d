/*
 * Binds the pad post container layout, which nests one PadCommunityFeedContainerView,
 * postContentLayout, inside a root of the same class. Both inflate methods forward to bind, which
 * finds the inner view by ID and throws NullPointerException naming it when it is absent.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.mainTab.view.PadCommunityFeedContainerView;
import com.talvidor.pad.dynamicmodule.R;

public final class PadPostContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final PadCommunityFeedContainerView rootView;

  /**
   * Inner container of the same type as the root; use this field, not getRoot, to reach the view
   * with the postContentLayout ID.
   */
  @NonNull
  public final PadCommunityFeedContainerView postContentLayout;

  private PadPostContainerLayoutBinding(@NonNull PadCommunityFeedContainerView rootView,
      @NonNull PadCommunityFeedContainerView postContentLayout) {
    this.rootView = rootView;
    this.postContentLayout = postContentLayout;
  }

  @Override
  @NonNull
  public PadCommunityFeedContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PadPostContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add the returned root to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadPostContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pad_post_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadPostContainerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.postContentLayout;
      PadCommunityFeedContainerView postContentLayout = rootView.findViewById(id);
      if (postContentLayout == null) {
        break missingId;
      }

      // The root cast needs a PadCommunityFeedContainerView top element; any other type throws
      // ClassCastException.
      return new PadPostContainerLayoutBinding((PadCommunityFeedContainerView) rootView,
          postContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
