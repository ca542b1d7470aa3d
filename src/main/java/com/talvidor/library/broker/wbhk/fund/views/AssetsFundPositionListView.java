/*
 * Shows a fund position list as a sticky header with horizontally scrolling columns above a
 * RecyclerView, plus a loading layout for the empty state. New rows arrive through
 * setDataAndLoadState and are copied into items. setData rebuilds filteredItems from them and
 * sorts with PositionSorter when a filter is active. setDataAfterSort then chooses between the
 * list, the empty view and a trailing item of type 5, and adjustRecyclerHeight splits the height
 * between the list and the loading layout. Column-setting changes and setFilter run the same path
 * again on a copy of items. Horizontal scrolling of the header and the rows is mirrored through
 * onScrolled.
 */
package com.talvidor.library.broker.wbhk.fund.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionFilter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.PositionChildAdapter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.DialogCallback;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.PositionSorter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.databinding.ViewAssetsFundPositionListLayoutBinding;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and binding exist from construction. refresh needs setAccountInfo to have found a
 * controller first.
 */
public class AssetsFundPositionListView extends ConsecutiveScrollerLayout implements ScrollableViews.Scrollable, BasePositionAdapter.OnPositionClickListener, HorizontalScrollListener, FundPositionListener, SkinChangeListener {
    private TradeCustomHorizontalScrollView headHorizontalScrollView;
    protected Context context;
    private DialogCallback filterDialog;
    private PositionChildAdapter adapter;
    private AccountPositionFilter positionController;
    private ViewAssetsFundPositionListLayoutBinding binding;
    private final List<PositionItem> items = new ArrayList<>();
    private TradeLayoutV2Manager<PositionChildAdapter> layoutManager;
    /**
     * Registered with the column-setting singleton in initView. Any column change runs setData
     * again on the current rows.
     */
    private final PositionColumnSetting.OnColumnsChangedListener settingChangeListener = () -> refreshData();
    /**
     * Height bounds: 400dp when only the list or only the loading layout shows, and 160dp for the
     * loading layout when both show.
     */
    private final int maxHeight = DisplayKt.dpToPx(400);
    private final int minHeight = DisplayKt.dpToPx(160);
    /**
     * 240dp: the minimum list height left over when the 160dp loading layout shares the 400dp.
     */
    private final int scrollDistance = maxHeight - minHeight;
    private final List<PositionItem> filteredItems = new ArrayList<>();
    private String filterKeyword;
    /**
     * Stays true until setDataAndLoadState passes false. While it is true, no trailing item is
     * appended and an empty list hides the RecyclerView.
     */
    private boolean initialLoad = true;
    /**
     * Added only while the view is attached. When the token expires, it hides any loading dialog.
     */
    private final TradeStatusListener refreshListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            LoadingDialogManager.hideLoading();
        }
    };
    /**
     * Zero means no sorting, even when a keyword is set.
     */
    private int filterType = 0;

    public AssetsFundPositionListView(Context context) {
        this(context, null);
    }

    public AssetsFundPositionListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AssetsFundPositionListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initView();
    }

    private void refreshData() {
        // Runs filtering and sorting again on the current rows without new input.
        setData(new ArrayList<>(items));
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // accountInfo must be non-null. The controller is looked up by broker id and sec account
        // id, and refresh does nothing while it is null.
        adapter.setAccountInfo(accountInfo);
        positionController = AccountPositionManager.Companion.getInstance().findAccount(accountInfo.brokerId, accountInfo.secAccountId);
    }

    private void setupRecyclerView() {
        adapter = new PositionChildAdapter();
        adapter.setClickListener(this);
        adapter.setScrollListener(this);

        layoutManager = new TradeLayoutV2Manager<>(context);
        layoutManager.setScrollEnabled(true);
        layoutManager.setVerticalScrollAllowed(true);
        layoutManager.setHorizontalScrollAllowed(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setTag(R.id.tag_trade_view_scroll_flag, true);
        DensityUtils.setupRecyclerView(binding.recyclerView);
    }

    private void initView() {
        // Inflated with this view as parent. binding must be set before setupRecyclerView runs,
        // since that method uses binding.recyclerView.
        binding = ViewAssetsFundPositionListLayoutBinding.inflate(LayoutInflater.from(getContext()), this);
        // The empty state shows until the first data arrives.
        binding.loadingLayout.showEmpty();
        binding.positionStickyHeader.setOutScroller(this);
        headHorizontalScrollView = binding.positionStickyHeader.getHeadHorizontalScrollView();
        // Header scrolls are reported to onScrolled, which forwards them to the rows.
        headHorizontalScrollView.setScrollViewListener(this);
        setupRecyclerView();
        PositionColumnSetting.Companion.getInstance().addListener(settingChangeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is registered only
        // while the view is attached.
        TradeTokenStore.getInstance().addListener(refreshListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TradeTokenStore.getInstance().removeListener(refreshListener);
        super.onDetachedFromWindow();
    }

    private void setDataAfterSort(List<PositionItem> list) {
        // Decided from the filtered rows before any trailing item is appended, so an empty result
        // hides the sort icon.
        binding.positionStickyHeader.setSortIconVisible(!list.isEmpty());
        // Checked before the list content changes
        boolean isAtTop = ScrollableViews.isAtTop(binding.recyclerView);

        // The four cases come from initialLoad and whether the list is empty. Example: with
        // initialLoad false and three rows, the loading layout is hidden and the adapter gets four
        // items, the last of type 5. With initialLoad true and no rows, the RecyclerView is hidden
        // entirely.
        if (initialLoad && CollectionUtils.isEmpty(list)) {
            binding.loadingLayout.showEmptyWithIcon(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1042), 0, true);
            binding.loadingLayout.showEmpty();
            binding.recyclerView.setVisibility(View.GONE);
            adapter.replaceItems(list);
        } else if (!initialLoad && CollectionUtils.isEmpty(list)) {
            binding.loadingLayout.showEmptyWithIcon(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1042), 0, true);
            binding.loadingLayout.showEmpty();
            // This appends to filteredItems itself. setData clears that list on the next run, so
            // trailing items do not pile up.
            list.add(new PositionItem(5));
            adapter.replaceItems(list);
            binding.recyclerView.setVisibility(View.VISIBLE);
        } else if (!initialLoad) {
            binding.loadingLayout.hideAll();
            binding.recyclerView.setVisibility(View.VISIBLE);
            list.add(new PositionItem(5));
            adapter.replaceItems(list);
        } else {
            binding.loadingLayout.hideAll();
            binding.recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceItems(list);
        }
        // Runs after visibility is settled, since the heights depend on which views show.
        adjustRecyclerHeight();
        // Scroll to top
        if (isAtTop) {
            // The list jumps back only when it was already at the top, so a position the user
            // scrolled to is kept.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    // When list and loading layout are both visible, they share the full height
    private void adjustRecyclerHeight() {
        // True when the RecyclerView is visible.
        boolean isRefreshing = binding.recyclerView.getVisibility() == VISIBLE;
        boolean hasLoading = binding.loadingLayout.getVisibility() == VISIBLE;
        // Example: with both views visible, the loading layout gets 160dp and the list at least
        // 240dp, 400dp in total. With only the list visible, the list gets at least 400dp.
        // Otherwise the loading layout gets 400dp. Values are written only when they differ, so
        // repeated calls leave the layout params alone.
        if (isRefreshing && hasLoading) {
            ViewGroup.LayoutParams layoutParams = binding.loadingLayout.getLayoutParams();
            if (layoutParams != null && layoutParams.height != minHeight) {
                layoutParams.height = minHeight;
                binding.loadingLayout.setLayoutParams(layoutParams);
            }
            if (binding.recyclerView.getMinimumHeight() != scrollDistance) {
                binding.recyclerView.setMinimumHeight(scrollDistance);
            }
        } else if (isRefreshing) {
            if (binding.recyclerView.getMinimumHeight() != maxHeight) {
                binding.recyclerView.setMinimumHeight(maxHeight);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = binding.loadingLayout.getLayoutParams();
            if (layoutParams != null && layoutParams.height != maxHeight) {
                layoutParams.height = maxHeight;
                binding.loadingLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Public entry point for new rows. The flag is stored before setData runs, so setDataAfterSort
     * sees it.
     */
    public void setDataAndLoadState(List<PositionItem> list, boolean initialLoad) {
        this.initialLoad = initialLoad;
        setData(list);
    }

    private void setData(List<PositionItem> list) {
        // Skips the copy when handed items itself, since clearing the list first would leave
        // nothing to add.
        if (this.items != list) {
            this.items.clear();
            this.items.addAll(list);
        }

        this.filteredItems.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.filteredItems.addAll(items);
            if (!TextUtils.isEmpty(filterKeyword)) {
                // Sorting needs both a keyword and a non-zero type; otherwise the rows keep their
                // incoming order. Example: a keyword with type 0 leaves the rows unsorted.
                if (filterType != 0) {
                    PositionSorter.sortPositions(this.filteredItems, filterType, filterKeyword);
                }
            }
        }
        setDataAfterSort(this.filteredItems);
    }

    @Override
    public void onSkinChanged(int i) {
        // After a skin change, shows the empty state again and rebinds every row.
        binding.loadingLayout.showEmpty();
        adapter.notifyDataSetChanged();
    }

    /**
     * Row clicks are accepted but do nothing in this view.
     */
    @Override
    public void onSaleClick(PositionGroup positionGroup) {
    }

    @Override
    public void onPositionClick(View view, PositionGroup positionGroup) {
    }

    @Override
    public View getScrollableView() {
        return binding.recyclerView;
    }

    @Override
    public void setItemScrollX(int i) {
        PositionChildAdapter positionChildAdapter = adapter;
        if (positionChildAdapter != null) {
            positionChildAdapter.setScrollOffset(i);
        }
    }

    @Override
    public void setFilter(String str, int i) {
        // Stores the keyword and type, then runs setData again on a copy of the current rows.
        this.filterKeyword = str;
        this.filterType = i;
        setData(new ArrayList<>(items));
    }

    public void resetHeader() {
        binding.positionStickyHeader.resetSort();
    }

    @Override
    public void onScrolled(TradeCustomHorizontalScrollView tradeCustomHorizontalScrollView, int i, int i2, int i3, int i4) {
        // A header scroll moves the row columns. Any other view reporting a scroll, as the adapter
        // does through setScrollListener, moves the header. Example: a row scrolled to x 120 sets
        // the header's scroll x to 120.
        if (tradeCustomHorizontalScrollView == headHorizontalScrollView) {
            adapter.setScrollOffset(i);
        } else {
            headHorizontalScrollView.setScrollX(i);
        }
    }

    @Override
    public void refresh() {
        // Without an account controller nothing happens. With one, the filters are reset, and the
        // filter dialog is confirmed again if one was set through setISupportFilterView.
        if (positionController != null) {
            positionController.resetFilters();
            if (filterDialog != null) {
                filterDialog.onConfirm();
            }
        }
    }

    public void setISupportFilterView(DialogCallback dialogCallback) {
        this.filterDialog = dialogCallback;
    }
}
