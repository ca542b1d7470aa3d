/*
 * Adapts a sector's stock list to a two-part table: each row has a fixed column built by
 * createFixedViewHolder and bindFixedItemView, and a scrolling part built by
 * createScrollViewHolder and bindScrollItemView. View type 53, the SectorHeaderItem, is the header
 * row, whose scrolling part is bound as sort headers. View type 93, the SectorStockItem, is a
 * stock row filled from its TickerQuote. Any other type gets a default layout and is left unbound.
 * Tapping either half of a stock row tracks the tickers of all stock rows and opens the tapped
 * ticker's detail page.
 */
package com.talvidor.pad.market.item.hotsector.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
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
import java.util.Locale;

public class SectorDetailAdapter extends MarketTableAdapter {

    public SectorDetailAdapter(Context context, String regionCode) {
        super(context);
        this.sortKey = regionCode;
        sortType = -1;
        // Pairs each header cell id with a sort field name, one entry for each of eight columns:
        // price, change ratio, market value, P/E, high, low, volume and amplitude.
        sortKeyMap.put(R.id.header_price, "Close");
        sortKeyMap.put(R.id.header_change_ratio, "ChangeRatio");
        sortKeyMap.put(R.id.header_market_value, "MarketValue");
        sortKeyMap.put(R.id.header_pe, "PeTtm");
        sortKeyMap.put(R.id.header_high, "High");
        sortKeyMap.put(R.id.header_low, "Low");
        sortKeyMap.put(R.id.header_volume, "Volume");
        sortKeyMap.put(R.id.header_amplitude, "VibrateRatio");
    }

    @Override
    protected List<TickerData> getColumns() {
        // Makes a TickerData for every SectorStockItem in list order and skips any other row type.
        // It returns an empty list when there are no items and is rebuilt on each call, so a click
        // sees the rows current at that moment.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel viewModel : dataItems) {
                if (viewModel instanceof SectorHeaderItem.SectorStockItem) {
                    columns.add(new TickerData(((SectorHeaderItem.SectorStockItem) viewModel).tickerTupleV5));
                }
            }
        }
        return columns;
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Fixed-column layouts from the market module. createScrollViewHolder supplies the scrolling part
        // for the same view types.
        if (viewType == 53) {
            return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_fixed_header_symbol_layout,
                    parent);
        } else if (viewType == 93) {
            return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_fixed_item_symbol_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        // Only stock rows are filled here; a header's fixed cell keeps the layout as inflated.
        if (getItemViewType(position) == 93) {
            SectorHeaderItem.SectorStockItem stockItem = (SectorHeaderItem.SectorStockItem) getItem(position);
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(stockItem.tickerTupleV5);
            // The listener captures this row's stockItem, so it is set again on every bind to
            // match whatever position the recycled holder now shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking is sent for every stock row's ticker, not just the tapped one,
                    // before navigating.
                    TrackUtils.trackTickers(getColumns(), sourceTag);
                    JumpRouter.jump(v, context,
                            ActionCollection.getTickerDetailAction(new TickerData(stockItem.tickerTupleV5)));
                }
            });
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_sector_details_scroll_header_layout,
                    parent);
        } else if (viewType == 93) {
            return CommonViewHolder.create(context, R.layout.item_pad_hot_sector_details_scroll_item_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == 93) {
            SectorHeaderItem.SectorStockItem stockItem = (SectorHeaderItem.SectorStockItem) getItem(position);
            holder.setText3(R.id.tv_price, NumberUtils.formatNumber((Object) stockItem.tickerTupleV5.getClose()));
            holder.setText3(R.id.tv_change_ratio,
                    NumberUtils.formatChangeRatio(stockItem.tickerTupleV5.getChangeRatio()));
            holder.setText3(R.id.tv_market_value, NumberUtils.formatLargeNumber(stockItem.tickerTupleV5.getMarketValue()));

            //颜色
            int textColor = ColorUtils.getChangeColor(context, ColorUtils.getChangeType(stockItem.tickerTupleV5.getChangeRatio(), stockItem.tickerTupleV5.getChange()));
            // Only price and change ratio take this rise or fall color; the other cells keep their
            // layout's text color.
            holder.setTextColor(R.id.tv_price, textColor);
            holder.setTextColor(R.id.tv_change_ratio, textColor);

            holder.setText3(R.id.tv_pe, NumberUtils.formatNumber((Object) stockItem.tickerTupleV5.getPeTtm()));
            holder.setText3(R.id.tv_high, NumberUtils.formatNumber((Object) stockItem.tickerTupleV5.getHigh()));
            holder.setText3(R.id.tv_low, NumberUtils.formatNumber((Object) stockItem.tickerTupleV5.getLow()));
            holder.setText3(R.id.tv_volume, NumberUtils.formatLargeNumber(stockItem.tickerTupleV5.getVolume()));
            holder.setText3(R.id.tv_amplitude,
                    NumberUtils.formatPercent((Object) stockItem.tickerTupleV5.getVibrateRatio()));
            //格局设置盘前盘后信息
            int showType = ColorUtils.getChangeStatusType(stockItem.tickerTupleV5);
            // The extended-hours line shows only for status types 4 and 5 and only when a pre/post
            // change ratio exists. Otherwise it is hidden explicitly, because a recycled holder
            // may still be showing it from an earlier row.
            if ((showType != 4 && showType != 5)
                    || TextUtils.isEmpty(stockItem.tickerTupleV5.getpChRatio())) {
                holder.setVisibility(R.id.tv_pre_price, View.GONE);
            } else {
                // Type 4 and type 5 each pick their own label string.
                int preMarketTextRes = showType == 4 ? R.string.GGXQ_SY_Chart_241_1020 : R.string.GGXQ_SY_Chart_241_1021;
                // This line's color follows the extended-hours ratio and change, so it can differ
                // from the price color.
                int regularColor = ColorUtils.getChangeColor(context, ColorUtils.getChangeType(stockItem.tickerTupleV5.getpChRatio(), stockItem.tickerTupleV5.getpChange()));
                // Text has the form label, colon, formatted ratio, with the label taken from the
                // chosen string resource.
                holder.setText3(R.id.tv_pre_price,
                        String.format(Locale.getDefault(), "%s:%s", context.getString(preMarketTextRes),
                                NumberUtils.formatChangeRatio(stockItem.tickerTupleV5.getpChRatio())));
                holder.setTextColor(R.id.tv_pre_price, regularColor);
                holder.setVisibility(R.id.tv_pre_price, View.VISIBLE);
            }
            TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            // The trend view gets only the ticker id and is given no other data here.
            microTrendView.setTickerId(stockItem.tickerTupleV5.getTickerId());

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.trackTickers(getColumns(), sourceTag);
                    JumpRouter.jump(v, context,
                            ActionCollection.getTickerDetailAction(new TickerData(stockItem.tickerTupleV5)));
                }
            });
        } else if (viewType == 53) {
            // For the header row, the base class binds the sortable column headers into this
            // holder.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int itemViewType) {
        return getItemViewType(itemViewType) == 53;
    }

    @Override
    protected int getBackgroundAttr() {
        // Theme attribute handed to the base class as the row background.
        return com.talvidor.resource.R.attr.nc102;
    }
}
