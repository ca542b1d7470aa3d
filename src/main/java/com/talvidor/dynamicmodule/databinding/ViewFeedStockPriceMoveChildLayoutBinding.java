/*
 * Gives typed access to the seven views of the stock price move child layout, so callers skip
 * repeated findViewById calls. inflate() adds the layout's views into a parent the caller
 * supplies, then passes that parent to bind(). bind() looks the views up by ID in a fixed order.
 * It either builds an immutable binding or throws, naming the first ID it could not find. Only
 * bind() creates instances.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.financechats.chart.share.mini.ShareChartContentLayout;

import java.util.Objects;

public final class ViewFeedStockPriceMoveChildLayoutBinding implements ViewBinding {
  /**
   * The view that bind() searched. When the binding comes from inflate(), this is the caller's
   * parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShareChartContentLayout chartContent;

  @NonNull
  public final View line;

  @NonNull
  public final SimpleTickerNameView simpleTickerNameView;

  @NonNull
  public final TalvidorTextView tvMain;

  @NonNull
  public final TalvidorTextView tvSymbolChange;

  @NonNull
  public final TalvidorTextView tvSymbolChangeRadio;

  @NonNull
  public final LinearLayout viewSymbolLayout;

  /**
   * Private, so every instance comes from bind() after each lookup has returned a non-null view.
   */
  private ViewFeedStockPriceMoveChildLayoutBinding(@NonNull View rootView,
      @NonNull ShareChartContentLayout chartContent, @NonNull View line,
      @NonNull SimpleTickerNameView simpleTickerNameView, @NonNull TalvidorTextView tvMain,
      @NonNull TalvidorTextView tvSymbolChange, @NonNull TalvidorTextView tvSymbolChangeRadio,
      @NonNull LinearLayout viewSymbolLayout) {
    this.rootView = rootView;
    this.chartContent = chartContent;
    this.line = line;
    this.simpleTickerNameView = simpleTickerNameView;
    this.tvMain = tvMain;
    this.tvSymbolChange = tvSymbolChange;
    this.tvSymbolChangeRadio = tvSymbolChangeRadio;
    this.viewSymbolLayout = viewSymbolLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent. The layout's views are attached into it, and the returned
   * binding's getRoot() is that same parent.
   */
  @NonNull
  public static ViewFeedStockPriceMoveChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches the new views and returns the root,
    // so its result is ignored. bind(parent) then searches the parent and its descendants.
    inflater.inflate(R.layout.view_feed_stock_price_move_child_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedStockPriceMoveChildLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks past the return and falls through to the throw, with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.chart_content;
      // findViewById returns a generic type, so a view of another class under this ID throws
      // ClassCastException on assignment instead of being reported as missing.
      ShareChartContentLayout chartContent = rootView.findViewById(id);
      if (chartContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.simpleTickerNameView;
      SimpleTickerNameView simpleTickerNameView = rootView.findViewById(id);
      if (simpleTickerNameView == null) {
        break missingId;
      }

      id = R.id.tvMain;
      TalvidorTextView tvMain = rootView.findViewById(id);
      if (tvMain == null) {
        break missingId;
      }

      id = R.id.tv_symbol_change;
      TalvidorTextView tvSymbolChange = rootView.findViewById(id);
      if (tvSymbolChange == null) {
        break missingId;
      }

      id = R.id.tv_symbol_change_radio;
      TalvidorTextView tvSymbolChangeRadio = rootView.findViewById(id);
      if (tvSymbolChangeRadio == null) {
        break missingId;
      }

      id = R.id.view_symbol_layout;
      LinearLayout viewSymbolLayout = rootView.findViewById(id);
      if (viewSymbolLayout == null) {
        break missingId;
      }

      return new ViewFeedStockPriceMoveChildLayoutBinding(rootView, chartContent, line,
          simpleTickerNameView, tvMain, tvSymbolChange, tvSymbolChangeRadio, viewSymbolLayout);
    }
    // Turns the numeric ID into its resource name for the message. Lookups run in field order, so
    // if chart_content and line are both absent, only chart_content is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
