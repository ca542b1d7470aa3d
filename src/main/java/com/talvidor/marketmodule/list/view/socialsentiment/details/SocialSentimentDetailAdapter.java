/*
 * Renders social sentiment rows as a two-part table: a fixed column with the ticker name and a
 * scrolling column with bull and bear ratios, a proportion bar, price, votes, analyst rating and
 * market value. The table framework asks createFixedViewHolder and createScrollViewHolder for
 * holders by view type, then bindFixedItemView and bindScrollItemView hand each position to
 * bindTickerName and bindItemData. bindItemViewHolder adds a whole-row click that tracks the
 * visible tickers and opens the ticker detail page. Sort state inherited from MarketTableAdapter
 * is seeded in the constructor and drawn on the header row through bindSortHeaders.
 */
package com.talvidor.marketmodule.list.view.socialsentiment.details;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentViewModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SocialSentimentDetailAdapter extends MarketTableAdapter implements HeaderSortListener {

    /**
     * The fixed symbol column and the scrolling data column bind by position; the casts hold
     * because both create methods return a CommonViewHolder.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemData((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindTickerName((CommonViewHolder) viewHolder, position);
    }

    /**
     * Source label passed to TrackUtils.track with the row tickers whenever a ticker row is
     * clicked.
     */
    private String sourceName;

    /**
     * Builds a new list on every call, in dataItems order, keeping only SentimentItemViewModel
     * entries, so header and other rows add nothing; an empty dataItems yields an empty list.
     */
    @Override
    protected List<TickerData> getColumns() {
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel item : dataItems) {
                if (item instanceof SocialSentimentViewModel.SentimentItemViewModel) {
                    SocialSentimentViewModel.SentimentItemViewModel itemVm = (SocialSentimentViewModel.SentimentItemViewModel) item;
                    columns.add(new TickerData(itemVm.tickerTupleV5));
                }
            }
        }
        return columns;
    }

    /**
     * The table opens sorted by "votes" with sortType -1; sortKeyMap ties each of the three
     * sortable header view ids to the key used when that header is tapped.
     */
    public SocialSentimentDetailAdapter(Context context, String sourceName) {
        super(context);
        this.sourceName = sourceName;
        sortKey = "votes";
        sortType = -1;
        sortKeyMap.put(R.id.header_votes, "votes");
        sortKeyMap.put(R.id.header_analyst_ratings, "analystRatings");
        sortKeyMap.put(R.id.header_market_value, "marketValue");
    }

    // view type 53 is the header row, 68 a ticker row
    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than header or ticker row gets the shared default layout, in both
        // the fixed and scroll columns.
        if (viewType == 53) {
            return CommonViewHolder.create(context,
                    R.layout.item_fixed_header_symbol_layout, parent);
        }
        if (viewType == 68) {
            return CommonViewHolder.create(context,
                    R.layout.item_fixed_item_symbol_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // The listener is set again on every bind, so a recycled holder always opens the ticker of
        // its current position.
        if (getItemViewType(position) == 68) {
            SocialSentimentViewModel.SentimentItemViewModel item = (SocialSentimentViewModel.SentimentItemViewModel) getItem(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking receives the tickers of every sentiment row from getColumns, not
                    // only the clicked one.
                    TrackUtils.track(getColumns(), sourceName);
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    /**
     * Positions that are not ticker rows are left unbound in the fixed column.
     */
    public void bindTickerName(CommonViewHolder holder, int position) {
        if (getItemViewType(position) == 68) {
            SocialSentimentViewModel.SentimentItemViewModel item = (SocialSentimentViewModel.SentimentItemViewModel) getItem(position);
            ((TickerNameView) holder.findView(R.id.tickerNameView)).setData(item.tickerTupleV5);
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context,
                    R.layout.item_social_sentiment_scroll_header_layout, parent);
        }
        if (viewType == 68) {
            return CommonViewHolder.create(context,
                    R.layout.item_social_sentiment_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    /**
     * Returns true only for the header row; ticker rows and other types return false.
     */
    @Override
    public boolean shouldInterceptScroll(int position) {
        int itemViewType = getItemViewType(position);
        return itemViewType == 53;
    }

    public void bindItemData(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 68) {
            SocialSentimentViewModel.SentimentItemViewModel item = (SocialSentimentViewModel.SentimentItemViewModel) getItem(position);
            holder.setText(R.id.tv_declined_count, NumberUtils.formatNumber((Object) item.bearRatio));
            holder.setText(R.id.tv_advanced_count, NumberUtils.formatNumber((Object) item.bullRatio));
            // Bear ratio text takes the falling-change color and bull ratio text the rising-change
            // color.
            holder.setTextColor(R.id.tv_declined_count, ColorUtils.getChangeColor(context, false));
            holder.setTextColor(R.id.tv_advanced_count, ColorUtils.getChangeColor(context, true));

            HorizontalProportionView horizontalProportionView = (HorizontalProportionView) holder.findView(R.id.horizontal_proportion_view);
            List<ProportionItem> mList = new ArrayList<>();
            // The bar gets two segments, bull first with gradient direction 1, then bear with
            // direction -1, weighted by the same ratio strings parsed to floats; a bull ratio of
            // "60" and a bear ratio of "40" give weights 60 and 40.
            mList.add(new ProportionItem(NumberUtils.parseFloat(item.bullRatio),
                    ColorUtils.getGradientStartColor(context, 1), ColorUtils.getGradientEndColor(context, 1)));
            mList.add(new ProportionItem(NumberUtils.parseFloat(item.bearRatio),
                    ColorUtils.getGradientStartColor(context, -1), ColorUtils.getGradientEndColor(context, -1)));
            horizontalProportionView.setData(mList);

            TickerPriceView tickerPriceView = (TickerPriceView) holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(item.tickerTupleV5);

            holder.setText(R.id.tv_votes, NumberUtils.formatCount((Object) item.oneMonthVotes));
            // An empty analystRating shows "--"; otherwise the formatted rating and analystAction
            // are joined by one space.
            if (CollectionUtils.isEmpty(item.analystRating)) {
                holder.setText(R.id.tv_analyst_ratings, "--");
            } else {
                holder.setText(R.id.tv_analyst_ratings, String.format("%s %s", NumberUtils.formatNumber((Object) item.analystRating), item.analystAction));
            }
            holder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(item.tickerTupleV5.getMarketValue()));
        } else if (itemViewType == 53) {
            bindSortHeaders(holder);
        }
    }
}
