/*
 * Binds the tablet option screener result layout, whose root is a FrameLayout, to nine typed child
 * views. These are the table, a swipe refresh layout, an empty-state layout and text, a result
 * count with its divider, an info text, a shadow divider and a bottom add-to-portfolio layout.
 * inflate loads the layout and delegates to bind. bind looks up each child by id in a fixed order
 * and builds the binding only when every one is present.
 */
package com.talvidor.pad.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.screener.stocks.result.BottomAddPortfolioLayout;
import com.talvidor.pad.market.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentPadOptionScreenerResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomShadowDivView bottomShadowDivView;

  @NonNull
  public final RelativeLayout llEmptyLayout;

  @NonNull
  public final BottomAddPortfolioLayout mBottomAddPortfolio;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TalvidorTextView tvEmptyText;

  @NonNull
  public final TalvidorTextView tvHkLimitInfo;

  @NonNull
  public final TalvidorTextView tvResultCount;

  /**
   * Typed as a plain View, so any view class at this id is accepted, and callers get no subtype
   * methods without a cast.
   */
  @NonNull
  public final View tvResultCountDiv;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  private FragmentPadOptionScreenerResultBinding(@NonNull FrameLayout rootView,
      @NonNull BottomShadowDivView bottomShadowDivView, @NonNull RelativeLayout llEmptyLayout,
      @NonNull BottomAddPortfolioLayout mBottomAddPortfolio,
      @NonNull WbSwipeRefreshLayout swipeRefresh, @NonNull TalvidorTextView tvEmptyText,
      @NonNull TalvidorTextView tvHkLimitInfo, @NonNull TalvidorTextView tvResultCount,
      @NonNull View tvResultCountDiv, @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.bottomShadowDivView = bottomShadowDivView;
    this.llEmptyLayout = llEmptyLayout;
    this.mBottomAddPortfolio = mBottomAddPortfolio;
    this.swipeRefresh = swipeRefresh;
    this.tvEmptyText = tvEmptyText;
    this.tvHkLimitInfo = tvHkLimitInfo;
    this.tvResultCount = tvResultCount;
    this.tvResultCountDiv = tvResultCountDiv;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadOptionScreenerResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadOptionScreenerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added manually below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_pad_option_screener_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadOptionScreenerResultBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the error message can report which lookup failed.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only that id is
      // reported even if later ones are also absent.
      id = R.id.bottomShadowDivView;
      BottomShadowDivView bottomShadowDivView = rootView.findViewById(id);
      if (bottomShadowDivView == null) {
        break missingId;
      }

      id = R.id.ll_empty_layout;
      RelativeLayout llEmptyLayout = rootView.findViewById(id);
      if (llEmptyLayout == null) {
        break missingId;
      }

      id = R.id.mBottomAddPortfolio;
      BottomAddPortfolioLayout mBottomAddPortfolio = rootView.findViewById(id);
      if (mBottomAddPortfolio == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      WbSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TalvidorTextView tvEmptyText = rootView.findViewById(id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_hk_limit_info;
      TalvidorTextView tvHkLimitInfo = rootView.findViewById(id);
      if (tvHkLimitInfo == null) {
        break missingId;
      }

      id = R.id.tvResultCount;
      TalvidorTextView tvResultCount = rootView.findViewById(id);
      if (tvResultCount == null) {
        break missingId;
      }

      id = R.id.tvResultCountDiv;
      View tvResultCountDiv = rootView.findViewById(id);
      if (tvResultCountDiv == null) {
        break missingId;
      }

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all lookups succeed; a root of another
      // type throws ClassCastException instead of the missing-id error.
      return new FragmentPadOptionScreenerResultBinding((FrameLayout) rootView, bottomShadowDivView,
          llEmptyLayout, mBottomAddPortfolio, swipeRefresh, tvEmptyText, tvHkLimitInfo,
          tvResultCount, tvResultCountDiv, talvidorTableView);
    }
    // Reached only through a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
