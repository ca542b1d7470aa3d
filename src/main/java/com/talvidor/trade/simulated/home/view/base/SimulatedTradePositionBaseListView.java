/*
 * Shows simulated positions in a RecyclerView under a sticky header whose horizontal scroll stays
 * in step with the rows. Incoming positions are kept in positionList and copied into displayList.
 * That copy is sorted by sortType, with the search keyword passed only in some cases, and then
 * handed to updateList. updateList shows either the empty state or the rows plus a trailing footer
 * item. Column changes and search or sort changes rebuild from the stored positionList. Row taps
 * are debounced and resolved to an account before the subclass's openPositionDetails runs.
 */
package com.talvidor.trade.simulated.home.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionFilter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.ScrollTipState;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.PositionListAdapter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.DialogCallback;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.PositionSorter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.home.adapter.SimulatedPositionListAdapter;
import com.talvidor.trademodule.databinding.ViewSimulatedAssetsPositionListLayoutBinding;
import com.talvidor.views.skin.listener.SkinChangeListener;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class SimulatedTradePositionBaseListView extends ConsecutiveScrollerLayout implements ScrollableViews.Scrollable, BasePositionAdapter.OnPositionClickListener, OrderListListener, SimulatedTradeScrollListener, SkinChangeListener {
    /**
     * Holds the most recent positions exactly as received, with no footer item, so later rebuilds
     * can start from it.
     */
    private final List<PositionItem> positionList = new ArrayList<>();
    /**
     * A column change scrolls both the header and the rows back to x = 0 and rebuilds the header
     * columns for accountInfo. It then rebuilds the rows without the scrollToTop path.
     */
    private final PositionColumnSetting.OnColumnsChangedListener columnsListener = new PositionColumnSetting.OnColumnsChangedListener() {
        @Override
        public void onColumnsChanged() {
            binding.positionStickyHeader.getHeadHorizontalScrollView().scrollTo(0, 0);
            adapter.syncScrollX(0);
            binding.positionStickyHeader.populateColumns(accountInfo);
            setDataInner(positionList);
        }
    };
    private ViewSimulatedAssetsPositionListLayoutBinding binding;
    private SimulatedPositionListAdapter adapter;
    private TradeLayoutV2Manager<PositionListAdapter> layoutManager;
    /**
     * This sorted copy is what the adapter receives. updateList appends the footer item here, so
     * positionList never contains it.
     */
    private final List<PositionItem> displayList = new LinkedList<>();
    private AccountPositionFilter presenter;
    private String searchKeyword;
    /**
     * A sortType of 0 means the search keyword is never passed to the sorter.
     */
    private int sortType = 0;
    private DialogCallback filterView;
    private boolean showEmptyState = true;
    /**
     * Time of the last accepted tap, used by onPositionClick for an 800 ms debounce.
     */
    private long lastClickTime = 0;
    private AccountInfo accountInfo;
    private SimulatedTradeCustomHorizontalScrollView headScrollView;

    private final TradeStatusListener tradeEventListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradePwdWrap) {
            // An expired trade token clears any loading dialog that is still showing.
            LoadingDialogManager.hideLoading();
        }
    };
    protected Context context;

    public SimulatedTradePositionBaseListView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SimulatedTradePositionBaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimulatedTradePositionBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be set before initViews(), because setupAdapter() builds the layout manager
        // with it.
        this.context = context;
        initViews();
    }

    private void setupAdapter() {
        adapter = new SimulatedPositionListAdapter(getContext());
        adapter.setOnPositionClickListener(this);
        layoutManager = new TradeLayoutV2Manager<>(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter.setScrollListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setTag(R.id.tag_trade_view_scroll_flag, true);
        DensityUtils.setupRecyclerView(binding.recyclerView);
    }

    private void initViews() {
        binding = ViewSimulatedAssetsPositionListLayoutBinding.inflate(LayoutInflater.from(getContext()), this);
        binding.loadingLayout.showEmptyWithIcon();
        // Kept so onScrollChanged can tell, by identity, whether a scroll came from the header or
        // from a row.
        headScrollView = binding.positionStickyHeader.getHeadHorizontalScrollView();
        headScrollView.setScrollViewListener(this);
        setupAdapter();
        TradeTokenStore.getInstance().addListener(tradeEventListener);
        PositionColumnSetting.Companion.getInstance().addListener(columnsListener);
    }

    public void setISupportFilterView(DialogCallback filterListener) {
        this.filterView = filterListener;
    }

    public void setAccountInfo(AccountInfo info) {
        // accountInfo is assigned first because the column listener passes it to populateColumns().
        accountInfo = info;
        binding.positionStickyHeader.bindAccount(info, this);
        adapter.setBrokerInfo(info);
        // May be null when no matching account exists. onFilterAllClick() then does nothing.
        presenter = AccountPositionManager.Companion.getInstance().findAccount(info.brokerId, info.secAccountId);
        PositionColumnSetting.Companion.getInstance().getSortedColumnKeys();
    }

    public abstract void openPositionDetails(AccountInfo info, View v, PositionGroup group);

    /**
     * isAtTop is read before the data changes. If the list was at the top, it is pinned back to
     * position 0 afterwards.
     */
    private void updateList(List<PositionItem> positionItemList, boolean scrollToTop) {
        boolean isAtTop = ScrollableViews.isScrolledToTop(binding.recyclerView);
        // An empty list reaches the row branch when showEmptyState is false, so it still gets a
        // footer item of type 5.
        if (showEmptyState && CollectionUtils.isEmpty(positionItemList)) {
            binding.loadingLayout.showEmptyWithIcon(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1042), 0, true);
            binding.recyclerView.setVisibility(View.GONE);
            adapter.setData(positionItemList);
            adapter.notifyDataSetChanged();
        } else {
            binding.loadingLayout.hideAll();
            binding.recyclerView.setVisibility(View.VISIBLE);
            // This mutates the list passed in, which is displayList. Footer type 6 is used when
            // the legacy flag or showEmptyState is set, and type 5 otherwise.
            if (BaseApplication.instance.isCnLegacy() || showEmptyState) {
                positionItemList.add(new PositionItem(6));
            } else {
                positionItemList.add(new PositionItem(5));
            }

            if (scrollToTop) {
                adapter.updateData(positionItemList);
            } else {
                adapter.setData(positionItemList);
            }
        }

        if (isAtTop) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Public entry point. It records whether an empty list should show the placeholder and
     * rebuilds with scrollToTop set to true.
     */
    public void setPositions(List<PositionItem> positionItemList, boolean showEmptyState) {
        this.showEmptyState = showEmptyState;
        applyData(positionItemList, true);
    }

    private void setDataInner(List<PositionItem> positionItemList) {
        applyData(positionItemList, false);
    }

    private void applyData(List<PositionItem> positionList, boolean scrollToTop) {
        // Rebuilds from the column listener and from onChanged pass this.positionList itself.
        // Clearing it in that case would wipe the source, so the copy is skipped.
        if (this.positionList != positionList) {
            this.positionList.clear();
            if (!CollectionUtils.isEmpty(positionList)) {
                this.positionList.addAll(positionList);
            }
        }

        displayList.clear();

        if (!CollectionUtils.isEmpty(positionList)) {
            displayList.addAll(positionList);
            // The keyword reaches the sorter only when it is non-empty and sortType is non-zero.
            // For example, keyword "AA" with sortType 0 still sorts with null.
            if (!TextUtils.isEmpty(searchKeyword)) {
                if (sortType != 0) {
                    PositionSorter.sortPositions(displayList, sortType, searchKeyword);
                } else {
                    PositionSorter.sortPositions(displayList, sortType, null);
                }
            } else {
                PositionSorter.sortPositions(displayList, sortType, null);
            }
        }
        updateList(displayList, scrollToTop);
    }

    @Override
    public void onSkinChanged(int skin) {
        binding.loadingLayout.showEmptyWithIcon();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterAllClick() {
        if (presenter != null) {
            presenter.resetFilters();
            if (filterView != null) {
                filterView.onConfirm();
            }
        }
    }

    @Override
    public void onSaleClick(PositionGroup position) {
        // Option combos open a combo close order. Other groups place an order for their first
        // position only.
        if (position == null || CollectionUtils.isEmpty(position.positions)) {
            return;
        }
        if ("OPTION".equals(position.comboTickerType)) {
            OptionOrderLauncher.openClosePositionsComboOrder(getContext(), accountInfo, position, false);
        } else {
            Position p = position.positions.get(0);
            BigDecimal quantity = NumberUtils.toBigDecimal(p.position).stripTrailingZeros();
            // A positive quantity sells and a zero or negative one buys, always for the absolute
            // amount. For example, "-3.00" strips to -3, giving BUY "3". "100.00" strips to 1E+2
            // but toPlainString still gives "100".
            String action = BigDecimal.ZERO.compareTo(quantity) < 0 ? "SELL" : "BUY";
            AccountInfo info = accountInfo;
            // Without a bound account, the broker id of the first position is used to look one up.
            // If that lookup also fails, the action is dropped.
            if (info == null) {
                info = TradeAccountDataManager.getInstance().getAccountByBrokerId(p.brokerId);
                if (info == null) {
                    return;
                }
            }
            PlaceOrderActivityV2.launch(context, info.brokerId, p.ticker, action, quantity.abs().toPlainString(), p.assetType);
        }
    }

    @Override
    public void onPositionClick(View v, PositionGroup position) {
        // Math.abs also suppresses taps when the clock has moved backwards by less than 800 ms.
        // Taps at 1000 ms and 1500 ms leave only the first accepted, and 1900 ms is accepted
        // because it is measured from 1000. The time is stored before the null check, so a tap on
        // an empty group also starts the window.
        long currentTime = System.currentTimeMillis();
        // ignore repeated taps within 800 ms
        if (Math.abs(currentTime - lastClickTime) < 800)
            return;

        lastClickTime = currentTime;

        if (position == null || CollectionUtils.isEmpty(position.positions)) {
            return;
        }

        AccountInfo info = accountInfo;
        if (info == null) {
            info = TradeAccountDataManager.getInstance().getAccountByBrokerId(position.positions.get(0).brokerId);
            if (info == null) {
                return;
            }
        }

        openPositionDetails(info, v, position);
    }

    @Override
    public void onChanged(String searchWord, int sortType) {
        searchKeyword = searchWord;
        this.sortType = sortType;
        setDataInner(positionList);
    }

    @Override
    public void onScrollChanged(SimulatedTradeCustomHorizontalScrollView view, int x, int y, int oldx, int oldy) {
        // A header scroll moves the rows. A row scroll sets the header's scrollX, and that change
        // comes back through this listener from the header and syncs the rows as well.
        if (view == headScrollView) {
            adapter.syncScrollX(x);
        } else {
            headScrollView.setScrollX(x);
        }
        // Any horizontal scroll hides the header's scroll tip and clears the shared tip flag.
        binding.positionStickyHeader.hideIconScrollTips();
        ScrollTipState.scrollTipShown = false;
    }

    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public View getScrollableView() {
        return binding.recyclerView;
    }
}
