/*
 * Binds the sticky header of the simulated position list, which has no root view of its own.
 * inflate adds the layout's views straight into the given parent and then binds against that
 * parent. bind searches rootView's descendants for the column content, empty line, scroll tip
 * icon, horizontal scroll layout and ticker name sort header. It fails on the first one that is
 * absent. getRoot therefore returns the container passed in, not a view made by this class.
 */
package com.talvidor.trademodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.trade.simulated.home.view.base.SimulatedTradeCustomHorizontalScrollView;
import com.talvidor.trademodule.R;

import java.util.Objects;

public final class SimulatedPositionStickyHeaderBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind; it is never cast, so any View
   * type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout columnContent;

  @NonNull
  public final View emptyLine;

  @NonNull
  public final IconFontTextView iconScrollTips;

  @NonNull
  public final SimulatedTradeCustomHorizontalScrollView scrollLayout;

  @NonNull
  public final HeaderSortView tvTickerNameKey;

  private SimulatedPositionStickyHeaderBinding(@NonNull View rootView,
      @NonNull LinearLayout columnContent, @NonNull View emptyLine,
      @NonNull IconFontTextView iconScrollTips,
      @NonNull SimulatedTradeCustomHorizontalScrollView scrollLayout,
      @NonNull HeaderSortView tvTickerNameKey) {
    this.rootView = rootView;
    this.columnContent = columnContent;
    this.emptyLine = emptyLine;
    this.iconScrollTips = iconScrollTips;
    this.scrollLayout = scrollLayout;
    this.tvTickerNameKey = tvTickerNameKey;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimulatedPositionStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no null-parent path: a null parent fails here with a NullPointerException whose
    // message is "parent", before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, which is why bind is given parent
    // rather than the inflated result.
    inflater.inflate(R.layout.simulated_position_sticky_header, parent);
    return bind(parent);
  }

  @NonNull
  public static SimulatedPositionStickyHeaderBinding bind(@NonNull View rootView) {
    // Generated shape: each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // If column_content is found but empty_line is not, the break leaves id as R.id.empty_line
      // and the later three views are never looked up.
      id = R.id.column_content;
      LinearLayout columnContent = rootView.findViewById(id);
      if (columnContent == null) {
        break missingId;
      }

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

      id = R.id.scroll_layout;
      SimulatedTradeCustomHorizontalScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tvTickerNameKey;
      HeaderSortView tvTickerNameKey = rootView.findViewById(id);
      if (tvTickerNameKey == null) {
        break missingId;
      }

      return new SimulatedPositionStickyHeaderBinding(rootView, columnContent, emptyLine, iconScrollTips, scrollLayout, tvTickerNameKey);
    }
    // Reached only through a break; the resource name of the id that failed goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
