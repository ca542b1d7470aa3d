/*
 * Shows a sortable list of position groups in a wide layout, with a header row that scrolls
 * sideways in step with the rows. The constructor inflates the layout, binds the ten sort headers
 * and builds the adapter, then restores the last sort choice from AppSettings under a key prefix.
 * Callers pass data through setData or updateData. The unsorted list is kept in cachedPositions,
 * so a header tap can re-sort it without new data. Header and row scrolls are relayed to each
 * other through onScrolled, and taps open a detail screen or an order screen chosen by the group's
 * combo type.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.PositionListAdapter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.PositionSorter;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeCustomRecyclerView;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.position.OptionPositionDetailsActivity;
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.broker.wbhk.fund.position.FundPositionDetailActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own adapter's click and horizontal-scroll listener, and as a ConsecutiveScrollable
 * whose inner vertical scroller is the RecyclerView.
 */
public class AssetsPositionListViewPad extends LinearLayout implements BasePositionAdapter.OnPositionClickListener, HorizontalScrollListener, SkinChangeListener, ConsecutiveScrollable {
    public TradeCustomRecyclerView recyclerView;
    protected Context context;
    private AccountInfo accountInfo;
    /**
     * Holds the last list given to setData, in arrival order; sorting always works on a copy, so
     * this stays unsorted and can be re-sorted when the header choice changes.
     */
    private final List<PositionItem> cachedPositions = new ArrayList<>();

    private LoadingLayout loadingLayout;

    private TradeCustomHorizontalScrollView scrollLayout;

    private PositionListAdapter adapter;

    private View rootView;
    /**
     * Holds the tag string of the header that owns the current sort; it is empty when the list is
     * unsorted.
     */
    private String sortKey;
    /**
     * Holds the sort direction reported by HeaderSortView; 0 means no sort, and setData skips
     * sorting in that case.
     */
    private int sortType = 0;
    /**
     * Holds the time of the last accepted position tap, used by the 800 ms debounce in
     * onPositionClick.
     */
    private long lastClickTime = 0;
    private HeaderSortView tickerNameSort;
    private HeaderSortView quantitySort;
    private HeaderSortView marketValueSort;
    private HeaderSortView costPriceSort;
    private HeaderSortView lastPriceSort;
    private HeaderSortView unPlSort;
    private HeaderSortView unPlRateSort;
    private HeaderSortView dayPlSort;
    private HeaderSortView dayPlRateSort;
    private HeaderSortView dayRealPlSort;
    /**
     * Lists every sort header, so a new choice can reset all the others to 0.
     */
    private HeaderSortView[] headerSortViews;

    /**
     * Prefixes the two AppSettings keys, letting separate lists keep separate saved sort choices.
     */
    private String sortCacheKey;

    private View scrollTipsIcon;
    private ValueAnimator forwardAnimator;
    private ValueAnimator backwardAnimator;

    private TradeLayoutV2Manager layoutManager;

    public AssetsPositionListViewPad(Context context) {
        this(context, null);
    }

    public AssetsPositionListViewPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetsPositionListViewPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    /**
     * 展示横向滚动引导
     */
    public void showGuide() {
        // The guide runs at most once per stored flag: the flag defaults to true and is written
        // false before the animation starts, so any later call returns here.
        if (!KeyValueCache.getInstance(getContext()).getBoolean("PagePositionTradeLayout_show_guide", true)) return;
        KeyValueCache.getInstance(getContext()).put("PagePositionTradeLayout_show_guide", false);
        if (recyclerView != null) {
            // Starts the animation 1.5 s later, through the list's message queue.
            recyclerView.postDelayed(() -> startScrollAnimation(), 1500);
        }
    }

    private void startScrollAnimation() {
        forwardAnimator.start();
    }

