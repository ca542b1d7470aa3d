/*
 * Lists a portfolio's tickers followed by extra rows. A locked list or a region portfolio gets
 * only a footer; any other list gets an add-ticker row and then the footer. Each ticker row uses
 * one of two layouts, picked from the preference code. A change to preference key 10 rebuilds the
 * whole list, and that listener follows both the adapter's attachment and the RecyclerView's
 * window attachment. A data observer registered while attached keeps the footer's Hong Kong flag
 * in step with the tickers. Tapping a ticker opens its detail page, and long presses on an
 * unlocked list are reported with the ticker and its on-screen position. setListType has to run
 * before counting or binding, because both read the portfolio it looks up.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.guide.manager.GuideManager2;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioFooterView;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioTickerWithMicroTrendItemView;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioTickerWithoutMicroTrendItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * portfolio列表adapter
 */
public class PortfolioTickerAdapter extends RecyclerView.Adapter implements PreferenceService.PreferenceChangeListener {
    private static final int ITEM_VIEW_TYPE_SHOW_MICRO_TREND = 1;
    private static final int ITEM_VIEW_TYPE_HIDE_MICRO_TREND = 2;
    private static final int ITEM_VIEW_TYPE_FOOTER = 9;
    private static final int ITEM_VIEW_TYPE_ADD = 20;
    protected RecyclerView recyclerView;
    /**
     * Passed to micro trend rows on bind; the other row types ignore it.
     */
    protected boolean editMode = false;
    private Context context;
    /**
     * Held by reference, so the caller's changes show after a notify call. getItemCount adds one
     * or two rows beyond its size.
     */
    private List<PortfolioTicker> items;
    private PortfolioTickerWithMicroTrendItemView.ShowModeChangeListener showModeListener;
    /**
     * Most recently created footer holder, kept so refreshFooter can update it without a rebind.
     */
    private CommonViewHolder footerHolder;
    private OnItemLongClickListener listener;
    private LinearLayoutManager layoutManager;
    private PreferenceService preferenceService;
    private PortfolioService portfolioService;
    private int listType;
    /**
     * Set only by setListType. isRegionPortfolio reads it with no null check, so it has to be set
     * before the list is counted.
     */
    private PortfolioInfo portfolio;

