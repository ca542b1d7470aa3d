/*
 * Binds a list of PositionItem rows to ticker, market tip, financial report, turnover rate and IPO
 * layouts, picking the layout from each row's viewType. Every bound root view is handed its row
 * through ItemView.setData. For the ticker-style views, a click first records the whole list's
 * tickers with the source tag through TrackUtils, then opens the row's jumpUrl. The list is held
 * by reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.talvidor.marketmodule.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.position.view.ItemCommonTickerCleanView;
import com.talvidor.commonmodule.position.view.ItemCommonTickerNormalView;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ItemTickerFinancialReportView;
import com.talvidor.marketmodule.list.view.ItemTickerIpoView;
import com.talvidor.marketmodule.list.view.ItemTickerTurnoverRateView;
import com.talvidor.marketmodule.list.view.hk.ItemMarketHKTipView;
import com.talvidor.marketmodule.list.viewmodel.EarningsTickerViewModel;
import com.talvidor.marketmodule.list.viewmodel.TurnoverRateViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TickerListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    private String sourceTag;
    private List<PositionItem> items;

    public TickerListAdapter(Context context, String sourceTag, List<PositionItem> items) {
        this.context = context;
        this.sourceTag = sourceTag;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A null row maps to type 2000, which gets the default layout.
        PositionItem item = items.get(position);
        return item == null ? 2000 : item.viewType;
    }

    @Override
    @NotNull
    public CommonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.item_market_tickertuple_common, parent);
        } else if (viewType == 2) {
            return CommonViewHolder.create(context, R.layout.item_market_tickertuple_clean, parent);
        } else if (viewType == 5) {
            return CommonViewHolder.create(context, R.layout.item_market_hk_tip, parent);
        } else if (viewType == 6) {
            return CommonViewHolder.create(context, R.layout.item_market_ticker_financial_report, parent);
        } else if (viewType == 7) {
            return CommonViewHolder.create(context, R.layout.item_market_ticker_financial_report_tab, parent);
        } else if (viewType == 8) {
            return CommonViewHolder.create(context, R.layout.item_market_ticker_turnover_rate, parent);
        } else if (viewType == 12) {
            return CommonViewHolder.create(context, R.layout.item_market_ticker_ipo, parent);
        } else {
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull CommonViewHolder holder, int position) {
        // The root view is cast to ItemView, so every layout created above must have an ItemView
        // root.
        PositionItem item = items.get(position);
        ((ItemView) holder.getRootView()).setData(item);
        if (holder.itemView instanceof ItemCommonTickerNormalView ||
                holder.itemView instanceof ItemCommonTickerCleanView ||
                holder.itemView instanceof ItemTickerFinancialReportView ||
                holder.itemView instanceof ItemTickerTurnoverRateView ||
                holder.itemView instanceof ItemTickerIpoView) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ticker list is collected at click time, so it reflects the rows present
                    // when tapped, not when bound.
                    TrackUtils.setTickerList(collectTickers(), sourceTag);
                    JumpRouter.jump(context, item.jumpUrl);
                }
            });
        }
        // The HK tip view gets its fixed message string each time it is bound.
        if (holder.getRootView() instanceof ItemMarketHKTipView) {
            ((ItemMarketHKTipView) holder.getRootView()).setTvHkInfo(R.string.ZX_SY_ZXLB_111_1031);
        }
    }


    /**
     * Gathers the tickerEntry of every ticker, earnings and turnover-rate row in list order and
     * skips rows whose entry is null; the continue statements keep each row to at most one entry.
     * Example: rows [ticker A, tip, turnover B with a null entry, earnings C] give [A, C].
     */
    private List<TickerData> collectTickers() {
        List<TickerData> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (PositionItem it : items) {
                if (it instanceof TickerItemData) {
                    TickerItemData ticker = (TickerItemData) it;
                    if (ticker.tickerEntry != null) {
                        result.add(ticker.tickerEntry);
                        continue;
                    }
                }
                if (it instanceof EarningsTickerViewModel) {
                    EarningsTickerViewModel ticker = (EarningsTickerViewModel) it;
                    if (ticker.tickerEntry != null) {
                        result.add(ticker.tickerEntry);
                        continue;
                    }
                }
                if (it instanceof TurnoverRateViewModel) {
                    TurnoverRateViewModel ticker = (TurnoverRateViewModel) it;
                    if (ticker.tickerEntry != null) {
                        result.add(ticker.tickerEntry);
                    }
                }
            }
        }
        return result;
    }


    @Override
    public void onViewRecycled(@NonNull CommonViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the shown price on the two ticker views as they are recycled, before they are
        // bound to another row.
        if (holder.getRootView() instanceof ItemCommonTickerNormalView) {
            ((ItemCommonTickerNormalView) holder.getRootView()).clearPrice();
        }
        if (holder.getRootView() instanceof ItemCommonTickerCleanView) {
            ((ItemCommonTickerCleanView) holder.getRootView()).clearPrice();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
