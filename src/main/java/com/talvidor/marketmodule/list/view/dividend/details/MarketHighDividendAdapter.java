/*
 * Table adapter with a fixed ticker-name column and a horizontally scrolling column of dividend
 * and quote figures. Each row position is bound in both parts: the fixed part fills the name cell,
 * the scroll part fills the figures or, for the header row, the sort headers, and
 * bindItemViewHolder adds a tap that tracks and opens ticker detail. sortKeyMap ties each header
 * view id to a sort field name, and dataItems holds the rows being shown.
 */
package com.talvidor.marketmodule.list.view.dividend.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.dividend.HighDividendGroup;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

// View type 53 is the sortable header row, 62 a ticker row.
public class MarketHighDividendAdapter extends MarketTableAdapter implements HeaderSortListener {

    /**
     * Scroll part of a row: figures for ticker rows, sort headers for the header row.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        this.bindDividendRow((CommonViewHolder) holder, position);
    }

    /**
     * Fixed part of a row: only ticker rows get a name here.
     */
    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        this.bindTickerName((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return this.createDividendHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        return this.createTickerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder((TableViewHolder) holder, position);
    }

    public MarketHighDividendAdapter(Context context) {
        super(context);
        // Same defaults as the model's sortField and sortDirection, so the header's initial
        // indicator matches the first request.
        this.sortKey = "yield";
        this.sortType = -1;
        // Keys are header view ids, values the field names used for sorting; header_pe, for
        // example, maps to "peTtm" and header_amplitude to "vibrateRatio".
        this.sortKeyMap.put(R.id.header_yield, "yield");
        this.sortKeyMap.put(R.id.header_dividend, "dividend");
        this.sortKeyMap.put(R.id.header_market_value, "marketValue");
        this.sortKeyMap.put(R.id.header_pe, "peTtm");
        this.sortKeyMap.put(R.id.header_low, "low");
        this.sortKeyMap.put(R.id.header_high, "high");
        this.sortKeyMap.put(R.id.header_volume, "volume");
        this.sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }

    /**
     * Collects ticker data only from HighDividendTicker rows, skipping the header, so list index
     * differs from row position; rows [header, A, B] give [A, B].
     */
    @Override
    protected List<TickerData> getColumns() {
        List<TickerData> tickers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(this.dataItems)) {
            for (CommonBaseMarketViewModel item : this.dataItems) {
                if (item instanceof HighDividendGroup.HighDividendTicker) {
                    tickers.add(new TickerData(((HighDividendGroup.HighDividendTicker) item).tickerTupleV5));
                }
            }
        }
        return tickers;
    }

    public CommonViewHolder createTickerHolder(ViewGroup parent, int viewType) {
        // Any view type other than 53 or 62 gets the common default layout, so an unexpected view
        // model still receives a holder.
        if (viewType == 53) {
            return CommonViewHolder.create(this.context, R.layout.item_fixed_header_symbol_layout, parent);
        }
        if (viewType == 62) {
            return CommonViewHolder.create(this.context, R.layout.item_fixed_item_symbol_layout, parent);
        }
        return CommonViewHolder.create(this.context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    /**
     * Uses the same view type numbers as createTickerHolder, so the fixed and scroll halves of a
     * row are built from matching layouts.
     */
    public CommonViewHolder createDividendHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(this.context, R.layout.item_high_dividend_scroll_header_layout, parent);
        }
        if (viewType == 62) {
            return CommonViewHolder.create(this.context, R.layout.item_high_dividend_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(this.context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // The base binding runs first; only ticker rows then get a click listener, header rows get
        // none here.
        super.bindItemViewHolder(holder, position);
        if (getItemViewType(position) == 62) {
            // The cast relies on view type 62 being reported only for HighDividendTicker items.
            HighDividendGroup.HighDividendTicker ticker = (HighDividendGroup.HighDividendTicker) this.dataItems.get(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking receives every ticker in the list from getColumns along with the
                    // source tag, not the tapped ticker alone.
                    TrackUtils.trackClick(MarketHighDividendAdapter.this.getColumns(), MarketHighDividendAdapter.this.sourceTag);
                    // The ticker is captured when the row is bound; rebinding the holder for
                    // another position sets a new listener.
                    JumpRouter.jump(v, MarketHighDividendAdapter.this.context, ActionCollection.tickerDetailUrl(new TickerData(ticker.tickerTupleV5)));
                }
            });
        }
    }

    public void bindTickerName(CommonViewHolder holder, int position) {
        if (this.getItemViewType(position) == 62) {
            HighDividendGroup.HighDividendTicker ticker = (HighDividendGroup.HighDividendTicker) this.dataItems.get(position);
            TickerNameView nameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            nameView.setData(ticker.tickerTupleV5);
        }
    }

    public void bindDividendRow(CommonViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (viewType == 62) {
            HighDividendGroup.HighDividendTicker ticker = (HighDividendGroup.HighDividendTicker) this.dataItems.get(position);
            // Yield and amplitude are shown as percentages, dividend and the price figures as
            // plain numbers, market cap and volume as large numbers.
            holder.setText(R.id.tv_dividend_yield, NumberUtils.formatPercent((Object) ticker.yield));
            holder.setText(R.id.tv_dividend, NumberUtils.formatNumber((Object) ticker.dividend));
            holder.setText(R.id.tv_ex_div_date, DateUtils2.formatDate(ticker.exDate));
            holder.setText(R.id.tv_market_cap, NumberUtils.formatLargeNumber(ticker.tickerTupleV5.getMarketValue()));
            holder.setText(R.id.tv_pe, NumberUtils.formatNumber((Object) ticker.tickerTupleV5.getPeTtm()));
            holder.setText(R.id.tv_high, NumberUtils.formatNumber((Object) ticker.tickerTupleV5.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatNumber((Object) ticker.tickerTupleV5.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatLargeNumber(ticker.tickerTupleV5.getVolume()));

            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) ticker.tickerTupleV5.getVibrateRatio()));

            TickerMicroTrendView tickerMicroTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            // The trend view gets only the ticker id and nothing else from the row.
            tickerMicroTrendView.setTickerId(ticker.tickerTupleV5.getTickerId());
        } else if (viewType == 53) {
            // The header row redraws its sort headers on every bind, so a changed sort shows after
            // the list rebinds.
            this.bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        return this.getItemViewType(position) == 53;
    }
}
