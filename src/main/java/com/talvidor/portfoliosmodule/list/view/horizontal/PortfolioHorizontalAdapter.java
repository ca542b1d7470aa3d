/*
 * Shows a portfolio's tickers as RecyclerView rows, followed by an optional "add symbol" row (view
 * type 20) and a footer row. Each ticker row holds its own horizontal scroll view. The adapter
 * keeps one shared offset in scrollX and pushes it to every live ticker row through weak
 * references, so all rows scroll together. setTickers replaces the list, either through a DiffUtil
 * diff or a full refresh. While the adapter is attached, a data observer keeps the footer's Hong
 * Kong flag in step with the list. Taps and long presses go to a PortfolioTickerItemListener when
 * one is set, and otherwise to routes built by PortfolioUtils.
 */
package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioDiffCallback;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class PortfolioHorizontalAdapter extends RecyclerView.Adapter<CommonViewHolder> implements CustomHorizontalScrollView.OnHorizontalScrollListener {
    private final int TICKER_VIEW_TYPE = 0;
    private final int FOOTER_VIEW_TYPE = 1;
    /**
     * The only data source. Adapter positions 0 to size-1 map one-to-one onto this list. The list
     * object is never replaced, only cleared and refilled in setTickers.
     */
    private final List<PortfolioTicker> tickers = new ArrayList<>();
    private Context context;
    private PortfolioTickerItemListener itemListener;
    /**
     * Shared horizontal offset for every ticker row. onScroll sets it from any row, and setScrollX
     * sets it from outside. It is applied to rows on layout, on bind and in setScrollX.
     */
    private int scrollX;
    private CustomHorizontalScrollView.OnHorizontalScrollListener scrollListener;
    /**
     * One weak reference for each ticker holder ever created. Entries whose holder has been
     * collected are pruned in setScrollX.
     */
    private List<WeakReference<CommonViewHolder>> holders = new ArrayList<>();
    /**
     * Passed to PortfolioService for the locked and special checks. The value -1 is also treated
     * as special.
     */
    private int portfolioType;
    private PortfolioService portfolioService;
    private boolean hidePreChangeRatio = false;
    private LinearLayoutManager layoutManager;
    /**
     * Always the most recently created footer holder; each new footer overwrites it. updateFooter
     * writes only to this one.
     */
    private CommonViewHolder footerViewHolder;
    private boolean hideAddTicker = false;

    public PortfolioHorizontalAdapter(Context context) {
        this.context = context;
        // Looked up once here. Every locked or special check dereferences it, so the registry must
        // supply the service.
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    public void setScrollListener(CustomHorizontalScrollView.OnHorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setItemListener(PortfolioTickerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setPortfolioType(int portfolioType) {
        this.portfolioType = portfolioType;
    }

    public void setHideAddTicker(boolean hideAddTicker) {
        this.hideAddTicker = hideAddTicker;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Any view type other than 0 or 20 falls through to the footer branch.
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TICKER_VIEW_TYPE) {
            final CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_portfolio_horizontal_ticker, parent);
            if (holder.itemView instanceof PortfolioHorizontalTickerView) {
                ((PortfolioHorizontalTickerView) holder.itemView).setOnScrollListener(this);
                // Reapplies the shared offset after every layout of the row, not only after a
                // bind.
                holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ((PortfolioHorizontalTickerView) holder.itemView).setHsvScrollX(scrollX);
                    }
                });
            }
            // Only ticker holders are tracked, because only they carry a horizontal scroll view.
            holders.add(new WeakReference<>(holder));
            return holder;
        } else if (viewType == 20) {
            return CommonViewHolder.create(context, R.layout.item_portfolio_add_ticker, parent);
        } else {
            footerViewHolder = CommonViewHolder.create(context, R.layout.item_portfolio_horizontal_ticker_footer, parent);
            return footerViewHolder;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only for a LinearLayoutManager. Without one, getFirstVisiblePosition returns 0.
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        // The observer is registered on attach and removed on detach, so footer updates happen
        // only while the adapter is attached.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }

    /**
     * Item range changes and moves are not overridden. Those notifications therefore leave the
     * footer as it is, while inserts, removals and full changes refresh it.
     */
    RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateFooter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateFooter();
        }
    };

    /**
     * Does nothing before a footer has been created, or when the footer's view is not a
     * PortfolioFooterView.
     */
    private void updateFooter() {
        if (footerViewHolder != null && footerViewHolder.itemView instanceof PortfolioFooterView) {
            ((PortfolioFooterView) footerViewHolder.itemView).setHasHK(hasHkTicker());
        }
    }

    /**
     * Returns true at the first ticker on a Hong Kong exchange. An empty list gives false.
     */
    private boolean hasHkTicker() {
        if (CollectionUtils.isEmpty(tickers)) return false;
        for (PortfolioTicker ticker : tickers) {
            if (ExchangeUtils.isHongKongExchange(ticker.getExchangeCode())) {
                return true;
            }
        }
        return false;
    }

    public void bindItem(CommonViewHolder holder, int position) {
        if (getItemViewType(position) == 20) {
            holder.findView(R.id.ll_add_symbol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the login check fails, the click does nothing more. Otherwise the
                    // legacy CN build opens the search pad activity, and any other build routes to
                    // the search screen.
                    if (!AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) return;
                    if (com.talvidor.core.framework.BaseApplication.instance.isCnLegacy()) {
                        GlobalSearchPadActivity.start(context);
                    } else {
                        JumpRouter.jump(context, ActionCollection.searchRoute());
                    }
                }
            });
        } else {
            if (holder.itemView instanceof PortfolioHorizontalTickerView) {
                // The raw position indexes the tickers directly. This is valid because ticker rows
                // occupy positions 0 to size-1.
                final PortfolioTicker ticker = tickers.get(position);
                ((PortfolioHorizontalTickerView) holder.itemView).setHidePreChangeRatio(hidePreChangeRatio);
                ((PortfolioHorizontalTickerView) holder.itemView).setData(ticker);
                ((PortfolioHorizontalTickerView) holder.itemView).setOnItemLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // In a locked portfolio the long press returns false and is not consumed.
                        if (isPortfolioLocked()) return false;
                        if (itemListener == null) {
                            // The position is relative to the first visible row. For example, bind
                            // position 7 with first visible 4 gives 3. The position is the one
                            // captured at bind time.
                            JumpRouter.jump(context, PortfolioUtils.buildPortfolioOrderUrl(ticker, position - getFirstVisiblePosition()));
                            return true;
                        } else {
                            return itemListener.onItemLongClick(v, position - getFirstVisiblePosition(), ticker);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener == null) {
                            // A repeated tap in quick succession is ignored. An option ticker opens
                            // the portfolio URL instead of the detail URL, and is always tracked.
                            if (DensityUtils.isFastClick()) return;
                            if (!ticker.isOption()) {
                                TickerData tickerData = new TickerData(ticker);
                                if (tickerData.tickerKey != null) {
                                    if (!tickerData.tickerKey.isEODTicker()) {
                                        // Tracks every non-option ticker in the list, not only the
                                        // tapped one.
                                        TrackUtils.trackTickers(getTickerKeys(), "");
                                    }
                                }
                                // The order type is derived from the ticker's portfolio id.
                                JumpRouter.jump(v, context, PortfolioUtils.buildPortfolioDetailUrl(ticker, PortfolioUtils.getOrderType(ticker.getPortfolioId(), true)));
                            } else {
                                TrackUtils.trackTickers(getTickerKeys(), "");
                                JumpRouter.jump(v, context, PortfolioUtils.buildPortfolioUrl(ticker, PortfolioUtils.getOrderType(ticker.getPortfolioId(), true)));
                            }
                        } else {
                            // The listener receives the absolute adapter position, unlike the long
                            // press, which receives a position relative to the first visible row.
                            itemListener.onItemClick(v, position, ticker);
                        }
                    }
                });
                // Posted to the view's message queue, so it runs after this bind has finished.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((PortfolioHorizontalTickerView) holder.itemView).setHsvScrollX(scrollX);
                    }
                });
            }
            // The footer also refreshes its Hong Kong flag on every bind, in addition to the
            // observer path.
            if (holder.itemView instanceof PortfolioFooterView) {
                ((PortfolioFooterView) holder.itemView).setHasHK(hasHkTicker());
            }
        }
    }

    // View type 20 is the "add symbol" row placed between the tickers and the footer.
    @Override
    public int getItemViewType(int position) {
        // With the add row hidden, 3 tickers give positions 0 to 2 as tickers and 3 as the footer.
        // Otherwise 3 is the add row and 4 is the footer. This must agree with getItemCount.
        if (isAddTickerHidden() || hideAddTicker) {
            if (position == tickers.size()) {
                return FOOTER_VIEW_TYPE;
            } else {
                return TICKER_VIEW_TYPE;
            }
        }
        if (position == tickers.size()) {
            return 20;
        } else if (position == tickers.size() + 1) {
            return FOOTER_VIEW_TYPE;
        }
        return TICKER_VIEW_TYPE;
    }

    public void setScrollX(int x) {
        this.scrollX = x;
        // Iterates backwards so that removing a cleared reference does not skip the next entry.
        // The external scrollListener is not notified here.
        for (int i = holders.size() - 1; i >= 0; i--) {
            CommonViewHolder holder = holders.get(i).get();
            if (holder == null) {
                holders.remove(i);
                continue;
            }
            if (holder.itemView instanceof PortfolioHorizontalTickerView) {
                final PortfolioHorizontalTickerView tickerView = (PortfolioHorizontalTickerView) holder.itemView;
                tickerView.post(new Runnable() {
                    @Override
                    public void run() {
                        tickerView.setHsvScrollX(scrollX);
                    }
                });
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull CommonViewHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Releases the ticker view's resources when its holder is recycled.
     */
    public void recycleHolder(CommonViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof PortfolioHorizontalTickerView) {
            ((PortfolioHorizontalTickerView) holder.itemView).release();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, plus one more for the add row when it is shown. An empty
        // list therefore still has 1 or 2 rows.
        if (isAddTickerHidden() || hideAddTicker) {
            return tickers.size() + 1;
        }
        return tickers.size() + 2;
    }

    private boolean isPortfolioLocked() {
        return portfolioService.isLocked(portfolioType);
    }

    private boolean isAddTickerHidden() {
        return isPortfolioLocked() || isSpecialPortfolio();
    }

    private boolean isSpecialPortfolio() {
        return portfolioService.isSpecialType(portfolioType) || portfolioType == -1;
    }

    public void setTickers(List<PortfolioTicker> tickers, boolean showPreChangeRatio, boolean needAnim) {
        // Stored only; rows pick it up on their next bind.
        hidePreChangeRatio = !showPreChangeRatio;
        // Diffs only when the current list is non-empty and animation is requested. The diff must
        // be computed before the old list is cleared, and dispatched after the new list is in
        // place.
        if (!CollectionUtils.isEmpty(this.tickers) && needAnim) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PortfolioDiffCallback(this.tickers, tickers), true);
            this.tickers.clear();
            if (!CollectionUtils.isEmpty(tickers)) {
                this.tickers.addAll(tickers);
            }
            diffResult.dispatchUpdatesTo(this);
        } else {
            this.tickers.clear();
            if (!CollectionUtils.isEmpty(tickers)) {
                this.tickers.addAll(tickers);
            }
            notifyDataSetChanged();
        }
    }

    private List<TickerData> getTickerKeys() {
        List<TickerData> tickerKeys = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tickers)) {
            for (PortfolioTicker ticker : tickers) {
                // Option tickers are excluded.
                if (!ticker.isOption()) {
                    tickerKeys.add(new TickerData(ticker));
                }
            }
        }
        return tickerKeys;
    }

    @Override
    public void onScroll(CustomHorizontalScrollView view, int x, int y, int oldX, int oldY) {
        // Forwards only a changed offset, so repeated reports of the current scrollX are dropped.
        if (x != scrollX) {
            this.scrollX = x;
            if (scrollListener != null) scrollListener.onScroll(view, x, y, oldX, oldY);
        }
    }

    /**
     * findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is visible.
     */
    private int getFirstVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }
}
