/*
 * Runs a tablet ticker detail screen on top of TickerFragmentV2. It adds a resizable right panel
 * that holds quotes and a trade child fragment. It also adds an option place-order panel that
 * replaces the ticker info while the option tab has legs selected. loadComponents finds the views,
 * attaches the page-change and strategy observers, and records whether trade is supported. Once
 * the portrait intercept layout reports its first draw, initTrade chooses the broker, paper,
 * index, pre-IPO or status-listener path, and each path ends in showTradeFragment or
 * removeTradeFragment. Those calls, and the switch between the option and info panels, all pass
 * through updateLayoutState, which sends a header state to the presenter and reapplies the right
 * panel width.
 */
package com.talvidor.pad.ticker.detail.homepage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeSideEvent;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeOrderHolder;
import com.talvidor.commonmodule.ticker.view2.TickerMarker;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerBuyingCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.trade.tickerapi.view.BasePadTickerTradeContainerFragment;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.ObservableScrollView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.MvpWithLoadingFragment;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.core.view.FragmentFrameLayoutContainer;
import com.talvidor.pad.core.view.ZoomLayout3;
import com.talvidor.pad.ticker.R;
import com.talvidor.pad.ticker.layout.PadTickerWidthConfig;
import com.talvidor.ticker.detail.homepage.TickerFragmentV2;
import com.talvidor.ticker.detail.homepage.TickerPresenterV2;
import com.talvidor.ticker.detail.homepage.ipo.IPOView;
import com.talvidor.ticker.detail.homepage.ipo.view.IPOKeyDataView;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabPagerLayoutV2;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.chart.ChartTabFragment;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.ticker.event.TabFragmentEvent;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The mutable fields below are shared between view callbacks, runnables posted through
 * ThreadUtils.post2 and the two trade listeners. A later call can therefore overwrite what an
 * earlier one set, such as tradeSupported or tradeFragment.
 */
public class PadTickerFragment extends TickerFragmentV2 implements TickerMarker, PriceClickListener, ZoomLayout3.OnZoomListener {
    /**
     * Set in loadComponents and onConfigurationChanged. It selects landscape or portrait widths,
     * the header state, and whether trade events scroll the right panel.
     */
    private boolean isLandscape;
    private OptionStrategyAsyncViewModel strategyViewModel;
    /**
     * Latest legs read from the strategy view model. When the list is null or empty, the option
     * tab keeps showing ticker info.
     */
    private List<OptionLeg> optionLegs;
    private boolean isOptionTab;
    /**
     * Makes sure the place-order child fragment is created and added only once. Later switches
     * only toggle container visibility, so later leg changes do not rebuild it.
     */
    private boolean optionPlaceOrderAdded;
    private FragmentFrameLayoutContainer optionContainer;
    private View tickerInfoContainer;
    /**
     * Current trade child. It becomes null after removeTradeFragment, and onPriceClick ignores
     * taps while it is null.
     */
    private BasePadTickerTradeContainerFragment tradeFragment;
    /**
     * Starts from isTradeSupportedFor during load and is then overwritten by each trade callback
     * and by showTradeFragment or removeTradeFragment.
     */
    private Boolean tradeSupported;
    /**
     * Child fragment manager tag used to find the existing trade child before it is replaced,
     * shown or removed.
     */
    private final String tradeWrapTag = "trade_wrap_fragment";
    private View tradeContainer;
    private ObservableScrollView rightScroller;
    private ZoomLayout3 zoomLayout;
    private LinearLayout scrollContainer;
    private RelativeLayout rightRootContainer;
    private FrameLayout headerContainer;
    /**
     * Orientation last applied by initDragLayout. It starts as true.
     */
    private boolean layoutLandscape = true;
    private Fragment optionPlaceOrderFragment;

    public PadTickerFragment() {

    }

