/*
 * Drives a two-part market table for the hot ETF detail list: a fixed column with ticker names and
 * a horizontally scrolling column with quote figures, each created and bound by view type. The
 * base table calls the four overridden create and bind hooks, which forward to the public holder
 * methods here. Every ticker row reads its figures from the tickerTupleV5 quote of a
 * HotEtfTickerItem. A tap on either part of a ticker row records the current ticker list under
 * sourceTag and then opens that ticker's detail page. Header rows bind sort headers, whose keys
 * the constructor puts in sortKeyMap.
 */
package com.talvidor.pad.market.item.hotetf.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Table adapter for the hot ETF detail list.
 */
public class HotEtfDetailAdapter extends MarketTableAdapter {

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds for holders this adapter made, because createScrollHolder and
        // createFixedHolder only return CommonViewHolder instances.
        bindScrollItem((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindFixedItem((CommonViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return createScrollHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        return createFixedHolder(parent, viewType);
    }

    public HotEtfDetailAdapter(Context context) {
        // Each sortable header view id is mapped to the sort key bindSortHeaders uses for it.
        // Price sorts on close and amplitude on vibrateRatio, matching the quote fields shown in
        // those columns.
        super(context);
        this.sortKeyMap.put(R.id.header_price, "close");
        this.sortKeyMap.put(R.id.header_change_ratio, "changeRatio");
        this.sortKeyMap.put(R.id.header_high, "high");
        this.sortKeyMap.put(R.id.header_low, "low");
        this.sortKeyMap.put(R.id.header_volume, "volume");
        this.sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }

    @Override
    protected List<TickerData> getColumns() {
        // Only ticker rows are collected, so header and other item types are skipped and the
        // result follows row order among tickers. With no data items the list comes back empty.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel item : dataItems) {
                if (item instanceof HotEtfFinderHeaderItem.HotEtfTickerItem) {
                    columns.add(new TickerData(((HotEtfFinderHeaderItem.HotEtfTickerItem) item).tickerTupleV5));
                }
            }
        }
        return columns;
    }

    // View type 53 is the table header, 92 is a ticker row
    public CommonViewHolder createFixedHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two known ones gets the shared default layout, so an
        // unexpected type still yields a valid holder.
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_etf_fixed_header_symbol_layout, parent);
        } else if (viewType == 92) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_etf_fixed_item_symbol_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    public void bindFixedItem(CommonViewHolder holder, int position) {
        // Only ticker rows need binding on the fixed side; the header's fixed cell is fully
        // described by its layout.
        int viewType = getItemViewType(position);
        if (viewType == 92) {
            HotEtfFinderHeaderItem.HotEtfTickerItem tickerItem = (HotEtfFinderHeaderItem.HotEtfTickerItem) getItem(position);
            ((TickerNameView) holder.findView(R.id.tickerNameView)).setData(tickerItem.tickerTupleV5);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is rebuilt at tap time, so it reflects the rows present when tapped
                    // rather than when the row was bound.
                    TrackUtils.setTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(tickerItem.tickerTupleV5)));
                }
            });
        }
    }

    public CommonViewHolder createScrollHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_etf_details_scroll_header_layout, parent);
        } else if (viewType == 92) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_etf_details_scroll_item_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    public void bindScrollItem(CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 92) {
            HotEtfFinderHeaderItem.HotEtfTickerItem tickerItem = (HotEtfFinderHeaderItem.HotEtfTickerItem) getItem(position);
            // Price and change ratio share one color, chosen from the sign of the change ratio and
            // the change. A falling ticker therefore shows both values in the same falling color.
            holder.setText(R.id.tv_price, NumberUtils.formatPrice((Object) tickerItem.tickerTupleV5.getClose()));
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatChangeRatio(tickerItem.tickerTupleV5.getChangeRatio()));
            int textColor = ColorUtils.getChangeColor(context, ColorUtils.getChangeType(tickerItem.tickerTupleV5.getChangeRatio(),
                    tickerItem.tickerTupleV5.getChange()));
            holder.setTextColor(R.id.tv_price, textColor);
            holder.setTextColor(R.id.tv_change_ratio, textColor);

            // High, low and amplitude go through the generic formatters with an Object argument,
            // like the price above; volume uses its own formatter.
            holder.setText(R.id.tv_high, NumberUtils.formatPrice((Object) tickerItem.tickerTupleV5.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatPrice((Object) tickerItem.tickerTupleV5.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatVolume(tickerItem.tickerTupleV5.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatRatio((Object) tickerItem.tickerTupleV5.getVibrateRatio()));
            TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            // Only the ticker id is passed; the trend view gets nothing else from this row.
            microTrendView.setTickerId(tickerItem.tickerTupleV5.getTickerId());

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.setTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(tickerItem.tickerTupleV5)));
                }
            });
        } else if (viewType == 53) {
            // The scrolling half of the header holds the sortable column titles, so sort binding
            // happens here and not in bindFixedItem.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only the header view type intercepts scrolling; ticker rows never do.
        return getItemViewType(position) == 53;
    }

    @Override
    protected int getBackgroundAttr() {
        // Uses the same nc102 theme attribute that the tablet market fragments resolve for their
        // background.
        return com.talvidor.resource.R.attr.nc102;
    }
}
