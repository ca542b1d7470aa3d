/*
 * Binds R.layout.layout_stock_pl_trade to eighteen required child views plus its LinearLayout
 * root. inflate creates the tree and optionally attaches it to a parent, then delegates to bind.
 * bind resolves each id within the given root in the order the fields are declared. On the first
 * null it stops and throws NullPointerException carrying that id's resource name. Only when all
 * eighteen lookups succeed does it call the private constructor, so every public field of a
 * returned instance points at a live view. Views are fetched once here, so later code reads the
 * fields instead of searching the tree again.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.view.TalvidorPLRecyclerView;
import com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.ProfitLossPieLayout;
import com.talvidor.library.trade.R;

public final class LayoutStockPlTradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingLayout emptyLayout;

  @NonNull
  public final IconFontTextView iconFontLoss;

  @NonNull
  public final IconFontTextView iconFontWin;

  @NonNull
  public final RelativeLayout layoutLosser;

  @NonNull
  public final RelativeLayout layoutWinner;

  @NonNull
  public final LinearLayout llLossTitleLayout;

  @NonNull
  public final LinearLayout llWinnerTitleLayout;

  @NonNull
  public final ProfitLossPieLayout pieChartView;

  /**
   * Same class as rvWinnersList below; the two are told apart only by the id each was found under.
   */
  @NonNull
  public final TalvidorPLRecyclerView rvLosersList;

  @NonNull
  public final TalvidorPLRecyclerView rvWinnersList;

  /**
   * Typed as plain View, so any kind of view with this id satisfies the lookup.
   */
  @NonNull
  public final View split;

  @NonNull
  public final LinearLayout stockListLayout;

  @NonNull
  public final LinearLayout stocksLayout;

  /**
   * Despite the tv prefix this is a LinearLayout, and bind requires the view with this id to be
   * one.
   */
  @NonNull
  public final LinearLayout tvDetailsTitle;

  @NonNull
  public final TalvidorTextView tvPldetailSubTitle;

  @NonNull
  public final TalvidorTextView tvPldetailTitle;

  @NonNull
  public final TalvidorTextView tvTickerPieChartSubTitle;

  @NonNull
  public final TalvidorTextView tvTickerPieChartTitle;

  /**
   * Takes the root first, then the children in the same order bind finds them; since bind is the
   * only caller, no argument can be null.
   */
  private LayoutStockPlTradeBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayout emptyLayout, @NonNull IconFontTextView iconFontLoss,
      @NonNull IconFontTextView iconFontWin, @NonNull RelativeLayout layoutLosser,
      @NonNull RelativeLayout layoutWinner, @NonNull LinearLayout llLossTitleLayout,
      @NonNull LinearLayout llWinnerTitleLayout, @NonNull ProfitLossPieLayout pieChartView,
      @NonNull TalvidorPLRecyclerView rvLosersList, @NonNull TalvidorPLRecyclerView rvWinnersList,
      @NonNull View split, @NonNull LinearLayout stockListLayout,
      @NonNull LinearLayout stocksLayout, @NonNull LinearLayout tvDetailsTitle,
      @NonNull TalvidorTextView tvPldetailSubTitle, @NonNull TalvidorTextView tvPldetailTitle,
      @NonNull TalvidorTextView tvTickerPieChartSubTitle,
      @NonNull TalvidorTextView tvTickerPieChartTitle) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.iconFontLoss = iconFontLoss;
    this.iconFontWin = iconFontWin;
    this.layoutLosser = layoutLosser;
    this.layoutWinner = layoutWinner;
    this.llLossTitleLayout = llLossTitleLayout;
    this.llWinnerTitleLayout = llWinnerTitleLayout;
    this.pieChartView = pieChartView;
    this.rvLosersList = rvLosersList;
    this.rvWinnersList = rvWinnersList;
    this.split = split;
    this.stockListLayout = stockListLayout;
    this.stocksLayout = stocksLayout;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvPldetailSubTitle = tvPldetailSubTitle;
    this.tvPldetailTitle = tvPldetailTitle;
    this.tvTickerPieChartSubTitle = tvTickerPieChartSubTitle;
    this.tvTickerPieChartTitle = tvTickerPieChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockPlTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root has no container layout parameters until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockPlTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching is a separate addView call on parent,
    // which therefore must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_stock_pl_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockPlTradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run strictly in field order, so when several views are absent the exception
      // names whichever comes first, here starting with empty_layout.
      id = R.id.empty_layout;
      LoadingLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.icon_font_loss;
      IconFontTextView iconFontLoss = rootView.findViewById(id);
      if (iconFontLoss == null) {
        break missingId;
      }

      id = R.id.icon_font_win;
      IconFontTextView iconFontWin = rootView.findViewById(id);
      if (iconFontWin == null) {
        break missingId;
      }

      id = R.id.layout_losser;
      RelativeLayout layoutLosser = rootView.findViewById(id);
      if (layoutLosser == null) {
        break missingId;
      }

      id = R.id.layout_winner;
      RelativeLayout layoutWinner = rootView.findViewById(id);
      if (layoutWinner == null) {
        break missingId;
      }

      id = R.id.llLossTitleLayout;
      LinearLayout llLossTitleLayout = rootView.findViewById(id);
      if (llLossTitleLayout == null) {
        break missingId;
      }

      id = R.id.llWinnerTitleLayout;
      LinearLayout llWinnerTitleLayout = rootView.findViewById(id);
      if (llWinnerTitleLayout == null) {
        break missingId;
      }

      id = R.id.pieChartView;
      ProfitLossPieLayout pieChartView = rootView.findViewById(id);
      if (pieChartView == null) {
        break missingId;
      }

      id = R.id.rvLosersList;
      TalvidorPLRecyclerView rvLosersList = rootView.findViewById(id);
      if (rvLosersList == null) {
        break missingId;
      }

      id = R.id.rvWinnersList;
      TalvidorPLRecyclerView rvWinnersList = rootView.findViewById(id);
      if (rvWinnersList == null) {
        break missingId;
      }

      id = R.id.split;
      // With the local declared as View, the implicit cast after findViewById cannot fail; only a
      // missing id stops binding at this step.
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.stock_list_layout;
      LinearLayout stockListLayout = rootView.findViewById(id);
      if (stockListLayout == null) {
        break missingId;
      }

      id = R.id.stocksLayout;
      LinearLayout stocksLayout = rootView.findViewById(id);
      if (stocksLayout == null) {
        break missingId;
      }

      id = R.id.tvDetailsTitle;
      // A view with this id that is not a LinearLayout throws ClassCastException on this
      // assignment, before the null check is reached.
      LinearLayout tvDetailsTitle = rootView.findViewById(id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_pldetail_sub_title;
      TalvidorTextView tvPldetailSubTitle = rootView.findViewById(id);
      if (tvPldetailSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_pldetail_title;
      TalvidorTextView tvPldetailTitle = rootView.findViewById(id);
      if (tvPldetailTitle == null) {
        break missingId;
      }

      id = R.id.tvTickerPieChartSubTitle;
      TalvidorTextView tvTickerPieChartSubTitle = rootView.findViewById(id);
      if (tvTickerPieChartSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTickerPieChartTitle;
      TalvidorTextView tvTickerPieChartTitle = rootView.findViewById(id);
      if (tvTickerPieChartTitle == null) {
        break missingId;
      }

      // All eighteen children resolved; the cast still needs the root passed to bind to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new LayoutStockPlTradeBinding((LinearLayout) rootView, emptyLayout, iconFontLoss,
          iconFontWin, layoutLosser, layoutWinner, llLossTitleLayout, llWinnerTitleLayout,
          pieChartView, rvLosersList, rvWinnersList, split, stockListLayout, stocksLayout,
          tvDetailsTitle, tvPldetailSubTitle, tvPldetailTitle, tvTickerPieChartSubTitle,
          tvTickerPieChartTitle);
    }
    // Example: with empty_layout and icon_font_loss present but icon_font_win absent, id is
    // R.id.icon_font_win, the message names it, and layout_losser onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