    /**
     * Stores the ticker data as a serializable argument under "ticker_key" and returns the
     * instance typed as the base class.
     */
    public static TickerFragmentV2 newInstance(TickerData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_key", data);
        PadTickerFragment f = new PadTickerFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Holds 450dp in pixels, set in loadComponents. A landscape right panel wider than this gets
     * header state 3 in getHeaderState.
     */
    private int wideThreshold;
    private View refreshButton;
    /**
     * Set to true on the first updateLayoutState and never cleared. updateContainerWidths uses it
     * to choose which landscape chart-width key it saves.
     */
    private boolean layoutInitialized = false;
    /**
     * Written by setQuotesEnabled, possibly before the toolbar exists. loadComponents replays it
     * onto the toolbar.
     */
    private boolean needLeftContent;

    @Override
    protected int getLayoutId() {
        return R.layout.pad_fragment_ticker_v2;
    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void onLoadHook() {
        // The base load runs first so the quote views exist. Each bid/ask view that is present
        // then routes its price taps to onPriceClick.
        super.onLoadHook();
        if (quotesFragment != null && quotesFragment.getSimpleBidAskView() != null) {
            quotesFragment.getSimpleBidAskView().setPriceClickListener(this);
        }
        if (bidAskView != null) {
            bidAskView.setPriceClickListener(this);
        }
        if (quotesFragment != null && quotesFragment.getBboBidAskView() != null) {
            quotesFragment.getBboBidAskView().setPriceClickListener(this);
        }
    }

    @Override
    protected void updateTitleAlpha(int alpha) {
        // nothing to do
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPriceClick(String price) {
        if (tradeFragment != null) {
            tradeFragment.onPriceClick2(price);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation must be refreshed before initDragLayout, because initDragLayout chooses
        // widths from isLandscape.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        initDragLayout();
        if (quotesFragment != null && quotesFragment.getTotalView() != null) {
            quotesFragment.getTotalView().refresh();
        }
        if (toolbarLayout != null) {
            toolbarLayout.updateLeftContent(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing until loadComponents has found zoomLayout. In landscape it applies the cached
     * rightWidth and minRightWidth. In portrait it reads the saved portrait width each time and
     * sets a 320dp minimum.
     */
    private void initDragLayout() {
        if (zoomLayout != null) {
            if (isLandscape) {
                rightRootContainer.getLayoutParams().width = rightWidth;
                rightRootContainer.setMinimumWidth(minRightWidth);
            } else {
                rightRootContainer.getLayoutParams().width = PadTickerWidthConfig.getInstance().getPadPortRightWidth(getContext());
                rightRootContainer.setMinimumWidth(DensityUtils.dpToPx(getContext(), 320f));
            }

            if (presenter != null) {
                ((TickerPresenterV2) presenter).updateHeaderVisibility(isLandscape);
            }
            // Records the orientation whose widths were just applied.
            layoutLandscape = isLandscape;
        }
    }

    /**
     * Landscape right panel width and a 240dp minimum. updateLayoutState reloads both, and
     * updateContainerWidths refreshes rightWidth after a resize.
     */
    private int rightWidth;
    private int minRightWidth;

    @Override
    protected void loadComponents() {
        super.loadComponents();
        // Computed before updateLayoutState runs below, because getHeaderState compares against
        // it.
        wideThreshold = DensityUtils.dpToPx(getContext(), 450f);
        // Writes the grid style into the ChartSettings singleton, so every chart reading that
        // instance picks up these theme colours.
        configureChart();

        zoomLayout = (ZoomLayout3) findView(R.id.ticker_ext_info);
        scrollContainer = (LinearLayout) findView(R.id.ticker_scroll_container);
        rightRootContainer = (RelativeLayout) findView(R.id.right_root_container);
        rightScroller = (ObservableScrollView) findView(R.id.right_contain_scroller);
        // Must run after rightScroller is found, since it attaches the scroll listener to that
        // view.
        stopRefreshing();
        ScrollableLayout scrollableLayout = (ScrollableLayout) findView(R.id.ticker_scroll);
        // The outer scrollable layout is disabled, so scrolling on this screen happens in the
        // right panel's own scroller.
        scrollableLayout.setEnabled(false);
        headerContainer = (FrameLayout) findView(R.id.header_container);
        optionContainer = (FragmentFrameLayoutContainer) findView(R.id.option_container);
        tickerInfoContainer = findView(R.id.ticker_info_container);
        tabPagerLayout = (TickerTabPagerLayoutV2) findView(R.id.tab_ll);
        // Swiping between pages is turned off, so pages change only through tab selection, which
        // still reaches onPageSelected.
        tabPagerLayout.viewPager.setScrollable(false);
        tradeContainer = findView(R.id.trade_contain);
        // Collapses the chart touch layout. onViewDrawFinished sets the height to 0 again after
        // the first draw.
        chartTouchLayout.getLayoutParams().height = 0;
        interceptLayout = (TickerInterceptRelativeLayout) findView(R.id.fl_portrait);
        // Trade setup is deferred until this layout finishes drawing; see onViewDrawFinished.
        interceptLayout.setOnDrawFinishListener(this::onViewDrawFinished);

        tabPagerLayout.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the tab type at the selected position. Leaving the option tab always
                // restores ticker info. Entering it resets the toolbar scroll to 0, and
                // updateOptionState then picks the panel.
                isOptionTab = tabPagerLayout.getTabTypes().get(position) == TabType.OPTION;
                if (!isOptionTab) {
                    showTickerInfo();
                } else {
                    toolbarLayout.onScrolled(0);
                }
                updateOptionState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The view model is scoped to this fragment. Only the arrival of a strategy flag matters:
        // its value is ignored, and the leg list is re-read on each update.
        strategyViewModel = OptionStrategyAsyncViewModel.Companion.create(this, "OptionStrategyAsyncViewModel create from PadTickerFragment", false);
        strategyViewModel.getStrategyFlag().observe(this, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(Boolean value) {
                optionLegs = strategyViewModel.getOptionLegList(true);
                updateOptionState();
            }
        });
        refreshButton = findView(R.id.ic_refresh);
        // Debounced so rapid taps trigger at most one refresh and rotate animation.
        refreshButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                refreshData();
                refreshButton.startAnimation(AnimationUtils.loadAnimation(getContext(), com.talvidor.commonmodule.R.anim.rotate_anim));
            }
        });

        // Read here because updateLayoutState and updateHeaderVisibility below both depend on the
        // current orientation.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        tradeSupported = isTradeSupportedFor(tickerArgs);
        updateLayoutState();
        ((TickerPresenterV2) presenter).updateHeaderVisibility(isLandscape);
        // The header shows all its content by default only when trade is not supported for this
        // ticker.
        headerView.setNeedDefaultShowAll(!tradeSupported);
        headerView.setPriceClickListener(this);
        ((ZoomLayout3) findView(R.id.zoomayout)).setOnZoomListener(this);
        zoomLayout.setOnZoomListener(this);
        // Status bar height plus 8dp, shared by the tab pager and the right panel. For example, a
        // 48px status bar at density 2 gives 48 + 16 = 64px.
        int topMargin = StatusBarUtils.getStatusBarHeightPx(getContext()) + DensityUtils.dpToPx(getContext(), 8f);
        ((LinearLayout.LayoutParams)tabPagerLayout.getLayoutParams()).topMargin = topMargin;
        ((LinearLayout.LayoutParams)rightRootContainer.getLayoutParams()).topMargin = topMargin;

        if (toolbarLayout != null) {
            toolbarLayout.setneedLeftContent(needLeftContent);
            toolbarLayout.updateLeftContent(isLandscape);
        }
        // On pad devices the IPO divider is set to 1dp through the Kotlin updateLayoutParams
        // helper.
        if (BaseApplication.instance.isPad()) {
            ViewKt.updateLayoutParams(findView(R.id.ipoDivider), params -> setDividerHeight(params));
        }
    }

    @Override
    protected void onViewDrawFinished() {
        super.onViewDrawFinished();
        Logger2.info("ticker test, onViewDrawFinish");
        // Exceptions from initTrade are caught and printed, so a failure in trade setup does not
        // escape the draw callback.
        try {
            initTrade();
            chartTouchLayout.getLayoutParams().height = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Kotlin lambda must return Unit. From Java that is satisfied by returning null after
     * mutating the params.
     */
    private static Unit setDividerHeight(ViewGroup.LayoutParams params) {
        params.height = DisplayKt.getDp(1);
        return null;
    }

    private void updateOptionState() {
        // Only acts on the option tab. A null or empty leg list shows ticker info; otherwise the
        // place-order panel is shown.
        if (!isOptionTab) return;
        try {
            if (CollectionUtils.isEmpty(optionLegs)) {
                showTickerInfo();
            } else {
                showOptionPlaceOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTickerInfo() {
        // Swaps the visible panel and then recomputes the header state and widths, since the
        // content of the right side has changed.
        optionContainer.setVisibility(View.GONE);
        tickerInfoContainer.setVisibility(View.VISIBLE);
        updateLayoutState();
    }

    private void showOptionPlaceOrder() {
        // On first use only, the fragment is chosen by paper id. An empty paper id creates a
        // place-order fragment. Otherwise a simulated trade fragment is built from the current
        // strategy name and the legs read with false.
        if (!optionPlaceOrderAdded) {
            if (TextUtils.isEmpty(tickerArgs.paperId)) {
                optionPlaceOrderFragment = OptionFragments.createPlaceOrderFragment(tickerArgs, false, "");
            } else {
                optionPlaceOrderFragment = OptionFragments.createSimulateTradeFragment(tickerArgs, strategyViewModel.getStrategyName(), strategyViewModel.getOptionLegList(false), false);
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(optionContainer.getId(), optionPlaceOrderFragment, "optionPlaceOrder");
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of the transaction not being restored.
            ft.commitAllowingStateLoss();
            optionPlaceOrderAdded = true;
        }
        optionContainer.setVisibility(View.VISIBLE);
        tickerInfoContainer.setVisibility(View.GONE);
        updateLayoutState();
    }

    private void configureChart() {
        // Text colour is theme colour c133 at 10% alpha. Row height and text sizes are dp values
        // converted to pixels by ChartUtils.
        ChartStyle.GridStyle g = new ChartStyle.GridStyle();
        g.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c133));
        g.rowHeight = ChartUtils.dpToPx(15f);
        g.labelTextSize = ChartUtils.dpToPx(3f);
        g.backgroundColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101);
        g.axisColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c636);
        g.axisLabelColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c635);
        g.upColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301);
        g.downColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
        g.titleSize = ChartUtils.dpToPx(3f);
        g.headerSize = ChartUtils.dpToPx(4f);
        ChartSettings.getInstance().setGridStyle(g);
    }

    private void stopRefreshing() {
        // Only scroll state changes matter here; onScrollChanged is left empty.
        rightScroller.setOnScrollListener(new ObservableScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, boolean isMainVertical, int x, int y, int oldX, int oldY) {
                // nothing to do
            }

            @Override
            public void onScrollStateChanged(ObservableScrollView view, int scrollState) {
                Logger2.debug("ObservableScrollView", "scrollState :" + scrollState);
                // quote updates pause while the right panel is being dragged or settling
                if (scrollState == 1 || scrollState == 2) {
                    if (quotesFragment != null && quotesFragment.getTotalView() != null) {
                        quotesFragment.getTotalView().setEnabledState(false);
                    }
                } else {
                    if (quotesFragment != null && quotesFragment.getTotalView() != null) {
                        quotesFragment.getTotalView().setEnabledState(true);
                    }
                }
            }
        });
    }

    @Override
    protected void setupIpoView() {
        // Uses the pad layout's own key data view, then refreshes the IPO state.
        ipoView = (IPOView) findView(R.id.view_ipo);
        ipoView.setKeyDataView((IPOKeyDataView) findView(R.id.pad_key_data_view));
        refreshIpoState();
    }

    @Override
    public void onEvent(TabFragmentEvent event) {
        super.onEvent(event);
    }

    @Override
    protected void onIpoStatusHook() {
        // Switches the chart tab into IPO mode when the tab exists. Before then the call does
        // nothing.
        if (chartTabFragment != null) {
            chartTabFragment.setIpoMode(true);
        }
    }

    public ChartTabFragment clearTradeTicker() {
        // Returns the chart tab fragment, which may be null before tabs are created.
        return chartTabFragment;
    }

    public TickerKey updateFloatingChart() {
        // Returns the current tickerKey field.
        return tickerKey;
    }

    @Override
    public void updateIpoLayout(TickerKey ticker) {
        // While the presenter reports its data as busy, the IPO header replaces the normal header
        // on an nc121 background. Otherwise the normal header is restored.
        if (((TickerPresenterV2) presenter).isDataBusy()) {
            statusBarColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc121);
            toolbarLayout.setBgColor(statusBarColor);
            headerView.setVisibility(View.GONE);
            ipoHeader.setVisibility(View.VISIBLE);
            ipoHeader.bindWithTopMargin(ticker, 0, ((TickerPresenterV2) presenter).getViewModel());
        } else {
            headerView.setVisibility(View.VISIBLE);
            ipoHeader.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setHeaderTopMargin(0, 0);

        // The toolbar and header are set with alpha 255, so they stay fully opaque regardless of
        // scroll.
        toolbarLayout.updateTheme(255, 103);
        updateHeaderHeight(255);
        // Exceptions from refreshIpoState are swallowed so the layout update still completes.
        try {
            refreshIpoState();
        } catch (Exception ignored) {

        }

    }

    /**
     * Paths are checked in order: a broker id above zero, then a non-empty paper id, then an
     * index, then pre-IPO status, then a general ticker. Showing a panel is always posted through
     * ThreadUtils.post2 rather than run inline.
     */
    private void initTrade() {
        if (tickerArgs.brokerId > 0) {
            tradeSupported = true;
            tickerKey.isSupportTrade = true;
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if (service != null) {
                // The broker path also gives the ticker trade service the broker id as its account
                // id before the trade panel is posted.
                service.getTickerServiceFor(tickerArgs.tickerKey.tickerId).setAccountId(tickerArgs.brokerId);
            }
            ThreadUtils.post2(this::showBrokerTrade);
        } else if (!TextUtils.isEmpty(tickerArgs.paperId)) {
            tradeSupported = true;
            ThreadUtils.post2(this::showPaperTrade);
        } else {
            if (tickerKey.isIndex()) {
                TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
                // Without a trade service the index path stops here and leaves tradeSupported
                // unchanged.
                if (service == null) return;
                if (service.getTickerServiceFor(tickerArgs.tickerKey.tickerId).isSupported(tickerArgs.tickerKey.genTicerBase())) {
                    tradeSupported = true;
                    ThreadUtils.post2(this::showIndexTrade);
                }
            } else {
                TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
                if (service != null) {
                    if (tickerKey.isPreIpoStatus()) {
                        // Pre-IPO tickers bind with the tab hidden. tradeListener then decides
                        // whether to show or remove trade.
                        bindPreIpoTrade(false);
                    } else {
                        TickerTradeApi tickerTradeService = service.getTickerServiceFor(tickerArgs.tickerKey.tickerId);
                        // tradeDataListener is used as both the page binding listener and the
                        // status listener, so its callbacks later show or remove the trade panel.
                        tickerTradeService.bindPage(tickerKey, tradeDataListener);
                        tickerTradeService.setStatusListener(tradeDataListener);
                    }
                }
            }
        }
    }

    private void showBrokerTrade() {
        // Passes the real broker id with mode 1. The paper and index variants below pass -1 with
        // modes 5 and 4.
        showTradeFragment(tickerArgs.brokerId, "", 1);
    }

    private void showPaperTrade() {
        showTradeFragment(-1, tickerArgs.paperId, 5);
    }

    private void showIndexTrade() {
        showTradeFragment(-1, "", 4);
    }

    private void bindPreIpoTrade(boolean waitingForIPO) {
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null) {
            TickerTradeTabController tickerTradeService = service.getQuoteServiceFor(tickerArgs.tickerKey, -1);
            // waitingForIPO is passed straight through as the tab visibility, and tradeListener
            // receives the buying callbacks.
            tickerTradeService.setTabVisible(waitingForIPO);
            tickerTradeService.setTabListener(tradeListener);
        }
    }

