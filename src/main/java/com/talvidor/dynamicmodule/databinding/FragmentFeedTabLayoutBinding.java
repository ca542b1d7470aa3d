/*
 * Holds typed references to nine views of the fragment_feed_tab_layout layout under a
 * RelativeLayout root, among them a MagicIndicator, a ViewPager2, a WbSwipeRefreshLayout and a
 * ScrollableLayout. inflate inflates detached, optionally adds the root to a parent, and delegates
 * to bind. bind resolves the IDs in a fixed order and throws NullPointerException with the
 * resource name of the first one missing; the private constructor is reached only after all
 * lookups succeed. Nothing here connects the indicator to the pager or sets any listener; all
 * behavior is left to the caller.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderContainer;
import com.talvidor.mainTab.views.CommunityToolBar;
import com.talvidor.mainTab.views.FeedPostCreateView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentFeedTabLayoutBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout, returned unchanged by getRoot; bind casts the incoming view to this
   * type only after all child lookups pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeedPostCreateView feedPostCreate;

  @NonNull
  public final FeedHeaderContainer headerContainerView;

  @NonNull
  public final GradientView magicGradientView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout magicLayout;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final CommunityToolBar topLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFeedTabLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FeedPostCreateView feedPostCreate, @NonNull FeedHeaderContainer headerContainerView,
      @NonNull GradientView magicGradientView, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout magicLayout, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull ScrollableLayout scrollableLayout, @NonNull CommunityToolBar topLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.feedPostCreate = feedPostCreate;
    this.headerContainerView = headerContainerView;
    this.magicGradientView = magicGradientView;
    this.magicIndicator = magicIndicator;
    this.magicLayout = magicLayout;
    this.refreshLayout = refreshLayout;
    this.scrollableLayout = scrollableLayout;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the returned root is detached and has no
   * LayoutParams from a container.
   */
  @NonNull
  public static FragmentFeedTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root; attaching
    // is done separately so that bind never receives the parent.
    View root = inflater.inflate(R.layout.fragment_feed_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the exception below; id keeps the ID
    // that failed.
    missingId: {
      id = R.id.feedPostCreate;
      // A view with this ID of a different class fails this cast with ClassCastException rather
      // than the missing-ID error; every later cast lookup behaves the same.
      FeedPostCreateView feedPostCreate = (FeedPostCreateView) rootView.findViewById(id);
      if (feedPostCreate == null) {
        break missingId;
      }

      id = R.id.headerContainerView;
      FeedHeaderContainer headerContainerView = (FeedHeaderContainer) rootView.findViewById(id);
      if (headerContainerView == null) {
        break missingId;
      }

      id = R.id.magicGradientView;
      GradientView magicGradientView = (GradientView) rootView.findViewById(id);
      if (magicGradientView == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magicLayout;
      FrameLayout magicLayout = (FrameLayout) rootView.findViewById(id);
      if (magicLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = (ScrollableLayout) rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      CommunityToolBar topLayout = (CommunityToolBar) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Example: if every child exists but the root is not a RelativeLayout, this cast throws
      // ClassCastException instead of returning a binding.
      return new FragmentFeedTabLayoutBinding((RelativeLayout) rootView, feedPostCreate,
          headerContainerView, magicGradientView, magicIndicator, magicLayout, refreshLayout,
          scrollableLayout, topLayout, viewPager);
    }
    // Only the first missing ID in lookup order is reported; if feedPostCreate and viewPager are
    // both absent, the message names feedPostCreate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
