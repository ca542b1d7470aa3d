/*
 * Gives typed references to the views of a sticky header: a column container, a divider line, an
 * icon text view, a horizontal scroller and a sort header. inflate adds the layout's views
 * straight into the caller's parent and then binds that parent, so getRoot returns the parent
 * group itself. bind finds each view by id under the root. It either returns a fully filled
 * binding or throws, naming the first id it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class PositionStickyHeaderBinding implements ViewBinding {
  /**
   * Holds the view given to bind; when built through inflate this is the caller's parent, not a
   * view this class created.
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
  public final TradeCustomHorizontalScrollView scrollLayout;

  @NonNull
  public final HeaderSortView tvTickerNameKey;

  private PositionStickyHeaderBinding(@NonNull View rootView, @NonNull LinearLayout columnContent,
      @NonNull View emptyLine, @NonNull IconFontTextView iconScrollTips,
      @NonNull TradeCustomHorizontalScrollView scrollLayout, @NonNull HeaderSortView tvTickerNameKey) {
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

  /**
   * The parent is mandatory because the two-argument LayoutInflater.inflate attaches the new views
   * to it, and bind then searches from that parent.
   */
  @NonNull
  public static PositionStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException carrying the message "parent" before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.position_sticky_header, parent);
    return bind(parent);
  }

  @NonNull
  public static PositionStickyHeaderBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break id holds the id whose lookup returned
    // null.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the throw; because the order is fixed, only the first absent id is reported.
    missingId: {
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
      TradeCustomHorizontalScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tvTickerNameKey;
      HeaderSortView tvTickerNameKey = rootView.findViewById(id);
      if (tvTickerNameKey == null) {
        break missingId;
      }

      return new PositionStickyHeaderBinding(rootView, columnContent, emptyLine, iconScrollTips,
          scrollLayout, tvTickerNameKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
