/*
 * Shows an account's positions as a horizontally scrollable list under a sticky column header, and
 * switches between a loading or empty panel and a RecyclerView. setData keeps an unsorted copy of
 * the rows, sorts a second copy by the header's key and type, appends a footer row and hands it to
 * the adapter. updateLayoutHeights then sizes the panel and the list. The header and the rows
 * mirror each other's horizontal offset through onScrolled. Row and sell clicks open fund, option
 * or stock detail screens, or an order screen, for the bound account, or for the broker's account
 * when none is bound.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.PositionListAdapter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.DialogCallback;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.PositionSorter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionSortListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.position.OptionPositionDetailsActivity;
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity;
import com.talvidor.library.broker.wbhk.fund.position.FundPositionDetailActivityLauncher;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.databinding.ViewAssetsPositionListLayoutBinding;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the listener wired up in initViews, initRecyclerView and setAccountInfo for row clicks,
 * horizontal scrolling and header sort changes.
 */
public class AssetsPositionListView extends ConsecutiveScrollerLayout implements PositionSortListener , BasePositionAdapter.OnPositionClickListener , HorizontalScrollListener, SkinChangeListener {
    protected Context context;
    private PositionListAdapter adapter;
    private TradeLayoutV2Manager<PositionListAdapter> layoutManager;
    private TradeCustomHorizontalScrollView headScrollView;
    /**
     * Unsorted copy of the rows last passed in. Sort and column changes re-sort from this list,
     * and onSkinChanged checks it for emptiness.
     */
    private final List<PositionItem> items = new ArrayList<>();
    private String sortKey;
    /**
     * 0 means no explicit sort; setDataAndSort then passes a null key to PositionSorter.
     */
    private int sortType = 0;

    private final int fullHeight = DisplayKt.dpToPx(400);
    private final int loadingHeight = DisplayKt.dpToPx(160);
    /**
     * With 400dp and 160dp this gives 240dp, so a list shown beside the panel plus the panel fill
     * the same 400dp as either one alone.
     */
    private final int loadingRecyclerHeight = fullHeight - loadingHeight;

    /**
     * Rebuilt on every pass because updateList appends a footer row to it; only this copy reaches
     * the adapter.
     */
    private final List<PositionItem> sortedItems = new LinkedList<>();
    /**
     * Starts true, so an empty first load shows the empty panel with the list hidden until setData
     * passes false.
     */
    private boolean loading = true;
    private ViewAssetsPositionListLayoutBinding binding;

    /**
     * Resets the horizontal offset of both the header and the rows to 0 so the new columns line
     * up, then rebuilds the header for the current account.
     */
    private final PositionColumnSetting.OnColumnsChangedListener settingListener = new PositionColumnSetting.OnColumnsChangedListener() {
        @Override
        public void onColumnsChanged() {
            binding.positionStickyHeader.getHeadHorizontalScrollView().scrollTo(0, 0);
            adapter.setScrollOffset(0);
            binding.positionStickyHeader.rebuildColumns(accountInfo);
            // Passing this.items itself makes setDataAndSort skip its clear-and-copy and only
            // re-sort and replace.
            setDataInner(items);
        }
    };

