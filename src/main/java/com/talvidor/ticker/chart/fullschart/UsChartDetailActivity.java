package com.talvidor.ticker.chart.fullschart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.chart.TradeChoicePopup;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadTcEventListFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcEventListCallback;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.model.base.ChartConfig;
import com.talvidor.commonmodule.ticker.chart.common.painter.BaseUsChartStatusBarView;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.drawing.DrawTextHelper;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.BaseOptionChartTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.net.NetworkKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.net.monitor.NetworkState;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart.viewmodel.ShareChartConfigData;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.uschart.listener.UsChartListeners;
import com.talvidor.financechats.uschart.view.UsGlassViewShadow;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.analytics.AnalyticsSupport;
import com.talvidor.ticker.chart.fullschart.chart.UsChartContainerLayout;
import com.talvidor.ticker.chart.fullschart.chart.UsChartPresenter;
import com.talvidor.ticker.chart.fullschart.mvpview.CyqPanelView;
import com.talvidor.ticker.chart.fullschart.mvpview.CyqView;
import com.talvidor.ticker.chart.fullschart.mvpview.TcEventDetailView;
import com.talvidor.ticker.chart.fullschart.presenter.PaintStatusBarPresenter;
import com.talvidor.ticker.chart.fullschart.trade.TradeLayoutManager;
import com.talvidor.ticker.chart.fullschart.widget.AutoFullSettingDialog;
import com.talvidor.ticker.chart.fullschart.widget.RightSearchPopup;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.common.view.TickerLandSearchView;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.TickerFragmentV2;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;
import com.talvidor.ticker.detailsub.view.BidAskLayout;
import com.talvidor.ticker.detailsub.view.ChartBottomLayout;
import com.talvidor.ticker.detailsub.view.OptionChartDetailBottomView;
import com.talvidor.ticker.detailsub.view.UsChartDetailBottomView;
import com.talvidor.ticker.detailsub.view.UsChartDetailHeadView;
import com.talvidor.ticker.detailsub.view.UsChartDetailLeftView;
import com.talvidor.ticker.detailsub.view.UsIndicatorRightView;
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment;
import com.talvidor.ticker.event.ChartViewHolder;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.OrientationManager;
import com.talvidor.ticker.helper.TickerVisitRecorder;
import com.talvidor.ticker.manager.FloatingChartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the painting controller, the trade-order container, the cyq presenter provider and the
 * paint-status listener for its child views, so most interface methods here just forward to
 * chartContainer, bottomLayout or the activity presenter.
 */
