/*
 * Drives one ticker's detail page. The page is built from a TickerData argument and a presenter,
 * and hands each sub-presenter its view through getViewForPresenter. onCreate loads the arguments
 * and registers providers on the EventDispatcher. loadComponents looks up the toolbar, header,
 * bottom bar, scroll layout, swipe refresh and tab pager. onViewDrawFinished inflates the header
 * content and attaches the presenter's views. The quotes and chart tab fragments arrive later
 * through TabFragmentEvent and supply the bid/ask, mini chart and NOII views, and the presenter
 * attaches views again. Static fields shared by every instance feed the floating chart shown when
 * the app goes to the background. The capture methods join view bitmaps, then add a coloured top
 * band and a logo.
 */
package com.talvidor.ticker.detail.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.chart.TradeChoicePopup;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.drag.DragRelativeLayout;
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchHistory;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.commonmodule.option.strategy.selecter.StrategyListHelper;
import com.talvidor.commonmodule.share.bitmap.ShareBitmapHelper;
import com.talvidor.commonmodule.ticker.RefreshFlags;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.ticker.TouchState;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.ticker.chart.common.ChartViewEvent;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState;
import com.talvidor.commonmodule.ticker.chart.common.color.ColorChangeEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.TipsPlacement;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.setting.ChartExtraSettings;
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.commonmodule.ticker.view2.TickerDetailView;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.ChartTouchLayout;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart.event.ChartInteractionEvent;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.sdk.BottomBarHelper;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.MiniContainerLayout;
import com.talvidor.ticker.chart.minichart.classical.ClassicalChartLayout;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;
import com.talvidor.ticker.cyq.component.CYQDetailComponentPresenter;
import com.talvidor.ticker.detail.TickerActivityV3;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.base.TickerBaseViewPagerVisibleFragment;
import com.talvidor.ticker.detail.homepage.bidask.BboPresenter;
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout;
import com.talvidor.ticker.detail.homepage.bidask.BidAskLinearLayout;
import com.talvidor.ticker.detail.homepage.bidask.BidAskPresenter;
import com.talvidor.ticker.detail.homepage.bottombar.TickerBottomBarPresenter;
import com.talvidor.ticker.detail.homepage.bottombar.TickerBottomBarView;
import com.talvidor.ticker.detail.homepage.chart.ChartContentPresenter;
import com.talvidor.ticker.detail.homepage.crypto.CryptoGuideDialogs;
import com.talvidor.ticker.detail.homepage.header.TickerHeaderPresenter;
import com.talvidor.ticker.detail.homepage.header.TickerHeaderView;
import com.talvidor.ticker.detail.homepage.header.ipo.TickerIpoHeader;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderListPresenter;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderListView;
import com.talvidor.ticker.detail.homepage.ipo.IPOView;
import com.talvidor.ticker.detail.homepage.ipo.IPOViewPresenter;
import com.talvidor.ticker.detail.homepage.ipo.secondaryipo.SecondaryIPOViewPresenter;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabPagerLayoutV2;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabPagerPresenterV2;
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.MoneyFlowPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoPresenter;
import com.talvidor.ticker.detail.homepage.toolbar.TickerDetailToolbarRelativeLayout;
import com.talvidor.ticker.detail.homepage.toolbar.TickerToolbarPresenter;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewPresenter;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIIOrderPresenter;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseTabFragment;
import com.talvidor.ticker.detail.tab.chart.ChartTabFragment;
import com.talvidor.ticker.detail.tab.quotes.QuotesFragment;
import com.talvidor.ticker.detail.tab.stock.finance.FinanceReportTypeMarker;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyViewPagerFragment;
import com.talvidor.ticker.detail.tab.stock.toolkits.presenter.ShortDataViewPresent;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.ticker.detail.view.tab.BanDownNestedScrollView;
import com.talvidor.ticker.event.ChartStateEvent;
import com.talvidor.ticker.event.EmptyTickerState;
import com.talvidor.ticker.event.IpoInfoHolder;
import com.talvidor.ticker.event.TabFragmentEvent;
import com.talvidor.ticker.event.ViewState;
import com.talvidor.ticker.manager.FloatingChartManager;
import com.talvidor.ticker.manager.guide.FloatingChartGuideFragment;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.chart.ScreenshotUtils;
import com.talvidor.ticker.chart.TickerShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the chart-menu, mini-chart, activity-result, dispatcher and painting callbacks, so
 * the chart components reach this fragment's EventDispatcher and PaintingManager, and menu and
 * region clicks come back here.
 */
public class TickerFragmentV2 extends TickerBaseViewPagerVisibleFragment implements NormalBaseChartLayout.ChartMenuClickListener, MiniChartListener, ActivityResultListener, EventDispatcher.Listener, PaintingManager.Provider, DrawingToolViewModel.DrawingToolHost, FinanceReportTypeMarker {//股票详情
    protected TickerDetailToolbarRelativeLayout toolbarLayout;
    public LinearLayout bottomTipsContent;
    protected LinearLayout headContentLayout;
    protected LinearLayout tickerDetailHeader;
    protected FrameLayout magicIndicatorContainer;
    protected VpSwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollLayout;
    /**
     * Set from the first QuotesFragment delivered by onEvent(TabFragmentEvent); it is null until
     * then, so every use checks it.
     */
    protected QuotesFragment quotesFragment;
    protected ChartTouchLayout chartTouchLayout;
    /**
     * Taken from the ChartTabFragment or, on a pad, from the QuotesFragment; null until one of
     * them has been delivered.
     */
    protected MiniContainerLayout miniContainerLayout;
    protected TickerTabPagerLayoutV2 tabPagerLayout;
    protected ChartTabFragment chartTabFragment;
    private BidAskLinearLayout bidAskLinearLayout;
    private BidAskForexLayout bidAskForexLayout;
    private HkFinderListView hkFinderListView;
    /**
     * Simple bid/ask view from the quotes fragment; getBidAskView returns it for supported regions
     * when the ticker is neither crypto nor forex.
     */
    protected SimpleBidAskView bidAskView;
    protected IPOView ipoView;
    protected TickerBottomBarView bottomBarView;
    /**
     * 200dp in pixels. The title alpha reaches 255 at a third of this scroll distance: with a
     * threshold of 600px, currentY 100 gives 100*3/600*255 + 0.5 = 128.
     */
    private static final int scrollThreshold = DensityUtils.dpToPx(200.0F);
    public static int requestCodeTicker = 111;
    /**
     * onResult finishes the hosting activity when a result arrives with this request code.
     */
    public static int requestCodeFinish = 222;
    /**
     * Static, so shared by every instance. updateFloatingChart writes it, and the static
     * background listener shows the floating chart for this key.
     */
    private static TickerKey floatingTickerKey;
    /**
     * Static latest quote for the floating chart. It is reset to null on each visibility change
     * and on first visibility, so updateFloatingChart reads it again and starts observing.
     */
    private static TickerQuote tickerInfo;
    public TickerHeaderView headerView;
    protected TickerIpoHeader ipoHeader;
    protected TickerInterceptRelativeLayout interceptLayout;
    private View statusBarView;
    /**
     * Base colour of the status bar strip; setHeaderAlpha keeps its RGB and replaces its alpha
     * byte.
     */
    protected int statusBarColor;
    /**
     * Cached status bar height in pixels; 0 means it has not been read yet.
     */
    private int statusBarHeight;
    private LinearLayout popLayout;
    private ChartExtraSettings chartHelper;
    private AppCompatImageView ipoHeaderBg;
    private View secondaryIpoView;
    /**
     * Passed to the mini chart when its ticker entry is set, so it must be in place before the
     * first chart or quotes tab fragment is delivered.
     */
    private List<TickerData> tickerList;
    private NOIILayoutView noiiLayoutView;
    private SimpleBidAskView cryptoBidAskView;
    /**
     * Once set by requestQuotesRefresh it stays true, so a QuotesFragment delivered later still
     * gets its delayed refresh scheduled.
     */
    private boolean pendingQuotesRefresh = false;
    /**
     * Makes sure the mini chart's ticker entry is set only once, whichever path gets there first:
     * the quotes fragment on a pad, the chart tab fragment, or an observer waiting for the first
     * quote.
     */
    private boolean hkFundChartInitialized = false;


