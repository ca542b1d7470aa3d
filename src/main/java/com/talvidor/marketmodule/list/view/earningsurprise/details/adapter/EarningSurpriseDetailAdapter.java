/*
 * Drives the full earning-surprise table, whose rows are split into a fixed symbol column and a
 * horizontally scrolling data column. On each side the create methods pick a header (type 53),
 * item (type 64) or default layout, and the bind methods fill the cells by position. The fixed
 * side shows the ticker name. The scroll side shows either the item fields and a micro trend, or
 * the sortable headers. Sorting starts on surpriseRatio, and each header view id maps to the field
 * it sorts by. Tapping an item row tracks every ticker in the table and opens that ticker's detail
 * page.
 */
package com.talvidor.marketmodule.list.view.earningsurprise.details.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description <p>盈利惊喜适配器</p>
 */
public class EarningSurpriseDetailAdapter extends MarketTableAdapter {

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
     * Supplies the text-size interval that setTextSizes uses as an index into the
     * FontSchemeManager size arrays.
     */
    private final PreferenceService accountService;
    /**
     * Provides the priceTextSizes and smallTextSizes arrays read in setTextSizes.
     */
    private final FontSchemeManager helper;


    public EarningSurpriseDetailAdapter(Context context) {
        super(context);
        // The initial sort is by surpriseRatio with sortType -1, the same value that setSortField
        // stores for type 2.
        sortKey = "surpriseRatio";
        sortType = -1;
        this.accountService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        helper = FontSchemeManager.getInstance();
        // Each header view id maps to the field it sorts by. For example, the market value header
        // sorts by marketValue and the amplitude header by vibrateRatio.
        sortKeyMap.put(R.id.tv_tab_exceeded_expectations, "surpriseRatio");
        sortKeyMap.put(R.id.tv_last_price, "price");
        sortKeyMap.put(R.id.tv_tab_after_release, "afterLast");
        sortKeyMap.put(R.id.tv_tab_last_eps, "eps");
        sortKeyMap.put(R.id.tv_tab_market_value, "marketValue");
        sortKeyMap.put(R.id.header_pe, "peTtm");
        sortKeyMap.put(R.id.header_high, "high");
        sortKeyMap.put(R.id.header_low, "low");
        sortKeyMap.put(R.id.header_volume, "volume");
        sortKeyMap.put(R.id.header_amplitude, "vibrateRatio");
        sortKeyMap.put(R.id.tv_tab_release_time, "releaseDate");

    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Fixed-column layouts are the symbol header for type 53 and the symbol cell for type 64,
        // with the default layout for anything else.
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        }

