/*
 * Binds the social sentiment ranking on the market card. It fills a header row with two column
 * titles and, for each SentimentItemViewModel, a row with the ticker name, price, bull and bear
 * ratios as coloured percentages, and a two-segment proportion bar. Tapping a ticker row reports
 * the symbol, sends a click track built from the list with the source tag, then jumps to that
 * ticker's detail page. getTicker and getItemLayout are the overrides that tell BaseTabCardAdapter
 * each item's ticker and layout.
 */
package com.talvidor.marketmodule.list.view.socialsentiment;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class SocialSentimentRankAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public SocialSentimentRankAdapter(Context context) {
        super(context);

    }

    @Override
    protected void bindItem(CommonViewHolder holder, int viewType, final int position) {
        // The base binding runs first, then the fields for this view type are filled on top of it.
        super.bindItem(holder, viewType, position);
        // 53: header row, 68: sentiment item row
        if (viewType == 53) {
            // The header text comes from string resources, so the header model needs no data.
            holder.setTextResource(R.id.tv_header_col_one, R.string.SC_Rank_411_1031);
            holder.setTextResource(R.id.tv_header_col_two, R.string.SC_YJTS_416_1004);

        } else if (viewType == 68) {
            // The cast relies on every type 68 row being a SentimentItemViewModel, as convertItem
            // builds them; another model with that type would throw ClassCastException.
            final SocialSentimentViewModel.SentimentItemViewModel item = (SocialSentimentViewModel.SentimentItemViewModel) getItem(position);
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
            // The bear ratio goes in the declined column with the falling colour and the bull
            // ratio in the advanced column with the rising colour. The (Object) cast selects the
            // formatPercent overload that takes an Object.
            holder.setText3(R.id.tv_declined_count, NumberUtils.formatPercent((Object) item.bearRatio));
            holder.setText3(R.id.tv_advanced_count, NumberUtils.formatPercent((Object) item.bullRatio));
            holder.setTextColor(R.id.tv_declined_count, ColorUtils.getChangeColor(context, false));
            holder.setTextColor(R.id.tv_advanced_count, ColorUtils.getChangeColor(context,true));
            HorizontalProportionView proportionView = (HorizontalProportionView)holder.findView(R.id.horizontal_proportion_view);
            // The bull segment comes first, then the bear segment, each with its change colour and
            // a gradient end colour keyed by 1 or -1. Segment sizes come from the same ratio
            // strings as the text, so the bar and the numbers agree.
            List<ProportionItem> proportionItemList = new ArrayList<>();
            proportionItemList.add(new ProportionItem(NumberUtils.toPercentValue(item.bullRatio), ColorUtils.getChangeColor(context, true), ColorUtils.getGradientEndColor(context, 1)));
            proportionItemList.add(new ProportionItem(NumberUtils.toPercentValue(item.bearRatio), ColorUtils.getChangeColor(context, false), ColorUtils.getGradientEndColor(context, -1)));
            proportionView.setData(proportionItemList);
            TickerPriceView tickerPriceView = (TickerPriceView) holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(item.tickerTupleV5);
            // A new listener is set on each bind, replacing the one left from the row's previous
            // item, so the captured item matches the row on screen.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting failures are swallowed so that tracking and navigation still run.
                    try {
                        SocialSentimentRankAdapter.this.reportSymbolClick(item.tickerTupleV5.getTickerId());
                    } catch (Throwable ignored) {
                        // ignored
                    }
                    TrackUtils.trackClick(buildTickerDataList(), sourceTag);
                    // The detail url is built from a TickerData wrapping this row's ticker.
                    JumpRouter.jump(context,  ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });

        }

    }

    @Override
    protected Ticker getTicker(CommonBaseMarketViewModel item) {
        // Header rows have no ticker and yield null.
        if (item instanceof SocialSentimentViewModel.SentimentItemViewModel) {
            return ((SocialSentimentViewModel.SentimentItemViewModel) item).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == 53) {
            return R.layout.item_market_calendar_header_layout;
        } else if (viewType == 68) {
            return R.layout.item_market_social_sentiment_layout;
        }
        // Any other view type falls back to the common default layout.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

}