    /**
     * Registered on the EventDispatcher at the end of loadComponents. It keeps at most one trade
     * choice popup, because the previous popup is dismissed before a new one is made.
     */
    protected final TradeOrderView.OrderTapListener tradeOrderListener = new TradeOrderView.OrderTapListener() {
        protected TradeChoicePopup tradeChoicePopup;

        @Override
        public void onOrderTap(Context context, View anchor, List<OrderItem> list, int bgColor, RectF parentBound, int itemHeight, TradeOrderView.OnOrderSelectedListener tradeOrderAnchor) {
            // A popup needs a live window, so taps that arrive while the activity is gone or
            // finishing are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The popup background is the chart's colour at 88% alpha, with a corner radius of 4.
            GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(ColorUtils.applyAlpha(0.88f, bgColor), new float[]{4.0F});
            if (tradeChoicePopup != null) {
                tradeChoicePopup.dismiss();
            }
            tradeChoicePopup = new TradeChoicePopup(context, list, gradientDrawable, tradeOrderAnchor);
            // The bottom bar view is passed along with the anchor and the parent bounds for the
            // popup's placement.
            tradeChoicePopup.showNear(anchor, parentBound, bottomBarView, itemHeight);
        }
    };

    /**
     * Always answers true; it is registered under ChartDataHolder.ExitIgnoreProvider in onCreate.
     */
    private final ChartDataHolder.ExitIgnoreProvider chartRefreshCallback = TickerFragmentV2::alwaysAllow;