    /**
     * Registered only while attached, so that an expiring trade token dismisses any loading dialog
     * left open by this screen.
     */
    private final TradeStatusListener tradeStatusListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            LoadingDialogManager.hideLoading();
        }
    };

    private AccountPositionFilter accountPositionFilter;
    private DialogCallback filterCallback;

    public AssetsPositionListView(Context context) {
        this(context, null);
    }

    public AssetsPositionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews creates the binding, adapter and layout manager, and every other method here
     * depends on them.
     */
    public AssetsPositionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initRecyclerView() {
        adapter = new PositionListAdapter(getContext());
        adapter.setOnPositionClickListener(this);

        layoutManager = new TradeLayoutV2Manager<>(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter.setScrollListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.setTag(R.id.tag_trade_view_scroll_flag, true);
        DensityUtils.setupRecyclerView(binding.recyclerView);
    }

    private void initViews() {
        binding = ViewAssetsPositionListLayoutBinding.inflate(LayoutInflater.from(getContext()), this);
        // The panel stays visible until the first setData decides between the list and the empty
        // state.
        binding.loadingLayout.setVisibility(VISIBLE);
        headScrollView = binding.positionStickyHeader.getHeadHorizontalScrollView();
        // Header scroll events reach onScrolled, which copies the offset to the rows.
        headScrollView.setScrollViewListener(this);

        initRecyclerView();

        // Registered on a shared instance, so column changes made anywhere re-sort this list.
        PositionColumnSetting.Companion.getInstance().addListener(settingListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is held only while the
        // view is on screen.
        TradeTokenStore.getInstance().addListener(tradeStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TradeTokenStore.getInstance().removeListener(tradeStatusListener);
        super.onDetachedFromWindow();
    }

    public void setISupportFilterView(DialogCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    private AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // accountInfo must be non-null, because its brokerId and secAccountId are read right after
        // the header and adapter are bound.
        binding.positionStickyHeader.bind(accountInfo, this);
        adapter.setAccountInfo(accountInfo);

        // May be null when no filter exists for this account; onFilterAllClick checks for that.
        accountPositionFilter = AccountPositionManager.Companion.getInstance().findAccount(accountInfo.brokerId, accountInfo.secAccountId);
    }

    /**
     * 适应高度 如果既有总览控件的高度又有recyclerView的最小高度 则总览控件需要调整高度
     */
    private void updateList(List<PositionItem> items, boolean replace) {
        // There are four cases. While loading with no rows, only the panel shows and no footer is
        // added. With no rows after loading, the panel shows above the list and a type-5 footer is
        // added. With rows after loading, only the list shows with a type-5 footer. With rows
        // while still loading, only the list shows with a type-6 footer.
        binding.positionStickyHeader.setSortIconVisible(!items.isEmpty());
        // Read before the adapter changes, so a list that was at the top is pinned back to row 0
        // after the rows are replaced.
        boolean atTop = ScrollableViews.isAtTop(binding.recyclerView);
        if (loading && CollectionUtils.isEmpty(items)) {
            binding.loadingLayout.showEmptyWithIcon(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1042), 0, true);
            binding.loadingLayout.setVisibility(VISIBLE);
            binding.recyclerView.setVisibility(GONE);
        } else if (!loading && CollectionUtils.isEmpty(items)) {
            //添加无数据提示
            binding.loadingLayout.showEmptyWithIcon(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1042), 0, true);
            binding.loadingLayout.setVisibility(VISIBLE);
            // items here is sortedItems, so the footer goes into the sorted copy only and never
            // into the cached rows.
            items.add(new PositionItem(5));
            binding.recyclerView.setVisibility(VISIBLE);
        } else if (!loading) {
            binding.loadingLayout.setVisibility(GONE);
            binding.recyclerView.setVisibility(VISIBLE);
            items.add(new PositionItem(5));
        } else {
            binding.loadingLayout.setVisibility(GONE);
            binding.recyclerView.setVisibility(VISIBLE);
            items.add(new PositionItem(6));
        }
        if (replace) {
            adapter.replaceItems(items);
        } else {
            adapter.appendItems(items);
        }
        // Runs after the visibility changes above, since it chooses the heights from the current
        // visibility.
        updateLayoutHeights();
        if (atTop) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void updateLayoutHeights() {
        boolean listShowing = binding.recyclerView.getVisibility() == VISIBLE;
        boolean loadingShowing = binding.loadingLayout.getVisibility() == VISIBLE;

        // Both visible means an empty list after loading: panel 160dp and list at least 240dp.
        // List only gives the list a 400dp minimum. Panel only makes the panel 400dp tall.
        if (listShowing && loadingShowing) {
            ViewGroup.LayoutParams loadingParams = binding.loadingLayout.getLayoutParams();
            // Compared first, so the layout params are reassigned, and a new layout requested,
            // only when the height actually changes.
            if (loadingParams != null && loadingParams.height != loadingHeight) {
                loadingParams.height = loadingHeight;
                binding.loadingLayout.setLayoutParams(loadingParams);
            }

            if (binding.recyclerView.getMinimumHeight() != loadingRecyclerHeight) {
                binding.recyclerView.setMinimumHeight(loadingRecyclerHeight);
            }
        } else if (listShowing) {
            if (binding.recyclerView.getMinimumHeight() != fullHeight) {
                binding.recyclerView.setMinimumHeight(fullHeight);
            }
        } else {
            ViewGroup.LayoutParams loadingParams = binding.loadingLayout.getLayoutParams();
            if (loadingParams != null && loadingParams.height != fullHeight) {
                loadingParams.height = fullHeight;
                binding.loadingLayout.setLayoutParams(loadingParams);
            }
        }
    }

    public void setData(List<PositionItem> items, boolean loading) {
        // Set before sorting, because updateList reads it to pick between the loading and empty
        // states.
        this.loading = loading;
        setDataAndSort(items, true);
    }

    /**
     * 这里设置给adapter，并替换已有数据
     */
    private void setDataInner(List<PositionItem> items) {
        setDataAndSort(items, true);
    }

    private void setDataAndSort(List<PositionItem> items, boolean replace) {
        List<PositionItem> cacheItems = this.items;
        // Skipping the clear when the caller passes this.items matters: clearing first would empty
        // the source before the copy and drop every row.
        if (cacheItems != items) {
            this.items.clear();
            if (!CollectionUtils.isEmpty(items)) {
                this.items.addAll(items);
            }
        }
        sortedItems.clear();
        if (!CollectionUtils.isEmpty(items)) {
            sortedItems.addAll(items);

            // Only a non-empty key with a non-zero type passes the key on; in every other case
            // PositionSorter gets null.
            if (!TextUtils.isEmpty(sortKey)) {
                if (sortType != 0) {
                    PositionSorter.sortPositions(sortedItems, sortType, sortKey);
                } else {
                    PositionSorter.sortPositions(sortedItems, sortType, null);
                }
            } else {
                PositionSorter.sortPositions(sortedItems, sortType, null);
            }
        }
        updateList(sortedItems, replace);
    }

    @Override
    public void onSkinChanged(int theme) {
        // A theme change restores the loading panel's visibility for the current rows and rebinds
        // every row.
        binding.loadingLayout.setVisibility(CollectionUtils.isEmpty(items) ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterAllClick() {
        // Nothing happens without a filter; otherwise the filters are reset and the dialog
        // callback is told to confirm, if one is set.
        if (accountPositionFilter != null) {
            accountPositionFilter.resetFilters();
            if (filterCallback != null) {
                filterCallback.onConfirm();
            }
        }
    }

    @Override
    public void onSaleClick(PositionGroup group) {
        // Nothing runs until the trade token is verified, and a failed verification does nothing.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                if (group == null || CollectionUtils.isEmpty(group.positions)) {
                    return;
                }
                // Option combos go to the combo close-position order with all of their legs.
                if ("OPTION".equals(group.comboTickerType)) {
                    OptionOrderLauncher.openClosePositionsComboOrder(getContext(), accountInfo, group, false);
                } else {
                    OptionPosition position = group.positions.get(0);
                    // The side comes from the sign of the first position. For example, "-3" gives
                    // BUY with quantity "3", and "2.50" gives SELL with quantity "2.5".
                    BigDecimal num = NumberUtils.toBigDecimal(position.position).stripTrailingZeros();
                    String action = BigDecimal.ZERO.compareTo(num) < 0 ? "SELL" : "BUY";
                    // Without a bound account, the account of the position's broker is used; if
                    // there is none, no order screen opens.
                    AccountInfo info = accountInfo != null ? accountInfo : TradeAccountDataManager.getInstance().getAccountByBrokerId(position.brokerId);
                    if (info == null) {
                        return;
                    }
                    PlaceOrderActivityV2.launch(context, info.brokerId, position.ticker, action, num.abs().toPlainString(), position.assetType);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Time of the last accepted row click, used to drop rapid repeats.
     */
    private long lastClickTime = 0;

    @Override
    public void onPositionClick(View view, PositionGroup group) {
        // ignore repeated clicks within 800 ms
        long time = System.currentTimeMillis();
        // abs also covers a clock set backwards. For example, a click at 1500 after one at 1000
        // differs by 500, so it is ignored.
        if (Math.abs(time - lastClickTime) < 800) {
            return;
        }
        // Updated before the group checks, so even a click on an empty group starts a new 800 ms
        // window.
        lastClickTime = time;
        if (group == null || CollectionUtils.isEmpty(group.positions)) {
            return;
        }
        // without an account, fall back to the account of the position's broker
        AccountInfo accountInfo = this.accountInfo;
        if (accountInfo == null) {
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(group.positions.get(0).brokerId);
            if (accountInfo == null) {
                return;
            }
        }

        if ("FUND".equals(group.comboTickerType)) {
            FundPositionDetailActivityLauncher.startActivity(getContext(), group.getStockTickerId(), accountInfo);
            return;
        }

        if ("OPTION".equals(group.comboTickerType)) {
            // A single position opens the close-position detail for its first leg; a multi-leg
            // combo opens the combo detail.
            if (group.positions.size() == 1) {
                OptionPositionDetailsActivity.startWithClosePosition(getContext(), accountInfo, group.comboId, group.getOptionFirstLegTickerId(), 1, null);
            } else {
                OptionPositionDetailsActivity.startWithPosition(getContext(), accountInfo, group.comboId, 2);
            }
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
            return;
        }

        // A stock detail screen needs both a ticker and an id on the first position; without them
        // the click does nothing.
        if (group.positions.get(0).ticker == null || TextUtils.isEmpty(group.positions.get(0).id))
            return;
        TickerPositionDetailsActivity.start(context, accountInfo, group.positions.get(0).id, group.positions.get(0).ticker);
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
    }

    @Override
    public void onSortChanged(String key, int type) {
        sortKey = key;
        sortType = type;
        // Re-sorts the cached items with the new key and type and replaces the adapter's rows.
        setDataInner(items);
    }

    public void resetStickyHeader() {
        binding.positionStickyHeader.reset();
    }

    @Override
    public void onScrolled(TradeCustomHorizontalScrollView view, int left, int top, int oldLeft, int oldTop) {
        // Header scrolling pushes the offset to every row through the adapter; scrolling any row
        // moves the header to match.
        if (view == headScrollView) {
            adapter.setScrollOffset(left);
        } else {
            headScrollView.setScrollX(left);
        }
        // Any horizontal scroll hides the header's scroll tips and clears the shared shown flag.
        binding.positionStickyHeader.hideScrollTips();
        ScrollTipState.scrollTipShown = false;
    }

    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

}
