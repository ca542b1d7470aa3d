/*
 * Binds the rows inside the earning-surprise card. There are two kinds: a header row (type 53)
 * with two fixed column titles, and item rows (type 64) that show the ticker name, the surprise
 * ratio to two decimal places, the price and the actual EPS. getItemLayout picks the layout for
 * each view type. getTicker lets the base adapter reach each item's quote. bindItem fills the
 * views after the base class has bound the row. Tapping an item row reports the symbol, tracks the
 * adapter's ticker list under sourceTag and opens the ticker detail page.
 */
package com.talvidor.marketmodule.list.view.earningsurprise;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * @description <p>盈利惊喜适配器</p>
 */
public class EarningSurpriseAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {


    public EarningSurpriseAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Types 53 and 64 map to the header and item layouts. Any other type falls back to the
        // common default layout, so an unexpected row still inflates.
        if (viewType == 53) {
            return R.layout.item_market_calendar_header_layout;
        }

        if (viewType == 64) {
            return R.layout.item_market_earning_surprise_layout;
        }
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel data) {
        // Only item rows expose a quote, their tickerTupleV5. Header rows and any other models
        // yield null.
        if (data instanceof EarningSurpriseCard.EarningSurpriseItem) {
            return ((EarningSurpriseCard.EarningSurpriseItem) data).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int type, int pos) {
        // The base class binds the row first, and then this method fills the views specific to the
        // row type.
        super.bindItem(holder, type, pos);
        if (type == 53) {
            holder.setTextResource(R.id.tv_header_col_one, R.string.EPS_Perform_Mance_1001);
            holder.setTextResource(R.id.tv_header_col_two, R.string.SC_YJTS_416_1004);
            // The header container gets the dd12 dimension, converted to pixels, as left and right
            // padding, with zero top and bottom padding.
            int paddingValue = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
            holder.findView(R.id.headerContainer).setPadding(paddingValue, 0, paddingValue, 0);
        } else if (type == 64) {
            // The cast depends on type 64 rows being EarningSurpriseItem, whose constructor sets
            // that view type.
            EarningSurpriseCard.EarningSurpriseItem itemData = (EarningSurpriseCard.EarningSurpriseItem) getItem(pos);
            TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(itemData.tickerTupleV5);

            holder.setText(R.id.tv_surprises, NumberUtils.formatRatio(itemData.surpriseRatio,2));

            TickerPriceView tickerPriceView = holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(itemData.tickerTupleV5);

            holder.setText(R.id.actualEPSTv, itemData.eps);
            // The listener captures this row's item, so a recycled holder gets a new listener with
            // its current item each time it is bound.
            holder.getRootView().setOnClickListener(v -> openTickerDetail(itemData, v));
        }
    }

    private void openTickerDetail(EarningSurpriseCard.EarningSurpriseItem itemData, View v) {
        // Any failure while reporting the click is swallowed, so the tracking and navigation below
        // still run.
        try {
            reportSymbolClick(itemData.tickerTupleV5.getTickerId());
        } catch (Throwable e) {
        }
        // All tickers from buildTickerDataList are tracked under the card's source tag before the
        // detail page of the tapped ticker opens.
        TrackUtils.track(buildTickerDataList(), sourceTag);
        JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(itemData.tickerTupleV5)));
    }
}