    /**
     * Per-fragment registry keyed by interface class. The providers put on it in onCreate are
     * taken off again in onDestroy.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private final PaintingManager paintingManager = new PaintingManager();
    private final ChartInteractionEvent chartEventHelper = new ChartInteractionEvent();
    private final BottomBarHelper bottomBarHelper = new BottomBarHelper();
    /**
     * Gives chart components the current ticker id, which is null when the arguments or their key
     * are missing.
     */
    private final TickerIdProvider tickerIdProvider = this::getTickerId;
    /**
     * True while the selected tab is the quotes or chart tab; onTabSelected updates it.
     */
    private boolean quotesTabVisible = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticker_v2;
    }

    /**
     * The "ticker_key" argument key must match the one loadTickerArguments reads back.
     */
    public static TickerFragmentV2 newInstance(TickerData tickerData) {
        TickerFragmentV2 fragment = new TickerFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_key", tickerData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        try {
            // The classical chart clears the shared K-line cache. Other charts store their current
            // x scale as the minimum scale and their visible x range as the maximum.
            if (miniContainerLayout.getChartLayout() instanceof ClassicalChartLayout) {
                KLineCache.getInstance().reset();
            } else {
                KLineCache.getInstance()
                        .setMinScale(miniContainerLayout.getChartLayout().getChartLayout().getCombinedChartView().getViewPortHandler().getScaleX());
                KLineCache.getInstance()
                        .setMaxScale(miniContainerLayout.getChartLayout().getChartLayout().getCombinedChartView().getVisibleXRange());
            }
        } catch (Exception e) {
            // Any failure in the long getter chain, such as a chart not yet built, is printed, and
            // super.onPause still runs.
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The list is only read when the mini chart entry is first set, so a call after that does not
     * reach the chart.
     */
    public void setTickerList(List<TickerData> list) {
        tickerList = list;
    }

    public LinearLayout getPopLayout() {
        return popLayout;
    }

    /**
     * Listens while the page is visible. Status 2 shows the network error banner. Status 1
     * detaches the presenter's data and reloads the tab pages.
     */
    private final NetworkChangeListener networkChangeListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int status) {
            // The listener can fire after the fragment is detached, when views and resources are
            // no longer usable.
            if (!isAdded()) {
                return;
            }
            updateNetworkBanner(status);
            if (status == 1) {
                if (presenter != null) {
                    ((TickerPresenterV2) presenter).detachAll();
                }
                if (tabPagerLayout != null) {
                    tabPagerLayout.refreshPages(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.log("ticker test, fragment on create start");
        // Arguments are loaded before super.onCreate: the presenter is already in use right after
        // that call, and createTickerPresenter builds it from tickerArgs.
        loadTickerArguments(savedInstanceState);
        Logger.info("TickerFragment", tickerKey.toString());
        super.onCreate(savedInstanceState);
        ((TickerPresenterV2) presenter).registerSubscriptionListener();
        Logger2.log("ticker test, fragment on create end");
        ((SuperBaseActivity) requireActivity()).addActivityResultListener(this);
        // These three providers are unregistered in onDestroy with the same keys and instances.
        eventDispatcher.register(TickerIdProvider.class, tickerIdProvider);
        eventDispatcher.register(ChartInteractionEvent.class, chartEventHelper);
        eventDispatcher.register(ChartDataHolder.ExitIgnoreProvider.class, chartRefreshCallback);
        // Without arguments, strategies are refreshed with an empty paper id.
        if (tickerArgs != null) {
            StrategyListHelper.refreshStrategies(tickerArgs.paperId);
        } else {
            StrategyListHelper.refreshStrategies("");
        }
        if (tickerKey.isETF()) {
            StatisticsManager.reportEventWithParams("af_ETF_pageview", tickerKey.getSymbol(), tickerKey.tickerId, "product");
        }
    }

    /**
     * A missing or non-TickerData argument finishes the activity. A restored instance takes its
     * orientation from the saved state, defaulting to portrait.
     */
    private void loadTickerArguments(Bundle savedInstanceState) {
        try {
            if (getArguments() != null) {
                tickerArgs = (TickerData) getArguments().getSerializable("ticker_key");
            }
        } catch (Exception e) {
            // A failed cast lands here; tickerArgs stays null, so the null check below closes the
            // page a second time.
            closePage();
        }

        if (tickerArgs == null) {
            closePage();
        } else {
            tickerKey = tickerArgs.tickerKey;
            if (savedInstanceState != null && tickerKey != null) {
                tickerArgs.orientation = savedInstanceState.getInt("ticker_orientation", Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    private String getTickerId() {
        if (tickerArgs != null && tickerArgs.tickerKey != null) {
            return tickerArgs.tickerKey.tickerId;
        }
        return null;
    }

    /**
     * Captures the whole window, cuts off the top status-bar-height rows and lays the toolbar
     * capture over the result. For example, a 1080x2400 decor with a 72px status bar is cropped to
     * the rect (0,72,1080,2400). Returns null without an activity.
     */
    public Bitmap captureScreenshot() {
        if (getActivity() == null) return null;
        View view = getActivity().getWindow().getDecorView();
        Bitmap screenshot = ScreenshotUtils.captureView(view);
        Rect r = new Rect();
        int offset = DisplayKt.statusBarHeight(requireContext());
        r.set(0, offset, screenshot.getWidth(), screenshot.getHeight());//裁剪状态栏
        Bitmap cropped = ShareBitmapHelper.cropBitmap(screenshot, r);
        // The full capture is recycled once the cropped copy exists, and it is not used after
        // this.
        screenshot.recycle();

        // Only GONE skips the toolbar, so an INVISIBLE toolbar is still captured.
        if (toolbarLayout.getVisibility() != View.GONE) {
            Bitmap toolbarScreenshot = toolbarLayout.getScreenshot();
            if (toolbarScreenshot != null) {
                if (cropped != null) {
                    cropped = ShareBitmapHelper.overlayBitmaps(cropped, toolbarScreenshot);
                    toolbarScreenshot.recycle();
                } else {
                    // If cropping gave no bitmap, the toolbar capture alone goes to the watermark
                    // step.
                    cropped = toolbarScreenshot;
                }
            }
        }
        return addWatermark(cropped);
    }

    /**
     * Joins up to seven parts in page order: toolbar, header, tab indicator, chart, current tab
     * content, blank padding, bottom bar. Parts that are GONE or capture as null are skipped. The
     * first present part becomes the base, and each part merged into the base is recycled right
     * after.
     */
    public Bitmap captureShareBitmap() {
        Bitmap combinedBitmap = null;

        // 1. toolbarLayout
        if (toolbarLayout.getVisibility() != View.GONE) {
            combinedBitmap = toolbarLayout.getScreenshot();
        }

        // 2. tickerDetailHeader
        if (tickerDetailHeader.getVisibility() != View.GONE) {
            Bitmap headerBitmap = ScreenshotUtils.captureView(tickerDetailHeader);
            if (headerBitmap != null) {
                if (combinedBitmap != null) {
                    combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, headerBitmap);
                    headerBitmap.recycle();
                } else {
                    combinedBitmap = headerBitmap;
                }
            }
        }

        // 3. magicIndicatorContainer
        if (magicIndicatorContainer.getVisibility() != View.GONE) {
            Bitmap indicatorBitmap = ScreenshotUtils.captureView(magicIndicatorContainer);
            if (indicatorBitmap != null) {
                if (combinedBitmap != null) {
                    combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, indicatorBitmap);
                    indicatorBitmap.recycle();
                } else {
                    combinedBitmap = indicatorBitmap;
                }
            }
        }

        // 4. chartTouchLayout
        if (chartTouchLayout.getVisibility() != View.GONE) {
            Bitmap chartBitmap = ScreenshotUtils.captureView(chartTouchLayout);
            if (chartBitmap != null) {
                if (combinedBitmap != null) {
                    combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, chartBitmap);
                    chartBitmap.recycle();
                } else {
                    combinedBitmap = chartBitmap;
                }
            }
        }

        // 5. currentTabFragment
        BaseTabFragment currentTabFragment = tabPagerLayout.getCurrentTabFragment();
        if (currentTabFragment != null) {
            Bitmap tabBitmap = currentTabFragment.getShareBitmap();
            if (tabBitmap != null) {
                if (combinedBitmap != null) {
                    combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, tabBitmap);
                    tabBitmap.recycle();
                } else {
                    combinedBitmap = tabBitmap;
                }
            }
        }

        // 6. 补齐高度
        if (combinedBitmap != null) {
            // Pads short results up to the screen height. With a 2400px screen and a 1800px
            // result, a 600px strip is appended. The bottom bar still goes below it, so the final
            // height is the screen height plus the bar.
            int targetHeight = getResources().getDisplayMetrics().heightPixels;
            int currentHeight = combinedBitmap.getHeight();

            if (currentHeight < targetHeight) {
                // 使用纯色填充
                View view = new View(getContext());
                view.setLeft(0);
                view.setRight(combinedBitmap.getWidth());
                view.setTop(0);
                view.setBottom(targetHeight - currentHeight);
                // The colour sampled at (3,3) needs the bitmap to be at least 4 pixels on each
                // side.
                view.setBackgroundColor(combinedBitmap.getPixel(3, 3)); // 获取一个像素的颜色作为背景色

                Bitmap blankBitmap = ScreenshotUtils.captureView(view);
                combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, blankBitmap);
                blankBitmap.recycle();
            }
        }

        // 7. bottomBarView
        if (bottomBarView.getVisibility() != View.GONE) {
            Bitmap bottomBarBitmap = ScreenshotUtils.captureView(bottomBarView);
            if (bottomBarBitmap != null) {
                if (combinedBitmap != null) {
                    combinedBitmap = ShareBitmapHelper.mergeBitmaps(combinedBitmap, bottomBarBitmap);
                    bottomBarBitmap.recycle();
                } else {
                    combinedBitmap = bottomBarBitmap;
                }
            }
        }

        return addWatermark(combinedBitmap);
    }

    /**
     * Returns the input untouched when there is no PreferenceService or no bitmap. Otherwise it
     * puts a band two thirds of the status bar height above the image, in the colour sampled at
     * (3,3), and appends a logo scaled to the full width below.
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        //加水印
        PreferenceService preference = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preference == null || bitmap == null) {
            return bitmap;
        }
        View view = new View(getContext());
        view.setLeft(0);
        view.setRight(bitmap.getWidth());
        view.setTop(0);
        view.setBottom(DisplayKt.statusBarHeight(requireContext()) * 2 / 3);
        view.setBackgroundColor(bitmap.getPixel(3, 3)); // 获取一个像素的颜色作为背景色
        Bitmap newBitMap = ScreenshotUtils.captureView(view);
        // The band goes first in the merge, so it sits above the content.
        bitmap = ShareBitmapHelper.mergeBitmaps(newBitMap, bitmap);
        newBitMap.recycle();
        //设置logo
        Drawable drawable;
        // A preference count of 1 or 3 picks the light logo; any other value picks the dark one.
        if (preference.getCount() == 1 || preference.getCount() == 3) {
            drawable = ContextCompat.getDrawable(requireContext(), com.talvidor.resource.R.drawable.talvidor_share_bottom_logo_light);
        } else {
            drawable = ContextCompat.getDrawable(requireContext(), com.talvidor.resource.R.drawable.talvidor_share_bottom_logo_dark);
        }
        int drawableHeight = 0;
        if (drawable != null) {
            // Keeps the logo's aspect ratio at the bitmap's width: a 360x60 drawable on a
            // 1080px-wide image gives a 180px height.
            drawableHeight = bitmap.getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        newBitMap = ShareBitmapHelper.drawableToBitmap(drawable, bitmap.getWidth(), drawableHeight);
        bitmap = ShareBitmapHelper.mergeBitmaps(bitmap, newBitMap);
        newBitMap.recycle();
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Views are released and the fields nulled, so callbacks that arrive late, such as
        // showCryptoGuide, find null and return.
        if (scrollLayout != null) {
            scrollLayout.release();
            scrollLayout = null;
        }
        if (tabPagerLayout != null) {
            tabPagerLayout.releaseViews();
            tabPagerLayout = null;
        }
        if (quotesFragment != null && quotesFragment.getTotalView() != null) {
            quotesFragment.getTotalView().release();
        }
        if (bottomBarView != null) {
            bottomBarView.setChartSettingShowInterface(null);
        }
        if (toolbarLayout != null) {
            toolbarLayout.setChartShowInterface(null);
        }
        if (ipoHeaderBg != null) {
            ipoHeaderBg.setImageDrawable(null);
            ipoHeaderBg.setImageBitmap(null);
            ipoHeaderBg = null;
        }
        eventDispatcher.unregister(TickerIdProvider.class, tickerIdProvider);
        eventDispatcher.unregister(ChartInteractionEvent.class, chartEventHelper);
        eventDispatcher.unregister(ChartDataHolder.ExitIgnoreProvider.class, chartRefreshCallback);
        try {
            if (swipeRefreshLayout != null) {
                // Clearing the refresh listener is wrapped in a try, so a failure here does not
                // stop the rest of the teardown.
                swipeRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearTradeTicker();
        // The presenter is detached and released, then nulled, so later code that checks presenter
        // for null skips its work.
        if (presenter != null) {
            ((TickerPresenterV2) presenter).detachView();
            ((TickerPresenterV2) presenter).releaseResources();
            presenter = null;
        }
        if (headerView != null) {
            headerView.unregisterEventBus();
        }
        if (chartHelper != null) {
            chartHelper.unregisterEventBus();
        }
        ((SuperBaseActivity) requireActivity()).removeActivityResultListener(this);
        paintingManager.release();
        // The listener is static and shared by all pages, so this removes the floating chart
        // trigger for every page, not only this one.
        ForegroundManager.getInstance().removeListener(floatingWindowListener);
        super.onDestroy();
    }


    /**
     * Drops the trade service's record for this ticker; a missing service is skipped and errors
     * are only printed.
     */
    private void clearTradeTicker() {
        try {
            final TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.clearTradeRecord(tickerKey.tickerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner is rebuilt on each call: it is cleared first and refilled only for status 2.
     */
    private void updateNetworkBanner(int status) {
        bottomTipsContent.removeAllViews();
        if (status == 2) {
            bottomTipsContent.addView(NetStatusManager.getInstance().createNetErrorView(getContext()));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Keep these conditions in step with updateFloatingChart, which also requires
        // the floating chart setting to be on.
        if (FloatingChartManager.isSupported()
                && tickerKey != null
                && (tickerKey.isETF() || tickerKey.isStock())
                && (tickerKey.getRegionId() == 6 || tickerKey.getRegionId() == 2)
                && !tickerKey.isOption()) {
            // Called on every resume that passes the checks above.
            FloatingChartGuideFragment.Companion.showOnce(getContext(), getString(R.string.Picture_in_Picture1001));
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // greenrobot EventBus throws if a subscriber registers twice, so each call here has to be
        // matched by the unregister in onHidden.
        EventBus.getDefault().register(this);
        // addListener returns the current status, which sets the banner at once instead of waiting
        // for the next change.
        int networkResult = NetStatusManager.getInstance().addListener(networkChangeListener);
        updateNetworkBanner(networkResult);
        ((TickerPresenterV2) presenter).dispatchHidden(visible);
        // The scroll helper follows the current tab's scrollable content.
        scrollLayout.getHelper().setCurrentFragment(tabPagerLayout.getCurrentTabFragment());
        // The chart settings helper is created the first time the page becomes visible and
        // re-registered on the event bus after that.
        if (chartHelper == null) {
            chartHelper = createChartHelper();
        }
        chartHelper.registerEventBus();
        tickerInfo = null;
        updateFloatingChart();
        // While the page is on screen, the floating chart is marked as not shown and hidden.
        if (FloatingChartManager.enabled) {
            FloatingChartManager.shown = false;
            FloatingChartManager.hideFloatingChart();
        }
    }

    @Override
    public void onHidden() {
        if (tabPagerLayout != null && tabPagerLayout.viewPager != null) {
            tabPagerLayout.viewPager.setIsEnable(true);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (scrollLayout != null) {
            scrollLayout.setScrollEnabled(false);
        }
        EventBus.getDefault().unregister(this);
        ((TickerPresenterV2) presenter).stopAll();
        NetStatusManager.getInstance().removeListener(networkChangeListener);
        if (quotesFragment != null) {
            quotesFragment.onUserInvisible();
        }
    }

    /**
     * Runs once: starts the presenter's subscriptions, binds back navigation, resets the bottom
     * menu, sets up the floating chart and reports the page view.
     */
    @Override
    public void onFirstVisible() {
        Logger2.log("ticker test, fragment first visible start");
        super.onFirstVisible();
        ((TickerPresenterV2) presenter).startAll();
        Logger2.log("ticker test, fragment first visible toolbar loadComponents start");
        bindBackButton();
        bottomBarView.resetMenu();
        Logger2.log("ticker test, fragment first visible end");
        tickerInfo = null;
        updateFloatingChart();
        reportContentView();
    }

    /**
     * Static and shared. Coming to the foreground hides the floating chart. Going to the
     * background shows it only when the top activity is a TickerActivityV3 and a quote is known
     * whose offering type is not "IPO".
     */
    private static final ForegroundManager.ForegroundListener floatingWindowListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            if (FloatingChartManager.enabled) {
                FloatingChartManager.shown = false;
                FloatingChartManager.hideFloatingChart();
            }
        }

        @Override
        public void onBackground() {
            if (FloatingChartManager.enabled) {
                if (!(ActivityTracker.getTopActivity() instanceof TickerActivityV3)) {
                    return;
                }
                if (tickerInfo == null || (!TextUtils.isEmpty(tickerInfo.getOfferingType()) && "IPO".equals(tickerInfo.getOfferingType()))) {
                    return;
                }
                TalvidorReportManager.reportPageWithExtra("Screen_popup", (String) null, (ReportParams) null);
                FloatingChartManager.shown = true;
                FloatingChartManager.showFloatingChart(floatingTickerKey, tickerInfo);
            }
        }
    };

    /**
     * Per instance, so each page logs the floating chart decision once.
     */
    private boolean floatingChartLogged = false;

    /**
     * Turns the floating chart on for stocks and ETFs in regions 6 or 2 that are not options, when
     * the feature and its setting are both on; otherwise it turns it off and removes the
     * background listener.
     */
    private void updateFloatingChart() {
        if (FloatingChartManager.isSupported()
                && CommentConfig.getInstance().isFloatingChartEnabled()
                && tickerKey != null
                && (tickerKey.isETF() || tickerKey.isStock())
                && (tickerKey.getRegionId() == 6 || tickerKey.getRegionId() == 2)
                && !tickerKey.isOption()) {
            FloatingChartManager.enabled = true;
            floatingTickerKey = tickerKey;
            FloatingChartManager.init(requireContext().getApplicationContext());
            // Removing before adding keeps a single copy of the static listener, and index 0 puts
            // it ahead of the other foreground listeners.
            ForegroundManager.getInstance().removeListener(floatingWindowListener);
            ForegroundManager.getInstance().addListenerAt(0, floatingWindowListener);
            if (tickerInfo == null) {
                // Starts from the cached real-time quote, then observes updates with this fragment
                // as the lifecycle owner, so the observer stops when the fragment is destroyed.
                tickerInfo = TickerViewModelKt.getRealtime(getContext(), tickerKey.tickerId);
                TickerRealTimeProviderHelper.createProviderFromContext(getActivity(), tickerKey.tickerId, TickerViewModel.class)
                        .getRealTimeLiveData().observe(this, new SafeObserver<TickerQuote>() {
                            @Override
                            protected void onDataReceived(TickerQuote tickerInfo) {
                                // The == is a reference comparison. floatingTickerKey holds
                                // whichever page last ran this method, so other pages' observers
                                // stop writing once another page takes over.
                                if (tickerInfo != null && floatingTickerKey == TickerFragmentV2.this.tickerKey) {
                                    // The callback parameter shadows the static field, so the
                                    // field is reached through the class name. Only the page
                                    // whose ticker the floating chart shows writes it.
                                    TickerFragmentV2.tickerInfo = tickerInfo;
                                }
                            }
                        });
            }
            if (!floatingChartLogged) {
                floatingChartLogged = true;
                Logger2.debug("chart_log", "floating_chart" + ":" + true);
            }
        } else {
            if (!floatingChartLogged) {
                floatingChartLogged = true;
                Logger2.debug("chart_log", "floating_chart" + ":" + false);
            }

            // Turning the feature off here also stops the background listener for every other
            // page, because the flag and the listener are static.
            FloatingChartManager.enabled = false;
            ForegroundManager.getInstance().removeListener(floatingWindowListener);
        }
    }

    public void bindBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Subclasses may return 0 to skip inflating header content in onViewDrawFinished.
     */
    protected int getHeaderLayoutId() {
        return R.layout.fragment_ticker_v2_header_content;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createTickerPresenter();
    }

    @Override
    protected void loadComponents() {
        Logger2.log("ticker test, fragment loadComponents view start");
        initDragLayout();
        headContentLayout = (LinearLayout) findViewById(R.id.head_contentLayout);
        tickerDetailHeader = (LinearLayout) findViewById(R.id.ll_ticker_detail_header);
        magicIndicatorContainer = (FrameLayout) findViewById(R.id.magic_indicator_contian);
        chartTouchLayout = (ChartTouchLayout) findViewById(R.id.view_chart_touch);
        statusBarView = findViewById(R.id.my_status_bar);
        statusBarColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101);
        interceptLayout = (TickerInterceptRelativeLayout) findViewById(R.id.fl_portrait);
        interceptLayout.setOnDrawFinishListener(this::onViewDrawFinished);
        // The pop layout comes from the activity when OrientationKt.isAppReady() is true;
        // otherwise it comes from this fragment's view.
        popLayout = (LinearLayout) (OrientationKt.isAppReady() ? getActivity().findViewById(R.id.act_poplayout) : findViewById(R.id.poplayout));
        if (popLayout != null) {
            popLayout.setOnClickListener(this::hidePopLayout);
        }
        headerView = (TickerHeaderView) findViewById(R.id.header_view_portrait);
        headerView.setPopLayout(popLayout);
        headerView.setIsCrypto(tickerKey.isCrypto());
        ipoHeader = (TickerIpoHeader) findViewById(R.id.ipo_header_view_portrait);
        toolbarLayout = (TickerDetailToolbarRelativeLayout) findViewById(R.id.ll_ticker_detail_toolbar);
        toolbarLayout.setChartShowInterface(this);
        toolbarLayout.bind(tickerKey, ((TickerPresenterV2) presenter).getViewModel());
        toolbarLayout.setPortfolioId(tickerArgs.portfolioID);
        toolbarLayout.setTopStatusBarView(statusBarView);
        bottomBarView = (TickerBottomBarView) findViewById(R.id.ll_bottom_bar);
        WaringTipsView waringTipsView = (WaringTipsView) findViewById(R.id.waring_tips_view);
        waringTipsView.init();
        bottomBarView.setWaringTipsView(waringTipsView);
        // Extra menus are hidden for EOD tickers.
        if (tickerKey.isEODTicker()) {
            bottomBarView.hideExtraMenus();
        }
        bottomBarView.setChartSettingShowInterface(this);
        // The debounced click reports the event and switches to the option tab.
        bottomBarView.setExtraClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                TalvidorReportManager.reportPageEnter("Stock", SuperBaseActivity.lastPageName, "click_option");
                tabPagerLayout.selectTab(TabType.OPTION);
            }
        });
        bottomBarHelper.attach(bottomBarView);
        bottomTipsContent = (LinearLayout) findViewById(R.id.ll_bottom_tips_content);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Swipe refresh starts disabled; the scroll listener below turns it on only when the page
        // is at the very top.
        swipeRefreshLayout.setEnabled(false);
        scrollLayout = (ScrollableLayout) findViewById(R.id.ticker_scroll);
        // The ban-scroll flag goes straight into the mini chart's touchDisabled field, so true
        // turns chart touch off.
        scrollLayout.setOnBanScrollListener(this::setMiniChartEnabled);
        tabPagerLayout = (TickerTabPagerLayoutV2) findViewById(R.id.tab_ll);
        tabPagerLayout.setScrollableLayout(scrollLayout);
        // The pager's fragments are child fragments of this fragment.
        tabPagerLayout.fragmentManager = getChildFragmentManager();
        tabPagerLayout.setVisibility(View.VISIBLE);
        tabPagerLayout.setPageSelectListener(this::onTabSelected);

        ipoHeaderBg = (AppCompatImageView) findViewById(R.id.iv_ipo_header_bg2);
        secondaryIpoView = findViewById(R.id.secondary_ipoview);
        swipeRefreshLayout.setHeaderMaxDragRate(2.0f);
        swipeRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);
        // Pull distance on the refresh header is passed to updateIpoHeaderAlpha, which stretches
        // the IPO background.
        swipeRefreshLayout.setTopDrawListener(this::updateIpoHeaderAlpha);
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (popLayout != null && popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                }
                toolbarLayout.onScrolled(currentY);

                if (((TickerPresenterV2) presenter).isDataBusy()) {
                    // The title alpha grows with scroll only while the presenter reports
                    // isDataBusy; updateTitleAlpha caps it at 255.
                    updateTitleAlpha((int) ((currentY * 3 / (scrollThreshold * 1.0f) * 255) + 0.5f));
                }
                // Refresh is enabled only when both the outer scroll and the inner content are at
                // the top; any other position disables it.
                if (currentY == 0 && scrollLayout.getHelper().isTop()
                        && !swipeRefreshLayout.isEnabled()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.finishRefresh();
                } else if (swipeRefreshLayout.isEnabled() && (currentY != 0 || !scrollLayout.getHelper().isTop())) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(boolean isScrolling) {
                // The same "dispatch" tag is set when a drag resets.
                interceptLayout.setTag("dispatch");
            }
        });
        Logger2.log("ticker test, fragment loadComponents view end");
        updateIpoLayout(tickerKey);
        eventDispatcher.register(TradeOrderView.OrderTapListener.class, tradeOrderListener);
    }

    /**
     * Runs when the portrait layout finishes drawing. It stops the boot trace and returns early
     * when the presenter is gone or the key needs a rebuild. Otherwise it inflates header content,
     * finds the IPO view and attaches the presenter's views.
     */
    protected void onViewDrawFinished() {
        Logger2.log("ticker test, onViewDrawFinish");
        Tracer.stopTraces(new String[]{"ticker_boot"});
        if (presenter == null || tickerKey.isNeedRebuild()) return;
        if (getHeaderLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), headContentLayout);
        }

        setupIpoView();
        ((TickerPresenterV2) presenter).attachViews();


        try {
            tabPagerLayout.setVisibility(View.VISIBLE);
            // With no tab fragments yet, the float offset makes up the height difference. For
            // example, scroll 2000, refresh 2200 and screen 2400 give 2000-2200 = -200, which is
            // below 2400, so the offset is 200.
            if (tabPagerLayout.getFragmentList() == null || tabPagerLayout.getFragmentList().size() == 0) {
                if (scrollLayout.getHeight() - swipeRefreshLayout.getHeight() < DisplayKt.screenHeight()) {
                    scrollLayout.setExtraFloatOffset(swipeRefreshLayout.getHeight() - scrollLayout.getHeight());
                } else {
                    scrollLayout.setExtraFloatOffset(-swipeRefreshLayout.getHeight());
                }
            }
            // The crypto guide is delayed half a second so it opens after this pass;
            // showCryptoGuide checks for teardown first.
            ThreadUtils.postOnMain(500L, this::showCryptoGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCryptoGuide() {
        if (tabPagerLayout == null) return;
        try {
            // Shown once: the flag saved in BrokerCacheSettings stops it on later pages.
            if (tickerKey.isCrypto() && !BrokerCacheSettings.getInstance().isCryptoGuideShown()) {
                CryptoGuideDialogs.showPriceGuide(getActivity(), headerView, tabPagerLayout);
                BrokerCacheSettings.getInstance().setCryptoGuideShown(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePopLayout(View view) {
        popLayout.setVisibility(View.GONE);
    }

    private void setMiniChartEnabled(boolean enalbed) {
        if (miniContainerLayout != null) {
            miniContainerLayout.touchDisabled = enalbed;
        }
    }

    /**
     * Opens the trade page at the chosen position and price. Dark mode defaults to true when
     * FeatureSettings is missing, and the route gets the inverse as its light flag.
     */
    @Override
    public void onRegionSelected(int side, String position, String price) {
        boolean darkMode = true;
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (featureSettings != null) {
            darkMode = featureSettings.isDarkMode();
        }
        JumpRouter.jump(getContext(), ActionCollection.tradeUrl(!darkMode, position, price, tickerKey != null && tickerKey.isCrypto()));
    }

    @Override
    public LinearLayout getBottomLayout() {
        return popLayout;
    }

    // 切换tab到时
    private void onTabSelected(BaseTabFragment fragment, int i) {
        // The bottom bar's chart settings and icons are shown only for the quotes and chart tabs
        // and hidden for the rest.
        ChartDialogHelper.dismissDetailDialogs();
        quotesTabVisible = (fragment instanceof QuotesFragment) || (fragment instanceof ChartTabFragment);
        if (!quotesTabVisible) {
            bottomBarView.hideChartSettings();
            bottomBarView.hideBottomIcons();
        } else {
            bottomBarView.showChartSettings();
            bottomBarView.showBottomIcons();
        }
        if (fragment instanceof CompanyViewPagerFragment) {
            View view = fragment.getView();
            if (view != null) {
                ViewGroup viewPager = view.findViewById(R.id.company_viewPager);
                // The tag marks the company pager once it has been added, so reselecting the tab
                // does not add it to the scroll layout again.
                if (viewPager != null && viewPager.getTag(R.id.company_viewPager) == null) {
                    scrollLayout.addScrollableView(viewPager);
                    viewPager.setTag(R.id.company_viewPager, true);
                }
            }
        }
    }

    /**
     * A pull to refresh closes the chart detail dialogs and then reloads everything through
     * refreshData.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ChartDialogHelper.dismissDetailDialogs();
        refreshData();
    }

    /**
     * Stretches the IPO background with the pull. For a 300px header pulled 60px the ratio is
     * 360/300 = 1.2, so the background is 360px tall.
     */
    private void updateIpoHeaderAlpha(int move, float percent) {
        if (ipoHeader.getVisibility() == View.VISIBLE) {
            applyIpoHeaderHeight((ipoHeader.getMeasuredHeight() + move) / (float) ipoHeader.getMeasuredHeight());
        }
        if (presenter != null) {
            ((TickerPresenterV2) presenter).isDataBusy();
        }
    }

    public boolean isQuotesTabVisible() {
        return quotesTabVisible;
    }

    public void refreshData() {
        ((TickerPresenterV2) presenter).detachAll();
        if (miniContainerLayout != null) {
            miniContainerLayout.refreshChart();
        }
        swipeRefreshLayout.postDelayed(this::stopRefreshing, 100);

        tabPagerLayout.refreshFragments();
        int refreshTimes = BrokerCacheSettings.getInstance().getRefreshTimes();
        // The refresh count goes up only while it is below 3, so it stops at 3.
        if (refreshTimes < 3) {
            BrokerCacheSettings.getInstance().setRefreshTimes(refreshTimes + 1);
        }
        onLoadHook();
    }


    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.finishRefresh();
        }
    }

    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    /**
     * Must run before refreshIpoState, which uses ipoView. The tab view pager is the only layout
     * passed to the scroll layout's disallow-intercept list.
     */
    protected void setupIpoView() {
        ipoView = (IPOView) findViewById(R.id.view_ipo);
        List<ViewGroup> forbiddenViews = new ArrayList<>();
        forbiddenViews.add(tabPagerLayout.viewPager);
        scrollLayout.setRequestDisallowInterceptTouchEventLayouts(forbiddenViews);
        refreshIpoState();
    }

    private void initDragLayout() {
        DragRelativeLayout dragRelativeLayout = (DragRelativeLayout) findViewById(R.id.drag_layout);
        // The drag layout is disabled at once; its listener closes the page when a drag completes.
        dragRelativeLayout.setEnabled(false);
        dragRelativeLayout.setDragListener(new DragRelativeLayout.DragListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragClose() {
                closePage();
            }

            @Override
            public void onDragStateChanged(boolean fromUser) {

            }

            @Override
            public void onDragReset() {
                interceptLayout.setTag("dispatch");
            }
        });
    }

    /**
     * Finishes the activity without a transition animation; errors are printed.
     */
    private void closePage() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateTitleAlpha(int alpha) {
        // Values above 255 are capped. setHeaderAlpha shifts the value into the top byte, so it
        // has to fit in 0–255.
        alpha = Math.min(alpha, 255);
        setHeaderAlpha(alpha);
        toolbarLayout.updateTheme(alpha, 102);
    }

    /**
     * Three states are handled. Pre-IPO shows the IPO view, hides the chart and bid/ask, and can
     * collapse the bottom bar. IPO shows either IPO tabs (not started) or normal content without
     * the IPO view. Other tickers hide the IPO view. The NOII layout is re-evaluated every time.
     */
    protected void refreshIpoState() {
        if (tickerKey.isPreIpoStatus()) {
            ipoView.setVisibility(View.VISIBLE);
            if (miniContainerLayout != null) {
                miniContainerLayout.setVisibility(View.GONE);
            }
            // The bottom bar is collapsed to height 0, and its gradient hidden, only when
            // getPreIpoButtomStatus is false.
            if (!bottomBarView.getPreIpoButtomStatus()) {
                bottomBarView.getViewRoot().getLayoutParams().height = 0;
                findViewById(R.id.bottom_gradient_bg).setVisibility(View.GONE);
            }
            if (bidAskView != null) {
                bidAskView.setVisibility(View.GONE);
            }
        } else {
            if (miniContainerLayout != null) {
                miniContainerLayout.setVisibility(View.VISIBLE);
            }
            if (!DeviceUtils.isPad()) {
                tabPagerLayout.showPortraitTabs();
            } else {
                tabPagerLayout.showTabletTabs();
            }
            // Leaving pre-IPO gives the bottom bar back its wrap-content height.
            bottomBarView.getViewRoot().getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            if (tickerKey.isIpoStatus()) {
                ipoView.setVisibility(View.VISIBLE);
                // Without a view model the IPO view stays visible, and the not-started check is
                // skipped.
                if (((TickerPresenterV2) presenter).getViewModel() != null) {
                    if (((TickerPresenterV2) presenter).getViewModel().isIpoNotStarted()) {
                        if (miniContainerLayout != null) {
                            miniContainerLayout.setVisibility(View.GONE);
                        }
                        if (!DeviceUtils.isPad()) {
                            tabPagerLayout.hideTabs();
                        }
                        tabPagerLayout.showIpoTabs();
                    } else {
                        ipoView.setVisibility(View.GONE);
                        ipoView.hideAdvantageAndKeyData();
                    }
                }
                if (com.talvidor.core.utils.ColorUtils.isSupportedRegion(tickerKey.getRegionId())) {
                    if (miniContainerLayout != null) {
                        miniContainerLayout.setIsIPOStatus(true);
                    }
                    if (!DeviceUtils.isPad()) {
                        // The IPO hook runs on phones only, for supported regions.
                        onIpoStatusHook();
                    }
                }
            } else if (ipoView != null) {
                ipoView.setVisibility(View.GONE);
            }

        }
        refreshNoiiLayout();
    }

    public void refreshNoiiLayout() {
        // At most one NOII view shows: the top-level one is made visible while the copy inside the
        // total view is collapsed to height 0, and the reverse otherwise.
        if (shouldShowNoii(tickerKey)) {
            if (noiiLayoutView != null) {
                noiiLayoutView.setVisibility(View.VISIBLE);
                if (quotesFragment != null && quotesFragment.getTotalView() != null && quotesFragment.getTotalView().getNoiiLayoutView() != null) {
                    quotesFragment.getTotalView().getNoiiLayoutView().getLayoutParams().height = 0;
                }
            }
        } else {
            if (quotesFragment != null && quotesFragment.getTotalView() != null && quotesFragment.getTotalView().getNoiiLayoutView() != null) {
                quotesFragment.getTotalView().getNoiiLayoutView().getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            if (noiiLayoutView != null) {
                noiiLayoutView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when every check passes: IPO but not pre-IPO, a real-time IPO view model,
     * supported region and stock type, not in the after-open trade state, NTV data present, and
     * the remote flag on (default true).
     */
    public boolean shouldShowNoii(TickerKey tickerKey) {
        return !tickerKey.isPreIpoStatus()
                && tickerKey.isIpoStatus()
                && ((TickerPresenterV2) presenter).getViewModel() != null
                && ((TickerPresenterV2) presenter).getViewModel().isIpoRealTime()
                && com.talvidor.core.utils.ColorUtils.isSupportedRegion(tickerKey.getRegionId())
                && com.talvidor.core.utils.ColorUtils.isStockType(tickerKey.getTickerType())
                && !((TickerPresenterV2) presenter).isTradeAfterOpenState()
                && ((TickerPresenterV2) presenter).hasNtv()
                && ABTestManager.getInstance().getBoolean("app.enable.show.api.noii", true);
    }

    public void updateIpoLayout(TickerKey tickerKey) {
        // topOffset is the toolbar's valid height plus the status bar: a 168px toolbar under a
        // 72px status bar gives 240.
        int statusBarHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
        int mToolBarHeight = toolbarLayout.getValidHeight();
        int topOffset = mToolBarHeight + statusBarHeight;
        // In the busy state the IPO header replaces the normal header. The page content floats up
        // by topOffset, and the refresh header margin moves to its second argument.
        if (((TickerPresenterV2) presenter).isDataBusy()) {
            statusBarColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc121);
            toolbarLayout.setBgColor(statusBarColor);
            headerView.setVisibility(View.GONE);
            ipoHeaderBg.setVisibility(View.VISIBLE);
            ipoHeader.setVisibility(View.VISIBLE);
            ipoHeader.bindWithTopMargin(tickerKey, topOffset, ((TickerPresenterV2) presenter).getViewModel());
            toolbarLayout.updateTheme(0, 103);
            scrollLayout.setExtraFloatOffset(-topOffset);
            swipeRefreshLayout.setHeaderTopMargin(0, topOffset);
            updateIpoBackground(com.talvidor.core.utils.ColorUtils.getExchangeType(tickerKey.getExchangeCode()));
            updateHeaderHeight(0);
        } else {
            swipeRefreshLayout.setHeaderTopMargin(topOffset, 0);
            scrollLayout.setExtraFloatOffset(0);
            headerView.setVisibility(View.VISIBLE);
            ipoHeaderBg.setVisibility(View.GONE);
            ipoHeader.setVisibility(View.GONE);
            toolbarLayout.updateTheme(255, 103);
            updateHeaderHeight(255);
        }

        // On the call from loadComponents, setupIpoView has not yet run; errors from
        // refreshIpoState are printed, not rethrown.
        try {
            refreshIpoState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ChartToggleState state) {
        if (state == null) {
            return;
        }
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
        }
        if (getContext() != null && quotesFragment != null && scrollLayout != null && magicIndicatorContainer != null) {
            int[] location = new int[2];
            magicIndicatorContainer.getLocationInWindow(location);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());//获取状态栏高度
            int navigationHeight = ScreenUtils.dpToPx(getContext(), 48.0F);
            // For example, an indicator at y 500 with a 72px status bar and a 144px toolbar gives
            // y = 284, so the outer layout scrolls by 284.
            int y = location[1] - (statusBarHeight + navigationHeight);
            if (y == 0 && quotesFragment != null && quotesFragment.getScrollableView() != null && quotesFragment.getScrollableView() instanceof BanDownNestedScrollView) {
                ((BanDownNestedScrollView) quotesFragment.getScrollableView()).smoothScrollTo(0, 0);
            } else {
                scrollLayout.scrollBy(0, y);
            }
        }
    }

    /**
     * Comes from the arguments, or from the saved state when the fragment is restored.
     */
    public int getOrientation() {
        return tickerArgs.orientation;
    }

    /**
     * Adds the tip view to the portrait layout at the given x and y and registers it as the
     * layout's tips view.
     */
    public void showTipsView(TipsPlacement tipPlacement) {
        TickerInterceptRelativeLayout interceptRelativeLayout = interceptLayout;
        View tipsView = tipPlacement.view;
        interceptRelativeLayout.addView(tipsView);
        tipsView.setX(tipPlacement.x);
        tipsView.setY(tipPlacement.y);
        interceptRelativeLayout.refreshTips();
        interceptRelativeLayout.setTipsView(tipPlacement.view);
    }

    public TickerDetailToolbarRelativeLayout getToolbarLayout() {
        return toolbarLayout;
    }

    @Subscribe
    public void onRecurringPopupEvent(EmptyTickerState flag) {
        if (bottomBarView != null) {
            bottomBarView.postShowRecurringTip();
        }
    }

    @Subscribe
    public void onEvent(TabFragmentEvent tab) {
        if (quotesFragment == null && tab.fragment instanceof QuotesFragment) {
            quotesFragment = (QuotesFragment) tab.fragment;
            bidAskLinearLayout = quotesFragment.getBidAskLinearLayout();
            bidAskForexLayout = quotesFragment.getBidAskForexLayout();
            hkFinderListView = quotesFragment.getHkFinderListView();
            bidAskView = quotesFragment.getSimpleBidAskView();
            ((TickerPresenterV2) presenter).applyCryptoBidAsk(bidAskView);
            ((TickerPresenterV2) presenter).attachViews();
            // Carries out a refresh that was requested before this fragment arrived.
            if (pendingQuotesRefresh) {
                quotesFragment.scheduleDelayedRefresh();
            }
            onQuotesAttachedHook();

            // On a pad the mini chart lives inside the quotes fragment, so the same chart set-up
            // as for the chart tab runs here.
            if (DeviceUtils.isPad()) {
                ChartDialogHelper.dismissDetailDialogs();
                miniContainerLayout = quotesFragment.getMiniChartContainer();
                if (miniContainerLayout != null) {
                    miniContainerLayout.setChartMenuClickListener(this);
                }
                cryptoBidAskView = quotesFragment.getCryptoBidAskView();
                noiiLayoutView = quotesFragment.getNoiiLayoutView();
                if (!hkFundChartInitialized) {
                    // HK mutual funds need isFundMUTFByMoney from a quote. A cached quote is used
                    // at once; otherwise the chart waits for the first non-null update, and the
                    // flag stops a second set-up.
                    if (tickerKey != null && tickerKey.isHKFundMUTF()) {
                        TickerQuote realtime = TickerViewModelKt.getRealtime(getContext(), tickerKey.tickerId);
                        if (realtime == null) {
                            TickerRealTimeProviderHelper.createProviderFromContext(getActivity(), tickerKey.tickerId, TickerViewModel.class)
                                    .getRealTimeLiveData().observe(this, new SafeObserver<TickerQuote>() {
                                        @Override
                                        protected void onDataReceived(TickerQuote t) {
                                            if (t != null && !hkFundChartInitialized) {
                                                boolean valueForMoney = t.isFundMUTFByMoney();
                                                hkFundChartInitialized = true;
                                                miniContainerLayout.setTickerEntryWithFund(tickerArgs, tickerList, TickerFragmentV2.this, valueForMoney);
                                            }
                                        }
                                    });
                        } else {
                            boolean valueForMoney = realtime.isFundMUTFByMoney();
                            hkFundChartInitialized = true;
                            miniContainerLayout.setTickerEntryWithFund(tickerArgs, tickerList, this, valueForMoney);
                        }
                    } else {
                        hkFundChartInitialized = true;
                        miniContainerLayout.setTickerEntryWithList(tickerArgs, tickerList, this);
                    }
                }
                // Chart scrolling toggles the total view and the HK finder list through
                // setHkFinderEnabled.
                miniContainerLayout.setScrollerInterface(this::setHkFinderEnabled);

                noiiLayoutView.showIpoMode();
                if (tickerKey.isCrypto()) {
                    ((TickerPresenterV2) presenter).applyCryptoBidAsk(cryptoBidAskView);
                    cryptoBidAskView.setVisibility(View.VISIBLE);
                }
                ((TickerPresenterV2) presenter).attachViews();
                try {
                    refreshIpoState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the first chart tab fragment is taken; later events for a chart tab skip this
        // block.
        if (chartTabFragment == null && tab.fragment instanceof ChartTabFragment) {
            chartTabFragment = (ChartTabFragment) tab.fragment;
            miniContainerLayout = chartTabFragment.getMiniChartLayout();
            if (miniContainerLayout != null) {
                miniContainerLayout.setChartMenuClickListener(this);
            }
            cryptoBidAskView = chartTabFragment.getCryptoBidAskView();
            noiiLayoutView = chartTabFragment.getNoiiLayoutView();
            if (!hkFundChartInitialized) {
                if (tickerKey != null && tickerKey.isHKFundMUTF()) {
                    TickerQuote realtime = TickerViewModelKt.getRealtime(getContext(), tickerKey.tickerId);
                    if (realtime == null) {
                        TickerRealTimeProviderHelper.createProviderFromContext(getActivity(), tickerKey.tickerId, TickerViewModel.class)
                                .getRealTimeLiveData().observe(this, new SafeObserver<TickerQuote>() {
                                    @Override
                                    protected void onDataReceived(TickerQuote t) {
                                        if (t != null && !hkFundChartInitialized) {
                                            boolean valueForMoney = t.isFundMUTFByMoney();
                                            hkFundChartInitialized = true;
                                            miniContainerLayout.setTickerEntryWithFund(tickerArgs, tickerList, TickerFragmentV2.this, valueForMoney);
                                        }
                                    }
                                });
                    } else {
                        boolean valueForMoney = realtime.isFundMUTFByMoney();
                        hkFundChartInitialized = true;
                        miniContainerLayout.setTickerEntryWithFund(tickerArgs, tickerList, this, valueForMoney);
                    }
                } else {
                    hkFundChartInitialized = true;
                    miniContainerLayout.setTickerEntryWithList(tickerArgs, tickerList, this);
                }
            }
            // setQuotesEnabled has the same body as setHkFinderEnabled.
            miniContainerLayout.setScrollerInterface(this::setQuotesEnabled);
            noiiLayoutView.showIpoMode();
            if (tickerKey.isCrypto()) {
                ((TickerPresenterV2) presenter).applyCryptoBidAsk(cryptoBidAskView);
                cryptoBidAskView.setVisibility(View.VISIBLE);
            }
            ((TickerPresenterV2) presenter).attachViews();
        }

        scrollLayout.getHelper().setCurrentFragment(tab.fragment);
        // Refresh is allowed only when the inner content is at its top and the outer scroll is at
        // 0.
        swipeRefreshLayout.setEnabled(scrollLayout.getHelper().isTop() && scrollLayout.getScrollY() == 0);
    }

    /**
     * Passes the flag to the total view's enabled state and to the HK finder list's end flag,
     * skipping whichever is missing.
     */
    private void setHkFinderEnabled(boolean enabledState) {
        if (quotesFragment != null && quotesFragment.getTotalView() != null) {
            quotesFragment.getTotalView().setEnabledState(enabledState);
        }
        if (hkFinderListView != null) {
            hkFinderListView.setEnd(enabledState);
        }
    }

    private void setQuotesEnabled(boolean enabledState) {
        if (quotesFragment != null && quotesFragment.getTotalView() != null) {
            quotesFragment.getTotalView().setEnabledState(enabledState);
        }
        if (hkFinderListView != null) {
            hkFinderListView.setEnd(enabledState);
        }
    }

    @Subscribe
    public void onEvent(ViewState viewState) {
        try {
            if (viewState.enabled) {
                ((TickerPresenterV2) presenter).requestShare();
            } else {
                ((TickerPresenterV2) presenter).requestPermissionCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(RefreshFlags refreshFlags) {
        tabPagerLayout.viewPager.setIsEnable(refreshFlags.draggable);
    }

    @Subscribe
    public void onEvent(ScrollState scrollState) {
        if (!isAdded()) {
            return;
        }
        // Outer scroll follows the event. Swipe refresh is enabled only when scrolling is off and
        // the page is at y 0.
        boolean state = scrollState.enabled;
        if (swipeRefreshLayout != null && scrollLayout != null) {
            swipeRefreshLayout.setEnabled(!scrollState.enabled && scrollLayout.getScrollY() == 0);
            scrollLayout.setScrollEnabled(state);
        }
    }

    @Subscribe
    public void onEvent(TouchState oneDirectionTouch) {
        if (!isAdded()) {
            return;
        }
        if (scrollLayout != null) {
            scrollLayout.setEnableOneDirectionTouch(oneDirectionTouch.enabled);
        }
    }

    /**
     * Subclasses can override this to supply their own presenter; it reads tickerArgs, which must
     * already be loaded.
     */
    protected TickerPresenterV2 createTickerPresenter() {
        return new TickerPresenterV2(getContext(), tickerArgs);
    }

    /**
     * Binds the new view model to the toolbar and the IPO header; the classic header also gets the
     * key in the CN legacy build. The IPO background is updated for the exchange.
     */
    public void updateTickerViewModel(IpoStatusViewModel viewModel) {
        toolbarLayout.bind(tickerKey, viewModel);
        ipoHeader.bindTicker(tickerKey, viewModel);
        if (BaseApplication.instance.isCnLegacy()) {
            headerView.setTickerKey(tickerKey);
        }
        int exchange = com.talvidor.core.utils.ColorUtils.getExchangeType(tickerKey.getExchangeCode());
        updateIpoBackground(exchange);
    }

    /**
     * The view's tag caches the last exchange type, so the same background is not set twice. After
     * a change, a posted task resets the background height to the IPO header's full measured
     * height.
     */
    private void updateIpoBackground(int ipoExchangeType) {
        if (ipoHeaderBg == null) {
            return;
        }
        if (ipoHeaderBg.getTag() != null && ipoExchangeType == (int) ipoHeaderBg.getTag()) {
            return;
        }
        TickerShareHelper.setIpoHeaderBackground(ipoExchangeType, ipoHeaderBg);
        ipoHeaderBg.setTag(ipoExchangeType);
        ipoHeaderBg.post(this::resetIpoHeaderAlpha);
    }

    private void resetIpoHeaderAlpha() {
        applyIpoHeaderHeight(1.0f);
    }

    /**
     * The background height is the ratio times the IPO header's measured height (ratio 1 matches
     * it exactly), and its visibility follows the header.
     */
    private void applyIpoHeaderHeight(float ratio) {
        if (ipoHeaderBg == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ipoHeaderBg.getLayoutParams();
        layoutParams.height = (int) (ratio * ipoHeader.getMeasuredHeight());
        ipoHeaderBg.setLayoutParams(layoutParams);
        ipoHeaderBg.setVisibility(ipoHeader.getVisibility());
    }

    @Subscribe
    public void onEvent(IpoInfoHolder infoHolder) {
        if (!TextUtils.equals(infoHolder.tickerId, tickerKey.tickerId)) {
            return;
        }
        TickerIpoInfo ipoInfo = infoHolder.ipoInfo;
        if (ipoInfo == null || ipoInfo.lifeCycle == null) {
            return;
        }
        String listDate = ipoInfo.lifeCycle.listDate;
        ipoHeader.setIpoTimeStr(listDate);
    }

    /**
     * A configuration change hides the pop layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popLayout != null) {
            popLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A cached 0 counts as unread, so a real 0 height is read again on every call.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        statusBarHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
        return statusBarHeight;
    }

    /**
     * Sizes the status strip to the status bar height, then applies the alpha.
     */
    protected void updateHeaderHeight(int alpha) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        setHeaderAlpha(alpha);
    }

    protected void setHeaderAlpha(int alpha) {
        // Puts alpha in the top byte over the base RGB: base 0xFF123456 with alpha 128 gives
        // 0x80123456.
        int tmpColor = (alpha << 24) | (statusBarColor & 0x00ffffff);
        statusBarView.setBackgroundColor(tmpColor);
    }

    /**
     * Applies the view model's state to the toolbar, then relays out the headers for the given
     * key.
     */
    public void updateTickerWithIpo(IpoStatusViewModel viewModel, TickerKey holder) {
        toolbarLayout.applyViewModelState(viewModel);
        updateIpoLayout(holder);
    }

    /**
     * The helper gets the presenter's chart presenter, so the presenter must exist when the page
     * first becomes visible.
     */
    private ChartExtraSettings createChartHelper() {
        return new ChartExtraSettings(getContext(), tickerKey, ((TickerPresenterV2) presenter).getChartPresenter());
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // The finish code closes the hosting activity. Code 100 with result 1010 and data opens
        // the entry route for the selected ticker.
        if (requestCode == requestCodeFinish) {
            try {
                requireActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100 && resultCode == 1010 && data != null) {
            TickerData selectedTickerArgs = (TickerData) data.getSerializableExtra("key_response_key");
            JumpRouter.jump(getActivity(), ActionCollection.tickerEntryUrl(getActivity(), tickerArgs, selectedTickerArgs));
        }
    }

    /**
     * Maps each sub-presenter type to the view it drives. The first matching instanceof wins.
     * Views owned by the quotes fragment, the mini chart, the NOII view and the IPO view give null
     * until those have been set.
     */
    public Object getViewForPresenter(BaseTickerSubViewPresenter<?> presenter) {
        if (presenter == null) {
            return null;
        }
        if (presenter instanceof TickerTabPagerPresenterV2) {
            return tabPagerLayout;
        }
        if (presenter instanceof TickerHeaderPresenter) {
            return headerView;
        }
        if (presenter instanceof TickerBottomBarPresenter) {
            return bottomBarView;
        }
        if (presenter instanceof TickerToolbarPresenter) {
            return toolbarLayout;
        }
        if (presenter instanceof TickByTickPresenter) {
            return quotesFragment != null ? quotesFragment.getTickByTickView() : null;
        }
        if (presenter instanceof TradeInfoRatioInfoPresenter) {
            // The ratio view sits inside the tick-by-tick view (as on the pad chart page).
            return quotesFragment != null && quotesFragment.getTickByTickView() != null ? quotesFragment.getTickByTickView().findViewById(R.id.id_tradeinforatioinfo) : null;
        }
        if (presenter instanceof BidAskPresenter) {
            return getBidAskView();
        }
        if (presenter instanceof MoneyFlowPresenter) {
            return quotesFragment != null ? quotesFragment.getMoneyFlowView() : null;
        }
        if (presenter instanceof CYQDetailComponentPresenter) {
            return quotesFragment != null ? quotesFragment.getCyqDetailComponentView() : null;
        }

        if (presenter instanceof ShortDataViewPresent) {
            return quotesFragment != null ? quotesFragment.getShortDataView() : null;
        }
        if (presenter instanceof ChartContentPresenter) {
            return miniContainerLayout;
        }
        if (presenter instanceof NOIIOrderPresenter) {
            return noiiLayoutView;
        }
        if (presenter instanceof IPOViewPresenter) {
            return ipoView;
        }
        if (presenter instanceof SecondaryIPOViewPresenter) {
            return secondaryIpoView;
        }
        if (presenter instanceof TotalViewPresenter) {
            return quotesFragment != null ? quotesFragment.getTotalView() : null;
        }
        if (presenter instanceof HkFinderListPresenter) {
            return hkFinderListView;
        }
        if (presenter instanceof BboPresenter) {
            return quotesFragment != null ? quotesFragment.getBboBidAskView() : null;
        }
        return null;
    }

    /**
     * Crypto comes first, then forex, then supported regions, and the linear layout is the
     * fallback. Each can be null before the tab fragments are delivered.
     */
    public TickerDetailView getBidAskView() {
        if (tickerKey.isCrypto()) {
            return cryptoBidAskView;
        }
        if (tickerKey.isForex()) {
            return bidAskForexLayout;
        } else if (com.talvidor.core.utils.ColorUtils.isSupportedRegion(tickerKey.getRegionId())) {
            return bidAskView;
        }
        return bidAskLinearLayout;
    }

    /**
     * Hides both bars by setting them GONE, which also leaves them out of the share capture.
     */
    public void hideToolbarAndBottomBar() {
        toolbarLayout.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(ChartStateEvent event) {
        if (BaseApplication.instance.isCnLegacy()) {
            return;
        }
        if (event.enabled) {
            bottomBarView.setVisibility(View.GONE);
        } else {
            bottomBarView.setVisibility(View.VISIBLE);
            bottomBarView.updateState(event.view, event.checked);
        }
    }


    @Subscribe
    public void onEvent(ChartViewEvent e) {
        bottomBarView.setChartTabVisible(e.visible);
    }

    /**
     * Crypto tickers keep their bid/ask view; other tickers hide it if it is showing.
     */
    public void hideBidAskView() {
        if (bidAskView != null && bidAskView.getVisibility() == View.VISIBLE && !tickerKey.isCrypto()) {
            bidAskView.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules the refresh now if the quotes fragment exists, and sets the flag so one delivered
     * later schedules it too.
     */
    public void requestQuotesRefresh() {
        if (quotesFragment != null) {
            quotesFragment.scheduleDelayedRefresh();
        }
        pendingQuotesRefresh = true;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public PaintingManager getPaintingManager() {
        return paintingManager;
    }

    @Override
    public void onChartMenuClick(int mTime) {
        if (mTime == 1 || mTime == 3) {
            if (tabPagerLayout != null) {
                tabPagerLayout.notifyCurrentTabShown();
            }
        }
    }

    /**
     * For funds only, a quote whose ticker id matches this page is added to the wealth search
     * history.
     */
    public void onStatusChanged(TickerQuote holder) {
        if (tickerArgs != null && tickerArgs.tickerKey != null && tickerArgs.tickerKey.isFund()) {
            if (holder != null && holder.getTickerId() != null && tickerArgs.tickerKey.tickerId != null) {
                if (tickerArgs.tickerKey.tickerId.equals(holder.getTickerId())) {
                    WealthSearchHistory.getInstance().addVisit(holder);
                }
            }
        }
    }

    /**
     * The content-view event is reported, including to Firebase, only in the global region build.
     */
    private void reportContentView() {
        if (BaseApplication.instance.isGlobalRegion()) {
            StatisticsManager.reportEventWithParams("content_view", tickerKey.getSymbol(), tickerKey.tickerId, "product");
            StatisticsManager.reportEventToFirebase("content_view", (Bundle) null);
        }
    }

    /**
     * Method reference target for chartRefreshCallback.
     */
    private static boolean alwaysAllow() {
        return true;
    }

    /**
     * Empty here; a subclass may override it.
     */
    public void onPendingReviewStatusHook() {
    }

    /**
     * Empty; subclasses override it. Called when the data level shows no level-1 permission.
     */
    public void showNoPermission() {
    }

    /**
     * Empty; subclasses override it. Called after each data level update.
     */
    public void onShowHook() {
    }

    /**
     * Empty; subclasses override it. Called after each real-time update is posted.
     */
    public void onRealTimeDataUpdated() {
    }

    /**
     * The rise and fall colours changed: the mini chart and the tabs draw again in the new colours.
     */
    public void onColorChange(ColorChangeEvent event) {
        if (miniContainerLayout != null) {
            miniContainerLayout.refreshChart();
        }
        // The tab fragments are rebuilt so they draw in the new colours.
        tabPagerLayout.refreshFragments();
    }

    /**
     * Empty here; refreshIpoState calls it on phones when an IPO ticker is in a supported region.
     */
    protected void onIpoStatusHook() {
    }

    /**
     * Empty; subclasses override it. Called at the end of refreshData.
     */
    protected void onLoadHook() {
    }

    /**
     * Empty here; called once, when the first QuotesFragment is delivered, after views are
     * attached and any pending refresh is scheduled.
     */
    protected void onQuotesAttachedHook() {
    }
}
