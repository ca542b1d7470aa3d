/*
 * Keeps a flat list of fund positions in step with one shared horizontal scroll offset, so that
 * every row's scrollable column strip sits at the same position. When one row scrolls, onScrolled
 * stores the new offset and setScrollOffset posts it to every live holder tracked in holders.
 * Holders are added in onItemViewHolderCreated, get the offset after their first layout, and get
 * it again in convert when a recycled row is out of step. replaceItems swaps the data and picks
 * either an in-place range rebind or a full refresh. Tapping a position row opens its detail
 * screen, and tapping the filter-all row calls clickListener.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.broker.wbhk.fund.position.FundPositionDetailActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TableHeaderHost;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PositionChildAdapter extends BaseMultiItemQuickAdapter<PositionItem, BaseViewHolder> implements HorizontalScrollListener,
        TableHeaderHost {
    /**
     * Needed to open the detail screen; while it is null, taps on position rows do nothing.
     */
    private AccountInfo accountInfo;
    /**
     * Last horizontal offset reported by any row; every row is brought back to this value.
     */
    private int scrollOffset = 0;
    private HorizontalScrollListener scrollListener;
    protected BasePositionAdapter.OnPositionClickListener clickListener;

    private static final int VIEW_ITEM = 2;
    private static final int FILTER_ALL = 5;

    /**
     * Weak references let recycled or dropped holders be collected; cleared entries are pruned in
     * setScrollOffset.
     */
    private final List<WeakReference<BaseViewHolder>> holders = new ArrayList<>();

    /**
     * Set only when the RecyclerView uses a LinearLayoutManager; replaceItems falls back to a full
     * refresh while it is null.
     */
    private LinearLayoutManager layoutManager;

    public PositionChildAdapter() {
        int resId;
        // The pad layout is picked only when the legacy flag is on and the screen is wider than it
        // is tall, and only once at construction, so rotating later does not switch layouts.
        if (BaseApplication.instance.isCnLegacy() && DisplayKt.screenWidth() > DisplayKt.screenHeight()) {
            resId = R.layout.item_assets_fund_position_list_child_layout_pad;
        } else {
            resId = R.layout.item_assets_fund_position_list_child_layout;
        }
        addItemType(VIEW_ITEM, resId);
        addItemType(FILTER_ALL, R.layout.item_filter_all_tips);
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        return BaseApplication.instance.isCnLegacy();
    }

    public void setScrollListener(HorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrolled(TradeCustomHorizontalScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // If another row reports the offset pushed to it here, scrollX already equals
        // scrollOffset, so it is not broadcast again.
        if (scrollX != scrollOffset) {
            setScrollOffset(scrollX);
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        }
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        if (!CollectionUtils.isEmpty(holders)) {
            // Walking backwards lets cleared references be removed without skipping the next
            // entry.
            for (int i = holders.size() - 1; i >= 0; i--) {
                WeakReference<BaseViewHolder> weakReference = holders.get(i);
                BaseViewHolder holder = weakReference.get();
                if (holder == null) {
                    holders.remove(i);
                    continue;
                }
                View scrollLayout = holder.findView(R.id.scroll_layout);
                if (scrollLayout instanceof TradeCustomHorizontalScrollView) {
                    // Posting delays the change until after pending layout, and the lambda reads
                    // scrollOffset when it runs, so the most recent value wins.
                    holder.itemView.post(() -> setViewScrollX(scrollLayout));
                }
            }
        }
    }

    private void setViewScrollX(View view) {
        view.setScrollX(scrollOffset);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layoutManager;
        }
    }

    /**
     * Rebinds the rows in place, visible and cached alike, when both the old and new lists are
     * non-empty and the item count is unchanged. For example, with 8 rows that is
     * notifyItemRangeChanged(0, 8). Any other case falls back to a full notifyDataSetChanged.
     */
    public void replaceItems(List<PositionItem> positions) {
        // Worked out before the clear, so it describes the old list; changing from an empty list
        // to a non-empty one, or the reverse, always takes the full-refresh path.
        final boolean isRefresh = layoutManager != null
                && !CollectionUtils.isEmpty(getData())
                && !CollectionUtils.isEmpty(positions);
        // Count before the swap, compared with the new count to decide whether a range rebind is
        // possible.
        final int originCount = getItemCount();
        getData().clear();
        if (!CollectionUtils.isEmpty(positions)) {
            getData().addAll(positions);
        }
        if (isRefresh && originCount == getItemCount()) {
            if (layoutManager == null) {
                notifyDataSetChanged();
                return;
            }
            notifyItemRangeChanged(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        super.onItemViewHolderCreated(holder, viewType);
        // Filter-all rows have no scroll_layout, so only scrollable rows get the listener and are
        // tracked.
        TradeCustomHorizontalScrollView scrollView = holder.getViewOrNull(R.id.scroll_layout);
        if (scrollView != null) {
            scrollView.setScrollViewListener(this);
            // Applies the shared offset once the new row has been laid out, then removes itself so
            // later layouts do not reset the row's scroll.
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollView.removeOnLayoutChangeListener(this);
                    scrollView.setScrollX(scrollOffset);
                }
            });
            holders.add(new WeakReference<>(holder));
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PositionItem item) {
        // The filter-all row only needs its click wired; it has none of the position fields.
        if (item.viewType == FILTER_ALL) {
            holder.itemView.setOnClickListener(this::onFilterAllClick);
            return;
        }
        TradeCustomHorizontalScrollView scrollView = holder.findView(R.id.scroll_layout);
        // A recycled row can still hold the offset it had before, so it is corrected after the
        // current pass.
        if (scrollView.getScrollX() != scrollOffset) {
            scrollView.post(() -> restoreScroll(scrollView));
        }
        holder.setText(R.id.symbol, item.tickerName);
        // Values above 1,000,000 use the big-number format; for example "2500000" uses
        // formatBigNumber, while "999999.5" or a non-numeric value gets two decimals.
        if (NumberUtils.isNumber(item.getMarketValue()) && NumberUtils.toBigDecimal(item.getMarketValue()).compareTo(new BigDecimal(1000000)) > 0) {
            holder.setText(R.id.label1, NumberUtils.formatBigNumber(item.getMarketValue()));
        } else {
            holder.setText(R.id.label1, NumberUtils.formatNumber(item.getMarketValue(), 2));
        }

        TalvidorAutoResizeTextView unrealizedProfitLossView = holder.findView(R.id.label2);
        // The threshold argument is 1,000,000, computed as a long.
        TradeHelper.setAmountText(unrealizedProfitLossView, item.getUnrealizedProfitLoss(), 2, 100000 * 10L, false);
        unrealizedProfitLossView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        if (NumberUtils.isNumber(item.getUnrealizedProfitLoss())) {
            // compareTo gives a negative, zero or positive sign, which picks the gain or loss
            // colour; non-numeric values get the zero-change colour.
            int value = NumberUtils.toBigDecimal(item.getUnrealizedProfitLoss()).compareTo(BigDecimal.ZERO);
            unrealizedProfitLossView.setTextColor(ColorUtils.getChangeColor(getContext(), value));
        } else {
            unrealizedProfitLossView.setTextColor(ColorUtils.getChangeColor(getContext(), 0));
        }

        TalvidorAutoResizeTextView yesterdayProfitLossView = holder.findView(R.id.label3);
        // Formatted like unrealized P&L but given no change colour here.
        TradeHelper.setAmountText(yesterdayProfitLossView, item.getYesterdayProfitLoss(), 2, 100000 * 10L, false);
        yesterdayProfitLossView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onFilterAllClick(View v) {
        if (clickListener != null) {
            clickListener.onFilterAllClick();
        }
    }

    private void restoreScroll(TradeCustomHorizontalScrollView scrollView) {
        scrollView.setScrollX(scrollOffset);
    }

    /**
     * Ignores clickListener and starts the detail screen directly, only when both the account and
     * the ticker id are present.
     */
    private void onItemClick(PositionItem item, View v) {
        if (accountInfo != null && item.tickerId != null) {
            FundPositionDetailActivityLauncher.startActivity(getContext(), item.tickerId, accountInfo);
        }
    }

    public void setClickListener(BasePositionAdapter.OnPositionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
