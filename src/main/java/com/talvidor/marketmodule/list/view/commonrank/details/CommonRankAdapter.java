/*
 * Binds a two-part ranking table: a fixed symbol column and a horizontally scrolling data column,
 * each with a header row and ticker rows. Both create methods choose a layout from the row's view
 * type, and the bind methods fill each row from the CommonRankSection.TickerItem at that position.
 * Sortable header cells are registered in the constructor and bound on header rows. Tapping a
 * ticker row records the current ticker list for tracking and then opens that ticker's detail
 * page.
 */
package com.talvidor.marketmodule.list.view.commonrank.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankSection;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonRankAdapter extends MarketTableAdapter implements HeaderSortListener {

    /**
     * The fixed symbol column and the scrolling data column bind by position; the casts hold
     * because both create methods return a CommonViewHolder.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindScrollHolder((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindNameHolder((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Whole-row binding goes through bindItemViewHolder, which adds the click handler on top
        // of the base binding.
        bindItemViewHolder(((TableViewHolder) holder), position);
    }

    public CommonRankAdapter(Context context) {
        super(context);
        // Links each sortable header view id to a sort key string in the inherited sortKeyMap;
        // bindSortHeaders uses that map on header rows. Seven columns are registered here.
        sortKeyMap.put(R.id.header_change_ratio, "changeRatio");
        sortKeyMap.put(R.id.header_market_value, "marketValue");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_high, "high");
        sortKeyMap.put(R.id.header_low, "low");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }


    @Override
    protected List<TickerData> getColumns() {
        // Only ticker rows become entries, so header and other rows are skipped. For example, a
        // header, three tickers and a hint row give a list of three TickerData.
        List<TickerData> tickerData = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel baseMarketViewModel : dataItems) {
                if (baseMarketViewModel instanceof CommonRankSection.TickerItem) {
                    tickerData.add(new TickerData(((CommonRankSection.TickerItem) baseMarketViewModel).ticker));
                }
            }
        }
        return tickerData;
    }


    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup viewGroup, int type) {
        //在这里区分项目：53 表头，74 行情项
        if (type == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, viewGroup);
        } else if (type == 74) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, viewGroup);
        }
        // Any other view type falls back to the shared default layout, both here and in
        // createScrollViewHolder.
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, viewGroup);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder viewHolder, int position) {
        // The base binding runs first, and only ticker rows get a click listener on top of it.
        super.bindItemViewHolder(viewHolder, position);
        if (getItemViewType(position) == 74) {
            CommonRankSection.TickerItem tickerItem = (CommonRankSection.TickerItem) getItem(position);
            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getColumns is called at click time, so the tracked list matches the rows
                    // loaded at that moment, including pages added later.
                    TrackUtils.setTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.getTickerDetailAction(new TickerData(tickerItem.ticker)));
                }
            });
        }
    }


    public void bindNameHolder(CommonViewHolder commonViewHolder, int position) {
        // Header rows need nothing in the fixed column, so only ticker rows get the name view
        // filled.
        if (getItemViewType(position) == 74) {
            CommonRankSection.TickerItem tickerItem = (CommonRankSection.TickerItem) getItem(position);
            ((TickerNameView) commonViewHolder.findView(R.id.tickerNameView)).setData(tickerItem.ticker);
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_common_rank_scroll_header_layout, parent);
        } else if (viewType == 74) {
            return CommonViewHolder.create(context, R.layout.item_common_rank_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    public void bindScrollHolder(CommonViewHolder scrollViewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 74) {
            CommonRankSection.TickerItem item = (CommonRankSection.TickerItem) getItem(position);
            ((TickerMicroTrendView) scrollViewHolder.findView(R.id.tickerMicroTrendView)).setTickerId(item.ticker.getTickerId());
            ((TickerPriceView) scrollViewHolder.findView(R.id.tickerPriceView)).setData(item.ticker);

            // Market value and volume use large-number formatting, P/E, high and low use decimal
            // formatting, and amplitude (getVibrateRatio) uses percent formatting.
            scrollViewHolder.setText(R.id.tv_market_value, NumberUtils.formatLargeNumber(item.ticker.getMarketValue()));
            scrollViewHolder.setText(R.id.tv_pe, NumberUtils.formatDecimal((Object) item.ticker.getPeTtm()));
            scrollViewHolder.setText(R.id.tv_high, NumberUtils.formatDecimal((Object) item.ticker.getHigh()));
            scrollViewHolder.setText(R.id.tv_low, NumberUtils.formatDecimal((Object) item.ticker.getLow()));
            scrollViewHolder.setText(R.id.tv_volume, NumberUtils.formatLargeNumber(item.ticker.getVolume()));
            scrollViewHolder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) item.ticker.getVibrateRatio()));
            ((TickerMicroTrendView) scrollViewHolder.findView(R.id.tickerMicroTrendView)).setTickerId(item.ticker.getTickerId());
        } else if (viewType == 53) {
            // The header row of the scroll column carries the sortable header cells, so it is
            // bound through bindSortHeaders rather than from item data.
            bindSortHeaders(scrollViewHolder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Returns true only for header rows; every other row type returns false.
        if (getItemViewType(position) == 53) {
            return true;
        }
        return false;
    }
}
