/*
 * Shows a ticker's trade-by-trade list and two order-book lists (the basic bid/ask depth and the
 * full-depth total view), which share one RecyclerView, behind a loading/empty layout.
 * bindTickerData stores the ticker, asks the presenter to load deals, and on its first call builds
 * the trade adapter, prefills it from the shared MTickerDealItemViewModel and seeds both depth
 * lists from the presenter. Later pushes go to the presenter through updateQuote and
 * setBidAskData. Results come back through updateTradeInfo, addTradeInfo, refreshBidAskList and
 * refreshTotalView, and the last three are throttled to 300 ms per key. Whether the view shows
 * depends on three flags that must all be true, and onFinishInflate must run before any data
 * method because each one reads binding.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.event.SymbolHolder;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutKt;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.throttle.ThrottleKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.bean.MarkerData;
import com.talvidor.ticker.chart.fullschart.adapter.BidAskAdapter;
import com.talvidor.ticker.chart.fullschart.adapter.ChartRecyclerSetupKt;
import com.talvidor.ticker.chart.fullschart.adapter.TotalViewAdapter;
import com.talvidor.ticker.chart.fullschart.adapter.TradeInfoAdapter;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartLeftPresenter;
import com.talvidor.ticker.common.viewmodel.MTickerDealItemViewModel;
import com.talvidor.ticker.databinding.ItemBidAskHeadLayoutBinding;
import com.talvidor.ticker.databinding.TickerUsLeftViewBinding;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the price-tap listener for the trade adapter and both depth adapters through
 * onPriceClick.
 */
public class UsChartDetailLeftView extends MvpBaseLinearLayout<UsChartLeftPresenter> implements View.OnClickListener, PriceClickListener {

    private TickerKey tickerInfo;
    private TickerUsLeftViewBinding binding;
    private FeatureSettings settingService;
    /**
     * One of three visibility gates, together with visibleEnabled and contentVisible;
     * setVisibility only honours VISIBLE while all three are true.
     */
    private boolean sectionVisible = true;
    private boolean visibleEnabled = true;
    /**
     * Starts false, so the view cannot be made visible until updateVisibility is asked to show the
     * trade list or the total view.
     */
    private boolean contentVisible;
    /**
     * Records whether updateVisibility last requested the trade list, so that setLevel and
     * setTotalViewLevel can bring it back after a 10-level depth hid it.
     */
    private boolean tradeInfoShown;
    /**
     * Set only by updateVisibility and read by initPresenter; a throttled rebuild enables the
     * bid/ask header only while this is true.
     */
    private boolean chartReady;
    private boolean nbboEnabled;

    // ============ 适配器 ============
    private final BidAskAdapter bidAskAdapter;
    private final TotalViewAdapter totalViewAdapter;
    private TradeInfoAdapter tradeInfoAdapter;

    // ============ 头部Binding ============
    private final ItemBidAskHeadLayoutBinding bidAskHead;
    private final ItemBidAskHeadLayoutBinding totalViewHead;

    // ============ 数据 ============
    private ArrayList<MarkerData> bidAskItems;
    private ArrayList<MarkerData> totalViewItems;
    /**
     * A copy-on-write list, so trades added while refreshTradeInfo iterates its snapshot do not
     * disturb that pass and are left for the next one.
     */
    private CopyOnWriteArrayList<TradeItem> pendingTradeInfos;
    private MTickerDealItemViewModel dealViewModel;

