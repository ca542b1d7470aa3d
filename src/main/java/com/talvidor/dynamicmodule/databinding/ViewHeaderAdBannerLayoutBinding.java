/*
 * Binds the banner pager and its indicator, which the header ad banner layout places into a parent
 * the caller supplies. inflate adds the content to that parent and binds against it, so getRoot
 * returns the parent. bind throws naming the first of the two IDs it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ViewHeaderAdBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final ViewPager2BannerView bannerView;

  private ViewHeaderAdBannerLayoutBinding(@NonNull View rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull ViewPager2BannerView bannerView) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderAdBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The content is attached to parent at once, and bind then searches parent's subtree for both
    // views.
    inflater.inflate(R.layout.view_header_ad_banner_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHeaderAdBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerIndicator;
      MagicIndicator bannerIndicator = rootView.findViewById(id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerView;
      // If the indicator was missing, this lookup never runs, because the labeled block exits at
      // the first absent ID.
      ViewPager2BannerView bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      return new ViewHeaderAdBannerLayoutBinding(rootView, bannerIndicator, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
