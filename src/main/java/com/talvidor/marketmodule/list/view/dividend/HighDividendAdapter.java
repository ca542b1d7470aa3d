/*
 * Adapter for the rows inside a high-dividend card. Type 53 binds a header with two column titles.
 * Type 62 binds a HighDividendTicker with its name, dividend yield and dividend. Tapping a ticker
 * row logs a click and opens that ticker's detail page. getTicker and getItemLayout tell the base
 * adapter which quote and which layout each row uses.
 */
package com.talvidor.marketmodule.list.view.dividend;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class HighDividendAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public HighDividendAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int type, int position) {
        super.bindItem(holder, type, position);
        if (type == 53) {
            // Header rows only set two column titles from string resources. They carry no data.
            holder.setTextResource(R.id.tv_header_col_one, R.string.SC_Rank_411_1019);
            holder.setTextResource(R.id.tv_header_col_two, R.string.GGXQ_SY_PK_221_1015);
        } else if (type == 62) {
            final HighDividendGroup.HighDividendTicker item = (HighDividendGroup.HighDividendTicker) getItem(position);
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
            // yield and dividend are raw strings from the server, formatted here as a percent and
            // an amount.
            holder.setText(R.id.tv_dividend_yield, NumberUtils.formatPercent((Object) item.yield));
            holder.setText(R.id.tv_dividend, NumberUtils.formatAmount((Object) item.dividend));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An error in symbol reporting is swallowed, so click tracking and navigation
                    // still happen.
                    try {
                        reportSymbolClick(item.tickerTupleV5.getTickerId());
                    } catch (Throwable ignored) {
                    }
                    TrackUtils.trackClick(buildTickerDataList(), sourceTag);
                    // Opens the detail page for the ticker bound to this row.
                    JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel marketBaseViewModel) {
        // Only ticker rows have a quote. The header and any other type give null.
        if (marketBaseViewModel instanceof HighDividendGroup.HighDividendTicker) {
            return ((HighDividendGroup.HighDividendTicker) marketBaseViewModel).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int type) {
        // Types other than 53 and 62 get a default layout instead of failing.
        if (type == 53) {
            return R.layout.item_market_calendar_header_layout;
        } else if (type == 62) {
            return R.layout.item_market_high_dividend_layout;
        } else {
            return com.talvidor.commonmodule.R.layout.item_common_default;
        }
    }
}
