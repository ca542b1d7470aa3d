/*
 * Binds the rows of the home popular card inside a RecyclerView. bindItem first lets
 * BaseTabCardAdapter do its shared binding. It then fills a header row with two column titles, or
 * a ticker row with name, popularity and price. getItemLayout picks the layout for the same view
 * type. getTicker exposes each row's quote to the base class. A tap on a ticker row reports the
 * symbol, tracks the whole list under sourceTag, then opens the ticker detail page.
 */
package com.talvidor.marketmodule.list.view.webullpopular;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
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

/**
 * Rows for the home card. View type 53 is the column header, 66 is a TalvidorPopularItem ticker row,
 * and any other type gets the common default layout.
 */
public class TalvidorPopularAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public TalvidorPopularAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final int itemViewType, int position) {
        super.bindItem(holder, itemViewType, position);
        if (itemViewType == 53) {
            // Header row: only the two column titles are set, since it carries no data of its own.
            holder.setTextResource(R.id.tv_header_col_one, R.string.SC_Rank_411_1027);
            holder.setTextResource(R.id.tv_header_col_two, R.string.SC_YJTS_416_1004);
        } else if (itemViewType == 66) {
            // Type 66 rows are always TalvidorPopularItem, since only that constructor sets viewType
            // 66 here.
            final TalvidorPopularCard.TalvidorPopularItem item = (TalvidorPopularCard.TalvidorPopularItem) getItem(position);

            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);

            // popularty is the raw string taken from the server values map; formatNumber turns it
            // into display text.
            holder.setText3(R.id.tv_popularty, NumberUtils.formatNumber((Object) item.popularty)); //热门指数

            TickerPriceView tickerPriceView = (TickerPriceView) holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(item.tickerTupleV5);

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting is wrapped so that anything it throws is swallowed, and the
                    // tracking and navigation below still run.
                    try {
                        reportSymbolClick(item.tickerTupleV5.getTickerId());
                    } catch (Throwable ignored) {
                    }
                    // buildTickerDataList gives the base class's list of tickers, so the tracked
                    // data covers the whole card and not just the tapped row.
                    TrackUtils.track(buildTickerDataList(), sourceTag);
                    JumpRouter.jump(v, context,
                            ActionCollection.getTickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });

        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
        // Header rows and any other non-ticker rows yield null here.
        if (item instanceof TalvidorPopularCard.TalvidorPopularItem) {
            return ((TalvidorPopularCard.TalvidorPopularItem) item).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int itemViewType) {
        if (itemViewType == 53) {
            return R.layout.item_market_calendar_header_layout;
        }
        if (itemViewType == 66) {
            return R.layout.item_market_talvidor_popular_layout;
        }
        // Types other than 53 and 66 fall back to the shared default layout instead of failing.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
