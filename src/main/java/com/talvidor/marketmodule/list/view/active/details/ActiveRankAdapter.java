/*
 * Drives a two-part table of most-active rankings: a fixed left column of ticker names and a
 * horizontally scrolling right column of quote fields. Four view-type numbers separate header rows
 * from ticker rows. Ticker rows read ActiveCardData.ActiveTickerItem and header rows read
 * ScrollHeaderViewModel, and each row's rank id decides the header label, the sort key and which
 * columns are hidden. Sort state lives in sortKey and sortType; both setSortState and a tap on the
 * change-ratio header re-bind position 0 so the indicators redraw. Row taps log the whole ticker
 * list and open the ticker detail page.
 */
package com.talvidor.marketmodule.list.view.active.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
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
import com.talvidor.marketmodule.list.view.active.ActiveCardData;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

// View types: 53 / 174 are the header rows, 72 / 173 the ticker rows (the second of each for the rvol layouts).
public class ActiveRankAdapter extends MarketTableAdapter {

    /**
     * Starts with sortType -1, which header binding shows as state 2 for the active key. Each
     * sortable header id is mapped to its sort key in the inherited sortKeyMap.
     * header_change_ratio is left out because its key changes per ranking; onSortChange reads that
     * key from a view tag instead.
     */
    public ActiveRankAdapter(Context context, String sortKey) {
        super(context);
        this.sortKey = sortKey;
        this.sortType = -1;
        sortKeyMap.put(R.id.header_price, "price");
        sortKeyMap.put(R.id.header_ratio_price, "changeRatio");
        sortKeyMap.put(R.id.header_market_value, "marketValue");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_high, "high");
        sortKeyMap.put(R.id.header_low, "low");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }

    /**
     * Stores the caller's sort state and re-binds position 0, so a header row placed there picks
     * up the new key and direction; sortListener is not called on this path.
     */
    public void setSortState(String sortKey, int sortType) {
        this.sortKey = sortKey;
        this.sortType = sortType;
        notifyItemChanged(0);
    }

    /**
     * The fixed column uses one header layout and one item layout for both the plain and the rvol
     * variants; any other view type gets the common default layout.
     */
    public CommonViewHolder createFixedHolder(ViewGroup parent, int viewType) {
        if (viewType == 53 || viewType == 174) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        } else if (viewType == 72 || viewType == 173) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    /**
     * Only ticker rows are filled in the fixed column; header rows keep their layout as inflated.
     */
    public void bindSymbolHolder(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 72 || itemViewType == 173) {
            ActiveCardData.ActiveTickerItem item = (ActiveCardData.ActiveTickerItem) getItem(position);
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
        }
    }

    /**
     * Tests whether the rank id is a substring of each known id, in order. So "actives.turnover"
     * matches the second test, while "actives.turnoverRatio" fails it and matches the third; an id
     * such as "volume" also matches the first test. Unmatched ids fall back to sourceTag.
     */
    private String getRankTitle(ActiveCardData.ActiveTickerItem item) {
        if ("actives.volume".contains(item.rankId)) {
            return context.getResources().getString(R.string.SC_Rank_411_1051);
        } else if ("actives.turnover".contains(item.rankId)) {
            return context.getResources().getString(R.string.SC_Rank_411_1052);
        } else if ("actives.turnoverRatio".contains(item.rankId)) {
            return context.getResources().getString(R.string.SC_Rank_411_1053);
        } else if ("actives.range".contains(item.rankId)) {
            return context.getResources().getString(R.string.SC_Rank_411_1054);
        } else if ("actives.rvol10d".contains(item.rankId)) {
            return context.getResources().getString(R.string.Most_Active_Rvol_1001);
        } else {
            return sourceTag;
        }
    }

    /**
     * Unlike the fixed column, the scroll column has separate layouts for the rvol header (174)
     * and the rvol item (173), which is why scroll binding checks whether tickerPriceView is a
     * TickerPriceView.
     */
    public CommonViewHolder createScrollHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_active_scroll_header_layout, parent);
        } else if (viewType == 174) {
            return CommonViewHolder.create(context, R.layout.item_active_rvol_scroll_header_layout, parent);
        } else if (viewType == 72) {
            return CommonViewHolder.create(context, R.layout.item_active_scroll_item_layout, parent);
        } else if (viewType == 173) {
            return CommonViewHolder.create(context, R.layout.item_active_rvol_scroll_item_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    /**
     * The superclass binding runs first; the click listener is then attached to ticker rows only.
     */
    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        int itemViewType = getItemViewType(position);
        if (itemViewType == 72 || itemViewType == 173) {
            ActiveCardData.ActiveTickerItem item = (ActiveCardData.ActiveTickerItem) getItem(position);
            // Holders are recycled, so the listener is replaced on every bind and captures the
            // item now shown; a tap always opens that ticker.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking gets the full list from getColumns, not just the tapped ticker,
                    // plus the title chosen by getRankTitle.
                    TrackUtils.track(getColumns(), getRankTitle(item));
                    JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    public void bindScrollHolder(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 72 || itemViewType == 173) {
            ActiveCardData.ActiveTickerItem item = (ActiveCardData.ActiveTickerItem) getItem(position);
            // The tv_change_ratio cell shows the item's volume field as given, with no formatting.
            holder.setText3(R.id.tv_change_ratio, item.volume);
            View tickerPriceView = holder.findView(R.id.tickerPriceView);
            // A layout with a TickerPriceView lets that view render the price and change itself.
            // Otherwise the same id is a plain text cell, and the price ("--" when absent), the
            // percent change and its up/down color are set by hand.
            if (tickerPriceView instanceof TickerPriceView) {
                ((TickerPriceView) tickerPriceView).setData(item.tickerTupleV5);
            } else {
                int changeColor = ColorUtils.getChangeColor(context,
                        ColorUtils.getChangeType(item.tickerTupleV5.getChangeRatio(), item.tickerTupleV5.getChange()));
                holder.setText3(R.id.tickerPriceView, NumberUtils.orDefault((Object) item.tickerTupleV5.getPrice(), "--"));
                holder.setText3(R.id.tv_change_ratio_price,
                        NumberUtils.formatPercent(item.tickerTupleV5.getChangeRatio()));
                holder.setTextColor(R.id.tv_change_ratio_price, changeColor);
            }
            holder.setText3(R.id.tv_market_value, NumberUtils.formatVolume(item.tickerTupleV5.getMarketValue()));
            holder.setText3(R.id.tv_pe, NumberUtils.formatPlain((Object) item.tickerTupleV5.getPeTtm()));
            holder.setText3(R.id.tv_high, NumberUtils.formatPlain((Object) item.tickerTupleV5.getHigh()));
            holder.setText3(R.id.tv_low, NumberUtils.formatPlain((Object) item.tickerTupleV5.getLow()));
            holder.setText3(R.id.tv_volume,
                    NumberUtils.formatVolume(item.tickerTupleV5.getVolume()));
            holder.setText3(R.id.tv_amplitude, NumberUtils.formatAmplitude((Object) item.tickerTupleV5.getVibrateRatio()));
            TickerMicroTrendView microView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            microView.setTickerId(item.tickerTupleV5.getTickerId());
            // The else branches restore visibility because a recycled holder may still carry GONE
            // from a range or volume row. Any Throwable from the amplitude toggle is printed, so
            // the volume toggle below still runs.
            try {
                // the range ranking hides the amplitude column
                if ("actives.range".contains(item.rankId)) {
                    holder.setVisibility(R.id.tv_amplitude, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_amplitude, View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The volume ranking hides the volume column; every other ranking shows it.
            if ("actives.volume".contains(item.rankId)) {
                holder.setVisibility(R.id.tv_volume, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_volume, View.VISIBLE);
            }
        } else if (itemViewType == 53 || itemViewType == 174) {
            // The parent wires the mapped sort headers first. This adapter then listens on the
            // change-ratio header, whose label, tag and state depend on the ranking.
            bindSortHeaders(holder);
            HeaderSortView rangeText = (HeaderSortView) holder.findView(R.id.header_change_ratio);
            rangeText.setOnSortChangeListener(this);
            ScrollHeaderViewModel headerItem = (ScrollHeaderViewModel) getItem(position);
            // Each branch sets the label and stores the sort key under the header_change_ratio
            // tag, where onSortChange reads it. When that key is active the header shows sortType,
            // with -1 shown as 2; otherwise it shows 0. Example: sortKey "volume" with sortType -1
            // in the volume ranking shows 2.
            if ("actives.turnover".contains(headerItem.id)) {
                rangeText.setText(R.string.SC_Rank_411_1052);
                rangeText.setTag(R.id.header_change_ratio, "turnover");
                if ("turnover".equals(sortKey)) {
                    rangeText.setSortType(sortType != -1 ? sortType : 2);
                } else {
                    rangeText.setSortType(0);
                }
            } else if ("actives.turnoverRatio".contains(headerItem.id)) {
                rangeText.setText(R.string.SC_Rank_411_1053);
                rangeText.setTag(R.id.header_change_ratio, "turnoverRatio");
                if ("turnoverRatio".equals(sortKey)) {
                    rangeText.setSortType(sortType != -1 ? sortType : 2);
                } else {
                    rangeText.setSortType(0);
                }
            } else if ("actives.volume".contains(headerItem.id)) {
                rangeText.setText(R.string.SC_Rank_411_1051);
                rangeText.setTag(R.id.header_change_ratio, "volume");
                if ("volume".equals(sortKey)) {
                    rangeText.setSortType(sortType != -1 ? sortType : 2);
                } else {
                    rangeText.setSortType(0);
                }
            } else if ("actives.range".contains(headerItem.id)) {
                rangeText.setText(R.string.SC_Rank_411_1054);
                rangeText.setTag(R.id.header_change_ratio, "range");
                if ("range".equals(sortKey)) {
                    rangeText.setSortType(sortType != -1 ? sortType : 2);
                } else {
                    rangeText.setSortType(0);
                }
            } else if ("actives.rvol10d".contains(headerItem.id)) {
                rangeText.setText(R.string.Most_Active_Rvol_1001);
                rangeText.setTag(R.id.header_change_ratio, "rvol10d");
                if ("rvol10d".equals(sortKey)) {
                    rangeText.setSortType(sortType != -1 ? sortType : 2);
                } else {
                    rangeText.setSortType(0);
                }
            }
            // Headers follow the same hide rules as the ticker cells so the columns stay aligned:
            // amplitude is hidden for range, volume for volume.
            try {
                // the range ranking hides the amplitude column
                if ("actives.range".contains(headerItem.id)) {
                    holder.setVisibility(R.id.header_amplitude, View.GONE);
                } else {
                    holder.setVisibility(R.id.header_amplitude, View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if ("actives.volume".contains(headerItem.id)) {
                holder.setVisibility(R.id.header_volume, View.GONE);
            } else {
                holder.setVisibility(R.id.header_volume, View.VISIBLE);
            }
        }
    }

    /**
     * For the change-ratio header, sortKey comes from the tag written during header binding, and a
     * selected state of 2 is stored as -1. The default round-trips: a tap reporting 2 saves -1,
     * and the next bind shows 2 again. The listener, if set, gets the new key and type before
     * position 0 is re-bound. Other headers go to the superclass.
     */
    @Override
    public void onSortChange(View view, int selcted) {
        if (view.getId() == R.id.header_change_ratio) {
            sortKey = (String) view.getTag(R.id.header_change_ratio);
            sortType = selcted == 2 ? -1 : selcted;
            if (sortListener != null) {
                sortListener.onSortChanged(sortKey, sortType);
            }
            notifyItemChanged(0);
        } else {
            super.onSortChange(view, selcted);
        }
    }

    /**
     * Only header rows report true.
     */
    @Override
    public boolean shouldInterceptScroll(int position) {
        int itemViewType = getItemViewType(position);
        return itemViewType == 53 || itemViewType == 174;
    }

    /**
     * Builds TickerData for each ticker row in dataItems and skips header models; an empty list of
     * items yields an empty result.
     */
    @Override
    protected List<TickerData> getColumns() {
        List<TickerData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel t : dataItems) {
                if (t instanceof ActiveCardData.ActiveTickerItem) {
                    list.add(new TickerData(((ActiveCardData.ActiveTickerItem) t).tickerTupleV5));
                }
            }
        }
        return list;
    }

    /**
     * Every bind goes through bindItemViewHolder, which needs the holder to be a TableViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TableViewHolder holder = (TableViewHolder) viewHolder;
        bindItemViewHolder(holder, position);
    }

    /**
     * These four overrides pass the table's generic holder calls to the CommonViewHolder methods
     * above. Holders must be CommonViewHolder instances or the casts fail.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        bindScrollHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        bindSymbolHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return createScrollHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        return createFixedHolder(parent, viewType);
    }
}
