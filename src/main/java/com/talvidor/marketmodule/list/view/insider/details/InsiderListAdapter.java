/*
 * Shows insider ranking rows in a two-part table: a fixed symbol column on the left and a
 * horizontally scrolling block of figures. Each part has its own create and bind pair, and both
 * pick the row layout from the same view type. Type 53 is the sort header row, type 85 is a ticker
 * row, and any other type gets a default layout. Header taps go through sortKeyMap to a server
 * field name, which the base class passes to its sort change listener. Tapping a ticker row opens
 * that ticker's detail page.
 */
package com.talvidor.marketmodule.list.view.insider.details;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
import com.talvidor.marketmodule.list.view.insider.InsiderCardViewModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InsiderListAdapter extends MarketTableAdapter implements HeaderSortListener {

    /**
     * The fixed symbol column and the scrolling data column bind by position; the casts hold
     * because both create methods return a CommonViewHolder.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindScrollItem((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindFixedItem((CommonViewHolder) viewHolder, position);
    }

    public InsiderListAdapter(Context context) {
        super(context);
        // These starting values match GetInsiderModel's defaults, so the header shows the same
        // order the first request used.
        this.sortKey = "netValue";
        this.sortType = -1;
        // Each header view id maps to the field name that is sent as the request's order
        // parameter. For example, tapping header_pe sorts by "peTtm".
        sortKeyMap.put(R.id.header_amount, "netValue");
        sortKeyMap.put(R.id.header_shares, "netAmount");
        sortKeyMap.put(R.id.header_avg_price, "avgPrice");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_high, "high");
        sortKeyMap.put(R.id.header_low, "low");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
    }

    @Override
    protected List<TickerData> getColumns() {
        // Only ticker rows become columns; the header row and any other view model are skipped.
        // The result is an empty list when there is no data.
        List<TickerData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel model : dataItems) {
                if (model instanceof InsiderCardViewModel.InsiderItemViewModel) {
                    list.add(new TickerData(((InsiderCardViewModel.InsiderItemViewModel) model).tickerTupleV5));
                }
            }
        }
        return list;
    }

    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        // The fixed and scroll create methods must agree on view types, so the two halves of a row
        // stay aligned in position and height.
        if (viewType == 53) {
            holder = CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        } else if (viewType == 85) {
            holder = CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        } else {
            holder = CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // The base binding runs first, then ticker rows get a click handler on the whole row, so a
        // tap on either column opens the detail page.
        super.bindItemViewHolder(holder, position);
        final int viewType = getItemViewType(position);
        if (viewType == 85) {
            final InsiderCardViewModel.InsiderItemViewModel item = (InsiderCardViewModel.InsiderItemViewModel) getItem(position);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full ticker list and sourceTag are recorded just before the jump, from
                    // the adapter's current rows at tap time.
                    TrackUtils.setTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
                }
            });
        }
    }

    public void bindFixedItem(CommonViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 85) {
            // The cast holds only for view type 85, since only InsiderItemViewModel rows are given
            // that type here.
            final InsiderCardViewModel.InsiderItemViewModel item = (InsiderCardViewModel.InsiderItemViewModel) getItem(position);
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.tickerTupleV5);
            tickerNameView.setFitSetting(false);
        }
    }

    /**
     * Uses the same three view-type branches as createFixedViewHolder, so the scrolling half gets
     * the matching header or item layout.
     */
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        if (viewType == 53) {
            holder = CommonViewHolder.create(context, R.layout.item_insider_scroll_header_layout, parent);
        } else if (viewType == 85) {
            holder = CommonViewHolder.create(context, R.layout.item_insider_scroll_item_layout, parent);
        } else {
            holder = CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
        return holder;
    }

    public void bindScrollItem(CommonViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 85) {
            final InsiderCardViewModel.InsiderItemViewModel item = (InsiderCardViewModel.InsiderItemViewModel) getItem(position);
            // Large totals such as amount, shares, market value and volume use formatBigNumber.
            // Per-share figures use formatNumber, and amplitude uses formatPercent.
            holder.setText(R.id.tv_amount, NumberUtils.formatBigNumber(item.netValue));
            holder.setText(R.id.tv_shares, NumberUtils.formatBigNumber(item.netAmount));
            holder.setText(R.id.tv_avg_price, NumberUtils.formatNumber((Object) item.avgPrice));
            TickerPriceView priceView = (TickerPriceView) holder.findView(R.id.tickerPriceView);
            priceView.setData(item.tickerTupleV5);

            holder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(item.tickerTupleV5.getMarketValue()));
            holder.setText(R.id.tv_pe, NumberUtils.formatNumber((Object) item.tickerTupleV5.getPeTtm()));
            holder.setText(R.id.tv_high, NumberUtils.formatNumber((Object) item.tickerTupleV5.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatNumber((Object) item.tickerTupleV5.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatBigNumber(item.tickerTupleV5.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) item.tickerTupleV5.getVibrateRatio()));

            TickerMicroTrendView microTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            // The micro trend chart is keyed by ticker id only, so it fetches or looks up its own
            // series for that ticker.
            microTrendView.setTickerId(item.tickerTupleV5.getTickerId());
        } else if (viewType == 53) {
            // Header rows get their sort controls bound from the current sortKey and sortType,
            // which keeps the arrow state in step after a refresh.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only the header row claims the touch, which lets a horizontal drag on the header scroll
        // the table's data columns.
        return getItemViewType(position) == 53;
    }

}
