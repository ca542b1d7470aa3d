/*
 * Holds typed references to the views of the fund position sticky header: a fund-name key, three
 * HeaderSortView column keys, a horizontal scroll view, left and right containers, a wrap layout,
 * a scroll-tips icon and an empty line. Like the order card binding, inflate attaches the layout
 * into a caller's parent and binds that parent as the root. bind then resolves ten required ids in
 * turn and either builds the binding from all of them or throws, naming the first id that is
 * absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionColumnWrapLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class FundPositionStickyHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View emptyLine;

  @NonNull
  public final IconFontTextView iconScrollTips;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final FrameLayout rightLayout;

  /**
   * A TradeCustomHorizontalScrollView; the binding only stores the reference and sets no scroll
   * behaviour on it.
   */
  @NonNull
  public final TradeCustomHorizontalScrollView scrollLayout;

  @NonNull
  public final HeaderSortView tvAssetsKey;

  @NonNull
  public final TalvidorTextView tvFundNameKey;

  @NonNull
  public final HeaderSortView tvIncomeKey;

  @NonNull
  public final HeaderSortView tvLastIncomeKey;

  @NonNull
  public final PositionColumnWrapLayout wrapContent;

  private FundPositionStickyHeaderBinding(@NonNull View rootView, @NonNull View emptyLine,
      @NonNull IconFontTextView iconScrollTips, @NonNull LinearLayout leftLayout,
      @NonNull FrameLayout rightLayout, @NonNull TradeCustomHorizontalScrollView scrollLayout,
      @NonNull HeaderSortView tvAssetsKey, @NonNull TalvidorTextView tvFundNameKey,
      @NonNull HeaderSortView tvIncomeKey, @NonNull HeaderSortView tvLastIncomeKey,
      @NonNull PositionColumnWrapLayout wrapContent) {
    this.rootView = rootView;
    this.emptyLine = emptyLine;
    this.iconScrollTips = iconScrollTips;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.scrollLayout = scrollLayout;
    this.tvAssetsKey = tvAssetsKey;
    this.tvFundNameKey = tvFundNameKey;
    this.tvIncomeKey = tvIncomeKey;
    this.tvLastIncomeKey = tvLastIncomeKey;
    this.wrapContent = wrapContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FundPositionStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the inflated views have nowhere else to be attached
    // and bind needs a view to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.fund_position_sticky_header, parent);
    return bind(parent);
  }

  @NonNull
  public static FundPositionStickyHeaderBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the block, so the error after it can report
    // which view was missing.
    int id;
    missingId: {
      // Layout ids here are snake_case (empty_line) while the fields are camelCase; the two are
      // linked only by the R.id constant used for each lookup.
      id = R.id.empty_line;
      View emptyLine = rootView.findViewById(id);
      if (emptyLine == null) {
        break missingId;
      }

      id = R.id.icon_scroll_tips;
      IconFontTextView iconScrollTips = rootView.findViewById(id);
      if (iconScrollTips == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      FrameLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // The lookup is assigned to the declared custom type, so a view with this id of an unrelated
      // class fails with a ClassCastException rather than a missing-view error.
      id = R.id.scroll_layout;
      TradeCustomHorizontalScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tvAssetsKey;
      HeaderSortView tvAssetsKey = rootView.findViewById(id);
      if (tvAssetsKey == null) {
        break missingId;
      }

      id = R.id.tvFundNameKey;
      TalvidorTextView tvFundNameKey = rootView.findViewById(id);
      if (tvFundNameKey == null) {
        break missingId;
      }

      id = R.id.tvIncomeKey;
      HeaderSortView tvIncomeKey = rootView.findViewById(id);
      if (tvIncomeKey == null) {
        break missingId;
      }

      id = R.id.tvLastIncomeKey;
      HeaderSortView tvLastIncomeKey = rootView.findViewById(id);
      if (tvLastIncomeKey == null) {
        break missingId;
      }

      id = R.id.wrapContent;
      PositionColumnWrapLayout wrapContent = rootView.findViewById(id);
      if (wrapContent == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed, so every argument is non-null.
      return new FundPositionStickyHeaderBinding(rootView, emptyLine, iconScrollTips, leftLayout,
          rightLayout, scrollLayout, tvAssetsKey, tvFundNameKey, tvIncomeKey, tvLastIncomeKey,
          wrapContent);
    }
    // Converts the last attempted id into its resource name for the message; the block is exited
    // only through a break, so that id is always the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
