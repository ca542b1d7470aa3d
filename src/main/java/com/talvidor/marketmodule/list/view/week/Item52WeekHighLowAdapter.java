/*
 * Adapter for the 52-week high/low rows. It picks a layout per view type: 52 for tabs, 53 for the
 * header, 60 for a ticker row, and a common default otherwise. Ticker rows show the name plus the
 * 52-week and historical prices, coloured by whether a high tab is showing. Row clicks lead to
 * symbol reporting, click tracking and the ticker detail page. Column header titles come from a
 * per-tab table filled in init().
 */
package com.talvidor.marketmodule.list.view.week;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

public class Item52WeekHighLowAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {
    @Override
    protected void init() {
        // Each tab id maps to two string resources for the two price column headers. The two high
        // tabs share their first title, as do the two low tabs; the second title differs per tab.
        headerColumnWidths.put("52whl.newHigh", new int[]{R.string.SC_Rank_411_1011, R.string.SC_Rank_411_1068});
        headerColumnWidths.put("52whl.nearHigh", new int[]{R.string.SC_Rank_411_1011, R.string.SC_Rank_411_1013});
        headerColumnWidths.put("52whl.newLow", new int[]{R.string.SC_Rank_411_1012, R.string.SC_Rank_411_1069});
        headerColumnWidths.put("52whl.nearLow", new int[]{R.string.SC_Rank_411_1012, R.string.SC_Rank_411_1014});
    }

    public Item52WeekHighLowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int itemViewType, int position) {
        // The base class binds first. Only view type 60, the ticker row built by the converter,
        // gets the extra binding here.
        super.bindItem(holder, itemViewType, position);
        if (itemViewType == 60) {
            Market52WeekHighLowItem.Ticker52WeekHighLowItem item = (Market52WeekHighLowItem.Ticker52WeekHighLowItem) getItem(position);
            ((TickerNameView) holder.findView(R.id.tickerNameView)).setData(item.tickerTupleV5);
            holder.setText3(R.id.tv_week_price, NumberUtils.formatNumber((Object) item.weeksPrice));
            holder.setText3(R.id.tv_history_price, NumberUtils.formatNumber((Object) item.historyPrice));
            // Both prices take one colour, chosen from the current tab rather than from each
            // ticker's own change.
            holder.setTextColor(R.id.tv_week_price, ColorUtils.getChangeColor(context, isHighTab()));
            holder.setTextColor(R.id.tv_history_price, ColorUtils.getChangeColor(context, isHighTab()));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure in symbol reporting is swallowed, so tracking and navigation to
                    // the detail page still run.
                    try {
                        Item52WeekHighLowAdapter.this.reportSymbolClick(item.tickerTupleV5.getTickerId());
                    } catch (Throwable throwable) {
                    }
                    TrackUtils.trackTickerClick(Item52WeekHighLowAdapter.this.buildTickerDataList(), Item52WeekHighLowAdapter.this.regionId);
                    // The detail link is built from the row's quote wrapped in TickerData.
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));

                }
            });
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
        // Only ticker rows carry a quote; header, tab and other rows give null.
        return item instanceof Market52WeekHighLowItem.Ticker52WeekHighLowItem ?
                ((Market52WeekHighLowItem.Ticker52WeekHighLowItem) item).tickerTupleV5 :
                null;
    }

    @Override
    protected int getItemLayout(int viewType) {

        if (viewType == 52) {
            return R.layout.item_market_tab_layout;
        } else if (viewType == 53) {
            return R.layout.item_market_calendar_header_layout;
        } else if (viewType == 60) {
            return R.layout.item_market_52_week_high_low_layout;
        }

        // Any view type other than 52, 53 or 60 falls back to the shared default layout.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

    /**
     * Reads the header row that the converters place at index 0. It returns true when that row's
     * non-empty id is contained in "52whl.newHigh" or "52whl.nearHigh", and false for low tabs or
     * an empty list.
     */
    private boolean isHighTab() {
        if (!CollectionUtils.isEmpty(items)) {
            ScrollHeaderViewModel model = (ScrollHeaderViewModel) getItem(0);
            return !"".equals(model.id) && ("52whl.newHigh".contains(model.id) || "52whl.nearHigh".contains(model.id));
        }
        return false;

    }
}
