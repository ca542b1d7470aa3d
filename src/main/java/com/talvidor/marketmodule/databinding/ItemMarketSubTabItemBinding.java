/*
 * Binds a view from item_market_sub_tab_item, a FrameLayout root with a LinearLayout and a
 * TalvidorTextView that callers reach as typed fields. Both inflate overloads end in bind, which
 * looks up each child by ID in a fixed order and either returns a complete binding or throws for
 * the first view it cannot find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketSubTabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout marketFundSubTitleBgLayout;

  @NonNull
  public final TalvidorTextView tvMarketFundSubItemTitle;

  private ItemMarketSubTabItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout marketFundSubTitleBgLayout,
      @NonNull TalvidorTextView tvMarketFundSubItemTitle) {
    this.rootView = rootView;
    this.marketFundSubTitleBgLayout = marketFundSubTitleBgLayout;
    this.tvMarketFundSubItemTitle = tvMarketFundSubItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketSubTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketSubTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params so the root's XML layout attributes apply. Attaching happens
    // only through addView when requested.
    View root = inflater.inflate(R.layout.item_market_sub_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketSubTabItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, so the constructor is reached only when both
    // children exist.
    missingId: {
      id = R.id.market_fund_sub_title_bg_layout;
      LinearLayout marketFundSubTitleBgLayout = rootView.findViewById(id);
      if (marketFundSubTitleBgLayout == null) {
        break missingId;
      }

      // id is set again before each lookup so that the error path reports the view that actually
      // failed. For example, if the title view is missing, the message names
      // tv_market_fund_sub_item_title.
      id = R.id.tv_market_fund_sub_item_title;
      TalvidorTextView tvMarketFundSubItemTitle = rootView.findViewById(id);
      if (tvMarketFundSubItemTitle == null) {
        break missingId;
      }

      return new ItemMarketSubTabItemBinding((FrameLayout) rootView, marketFundSubTitleBgLayout,
          tvMarketFundSubItemTitle);
    }
    // The resource name comes back in the form package:id/name and is appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
