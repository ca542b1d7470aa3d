/*
 * Gives typed access to the views of view_header_market_news_layout, whose root must be a
 * FrameLayout. The inflate methods create the layout and pass its root to bind. bind finds seven
 * children by ID in a fixed order and either builds the binding or throws on the first one absent.
 * The children include a FeedHeaderChildMarketView and a ViewPager2BannerView, so those views' own
 * construction runs during inflation, before bind is reached.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.resources.system.SysTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderChildMarketView;

public final class ViewHeaderMarketNewsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FeedHeaderChildMarketView marketView;

  @NonNull
  public final ViewPager2BannerView newsBannerView;

  @NonNull
  public final StateLinearLayout newsContainer;

  @NonNull
  public final AppCompatImageView newsIcon;

  @NonNull
  public final SysTextView newsSubTv;

  @NonNull
  public final LinearLayout quickNewsTitle;

  private ViewHeaderMarketNewsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View divider, @NonNull FeedHeaderChildMarketView marketView,
      @NonNull ViewPager2BannerView newsBannerView, @NonNull StateLinearLayout newsContainer,
      @NonNull AppCompatImageView newsIcon, @NonNull SysTextView newsSubTv,
      @NonNull LinearLayout quickNewsTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.marketView = marketView;
    this.newsBannerView = newsBannerView;
    this.newsContainer = newsContainer;
    this.newsIcon = newsIcon;
    this.newsSubTv = newsSubTv;
    this.quickNewsTitle = quickNewsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderMarketNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: the returned root has no parent and must be added to a container by the
    // caller to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderMarketNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the inflate result as the layout
    // root, which bind needs. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_header_market_news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderMarketNewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before searching, so a break leaves id naming exactly the view
    // that was not found. The order of lookups decides which one is reported when several are
    // absent.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.marketView;
      FeedHeaderChildMarketView marketView = (FeedHeaderChildMarketView) rootView.findViewById(id);
      if (marketView == null) {
        break missingId;
      }

      id = R.id.newsBannerView;
      ViewPager2BannerView newsBannerView = (ViewPager2BannerView) rootView.findViewById(id);
      if (newsBannerView == null) {
        break missingId;
      }

      id = R.id.newsContainer;
      StateLinearLayout newsContainer = (StateLinearLayout) rootView.findViewById(id);
      if (newsContainer == null) {
        break missingId;
      }

      id = R.id.newsIcon;
      AppCompatImageView newsIcon = (AppCompatImageView) rootView.findViewById(id);
      if (newsIcon == null) {
        break missingId;
      }

      id = R.id.newsSubTv;
      SysTextView newsSubTv = (SysTextView) rootView.findViewById(id);
      if (newsSubTv == null) {
        break missingId;
      }

      id = R.id.quickNewsTitle;
      LinearLayout quickNewsTitle = (LinearLayout) rootView.findViewById(id);
      if (quickNewsTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ViewHeaderMarketNewsLayoutBinding((FrameLayout) rootView, divider, marketView,
          newsBannerView, newsContainer, newsIcon, newsSubTv, quickNewsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
