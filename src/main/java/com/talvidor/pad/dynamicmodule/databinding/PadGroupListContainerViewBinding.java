/*
 * Binds the pad group list container layout, whose root is a PadCommunityFeedContainerView
 * wrapping an ItemIdeaHotGroupListView. Either inflate path ends in bind, which looks up the one
 * child by ID and throws NullPointerException naming it if it is absent.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.community.hotgroups.ItemIdeaHotGroupListView;
import com.talvidor.mainTab.view.PadCommunityFeedContainerView;
import com.talvidor.pad.dynamicmodule.R;

public final class PadGroupListContainerViewBinding implements ViewBinding {
  @NonNull
  private final PadCommunityFeedContainerView rootView;

  /**
   * The only child reached through this binding; it is found by the groupListView ID under the
   * root.
   */
  @NonNull
  public final ItemIdeaHotGroupListView groupListView;

  private PadGroupListContainerViewBinding(@NonNull PadCommunityFeedContainerView rootView,
      @NonNull ItemIdeaHotGroupListView groupListView) {
    this.rootView = rootView;
    this.groupListView = groupListView;
  }

  @Override
  @NonNull
  public PadCommunityFeedContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PadGroupListContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadGroupListContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pad_group_list_container_view, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadGroupListContainerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.groupListView;
      ItemIdeaHotGroupListView groupListView = rootView.findViewById(id);
      if (groupListView == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so the layout's top element must be a
      // PadCommunityFeedContainerView.
      return new PadGroupListContainerViewBinding((PadCommunityFeedContainerView) rootView,
          groupListView);
    }
    // Only reached through the break above, when id still holds R.id.groupListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
