/*
 * Binds the rows of the active-rank card's list on top of the tab-card base adapter. init
 * registers, for each active tab id, a pair of string resources for that tab. bindItem lets the
 * base class bind every row and then fills ticker rows (72 and 173) with name, formatted volume
 * and price. It also sets a click that reports the symbol, tracks it under the tab's title and
 * opens ticker detail. getItemLayout picks the layout for each view type, and getTicker exposes
 * the quote only for ticker rows.
 */
package com.talvidor.marketmodule.list.view.active;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class ActiveRankAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

  public ActiveRankAdapter(Context context) {
    super(context);
  }

  @Override
  protected void init() {
    // The second resource id is the same for all five tab ids; only the first one differs.
    headerColumnWidths.put("actives.volume", new int[]{R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004});
    headerColumnWidths.put("actives.turnover", new int[]{R.string.SC_Rank_411_1052, R.string.SC_YJTS_416_1004});
    headerColumnWidths.put("actives.turnoverRatio", new int[]{R.string.SC_Rank_411_1053, R.string.SC_YJTS_416_1004});
    headerColumnWidths.put("actives.range", new int[]{R.string.SC_Rank_411_1054, R.string.SC_YJTS_416_1004});
    headerColumnWidths.put("actives.rvol10d", new int[]{R.string.Most_Active_Rvol_1001, R.string.SC_YJTS_416_1004});
  }

  @Override
  protected void bindItem(CommonViewHolder holder, int viewType, int position) {
    // 174 is bound like the header type 53
    if (viewType == 174) {
      // getItemLayout maps 174 and 53 to the same header layout, so the two rows both look and
      // bind alike.
      viewType = 53;
    }
    super.bindItem(holder, viewType, position);
    // 72: active ticker row, 173: rvol10d ticker row
    if (viewType == 72 || viewType == 173) {
      // The cast relies on only ActiveTickerItem rows carrying view type 72 or 173, as
      // ActiveTickerItem and convertItem set them.
      final ActiveCardData.ActiveTickerItem item = (ActiveCardData.ActiveTickerItem) getItem(position);
      TickerNameView nameView = (TickerNameView) holder.findView(R.id.tickerNameView);
      nameView.setData(item.tickerTupleV5);
      holder.setText3(R.id.tv_volume, item.volume);
      ((TickerPriceView) holder.findView(R.id.tickerPriceView)).setData(item.tickerTupleV5);
      holder.getRootView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            reportSymbolClick(item.tickerTupleV5.getTickerId());
          } catch (Throwable throwable) {
            // reporting must not block the click
          }
          TrackUtils.track(context, getRankTitle(item));
          JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
        }
      });
    }
  }

  @Override
  protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
    // Header, tab and other rows have no quote and return null.
    if (item instanceof ActiveCardData.ActiveTickerItem) {
      return ((ActiveCardData.ActiveTickerItem) item).tickerTupleV5;
    }
    return null;
  }

  @Override
  protected int getItemLayout(int viewType) {
    if (viewType == 52) {
      return R.layout.item_market_tab_layout;
    } else if (viewType == 53
      || viewType == 174) {
      return R.layout.item_market_calendar_header_layout;
    } else if (viewType == 72 || viewType == 173) {
      return R.layout.item_market_active_layout;
    }
    // Any other view type falls back to the common default item layout.
    return com.talvidor.commonmodule.R.layout.item_common_default;
  }

  private String getRankTitle(ActiveCardData.ActiveTickerItem item) {
    // An empty rankId, as set when no tab was checked, falls back to the card title.
    if (item.rankId.isEmpty()) {
      return title;
    }
    // Each check asks whether rankId is a substring of the constant, in this order, so the first
    // constant that contains it wins. "actives.turnoverRatio" fails the shorter "actives.turnover"
    // and reaches its own branch, while a bare "turnover" already matches "actives.turnover".
    if ("actives.volume".contains(item.rankId)) {
      return context.getResources().getString(R.string.SC_Rank_411_1051);
    } else if ("actives.turnover".contains(item.rankId)) {
      return context.getResources().getString(R.string.SC_Rank_411_1052);
    } else if ("actives.turnoverRatio".contains(item.rankId)) {
      return context.getResources().getString(R.string.SC_Rank_411_1053);
    } else if ("actives.range".contains(item.rankId)) {
      return context.getResources().getString(R.string.SC_Rank_411_1054);
    } else if ("actives.rvol10d".contains(item.rankId)) {
      return context.getResources().getString(R.string.Most_Active_Rvol_1001);
    }
    // An id contained in none of the five constants also gets the card title.
    return title;
  }

}