    // ============ 适配器数据变化监听 ============
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (binding.bidAskRecyclerView.getAdapter() != null && tradeInfoAdapter != null) {
                boolean noData = binding.bidAskRecyclerView.getAdapter().getItemCount() == 0 && tradeInfoAdapter.getItemCount() == 0;
                if (noData) {
                    binding.loadingV2.showEmpty();
                } else {
                    binding.loadingV2.showContent();
                }
            }
        }
    };

    public UsChartDetailLeftView(Context context) {
        this(context, null);
    }

    public UsChartDetailLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapters and their header bindings are built here, before inflation, so initViews16 can
     * attach them and their click handlers as soon as the children exist.
     */
    public UsChartDetailLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        bidAskAdapter = new BidAskAdapter(context);
        totalViewAdapter = new TotalViewAdapter(context);
        bidAskHead = bidAskAdapter.getHeaderBinding();
        totalViewHead = totalViewAdapter.getHeaderBinding();
        // Registers the empty/content check on the bid/ask adapter, so changes to its items also
        // update the loading layout.
        bidAskAdapter.registerAdapterDataObserver(adapterObserver);
    }

    @Override
    protected UsChartLeftPresenter createPresenter() {
        return newPresenter();
    }

    protected UsChartLeftPresenter newPresenter() {
        return new UsChartLeftPresenter();
    }

    public UsChartLeftPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initViews() {
        // 空实现
    }

    @Override
    protected int getLayoutId() {
        // No layout id is supplied; the child views come from this view's own XML children, which
        // initViews16 binds.
        return 0;
    }

    @Override
    public void onClick(View view) {
        // 空实现
    }

    /**
     * ============ 视图初始化 ============
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until here because TickerUsLeftViewBinding.bind needs the inflated
        // children to exist.
        initViews16();
    }

    /**
     * 绑定视图并初始化列表
     */
    private void initViews16() {
        visibleEnabled = true;
        // Every later method reads binding, so none of them may run before this assignment.
        binding = TickerUsLeftViewBinding.bind(this);
        DensityUtils.setupRecyclerView(binding.bidAskRecyclerView);

        // 配置盘口列表
        ChartRecyclerSetupKt.setupRecyclerView(binding.bidAskRecyclerView, totalViewAdapter, bidAskAdapter);

        // 注册适配器监听
        if (binding.bidAskRecyclerView.getAdapter() != null) {
            // Registers on whatever adapter setupRecyclerView installed for the two depth
            // adapters, so changes to the combined list also run the empty/content check.
            binding.bidAskRecyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
        }

        // 成交列表使用 WrapContent 高度
        binding.rcvTradeinfo.setNestedScrollingEnabled(false);
        // A wrap-content manager with auto-measure lets the trade list size itself to its rows
        // inside the scrolling parent, which has nested scrolling turned off. The pool keeps up to
        // 20 recycled rows of view type 0.
        LinearLayoutManager rcvTradeInfoLayoutManager = new WrapContentLinearLayoutManager(getContext());
        rcvTradeInfoLayoutManager.setAutoMeasureEnabled(true);
        binding.rcvTradeinfo.setHasFixedSize(true);
        binding.rcvTradeinfo.setLayoutManager(rcvTradeInfoLayoutManager);
        binding.rcvTradeinfo.getRecycledViewPool().setMaxRecycledViews(0, 20);

        // 切换盘口档位点击
        ClickDebounceKt.setOnClickNotDoubleListener(bidAskHead.getRoot(), view -> {
            onSwitchLevelClick(view);
        });
        // 切换委托队列点击
        ClickDebounceKt.setOnClickNotDoubleListener(totalViewHead.getRoot(), view -> {
            onTotalViewClick(view);
        });

        // 盘口列表分割线
        binding.bidAskRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 1-pixel bottom offset under each depth row leaves the gap that serves as the
                // divider line.
                outRect.bottom = 1;
            }
        });

        LoadingLayoutKt.resetLayouts(binding.loadingV2);
        // The loading state stays in place until trades arrive through updateTradeInfo or
        // refreshTradeInfo, or until the observer finds the lists empty.
        binding.loadingV2.showLoading();
    }

    /**
     * 切换盘口档位
     */
    private void onSwitchLevelClick(View view) {
        presenter.nextBidAskCount();
    }

    /**
     * 切换委托队列
     */
    private void onTotalViewClick(View view) {
        presenter.nextFullBidAskCount();
    }

    // ============ 可见性控制 ============

    /**
     * 控制成交、盘口列表显示状态
     */
    public void updateVisibility(boolean showTradeInfo, boolean showTotalView, boolean showBidAsk) {
        if (tickerInfo != null) {
            setNbbo(ColorUtils.isBboExchange(tickerInfo.getExchangeCode()));
        }
        if (showTotalView || showTradeInfo) {
            contentVisible = true;
            if (sectionVisible) {
                setVisibility(VISIBLE);
            }
        } else {
            contentVisible = false;
            setVisibility(GONE);
        }

        // 盘口列表
        if (showTotalView && (nbboEnabled || !totalViewAdapter.getShowTotal())) {
            if (bidAskItems == null || bidAskItems.size() > 1) {
                chartReady = true;
                bidAskAdapter.setHeaderEnabled(true);
            } else {
                chartReady = true;
                bidAskAdapter.setHeaderEnabled(false);
            }
        } else {
            chartReady = false;
            bidAskAdapter.setHeaderEnabled(false);
        }

        // 成交列表（rcv_tradeinfo）
        if (showTradeInfo) {
            // While the loading layout is visible the trade list stays hidden, so the two are
            // never shown together.
            binding.rcvTradeinfo.setVisibility(binding.loadingV2.getVisibility() == VISIBLE ? GONE : VISIBLE);
            tradeInfoShown = true;
        } else {
            binding.rcvTradeinfo.setVisibility(GONE);
            tradeInfoShown = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (!visibleEnabled) {
                return;
            } else if (!sectionVisible) {
                return;
            } else if (!contentVisible) {
                return;
            } else {
                super.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    // ============ 数据绑定 ============

    /**
     * 绑定 Ticker 数据
     *
     * @param tickerKey Ticker 信息
     * @param basicA   盘口列表数据
     * @param basicB   委托队列数据
     */
    public void bindTickerData(TickerKey tickerKey, TickerRealtimeViewModel.BidAskModel basicA, TickerRealtimeViewModel.BidAskModel basicB) {
        this.tickerInfo = tickerKey;
        presenter.loadTickerDeals(tickerKey);

        if (tradeInfoAdapter != null) {
            return;
        }
        if (pendingTradeInfos != null) {
            // Drops trades queued by addTradeInfo before this ticker's adapter exists.
            pendingTradeInfos.clear();
        }

        // ========== 成交列表 ==========
        tradeInfoAdapter = new TradeInfoAdapter(binding.rcvTradeinfo);
        tradeInfoAdapter.setOnItemClickListener(this);
        tradeInfoAdapter.setHasLoadMore(false);
        // The shared view model is fetched first so refreshDealData can prefill the list with
        // deals already cached for this ticker id.
        dealViewModel = getViewModel();
        binding.rcvTradeinfo.setRecyclerAdapter(tradeInfoAdapter);
        refreshDealData();
        // Scrolling to the end of the trade list asks the presenter for more deals.
        binding.rcvTradeinfo.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.refreshDeals();
            }
        });

        ServiceRegistry.getInstance().getService(PreferenceService.class).load();

        // NBBO 模式
        setNbbo(ColorUtils.isBboExchange(tickerKey.getExchangeCode()));

        // ========== 委托队列（完整盘口） ==========
        presenter.setFullDepthLevels(basicB.bidRows, basicB.askRows, basicB.askRatio, basicB.rawNtvSize);
        totalViewItems = presenter.buildDepthItems();
        totalViewAdapter.setNewInstance(totalViewItems);
        totalViewAdapter.setTradeListener(this);

        // ========== 盘口列表（基础盘口） ==========
        if (basicA != null) {
            presenter.setDepthLevels(basicA.bidRows, basicA.askRows, basicA.askRatio, basicA.bidAskSize);
            bidAskItems = presenter.buildFullDepthItems();

            // The bid column title follows the NBBO mode that was just set.
            if (nbboEnabled) {
                bidAskHead.bidTitle.setText(R.string.JY_Setting_11_1097);
            } else {
                bidAskHead.bidTitle.setText(R.string.JY_Setting_11_1098);
            }
        }
        // If basicA was null, bidAskItems keeps its previous value, which is null on the first
        // bind.
        bidAskAdapter.setNewInstance(bidAskItems);
        bidAskAdapter.setShowIndex(!tickerKey.isOption());

        // The HK finder flag is only ever turned on here, for HK warrants or HK-region tickers.
        if (tickerKey.isHkWarrantAllType() || ColorUtils.isHkRegion(tickerKey.getRegionId())) {
            bidAskAdapter.setHkFinderVisible(true);
        }
        bidAskAdapter.setTradeListener(this);

        // The default NBBO value is false only for exchanges that are both a BBO exchange and a US
        // market, and true for all others.
        if (ColorUtils.isBboExchange(tickerKey.getExchangeCode())
                && ColorUtils.isUsMarket(tickerKey.getExchangeCode(), 0)) {
            settingService.setDefaultNbboValue(false);
        } else {
            settingService.setDefaultNbboValue(true);
        }

        // ========== 委托队列默认展开状态 ==========
        if (!tickerKey.isOption() && ColorUtils.isUsMarket(tickerKey.getExchangeCode(), 0)) {
            if (settingService.isRealtimeTotalViewEnabled()) {
                totalViewAdapter.setShowTotal(true);
            } else {
                totalViewAdapter.setShowTotal(false);
            }
        } else {
            totalViewAdapter.setShowTotal(false);
        }

        if (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) || !settingService.isRealtimeBboEnabled()) {
            bidAskAdapter.setHeaderEnabled(false);
        }

        // ========== 控制盘口显示 ==========
        if (bidAskItems != null && bidAskItems.size() > 1
                && (nbboEnabled || !totalViewAdapter.getShowTotal())) {
            bidAskAdapter.setHeaderEnabled(true);
        } else {
            bidAskAdapter.setHeaderEnabled(false);
        }

        // Loading is shown first, and then the observer is run directly so it switches at once to
        // empty or content based on the current item counts.
        binding.loadingV2.showLoading();
        adapterObserver.onChanged();
    }

    /**
     * 收到成交数据
     *
     * @param item    成交数据
     * @param timeVal 时间值
     */
    public void updateQuote(TickerDealItem item, long timeVal) {
        // The deal and its time value are handed to the presenter.
        presenter.pushDealRecord(item, timeVal);
    }

    /**
     * 收到盘口数据
     */
    public void setBidAskData(TickerRealtimeViewModel.BidAskModel basicA) {
        presenter.updateDepth(basicA);
    }

    public void setTotalViewListener(TotalViewListener totalViewListener) {
        presenter.updateTotalView(totalViewListener);
    }

    /**
     * Prefills the trade list from the deals already cached in the shared view model for this
     * ticker id. Any exception is printed and the list is left unchanged.
     */
    private void refreshDealData() {
        try {
            MTickerDealItemViewModel viewModel = getViewModel();
            MutableLiveData<MTickerDealItemViewModel.DealData> dealsInfo = viewModel.getDeals(tickerInfo.tickerId);
            if (dealsInfo != null) {
                MTickerDealItemViewModel.DealData dealData = dealsInfo.getValue();
                if (dealData != null) {
                    tradeInfoAdapter.updateItems(true, dealData.deals, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once and then reused; TalvidorDataBus supplies the instance shared for this context,
     * so the deals cache is shared with other users of the same context.
     */
    private MTickerDealItemViewModel getViewModel() {
        if (dealViewModel == null) {
            dealViewModel = TalvidorDataBus.getShareData(this.getContext(), MTickerDealItemViewModel.class);
        }
        return dealViewModel;
    }

    /**
     * The flag is stored even before the trade adapter exists, and bindTickerData calls this again
     * once the adapter has been created.
     */
    public void setNbbo(boolean nbbo) {
        this.nbboEnabled = nbbo;
        if (tradeInfoAdapter != null) {
            tradeInfoAdapter.setColorEnabled(nbbo);
        }
    }

    /**
     * The flag is set before setVisibility runs, so the gate in setVisibility sees the new value.
     */
    public void setVisibleEnabled(boolean visible) {
        if (!visible) {
            visibleEnabled = false;
            setVisibility(View.GONE);
        } else {
            visibleEnabled = true;
            setVisibility(View.VISIBLE);
        }
    }

    public void setSectionVisible(boolean visible) {
        if (visible) {
            sectionVisible = true;
            setVisibility(View.VISIBLE);
        } else {
            sectionVisible = false;
            setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides the trade list and shows the loading layout instead. A non-empty
     * list is written to the shared cache and to the adapter, and a refresh also scrolls back to
     * the newest row at the top. The elapsed time of the update is logged.
     */
    public void updateTradeInfo(boolean isPush, List<TradeItem> items, boolean isRefresh) {
        if (items != null && !items.isEmpty()) {
            binding.loadingV2.setVisibility(GONE);
            binding.rcvTradeinfo.setVisibility(VISIBLE);
            long start = System.currentTimeMillis();
            if (tradeInfoAdapter != null) {
                getViewModel().postDeals(tickerInfo.tickerId, items, isPush, isRefresh);
                tradeInfoAdapter.updateItems(isPush, items, isRefresh);
                if (isRefresh && !items.isEmpty()) {
                    binding.rcvTradeinfo.smoothScrollToPosition(0);
                }
            }
            long end = System.currentTimeMillis();
            Log.e("List Time caculate", String.valueOf(end - start));
        } else {
            binding.rcvTradeinfo.setVisibility(GONE);
            binding.loadingV2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trades are ignored until both the adapter and binding exist. Otherwise they are queued, and
     * bursts are merged into one refreshTradeInfo per 300 ms under the key "refreshTradeInfo".
     */
    public void addTradeInfo(TradeItem tradeItem) {
        if (!(tradeInfoAdapter == null || binding == null || tradeItem == null)) {
            if (this.pendingTradeInfos == null) {
                this.pendingTradeInfos = new CopyOnWriteArrayList<>();
            }
            this.pendingTradeInfos.add(tradeItem);
            ThrottleKt.throttle(300, false, "refreshTradeInfo", () -> refreshTradeInfo());
        }
    }

    /**
     * Returns Unit because it is the Kotlin throttle callback. The snapshot's trades go to the
     * cache and the adapter one by one.
     */
    private Unit refreshTradeInfo() {
        try {
            List<TradeItem> batch = new ArrayList<>(pendingTradeInfos);
            for (TradeItem item : batch) {
                getViewModel().addDeal(tickerInfo.tickerId, item);
                tradeInfoAdapter.addItem(item);
            }
            // Removes exactly the items that were copied. For example, if 3 were snapshotted and 2
            // arrived during the loop, the list holds 5, the first 3 are cleared and 2 remain for
            // the next run.
            pendingTradeInfos.subList(0, batch.size()).clear();
            binding.rcvTradeinfo.setVisibility(View.VISIBLE);
            binding.loadingV2.setVisibility(View.GONE);
            // The full redraw and the scroll to the top are posted, so they run after the current
            // work on the list's queue.
            binding.rcvTradeinfo.post(() -> resetTradeList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Jumping to position 0 keeps the newest trade in view after items are added.
     */
    private void resetTradeList() {
        tradeInfoAdapter.notifyDataSetChanged();
        binding.rcvTradeinfo.scrollToPosition(0);
    }

    /**
     * The expand flag is true only for non-option US tickers with the total-view setting on, and
     * the must flag is always false.
     */
    private int getBidAskSpan() {
        boolean must = false;
        boolean expand = true;
        if (!tickerInfo.isOption()) {
            if (ColorUtils.isUsMarket(tickerInfo.getExchangeCode(), 0)) {
                if (settingService.isRealtimeTotalViewEnabled()) {
                    expand = true;
                } else {
                    expand = false;
                }
            } else {
                expand = false;
            }
        } else {
            expand = false;
        }

        return ColorUtils.getSpanCount(must, expand, getContext());
    }

    /**
     * A count of 10 hides the trade list. Any other count restores it, but only if
     * updateVisibility last requested it, and then only while the loading layout is hidden.
     */
    public void setLevel(int count) {
        bidAskHead.switchLevelTv.setText(count + "");
        if (count == 10) {
            binding.rcvTradeinfo.setVisibility(GONE);
        } else if (tradeInfoShown) {
            binding.rcvTradeinfo.setVisibility(binding.loadingV2.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    public void refreshBidAskList(boolean isPush) {
        if (bidAskAdapter == null) {
            return;
        }
        // Rebuilds are merged per 300 ms under the key "reFreshBidAskList", and isPush is passed
        // on to the throttle.
        ThrottleKt.throttle(300, isPush, "reFreshBidAskList", () -> initPresenter());
    }

    /**
     * Rebuilds the bid/ask items from the presenter. The header needs more than one item and
     * chartReady to be true, and any exception is printed, leaving the old items in place.
     */
    private Unit initPresenter(){
        try {
            bidAskItems = presenter.buildFullDepthItems();
            if (bidAskItems != null && bidAskItems.size() > 1 && chartReady) {
                bidAskAdapter.setHeaderEnabled(true);
            } else {
                bidAskAdapter.setHeaderEnabled(false);
            }

            // 更新盘口数据
            bidAskAdapter.setNewInstance(bidAskItems);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void hideSwitchLevel() {
        bidAskHead.switchLevelTv.setVisibility(GONE);
    }

    public void reload() {
        if (presenter != null) {
            // Only the presenter's deal model is paused here; no views are changed.
            presenter.pauseDealModel();
        }
    }

    public void refreshTotalView(boolean isPush) {
        // Rebuilds are merged per 300 ms under the key "reFreshTotalViewList".
        ThrottleKt.throttle(300, isPush, "reFreshTotalViewList", () -> refreshTotalViewData());
    }

    private Unit refreshTotalViewData() {
        try {
            // ========== 委托队列数据 ==========
            totalViewItems = presenter.buildDepthItems();

            // ========== 控制委托队列显示 ==========
            if (totalViewItems != null && totalViewItems.size() > 1
                    && settingService.isRealtimeTotalViewEnabled()) {
                totalViewAdapter.setShowTotal(true);
            } else {
                totalViewAdapter.setShowTotal(false);
            }

            // 更新委托队列数据
            totalViewAdapter.setNewInstance(totalViewItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works the same way as setLevel, but for the total-view header: 10 levels hide the trade
     * list.
     */
    public void setTotalViewLevel(int count) {
        totalViewHead.switchLevelTv.setText(count + "");
        if (count == 10) {
            binding.rcvTradeinfo.setVisibility(GONE);
        } else if (tradeInfoShown) {
            binding.rcvTradeinfo.setVisibility(binding.loadingV2.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * Enabling turns the header on right away and also schedules a throttled rebuild, which may
     * switch it off again if chartReady is false or the list has one item or fewer.
     */
    public void setBidAskEnabled(boolean enabled) {
        if (enabled) {
            bidAskAdapter.setHeaderEnabled(true);
            refreshBidAskList(true);
        } else {
            bidAskAdapter.setHeaderEnabled(false);
        }
    }

    /**
     * Enabling expands the total view right away and schedules a throttled rebuild, which applies
     * the item-count and setting checks again.
     */
    public void setTotalViewEnabled(boolean enabled) {
        if (enabled) {
            totalViewAdapter.setShowTotal(true);
            refreshTotalView(true);
        } else {
            totalViewAdapter.setShowTotal(false);
        }

        getBidAskSpan();
    }

    @Override
    public void onPriceClick(String id) {
        // A null id and the "--" placeholder are ignored; any other id is posted on the default
        // EventBus as a SymbolHolder.
        if (id != null && !"--".equals(id)) {
            EventBus.getDefault().post(new SymbolHolder(id));
        }
    }
}
