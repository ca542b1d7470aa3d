/*
 * Holds typed references to the ten views of the chart detail's right-hand panel: the bid/ask
 * views, the level 1 and level 2 containers, the switch icon and its text, the total view and its
 * container, and the ticker-by-ticker container. inflate adds the merge layout into the given
 * parent and hands that parent to bind. bind looks each view up by id and builds the binding, or
 * throws naming the first id it cannot find. Callers then read the public fields, and getRoot
 * returns the parent container.
 */
package com.talvidor.pad.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.pad.ticker.R;
import com.talvidor.pad.ticker.detail.homepage.totalview.PadTotalView;
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout;

import java.util.Objects;

/**
 * View binding for layout_chart_detail_right, a merge layout: the root is the container passed to
 * inflate, and the layout's views are added directly into it.
 */
public final class LayoutChartDetailRightBinding implements ViewBinding {
  /**
   * The view passed to bind. After inflate this is the caller's parent rather than a view of this
   * layout, so it may also hold views the caller added outside this layout.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final BidAskForexLayout bidAskForexLayout;
  @NonNull
  public final SimpleBidAskView mCryptoSimpleBidAskView;
  @NonNull
  public final ImageView mLv1SwitchIcon;
  @NonNull
  public final TextView mLv1SwitchIconText;
  @NonNull
  public final LinearLayout mLv2Contain;
  @NonNull
  public final LinearLayout mNbboLv1Contain;
  @NonNull
  public final SimpleBidAskView mSimpleBidAskView;
  @NonNull
  public final PadTotalView mTotalView;
  @NonNull
  public final FrameLayout tickerByTickerContain;
  @NonNull
  public final FrameLayout totalViewContain;
  private LayoutChartDetailRightBinding(@NonNull View rootView,
      @NonNull BidAskForexLayout bidAskForexLayout,
      @NonNull SimpleBidAskView mCryptoSimpleBidAskView,
      @NonNull ImageView mLv1SwitchIcon,
      @NonNull TextView mLv1SwitchIconText,
      @NonNull LinearLayout mLv2Contain,
      @NonNull LinearLayout mNbboLv1Contain,
      @NonNull SimpleBidAskView mSimpleBidAskView,
      @NonNull PadTotalView mTotalView,
      @NonNull FrameLayout tickerByTickerContain,
      @NonNull FrameLayout totalViewContain) {
    this.rootView = rootView;
    this.bidAskForexLayout = bidAskForexLayout;
    this.mCryptoSimpleBidAskView = mCryptoSimpleBidAskView;
    this.mLv1SwitchIcon = mLv1SwitchIcon;
    this.mLv1SwitchIconText = mLv1SwitchIconText;
    this.mLv2Contain = mLv2Contain;
    this.mNbboLv1Contain = mNbboLv1Contain;
    this.mSimpleBidAskView = mSimpleBidAskView;
    this.mTotalView = mTotalView;
    this.tickerByTickerContain = tickerByTickerContain;
    this.totalViewContain = totalViewContain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout has no root of its own, so a parent is required and the views are always
   * attached to it.
   */
  @NonNull
  public static LayoutChartDetailRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_chart_detail_right, parent);
    // Binding the parent works because findViewById searches its whole subtree. If the parent
    // already held a view with one of these ids, the first one found in traversal order is bound
    // instead of the one just inflated.
    return bind(parent);
  }

  @NonNull
  public static LayoutChartDetailRightBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below. The end of the block is
    // never reached by falling through, because its last step returns.
    missingId: {
      id = R.id.bidAskForexLayout;
      BidAskForexLayout bidAskForexLayout = rootView.findViewById(id);
      if (bidAskForexLayout == null) {
        break missingId;
      }

      id = R.id.mCryptoSimpleBidAskView;
      SimpleBidAskView mCryptoSimpleBidAskView = rootView.findViewById(id);
      if (mCryptoSimpleBidAskView == null) {
        break missingId;
      }

      id = R.id.mLv1SwitchIcon;
      ImageView mLv1SwitchIcon = rootView.findViewById(id);
      if (mLv1SwitchIcon == null) {
        break missingId;
      }

      id = R.id.mLv1SwitchIconText;
      TextView mLv1SwitchIconText = rootView.findViewById(id);
      if (mLv1SwitchIconText == null) {
        break missingId;
      }

      id = R.id.mLv2Contain;
      LinearLayout mLv2Contain = rootView.findViewById(id);
      if (mLv2Contain == null) {
        break missingId;
      }

      id = R.id.mNbboLv1Contain;
      LinearLayout mNbboLv1Contain = rootView.findViewById(id);
      if (mNbboLv1Contain == null) {
        break missingId;
      }

      id = R.id.mSimpleBidAskView;
      SimpleBidAskView mSimpleBidAskView = rootView.findViewById(id);
      if (mSimpleBidAskView == null) {
        break missingId;
      }

      id = R.id.mTotalView;
      PadTotalView mTotalView = rootView.findViewById(id);
      if (mTotalView == null) {
        break missingId;
      }

      id = R.id.tickerByTickerContain;
      FrameLayout tickerByTickerContain = rootView.findViewById(id);
      if (tickerByTickerContain == null) {
        break missingId;
      }

      id = R.id.totalViewContain;
      FrameLayout totalViewContain = rootView.findViewById(id);
      if (totalViewContain == null) {
        break missingId;
      }

      return new LayoutChartDetailRightBinding(rootView, bidAskForexLayout, mCryptoSimpleBidAskView, mLv1SwitchIcon, mLv1SwitchIconText, mLv2Contain, mNbboLv1Contain, mSimpleBidAskView, mTotalView, tickerByTickerContain, totalViewContain);
    }
    // getResourceName turns the int id into its package:id/name form, so the exception message
    // shows which view the layout lacks rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