    /**
     * Hides any loading dialog when the trade token expires; it is registered on attach and
     * removed on detach, so the store holds it only while the view is in a window.
     */
    private final TradeStatusListener networkCallback = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lock) {
            LoadingDialogManager.hideLoading();
        }
    };


    /**
     * 初始化recycleView
     */
    private void initRecyclerView() {
        adapter = new PositionListAdapter(getContext());
        adapter.setScrollListener(this);
        adapter.setOnPositionClickListener(this);
        layoutManager = new TradeLayoutV2Manager(context);
        layoutManager.setScrollEnabled(true);
        layoutManager.setVerticalScrollAllowed(true);
        layoutManager.setHorizontalScrollAllowed(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
    }

    /**
     * 列表布局
     */
    private void initLayout() {
        // Inflates without a parent, then adds the root with MATCH_PARENT params so it fills this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_assets_position_list_layout_pad, null);
        LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, rootParam);
        // The order matters: the views must be bound before the adapter and animators use them,
        // and restoreSortState needs the header views that findViews sets.
        findViews();
        initRecyclerView();
        initAnimators();
        restoreSortState();
        // 引导图已关闭则隐藏
        if (!ScrollTipState.scrollTipShown) {
            scrollTipsIcon.setVisibility(INVISIBLE);
        }
        setTag("position");
        // Switches the prefix to "single" and restores the sort saved under it; a caller can pass
        // another prefix later to load a different saved choice.
        setSortCacheKey("single");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TradeTokenStore.getInstance().addListener(networkCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        TradeTokenStore.getInstance().removeListener(networkCallback);
        super.onDetachedFromWindow();
    }

    private void initAnimators() {
        // 初始化 ValueAnimator，从 0 到 300dp
        forwardAnimator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(context, 300f));
        // Each leg lasts 1.5 s, and the backward leg starts when this one ends, so the whole guide
        // takes about 3 s.
        forwardAnimator.setDuration(1500);
        forwardAnimator.addUpdateListener(this::onForwardAnimationUpdate);
        forwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 正向动画结束后反向滚回
                backwardAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        backwardAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(context, 300f), 0);
        backwardAnimator.setDuration(1500);
        backwardAnimator.addUpdateListener(this::onBackwardAnimationUpdate);
    }

    private void onForwardAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Moves the header and gives the adapter the same offset, so header and rows stay aligned;
        // the update is skipped if either is missing.
        if (scrollLayout == null || adapter == null) {
            return;
        }
        scrollLayout.scrollTo(value, 0);
        adapter.setScrollOffset(value);
    }

    /**
     * Works the same as the forward update; only the animator that feeds the value differs.
     */
    private void onBackwardAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (scrollLayout == null || adapter == null) {
            return;
        }
        scrollLayout.scrollTo(value, 0);
        adapter.setScrollOffset(value);
    }

    /**
     * 绑定前端view
     */
    private void findViews() {
        scrollLayout = findViewById(R.id.scroll_layout);
        // Makes the header scroller report to this view's onScrolled, which is how header drags
        // reach the rows.
        scrollLayout.setScrollViewListener(this);
        recyclerView = (TradeCustomRecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.clearBackgrounds();
        emptyLine = rootView.findViewById(R.id.empty_line);

        scrollTipsIcon = rootView.findViewById(R.id.icon_scroll_tips);

        tickerNameSort = rootView.findViewById(R.id.tvTickerNameKey);
        tickerNameSort.setFirstUp(true);
        // Each header carries its sort key in tag_sort_key. onSortChanged reads it back and
        // restoreSortState matches the same strings, so the two must stay in sync.
        tickerNameSort.setTag(R.id.tag_sort_key, "TICKER");
        quantitySort = findViewById(R.id.tvQty);
        quantitySort.setTag(R.id.tag_sort_key, "QUANTITY");
        marketValueSort = findViewById(R.id.tvMkt);
        marketValueSort.setTag(R.id.tag_sort_key, "MARKET_VALUE");
        lastPriceSort = findViewById(R.id.tvLast);
        lastPriceSort.setTag(R.id.tag_sort_key, "LAST_PRICE");

        unPlSort = findViewById(R.id.tvPl);
        unPlSort.setTag(R.id.tag_sort_key, "UN_PL");
        unPlRateSort = findViewById(R.id.tvPlRate);
        unPlRateSort.setTag(R.id.tag_sort_key, "UN_PL_RATIO");

        costPriceSort = findViewById(R.id.tvPrice);
        costPriceSort.setTag(R.id.tag_sort_key, "COST_PRICE");

        dayPlSort = findViewById(R.id.tvDayPl);
        dayPlSort.setTag(R.id.tag_sort_key, "DAY_PL");
        dayPlRateSort = findViewById(R.id.tvDayPlRate);
        dayPlRateSort.setTag(R.id.tag_sort_key, "DAY_PL_RATE");
        dayRealPlSort = findViewById(R.id.tvDayRealPl);
        dayRealPlSort.setTag(R.id.tag_sort_key, "COL_REAL_PL");

        headerSortViews = new HeaderSortView[]{tickerNameSort, quantitySort, marketValueSort, lastPriceSort, unPlSort, costPriceSort, unPlRateSort, dayPlSort, dayPlRateSort, dayRealPlSort};
        for (HeaderSortView headerSortView : headerSortViews) {
            headerSortView.setOnSortChangeListener(this::onSortChanged);
        }
    }

    /**
     * Called by any header when its sort changes; view is the header that fired it.
     */
    private void onSortChanged(View view, int sortType) {
        this.sortType = sortType;
        if (sortType == 0) {
            // Sort type 0 clears the key, so setData shows the list unsorted.
            sortKey = "";
        } else {
            sortKey = String.valueOf(view.getTag(R.id.tag_sort_key));
        }
        // Only one header shows a sort at a time, so every other header is reset to 0.
        for (HeaderSortView headerSortViews : headerSortViews) {
            if (headerSortViews != view) {
                headerSortViews.setSortType(0);
            }
        }
        // 存储排序状态
        saveSortState(sortKey, sortType);
        // Passes a copy because setData clears cachedPositions before adding the given list;
        // handing it cachedPositions itself would empty it and lose the data.
        setData(new ArrayList<>(cachedPositions));
    }

    private void saveSortState(String sortView, int sortType) {
        AppSettings.getInstance().putString(getSortViewKey(), sortView);
        AppSettings.getInstance().putInt(getSortTypeKey(), sortType);
    }

    /**
     * Reads the saved type (default 0) and key under the current prefix, then sets that type on
     * the matching header; a key matching no case changes no header.
     */
    private void restoreSortState() {
        sortType = AppSettings.getInstance().getInt(getSortTypeKey(), 0);
        sortKey = AppSettings.getInstance().getString(getSortViewKey());
        switch (sortKey) {
            case "TICKER":
                tickerNameSort.setSortType(sortType);
                break;
            case "QUANTITY":
                quantitySort.setSortType(sortType);
                break;
            case "MARKET_VALUE":
                marketValueSort.setSortType(sortType);
                break;
            case "LAST_PRICE":
                lastPriceSort.setSortType(sortType);
                break;
            case "UN_PL":
                unPlSort.setSortType(sortType);
                break;
            case "UN_PL_RATIO":
                unPlRateSort.setSortType(sortType);
                break;
            case "COST_PRICE":
                costPriceSort.setSortType(sortType);
                break;
            case "DAY_PL":
                dayPlSort.setSortType(sortType);
                break;
            case "DAY_PL_RATE":
                dayPlRateSort.setSortType(sortType);
                break;
            case "COL_REAL_PL":
                dayRealPlSort.setSortType(sortType);
                break;
        }
    }

    private String getSortViewKey() {
        // Example: with the prefix "single" the key is "singleposition_list_sort_view".
        return sortCacheKey + "position_list_sort_view";
    }

    private String getSortTypeKey() {
        return sortCacheKey + "position_list_sort_type";
    }

    public void setSortCacheKey(String key) {
        sortCacheKey = key;
        // Re-reads the sort state, because both keys depend on the prefix.
        restoreSortState();
    }

    /**
     * 是否展示券商
     */
    public void setShowBrokerName(boolean isShow) {
        adapter.setShowBrokerName(isShow);
    }

    public void setIsCrypto(boolean isCrypto) {
        if (adapter != null) {
            adapter.setIsCrypto(isCrypto);
        }
    }

    public void setSingleTicker(boolean singleTicker) {
        if (adapter != null) {
            adapter.setSingleTicker(singleTicker);
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;

        // On CN legacy builds, accounts that are not arms brokers get the three day columns
        // hidden, and nothing here makes them visible again.
        if (BaseApplication.instance.isCnLegacy()) {
            if (!TradeHelper.isArmsBroker(this.accountInfo)) {
                // 过滤当日实现、当日收益、当日收益率
                vDayPlSortHide();
            }
        }

        adapter.setAccountInfo(accountInfo);
    }

    /**
     * Holds the divider under the header; both branches of setDataAfterSort make it visible.
     */
    private View emptyLine;

    private void vDayPlSortHide() {
        dayPlSort.setVisibility(View.GONE);
        dayPlRateSort.setVisibility(View.GONE);
        dayRealPlSort.setVisibility(View.GONE);
    }

    private void setDataAfterSort(List<PositionItem> dataList) {
        // Read before the contents change, so the list goes back to the top only if it was already
        // there before the update.
        boolean scrollAtTop = ScrollableViews.isAtTop(recyclerView);
        if (CollectionUtils.isEmpty(dataList)) {
            // For an empty list, the loading layout shows the empty message and the RecyclerView
            // is hidden; the adapter is only notified, not given the empty list.
            loadingLayout.showEmptyMessage((CharSequence) context.getString(R.string.JY_ZHZB_SY_1042));
            recyclerView.setVisibility(View.GONE);
            emptyLine.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            loadingLayout.hideAll();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLine.setVisibility(VISIBLE);
            adapter.replaceItems(dataList);
        }
        if (scrollAtTop) { // 之前处于顶部时，滚回顶部
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void setData(List<PositionItem> dataList) {
        // Stores the raw list first, so a later header change re-sorts from the arrival order;
        // null and empty input both leave the cache empty.
        cachedPositions.clear();
        if (!CollectionUtils.isEmpty(dataList)) {
            cachedPositions.addAll(dataList);
        }
        List<PositionItem> sortList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            sortList.addAll(dataList);
            // Sorts only when a key is set and the type is not 0. Example: key "MARKET_VALUE" with
            // a non-zero type sorts by market value, while key "" keeps arrival order.
            if (!TextUtils.isEmpty(sortKey) && sortType != 0) {
                PositionSorter.sortPositions(sortList, sortType, sortKey);
            }
        }
        setDataAfterSort(sortList);
    }

    @Override
    public void onSkinChanged(int resourceType) {
        // Clears the loading backgrounds again and rebinds all rows, so they are drawn for the new
        // skin.
        loadingLayout.clearBackgrounds();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaleClick(PositionGroup group) {
        // The order screen opens only after token verification succeeds; a failure does nothing.
        TradeTokenGuard.verifyToken(this.context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                if (group != null && !CollectionUtils.isEmpty(group.positions)) {
                    // Option combos close through the combo order flow; every other type places an
                    // order for the group's first position.
                    if ("OPTION".equals(group.comboTickerType)) {
                        OptionOrderLauncher.openClosePositionsComboOrder(getContext(), accountInfo, group, false);
                    } else {
                        Position pos = group.positions.get(0);
                        BigDecimal positions = NumberUtils.toBigDecimal(pos.position).stripTrailingZeros();
                        // Takes the direction from the sign: "150.00" strips to 150, which is
                        // positive, so SELL; "-200" gives BUY, and zero also gives BUY.
                        String dir = BigDecimal.ZERO.compareTo(positions) < 0 ? "SELL" : "BUY";
                        // Falls back to the account for the position's broker id; without an
                        // account no order screen opens.
                        AccountInfo info = accountInfo != null ? accountInfo : TradeAccountDataManager.getInstance().getAccountByBrokerId(pos.brokerId);
                        if (info == null) {
                            return;
                        }
                        // Sends the quantity as plain text of its absolute value, so -200 becomes
                        // "200".
                        PlaceOrderActivityV2.launch(context, info.brokerId, pos.ticker, dir, positions.abs().toPlainString(), pos.assetType);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onPositionClick(View view, PositionGroup group) {
        long time = System.currentTimeMillis();
        // Ignores taps within 800 ms of the last accepted one. Example: after a tap accepted at
        // 1000, a tap at 1500 is dropped and a tap at 1900 is accepted; abs also drops a tap if
        // the clock moved back by less than 800 ms.
        if (Math.abs(time - lastClickTime) < 800) return;
        lastClickTime = time;
        if (group == null || CollectionUtils.isEmpty(group.positions)) return;
        // Uses the bound account, or else looks one up by the first position's broker id; a tap
        // with no account does nothing.
        AccountInfo accountInfo = this.accountInfo;
        if (accountInfo == null) {
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(group.positions.get(0).brokerId);
            if (accountInfo == null) {
                return;
            }
        }
        if ("FUND".equals(group.comboTickerType)) {
            FundPositionDetailActivityLauncher.startActivity(getContext(), group.getStockTickerId(), accountInfo);
        } else if ("OPTION".equals(group.comboTickerType)) {
            // A single-leg option opens the close-position view with its first leg ticker, passing
            // 1; a multi-leg combo opens by combo id, passing 2.
            if (group.positions.size() == 1) {
                OptionPositionDetailsActivity.startWithClosePosition(getContext(), accountInfo, group.comboId, group.getOptionFirstLegTickerId(), 1, null);
            } else {
                OptionPositionDetailsActivity.startWithPosition(getContext(), accountInfo, group.comboId, 2);
            }
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
        } else {
            // Other positions need a ticker and a non-empty id before the details screen opens.
            if (group.positions.get(0).ticker == null || TextUtils.isEmpty(group.positions.get(0).id)) return;
            TickerPositionDetailsActivity.start(context, accountInfo, group.positions.get(0).id, group.positions.get(0).ticker);
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
        }
    }

    /**
     * 更新账户信息和持仓数据
     */
    public void updateData(AccountInfo accountInfo, List<PositionItem> data) {
        // Sets the account first, so column visibility and the adapter's account are in place
        // before the rows rebind.
        setAccountInfo(accountInfo);
        setData(data);
    }

    @Override
    public View getCurrentScrollerView() {
        // Gives the consecutive scroller the RecyclerView as its inner vertical scroller.
        return recyclerView;
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> list = new ArrayList<>();
        list.add(recyclerView);
        return list;
    }

    @Override
    public void onScrolled(TradeCustomHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Header scrolls move the rows through the adapter offset; a scroll reported by any other
        // scroller moves the header to match.
        if (scrollView == scrollLayout) {
            adapter.setScrollOffset(x);
        } else {
            scrollLayout.setScrollX(x);
        }
        // 拖动持仓列表后，不再显示scroll引导图
        scrollTipsIcon.setVisibility(INVISIBLE);
        // Clearing the static flag affects every list built afterwards, not just this one.
        ScrollTipState.scrollTipShown = false;
    }

    public void onScrollStop() {
    }
}
