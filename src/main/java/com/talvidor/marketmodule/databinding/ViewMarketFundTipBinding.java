/*
 * Inflates or wraps the fund-tip layout and holds typed references to its root and its one text
 * view. Both inflate overloads end in bind. bind does the lookup and, if the view is absent,
 * throws at once with the missing ID's resource name.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * Binds R.layout.view_market_fund_tip. The root must be a FrameLayout, and it must contain a
 * TalvidorTextView with id tv_fund_tips_info.
 */
public final class ViewMarketFundTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView tvFundTipsInfo;

  private ViewMarketFundTipBinding(@NonNull FrameLayout rootView,
      @NonNull TalvidorTextView tvFundTipsInfo) {
    this.rootView = rootView;
    this.tvFundTipsInfo = tvFundTipsInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarketFundTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketFundTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params for the root.
    // Attaching is done by hand below, so bind always receives the layout's own root and never the
    // parent.
    View root = inflater.inflate(R.layout.view_market_fund_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarketFundTipBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the ID whose
    // lookup failed, and the message below can name it.
    int id;
    missingId: {
      id = R.id.tv_fund_tips_info;
      TalvidorTextView tvFundTipsInfo = rootView.findViewById(id);
      if (tvFundTipsInfo == null) {
        break missingId;
      }

      return new ViewMarketFundTipBinding((FrameLayout) rootView, tvFundTipsInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
