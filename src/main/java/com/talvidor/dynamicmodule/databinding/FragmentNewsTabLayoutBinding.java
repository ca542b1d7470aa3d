/*
 * Binds the eight child views of R.layout.fragment_news_tab_layout beneath a FrameLayout root.
 * Both inflate overloads create the root and pass it to bind. bind resolves every child by id in
 * field order, then either returns a fully populated instance or throws a NullPointerException
 * naming the first absent id. The fields are public and final, so callers read the views directly;
 * the object holds no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.NoScrollViewPager;
import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.container.ResizeLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentNewsTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final ResizeLayout bannerLayout;

  @NonNull
  public final LoadingLayout loadingView;

  @NonNull
  public final ViewPager2BannerView newBannerView;

  @NonNull
  public final NoScrollViewPager newsViewpager;

  @NonNull
  public final LinearLayout pagerIndicator;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  private FragmentNewsTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull ResizeLayout bannerLayout,
      @NonNull LoadingLayout loadingView, @NonNull ViewPager2BannerView newBannerView,
      @NonNull NoScrollViewPager newsViewpager, @NonNull LinearLayout pagerIndicator,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull ScrollableLayout scrollableLayout) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerLayout = bannerLayout;
    this.loadingView = loadingView;
    this.newBannerView = newBannerView;
    this.newsViewpager = newsViewpager;
    this.pagerIndicator = pagerIndicator;
    this.refreshLayout = refreshLayout;
    this.scrollableLayout = scrollableLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. Passing true to the
    // inflater would instead hand bind the parent.
    View root = inflater.inflate(R.layout.fragment_news_tab_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the message names the
      // earliest one; bannerIndicator comes before all the rest.
      id = R.id.bannerIndicator;
      MagicIndicator bannerIndicator = rootView.findViewById(id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      ResizeLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.newBannerView;
      ViewPager2BannerView newBannerView = rootView.findViewById(id);
      if (newBannerView == null) {
        break missingId;
      }

      id = R.id.newsViewpager;
      NoScrollViewPager newsViewpager = rootView.findViewById(id);
      if (newsViewpager == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      LinearLayout pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // Unlike FragmentNewsListsBinding, the refresh layout here is a descendant found by id
      // rather than the root itself.
      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all eight lookups succeed. A wrong root type together
      // with an absent child therefore reports the absent child, and a ClassCastException appears
      // only when every child is present.
      return new FragmentNewsTabLayoutBinding((FrameLayout) rootView, bannerIndicator, bannerLayout,
          loadingView, newBannerView, newsViewpager, pagerIndicator, refreshLayout,
          scrollableLayout);
    }
    // Reached only through a break, with id still holding the value of the check that failed. For
    // example, if refreshLayout is absent, the first six checks pass and the message ends in
    // id/refreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
