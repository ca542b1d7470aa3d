/*
 * Binds a statistics strip with four groups: followers, following, posts and visitors. Each group
 * has a label TalvidorTextView, a count TalvidorTextView and a LinearLayoutCompat container,
 * giving twelve child views under a LinearLayoutCompat root. inflate builds the tree and hands it
 * to bind. bind resolves all twelve by id in a fixed order and, through a labeled block, either
 * returns a fully populated binding or throws once for the first missing id. Because the
 * constructor is private, bind is the only way to get an instance, so every field is non-null.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutEnterpriseDataCountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TalvidorTextView tvFollowers;

  @NonNull
  public final TalvidorTextView tvFollowersCount;

  @NonNull
  public final LinearLayoutCompat tvFollowersLayout;

  @NonNull
  public final TalvidorTextView tvFollowing;

  @NonNull
  public final LinearLayoutCompat tvFollowingLayout;

  @NonNull
  public final TalvidorTextView tvFollowingsCount;

  @NonNull
  public final TalvidorTextView tvPosts;

  @NonNull
  public final TalvidorTextView tvPostsCount;

  @NonNull
  public final LinearLayoutCompat tvPostsLayout;

  @NonNull
  public final TalvidorTextView tvVisitors;

  @NonNull
  public final TalvidorTextView tvVisitorsCount;

  @NonNull
  public final LinearLayoutCompat tvVisitorsLayout;

  /**
   * Arguments are positional and many share one type. Swapping two TalvidorTextView arguments
   * compiles but binds the wrong views, so keep this order matched with bind.
   */
  private LayoutEnterpriseDataCountLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TalvidorTextView tvFollowers, @NonNull TalvidorTextView tvFollowersCount,
      @NonNull LinearLayoutCompat tvFollowersLayout, @NonNull TalvidorTextView tvFollowing,
      @NonNull LinearLayoutCompat tvFollowingLayout, @NonNull TalvidorTextView tvFollowingsCount,
      @NonNull TalvidorTextView tvPosts, @NonNull TalvidorTextView tvPostsCount,
      @NonNull LinearLayoutCompat tvPostsLayout, @NonNull TalvidorTextView tvVisitors,
      @NonNull TalvidorTextView tvVisitorsCount, @NonNull LinearLayoutCompat tvVisitorsLayout) {
    // Each field is a direct reference into the view tree. Updating text or visibility through a
    // field changes the displayed view, and the binding stays tied to the tree it was built from.
    this.rootView = rootView;
    this.tvFollowers = tvFollowers;
    this.tvFollowersCount = tvFollowersCount;
    this.tvFollowersLayout = tvFollowersLayout;
    this.tvFollowing = tvFollowing;
    this.tvFollowingLayout = tvFollowingLayout;
    this.tvFollowingsCount = tvFollowingsCount;
    this.tvPosts = tvPosts;
    this.tvPostsCount = tvPostsCount;
    this.tvPostsLayout = tvPostsLayout;
    this.tvVisitors = tvVisitors;
    this.tvVisitorsCount = tvVisitorsCount;
    this.tvVisitorsLayout = tvVisitorsLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterpriseDataCountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, with no layout params supplied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterpriseDataCountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching the root, so attaching stays under the control
    // of the addView call below.
    View root = inflater.inflate(R.layout.layout_enterprise_data_count_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterpriseDataCountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The twelve checks below share one exit. A failed lookup stores its id and breaks to the
    // throw after this block, so one message names the first view that was absent.
    missingId: {
      // findViewById searches the root and every descendant, so the labels are found however
      // deeply they sit inside their containers.
      TalvidorTextView tvFollowers = (TalvidorTextView) rootView.findViewById(R.id.tvFollowers);
      if (tvFollowers == null) {
        id = R.id.tvFollowers;
        break missingId;
      }

      TalvidorTextView tvFollowersCount = (TalvidorTextView) rootView.findViewById(R.id.tvFollowersCount);
      if (tvFollowersCount == null) {
        id = R.id.tvFollowersCount;
        break missingId;
      }

      // The cast must match the class declared in the layout. A view with this id but another
      // class throws ClassCastException rather than the missing-view error.
      LinearLayoutCompat tvFollowersLayout = (LinearLayoutCompat) rootView.findViewById(R.id.tvFollowersLayout);
      if (tvFollowersLayout == null) {
        id = R.id.tvFollowersLayout;
        break missingId;
      }

      TalvidorTextView tvFollowing = (TalvidorTextView) rootView.findViewById(R.id.tvFollowing);
      if (tvFollowing == null) {
        id = R.id.tvFollowing;
        break missingId;
      }

      LinearLayoutCompat tvFollowingLayout = (LinearLayoutCompat) rootView.findViewById(R.id.tvFollowingLayout);
      if (tvFollowingLayout == null) {
        id = R.id.tvFollowingLayout;
        break missingId;
      }

      // The check order is not uniform across groups. In the following group the container is
      // checked before the count, so with both tvFollowingLayout and tvFollowingsCount missing,
      // the message names tvFollowingLayout.
      TalvidorTextView tvFollowingsCount = (TalvidorTextView) rootView.findViewById(R.id.tvFollowingsCount);
      if (tvFollowingsCount == null) {
        id = R.id.tvFollowingsCount;
        break missingId;
      }

      TalvidorTextView tvPosts = (TalvidorTextView) rootView.findViewById(R.id.tvPosts);
      if (tvPosts == null) {
        id = R.id.tvPosts;
        break missingId;
      }

      TalvidorTextView tvPostsCount = (TalvidorTextView) rootView.findViewById(R.id.tvPostsCount);
      if (tvPostsCount == null) {
        id = R.id.tvPostsCount;
        break missingId;
      }

      LinearLayoutCompat tvPostsLayout = (LinearLayoutCompat) rootView.findViewById(R.id.tvPostsLayout);
      if (tvPostsLayout == null) {
        id = R.id.tvPostsLayout;
        break missingId;
      }

      TalvidorTextView tvVisitors = (TalvidorTextView) rootView.findViewById(R.id.tvVisitors);
      if (tvVisitors == null) {
        id = R.id.tvVisitors;
        break missingId;
      }

      TalvidorTextView tvVisitorsCount = (TalvidorTextView) rootView.findViewById(R.id.tvVisitorsCount);
      if (tvVisitorsCount == null) {
        id = R.id.tvVisitorsCount;
        break missingId;
      }

      // This is the last check. Reaching the return below means all twelve ids resolved to views
      // of the expected classes.
      LinearLayoutCompat tvVisitorsLayout = (LinearLayoutCompat) rootView.findViewById(R.id.tvVisitorsLayout);
      if (tvVisitorsLayout == null) {
        id = R.id.tvVisitorsLayout;
        break missingId;
      }

      // The root is cast to LinearLayoutCompat here without a prior check, so a root of another
      // class fails at this point, after all the lookups have already succeeded.
      return new LayoutEnterpriseDataCountLayoutBinding((LinearLayoutCompat) rootView, tvFollowers,
          tvFollowersCount, tvFollowersLayout, tvFollowing, tvFollowingLayout, tvFollowingsCount,
          tvPosts, tvPostsCount, tvPostsLayout, tvVisitors, tvVisitorsCount, tvVisitorsLayout);
    }
    // Only reached after a break, so id is always set. getResourceName turns it into the readable
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
