/*
 * Exposes the fragment_stream_tab_layout layout as typed fields: the root FrameLayout and, found
 * by id inside it, a RecyclerView, a WbSwipeRefreshLayout and a second FrameLayout. Inflating
 * leads into bind, and bind is the only route to the private constructor. As a result, bind either
 * returns an instance with every field set or throws.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class FragmentStreamTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView communityRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout communitySwipeView;

  /**
   * Found by its own id under the root, so it is a separate view from rootView unless the root
   * itself carries that id.
   */
  @NonNull
  public final FrameLayout feedContentLayout;

  private FragmentStreamTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView communityRecyclerView,
      @NonNull WbSwipeRefreshLayout communitySwipeView,
      @NonNull FrameLayout feedContentLayout) {
    this.rootView = rootView;
    this.communityRecyclerView = communityRecyclerView;
    this.communitySwipeView = communitySwipeView;
    this.feedContentLayout = feedContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStreamTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because with true the inflater returns the parent rather than this
    // layout's root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_stream_tab_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.communityRecyclerView;
      RecyclerView communityRecyclerView = rootView.findViewById(id);
      if (communityRecyclerView == null) {
        break missingId;
      }

      id = R.id.communitySwipeView;
      WbSwipeRefreshLayout communitySwipeView = rootView.findViewById(id);
      if (communitySwipeView == null) {
        break missingId;
      }

      id = R.id.feedContentLayout;
      FrameLayout feedContentLayout = rootView.findViewById(id);
      if (feedContentLayout == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a FrameLayout.
      return new FragmentStreamTabLayoutBinding((FrameLayout) rootView, communityRecyclerView,
          communitySwipeView, feedContentLayout);
    }
    // Example: if communityRecyclerView resolves but communitySwipeView does not, id still holds
    // R.id.communitySwipeView. The feedContentLayout lookup is skipped and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
