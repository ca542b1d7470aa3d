/*
 * Table adapter for the topic detail screen. It splits each row into a fixed symbol column and a
 * horizontally scrolling column of quote data, and binds both by position. View type 53 is the
 * header row, 103 a ticker row, and emptyViewType a placeholder shown when there are no ticker
 * rows. The constructor sets the default sort and maps each header view id to a sort field name
 * for bindSortHeaders. getItemCount and getItemViewType together add the placeholder row. A tap on
 * either column records the current ticker list and opens that ticker's detail page.
 */
package com.talvidor.marketmodule.list.view.topic.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MarketTopicDetailAdapter extends MarketTableAdapter {

    /**
     * The fixed symbol column and the scrolling data column bind by position; the casts hold
     * because both create methods return a CommonViewHolder.
     */
    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindScrollRow((CommonViewHolder) viewHolder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder viewHolder, int position) {
        bindTickerItem((CommonViewHolder) viewHolder, position);
    }

    /**
     * Sentinel type for the placeholder row; it differs from the 53 and 103 used elsewhere in this
     * adapter.
     */
    private final int emptyViewType = -1001;

    public MarketTopicDetailAdapter(Context context) {
        super(context);
        // Default sort is ChangeRatio with sortType -1. Each header view id below is tied to the
        // field name used when that header is sorted.
        sortKey = "ChangeRatio";
        sortType = -1;
        sortKeyMap.put(R.id.tv_header_change_ratio, "ChangeRatio");
        sortKeyMap.put(R.id.tv_price, "Close");
        sortKeyMap.put(R.id.tv_market_value, "MarketValue");
        sortKeyMap.put(R.id.tv_ttm, "PeTtm");
        sortKeyMap.put(R.id.header_high, "High");
        sortKeyMap.put(R.id.header_low, "Low");
        sortKeyMap.put(R.id.header_volume, "Volume");
        sortKeyMap.put(R.id.header_amplitude, "VibrateRatio");
    }

    public void setTopicItems(List<CommonBaseMarketViewModel> items) {
        setItems(items);
    }

    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only the placeholder gets its own layout here; every other type uses the base holder.
        if (viewType == emptyViewType) {
            return TableViewHolder.inflate3(context, R.layout.item_pad_topic_empty, parent);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The placeholder has no backing item (position 0 with no data, or position 1 when only
        // the header exists), so base binding is skipped for it.
        if (viewType != emptyViewType) {
            super.bindItemViewHolder(holder, position);
        }
    }

    @Override
    protected List<TickerData> getColumns() {
        // Builds a new list on each call, in row order, from ticker rows only; the header row is
        // left out.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataItems)) {
            for (CommonBaseMarketViewModel item : dataItems) {
                if (item instanceof MarketTopicDetail.TickerItem) {
                    columns.add(new TickerData(((MarketTopicDetail.TickerItem) item).ticker));
                }
            }
        }
        return columns;
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Fixed column: 53 gets the header symbol cell, 103 a ticker symbol cell, and anything
        // else the common default layout.
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent);
        } else if (viewType == 103) {
            return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    public void bindTickerItem(CommonViewHolder holder, int pos) {
        // Only ticker rows are bound. The header's fixed cell is left as inflated.
        if (getItemViewType(pos) == 103) {
            MarketTopicDetail.TickerItem item = (MarketTopicDetail.TickerItem) getItem(pos);

            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(item.ticker);

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the current ticker list under sourceTag, then navigates to the tapped
                    // ticker.
                    TrackUtils.saveTickerList(getColumns(), sourceTag);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.ticker)));
                }
            });
        }
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 53) {
            return CommonViewHolder.create(context, R.layout.item_talvidor_topic_scroll_header_layout, parent);
        } else if (viewType == 103) {
            return CommonViewHolder.create(context, R.layout.item_topic_details_scroll_item_layout, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    /**
     * Binds the scrolling half of a row at the same position as bindTickerItem, so both halves
     * show the same item.
     */
    public void bindScrollRow(CommonViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        if (viewType == 103) {
            MarketTopicDetail.TickerItem item = (MarketTopicDetail.TickerItem) getItem(pos);

            TickerMicroTrendView tickerMicroTrendView = (TickerMicroTrendView) holder.findView(R.id.tickerMicroTrendView);
            tickerMicroTrendView.setTickerId(item.ticker.getTickerId());

            holder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(item.ticker.getMarketValue()));
            holder.setText(R.id.tv_ttm, NumberUtils.formatDecimal((Object) item.ticker.getPeTtm()));

            TalvidorTextView tvLastPrice = (TalvidorTextView) holder.findView(R.id.tv_last_price);
            tvLastPrice.setBold(true);

            LinearLayout stockChangeLayout = (LinearLayout) holder.findView(R.id.stock_change_layout);
            TalvidorTextView pChangePencent = (TalvidorTextView) holder.findView(R.id.stock_increase_percentage_text);
            TalvidorTextView pChangeText = (TalvidorTextView) holder.findView(R.id.stock_increase_text);
            LinearLayout compensateLayout = (LinearLayout) holder.findView(R.id.compensation_factor_ratio_layout);
            TalvidorTextView compensateTip = (TalvidorTextView) holder.findView(R.id.compensation_factor_ratio_label);
            TalvidorTextView compensateFactor = (TalvidorTextView) holder.findView(R.id.compensation_factor_ratio);
            TalvidorTextView stockStatus = (TalvidorTextView) holder.findView(R.id.stock_status);

            //盘前盘后与常规交易的涨跌方向
            int pTradeStatus = ColorUtils.getChangeType(item.ticker.getpChRatio(), item.ticker.getpChange());
            // Direction of the regular-session move, used for the main percent and change texts.
            int tradeStatus = ColorUtils.getChangeType(item.ticker.getChangeRatio(), item.ticker.getChange());

            // The change amount uses the same color as the percent, at 88% alpha.
            pChangePencent.setTextColor(ColorUtils.getChangeColor(context, tradeStatus));
            pChangeText.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, ColorUtils.getChangeColor(context, tradeStatus)));
            // When pTradeStatus is 0 the compensation texts use the theme attribute nc302 at 88%
            // alpha instead of a change color.
            if (pTradeStatus == 0) {
                compensateTip.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc302, 0.88f));
                compensateFactor.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc302, 0.88f));
            } else {
                compensateTip.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, ColorUtils.getChangeColor(context, pTradeStatus)));
                compensateFactor.setTextColor(ThemeUtils.applyAlphaRatio(0.88f, ColorUtils.getChangeColor(context, pTradeStatus)));
            }

            String percentString = NumberUtils.formatChangeRatio(item.ticker.getChangeRatio());
            String changeString = NumberUtils.formatChange(item.ticker.getChange());
            String priceString = NumberUtils.formatPrice((Object) item.ticker.getClose(), "--");

            pChangePencent.setText(percentString);
            pChangeText.setText(changeString);
            tvLastPrice.setText(priceString);

            // A non-empty status tag replaces the whole change layout with the status text.
            int stock_trade_status = ColorUtils.getChangeStatusType(item.ticker);
            String stockStatusString = ColorUtils.getChangeStatusTag(context, stock_trade_status);
            if (!CollectionUtils.isEmpty(stockStatusString)) {
                // Visibility is set both ways on every bind because holders are recycled, so each
                // row must undo the previous row's state.
                stockChangeLayout.setVisibility(View.GONE);
                stockStatus.setVisibility(View.VISIBLE);
                stockStatus.setText(stockStatusString);
            } else {
                stockStatus.setVisibility(View.GONE);
                stockChangeLayout.setVisibility(View.VISIBLE);
                //如果是盘前或是盘后，显示盘后或盘前涨跌，不显示正常状态下的涨跌
                if ((stock_trade_status == 5 || stock_trade_status == 4) && !CollectionUtils.isEmpty(item.ticker.getpChRatio())) {
                    // Status 4 uses label 1020 and status 5 uses label 1021. Each label is
                    // followed by ": " and the formatted pChRatio, and the regular change amount
                    // is hidden meanwhile.
                    compensateLayout.setVisibility(View.VISIBLE);
                    pChangeText.setVisibility(View.GONE);
                    if (stock_trade_status == 4) {
                        compensateTip.setText(String.format("%s: ", context.getString(R.string.GGXQ_SY_Chart_241_1020)));
                    } else {
                        compensateTip.setText(String.format("%s: ", context.getString(R.string.GGXQ_SY_Chart_241_1021)));
                    }
                    compensateFactor.setText(NumberUtils.formatChangeRatio(item.ticker.getpChRatio()));
                } else {
                    compensateLayout.setVisibility(View.GONE);
                    pChangeText.setVisibility(View.VISIBLE);
                }
            }

            // High, low and volume get their decimal or big-number formatting, and the amplitude
            // is shown as a percent.
            holder.setText(R.id.tv_high, NumberUtils.formatDecimal((Object) item.ticker.getHigh()));
            holder.setText(R.id.tv_low, NumberUtils.formatDecimal((Object) item.ticker.getLow()));
            holder.setText(R.id.tv_volume, NumberUtils.formatBigNumber(item.ticker.getVolume()));
            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) item.ticker.getVibrateRatio()));

            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.saveTickerList(getColumns(), sourceTag);
                    // Same action as the fixed column, but this jump is not given the clicked
                    // view.
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(item.ticker)));
                }
            });
        } else if (viewType == 53) {
            // The header row's scrolling half binds the sortable column headers.
            bindSortHeaders(holder);
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        int viewType = getItemViewType(position);
        // True only for header rows (type 53).
        return viewType == 53;
    }

    @Override
    public int getItemCount() {
        // Row counts: no data gives 1 (placeholder), a lone header gives 2 (header plus
        // placeholder), and otherwise the size is used. For example, a header plus 20 tickers
        // gives 21.
        if (CollectionUtils.isEmpty(dataItems)) {//空数据的一行
            return 1;
        } else if (dataItems.size() == 1) {//只有header，再加一行空数据
            return 2;
        } else {
            return dataItems.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount. With no data, every position is the placeholder. With only a
        // header, position 1 is the placeholder and position 0 falls through to the base type.
        if (CollectionUtils.isEmpty(dataItems)) {
            return emptyViewType;
        } else if (dataItems.size() == 1 && position == 1) {
            return emptyViewType;
        }
        return super.getItemViewType(position);
    }
}
