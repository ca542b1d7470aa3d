/*
 * Adapter for the dropers rows inside the tabbed market card. init registers, per tab id, a pair
 * of string resources. bindItem fills rows of view type 88 with name, change ratio, price and a
 * colour taken from the change ratio. It also wires a click that reports, tracks and opens the
 * ticker detail. getItemLayout maps view types to layouts, and getTicker exposes each row's ticker
 * to the base adapter.
 */
package com.talvidor.marketmodule.list.view.dropers;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class TopDropersItemAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public TopDropersItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Keys match full tab ids of the form used by the models, and each value is a pair of
        // string resource ids. The pre-market and after-market tabs have their own second id,
        // while the period tabs share one.
        headerColumnWidths.put("dropers.preMarket", new int[]{R.string.SC_Gain_411_1041, R.string.SC_Rank_411_1071});
        headerColumnWidths.put("dropers.afterMarket", new int[]{R.string.SC_Gain_411_1042, R.string.SC_Rank_411_1072});

        headerColumnWidths.put("dropers.5min", new int[]{R.string.ID_JY_MKT_ZDF_1001_5m, R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("dropers.1d", new int[]{R.string.SC_Gain_411_1044, R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("dropers.5d", new int[]{R.string.SC_Gain_411_1045, R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("dropers.1m", new int[]{R.string.SC_Gain_411_1046, R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("dropers.3m", new int[]{R.string.SC_Gain_411_1047, R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("dropers.52w", new int[]{R.string.SC_Gain_411_1048, R.string.SC_YJTS_416_1004});

    }

    /**
     * direction carries the row's view type, as the case 88 here and getItemLayout show.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, int direction, int position) {
        // The base binding runs first for every type. Only the dropers row type gets extra binding
        // here; tab and header rows get nothing more.
        super.bindItem(holder, direction, position);
        switch (direction) {
            // top dropers item view type
            case 88:
                // The cast holds because TopDropersItemBean is the class in this code that sets
                // view type 88.
                TopDropersCardBean.TopDropersItemBean item = (TopDropersCardBean.TopDropersItemBean) getItem(position);
                TickerNameView itemNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
                itemNameView.setData(item.tickerTupleV5);
                holder.setText(R.id.tv_change_ratio, NumberUtils.formatPercent(item.changeRatio));
                holder.setText(R.id.tv_price, NumberUtils.formatPrice((Object) item.price));

                // The colour comes from the numeric value parsed from the changeRatio string and
                // is applied to the same view that shows the formatted ratio.
                int changeRationColor = ColorUtils.getChangeColor(
                        context,
                        NumberUtils.parseNumber(item.changeRatio).doubleValue()
                );
                holder.setTextColor(R.id.tv_change_ratio, changeRationColor);
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any failure while reporting is swallowed, so tracking and navigation
                        // still run on click.
                        try {
                            reportSymbolClick(item.tickerTupleV5.getTickerId());
                        } catch (Throwable ignored) {
                        }
                        // Tracks the current ticker list under sourceTag, then jumps to the detail
                        // page for this row's ticker.
                        TrackUtils.track(buildTickerDataList(), sourceTag);
                        JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                    }
                });
                break;
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
        // Rows that are not dropers items, such as headers, yield null.
        TickerQuote tickerTuple = null;
        if (item instanceof TopDropersCardBean.TopDropersItemBean) {
            tickerTuple = ((TopDropersCardBean.TopDropersItemBean) item).tickerTupleV5;
        }
        return tickerTuple;
    }

    @Override
    protected int getItemLayout(int direction) {
        // 52: tab, 53: table header, 88: top dropers item
        if (52 == direction) {
            return R.layout.item_market_tab_layout;
        } else if (53 == direction) {
            return R.layout.item_market_header_layout;
        } else if (88 == direction) {
            return R.layout.item_market_top_dropers_layout;
        }
        // Any other type falls back to the common default layout.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