    /**
     * Only full changes, inserts and removals refresh the footer. Item range changes and moves are
     * not observed.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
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

    /**
     * The display mode listener is held only while the list is on a window, so a closed screen's
     * adapter is let go and a list shown again listens again.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            preferenceService.addListener(10, PortfolioTickerAdapter.this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            preferenceService.removeListener(10, PortfolioTickerAdapter.this);
        }
    };

    public PortfolioTickerAdapter(Context context, List<PortfolioTicker> items, PortfolioTickerWithMicroTrendItemView.ShowModeChangeListener showModeListener) {
        this.context = context;
        this.showModeListener = showModeListener;
        this.items = items;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering edit mode shows the portfolio guide, and leaving it removes the ListRow guide
        // step. Rows are not rebound here, so editMode reaches each row on its next bind.
        if (editMode) {
            PortfolioGuideKt.showPortfolioGuide(this);
        } else {
            GuideManager2.INSTANCE.removeGuide(PortfolioGuideStep.ListRow.getGroup(), PortfolioGuideStep.ListRow.name());
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public void setListType(int listType) {
        this.listType = listType;
        // Looks up the portfolio that the layout, show-mode and region checks read.
        portfolio = portfolioService.getPortfolioInfo(listType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Only a LinearLayoutManager gives first-visible positions. With any other layout manager,
        // getFirstVisiblePosition returns 0 and long-press positions are absolute.
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        // The observer lives exactly as long as the attachment and is removed in
        // onDetachedFromRecyclerView.
        registerAdapterDataObserver(dataObserver);
        if (preferenceService != null) {
            // 10: key of the display mode preference
            preferenceService.addListener(10, this);
            recyclerView.addOnAttachStateChangeListener(windowListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        if (preferenceService != null) {
            preferenceService.removeListener(10, this);
            recyclerView.removeOnAttachStateChangeListener(windowListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every row attached to the window triggers showPortfolioGuide.
        onHolderAttached((CommonViewHolder) holder);
    }

    public void onHolderAttached(CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        PortfolioGuideKt.showPortfolioGuide(this);
    }

    public void refreshFooter() {
        // Uses the cached holder so the footer updates without a rebind. Before any footer has
        // been created, nothing happens.
        if (footerHolder != null && footerHolder.itemView instanceof PortfolioFooterView) {
            ((PortfolioFooterView) footerHolder.itemView).setHasHK(hasHongKongItem());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(((CommonViewHolder) holder), position);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_SHOW_MICRO_TREND) {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_portfolio_ticker_with_micro_trend_layout, parent);
            if (holder.itemView instanceof PortfolioTickerWithMicroTrendItemView) {
                ((PortfolioTickerWithMicroTrendItemView) holder.itemView).setOnShowModeChangeListener(showModeListener);
            }
            return holder;
        } else if (viewType == ITEM_VIEW_TYPE_HIDE_MICRO_TREND) {
            return CommonViewHolder.create(context, R.layout.item_portfolio_ticker_without_micro_trend_layout, parent);
        } else if (viewType == ITEM_VIEW_TYPE_ADD) {
            return CommonViewHolder.create(context, R.layout.item_portfolio_add_ticker, parent);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            // Cached so refreshFooter can reach this footer later.
            footerHolder = CommonViewHolder.create(context, R.layout.item_portfolio_horizontal_ticker_footer_support_city, parent);
            return footerHolder;
        } else {
            // Unknown types get the common default layout, which bindItemHolder leaves unbound.
            return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItemHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_VIEW_TYPE_ADD) {
            holder.findView(R.id.ll_add_symbol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search page opens only when the login check passes.
                    if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                        JumpRouter.jump(context, ActionCollection.getSearchUrl());
                    }
                }
            });
        } else if (type == ITEM_VIEW_TYPE_FOOTER) {
            if (holder.itemView instanceof PortfolioFooterView) {
                ((PortfolioFooterView) holder.itemView).setHasHK(hasHongKongItem());
            }
        } else if (type == ITEM_VIEW_TYPE_SHOW_MICRO_TREND) {
            // Ticker rows sit at positions below items.size(), so the position indexes items
            // directly.
            PortfolioTicker ticker = items.get(position);
            if (holder.itemView instanceof PortfolioTickerWithMicroTrendItemView) {
                ((PortfolioTickerWithMicroTrendItemView) holder.itemView).bind(ticker, getShowMode(), editMode);
                ((PortfolioTickerWithMicroTrendItemView) holder.itemView).setOnItemLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Locked lists refuse long presses, and returning false leaves the press
                        // unconsumed.
                        if (isListLocked()) {
                            return false;
                        }
                        if (listener != null) {
                            if (isRegionPortfolio()) {
                                // Region portfolios are reported by their type as text instead of
                                // a portfolio id. The position is relative to the first visible
                                // row: adapter position 7 with row 5 first visible gives 2.
                                listener.onRegionItemLongClick(String.valueOf(portfolio.getPortfolioType()), ticker.getId(), holder.getAdapterPosition() - getFirstVisiblePosition());
                            } else {
                                listener.onItemLongClick(ticker.getPortfolioId(), ticker.getId(), holder.getAdapterPosition() - getFirstVisiblePosition());
                            }
                        }
                        return true;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-option ticker list is built at the moment of the tap, so it
                        // reflects the current items.
                        TrackUtils.setTickerList(getNonOptionItems(), "");
                        JumpRouter.jump(context, ActionCollection.getTickerDetailUrl(new TickerData(ticker)));
                    }
                });
            }
        } else if (type == ITEM_VIEW_TYPE_HIDE_MICRO_TREND) {
            PortfolioTicker ticker = items.get(position);
            if (holder.itemView instanceof PortfolioTickerWithoutMicroTrendItemView) {
                ((PortfolioTickerWithoutMicroTrendItemView) holder.itemView).setData(ticker);
                ((PortfolioTickerWithoutMicroTrendItemView) holder.itemView).setOnItemLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isListLocked()) {
                            return false;
                        }
                        if (listener != null) {
                            if (isRegionPortfolio()) {
                                listener.onRegionItemLongClick(String.valueOf(portfolio.getPortfolioType()), ticker.getId(), holder.getAdapterPosition() - getFirstVisiblePosition());
                            } else {
                                listener.onItemLongClick(ticker.getPortfolioId(), ticker.getId(), holder.getAdapterPosition() - getFirstVisiblePosition());
                            }
                        }
                        return true;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.setTickerList(getNonOptionItems(), "");
                        JumpRouter.jump(context, ActionCollection.getTickerDetailUrl(new TickerData(ticker)));
                    }
                });
            }
        }
    }

    /**
     * Option tickers are left out, and empty items give an empty list. Each entry is wrapped in a
     * new TickerData.
     */
    private List<TickerData> getNonOptionItems() {
        List<TickerData> tickerDataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (PortfolioTicker t : items) {
                if (!t.isOption()) {
                    tickerDataList.add(new TickerData(t));
                }
            }
        }
        return tickerDataList;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((CommonViewHolder) holder);
    }

    /**
     * Calls clear on either ticker row view before the holder is reused.
     */
    public void onHolderRecycled(CommonViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof PortfolioTickerWithoutMicroTrendItemView) {
            ((PortfolioTickerWithoutMicroTrendItemView) holder.itemView).clear();
        }
        if (holder.itemView instanceof PortfolioTickerWithMicroTrendItemView) {
            ((PortfolioTickerWithMicroTrendItemView) holder.itemView).clear();
        }
    }

    /**
     * With 3 tickers in an unlocked, non-region list, positions 0–2 are tickers, 3 is the add row
     * and 4 is the footer. A locked or region list puts the footer at 3. The ticker layout is read
     * from the preference code on every call, so a notifyDataSetChanged after the code changes
     * switches every row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isSimpleLayout()) {
            if (position == items.size()) {
                return ITEM_VIEW_TYPE_FOOTER;
            }
            if ("1".equals(preferenceService.getCode())) {
                return ITEM_VIEW_TYPE_SHOW_MICRO_TREND;
            }
            return ITEM_VIEW_TYPE_HIDE_MICRO_TREND;
        } else {
            if (position == items.size()) {
                return ITEM_VIEW_TYPE_ADD;
            } else if (position == items.size() + 1) {
                return ITEM_VIEW_TYPE_FOOTER;
            }
            if ("1".equals(preferenceService.getCode())) {
                return ITEM_VIEW_TYPE_SHOW_MICRO_TREND;
            }
            return ITEM_VIEW_TYPE_HIDE_MICRO_TREND;
        }
    }

    /**
     * Stops at the first ticker whose exchange code is a Hong Kong exchange; empty items give
     * false.
     */
    private boolean hasHongKongItem() {
        if (!CollectionUtils.isEmpty(this.items)) {
            for (PortfolioTicker t : this.items) {
                if (ExchangeUtils.isHongKongExchange(t.getExchangeCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getFirstVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Must match getItemViewType: one extra row for the footer in the simple layout, or two
        // for the add row and the footer otherwise.
        if (isSimpleLayout()) {
            return this.items.size() + 1;
        }
        return this.items.size() + 2;
    }

    private boolean isListLocked() {
        // Asked on every call, so the row count and layout depend on the service's current lock
        // state.
        return portfolioService.isLocked(listType);
    }

    private boolean isSimpleLayout() {
        return isListLocked() || isRegionPortfolio();
    }

    private int getShowMode() {
        // Region portfolios look up the show mode by portfolio type, and all others by list type.
        if (isRegionPortfolio()) {
            return PortfolioUtils.getShowModeByType(String.valueOf(portfolio.getPortfolioType()));
        }
        return PortfolioUtils.getShowMode(listType);
    }

    private boolean isRegionPortfolio() {
        return portfolio.isRegion();
    }

    @Override
    public void onPreferenceChange(int key) {
        // Other keys are ignored. A match rebinds every row, because each row's type depends on
        // the preference.
        if (key == 10) {
            notifyDataSetChanged();
        }
    }

    /**
     * itemPosition is relative to the first visible row, not the adapter position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int portfolioId, int tickerId, int itemPosition);

        void onRegionItemLongClick(String portfolioType, int tickerId, int itemPosition);
    }
}
