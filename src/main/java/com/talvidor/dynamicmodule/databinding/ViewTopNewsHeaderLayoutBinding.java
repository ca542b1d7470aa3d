/*
 * Wraps a news header whose root is a ResizeLayout holding a banner view and its indicator. Both
 * inflate forms inflate detached and attach by hand only on request. bind then checks the two
 * children and casts the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.container.ResizeLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ViewTopNewsHeaderLayoutBinding implements ViewBinding {
  /**
   * Typed as ResizeLayout because bind casts the root to it; getRoot narrows its return type to
   * match.
   */
  @NonNull
  private final ResizeLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final ViewPager2BannerView newBannerView;

  private ViewTopNewsHeaderLayoutBinding(@NonNull ResizeLayout rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull ViewPager2BannerView newBannerView) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.newBannerView = newBannerView;
  }

  @Override
  @NonNull
  public ResizeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopNewsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopNewsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for the root's layout params without
    // adding it; when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_top_news_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopNewsHeaderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bannerIndicator;
      MagicIndicator bannerIndicator = (MagicIndicator) rootView.findViewById(id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.newBannerView;
      ViewPager2BannerView newBannerView = (ViewPager2BannerView) rootView.findViewById(id);
      if (newBannerView == null) {
        break missingId;
      }

      // A rootView that is not a ResizeLayout fails here with ClassCastException, even though both
      // children were found.
      return new ViewTopNewsHeaderLayoutBinding((ResizeLayout) rootView, bannerIndicator,
          newBannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
