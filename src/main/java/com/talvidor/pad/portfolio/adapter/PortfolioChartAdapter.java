/*
 * Shows portfolio tickers as minute-chart cards in a grid followed by one footer. The count is
 * always the ticker count plus one, and the last position is the footer. updateItems replaces the
 * ticker list through either a DiffUtil pass or a full refresh. While attached, the adapter makes
 * the footer span the full grid width and keeps an observer that updates the footer's Hong Kong
 * flag through the holder saved when the footer was created. Subclasses decide through
 * isChartEnabled whether cards load their charts.
 */
package com.talvidor.pad.portfolio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.minute.TickerMinuteChartLayout;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.pad.portfolio.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioDiffCallback;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioFooterView;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioTickerItemListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PortfolioChartAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private final String tag = PortfolioChartAdapter.class.getSimpleName();
    private final int chartViewType = 0;
    public final int footerViewType = 1;
    private Context context;
    private final List<PortfolioTicker> items = new ArrayList<>();
    /**
     * Overwritten each time a footer holder is created; refreshFooter updates this one without a
     * rebind.
     */
    private CommonViewHolder footerHolder;
    private PortfolioTickerItemListener listener;

    public PortfolioChartAdapter(Context context) {
        this.context = context;
    }

    public void setListener(PortfolioTickerItemListener onChartItemListener) {
        this.listener = onChartItemListener;
    }

    public void updateItems(List<PortfolioTicker> newItems, boolean isUseDiffUtil) {
        // DiffUtil is used only when old tickers exist and the caller asks for it. An empty old
        // list or a false flag takes the notifyDataSetChanged path.
        if (!CollectionUtils.isEmpty(items) && isUseDiffUtil) {
            PortfolioDiffCallback portfolioDiffCallback = new PortfolioDiffCallback(items, newItems);
            // The diff callback is built on the live items list, so the diff is computed before
            // items is cleared. A null or empty newItems leaves items empty.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(portfolioDiffCallback, true);
            items.clear();
            if (!CollectionUtils.isEmpty(newItems)) {
                items.addAll(newItems);
            }
            diffResult.dispatchUpdatesTo(this);
        } else {
            items.clear();
            if (!CollectionUtils.isEmpty(newItems)) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.e(tag, "onCreateViewHolder");
        // Every view type other than chartViewType falls through to the footer layout.
        if (viewType == chartViewType) {
            return CommonViewHolder.create(context, R.layout.item_pad_portfolio_chart_layout, parent);
        }
        footerHolder = CommonViewHolder.create(context,
                com.talvidor.portfoliosmodule.R.layout.item_portfolio_horizontal_ticker_footer, parent);
        return footerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        Logger.e(tag, "onBindViewHolder position:" + position);
        if (holder.itemView instanceof TickerMinuteChartLayout) {
            PortfolioTicker ticker = items.get(position);
            Log.v(tag, "holder.itemView: " + holder.itemView.hashCode()
                    + " onBindViewHolder: position:" + position + "  symbol: " + ticker.getSymbol());
            ((TickerMinuteChartLayout) holder.itemView).loadPosition(ticker, isChartEnabled());
            // Looks up the holder's current position and ticker when the card is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // Drops taps on holders that are no longer laid out, or whose index lies past
                    // the current ticker list.
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION
                            && currentPosition < items.size()) {
                        listener.onItemClick(v, currentPosition, items.get(currentPosition));
                    }
                }
            });
        }
        if (holder.itemView instanceof PortfolioFooterView) {
            ((PortfolioFooterView) holder.itemView).setHasHK(hasHongKongItems());
        }
    }

    /**
     * Visible chart holders refresh their chart and hidden ones unregister their listeners;
     * holders of other views are ignored.
     */
    public void setHolderVisible(CommonViewHolder holder,boolean isVisible){
        Logger.e(tag,"setViewHolderVisible  : " + holder.getAdapterPosition() +"  isVisible :" + isVisible);
        if(holder.getRootView() instanceof TickerMinuteChartLayout){
            TickerMinuteChartLayout chartLayout = ((TickerMinuteChartLayout) holder.getRootView());
            if(isVisible){
                chartLayout.refreshChart();
            }else {
                chartLayout.unregisterListeners();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with four columns each chart card takes 1 span and the footer
                    // takes all 4.
                    return getItemViewType(position) == footerViewType ? ((GridLayoutManager) layoutManager).getSpanCount(): 1;
                }
            });
        }
        // Paired with the unregister in onDetachedFromRecyclerView, so the observer is registered
        // only while the adapter is attached.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }

    /**
     * Only whole-list changes, insertions and removals refresh the footer; item-range changes and
     * moves do not.
     */
    RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshFooter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshFooter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshFooter();
        }
    };

    private void refreshFooter() {
        if (footerHolder != null) {
            if (footerHolder.itemView instanceof PortfolioFooterView) {
                ((PortfolioFooterView) footerHolder.itemView).setHasHK(hasHongKongItems());
            }
        }
    }

    /**
     * Scans tickers in order and stops at the first Hong Kong exchange code; an empty list yields
     * false.
     */
    private boolean hasHongKongItems() {
        if (!CollectionUtils.isEmpty(items)) {
            for (PortfolioTicker ticker : items) {
                if (ExchangeUtils.isHongKongExchange(ticker.getExchangeCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 tickers the count is 4, so positions 0 to 2 are charts and position 3 is the
        // footer.
        return position < getItemCount() - 1 ? chartViewType : footerViewType;
    }

    public PortfolioTicker getItem(int position) {
        // Returns null for the footer position or any index past the tickers.
        return position < items.size() ? items.get(position) : null;
    }

    public abstract boolean isChartEnabled();
}