    /**
     * A callback with hidden set to true is ignored. Otherwise trade is marked supported and the
     * IPO panel is posted. An unavailable callback removes the trade child.
     */
    private final TickerBuyingCallback tradeListener = new TickerBuyingCallback() {
        @Override
        public void onBuyingStateChanged(boolean hidden) {
            if (hidden) return;

            tradeSupported = true;
            ThreadUtils.post2(this::showIpoTrade);
        }

        @Override
        public void onBuyingUnavailable() {
            tradeSupported = false;
            removeTradeFragment();
        }

        private void showIpoTrade() {
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if (service == null) return;
            // Mode 7 is used when the quote service reports active, otherwise mode 6, both with
            // broker id -1.
            if (service.getQuoteServiceFor(tickerArgs.tickerKey, -1).isActive()) {
                showTradeFragment(-1, "", 7);
            } else {
                showTradeFragment(-1, "", 6);
            }
        }
    };
    /**
     * Each callback maps to a trade panel mode. A message gives mode 2, an error gives mode 3 with
     * the error type in the broker id slot, and an action result gives mode 1 with from in that
     * slot. Starting a load removes the panel.
     */
    private final TickerTradeStatusListener tradeDataListener = new TickerTradeStatusListener() {
        @Override
        public void setSubmitEnabled(boolean enabled) {

        }

        @Override
        public void showMessage(CharSequence message) {
            tradeSupported = true;
            tickerKey.isSupportTrade = true;
            ThreadUtils.post2(this::showMessageTrade);
        }

        private void showMessageTrade() {
            showTradeFragment(-1, "", 2);
        }

        @Override
        public void onLoadStarted() {
            // Clears trade support on the ticker key and removes any shown trade child until a
            // later callback shows it again.
            tickerKey.isSupportTrade = false;
            removeTradeFragment();
        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onErrorCode(int errorType, String type) {
            tradeSupported = true;
            ThreadUtils.post2(() -> showErrorTrade(errorType));
        }

        private void showErrorTrade(int errorType) {
            showTradeFragment(errorType, "", 3);
        }

        @Override
        public void onRetry() {
            // do nothing
        }

        @Override
        public void onStatusChanged(int status) {

        }

        @Override
        public void onActionResult(String msg, int from) {
            tradeSupported = true;
            tickerKey.isSupportTrade = true;
            ThreadUtils.post2(() -> showActionTrade(from));
        }

        private void showActionTrade(int from) {
            showTradeFragment(from, "", 1);
        }
    };

    private void removeTradeFragment() {
        // When detached from an activity it returns before touching anything, so the trade flags
        // and the container stay as they were.
        if (getActivity() == null) return;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tradeWrapTag);
        if (fragment != null) {
            try {
                // A failed removal is printed. The container is still hidden and the state cleared
                // below.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tradeContainer.setVisibility(View.GONE);
        tradeSupported = false;
        tradeFragment = null;
        // Recomputes the header state and widths now that the trade container is gone.
        updateLayoutState();
    }

    /**
     * A child with the same tag and type is reused when its status equals the requested mode. For
     * example, an existing status 1 with mode 1 is shown and told onPageShown. The same child with
     * mode 3 is removed and replaced by a mode 3 fragment from the ticker service.
     */
    private void showTradeFragment(int brokerId, String paperId, int mode) {
        if (getActivity() == null) return;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tradeWrapTag);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment instanceof BasePadTickerTradeContainerFragment) {
            tradeFragment = (BasePadTickerTradeContainerFragment) fragment;
            if (mode == tradeFragment.getFragmentStatus()) {
                tradeFragment.onPageShown();
                ft.show(fragment);
            } else {
                ft.remove(fragment);
                TradeService tickerService = ServiceRegistry.getInstance().getService(TradeService.class);
                if (tickerService != null) {
                    tradeFragment = tickerService.getTickerServiceFor(tickerArgs.tickerKey.tickerId).createFragment(getContext(), brokerId, tickerArgs.tickerKey.genTicerBase(), paperId, mode);
                    if (tradeFragment != null) {
                        ft.add(R.id.trade_contain, tradeFragment, tradeWrapTag);
                    }
                }
            }
        } else {
            if (fragment != null) {
                ft.remove(fragment);
            }
            TradeService tickerService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tickerService != null) {
                // On this branch a new fragment is created only while tradeFragment is null. A
                // held reference means nothing is added here, even though any tagged fragment was
                // removed above.
                if (tradeFragment == null) {
                    tradeFragment = tickerService.getTickerServiceFor(tickerArgs.tickerKey.tickerId).createFragment(getContext(), brokerId, tickerArgs.tickerKey.genTicerBase(), paperId, mode);
                    if (tradeFragment != null) {
                        ft.add(R.id.trade_contain, tradeFragment, tradeWrapTag);
                    }
                }
            }
        }
        // The container becomes visible and tradeSupported true even when the service or
        // createFragment returned nothing.
        ft.commitAllowingStateLoss();
        tradeSupported = true;
        tradeContainer.setVisibility(View.VISIBLE);
        updateLayoutState();
    }

    /**
     * Called after every panel change. It sends the header state, marks the layout initialized,
     * reloads the landscape width and the 240dp minimum, then applies them through initDragLayout.
     */
    private void updateLayoutState() {
        if (presenter != null) {
            ((TickerPresenterV2) presenter).updateHeaderState(getHeaderState());
        }
        layoutInitialized = true;
        rightWidth = PadTickerWidthConfig.getInstance().getPadLandRightWidth(getContext());
        minRightWidth = DensityUtils.dpToPx(getContext(), 240f);
        initDragLayout();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Registration happens whether isVisible is true or false. The isRegistered guard prevents
        // registering twice, which EventBus rejects, and onHidden unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onShown();
    }

    private boolean isTradeSupportedFor(TickerData data) {
        // Null data or a null ticker key gives false. A broker id above zero or a paper id gives
        // true without asking the trade service.
        if (data != null && data.tickerKey != null) {
            if (data.brokerId <= 0 && TextUtils.isEmpty(data.paperId)) {
                TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
                // Otherwise trade needs an available service. Indexes ask isSupported, pre-IPO
                // tickers ask the quote service's isEnabled, and other tickers bind the page with
                // no listener and ask isTradeEnabled.
                if (service != null && service.isTradeAvailable()) {
                    if (data.tickerKey.isIndex()) {
                        return service.getTickerServiceFor(data.tickerKey.tickerId).isSupported(data.tickerKey.genTicerBase());
                    }
                    if (data.tickerKey.isPreIpoStatus()) {
                        return service.getQuoteServiceFor(data.tickerKey, -1).isEnabled();
                    }
                    // This last path reads the tickerArgs and tickerKey fields rather than the
                    // data argument.
                    TickerTradeApi tickerTradeService = service.getTickerServiceFor(tickerArgs.tickerKey.tickerId);
                    tickerTradeService.bindPage(tickerKey, null);
                    return tickerTradeService.isTradeEnabled();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    // 3 shows the full header when the right panel is wide enough in landscape, 2 otherwise
    private int getHeaderState() {
        // Portrait always gets 2. In landscape a width of 0, meaning not yet laid out, falls back
        // to the saved landscape width. At density 2 the threshold is 900px, so 1000px gives 3 and
        // 800px gives 2.
        if (isLandscape) {
            int width = rightRootContainer.getWidth();
            if ((width == 0 ? PadTickerWidthConfig.getInstance().getPadLandRightWidth(getContext()) : width) > wideThreshold) {
                return 3;
            }
        }
        return 2;
    }

    @Override
    public void onZoomChanged(boolean show) {
        Logger2.debug("", "" + show);
        // The total view is disabled while zoom is shown. When zoom ends, the new widths are
        // saved; when it starts, the full header is requested.
        if (quotesFragment != null && quotesFragment.getTotalView() != null) {
            quotesFragment.getTotalView().setEnabledState(!show);
        }
        if (!show) {
            updateContainerWidths();
        } else {
            showFullHeader();
        }
    }

    private void showFullHeader() {
        // Only in landscape, and only once rightRootContainer exists. The header state is
        // recomputed and visibility is forced on.
        if (isLandscape && rightRootContainer != null) {
            ((TickerPresenterV2) presenter).updateHeaderState(getHeaderState());
            ((TickerPresenterV2) presenter).updateHeaderVisibility(true);
        }
    }

    private void updateContainerWidths() {
        // In landscape the chart-width key depends on the panel. A visible option panel uses the
        // option key. Otherwise layoutInitialized selects the single-info key; only before any
        // updateLayoutState is the plain landscape key used.
        if (isLandscape) {
            if (optionContainer.getVisibility() == View.VISIBLE) {
                PadTickerWidthConfig.getInstance().savePadOptionLandChartWidth(tabPagerLayout);
            } else if (layoutInitialized) {
                PadTickerWidthConfig.getInstance().saveOptionLandChartWidthSingleInfo(tabPagerLayout);
            } else {
                PadTickerWidthConfig.getInstance().savePadLandChartWidth(tabPagerLayout);
            }
            PadTickerWidthConfig.getInstance().savePadLandRightWidth(rightRootContainer);
            // The saved right width is read back so the next initDragLayout applies the width the
            // user just set.
            rightWidth = PadTickerWidthConfig.getInstance().getPadLandRightWidth(getContext());
        } else {
            PadTickerWidthConfig.getInstance().savePadPortChartWidth(tabPagerLayout);
            PadTickerWidthConfig.getInstance().savePadPortRightWidth(rightRootContainer);
        }
        // Quotes width is saved in both orientations from the trade container and the scroll
        // container.
        PadTickerWidthConfig.getInstance().savePadQuotesWidth(tradeContainer, scrollContainer);
    }

    private void onShown() {
        try {
            // onShown is forwarded only to a visible option child. A failed cast to
            // MvpWithLoadingFragment is caught and printed.
            if (optionContainer.getVisibility() == View.VISIBLE) {
                if (optionPlaceOrderFragment != null) {
                    ((MvpWithLoadingFragment) optionPlaceOrderFragment).onShown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(TradeSideEvent event) {
        // Only in portrait is the trade container scrolled into view within the right scroller; in
        // landscape the event is ignored.
        if (!isLandscape) {
            ViewEffectUtils.scrollIntoView(rightScroller, tradeContainer);
        }
    }

    @Subscribe
    public void onEvent(TradeOrderHolder event) {
        // Same portrait-only scroll as for TradeSideEvent.
        if (!isLandscape) {
            ViewEffectUtils.scrollIntoView(rightScroller, tradeContainer);
        }
    }

    public void setQuotesEnabled(boolean needLeftContent) {
        // Stored so loadComponents can apply it when the toolbar is created later; if the toolbar
        // already exists it is updated now.
        this.needLeftContent = needLeftContent;
        if (toolbarLayout != null) {
            toolbarLayout.setneedLeftContent(needLeftContent);
        }
    }
}
