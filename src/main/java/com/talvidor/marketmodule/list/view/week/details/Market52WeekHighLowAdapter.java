/*
 * Binds the 52-week high/low ranking into a two-part table: a fixed symbol column and a
 * horizontally scrolling data column, each built and bound by view type. Type 53 rows are
 * ScrollHeaderViewModel headers and type 60 rows are Ticker52WeekHighLowItem tickers; any other
 * type gets a default layout and no data. The header's tab id picks the three column titles from
 * headerStringIds, and it also decides the week and history price colors through isNewHighTab,
 * which reads the item at position 0. Sort state starts in the constructor and changes through
 * setSort, which redraws only the header row. Tapping a ticker row logs the whole ticker list from
 * getColumns and opens that ticker's detail page.
 */
package com.talvidor.marketmodule.list.view.week.details;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowItem;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Market52WeekHighLowAdapter extends MarketTableAdapter implements HeaderSortListener {

    /**
     * The fixed symbol column and the scrolling data column bind by position; the casts hold
     * because both create methods return a CommonViewHolder.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindTickerName((CommonViewHolder) viewHolder, position);
    }

    /**
     * Maps each tab key to three string resource ids, in the order week-price title, history-price
     * title and change-ratio title, as bound in bindItemView; the two high tabs share the first
     * and third ids and differ only in the middle one, and likewise for the low tabs.
     */
    private final HashMap<String, int[]> headerStringIds = new HashMap<>();

    public Market52WeekHighLowAdapter(Context context, int sortType) {
        super(context);
        headerStringIds.put("52whl.newHigh", new int[]{R.string.SC_Rank_411_1011, R.string.SC_Rank_411_1068, R.string.SC_Rank_411_1016});
        headerStringIds.put("52whl.nearHigh", new int[]{R.string.SC_Rank_411_1011, R.string.SC_Rank_411_1013, R.string.SC_Rank_411_1016});
        headerStringIds.put("52whl.newLow", new int[]{R.string.SC_Rank_411_1012, R.string.SC_Rank_411_1069, R.string.SC_Rank_411_1017});
        headerStringIds.put("52whl.nearLow", new int[]{R.string.SC_Rank_411_1012, R.string.SC_Rank_411_1014, R.string.SC_Rank_411_1017});
        // The default sort field is lastChangeRatio, and the direction comes from the caller.
        sortKey = "lastChangeRatio";
        this.sortType = sortType;

        // Pairs each sortable header view id with the field name used as its sort key; the
        // change-ratio entry uses the same name as the default sortKey.
        sortKeyMap.put(R.id.header_market_value, "marketValue");
        sortKeyMap.put(R.id.header_price, "price");
        sortKeyMap.put(R.id.header_last_change_ratio, "lastChangeRatio");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }

    /**
     * Only position 0 is redrawn because the header row is expected there, as isNewHighTab also
     * assumes; the size check avoids notifying a position that does not exist in an empty list.
     */
    public void setSort(String sortKey, int sortType) {
        this.sortType = sortType;
        this.sortKey = sortKey;
        if (dataItems.size() > 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Type 53 is the header and type 60 a ticker row; createScrollViewHolder uses the same
        // numbers for the other column.
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        } else if (viewType == 60) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // The base binding runs first; a click listener is then attached only to ticker rows,
        // capturing that row's item at bind time.
        super.bindItemViewHolder(holder, position);

        if (getItemViewType(position) == 60) {
            final Market52WeekHighLowItem.Ticker52WeekHighLowItem item = (Market52WeekHighLowItem.Ticker52WeekHighLowItem) getItem(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the full ticker list in row order, not just the tapped one, then opens
                    // the detail page built from the tapped row's tuple.
                    TrackUtils.trackTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }

    }

    /**
     * Fills the fixed column for ticker rows only; headers and other types keep the layout as
     * created.
     */
    public void bindTickerName(CommonViewHolder holder, int position) {
        if (getItemViewType(position) == 60) {
            final Market52WeekHighLowItem.Ticker52WeekHighLowItem item = (Market52WeekHighLowItem.Ticker52WeekHighLowItem) getItem(position);
            final TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_52_week_high_low_scroll_header_layout, parent);
        } else if (viewType == 60) {
            return CommonViewHolder.create(context, R.layout.item_52_week_high_low_scroll_item_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 60) {
            final Market52WeekHighLowItem.Ticker52WeekHighLowItem item = (Market52WeekHighLowItem.Ticker52WeekHighLowItem) getItem(position);
            // Week and history prices are colored from the tab direction through isNewHighTab, not
            // from their own values; only the change ratio is colored from the sign of its parsed
            // number.
            holder.setText(R.id.tv_week_price, NumberUtils.formatNumber((Object) item.weeksPrice));
            holder.setText(R.id.tv_history_price, NumberUtils.formatNumber((Object) item.historyPrice));
            holder.setTextColor(R.id.tv_week_price, ColorUtils.getChangeColor(context, isNewHighTab()));
            holder.setTextColor(R.id.tv_history_price, ColorUtils.getChangeColor(context, isNewHighTab()));
            holder.setText(R.id.tv_last_change_ratio, NumberUtils.formatChangeRatio(item.changeRatio));
            holder.setTextColor(R.id.tv_last_change_ratio, ColorUtils.getChangeColor(context, NumberUtils.parseNumber(item.changeRatio).doubleValue()));
            holder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(item.tickerTupleV5.getMarketValue()));

            TickerPriceView tickerPriceView = holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(item.tickerTupleV5);
            holder.setText(R.id.tv_pe, NumberUtils.formatNumber((Object) item.tickerTupleV5.getPeTtm()));

            holder.setText(R.id.tv_volume, NumberUtils.formatBigNumber(item.tickerTupleV5.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) item.tickerTupleV5.getVibrateRatio()));

            TickerMicroTrendView microTrendView = holder.findView(R.id.tickerMicroTrendView);
            // The micro-trend view is given only the ticker id.
            microTrendView.setTickerId(item.tickerTupleV5.getTickerId());
        } else if (viewType == 53) {
            // A header's id is widened to a full map key with findHeaderKey; when no key matches,
            // the lookup uses an empty key, and the isEmpty guard decides whether the three titles
            // are set.
            ScrollHeaderViewModel headerModel = (ScrollHeaderViewModel) getItem(position);
            int[] ids = headerStringIds.get(findHeaderKey(headerModel.id));
            if (!CollectionUtils.isEmpty(ids)) {
                holder.setTextResource(R.id.header_week_price, ids[0]);
                holder.setTextResource(R.id.header_history_price, ids[1]);
                HeaderSortView lastChangeRatio = holder.findView(R.id.header_last_change_ratio);
                lastChangeRatio.setText(ids[2]);
            }
            // Sort headers are bound even when the titles were skipped.
            bindSortHeaders(holder);
        }
    }

    /**
     * The test is reversed: it asks whether the header id is contained in a key, so
     * "52whl.nearHigh" or just "nearHigh" counts as high, and "52whl.newLow" does not.
     */
    private boolean isNewHighTab() {
        if (!CollectionUtils.isEmpty(dataItems)) {
            ScrollHeaderViewModel header = (ScrollHeaderViewModel) getItem(0);
            return "52whl.newHigh".contains(header.id) || "52whl.nearHigh".contains(header.id);
        }
        return false;
    }

    /**
     * Returns the first key that contains the id, with the same reversed match as isNewHighTab;
     * for example, "nearLow" returns "52whl.nearLow", and no match returns an empty string.
     */
    private String findHeaderKey(String id) {
        for (String key : headerStringIds.keySet()) {
            if (key.contains(id)) {
                return key;
            }
        }
        return "";
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only header rows (type 53) answer true.
        return getItemViewType(position) == 53;
    }

    @Override
    protected List<TickerData> getColumns() {
        // Collects a TickerData for every ticker row in list order, skipping headers and other
        // types; an empty list of rows gives an empty result.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel dataItem : dataItems) {
                if (dataItem instanceof Market52WeekHighLowItem.Ticker52WeekHighLowItem) {
                    columns.add(new TickerData(((Market52WeekHighLowItem.Ticker52WeekHighLowItem) dataItem).tickerTupleV5));
                }
            }
        }
        return columns;
    }
}