        if (viewType == 64) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // The base binding runs first. Only item rows then get a click listener here; header rows
        // get none.
        super.bindItemViewHolder(holder, position);
        if (getItemViewType(position) == 64) {
            EarningSurpriseCard.EarningSurpriseItem itemData = (EarningSurpriseCard.EarningSurpriseItem) getItem(position);
            holder.getRootView().setOnClickListener(v -> openTickerDetail(itemData, v));
        }
    }

    private void openTickerDetail(EarningSurpriseCard.EarningSurpriseItem item, View view) {
        // The whole table's ticker list from getColumns is tracked, not only the tapped row,
        // before navigation starts.
        TrackUtils.track(getColumns(), sourceTag);
        JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(item.tickerTupleV5)));
    }

    public void bindTickerName(CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only item rows are bound on the fixed side; other fixed cells keep their inflated
        // content.
        if (viewType == 64) {
            EarningSurpriseCard.EarningSurpriseItem itemData = (EarningSurpriseCard.EarningSurpriseItem) getItem(position);
            TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(itemData.tickerTupleV5);
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_financial_perspective_performance_header_layout, parent);
        }
        if (viewType == 64) {
            return CommonViewHolder.create(context, R.layout.item_financial_perspective_performance_scroll_layout, parent);
        }

        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }


    public void bindItemData(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 64) {
            EarningSurpriseCard.EarningSurpriseItem itemData = (EarningSurpriseCard.EarningSurpriseItem) getItem(position);
            // The size interval is applied before any text is set, so each auto-resizing cell is
            // capped at the chosen maximum.
            int textInterval = accountService.getInterval();
            setTextSizes(holder, textInterval);

            holder.setText(R.id.tv_exceeded_expectations, NumberUtils.formatRatio(itemData.surpriseRatio,2));
            TickerPriceView tickerPriceView = holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(itemData.tickerTupleV5);
            // afterLast is formatted as a change ratio, and further down it is coloured by
            // ColorUtils.getChangeColor using its parsed numeric value.
            holder.setText(R.id.tv_after_last, NumberUtils.formatChangeRatio(itemData.afterLast));
            // The period joins year and quarter with one space. String.format writes a null field
            // as the text "null".
            holder.setText(R.id.tv_period, String.format("%s %s", itemData.year, itemData.quarter));
            holder.setText(R.id.tv_publishdate, DateUtils2.formatDate(itemData.releaseDate));
            holder.setText(R.id.tv_lasEps, NumberUtils.formatNumber((Object) itemData.eps));
            // Market value and volume go through formatLargeNumber, while PE, high and low use
            // formatNumber and amplitude uses formatPercent.
            holder.setText(R.id.tv_market_value, NumberUtils.formatLargeNumber(itemData.tickerTupleV5.getMarketValue()));
            TextView tvAfterLast = holder.findView(R.id.tv_after_last);
            tvAfterLast.setTextColor(ColorUtils.getChangeColor(context, StringUtils.parseDouble(itemData.afterLast)));
            holder.setText(R.id.tv_pe, NumberUtils.formatNumber((Object) itemData.tickerTupleV5.getPeTtm()));
            holder.setText(R.id.tv_high, NumberUtils.formatNumber((Object) itemData.tickerTupleV5.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatNumber((Object) itemData.tickerTupleV5.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatLargeNumber(itemData.tickerTupleV5.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) itemData.tickerTupleV5.getVibrateRatio()));
            TickerMicroTrendView microTrendView = holder.findView(R.id.tickerMicroTrendView);
            microTrendView.setTickerId(itemData.tickerTupleV5.getTickerId());

        } else if (itemViewType == 53) {
            // Header rows on the scroll side bind the sortable column headers.
            bindSortHeaders(holder);
        }
    }

    /**
     * textInterval indexes both size arrays, so it must lie within their bounds. The period cell
     * uses the small size and the other three cells use the price size, all in pixels.
     */
    public void setTextSizes(CommonViewHolder holder, int textInterval) {
        TalvidorAutoResizeTextView tvExpectations = holder.findView(R.id.tv_exceeded_expectations);
        TalvidorAutoResizeTextView tvAfterLast = holder.findView(R.id.tv_after_last);
        TalvidorAutoResizeTextView tvPeriod = holder.findView(R.id.tv_period);
        TalvidorAutoResizeTextView tvPublishdate = holder.findView(R.id.tv_publishdate);
        tvExpectations.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, helper.priceTextSizes[textInterval]);
        tvAfterLast.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, helper.priceTextSizes[textInterval]);
        tvPeriod.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, helper.smallTextSizes[textInterval]);
        tvPublishdate.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, helper.priceTextSizes[textInterval]);
    }

    @Override
    public List<TickerData> getColumns() {
        // Builds a new list with one TickerData per item row, in table order, skipping header
        // rows. An empty dataItems gives an empty list.
        List<TickerData> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(dataItems)) {
            return list;
        }
        for (CommonBaseMarketViewModel dataModel : dataItems) {
            if (dataModel instanceof EarningSurpriseCard.EarningSurpriseItem) {
                TickerData tickerData = new TickerData(((EarningSurpriseCard.EarningSurpriseItem) dataModel).tickerTupleV5);
                list.add(tickerData);
            }
        }
        return list;
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only header rows, type 53, report true here.
        return getItemViewType(position) == 53;
    }

    /**
     * The given field replaces sortKey. Any sortType other than 2 is stored exactly as passed.
     */
    public void setSortField(String sortField, int sortType) {
        this.sortKey = sortField;
        // sort type 2 is stored as -1, the default
        if (sortType==2){
            this.sortType = -1;
        }else {
            this.sortType = sortType;
        }
    }
}