public class UsChartDetailActivity extends MvpActivity implements View.OnClickListener, ChartPaintingController,
        ChartTradeOrderView.Container,
        PaintingManager.Provider, EventDispatcher.Listener, UsChartContainerLayout.UsChartContainerListener, CyqView.PresenterProvider,
        PaintStatusBarPresenter.PaintStatusListener, UsChartDetailBottomView.TradeInfoClickListener, PostPointDialogFragment.ChartViewModelProvider,
        PostPointDialogFragment.ShowStateListener {

    /**
     * Static, so one listener serves every instance. updateFloatingChart registers it at index 0
     * of the ForegroundManager list, and updateFloatingChart or onDestroy removes it. It reads the
     * static floatingTickerKey and cachedQuote rather than any instance field.
     */
    private static final ForegroundManager.ForegroundListener screenStateListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            if (FloatingChartManager.enabled) {
                FloatingChartManager.shown = false;
                FloatingChartManager.hideFloatingChart();
            }
        }

        @Override
        public void onBackground() {
            // The floating chart appears only when this chart screen was the top activity at the
            // moment the app went to the background, not when the app is left from some other
            // screen.
            if (FloatingChartManager.enabled && ActivityTracker.getTopActivity() instanceof UsChartDetailActivity) {
                FloatingChartManager.shown = true;
                TalvidorReportManager.reportPageWithExtra("Screen_popup", (String) null, (ReportParams) null);
                // cachedQuote may be null here because onResume clears it; only initView (from
                // KLineCache) and setCachedQuote put a quote back.
                FloatingChartManager.showFloatingChart(floatingTickerKey, cachedQuote);
            }
        }
    };
    /**
     * Ticker of the most recent instance that passed the floating-chart checks in
     * updateFloatingChart; the static background listener reads it.
     */
    private static TickerKey floatingTickerKey;
    /**
     * Last known quote passed to the floating chart. It is static, so any instance may overwrite
     * it through setCachedQuote or initView.
     */
    private static TickerQuote cachedQuote = null;
    public UsChartDetailHeadView headView;

    protected ViewGroup rightLayout;
    protected CyqView cyqView;
    protected DrawTextHelper drawingHelper;
    protected TradeLayoutManager quickTradeComponent;
    /**
     * Set in initData when landscape is requested. onStart consumes it once and locks landscape
     * after a 500 ms delay instead of starting plain sensor listening.
     */
    protected boolean pendingOrientationSwitch;
    private TickerLandSearchView landSearchView;
    private ChartBottomLayout bottomLayout;
    private UsChartDetailLeftView leftView;
    private UsIndicatorRightView indicatorRightView;
    private BidAskLayout bidAskLayout;
    /**
     * Makes onRealtimeDataLoaded bind the left view just once; onPermissionChanged clears it so
     * the next load binds again.
     */
    private boolean bidAskLoaded;
    private UsChartContainerLayout chartContainer;
    private OrientationManager orientationHelper;
    /**
     * Set ahead of time whenever the code requests an orientation, then corrected from the real
     * configuration in initData and onConfigurationChanged.
     */
    private boolean isLandscape;
    private PaintStatusBarPresenter chartStatePresenter;
    private TickerInterceptRelativeLayout interceptLayout;
    private PopLayout popLayout;
    private BaseUsChartStatusBarView statusBarView;
    /**
     * The four flags below hold raw intent extras; each is acted on only when it equals the string
     * "true".
     */
    private String fullDrawLineFlag;
    private String chartPkFlag;
    private String chartDrawFlag;
    private String quickTradeFlag;
    private RelativeLayout tradeContentLayout;
    private ChartMenuController chartMenuWidget;
    protected TickerData tickerEntry;
    protected TickerKey tickerKey;
    private ViewGroup rootLayout;
    private String portfolioId;
    private int regionId;
    /**
     * Neighbouring tickers for the previous/next arrows. initData copies them once from TrackUtils
     * and then clears that cache; jumpToTicker hands them back when needTrack is set.
     */
    private final List<TickerData> tickerList = new ArrayList<>();
    /**
     * Whether the cyq panel was open in landscape. It is saved under "state_cyq_show" and restored
     * so that a recreated activity can hide the header's expand menu again.
     */
    protected boolean cyqShownInLandscape = false;
    /**
     * Set just before the activity switches the period itself; the next onTimeTypeChanged call
     * clears it and skips its panel logic, so a switch made while opening a panel does not reopen
     * or close that panel.
     */
    public boolean skipNextRefresh = false;
    /**
     * True while a rotation to landscape was started by showTcEventDetail. onConfigurationChanged
     * reads it so the signal list is not opened a second time, then resets it.
     */
    public boolean orientationChangedByChart = false;
    /**
     * Whether previous/next ticker arrows are shown; initDetailArrow sets it, and it is hidden in
     * landscape while quick trade is open.
     */
    private boolean hasDetailArrow;
    /**
     * user service
     */
    private FeatureSettings userService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * Bid/ask permission for the ticker's exchange code; together with isExchangeSupported it
     * gates the left depth view and the bid/ask panel.
     */
    private boolean isPermitted = true;
    private boolean isKLineChart;
    /**
     * When false the chart is locked to landscape, a return to portrait finishes the activity, and
     * the right-hand indicator view may appear.
     */
    private boolean isUsChartModel = true;
    private boolean isFromSmallChart;
    /**
     * Parsed from the "key_chart_share_bean" extra. When present it supplies both the ticker entry
     * and the chart-model flag, and the single-field extras are not read.
     */
    private ChartConfig chartShareModel;
    /**
     * Last date picked through the go-to-date menu; it is passed back to the menu as its selected
     * date when the menu opens again.
     */
    private Date chartEndTime = null;
    /**
     * 默认显示筹码分布
     */
    private boolean showCyqByDefault;
    /**
     * 默认显示信号列表
     */
    private boolean showTcEventList;
    /**
     * Set only in initBidAsk, when the ticker's exchange (or "OPRA" for options) is a total-view
     * exchange; it never goes back to false afterwards.
     */
    private boolean isExchangeSupported;
    /**
     * Phones use the stub and tcEventDetailView, while pads use padTcEventListView with a
     * fragment. initTcEventView fills these lazily, so each may still be null.
     */
    private ViewStub tcEventStub;
    private TcEventDetailView tcEventDetailView;
    private View padTcEventListView;
    private RightSearchPopup tickerSearchPopup;
    /**
     * Callbacks from the pad signal-list fragment. They update selection on the chart presenter
     * and route clicks through onTcEventClick, so pads and phones share the same toggle rules.
     */
    private final TcEventListCallback padTcEventCallback = new TcEventListCallback() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onPeriodChanged(String id) {
            if (chartContainer == null) {
                return;
            }
            UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
            // A new id is selected and the selected event is cleared, so no detail stays bound to
            // an event from the previous list.
            chartPresenter.setSelectedEventId(id);
            chartPresenter.setSelectedTcEvent((TcEvent) null);
        }

        @Override
        public void onEventClicked(String id) {
            if (chartContainer == null) {
                return;
            }
            UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
            // An empty id clears the selection. A non-empty id either deselects an event that is
            // already selected or opens it through onTcEventClick.
            if (!TextUtils.isEmpty(id)) {
                TcEvent event = chartPresenter.getTcEvent(id);
                // 已经展示的点击取消
                if (event.isSelected()) {
                    event.setSelected(false);
                    chartPresenter.setSelectedTcEvent((TcEvent) null);
                } else {
                    onTcEventClick(new UsChartEvent(id));
                }
            } else {
                chartPresenter.setSelectedTcEvent((TcEvent) null);
            }
        }

        // Closing the fragment also resets the show mode to 0, so later rotations or period
        // changes do not reopen the list.
        @Override
        public void onDismiss() {
            hideTcEventDetail();
            if (presenter != null) {
                ((UsChartActivityPresenter) presenter).setShowMode(0);
            }
        }
    };

    /**
     * Shows the order-choice popup when an order marker on the chart is tapped; loadData registers
     * it in the dispatcher under TradeOrderView.OrderTapListener.
     */
    protected final TradeOrderView.OrderTapListener tradeOrderListener = new TradeOrderView.OrderTapListener() {

        private TradeChoicePopup popup;

        @Override
        public void onOrderTap(Context context, View anchorView, List<OrderItem> items, int currentIndex, RectF rect, int gravity, TradeOrderView.OnOrderSelectedListener confirmListener) {
            GradientDrawable bg = DrawableUtils.createRoundDrawable(com.talvidor.financechats.util.ColorUtils.applyAlpha(0.88f, currentIndex)
, new float[]{4f});
            // Any popup still open is dismissed first, so at most one choice popup is on screen;
            // the new one is anchored near the tapped rect and uses bottomLayout as its bound.
            if (popup != null) {
                popup.dismiss();
            }
            popup = new TradeChoicePopup(context, items, bg, confirmListener);
            popup.showNear(anchorView, rect, bottomLayout, gravity);
        }
    };
    /**
     * Released in onDestroy; handed out through getPaintingManager to the drawing components.
     */
    private final PaintingManager paintingManager = new PaintingManager();
    /**
     * Registry that child views query with get(Class) for the providers and listeners registered
     * in initData, initView and loadData; getEventDispatcher exposes it.
     */
    private final EventDispatcher chartPluginManager = new EventDispatcher();
    /**
     * Default interval hints for the chart, driven by the intent flags. Example: with
     * showCyqByDefault set and a stored default period that is not K-style, getDefaultPeriod
     * returns 503, getMarkerInterval returns 301 and getCalculateInterval returns 201; with
     * neither flag set the stored period is returned and both intervals are -1.
     */
    private final ChartMarkerProvider.DefaultIntervalProvider timeIntervalProvider = new ChartMarkerProvider.DefaultIntervalProvider() {

        @Override
        public int getMarkerInterval() {
            // Either requested panel needs the value 301, which the canShow log labels as the
            // daily K interval.
            if (showCyqByDefault || showTcEventList) {
                return 301;
            }
            return -1;
        }

        @Override
        public int getDefaultPeriod() {
            int periodType = ChartConfigManager.getInstance().getDefaultPeriod();
            if (showCyqByDefault && !ChartUtils.isKChartStyle(periodType)) {
                return 503;
            }
            return periodType;
        }

        @Override
        public int getCalculateInterval() {
            if (showCyqByDefault) {
                return 201;
            }
            return -1;
        }
    };
    /**
     * Reacts to the cyq panel opening and closing and decides whether it may open. The right pane
     * and the bottom bar are resized here, unless the quick-trade form is holding that space.
     */
    private final CyqView.PanelCallback cyqCallback = new CyqView.PanelCallback() {
        @Override
        public void onShownChanged(boolean isShow) {
            Logger2.debug(tag, "onCyqViewVisibleNeedChange    isVisible==>" + isShow + "\tmIsland==>" + isLandscape);

            // The state is recorded only in landscape, because the panel is only allowed there and
            // this value is what onSaveInstanceState stores.
            if (cyqView != null && isLandscape) {
                cyqShownInLandscape = isShow;
                Logger2.debug(tag, "onCyqViewVisibleNeedChange    mSaveStateIsCyqShowInLandScreen==>" + cyqShownInLandscape);
            }
            if (headView != null) {
                headView.setShowMenuCyqView(isShow);
                headView.setExpandMenuLayoutVisible(!isShow);
            }
            // Opening the panel leaves drawing mode; closing it clears the chart's cyq selection
            // so the chart stops showing its cyq state.
            if (isShow) {
                chartStatePresenter.exitDrawMode(true);
            } else {
                final UsChartListeners.CyqListener cyqListener = chartPluginManager.get(UsChartListeners.CyqListener.class);
                if (cyqListener != null) {
                    cyqListener.setCyqSelected(false);
                }
            }
            // While quick trade is expanded it owns the right pane and the bottom layout, so they
            // are left as they are.
            if (quickTradeComponent.isExpanded()) {
                return;
            }
            bottomLayout.updateLayout(isLandscape, isShow, true);
            rightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        // Every condition must hold. Example: a landscape, non-option stock that supports cyq, on
        // a K-style range with period 301, show mode 2, and neither trade form nor signal list
        // open gives true; turning to portrait or opening quick trade gives false.
        @Override
        public boolean canShow() {
            final boolean isCyqSupport = tickerKey.isSupportCyq();
            final ChartMarkerProvider headProvider = chartPluginManager.get(ChartMarkerProvider.class);
            final boolean isChartKStyle;
            final int timeIntervalType;
            // Without a registered ChartMarkerProvider the period is taken as 0 and the style as
            // non-K, so canShow and onPanelUpdated both yield false.
            if (headProvider != null) {
                isChartKStyle = ChartUtils.isKChartStyle(headProvider.getRangeCode());
                timeIntervalType = headProvider.getPeriod();
            } else {
                timeIntervalType = 0;
                isChartKStyle = false;
            }
            Logger2.debug(tag, "isSupportCyq==>" + isCyqSupport + "\tmIsland==>" + isLandscape + "\tmQuickTradeComponent.isShow()==>" + quickTradeComponent.isExpanded() + "\tisChartKStyle==>" + isChartKStyle + "\ttimeIntervalType == ChartsDataType.K_DAY==>" + (timeIntervalType == 301) + "\tmTickerKey.isOption()==>" + tickerKey.isOption());
            // Despite its name, this checks that the presenter's show mode is 2, the value
            // onDetailClick sets.
            boolean isTimeShowMode = presenter != null && ((UsChartActivityPresenter) presenter).getShowMode() == 2;
            return isCyqSupport &&
                    isLandscape &&
                    !quickTradeComponent.isExpanded() &&
                    !isTcEventShowing() &&
                    isChartKStyle &&
                    (timeIntervalType == 301) &&
                    !tickerKey.isOption() &&
                    isTimeShowMode;
        }

        // Re-checks cyq eligibility after a chart change and keeps the chart's cyq selection only
        // when it was already selected and the ticker, orientation and period still qualify.
        // Unlike canShow, it ignores the trade form, the signal list and the show mode.
        @Override
        public void onPanelUpdated() {
            final UsChartListeners.CyqListener cyqListener = chartPluginManager.get(UsChartListeners.CyqListener.class);
            if (cyqListener == null) {
                return;
            }
            final boolean isCyqSupport = tickerKey.isSupportCyq();
            final ChartMarkerProvider headProvider = chartPluginManager.get(ChartMarkerProvider.class);
            final boolean isChartKStyle;
            final int timeIntervalType;
            if (headProvider != null) {
                isChartKStyle = ChartUtils.isKChartStyle(headProvider.getRangeCode());
                timeIntervalType = headProvider.getPeriod();
            } else {
                timeIntervalType = 0;
                isChartKStyle = false;
            }
            boolean previousCyqShow = isCyqSupport &&
                    isLandscape &&
                    isChartKStyle &&
                    (timeIntervalType == 301) &&
                    !tickerKey.isOption();

            final boolean isSelected = cyqListener.isCyqSelected();
            Logger2.debug(tag, "11cyqShow==>" + previousCyqShow + "\tisSelected==>" + isSelected);
            boolean cyqShow = false;
            if (previousCyqShow && isSelected) {
                cyqShow = true;
            }
            Logger2.debug(tag, "final cyqShow==>" + cyqShow + "\tcyqShow==>" + cyqShow);
            cyqListener.setCyqSelected(cyqShow);
        }

        // Opens the cyq panel and prepares everything it needs: closes the signal list, sets show
        // mode 2, leaves pk mode, drops quick trade, rotates to landscape, and moves the chart to
        // a period that supports cyq before calling cyqView.show().
        @Override
        public void onDetailClick() {
            if (isTcEventShowing()) {
                showTcEventDetail(false, null);
            }
            if (presenter != null) {
                ((UsChartActivityPresenter) presenter).setShowMode(2);
                ((UsChartActivityPresenter) presenter).exitPkModeIfNeeded();
            }

            if (quickTradeComponent.isExpanded()) {
                bottomLayout.setShowQuickTrade(false);
            }
            if (!isLandscape) {
                // Only the requested orientation changes here; isLandscape is updated later by
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            if (chartContainer != null && !ChartUtils.supportsCyq(chartContainer.getChartPresenter().getTimeIntervalType())) {
                // The programmatic switch to 301 triggers onTimeTypeChanged, and the flag stops
                // that callback from running this method again.
                skipNextRefresh = true;
                bottomLayout.switchPeriod(201, 301, true);
            }
            // With no presenter the period is taken as 503, which is not K-style, so the bar is
            // also moved to 503.
            final int chartPeriod = presenter == null ? 503 : ((UsChartActivityPresenter) presenter).getChartPeriod();
            final boolean isTimeShowMode = ChartUtils.isKChartStyle(chartPeriod);
            if (!isTimeShowMode) {
                bottomLayout.selectPeriod(503);
            }
            if (!isTimeShowMode && presenter != null) {
                ((UsChartActivityPresenter) presenter).setChartPeriod(503);
            }
            if (headView != null) {
                headView.setExpandMenuLayoutVisible(false);
            }
            cyqView.show();
        }

        // Both the hide and the chart refresh are skipped when there is no presenter, so without
        // one the panel stays visible.
        @Override
        public void onCloseClick() {
            if (presenter != null) {
                ((UsChartActivityPresenter) presenter).setShowMode(0);
                cyqView.hide();
                chartContainer.getChartPresenter().refreshCyqState();
            }
        }
    };
    /**
     * Lets chart code ask whether the cyq panel is on screen; it reports false before initView has
     * created cyqView.
     */
    private final ChartMarkerProvider.CyqVisibleProvider cyqVisibleCallback = new ChartMarkerProvider.CyqVisibleProvider() {
        @Override
        public boolean isCyqVisible() {
            if (cyqView != null) {
                return cyqView.isShown();
            }
            return false;
        }
    };
    /**
     * Returns null until initData has set a ticker entry that has a key.
     */
    private final TickerIdProvider tickerIdProvider = new TickerIdProvider() {
        @Override
        public String getTickerId() {
            if (tickerEntry != null && tickerEntry.tickerKey != null) {
                return tickerEntry.tickerKey.tickerId;
            }
            return null;
        }
    };
    /**
     * Called through the dispatcher when a drawing finishes; it leaves draw mode and shows the
     * chart content again, but only once the paint-status presenter exists.
     */
    private final ChartDataHolder.DrawingFinishListener finishDrawingListener = new ChartDataHolder.DrawingFinishListener() {
        @Override
        public void finishDrawing() {
            if (chartStatePresenter != null) {
                chartStatePresenter.exitDrawMode(true);
                if (chartContainer != null) {
                    chartContainer.setChartContentVisible(true);
                }
            }
        }
    };
    /**
     * Makes the floating-chart decision be logged once per activity instance, although
     * updateFloatingChart runs on every resume.
     */
    private boolean floatingChartLogged = false;
    /**
     * Every delayed runnable in this class goes through this handler, and onStop cancels all of
     * them with removeCallbacksAndMessages(null).
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Whether bidAskLayout is currently handed to chartContainer; updateBidAskVisibility uses it
     * so attach and detach each happen once per change.
     */
    private boolean bidAskAttached = false;

    public UsChartDetailActivity() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // May return null when initData could not resolve a ticker, so every presenter use below
        // is null-checked or cast directly.
        return createUsChartPresenter();
    }

    /**
     * Writes the static quote that the background listener passes to the floating chart.
     */
    public void setCachedQuote(TickerQuote quote) {
        cachedQuote = quote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracer.startTrace("full_chart_boot");
        // requestFeature is only accepted before the window's content is set, so the
        // shared-element setup runs ahead of super.onCreate.
        initSharedElementTransition();
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the option presenter for option tickers and the plain one otherwise. The chart
     * presenter and the paint-status presenter are wired only when chartContainer already exists,
     * so when this runs before initView, chartStatePresenter stays null and every use of it is
     * guarded.
     */
    protected UsChartActivityPresenter createUsChartPresenter() {
        if (tickerKey == null || tickerEntry == null) {
            return null;
        }
        UsChartActivityPresenter presenter = null;
        if (tickerKey.isOption()) {
            presenter = new OptionUsActivityPresenter(tickerKey, tickerEntry, this, chartShareModel);
        } else {
            presenter = new UsChartActivityPresenter(tickerKey, tickerEntry, this, chartShareModel);
        }
        if (chartContainer != null) {
            presenter.setChartPresenter(chartContainer.getChartPresenter());
            chartStatePresenter = new PaintStatusBarPresenter(chartContainer.getChartPresenter(), chartContainer.getPaintingHandlerListener(), statusBarView);
            chartStatePresenter.updateOrientation(getResources().getConfiguration());
            chartStatePresenter.setPaintListener(this);
            chartStatePresenter.setPaintStateListener(headView);
            // On network changes the chart presenter refreshes its time zone and capital flow, as
            // long as the activity is not finishing.
            NetworkKt.observeNetworkChange(this, true, new Function1<NetworkState, Unit>() {
                @Override
                public Unit invoke(NetworkState state) {
                    if (chartContainer != null && !isFinishing() && chartContainer.getChartPresenter() != null) {
                        chartContainer.getChartPresenter().refreshTimeZone();
                        chartContainer.getChartPresenter().refreshCapitalFlow();
                    }
                    return null;
                }
            });
        }
        return presenter;
    }

    @Override
    protected int getDefaultOrientation() {
        // Only the exact string "true" gives landscape; a missing or different extra gives
        // portrait.
        String isLand = getIntentExtra("key_orientation");
        return "true".equals(isLand) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void initData() {
        // Registered first, so the interval hints are in the registry before the chart reads its
        // default period.
        chartPluginManager.register(ChartMarkerProvider.DefaultIntervalProvider.class, timeIntervalProvider);
        orientationHelper = OrientationManager.getInstance(getApplicationContext());
        final ChartTipHelper helper = ChartTipHelper.getInstance();
        helper.reset(this);
        helper.show(this, true, getResources().getString(R.string.SQ_NRCJ_YKFX_056), getResources().getString(R.string.SQ_NRCJ_YKFX_057), "T", tickerKey != null && tickerKey.isCrypto());
        String jsonStr = getIntentExtra("key_chart_share_bean");
        if (!CollectionUtils.isEmpty(jsonStr)) {
            // A parse failure is printed and leaves chartShareModel null, so the ticker is then
            // read from the separate intent extras.
            try {
                chartShareModel = JsonUtils.getGson().fromJson(jsonStr, ChartConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The chart-model flag comes from the share config when present, otherwise from
        // userService.isDarkMode(); when the service is missing it keeps its default of true.
        if (userService != null) {
            if (chartShareModel != null) {
                isUsChartModel = chartShareModel.isUsChartModel();
            } else {
                isUsChartModel = userService.isDarkMode();
            }
        }

        if (chartShareModel != null) {
            tickerEntry = chartShareModel.getTickerEntry();
            if (tickerEntry != null && tickerEntry.tickerKey != null) {
                regionId = tickerEntry.tickerKey.getRegionId();
            }
        } else {
            tickerEntry = parseTickerEntry();
        }

        // The shared ticker list is copied and then cleared, so a later screen does not reuse this
        // one's neighbours.
        List<TickerData> cacheList = TrackUtils.getTickerList();
        if (!CollectionUtils.isEmpty(cacheList)) {
            tickerList.clear();
            tickerList.addAll(cacheList);
        }
        TrackUtils.clearTickerList();

        // Without a ticker the activity finishes and the other fields stay unset;
        // createUsChartPresenter and initView check for this and return early.
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            finish();
            return;
        }
        tickerKey = tickerEntry.tickerKey;
        isPermitted = ColorUtils.hasBidAskPermission(tickerKey.getExchangeCode());
        portfolioId = getIntentExtra("key_portfolio_id");
        showCyqByDefault = "true".equals(getIntentExtra("key_default_show_cyq"));
        showTcEventList = "true".equals(getIntentExtra("key_show_Tc_Event_List"));
        isFromSmallChart = "true".equals(getIntentExtra("key_land_chart_isfrom_small"));
        if (showCyqByDefault && !tickerKey.isSupportCyq()) {
            showCyqByDefault = false;
        }
        String isLand = getIntentExtra("key_orientation");
        // Landscape is chosen unless the orientation extra is exactly "false", the chart model is
        // on and cyq is not defaulted. Example: a missing extra gives landscape; "false" with the
        // chart model on and no cyq gives portrait.
        if (showCyqByDefault || !isUsChartModel || TextUtils.isEmpty(isLand) || !isLand.equals("false")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            pendingOrientationSwitch = true;
            isLandscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            isLandscape = false;
        }
        // The requested orientation has not taken effect yet, so the flag is reset to the current
        // configuration, and onConfigurationChanged updates it when the rotation arrives.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        fullDrawLineFlag = getIntentExtra("key_us_full_draw_line");
        chartPkFlag = getIntentExtra("key_us_chart_pk");
        chartDrawFlag = getIntentExtra("key_us_chart_draw");
        quickTradeFlag = getIntentExtra("key_quick_trade");
        chartPluginManager.register(TickerIdProvider.class, tickerIdProvider);
        chartPluginManager.register(ChartMarkerProvider.CyqVisibleProvider.class, cyqVisibleCallback);
        chartPluginManager.register(ChartDataHolder.DrawingFinishListener.class, finishDrawingListener);
        // The view model is scoped to this activity, so clearing its loaded flags makes orders and
        // positions load again for this ticker.
        final ChartTradeOrderViewModel viewModel = getChartTradeOrderViewModel();
        if (viewModel != null) {
            viewModel.setOrderLoaded(false);
            viewModel.setPositionLoaded(false);
        }
    }

    /**
     * Called when the chart's time type changes. In landscape it opens or closes the panel that
     * matches the current show mode; in portrait it closes the signal detail. A pending
     * skipNextRefresh is consumed instead.
     */
    public void onTimeTypeChanged(int timeType) {
        // Needs chartMenuWidget, which initView creates, so this must not be called before the
        // views exist.
        chartMenuWidget.indicatorType = timeType;
        if (presenter == null) {
            return;
        }
        if (!skipNextRefresh) {
            if (isLandscape() && presenter != null) {
                if (((UsChartActivityPresenter) presenter).getShowMode() == 1) {
                    // In signal mode the list opens only for tickers with analytics support on a
                    // signal period; otherwise an open list is closed.
                    if (AnalyticsSupport.isAnalyticsSupported(tickerKey) && PeriodTypeUtils.isTcEventPeriod(timeType)) {
                        showTcEventDetail(true, null);
                    } else if (isTcEventShowing()) {
                        showTcEventDetail(false, null);
                    }
                } else if (((UsChartActivityPresenter) presenter).getShowMode() == 2) {
                    // In cyq mode the panel is reopened through onDetailClick when the new period
                    // supports it and canShow passes; otherwise a visible panel is hidden.
                    if (ChartUtils.supportsCyq(timeType) && cyqCallback.canShow()) {
                        cyqCallback.onDetailClick();
                    } else if (cyqView.isShown()) {
                        cyqView.hide();
                    }
                }
            } else {
                hideTcEventDetail();
            }
        } else {
            skipNextRefresh = false;
        }
    }

    /**
     * Closes the signal detail without rotating. Landscape closes the right-pane list; pad
     * portrait closes the list with fromTap false; phone portrait only hides the chart's cross
     * line.
     */
    private void hideTcEventDetail() {
        if (chartContainer == null) return;
        if (isLandscape()) {
            if (isTcEventShowing()) {
                showTcEventDetail(false, null);
            }
        } else if (ChartSettings.getInstance().isPad()) {
            if (isTcEventShowing()) {
                showTcEventDetail(false, null, false);
            }
        } else {
            chartContainer.hideCrossLine();
        }
    }

    /**
     * Pushes the new period and end time to the bottom bar, then refreshes the K-line dependent
     * left view and indicator view.
     */
    public void onChartPeriodChanged(int period, Date endTime) {
        if (bottomLayout != null) {
            bottomLayout.updateEndTime(period, endTime);
        }
        updateKLineState(period);
        updateIndicatorRightVisibility(period);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug(tag, "onSaveInstanceState   mSaveStateIsCyqShow==>" + cyqShownInLandscape);
        // Only the landscape cyq state is stored; everything else is rebuilt from the intent.
        outState.putBoolean("state_cyq_show", cyqShownInLandscape);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // super and the read share one try, so a failure in super also skips restoring the flag
        // and leaves it false.
        try {
            super.onRestoreInstanceState(savedInstanceState);
            cyqShownInLandscape = savedInstanceState.getBoolean("state_cyq_show", false);
            Logger2.debug(tag, "onRestoreInstanceState    mSaveStateIsCyqShow==>" + cyqShownInLandscape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the pk, draw and quick-trade flags and acts on each that is "true";
        // fullDrawLineFlag is not read again here.
        chartPkFlag = getIntentExtra("key_us_chart_pk");
        chartDrawFlag = getIntentExtra("key_us_chart_draw");
        quickTradeFlag = getIntentExtra("key_quick_trade");
        if ("true".equals(chartPkFlag)) {
            setFillEnabled(true);
        }
        if ("true".equals(chartDrawFlag)) {
            setRingVisible(true);
        }
        if ("true".equals(quickTradeFlag)) {
            bottomLayout.showQuickTrade();
        }
    }

    /**
     * Builds a TickerData from individual intent extras. Each setter runs only when its extra is
     * present, trade and template only when non-empty, and number extras fall back to 0 when they
     * do not parse.
     */
    private TickerData parseTickerEntry() {
        String stockId = getIntentExtra("key_stock_id");
        String tickerId = getIntentExtra("key_ticker_id");
        String type = getIntentExtra("key_ticker_type");
        String secType = getIntentExtra("key_ticker_sec_type");
        String code = getIntentExtra("key_ticker_exchange_code");
        String displaySymbol = getIntentExtra("key_ticker_dis_symbol");
        String displayCode = getIntentExtra("key_ticker_dis_exchange_code");
        String exchangeId = getIntentExtra("key_ticker_exchange_id");
        String trade = getIntentExtra("key_ticker_exchange_trade");
        String name = getIntentExtra("key_ticker_name");
        String regionId = getIntentExtra("key_ticker_region_id");
        // Also stores the region on the activity, where it is passed on to the pk screens.
        if (regionId != null) {
            this.regionId = NumberUtils.parseInt(regionId, 0);
        }
        String symbol = getIntentExtra("key_ticker_symbol");
        String template = getIntentExtra("key_ticker_template");
        String extType = getIntentExtra("key_ticker_ext_type");
        String dataLvl = getIntentExtra("key_ticker_data_level");
        String source = getIntentExtra("key_ticker_source");
        String belongTickerId = getIntentExtra("key_ticker_belong_tickerid");
        TickerKey key = new TickerKey(tickerId, type, TickerKey.parseSecTypeString(secType));
        if (extType != null) {
            key.setExtType(TickerKey.parseStringArr(extType));
        }
        if (dataLvl != null) {
            key.setDataLevel(TickerKey.parseStringArr(dataLvl));
        }
        if (code != null) {
            key.setExchangeCode(code);
        }
        if (symbol != null) {
            key.setSymbol(symbol);
        }
        if (displayCode != null) {
            key.setDisExchangeCode(displayCode);
        }
        if (displaySymbol != null) {
            key.setDisSymbol(displaySymbol);
        }
        if (exchangeId != null) {
            key.setExchangeID(exchangeId);
        }
        if (name != null) {
            key.setName(name);
        }
        if (source != null) {
            key.source = source;
        }
        if (!TextUtils.isEmpty(trade)) {
            key.setExchangeTrade(TickerKey.getBoolean(trade));
        }
        if (!TextUtils.isEmpty(template)) {
            key.setTemplate(template);
        }
        if (regionId != null) {
            key.setRegionId(NumberUtils.parseInt(regionId, 0));
        }
        if (belongTickerId != null) {
            key.belongTickerId = belongTickerId;
        }
        portfolioId = getIntentExtra("key_portfolio_id");
        // A malformed option JSON is ignored and the key simply has no option bean.
        try {
            String optionBean = getIntentExtra("key_ticker_option_bean");
            if (!TextUtils.isEmpty(optionBean)) {
                key.setTickerOptionBean(JsonUtils.fromJson(optionBean, TickerOptionBean.class));
            }
        } catch (Throwable ignored) {
        }
        TickerData data = new TickerData(key);
        data.stockId = stockId;
        // The paper id goes to both the key and the data object; initView loads paper data when it
        // is non-empty.
        key.paperId = data.paperId = getIntentExtra("key_ticker_paperid");
        data.portfolioID = portfolioId;
        data.mRegionType = getIntentExtra("key_region_type_id");
        data.jumpFlag = NumberUtils.parseInt(getIntentExtra("key_ticker_jump_flag"), 0);
        return data;
    }

    /**
     * Chart model with a pending landscape switch: the landscape lock starts after 500 ms, giving
     * the requested rotation time to apply. Chart model otherwise: sensor listening starts at
     * once. Without the chart model the sensor takes over after 2000 ms, and a later portrait
     * configuration finishes the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isUsChartModel) {
            if (pendingOrientationSwitch) {
                pendingOrientationSwitch = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orientationHelper.startLandscapeLock(UsChartDetailActivity.this, isLandscape);
                    }
                }, 500L);
            } else {
                orientationHelper.startListening(this);
            }
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 2000L);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_uschart_detail;
    }

    @Override
    protected void initView() {
        ActivityUtils.fixActivityLayout(this);
        initChartStyle();
        // Stops after styling when initData finished early, so none of the views below are bound.
        if (tickerKey == null || tickerEntry == null) {
            return;
        }
        hideActionBar();
        rootLayout = this.findViewById(R.id.root_view);
        rightLayout = this.findViewById(R.id.right_layout);
        cyqView = new CyqPanelView(this.findViewById(R.id.detail_page_cyq_layout));
        cyqView.setPanelCallback(cyqCallback);
        cyqView.bindViews();
        UsGlassViewShadow shadow = this.findViewById(R.id.painting_magnifying_glass_shadow);
        chartPluginManager.register(UsGlassViewShadow.class, shadow);
        indicatorRightView = this.findViewById(R.id.us_indicator_view);

        tradeContentLayout = this.findViewById(R.id.rl_trade_content);
        quickTradeComponent = new TradeLayoutManager((ViewGroup) this.findViewById(R.id.fl_quick_trade),
                (ViewGroup) this.findViewById(R.id.trade_content),
                this.findViewById(R.id.chart_layout_anchor_view));
        interceptLayout = this.findViewById(R.id.tip_rootView);
        popLayout = this.findViewById(R.id.poplayout);
        // 头部区域
        headView = this.findViewById(R.id.header_view_landscape);
        headView.setup(tickerKey);
        headView.applyOrientation(getResources().getConfiguration());
        headView.setChartModel(isUsChartModel);
        // A cached quote seeds the header and becomes the floating chart's quote before live data
        // arrives.
        if (KLineCache.getInstance().getBean(tickerKey.tickerId) != null) {
            headView.setRealtimeData(new TickerRealtimeViewModel.HeaderModel(KLineCache.getInstance().getBean(tickerKey.tickerId),
                    UsChartDetailActivity.this, String.valueOf(tickerKey.getRegionId())));
            cachedQuote = KLineCache.getInstance().getBean(tickerKey.tickerId);
            updateFloatingChart();
        }

        bottomLayout = this.findViewById(R.id.bottom_view_landscape);
        bottomLayout.initOption(tickerEntry.tickerKey.isOption());
        bottomLayout.setPopLayout(popLayout);
        bottomLayout.updateLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, false, false);
        leftView = this.findViewById(R.id.left_view_landscape);
        chartContainer = this.findViewById(R.id.us_chart_container_root);
        chartContainer.setIsUsChartModel(isUsChartModel);
        chartContainer.setUsChartListener(this);
        // The chart height depends on orientation, and the last argument is true only when the
        // entry has a paper id.
        chartContainer.loadTicker(tickerEntry, ChartHelper.getChartHeight(isLandscape, this), !CollectionUtils.isEmpty(tickerEntry.paperId));
        // A second network observer, separate from the one in createUsChartPresenter, that lets
        // the activity presenter reload once the network is back.
        NetworkKt.observeNetworkChange(this, true, new Function1<NetworkState, Unit>() {
            @Override
            public Unit invoke(NetworkState state) {
                if (presenter != null && chartContainer != null && !isFinishing()) {
                    ((UsChartActivityPresenter) presenter).onNetworkAvailable();
                }
                return null;
            }
        });
        bidAskLayout = new BidAskLayout(this);
        bidAskLayout.setTickerKey(tickerKey);
        bidAskLayout.setMinimumHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30));
        // Called with no data level, so only visibility and simple mode are set up here; a data
        // level can be applied by a later call.
        initBidAsk((DataLevelBean) null);
        statusBarView = this.findViewById(R.id.status_bar_bottom);
        statusBarView.setPopLayout(popLayout);
        // A tap on the pop layout's background slides out its first child and fades the layout,
        // then hides it 200 ms later; when it has no child it hides at once.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View child = popLayout.getChildAt(0);
                if (child != null) {
                    child.clearAnimation();
                    child.startAnimation(AnimationUtils.loadAnimation(v.getContext(), com.talvidor.commonmodule.R.anim.slide_out_to_right));
                    popLayout.startAnimation(AnimationUtils.loadAnimation(v.getContext(), com.talvidor.commonmodule.R.anim.alpha_1_0_200));
                    child.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popLayout.setVisibility(View.GONE);
                        }
                    }, 200L);
                } else {
                    popLayout.setVisibility(View.GONE);
                }
            }
        });
        chartMenuWidget = new ChartMenuController(popLayout, popLayout.getContext());
        // The menu saves settings automatically only in the chart model; setUsChartModel keeps
        // this in sync.
        chartMenuWidget.autoSave = isUsChartModel;
        setSwipeBackEnabled(false);
        recordTickerVisit();
        onNoHardware();
        // Makes this activity the ChartTradeOrderView.Container that views under bottomLayout
        // resolve.
        EventDispatcher.bind(bottomLayout, ChartTradeOrderView.Container.class, this);
    }

    /**
     * Turns the floating chart on only when the platform and config allow it and the ticker is a
     * non-option stock or ETF in region 6 or 2. Because && binds tighter than ||, the region test
     * is one clause: any other region disables it.
     */
    private void updateFloatingChart() {
        if (!FloatingChartManager.isSupported() || !CommentConfig.getInstance().isFloatingChartEnabled() || tickerKey == null
                || !(tickerKey.isETF() || tickerKey.isStock())
                || tickerKey.getRegionId() != 6 && tickerKey.getRegionId() != 2
                || tickerKey.isOption()) {
            if (!floatingChartLogged) {
                floatingChartLogged = true;
                Logger2.debug("chart_log", "floating_chart:false");
            }
            FloatingChartManager.enabled = false;
            ForegroundManager.getInstance().removeListener(screenStateListener);
            return;
        }
        FloatingChartManager.enabled = true;
        floatingTickerKey = tickerKey;
        FloatingChartManager.init(getApplicationContext());
        // Removing before adding keeps exactly one registration, placed at index 0, however often
        // onResume calls this.
        ForegroundManager.getInstance().removeListener(screenStateListener);
        ForegroundManager.getInstance().addListenerAt(0, screenStateListener);
        if (!floatingChartLogged) {
            floatingChartLogged = true;
            Logger2.debug("chart_log", "floating_chart:true");
        }
    }

    /**
     * Builds the signal-list view on first use. Pads look up padTcEventListView; phones inflate
     * the stub once and size both it and the right pane.
     */
    private void initTcEventView() {
        if (ChartSettings.getInstance().isPad()) {
            if (padTcEventListView == null) {
                padTcEventListView = findViewById(R.id.padTcEventListView);
            }
        } else if (tcEventStub == null) {
            tcEventStub = findViewById(R.id.tcEventDescViewStub);
            tcEventStub.inflate();
            tcEventDetailView = findViewById(R.id.tc_event_detail_view);

            // This branch is only reached when isPad() was false, so the width normally comes to
            // dpToPx(200).
            boolean padModel = ChartSettings.getInstance().isPad();
            int screenWidth = DisplayKt.dpToPx(padModel ? 300 : 200);
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rightLayout.setLayoutParams(rightLayoutParams);

            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tcEventStub.setLayoutParams(flLayoutParams);
            tcEventDetailView.setLayoutParams(flLayoutParams);

            // The detail view formats event times in the chart presenter's time zone, so
            // chartContainer must already be loaded.
            TimeZone timeZone = chartContainer.getChartPresenter().getTimeZone();
            tcEventDetailView.bindConfig(tickerEntry, timeZone, new TcEventDetailView.TcEventDetailCallback() {
                @Override
                public void onEventSelected(TcEvent bindEvent) {
                    // A null event is sent as an already-selected event, which makes
                    // onTcEventClick clear the selection; a real event is sent unselected with its
                    // id, which goes through toggleTcEvent.
                    UsChartEvent landEvent = new UsChartEvent();
                    if (bindEvent == null) {
                        landEvent.setSelected(true);
                    } else {
                        landEvent.setSelected(false);
                        landEvent.setId(bindEvent.getId());
                    }
                    onTcEventClick(landEvent);
                }

                // Closes only if the list is open, and resets the show mode so the list is not
                // restored after rotation.
                @Override
                public void onClose() {
                    if (isTcEventShowing()) {
                        hideTcEventDetail();
                        if (presenter != null) {
                            ((UsChartActivityPresenter) presenter).setShowMode(0);
                        }
                    }
                }

                @Override
                public void onTypeSelected(String id) {
                    if (chartContainer == null) {
                        return;
                    }
                    UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
                    chartPresenter.setSelectedEventId(id);
                    chartPresenter.setSelectedTcEvent((TcEvent) null);
                    refreshTcEventList();
                }
            });
        }
    }

    /**
     * Shows the guide one second after start unless the activity is finishing; onStop cancels it
     * if it has not run.
     */
    protected void onNoHardware() {
        final GoogleGuideHelper guide = GoogleGuideHelper.getInstance();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    guide.showGuide(UsChartDetailActivity.this);
                }
            }
        }, 1000L);
    }

    @Override
    protected void loadData() {
        // Registered in loadData rather than initData, so order taps are only handled once the
        // views below are wired.
        chartPluginManager.register(TradeOrderView.OrderTapListener.class, tradeOrderListener);
        indicatorRightView.bindTicker(tickerKey);
        indicatorRightView.setChartControlInterFace((ChartEventListener) presenter);
        bottomLayout.setChartControlInterFace((UsChartActivityPresenter) presenter);
        bottomLayout.setup(tickerEntry);
        bottomLayout.setUsChartModel(isUsChartModel, true);

        chartMenuWidget.setTickerInfo(tickerEntry);
        chartMenuWidget.setChartDataProvider((ChartEventListener) presenter);
        // Subscribes to ChartViewHolder events; onDestroy unregisters only when a presenter
        // exists.
        EventBus.getDefault().register(this);
        if ("true".equals(chartPkFlag)) {
            setFillEnabled(true);
        }
        if ("true".equals(chartDrawFlag)) {
            setRingVisible(true);
        }
        if ("true".equals(quickTradeFlag)) {
            // 显示快速下单
            bottomLayout.showQuickTrade();
        }
        // 如果是全屏管理画线，显示画线管理界面
        if ("true".equals(fullDrawLineFlag)) {
            // Opening the drawing-management menu waits 700 ms after load.
            popLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartMenuWidget.showMenu(true, false, true, false);
                }
            }, 700L);
        }
        initDetailArrow();
        // 初始化画线辅助类
        drawingHelper = new DrawTextHelper(chartContainer, new DrawTextHelper.VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean hidden) {
                setRingVisible(!hidden);
            }
        });

        if (presenter != null) {
            // The intent may request a panel: cyq takes priority over the signal list. On pads the
            // list opens with fromTap false, so it does not rotate the screen.
            if (showCyqByDefault) {
                ((UsChartActivityPresenter) presenter).setShowMode(2);
                cyqCallback.onDetailClick();
            } else if (showTcEventList) {
                // 默认显示信号列表
                ((UsChartActivityPresenter) presenter).setShowMode(1);
                showTcEventDetail(true, null, !ChartSettings.getInstance().isPad());
            }
        }
    }

    /**
     * Switches between chart model and plain landscape at runtime. Leaving the chart model forces
     * landscape and stops sensor tracking; entering it resumes tracking.
     */
    public void setUsChartModel(boolean usChartModel) {
        isUsChartModel = usChartModel;
        chartContainer.setIsUsChartModel(usChartModel);
        headView.setChartModel(isUsChartModel);
        chartMenuWidget.autoSave = isUsChartModel;
        bottomLayout.setUsChartModel(isUsChartModel, false);
        if (isUsChartModel) {
            orientationHelper.startListening(this);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            isLandscape = true;
            orientationHelper.stop();
        }
        refreshIndicatorRightView();
        cyqView.notifyUpdated();
    }

    public void refreshBottomLayout() {
        bottomLayout.refresh();
    }

    /**
     * Re-reads the bid/ask permission and clears bidAskLoaded, so the next realtime load binds the
     * left view again.
     */
    public void onPermissionChanged() {
        final FeatureSettings userService = this.userService;
        if (userService != null) {
            isPermitted = ColorUtils.hasBidAskPermission(tickerKey.getExchangeCode());
        }
        bidAskLoaded = false;
        if (leftView != null && isExchangeSupported && isPermitted) {
            leftView.setSectionVisible(isKLineChart);
        }
        refreshLeftView();
    }

    /**
     * Writes a new grid style into the ChartSettings singleton, so the colours and sizes apply to
     * any chart that reads the global style afterwards.
     */
    private void initChartStyle() {
        // 初始化配置
        ChartStyle.GridStyle style = new ChartStyle.GridStyle();
        style.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c133));
        style.rowHeight = ChartUtils.dpToPx(15f);
        style.labelTextSize = ChartUtils.dpToPx(3f);

        style.backgroundColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c101);
        style.axisColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c636);
        style.axisLabelColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c635);
        style.upColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301);
        style.downColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);

        style.titleSize = ChartUtils.dpToPx(3f);
        style.headerSize = ChartUtils.dpToPx(4f);

        ChartSettings.getInstance().setGridStyle(style);
    }

    @Override
    protected void initListeners() {
        chartMenuWidget.setChartPainterView(this);
        bottomLayout.setOnTradeInfoClick(this);
        bottomLayout.setOnOptionTradeInfoClick(this.optionTradeInfoClick);
        // One listener serves both the chart menu and the bottom bar's settings.
        final ChartMenuController.ChartMenuListener menuListener = new ChartMenuController.ChartMenuListener() {
            @Override
            public boolean onIndicatorToggled(int indicatorId, boolean isOffHour, boolean isTradeIndicator) {
                if (presenter == null) {
                    return false;
                } else {
                    return ((UsChartActivityPresenter) presenter).toggleIndicator(indicatorId, isTradeIndicator, isOffHour);
                }
            }

            @Override
            public void onGotoDate(Date endTime) {
                chartEndTime = endTime;
                if (presenter != null) {
                    ((UsChartActivityPresenter) presenter).setChartEndTime(endTime);
                }
            }

            @Override
            public void onChartSettingChanged(boolean tradeSessionChanged) {
                ((UsChartActivityPresenter) presenter).onTradeSessionChanged();
                // Only a trade-session change leaves drawing mode, with false passed to
                // exitDrawMode.
                if (chartStatePresenter != null && tradeSessionChanged) {
                    chartStatePresenter.exitDrawMode(false);
                }
            }

            // Opens the cyq panel from the menu, sets show mode 2 and makes the chart refresh its
            // cyq marker state.
            @Override
            public void onFullScreenClick() {
                headView.setShowMenuCyqView(true);
                cyqCallback.onDetailClick();
                if (presenter != null) {
                    ((UsChartActivityPresenter) presenter).setShowMode(2);
                }
                chartContainer.getChartPresenter().refreshCyqState();
            }

            @Override
            public void onTechnicalSignals() {
                // Painting selection is cleared and the chart enters signal mode before the list
                // opens.
                if (chartContainer != null) {
                    chartContainer.getChartPresenter().clearPaintingSelection();
                    chartContainer.getChartPresenter().setTcEventMode(true);
                }
                showTcEventDetail(true, null);
                if (presenter != null) {
                    ((UsChartActivityPresenter) presenter).setShowMode(1);
                }
            }
        };
        chartMenuWidget.setMenuListener(menuListener);
        bottomLayout.setOnChartSettingChangedListener(menuListener);
        statusBarView.setHeadViewClickListener(this);
        headView.setOnOrientationListener(this);
        headView.setHeadClickListener(this);
        bottomLayout.setHeadClickListener(this);
        headView.setChartEndTimeGetter(this);
        headView.setDialogShowListener(this);
    }

    private void showTcEventDetail(boolean show, TcEvent bindEvent) {
        // Defaults fromTap to true, so opening from portrait also rotates to landscape.
        showTcEventDetail(show, bindEvent, true);
    }

    /**
     * Opens or closes the signal list in the right pane. Opening may rotate (when fromTap is set
     * in portrait), moves to daily period 301 when the current one has no signals, forces 503 when
     * the period is not K-style, closes cyq and quick trade, sets mode 1 and binds the event.
     * Closing clears the selected event and id and hides the list.
     */
    private void showTcEventDetail(boolean show, TcEvent bindEvent, boolean fromTap) {
        if (chartContainer == null) return;
        final UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
        if (show) {
            if (!isLandscape && fromTap) {
                orientationChangedByChart = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                isLandscape = true;
            }
            // skipNextRefresh is set because the switch would otherwise call onTimeTypeChanged,
            // which could re-enter this method.
            if (!PeriodTypeUtils.isTcEventPeriod(chartPresenter.getTimeIntervalType())) {
                // 切换到日线
                skipNextRefresh = true;
                bottomLayout.switchPeriod(-1, 301, true);
            }
            final int chartPeriod = presenter == null ? 503 : ((UsChartActivityPresenter) presenter).getChartPeriod();
            final boolean isTimeShowMode = ChartUtils.isKChartStyle(chartPeriod);
            // Unlike onDetailClick, the bottom bar is moved to 503 only when a presenter exists.
            if (!isTimeShowMode && presenter != null) {
                bottomLayout.selectPeriod(503);
                ((UsChartActivityPresenter) presenter).setChartPeriod(503);
            }
        }
        // The bottom bar is laid out for both opening and closing, using the orientation as it now
        // stands.
        bottomLayout.updateLayout(isLandscape, show, true);
        if (show) {
            if (cyqView.isShown()) {
                cyqView.hide();
            }
            // The quick-trade flag is cleared and the form collapsed, because both panels use the
            // right pane.
            if (quickTradeComponent.isExpanded()) {
                bottomLayout.setShowQuickTrade(false);
                quickTradeComponent.collapse(isLandscape);
            }
        }
        rightLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        final TcEvent finalTcEvent = bindEvent;
        if (show && presenter != null) {
            ((UsChartActivityPresenter) presenter).setShowMode(1);
            // Order markers are made visible while signals are shown.
            chartPresenter.setOrderMarkersVisible(true, false);
            chartPresenter.setSelectedTcEvent(finalTcEvent);
            showTcEventPanel(finalTcEvent);
            TalvidorReportManager.reportPageWithExtra("Stock_chart_technicalsignals", "", (ReportParams) null);
        } else {
            chartPresenter.setSelectedTcEvent((TcEvent) null);
            chartPresenter.setSelectedEventId("");
            hideTcEventList();
        }
        headView.setExpandMenuLayoutVisible(!show);
    }

    /**
     * Lazily creates the list view and then fills it: pads get a fragment built from the signal
     * result (summary and events only when a result exists), phones show the stub and bind the
     * events, opening the detail only when an event is given.
     */
    private void showTcEventPanel(TcEvent bindEvent) {
        initTcEventView();
        UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
        boolean padModel = ChartSettings.getInstance().isPad();
        if (padModel) {
            UsChartData data = new UsChartData();
            if (chartPresenter.getTcEventResult() != null) {
                data.setSummary(chartPresenter.getTcEventResult().getSummary());
                data.setEvents(chartPresenter.getTcEvents());
            }
            padTcEventListView.setVisibility(View.VISIBLE);
            // A failure to show the fragment is printed, and the pad list view stays visible but
            // empty.
            try {
                PadTcEventListFragment.Companion.showIn(this, R.id.padTcEventListView, data, chartPresenter.getTimeIntervalType(), chartPresenter.getTickerType(), bindEvent != null ? bindEvent.getId() : "", padTcEventCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TalvidorReportManager.reportPageWithExtra("Stock_chart_technicalsignals", "", (ReportParams) null);
            tcEventStub.setVisibility(View.VISIBLE);
            tcEventDetailView.setEvents(chartPresenter.getTcEvents(), chartPresenter.getTimeIntervalType(), chartPresenter.getTickerType());
            if (bindEvent != null) {
                tcEventDetailView.showEventDetail(bindEvent);
            } else {
                tcEventDetailView.hideDetail();
            }
        }
    }

    /**
     * Returns early when the list was never built, so closing before first use does nothing.
     */
    private void hideTcEventList() {
        if (ChartSettings.getInstance().isPad()) {
            if (padTcEventListView == null) return;
            padTcEventListView.setVisibility(View.GONE);
            PadTcEventListFragment.Companion.removeFrom(this, R.id.padTcEventListView);
        } else {
            if (tcEventDetailView == null) return;
            tcEventStub.setVisibility(View.GONE);
            tcEventDetailView.hide();
        }
    }

    /**
     * Reports false until the list view for the current device kind has been created.
     */
    private boolean isTcEventShowing() {
        boolean padModel = ChartSettings.getInstance().isPad();
        if (padModel) {
            if (padTcEventListView == null) {
                return false;
            } else {
                return PadTcEventListFragment.Companion.isShownIn(this, R.id.padTcEventListView);
            }
        } else {
            if (tcEventDetailView == null) return false;
            return tcEventDetailView.isShowing();
        }
    }

    /**
     * Shows previous/next arrows only when a portfolio id is given and the current ticker is in
     * its list. At index 0 the left arrow gets the disabled image, at the last index the right one
     * does; with a single entry only the index-0 branch runs.
     */
    private void initDetailArrow() {
        if (CollectionUtils.isEmpty(portfolioId)) {
            hasDetailArrow = false;
        } else {
            try {
                // A lookup failure is printed and the arrows are hidden.
                int index = -1;
                List<PortfolioTicker> portfolioTickers = ChartHelper.getPositions(portfolioId, tickerList);
                hasDetailArrow = !CollectionUtils.isEmpty(portfolioTickers);
                // 循环找出 index
                for (int i = 0; i < portfolioTickers.size(); i++) {
                    if (portfolioTickers.get(i).getTickerId().equals(tickerKey.tickerId)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    hasDetailArrow = false;
                } else {
                    if (index == 0) {
                        setDetailArrowImage(true);
                    } else if (index == portfolioTickers.size() - 1) {
                        setDetailArrowImage(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasDetailArrow = false;
            }
            updateDetailArrowMargin();
        }
        chartContainer.setDetailArrowVisible(hasDetailArrow);
    }

    private void updateDetailArrowMargin() {
        // Both arrows get the same margins, dd21 horizontally and dd20 from the top.
        final int btnTopMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20);
        chartContainer.setArrowMargin(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd21), btnTopMargin, true);
        chartContainer.setArrowMargin(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd21), btnTopMargin, false);
    }

    @Override
    public void onClick(View v) {
        // The header's rotation button flips the requested orientation and locks it, so the sensor
        // listener does not rotate it back.
        if (v.getId() == R.id.iv_orientation_change) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                isLandscape = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                isLandscape = true;
            }
            orientationHelper.lockLandscape(isLandscape);
            cyqView.notifyUpdated();
        }
    }

    private void recordTickerVisit() {
        try {
            // A NumberFormatException while recording is printed and the visit is not recorded.
            TickerVisitRecorder.record(tickerKey.tickerId, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Options are checked against "OPRA" rather than their own exchange. A supported exchange
     * enables the left panel and refreshes it; otherwise the left view is hidden. Crypto and
     * option tickers get the simple bid/ask mode, and the bid/ask panel is placed when any of
     * these apply.
     */
    public void initBidAsk(DataLevelBean dataLvl) {
        final boolean supported = ExchangeUtils.isTotalViewExchange(tickerKey.isOption() ? "OPRA" : tickerKey.getExchangeCode());
        if (supported) {
            isExchangeSupported = true;
            if (dataLvl != null) {
                bidAskLayout.setDataLevel(dataLvl);
            }
            refreshLeftView();
            leftView.setVisibleEnabled(isLandscape);
        } else {
            leftView.setVisibility(View.GONE);
        }
        if (tickerKey.isCrypto() || tickerKey.isOption()) {
            bidAskLayout.initSimpleMode();
        }
        if (supported || tickerKey.isCrypto() || tickerKey.isOption()) {
            updateBidAskVisibility();
        }
    }

    /**
     * isLandscape comes from the new configuration. A portrait configuration without the chart
     * model finishes the activity. Otherwise the views are re-laid for the new orientation, and in
     * landscape the panel for the current show mode is reopened.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The root's transition name is cleared, so no shared-element transition is matched on it
        // after a rotation.
        interceptLayout.setTransitionName(null);
        if (!isUsChartModel && !isLandscape) {
            finish();
            return;
        }
        updateFullScreen();

        try {
            // When the chart is zoomed or panned, its scale and offset go into KLineCache so the
            // rebuilt chart can keep them; without the chart model the cache is reset.
            if (!isUsChartModel) {
                KLineCache.getInstance().reset();
            } else if (chartContainer.getChartLayout().getCombinedChartView().getViewPortHandler().getScaleX() != 1f
                    || chartContainer.getChartLayout().getCombinedChartView().getViewPortHandler().getTransX() != 0f) {
                KLineCache.getInstance().setMinScale(chartContainer.getChartLayout().getCombinedChartView().getViewPortHandler().getScaleX());
                KLineCache.getInstance().setXOffset(chartContainer.getChartLayout().getCombinedChartView().getViewPortHandler().getTransX());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The panel visibility follows the orientation, and the header's expand menu is hidden
        // when cyq was open in landscape and the chart has a cyq listener.
        if (cyqView != null) {
            if (cyqShownInLandscape && isLandscape && chartPluginManager.get(UsChartListeners.CyqListener.class) != null) {
                headView.setExpandMenuLayoutVisible(false);
            }
            cyqView.setShown(isLandscape);
        }
        chartMenuWidget.setLandscape(isLandscape);
        if (isExchangeSupported) {
            leftView.setVisibleEnabled(isLandscape);
        }
        if (isExchangeSupported || tickerKey.isCrypto() || tickerKey.isOption()) {
            updateBidAskVisibility();
        }
        headView.applyOrientation(newConfig);
        popLayout.setVisibility(View.GONE);
        interceptLayout.removeTipsView();
        chartContainer.setChartHeight(ChartHelper.getChartHeight(isLandscape, this));
        headView.setOrientationIcon(isLandscape);
        if (chartStatePresenter != null) {
            chartStatePresenter.onOrientationChange(newConfig);
        }
        // The presenter's orientation work is posted through headView, so it runs after this
        // method's view updates.
        headView.post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    ((UsChartActivityPresenter) presenter).onOrientationChanged();
                }
            }
        });
        updateQuickTradeLayout();
        updateDetailArrowMargin();
        if (landSearchView != null) {
            landSearchView.hide();
        }
        if (tickerSearchPopup != null) {
            tickerSearchPopup.dismiss();
        }
        if (isLandscape) {
            chartContainer.hideCrossLine();
            // 横屏的时候需要判断是否需要直接显示信号
            if (presenter != null) {
                if (((UsChartActivityPresenter) presenter).getShowMode() == 1) {
                    // The list is reopened only when the rotation was not started by a signal tap,
                    // the period has signals and the ticker has analytics support.
                    if (!orientationChangedByChart && PeriodTypeUtils.isTcEventPeriod(chartContainer.getChartPresenter().getTimeIntervalType()) && AnalyticsSupport.isAnalyticsSupported(tickerKey)) {
                        // 非点击买卖点的操作导致的切换，需要补充显示买卖点
                        showTcEventDetail(true, null);
                    }
                } else if (((UsChartActivityPresenter) presenter).getShowMode() == 2) {
                    if (ChartUtils.supportsCyq(chartContainer.getChartPresenter().getTimeIntervalType()) && cyqCallback.canShow()) {
                        cyqCallback.onDetailClick();
                    }
                }
            }
        } else if (!ChartSettings.getInstance().isPad()) {
            if (isTcEventShowing()) {
                showTcEventDetail(false, null);
            }
        }
        // Cleared on every configuration change, so it only affects the rotation that followed the
        // tap.
        orientationChangedByChart = false;
    }

    /**
     * Opens ticker search: an inline view in landscape, added to the root once and then reused, or
     * a new popup in portrait. Picking another ticker opens its chart in landscape; picking the
     * current one just closes the search.
     */
    public void showTickerSearch() {
        hideTcEventDetail();
        MultiTickerChooseContentLayout.OnItemClickListener listener = new MultiTickerChooseContentLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object t, int position) {
                onTickerItemClick(view, (TickerItem) t, position);
            }

            public void onTickerItemClick(View view, TickerItem itemWrap, int position) {
                if (itemWrap != null && itemWrap.getTicker() != null) {
                    if (tickerKey == null || itemWrap.getTicker().tickerId == null || !itemWrap.getTicker().tickerId.equals(tickerKey.tickerId)) {
                        TickerData data = new TickerData(itemWrap.getTicker());
                        data.orientation = Configuration.ORIENTATION_LANDSCAPE;
                        data.portfolioID = itemWrap.portfolioId;
                        if (tickerEntry != null) {
                            data.jumpFlag = tickerEntry.jumpFlag;
                        }
                        if (presenter != null) {
                            // The new chart inherits the jump flag and the presenter's default
                            // landscape type.
                            data.mDefaultLandType = ((UsChartActivityPresenter) presenter).getDefaultLandType();
                        }
                        jumpToTicker(data, false);
                    } else {
                        if (landSearchView != null) {
                            landSearchView.hide();
                        }
                        if (tickerSearchPopup != null) {
                            tickerSearchPopup.dismiss();
                        }
                    }
                }
            }
        };
        if (isLandscape) {
            if (landSearchView == null) {
                landSearchView = (TickerLandSearchView) getLayoutInflater().inflate(R.layout.ticker_land_search_layout, null, false);
                landSearchView.init(tickerKey, portfolioId, null, listener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) findViewById(R.id.root_view)).addView(landSearchView, params);
            } else {
                landSearchView.setVisibility(View.VISIBLE);
            }
            landSearchView.show(true, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd232));
            EditText text = landSearchView.findViewById(R.id.multi_ticker_ed_search);
            if (text != null) {
                KeyboardUtils.showKeyboard(text, true);
            }
        } else {
            tickerSearchPopup = new RightSearchPopup(interceptLayout, this, listener, tickerKey, portfolioId);
            tickerSearchPopup.initWindowType();
        }
    }

    /**
     * Same-ticker jumps are ignored. HK MUTF funds, special/EOD funds and fast pre-IPO tickers
     * open their detail pages, and other tickers reopen this chart for result. In every jump
     * branch this activity finishes.
     */
    private void jumpToTicker(TickerData newEntry, boolean needTrack) {
        if (tickerKey.isTickerEqual(newEntry.tickerKey)) {
            // 相同股票跳转大图需要屏蔽掉
            return;
        }
        if (newEntry.tickerKey.isHKFundMUTF()) {
            JumpRouter.jump(this, ActionCollection.buildTickerDetail(newEntry, newEntry.portfolioID, true));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (newEntry.tickerKey.isSpecialFundOrEod()) {
            JumpRouter.jump(this, ActionCollection.buildTickerDetail(newEntry, newEntry.portfolioID, true));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (newEntry.tickerKey.isPreIpoStatusFast()) {
            JumpRouter.jump(this, ActionCollection.buildPreIpoDetail(newEntry));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            if (needTrack) {
                // Passing tickerList on lets the next instance's initData read it back for its
                // arrows.
                TrackUtils.setTickerList(tickerList, "");
            }
            JumpRouter.jumpForResult(this, ActionCollection.buildFullChart(newEntry, newEntry.portfolioID, isLandscape, -1), TickerFragmentV2.requestCodeTicker);
            finish();
        }
    }

    /**
     * Resumes the presenter, bid/ask refresh, bottom bar and quick trade, and refreshes any open
     * signal list. The first resume from the small chart shows the settings dialog once and
     * records that it was shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFullScreen();
        if (presenter != null) {
            ((UsChartActivityPresenter) presenter).onPageResume();
        }
        bidAskLayout.startRefresh();
        bottomLayout.onResume();
        ChartDataHolder.getInstance().notifyListeners();
        if (quickTradeComponent != null) {
            quickTradeComponent.resume();
        }
        try {
            leftView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chartContainer != null && chartStatePresenter != null) {
            chartContainer.setPresenterView(chartStatePresenter.getView2());
        }
        refreshTcEventList();
        if (isFromSmallChart) {
            if (!AppSettings.getInstance().getBoolean("key_land_chart_dialog_isshow", false)) {
                AutoFullSettingDialog dialog = new AutoFullSettingDialog(this);
                dialog.show();
                AppSettings.getInstance().putBoolean("key_land_chart_dialog_isshow", true);
            }
        }
        // The cached quote is cleared and the floating chart hidden, because the chart is on
        // screen again; updateFloatingChart re-registers the background listener in between.
        cachedQuote = null;
        updateFloatingChart();
        if (FloatingChartManager.enabled) {
            FloatingChartManager.shown = false;
            FloatingChartManager.hideFloatingChart();
        }
    }

    /**
     * Pauses the presenter, quick trade and bid/ask refresh, and asks the shared ChartDataHolder
     * to refresh its data.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            ((UsChartActivityPresenter) presenter).onPagePause();
        }
        if (quickTradeComponent != null) {
            quickTradeComponent.pause();
        }
        bidAskLayout.stopRefresh();
        ChartDataHolder.getInstance().refreshData();
    }

    public void onRealtimeDataLoaded(TickerRealtimeViewModel vm) {
        // Binds the left view's bid/ask and total-view data once per load cycle, and only for
        // supported exchanges.
        if (leftView == null || bidAskLoaded || !isExchangeSupported) return;
        bidAskLoaded = true;
        final TickerRealtimeViewModel.BidAskModel bidAsk = vm.bidAskModel;
        final TotalViewListener totalAsk = vm.totalviewAskModel;
        leftView.bindTickerData(tickerKey, bidAsk, bidAsk);
        leftView.setTotalViewListener(totalAsk);
    }

    public void updateDealItem(TickerDealItem dealItem, long chartPeriod) {
        leftView.updateQuote(dealItem, chartPeriod);
    }

    /** The trades a pushed quote carries go to the deal list, stamped with the quote's trade time. */
    public void onTradeTickUpdate(List<TickerDealItem> deals, long tradeStamp) {
        // A null list is ignored; each deal goes through updateDealItem with the same tradeStamp.
        if (deals == null) return;
        for (TickerDealItem deal : deals) {
            updateDealItem(deal, tradeStamp);
        }
    }

    public void updateBidAsk(TickerRealtimeViewModel.BidAskModel bidAsk) {
        leftView.setBidAskData(bidAsk);
    }

    public void updateTotalView(TotalViewListener totalAsk) {
        leftView.setTotalViewListener(totalAsk);
    }

    public void updateBidAskLayout(TickerRealtimeViewModel vm) {
        // Crypto and option tickers receive updates even on unsupported exchanges.
        if (!isExchangeSupported && !tickerKey.isCrypto() && !tickerKey.isOption()) {
            return;
        }
        bidAskLayout.updateData(vm);
    }

    @Override
    public void onBackPressed() {
        chartContainer.hideTips();
        chartContainer.hideCrossLine();
        if (popLayout.getVisibility() == View.VISIBLE) {
            popLayout.setVisibility(View.GONE);
        } else {
            try {
                if (isLandscape()) {
                    // In landscape the content view's transition name is cleared, so no
                    // shared-element return transition is matched on it.
                    findViewById(android.R.id.content).setTransitionName(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    /**
     * EventBus delivery. A signal marker is routed to onTcEventClick; any other holder's view is
     * added to the intercept layout at holder.width and holder.height as x and y and becomes its
     * tip view, replacing the previous tip.
     */
    @Subscribe
    public void onEvent(ChartViewHolder holder) {
        if (holder.config != null && holder.config.getMarker() instanceof UsChartEvent) {
            onTcEventClick((UsChartEvent) holder.config.getMarker());
        } else {
            View view = holder.view;
            interceptLayout.addView(view);
            view.requestLayout();
            view.setX(holder.width);
            view.setY(holder.height);
            interceptLayout.removeTipsView();
            interceptLayout.setTipsView(holder.view);
        }

    }

    /**
     * Opening an event whose indicator uses a custom setting first asks for confirmation, and only
     * on confirm toggles it and resets the custom setting. Clicking a selected event clears it and
     * either refreshes the open landscape list with no selection or closes the detail.
     */
    public void onTcEventClick(UsChartEvent event) {
        if (event == null || chartContainer == null) {
            return;
        }
        if (!event.isSelected()) {
            final TcEvent tcEvent = chartContainer.getChartPresenter().getTcEvent(event.getId());
            if (tcEvent != null && chartContainer.getChartPresenter().isCustomSetting(tcEvent.getTcEventType().indicatorId, tcEvent.getEventTypeId())) {
                AlertDialogKt.showSimpleDialog(this, "", getString(R.string.TC_Setting_Custom_1001), (DialogInterface di) -> {
                    toggleTcEvent(event);
                    chartContainer.getChartPresenter().resetCustomSetting();
                    return null;
                });
            } else {
                toggleTcEvent(event);
            }
        } else {
            event.setSelected(!event.isSelected());
            if (isLandscape() && isTcEventShowing()) {
                showTcEventDetail(true, null);
            } else {
                hideTcEventDetail();
            }
        }
    }

    /**
     * Flips the selection, switches to period 302 first for weekly events when the chart is not on
     * a weekly period, then shows the detail: in the landscape list, in the pad list without
     * rotating, or inline on the phone chart.
     */
    private void toggleTcEvent(UsChartEvent event) {
        event.setSelected(!event.isSelected());
        final TcEvent tcEvent = chartContainer.getChartPresenter().getTcEvent(event.getId());
        if (tcEvent != null && TextUtils.equals(tcEvent.getPricePeriod(), "week")) {
            // 如果是周线，先切换
            if (!PeriodTypeUtils.isWeekPeriod(chartContainer.getChartPresenter().getTimeIntervalType())) {
                skipNextRefresh = true;
                bottomLayout.switchPeriod(-1, 302, true);
            }
        }
        if (isLandscape()) {
            showTcEventDetail(true, tcEvent);
        } else {
            updateDetailArrowMargin();
            if (ChartSettings.getInstance().isPad()) {
                showTcEventDetail(true, tcEvent, false);
            } else {
                chartContainer.getChartPresenter().setSelectedTcEvent(tcEvent);
                chartContainer.showTcEventDetail(event.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed in all cases. The remaining cleanup runs only when a presenter
        // exists, since without one loadData's wiring was not used.
        ForegroundManager.getInstance().removeListener(screenStateListener);
        if (presenter == null) {
            super.onDestroy();
        } else {
            ((UsChartActivityPresenter) presenter).onPageDestroy();
            EventBus.getDefault().unregister(this);
            leftView.detachPresenter();
            bidAskLayout.release();
            bottomLayout.onDestroy();
            if (quickTradeComponent != null) {
                quickTradeComponent.destroy();
            }
            ChartDataHolder.getInstance().clearListener();
            paintingManager.release();
            if (drawingHelper != null) {
                drawingHelper.clearDrawings();
            }
            if (chartStatePresenter != null) {
                chartStatePresenter.release();
            }
            // KLineCache is reset and disabled, so scale and offset saved by
            // onConfigurationChanged are dropped when the screen goes away.
            KLineCache.getInstance().reset();
            KLineCache.getInstance();
            KLineCache.enabled = false;
            super.onDestroy();
        }
    }

    public void refreshLeftView() {
        if (leftView != null) {
            // Every left-view section needs a supported exchange, permission and a K-line period;
            // bid/ask visibility is recalculated afterwards.
            final boolean showKchart = isExchangeSupported && isPermitted && isKLineChart;
            leftView.updateVisibility(showKchart, showKchart, showKchart);
        }
        updateBidAskVisibility();
    }

    public void updateKLineState(int period) {
        // Records whether the period is K-style; the left view's section follows it only with a
        // supported exchange and permission.
        this.isKLineChart = ChartUtils.isKChartStyle(period);
        if (leftView != null && isExchangeSupported && isPermitted) {
            leftView.setSectionVisible(isKLineChart);
        }
        refreshLeftView();
    }

    public void updateIndicatorRightVisibility(int period) {
        // Visible only outside the chart model on a K-style period; the setter runs only when the
        // value changes.
        int visibility = (!isUsChartModel && ChartUtils.isKChartStyle(period)) ? View.VISIBLE : View.GONE;
        if (visibility != indicatorRightView.getVisibility()) {
            indicatorRightView.setVisibility(visibility);
        }
    }

    public void refreshIndicatorRightView() {
        if (indicatorRightView != null) {
            indicatorRightView.bindTicker(tickerKey);
        }
    }

    //设置页码
    public void setPage(int page) {
        if (chartContainer != null) {
            // Forwards the page to the chart layout as its offset, doing nothing before the
            // container exists.
            chartContainer.getChartLayout().setOffset(page);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops sensor tracking and cancels every delayed runnable, including the pending
        // landscape lock and the guide.
        orientationHelper.stop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void updateBottomTradeOrders() {
        if (bottomLayout != null) {
            bottomLayout.updateTradeOrders();
        }
    }

    public void finishIfNeeded() {
        if (finishOnBack) {
            finish();
        }
    }

    /**
     * Set by setFillEnabled; finishIfNeeded finishes this activity when it is true.
     */
    private boolean finishOnBack = false;

    @Override
    public void setFillEnabled(boolean jumpToLite) {
        if (presenter == null) return;
        finishOnBack = jumpToLite;
        String preQt = ((UsChartActivityPresenter) presenter).getPkQuoteType();
        String preGroupId = ((UsChartActivityPresenter) presenter).getPkGroupId();
        if (!isLandscape) {
            JumpRouter.jumpForResult(this, ActionCollection.buildPortraitPk(tickerKey, portfolioId, regionId, tickerEntry.mRegionType, preQt, preGroupId), 1013);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            JumpRouter.jumpForResult(this, ActionCollection.buildLandscapePk(tickerKey, portfolioId, regionId, tickerEntry.mRegionType, preQt, preGroupId), 1013);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (presenter != null) {
            ((UsChartActivityPresenter) presenter).onResetClick();
        }
    }

    @Override
    public void setPaintColor(int type) {
        // When opening the palette forces an exit from pk mode, draw mode is left and no paint
        // mode starts.
        if (presenter != null && ((UsChartActivityPresenter) presenter).exitPkModeIfNeeded()) {
            if (chartStatePresenter != null) {
                chartStatePresenter.exitDrawMode(false);
            }
            return;
        }
        chartStatePresenter.startPaintMode(type);
        setRingVisible(true);
    }

    @Override
    public void clearPainting() {
        if (chartContainer != null) {
            chartContainer.refreshChart();
        }
    }

    @Override
    public void setRingWidth(int clickId) {
        bottomLayout.onItemClick(clickId);
    }

    @Override
    public void setRingVisible(boolean show) {
        // Showing the ring checks pk mode only for logged-in users, and an exit from pk returns
        // before the chart content changes. Otherwise the chart content is hidden while the ring
        // shows and shown when it hides, which also leaves draw mode.
        if (show) {
            if (AccountUtils.isLoggedIn()) {
                if (((UsChartActivityPresenter) presenter).exitPkModeIfNeeded()) {
                    return;
                }
                if (chartStatePresenter != null) {
                    chartStatePresenter.refreshStatusBar();
                }
            }
        } else {
            if (chartStatePresenter != null) {
                chartStatePresenter.exitDrawMode(true);
            }
        }
        if (chartContainer != null) {
            chartContainer.setChartContentVisible(!show);
        }
    }

    @Override
    public void setVisibleFlags(boolean clickCenter, boolean usRiskFree, boolean showHelper, boolean isClickEpsDetail) {
        // The menu opens with the last go-to date preselected.
        chartMenuWidget.setSelectedDate(chartEndTime);
        chartMenuWidget.showMenu(clickCenter, usRiskFree, showHelper, isClickEpsDetail);
    }

    @Override
    public void setCenterVisible(boolean isShow) {
        if (isShow) {
            cyqView.show();
        } else {
            cyqView.hide();
        }
    }

    public void setChartPeriod(boolean isShowMinute, int chartPeriod, boolean notifyChartView) {
        // Delegates to the bottom bar, which owns the period selection.
        bottomLayout.setPeriod(isShowMinute, chartPeriod, notifyChartView);
    }

    @Override
    public void setDrawingActive(boolean isShow) {
        ((UsChartActivityPresenter) presenter).setDisplayState(isShow);
    }

    @Override
    public void onDrawPrepared() {
        if (chartContainer != null) {
            chartContainer.setChartContentVisible(false);
        }
    }

    @Override
    public void onDrawReset() {
        if (chartContainer != null) {
            chartContainer.setChartContentVisible(true);
        }
    }

    /**
     * Attaches the bid/ask panel to the chart only in portrait, when allowed and once it has data;
     * detaches it when any of these stops holding. Example: a crypto ticker with data in portrait
     * is attached, and rotating to landscape detaches it.
     */
    public void updateBidAskVisibility() {
        final boolean isCrypto = tickerKey != null && tickerKey.isCrypto();
        final boolean isOption = tickerKey != null && tickerKey.isOption();
        final boolean shouldBidAskShow = (isPermitted && isExchangeSupported) || isCrypto || isOption;
        if (!isLandscape && shouldBidAskShow && !bidAskAttached && bidAskLayout.hasData()) {
            bidAskAttached = true;
            bidAskLayout.setVisibility(View.VISIBLE);
            // The panel is removed from any previous parent first, because a view can have only
            // one parent.
            if (bidAskLayout.getParent() != null) {
                ((ViewGroup) bidAskLayout.getParent()).removeView(bidAskLayout);
            }
            chartContainer.setBiaAskLayout(bidAskLayout);
        } else if (bidAskAttached && (isLandscape || !shouldBidAskShow || !bidAskLayout.hasData())) {
            bidAskAttached = false;
            bidAskLayout.setVisibility(View.GONE);
            chartContainer.setBiaAskLayout(null);
        }
    }

    public void updateQuickTradeQuote(TickerQuote quote) {
        quickTradeComponent.updateTickerRealTime(quote);
    }

    public void showTrade(String tickerId, boolean showTradeOption) {
        chartContainer.hideTips();
        chartContainer.hideCrossLine();
        bottomLayout.showTrade(tickerId, showTradeOption);
    }

    public void showPositionTrade(Position p, String option, boolean isBuy) {
        bottomLayout.showPositionTrade(p, option, isBuy);
    }

    @Override
    public void onTradeLayoutChanged(BaseTickerTradeLayout tradeLayout, boolean show) {
        // For crypto tickers the layout change is posted to the chart container's queue instead of
        // being applied at once.
        if (this.tickerKey.isCrypto()) {
            chartContainer.post(new Runnable() {
                @Override
                public void run() {
                    applyTradeLayout(tradeLayout, show);
                }
            });
        } else {
            applyTradeLayout(tradeLayout, show);
        }
    }

    /**
     * Opening the trade form closes the signals, resets the show mode in landscape and hides order
     * markers; closing it shows them again. The right pane is then re-laid.
     */
    private void applyTradeLayout(BaseTickerTradeLayout tradeLayout, boolean showTrade) {
        if (showTrade) {
            hideTcEventDetail();
            if (isLandscape()) {
                ((UsChartActivityPresenter) presenter).setShowMode(0);
            }
            // 点击下单按钮操作
            chartContainer.getChartPresenter().setOrderMarkersVisible(false, true);
        } else {
            // 收起下单面板操作
            chartContainer.getChartPresenter().setOrderMarkersVisible(true, true);
        }
        quickTradeComponent.bindTickerLayout(tradeLayout, showTrade);
        updateQuickTradeLayout();
    }

    /**
     * Option trade clicks go straight to quickTradeComponent; they do not change order markers or
     * signal state.
     */
    private final OptionChartDetailBottomView.OnOptionQuickTradeClickListener optionTradeInfoClick = (tradeLayout, isBuy) -> {
        onOptionTradeLayoutChanged(tradeLayout, isBuy);
    };

    private void onOptionTradeLayoutChanged(BaseOptionChartTradeLayout tradeLayout, boolean showTrade) {
        quickTradeComponent.bindOptionLayout(tradeLayout, showTrade);
        updateQuickTradeLayout();
    }

    /**
     * Lays out the bottom bar, header, right pane and chart load area from three states: trade
     * form, cyq panel and signal list. Example: trade shown in portrait hides the right pane and
     * sets the load height to 697; trade hidden in landscape with no panel open hides the right
     * pane and shows the arrows if hasDetailArrow.
     */
    private void updateQuickTradeLayout() {
        final boolean isCyqShow = cyqView != null ? cyqView.isShown() : false;
        final boolean tradeShow = quickTradeComponent.isExpanded();
        Logger2.debug(tag, "setTradeQuickVisible isCyqShow==>" + isCyqShow + "\tmTradeShow==>" + tradeShow + "\tmIsland==>" + isLandscape);
        // The bottom bar's extra row is shown only when a panel is open and the trade form is not.
        final boolean shouldBottomShow = !tradeShow && (isCyqShow || isTcEventShowing());
        bottomLayout.updateLayout(isLandscape, tradeShow || isCyqShow || isTcEventShowing(), shouldBottomShow);
        headView.updateHeadMenu(tradeShow, isLandscape);
        if (!isLandscape) {
            if (tradeShow) {
                rightLayout.setVisibility(View.GONE);
                chartContainer.setLoadViewHeight(697);
                if (quickTradeComponent != null) {
                    quickTradeComponent.expand(isLandscape);
                }
            } else {
                chartContainer.setLoadViewHeight(0);
                if (quickTradeComponent != null) {
                    quickTradeComponent.collapse(isLandscape);
                }
            }
        } else {
            interceptLayout.removeTipsView();
            if (tradeShow) {
                if (isTcEventShowing()) {
                    showTcEventDetail(false, null);
                }
                chartContainer.setLoadViewHeight(0);
                rightLayout.setVisibility(View.VISIBLE);
                Logger2.debug(tag, "setTradeQuickVisible mRightLayout.setVisibility(View.VISIBLE)");
                tradeContentLayout.setVisibility(View.VISIBLE);
                if (quickTradeComponent != null) {
                    quickTradeComponent.expand(isLandscape);
                }
            } else {
                chartContainer.setLoadViewHeight(0);
                tradeContentLayout.setVisibility(View.GONE);
                if (!isCyqShow && !isTcEventShowing()) {
                    Logger2.debug(tag, "setTradeQuickVisible mRightLayout.setVisibility(View.GONE)");
                    rightLayout.setVisibility(View.GONE);
                }
                if (quickTradeComponent != null) {
                    quickTradeComponent.collapse(isLandscape);
                }
            }
            chartContainer.setDetailArrowVisible(!tradeShow && hasDetailArrow);
        }
        // The trade form and the cyq panel share the right pane, so cyq is hidden whenever trade
        // is shown.
        if (cyqView != null && tradeShow) {
            // 显示下单界面的时候隐藏买卖点界面
            Logger2.debug(tag, "setTradeQuickVisible mChartDetailCyqMvpView != null && mTradeShow         mChartDetailCyqMvpView.hide()");
            cyqView.hide();
        }
    }

    public void setDetailArrowImage(boolean canScrollLeft) {
        // true swaps the left arrow for its disabled image, false the right one; initDetailArrow
        // calls it at the list ends.
        if (canScrollLeft) {
            chartContainer.setArrowImage(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.draw_last_unclickble), true);
        } else {
            chartContainer.setArrowImage(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.draw_next_unclickble), false);
        }
    }

    /**
     * KLineCache is reset even when no jump happens. goNext moves to index - 1 and otherwise to
     * index + 1. Example: at index 3 of 5, goNext opens index 2, and the other direction opens
     * index 4; moving past either end returns, and an unlisted ticker does nothing.
     */
    public void switchTicker(boolean goNext) {
        KLineCache.getInstance().reset();
        try {
            int index = -1;
            List<PortfolioTicker> portfolioTickers = ChartHelper.getPositions(portfolioId, tickerList);
            for (int i = 0; i < portfolioTickers.size(); i++) {
                if (portfolioTickers.get(i).getTickerId().equals(tickerKey.tickerId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                int newPosition = 0;
                if (goNext) {
                    newPosition = index - 1;
                } else {
                    newPosition = index + 1;
                }
                if (newPosition < 0 || newPosition > portfolioTickers.size() - 1) {
                    return;
                }
                PortfolioTicker entry = portfolioTickers.get(newPosition);
                jumpToTicker(new TickerData(entry), true);
            }
        } catch (Exception e) {
            // Failures while looking up neighbours are printed and logged, and the current chart
            // stays open.
            e.printStackTrace();
            Logger2.error(tag, e.getMessage());
        }
    }

    public void updateLeftViewDepth() {
        // Both left-view toggles follow the user's realtime settings and are skipped when the
        // service is missing.
        if (userService != null) {
            leftView.setTotalViewEnabled(userService.isRealtimeTotalViewEnabled());
        }
    }

    public void updateLeftViewTicks() {
        if (userService != null) {
            leftView.setBidAskEnabled(userService.isRealtimeBboEnabled());
        }
    }

    @Override
    public PaintingManager getPaintingManager() {
        return paintingManager;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return chartPluginManager;
    }

    @Override
    public CyqView getPresenter() {
        return cyqView;
    }

    /**
     * Landscape adds FLAG_FULLSCREEN and hides the status-bar view; portrait removes the flag,
     * shows the view and sets its height to the status-bar height.
     */
    private void updateFullScreen() {
        if (isLandscape) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getStatusBarView().setVisibility(View.GONE);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getStatusBarView().setVisibility(View.VISIBLE);
            getStatusBarView().getLayoutParams().height = getStatusBarHeight();
        }
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean useDefaultStatusBar() {
        // Returns false, so the default status bar is not used.
        return false;
    }

    public void updateBottomOptionOrders() {
        if (bottomLayout != null) {
            bottomLayout.updateOptionOrders();
        }
    }

    @Override
    protected String getPageName() {
        return "StockFullchart";
    }

    @Override
    public ShareChartConfigData getChartViewModel() {
        // The presenter prepares the share data first; before the container exists an empty config
        // is returned.
        if (presenter != null) {
            ((UsChartActivityPresenter) presenter).prepareShareData();
        }
        if (chartContainer != null) {
            return chartContainer.getShareChartConfigData();
        }
        return new ShareChartConfigData();
    }

    @Override
    public void onShowStateChanged(boolean shown) {
        // Locks portrait while the dialog is shown and returns to sensor rotation afterwards,
        // hiding the keyboard 100 ms after it closes.
        setRequestedOrientation(shown ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (!shown) {
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(headView);
                }
            }, 100L);
        }
    }

    @Override
    public void onContainerAttached(ChartTradeOrderView view) {
        Logger2.info("option", "onChartTradeOrderViewAttach");
    }

    @Override
    public View getAnchorView() {
        return this.bottomLayout;
    }

    protected ChartTradeOrderViewModel getChartTradeOrderViewModel() {
        // Scoped to this activity, so every call returns the same view model instance for as long
        // as the activity lives.
        return new ViewModelProvider(this).get(ChartTradeOrderViewModel.class);
    }

    @Override
    public void onChartTouched() {
        refreshTcEventList();
    }

    @Override
    public void onRefresh() {
        // Re-runs the full open path with no bound event, but only when the list is already open.
        if (isTcEventShowing()) {
            showTcEventDetail(true, null);
        }
    }

    /**
     * Rebinds the list that is on screen: the phone detail view with the current selection, or the
     * pad fragment rebuilt with the presenter's selected event id. When neither is showing it does
     * nothing.
     */
    private void refreshTcEventList() {
        if (chartContainer == null) {
            return;
        }
        final UsChartPresenter chartPresenter = chartContainer.getChartPresenter();
        if (tcEventDetailView != null && tcEventDetailView.isShowing()) {
            tcEventDetailView.setEventsWithSelection(chartPresenter.getTcEvents(), chartPresenter.getTimeIntervalType(), chartPresenter.getTickerType(), true);
        } else if (padTcEventListView != null && PadTcEventListFragment.Companion.isShownIn(this, R.id.padTcEventListView)) {
            UsChartData data = new UsChartData();
            if (chartPresenter.getTcEventResult() != null) {
                data.setSummary(chartPresenter.getTcEventResult().getSummary());
                data.setEvents(chartPresenter.getTcEvents());
            }
            padTcEventListView.setVisibility(View.VISIBLE);
            try {
                PadTcEventListFragment.Companion.showIn(this, R.id.padTcEventListView, data, chartPresenter.getTimeIntervalType(), chartPresenter.getTickerType(), chartPresenter.getSelectedEventId(), padTcEventCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isJumpLite() {
        // True only on Lollipop or later when the launching intent set "chart_jump_lite".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getIntent().getBooleanExtra("chart_jump_lite", false);
    }

    /**
     * Container transform on the content view lasting 500 ms; open selects enter or return
     * direction.
     */
    private MaterialContainerTransform createTransform(boolean open) {
        MaterialContainerTransform fade = new MaterialContainerTransform(this, open);
        fade.addTarget(android.R.id.content);
        fade.setDuration(500L);
        return fade;
    }

    /**
     * For lite jumps, enables content transitions, names the content view "chart_jump_lite" to
     * match the source and sets container-transform enter and return transitions; any failure is
     * printed and the activity opens without them.
     */
    private void initSharedElementTransition() {
        try {
            if (isJumpLite()) {
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
                getWindow().setSharedElementsUseOverlay(false);
                findViewById(android.R.id.content).setTransitionName("chart_jump_lite");
                setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
                getWindow().setSharedElementEnterTransition(createTransform(true));
                getWindow().setSharedElementReturnTransition(createTransform(false));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
