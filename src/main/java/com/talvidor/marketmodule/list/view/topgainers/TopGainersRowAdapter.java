/*
 * Binds the rows of the tabbed top-gainers card. init registers a pair of string resources in
 * headerColumnWidths for each rank key, for use by the base adapter. bindItem lets the base class
 * bind first and then, for viewType 70 rows, shows the ticker name, the formatted change ratio and
 * price, and colors the ratio by its parsed value. A row click reports the symbol, tracks, and
 * opens ticker detail. getTicker gives the base adapter each row's quote, and getItemLayout maps
 * view types to layouts, with a default fallback.
 */
package com.talvidor.marketmodule.list.view.topgainers;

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

/**
 * description :  顶部涨幅榜itemadapter
 */

public class TopGainersRowAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public TopGainersRowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Keys are full tab ids such as "gainers.1d", not the shortened rank type the models send.
        // Only pre-market and after-market have their own second resource; the other keys share
        // one.
        headerColumnWidths.put("gainers.preMarket", new int[]{R.string.SC_Gain_411_1041,R.string.SC_Rank_411_1071});
        headerColumnWidths.put("gainers.afterMarket", new int[]{R.string.SC_Gain_411_1042,R.string.SC_Rank_411_1072});
        headerColumnWidths.put("gainers.5min", new int[]{R.string.ID_JY_MKT_ZDF_1001_5m,R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("gainers.1d", new int[]{R.string.SC_Gain_411_1044,R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("gainers.5d", new int[]{R.string.SC_Gain_411_1045,R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("gainers.1m", new int[]{R.string.SC_Gain_411_1046,R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("gainers.3m", new int[]{R.string.SC_Gain_411_1047,R.string.SC_YJTS_416_1004});
        headerColumnWidths.put("gainers.52w", new int[]{R.string.SC_Gain_411_1048,R.string.SC_YJTS_416_1004});
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int viewType, int position) {
        // super.bindItem runs for every view type; this override adds only the binding for type
        // 70.
        super.bindItem(holder, viewType, position);
        if (viewType == 70) { // 涨幅榜条目
            // TopGainersItem sets viewType 70 in its constructor, which is what makes this cast
            // match.
            final TopGainersCard.TopGainersItem item = (TopGainersCard.TopGainersItem) getItem(position);
            TickerNameView nameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            nameView.setData(item.tickerTupleV5);
            holder.setText3(R.id.tv_change_ratio, NumberUtils.formatPercent(item.changeRatio));
            // The cast to Object selects a formatPrice overload; price can be null when the bean's
            // values map was null.
            holder.setText3(R.id.tv_price, NumberUtils.formatPrice((Object) item.price));
            // The color follows the same change-ratio string that is shown above as a percent,
            // parsed to a double.
            int color = ColorUtils.getChangeColor(context, NumberUtils.parseDecimal(item.changeRatio).doubleValue());
            holder.setTextColor(R.id.tv_change_ratio, color);

            // A new listener is set on every bind, so a recycled holder opens the ticker of the
            // row it currently shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure in reportSymbolClick is swallowed so that tracking and the jump to
                    // ticker detail still run.
                    try {
                        reportSymbolClick(item.tickerTupleV5.getTickerId());
                    } catch (Throwable ignore) {
                    }
                    // Tracking and the jump run after the reporting attempt, using the final item
                    // captured when this row was bound.
                    TrackUtils.track(buildTickerDataList(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel model) {
        // Only ranking rows carry a quote; header rows and other models give null.
        if (model instanceof TopGainersCard.TopGainersItem) {
            return ((TopGainersCard.TopGainersItem) model).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int viewType) {
        // An unknown view type falls back to the common default layout.
        if (viewType == 52) {
            return R.layout.item_market_tab_layout;
        } else if (viewType == 53) {
            return R.layout.item_market_header_layout;
        } else if (viewType == 70) {
            return R.layout.item_market_top_gainers_layout;
        }
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
