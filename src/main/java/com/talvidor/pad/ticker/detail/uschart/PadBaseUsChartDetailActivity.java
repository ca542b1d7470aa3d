/*
 * Shows a full-screen chart for one ticker whose identity comes from intent extras, and manages
 * its orientation, drawing mode, compare mode, the Cyq side panel and the quick-trade panel.
 * initData must run first: it builds tickerParams and tickerKey, decides the requested orientation
 * and registers class-keyed providers in the shared EventDispatcher, where chart components look
 * them up. initListeners then finds and wires the views, onSucceeded builds the presenters and
 * initObservers attaches listeners. loadData binds the presenter and applies the flags that came
 * in the intent. Every path that changes orientation or trade or panel visibility ends in
 * refreshQuickTradeLayout or onConfigurationChanged, which lay out the bottom bar, the right
 * layout and the detail arrows again.
 */
package com.talvidor.pad.ticker.detail.uschart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.comment.chart.TradeChoicePopup;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.painter.BaseUsChartStatusBarView;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.ticker.chart.drawing.DrawTextHelper;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart.viewmodel.ShareChartConfigData;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.callback.ChartMarkerProvider;
import com.talvidor.financechats.uschart.callback.CyqProviders;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.uschart.view.UsGlassViewShadow;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.ScreenUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.ticker.detail.uschart.presenter.PadBaseUsChartActivityPresenter;
import com.talvidor.pad.ticker.detail.uschart.presenter.PadOptionUsActivityPresenter;
import com.talvidor.ticker.chart.fullschart.chart.UsChartContainerLayout;
import com.talvidor.ticker.chart.fullschart.mvpview.CyqView;
import com.talvidor.ticker.chart.fullschart.mvpview.CyqViewImpl;
import com.talvidor.ticker.chart.fullschart.presenter.PaintStatusBarPresenter;
import com.talvidor.ticker.chart.fullschart.trade.TradeLayoutManager;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.common.view.PadTickerLandSearchView;
import com.talvidor.ticker.common.view.TickerLandSearchView;
import com.talvidor.ticker.detail.homepage.TickerFragmentV2;
import com.talvidor.ticker.detailsub.view.UsIndicatorRightView;
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment;
import com.talvidor.ticker.event.ChartViewHolder;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.OrientationManager;
import com.talvidor.ticker.helper.TickerViewReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;
import java.util.List;

/**
 * Acts as the view for PadBaseUsChartActivityPresenter and as the provider of the PaintingManager
 * and EventDispatcher that chart widgets ask for. It also takes callbacks from the bottom bar, the
 * Cyq panel, the paint status bar and the share dialog.
 */
public class PadBaseUsChartDetailActivity extends MvpActivity implements View.OnClickListener, ChartPaintingController, PaintingManager.PaintingManagerProvider, EventDispatcher.DispatcherProvider, PadUsChartDetailBottomView.TradeInfoListener, CyqView.PresenterProvider, PaintStatusBarPresenter.PaintStatusListener, PostPointDialogFragment.ChartViewModelProvider, PostPointDialogFragment.ShowStateListener {
    private UsChartContainerLayout chartContainer;
    private PopLayout popLayout;
    private TickerInterceptRelativeLayout tickerInterceptLayout;
    private OrientationManager screenHelper;
    /**
     * Holds the orientation last requested or reported. It is set next to each
     * setRequestedOrientation call and derived again from the Configuration in
     * onConfigurationChanged.
     */
    private boolean isLandscape;
    private PaintStatusBarPresenter fullChartPresenter;
    private BaseUsChartStatusBarView statusBarView;
    /**
     * These four intent flags are kept as raw strings, and only the exact value "true" turns a
     * feature on; null or any other text leaves it off.
     */
    private String fullDrawLineFlag;
    private String pkFlag;
    private String drawFlag;
    private String quickTradeFlag;
    private RelativeLayout tradeContentLayout;
    /**
     * True only when the "key_default_show_cyq" extra is "true" and the ticker supports Cyq. It
     * decides the chart defaults in chartSettingsCallback and forces landscape in initData.
     */
    private boolean defaultShowCyq;
    private ChartMenuController magnifierWidget;
    /**
     * True only when the current ticker is found in the portfolio's position list.
     * refreshQuickTradeLayout reads it to decide whether the detail arrows may show.
     */
    private boolean hasPortfolioTickers;
    private UsIndicatorRightView indicatorView;
    private TickerLandSearchView landSearchView;
    private PadChartBottomLayout bottomLayout;
    protected TickerData tickerParams;
    protected TickerKey tickerKey;
    public PadUsChartDetailHeadView headView;
    protected boolean isChartActive;
    protected ViewGroup rightLayout;
    protected CyqView cyqView;
    protected DrawTextHelper drawingHandler;
    protected TradeLayoutManager quickTradeController;
    /**
     * Set only by the legacy landscape branch of initData. onStart consumes it once to schedule a
     * delayed landscape lock in place of normal orientation listening.
     */
    protected boolean pendingOrientationSync;
    private String portfolioId;
    /**
     * Parsed from the "key_ticker_region_id" extra; an unparsable value gives 0. It is passed on
     * to the compare-chart URLs.
     */
    private int regionId;
    /**
     * Looked up once at construction and may be null; initData checks for null before it reads the
     * dark-mode setting.
     */
    protected FeatureSettings accountService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * Starts true and is replaced in initData by FeatureSettings.isDarkMode(). When true,
     * orientation follows the sensor and the right indicator view stays hidden. When false, the
     * activity is held in landscape.
     */
    private boolean chartModel = true;
    private final PaintingManager paintingHandler = new PaintingManager();
    /**
     * A class-keyed registry shared with the chart views through getEventDispatcher. The activity
     * puts its providers here, and reads back components such as CyqProviders.CyqToggle, which may
     * be absent, so every get is null-checked.
     */
    private final EventDispatcher serviceRegistry = new EventDispatcher();
    /**
     * Records whether the Cyq panel was visible while in landscape. It survives recreation through
     * the "state_cyq_show" bundle key, and onConfigurationChanged uses it to check the toggle
     * again on return to landscape.
     */
    protected boolean cyqShownInLandscape = false;
    /**
     * Supplies the chart's starting indicators. With defaultShowCyq true it gives main indicator
     * 301, chart type 503 and sub indicator 201; otherwise it gives -1, the configured default
     * chart type and -1.
     */
    private final ChartMarkerProvider.DefaultSettings chartSettingsCallback = new ChartMarkerProvider.DefaultSettings() {
        @Override
        public int getMainIndicator() {
            return PadBaseUsChartDetailActivity.this.defaultShowCyq ? 301 : -1;
        }

        @Override
        public int getChartType() {
            return PadBaseUsChartDetailActivity.this.defaultShowCyq ? 503 : ChartConfigManager.getInstance().getDefaultChartType();
        }

        @Override
        public int getSubIndicator() {
            return PadBaseUsChartDetailActivity.this.defaultShowCyq ? 201 : -1;
        }
    };
    /**
     * Handles the Cyq panel's events: visibility changes, whether it may show, toggle
     * availability, and the detail and close buttons.
     */
    private final CyqView.PanelCallback cyqListener = new CyqView.PanelCallback() {
        @Override
        public void onShownChanged(boolean isVisible) {
            Logger2.d(PadBaseUsChartDetailActivity.this.tag, "onCyqViewVisibleNeedChange    isVisible==>" + isVisible + "\tmIsland==>" + PadBaseUsChartDetailActivity.this.isLandscape);
            // Only a change seen in landscape is recorded. A hide that happens while in portrait
            // therefore does not wipe the state that onConfigurationChanged restores on return to
            // landscape.
            if (PadBaseUsChartDetailActivity.this.cyqView != null && PadBaseUsChartDetailActivity.this.isLandscape) {
                PadBaseUsChartDetailActivity.this.cyqShownInLandscape = isVisible;
                Logger2.d(PadBaseUsChartDetailActivity.this.tag, "onCyqViewVisibleNeedChange    mSaveStateIsCyqShowInLandScreen==>" + PadBaseUsChartDetailActivity.this.cyqShownInLandscape);
            }
            // Showing the panel ends draw mode. Hiding it unchecks the toggle so that the toggle
            // matches the panel.
            if (isVisible) {
                PadBaseUsChartDetailActivity.this.fullChartPresenter.exitDrawMode(true);
            } else {
                CyqProviders.CyqToggle chartTimeRange = PadBaseUsChartDetailActivity.this.serviceRegistry.get(CyqProviders.CyqToggle.class);
                if (chartTimeRange != null) {
                    chartTimeRange.setChecked(false);
                }
            }
            // While quick trade is showing, the trade layout owns the bottom bar and the right
            // layout, so they are left as they are.
            if (PadBaseUsChartDetailActivity.this.quickTradeController.isTradeShowing()) {
                return;
            }
            PadBaseUsChartDetailActivity.this.bottomLayout.updateTradeState(PadBaseUsChartDetailActivity.this.isLandscape, isVisible, true);
            PadBaseUsChartDetailActivity.this.rightLayout.setVisibility(isVisible ? 0 : 8);
        }

        // Allows the panel only when every condition holds. The ticker must support Cyq, the
        // screen must be in landscape, quick trade must be hidden, the chart type must be daily or
        // longer, the toggle must be checked, the main indicator must be 301, and the ticker must
        // not be an option. With no ChartMarkerProvider registered, the type check fails and false
        // is returned.
        @Override
        public boolean canShow() {
            boolean supportCyq = PadBaseUsChartDetailActivity.this.tickerKey.isSupportCyq();
            ChartMarkerProvider chartListener = PadBaseUsChartDetailActivity.this.serviceRegistry.get(ChartMarkerProvider.class);
            boolean mainHead = false;
            boolean isDayWeekData = false;
            int currentMainIndex = 0;
            if (chartListener != null) {
                isDayWeekData = ChartUtils.isDailyOrLonger(chartListener.getCurrentChartType());
                currentMainIndex = chartListener.getCurrentMainIndicator();
            }
            CyqProviders.CyqToggle chartTimeRange = PadBaseUsChartDetailActivity.this.serviceRegistry.get(CyqProviders.CyqToggle.class);
            boolean selectedPeriod = chartTimeRange != null ? chartTimeRange.isChecked() : false;
            // For example, a supported stock in landscape on a daily chart with indicator 301
            // still returns false if the toggle is unchecked or quick trade is open.
            if (supportCyq && PadBaseUsChartDetailActivity.this.isLandscape && !PadBaseUsChartDetailActivity.this.quickTradeController.isTradeShowing() && isDayWeekData && selectedPeriod && currentMainIndex == 301 && !PadBaseUsChartDetailActivity.this.tickerKey.isOption()) {
                mainHead = true;
            }
            return mainHead;
        }

        // Sets only the toggle's availability, using the canShow conditions without the
        // toggle-checked and trade-showing checks. It does nothing when no toggle is registered.
        @Override
        public void onPanelUpdated() {
            boolean isDayWeekData;
            CyqProviders.CyqToggle chartTimeRange = PadBaseUsChartDetailActivity.this.serviceRegistry.get(CyqProviders.CyqToggle.class);
            if (chartTimeRange == null) {
                return;
            }
            boolean supportCyq = PadBaseUsChartDetailActivity.this.tickerKey.isSupportCyq();
            ChartMarkerProvider chartListener = PadBaseUsChartDetailActivity.this.serviceRegistry.get(ChartMarkerProvider.class);
            int currentMainIndex = 0;
            if (chartListener != null) {
                isDayWeekData = ChartUtils.isDailyOrLonger(chartListener.getCurrentChartType());
                currentMainIndex = chartListener.getCurrentMainIndicator();
            } else {
                isDayWeekData = false;
            }
            boolean shouldShowCyq2 = true;
            if (!supportCyq || !PadBaseUsChartDetailActivity.this.isLandscape || !isDayWeekData || currentMainIndex != 301 || PadBaseUsChartDetailActivity.this.tickerKey.isOption()) {
                shouldShowCyq2 = false;
            }
            chartTimeRange.setAvailable(shouldShowCyq2);
        }

        // Forces the chart into the state the panel needs and then shows it. It leaves compare
        // mode first and returns early if the panel is already showing.
        @Override
        public void onDetailClick() {
            if (PadBaseUsChartDetailActivity.this.presenter != null) {
                ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).exitCompareMode();
            }
            if (PadBaseUsChartDetailActivity.this.cyqView.isShowing()) {
                return;
            }
            // The bottom bar's quick-trade display is turned off so that the trade panel does not
            // hide the Cyq panel.
            if (PadBaseUsChartDetailActivity.this.quickTradeController.isTradeShowing()) {
                PadBaseUsChartDetailActivity.this.bottomLayout.setShowQuickTrade(false);
            }
            // Requests sensor landscape (6), because canShow refuses the panel in portrait.
            if (!PadBaseUsChartDetailActivity.this.isLandscape) {
                PadBaseUsChartDetailActivity.this.setRequestedOrientation(6);
            }
            // Sets the bottom bar, the container and the presenter to 201, 301 and 503. These are
            // the values chartSettingsCallback returns for a default Cyq start, and they include
            // the main indicator 301 that canShow requires.
            PadBaseUsChartDetailActivity.this.bottomLayout.setDataRange(201, 301, true);
            PadBaseUsChartDetailActivity.this.bottomLayout.setTimeRange(503);
            PadBaseUsChartDetailActivity.this.chartContainer.setIndicatorEnabled(301, true);
            ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).changeChartType(503);
            CyqProviders.CyqToggle chartTimeRange = PadBaseUsChartDetailActivity.this.serviceRegistry.get(CyqProviders.CyqToggle.class);
            if (chartTimeRange != null) {
                // For an option ticker the toggle is made unavailable and unchecked; for any other
                // ticker it is enabled and checked.
                chartTimeRange.setAvailable(!PadBaseUsChartDetailActivity.this.tickerKey.isOption());
                chartTimeRange.setChecked(!PadBaseUsChartDetailActivity.this.tickerKey.isOption());
            }
            PadBaseUsChartDetailActivity.this.cyqView.show();
        }

        @Override
        public void onCloseClick() {
            // After hiding the panel, the chart presenter's indicators are refreshed so the main
            // chart redraws without it.
            PadBaseUsChartDetailActivity.this.cyqView.hide();
            PadBaseUsChartDetailActivity.this.chartContainer.getChartPresenter().refreshIndicators();
        }
    };
    /**
     * Lets chart components ask whether the panel is showing; the answer is false before cyqView
     * is created.
     */
    private final ChartMarkerProvider.CyqStateProvider chartMarkerListener = new ChartMarkerProvider.CyqStateProvider() {
        @Override
        public boolean isCyqShowing() {
            if (PadBaseUsChartDetailActivity.this.cyqView != null) {
                return PadBaseUsChartDetailActivity.this.cyqView.isShowing();
            }
            return false;
        }
    };
    /**
     * Gives the current ticker id to chart components, or null when the ticker parameters or key
     * are missing.
     */
    private final TickerIdProvider tickerIdProvider = new TickerIdProvider() {
        @Override
        public String getTickerId() {
            if (PadBaseUsChartDetailActivity.this.tickerParams == null || PadBaseUsChartDetailActivity.this.tickerParams.tickerKey == null) {
                return null;
            }
            return PadBaseUsChartDetailActivity.this.tickerParams.tickerKey.tickerId;
        }
    };
    /**
     * When drawing finishes, tells the paint status bar presenter and shows the chart content
     * again, undoing the hiding done by setPaintMode(true). Nothing happens before
     * fullChartPresenter exists.
     */
    private final ChartDataHolder.DrawingFinishListener drawingFinishListener = new ChartDataHolder.DrawingFinishListener() {
        @Override
        public void finishDrawing() {
            if (PadBaseUsChartDetailActivity.this.fullChartPresenter != null) {
                PadBaseUsChartDetailActivity.this.fullChartPresenter.onDrawingFinished();
                if (PadBaseUsChartDetailActivity.this.chartContainer != null) {
                    PadBaseUsChartDetailActivity.this.chartContainer.setChartContentVisible(true);
                }
            }
        }
    };
    /**
     * Keeps at most one trade-choice popup. An earlier popup is dismissed before a new one opens
     * near the tapped order, on a rounded background made from the text color at 0.88 alpha.
     */
    protected final TradeOrderView.OrderClickListener tradeOrderListener = new TradeOrderView.OrderClickListener() {
        TradeChoicePopup tradePopup;

        @Override
        public void onOrderClick(Context context, View view, List<OrderItem> list, int textColor, RectF rect, int y, TradeOrderView.OrderActionCallback cb) {
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(ColorUtils.applyAlpha(0.88f, textColor), new float[]{4.0f});
            TradeChoicePopup tradeChoicePopup = this.tradePopup;
            if (tradeChoicePopup != null) {
                tradeChoicePopup.dismiss();
            }
            this.tradePopup = new TradeChoicePopup(context, list, drawable, cb);
            this.tradePopup.showNear(view, rect, PadBaseUsChartDetailActivity.this.bottomLayout, y);
        }
    };
    /**
     * Runs the delayed orientation-lock and guide tasks. onStop removes all its pending tasks so
     * they do not run while the activity is stopped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by openCompareChart; finishIfRequested reads it to decide whether to close this screen.
     */
    private boolean finishRequested = false;

    /**
     * Builds the presenter and returns null when no ticker was parsed. Option tickers always get
     * PadOptionUsActivityPresenter, and createActivityPresenter is used only for other tickers.
     * The paint status bar presenter is created here only if the chart container was found, so
     * fullChartPresenter stays null otherwise.
     */
    protected PadBaseUsChartActivityPresenter onSucceeded() {
        PadBaseUsChartActivityPresenter activityPresenter;
        if (this.tickerKey == null || this.tickerParams == null) {
            return null;
        }
        if (this.tickerKey.isOption()) {
            activityPresenter = new PadOptionUsActivityPresenter(this.tickerKey, this.tickerParams, this);
        } else {
            activityPresenter = createActivityPresenter(this.tickerKey, this.tickerParams, this);
        }
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            activityPresenter.setChartPresenter(usChartContainerLayout.getChartPresenter());
            this.fullChartPresenter = new PaintStatusBarPresenter(usChartContainerLayout.getChartPresenter(), this.chartContainer.getPaintingHandlerListener(), (BaseUsChartStatusBarView) findViewById(com.talvidor.pad.ticker.R.id.status_bar_bottom));
            this.fullChartPresenter.updateOrientation(getResources().getConfiguration());
            this.fullChartPresenter.setPaintListener(this);
            this.fullChartPresenter.setBottomLayout(this.bottomLayout);
        }
        setPresenter(activityPresenter);
        return activityPresenter;
    }

    /**
     * The default presenter for non-option tickers; subclasses can return their own.
     */
    protected PadBaseUsChartActivityPresenter createActivityPresenter(TickerKey tickerKey, TickerData tickerParams, Context context) {
        return new PadBaseUsChartActivityPresenter(tickerKey, tickerParams, context);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return onSucceeded();
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "StockFullchart";
    }

    /**
     * Attaches listeners to views that initListeners creates, so it needs those views to exist.
     * When initData finished early, magnifierWidget and the other views are null here.
     */
    @Override
    protected void initObservers() {
        super.initObservers();
        this.magnifierWidget.setChartPainterView(this);
        this.bottomLayout.setOnTradeInfoClick(this);
        // The same listener goes to both the menu controller and the bottom bar's chart-setting
        // callback, so changes made from either place reach the presenter the same way.
        ChartMenuController.ChartMenuListener menuListener = new ChartMenuController.ChartMenuListener() {
            @Override
            public void onIndexChanged(Date date) {
            }

            @Override
            public void onIndicatorToggleChanged(boolean isOn) {
                ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).onIndicatorChanged();
                // Only turning an indicator on ends draw mode; turning one off leaves drawing as
                // it is.
                if (PadBaseUsChartDetailActivity.this.fullChartPresenter != null && isOn) {
                    PadBaseUsChartDetailActivity.this.fullChartPresenter.exitDrawMode(false);
                }
            }

            @Override
            public boolean onSubIndicatorsChanged(int indicLineType, boolean isDown, boolean isShow) {
                // The presenter takes the two flags in the opposite order.
                return ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).onSubIndicatorChanged(indicLineType, isShow, isDown);
            }

            @Override
            public void onTechSignalsChanged() {
            }

            @Override
            public void OnResetButtonClick() {
                // The reset button runs the same flow as the Cyq detail button and resets the
                // chart to the 201/301/503 setup.
                PadBaseUsChartDetailActivity.this.cyqListener.onDetailClick();
            }
        };
        this.magnifierWidget.setMenuListener(menuListener);
        this.statusBarView.setHeadViewClickListener(this);
        this.headView.setOnOrientationListener(this);
        this.bottomLayout.setHeadClickListener(this);
        this.bottomLayout.setOnChartSettingChangedListener(menuListener);
        this.headView.setChartEndTimeGetter(this);
        this.headView.setDialogShowListener(this);
    }

    public void setChartType(int type) {
        // isChartActive is true only for period types that PeriodTypeUtils classes as type one.
        this.isChartActive = PeriodTypeUtils.isTypeOne(type);
    }

    /**
     * For example, with chartModel true the result is always 8 (GONE). With chartModel false, an
     * extended period gives 0 (VISIBLE) and any other period gives GONE. The view is changed only
     * when its visibility actually differs.
     */
    public void updateIndicatorVisibility(int period) {
        int visibility = (this.chartModel || !PeriodTypeUtils.isExtendedPeriod(period)) ? 8 : 0;
        if (visibility != this.indicatorView.getVisibility()) {
            this.indicatorView.setVisibility(visibility);
        }
    }

    public void refreshIndicatorView() {
        UsIndicatorRightView usIndicatorRightView = this.indicatorView;
        if (usIndicatorRightView != null) {
            usIndicatorRightView.bindTicker(this.tickerKey);
        }
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    public void setChartPosition(int position) {
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            usChartContainerLayout.removeIndicator(Integer.valueOf(position));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops orientation listening and drops pending delayed tasks. Tasks posted on popLayout
        // or headView are not cleared here.
        this.screenHelper.stop();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public void hideBottomView() {
        PadChartBottomLayout padChartBottomLayout = this.bottomLayout;
        if (padChartBottomLayout != null) {
            padChartBottomLayout.restoreState();
        }
    }

    public void finishIfRequested() {
        if (this.finishRequested) {
            finish();
        }
    }

    /**
     * Remembers whether to finish after the compare screen closes, then opens the portrait or
     * landscape compare page with request code 1013 and the presenter's two compare parameters,
     * using a fade transition.
     */
    @Override
    public void openCompareChart(boolean finishAfterClose) {
        this.finishRequested = finishAfterClose;
        String firstParam = ((PadBaseUsChartActivityPresenter) this.presenter).getCompareParamOne();
        String secondParam = ((PadBaseUsChartActivityPresenter) this.presenter).getCompareParamTwo();
        if (!this.isLandscape) {
            JumpRouter.jumpForResult(this, ActionCollection.getPortraitCompareUrl(this.tickerKey, this.portfolioId, this.regionId, this.tickerParams.mRegionType, firstParam, secondParam), 1013);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            JumpRouter.jumpForResult(this, ActionCollection.getLandscapeCompareUrl(this.tickerKey, this.portfolioId, this.regionId, this.tickerParams.mRegionType, firstParam, secondParam), 1013);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onRefreshClick() {
        ((PadBaseUsChartActivityPresenter) this.presenter).refresh();
    }

    @Override
    public void clearPainting() {
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            usChartContainerLayout.refreshChart();
        }
    }

    /**
     * Registers the chart defaults before anything else. It then parses the ticker, finishes when
     * none is found, decides the requested orientation and registers the remaining providers.
     * chartModel is read before the orientation decision because both branches depend on it.
     */
    @Override
    protected void initData() {
        this.serviceRegistry.put(ChartMarkerProvider.DefaultSettings.class, this.chartSettingsCallback);
        FeatureSettings featureSettings = this.accountService;
        if (featureSettings != null) {
            this.chartModel = featureSettings.isDarkMode();
        }
        this.screenHelper = OrientationManager.getInstance(getApplicationContext());
        this.tickerParams = buildTickerParams();
        TickerData tickerData = this.tickerParams;
        // With no ticker the activity finishes. tickerKey and the flags stay unset, and the later
        // setup steps check or depend on that.
        if (tickerData == null || tickerData.tickerKey == null) {
            finish();
            return;
        }
        this.tickerKey = this.tickerParams.tickerKey;
        this.portfolioId = getIntentExtra("key_portfolio_id");
        this.defaultShowCyq = "true".equals(getIntentExtra("key_default_show_cyq"));
        // A default Cyq start is dropped for tickers that do not support Cyq, so that the chart
        // defaults and orientation are not forced for nothing.
        if (this.defaultShowCyq && !this.tickerKey.isSupportCyq()) {
            this.defaultShowCyq = false;
        }
        String orien = getIntentExtra("key_orientation");
        // In the legacy branch, portrait (7) is chosen only when Cyq is not shown by default,
        // chartModel is true and the screen is at least as wide as tall. Every other case requests
        // sensor landscape (6) and marks pendingOrientationSync.
        if (BaseApplication.instance.isCnLegacy()) {
            boolean widthLessThanHeight = ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this);
            if (!this.defaultShowCyq && this.chartModel && !widthLessThanHeight) {
                setRequestedOrientation(7);
                this.isLandscape = false;
            } else {
                setRequestedOrientation(6);
                this.isLandscape = true;
                this.pendingOrientationSync = true;
            }
        } else if (this.defaultShowCyq || !this.chartModel || TextUtils.isEmpty(orien) || !orien.equals("false")) {
            setRequestedOrientation(6);
            this.isLandscape = true;
        } else {
            setRequestedOrientation(7);
            this.isLandscape = false;
        }
        this.fullDrawLineFlag = getIntentExtra("key_us_full_draw_line");
        this.pkFlag = getIntentExtra("key_us_chart_pk");
        this.drawFlag = getIntentExtra("key_us_chart_draw");
        this.quickTradeFlag = getIntentExtra("key_quick_trade");
        // These providers are registered only after a ticker was found, so components that look
        // them up find nothing when the activity finished early.
        this.serviceRegistry.put(TickerIdProvider.class, this.tickerIdProvider);
        this.serviceRegistry.put(ChartMarkerProvider.CyqStateProvider.class, this.chartMarkerListener);
        this.serviceRegistry.put(ChartDataHolder.DrawingFinishListener.class, this.drawingFinishListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.d(this.tag, "onSaveInstanceState   mSaveStateIsCyqShow==>" + this.cyqShownInLandscape);
        // Saves the landscape Cyq state so that a recreated activity can check the toggle again.
        outState.putBoolean("state_cyq_show", this.cyqShownInLandscape);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restore is wrapped so that an exception during restoration is printed and does not
        // stop the activity. A missing key restores false.
        try {
            super.onRestoreInstanceState(savedInstanceState);
            this.cyqShownInLandscape = savedInstanceState.getBoolean("state_cyq_show", false);
            Logger2.d(this.tag, "onRestoreInstanceState    mSaveStateIsCyqShow==>" + this.cyqShownInLandscape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the compare, draw and quick-trade flags again for a new intent, in the same way as
     * loadData. The full-draw-line and compare-pair extras are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.pkFlag = getIntentExtra("key_us_chart_pk");
        this.drawFlag = getIntentExtra("key_us_chart_draw");
        this.quickTradeFlag = getIntentExtra("key_quick_trade");
        if ("true".equals(this.pkFlag)) {
            openCompareChart(true);
        }
        if ("true".equals(this.drawFlag)) {
            setPaintMode(true);
        }
        if ("true".equals(this.quickTradeFlag)) {
            this.bottomLayout.resetState();
        }
    }

    /**
     * Builds the ticker key and data from string extras. Each optional extra is applied only when
     * present. exchangeTrade and template must also be non-empty. Numeric extras that fail to
     * parse become 0.
     */
    private TickerData buildTickerParams() {
        String stockId = getIntentExtra("key_stock_id");
        String tickerId = getIntentExtra("key_ticker_id");
        String tickerType = getIntentExtra("key_ticker_type");
        String tickerSecType = getIntentExtra("key_ticker_sec_type");
        String exchangeCode = getIntentExtra("key_ticker_exchange_code");
        String disSymbol = getIntentExtra("key_ticker_dis_symbol");
        String disExchangeCode = getIntentExtra("key_ticker_dis_exchange_code");
        String exchangeId = getIntentExtra("key_ticker_exchange_id");
        String exchangeTrade = getIntentExtra("key_ticker_exchange_trade");
        String name = getIntentExtra("key_ticker_name");
        String regionIdStr = getIntentExtra("key_ticker_region_id");
        if (regionIdStr != null) {
            this.regionId = NumberUtils.parseInt(regionIdStr, 0);
        }
        String symbol = getIntentExtra("key_ticker_symbol");
        String template = getIntentExtra("key_ticker_template");
        String extType = getIntentExtra("key_ticker_ext_type");
        String dataLevel = getIntentExtra("key_ticker_data_level");
        String source = getIntentExtra("key_ticker_source");
        String belongTickerid = getIntentExtra("key_ticker_belong_tickerid");
        // The key is created even when tickerId or tickerType is null, so the null check in
        // initData passes whenever TickerData keeps the key it is given.
        TickerKey tickerKey = new TickerKey(tickerId, tickerType, TickerKey.parseSecTypeString(tickerSecType));
        if (extType != null) {
            tickerKey.setExtType(TickerKey.parseStringArr(extType));
        }
        if (dataLevel != null) {
            tickerKey.setDataLevel(TickerKey.parseStringArr(dataLevel));
        }
        if (exchangeCode != null) {
            tickerKey.setExchangeCode(exchangeCode);
        }
        if (symbol != null) {
            tickerKey.setSymbol(symbol);
        }
        if (disExchangeCode != null) {
            tickerKey.setDisExchangeCode(disExchangeCode);
        }
        if (disSymbol != null) {
            tickerKey.setDisSymbol(disSymbol);
        }
        if (exchangeId != null) {
            tickerKey.setExchangeID(exchangeId);
        }
        if (name != null) {
            tickerKey.setName(name);
        }
        if (source != null) {
            tickerKey.source = source;
        }
        if (!TextUtils.isEmpty(exchangeTrade)) {
            tickerKey.setExchangeTrade(TickerKey.getBoolean(exchangeTrade));
        }
        if (!TextUtils.isEmpty(template)) {
            tickerKey.setTemplate(template);
        }
        if (regionIdStr != null) {
            tickerKey.setRegionId(NumberUtils.parseInt(regionIdStr, 0));
        }
        if (belongTickerid != null) {
            tickerKey.belongTickerId = belongTickerid;
        }
        // portfolioId is also assigned here, so it is set before initData reads it again.
        this.portfolioId = getIntentExtra("key_portfolio_id");
        TickerData tickerParams = new TickerData(tickerKey);
        tickerParams.stockId = stockId;
        tickerParams.paperId = getIntentExtra("key_ticker_paperid");
        tickerParams.portfolioID = this.portfolioId;
        tickerParams.mRegionType = getIntentExtra("key_region_type_id");
        tickerParams.jumpFlag = NumberUtils.parseInt(getIntentExtra("key_ticker_jump_flag"), 0);
        return tickerParams;
    }

    /**
     * Does something only when chartModel is true. A pending legacy landscape request schedules a
     * one-time landscape lock 500 ms later and skips normal listening this time; later starts
     * listen to the sensor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.chartModel) {
            if (this.pendingOrientationSync) {
                this.pendingOrientationSync = false;
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PadBaseUsChartDetailActivity.this.screenHelper.startLandscapeLock(PadBaseUsChartDetailActivity.this, PadBaseUsChartDetailActivity.this.isLandscape);
                    }
                }, 500L);
                return;
            }
            this.screenHelper.startListening(this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.pad.ticker.R.layout.pad_activity_uschart_detail;
    }

    /**
     * Applies the status bar style and chart theme, then sets up the views only when a ticker was
     * parsed. popLayout must be found before the bottom bar, status bar and menu controller
     * receive it.
     */
    @Override
    protected void initListeners() {
        StatusBarUtils.applyTranslucentStatus(this);
        StatusBarUtils.applyStatusBarStyle(this);
        applyChartTheme();
        if (this.tickerKey != null && this.tickerParams != null) {
            initViews();
            this.rightLayout = (ViewGroup) findViewById(com.talvidor.pad.ticker.R.id.right_layout);
            // The Cyq panel gets its callback before bindViews, so that events raised while
            // binding reach cyqListener.
            this.cyqView = new CyqViewImpl(findViewById(com.talvidor.pad.ticker.R.id.detail_page_cyq_layout));
            this.cyqView.setPanelCallback(this.cyqListener);
            this.cyqView.bindViews();
            UsGlassViewShadow usGlassViewShadow = (UsGlassViewShadow) findViewById(com.talvidor.pad.ticker.R.id.painting_magnifying_glass_shadow);
            this.serviceRegistry.put(UsGlassViewShadow.class, usGlassViewShadow);
            this.indicatorView = (UsIndicatorRightView) findViewById(com.talvidor.pad.ticker.R.id.us_indicator_view);
            this.tradeContentLayout = (RelativeLayout) findViewById(com.talvidor.pad.ticker.R.id.rl_trade_content);
            this.quickTradeController = new TradeLayoutManager((ViewGroup) findViewById(com.talvidor.pad.ticker.R.id.fl_quick_trade), (ViewGroup) findViewById(com.talvidor.pad.ticker.R.id.trade_content), findViewById(com.talvidor.pad.ticker.R.id.chart_layout));
            this.tickerInterceptLayout = (TickerInterceptRelativeLayout) findViewById(com.talvidor.pad.ticker.R.id.tip_rootView);
            this.popLayout = (PopLayout) findViewById(com.talvidor.pad.ticker.R.id.poplayout);
            View headView = findViewById(com.talvidor.pad.ticker.R.id.header_view_landscape);
            this.headView = (PadUsChartDetailHeadView) headView;
            this.headView.setup(this.tickerKey);
            this.headView.handleConfigurationChange(getResources().getConfiguration());
            this.headView.setChartModel(this.chartModel);
            View bottomLayout = findViewById(com.talvidor.pad.ticker.R.id.bottom_view_landscape);
            this.bottomLayout = (PadChartBottomLayout) bottomLayout;
            this.bottomLayout.setOptionMode(this.tickerParams.tickerKey.isOption());
            this.bottomLayout.setPopLayout(this.popLayout);
            this.chartContainer = (UsChartContainerLayout) findViewById(com.talvidor.pad.ticker.R.id.us_chart_container_root);
            this.chartContainer.setIsUsChartModel(this.chartModel);
            // The chart height depends on the orientation chosen in initData. The last argument is
            // true when a paper id is present.
            this.chartContainer.loadTicker(this.tickerParams, ChartHelper.getChartHeight(this.isLandscape, this), !CollectionUtils.isEmpty(this.tickerParams.paperId));
            this.statusBarView = (BaseUsChartStatusBarView) findViewById(com.talvidor.pad.ticker.R.id.status_bar_bottom);
            this.statusBarView.setPopLayout(this.popLayout);
            // Tapping the pop layout closes it and resets the bottom bar's views, the same closing
            // as a back press while it is visible.
            this.popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PadBaseUsChartDetailActivity.this.popLayout.setVisibility(8);
                    PadBaseUsChartDetailActivity.this.bottomLayout.resetViews();
                }
            });
            this.magnifierWidget = new ChartMenuController(this.popLayout, this.popLayout.getContext());
            // autoSave follows chartModel, and switchChartModel keeps the two in step.
            this.magnifierWidget.autoSave = this.chartModel;
            setMagnifierEnabled(false);
            reportTickerView();
            onNoHardware();
        }
    }

    public void setMagnifierStyle(int indicatorView) {
        this.magnifierWidget.indicatorType = indicatorView;
    }

    /**
     * Shows the guide one second after setup, and skips it if the activity is finishing by then.
     */
    protected void onNoHardware() {
        final GoogleGuideHelper guideHelper = GoogleGuideHelper.getInstance();
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PadBaseUsChartDetailActivity.this.isFinishing()) {
                    return;
                }
                guideHelper.showGuide(PadBaseUsChartDetailActivity.this);
            }
        }, 1000L);
    }

    /**
     * Needs the views from initListeners and a non-null presenter, which is cast both to
     * ChartEventListener and to PadBaseUsChartActivityPresenter. The EventBus registration made
     * here is removed in onDestroy.
     */
    @Override
    protected void loadData() {
        this.serviceRegistry.put(TradeOrderView.OrderClickListener.class, this.tradeOrderListener);
        this.indicatorView.bindTicker(this.tickerKey);
        this.indicatorView.setChartControlInterFace((ChartEventListener) this.presenter);
        this.bottomLayout.setChartControlInterFace((PadBaseUsChartActivityPresenter) this.presenter);
        this.bottomLayout.setup(this.tickerParams);
        this.bottomLayout.setChartMode(this.chartModel, true);
        // Configuration orientation 2 means landscape. Trade and panel both start as not showing.
        this.bottomLayout.updateTradeState(getResources().getConfiguration().orientation == 2, false, false);
        this.magnifierWidget.setTickerInfo(this.tickerParams);
        this.magnifierWidget.setChartDataProvider((ChartEventListener) this.presenter);
        EventBus.getDefault().register(this);
        if ("true".equals(this.pkFlag)) {
            openCompareChart(true);
        }
        if ("true".equals(this.drawFlag)) {
            setPaintMode(true);
        }
        if ("true".equals(this.quickTradeFlag)) {
            this.bottomLayout.resetState();
        }
        // The menu opens 700 ms later through popLayout rather than mainHandler, so onStop does
        // not cancel it.
        if ("true".equals(this.fullDrawLineFlag)) {
            this.popLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PadBaseUsChartDetailActivity.this.magnifierWidget.showMenu(true, false, true, false);
                }
            }, 700L);
        }
        updatePortfolioArrows();
        // The callback is inverted: when drawings exist, paint mode is turned off, and when there
        // are none it is turned on.
        this.drawingHandler = new DrawTextHelper(this.chartContainer, new DrawTextHelper.VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean hasDrawings) {
                PadBaseUsChartDetailActivity.this.setPaintMode(!hasDrawings);
            }
        });
        // A default Cyq start runs the detail-click flow, which sets the indicators and chart type
        // and shows the panel.
        if (this.defaultShowCyq) {
            this.cyqListener.onDetailClick();
        }
        String pk1 = getIntentExtra("key_pk_one");
        String pk2 = getIntentExtra("key_pk_two");
        // Only the first compare extra is checked; both are parsed from JSON into TickerKey and
        // passed to startCompare.
        if (pk1 != null) {
            TickerKey tickerKey1 = JsonUtils.fromJson(pk1, TickerKey.class);
            TickerKey tickerKey2 = JsonUtils.fromJson(pk2, TickerKey.class);
            ((PadBaseUsChartActivityPresenter) this.presenter).startCompare(tickerKey1, tickerKey2);
        }
    }

    /**
     * Switches between sensor-driven orientation and forced landscape, updating every view that
     * depends on chartModel. Afterwards it refreshes the indicator view and tells the Cyq panel to
     * check its conditions again.
     */
    public void switchChartModel(boolean isEntry) {
        this.chartModel = isEntry;
        this.chartContainer.setIsUsChartModel(isEntry);
        this.headView.setChartModel(this.chartModel);
        this.magnifierWidget.autoSave = this.chartModel;
        this.bottomLayout.setChartMode(this.chartModel, false);
        if (this.chartModel) {
            this.screenHelper.startListening(this);
        } else {
            setRequestedOrientation(6);
            this.isLandscape = true;
            this.screenHelper.stop();
        }
        refreshIndicatorView();
        this.cyqView.notifyUpdated();
    }

    public void onNotEnrolled() {
        this.bottomLayout.hideTradePanel();
    }

    /**
     * Builds the chart grid style from theme color attributes and dp sizes, and stores it in the
     * ChartSettings singleton, so it applies to every chart that reads the setting.
     */
    private void applyChartTheme() {
        ChartStyle.GuideLineStyle gridStyle = new ChartStyle.GuideLineStyle();
        gridStyle.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c133));
        gridStyle.rowHeight = ChartUtils.dpToPx(15.0f);
        gridStyle.labelTextSize = ChartUtils.dpToPx(3.0f);
        gridStyle.backgroundColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c101);
        gridStyle.axisColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c636);
        gridStyle.axisLabelColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c635);
        gridStyle.upColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301);
        gridStyle.downColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);
        gridStyle.titleSize = ChartUtils.dpToPx(3.0f);
        gridStyle.headerSize = ChartUtils.dpToPx(4.0f);
        ChartSettings.getInstance().setGuideLineStyle(gridStyle);
    }

    /**
     * Finds the current ticker in the portfolio's positions. For example, with three positions,
     * index 0 gets the disabled-previous drawable and index 2 the disabled-next drawable, while
     * index 1 changes neither. A ticker that is not found, or any exception, clears
     * hasPortfolioTickers.
     */
    private void updatePortfolioArrows() {
        if (CollectionUtils.isEmpty(this.portfolioId)) {
            this.hasPortfolioTickers = false;
        } else {
            try {
                List<PortfolioTicker> hisTickers = ChartHelper.getPortfolioPositions(this.portfolioId);
                this.hasPortfolioTickers = !CollectionUtils.isEmpty(hisTickers);
                int index = -1;
                int i = 0;
                while (true) {
                    if (i >= hisTickers.size()) {
                        break;
                    } else if (!hisTickers.get(i).getTickerId().equals(this.tickerKey.tickerId)) {
                        i++;
                    } else {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    this.hasPortfolioTickers = false;
                } else if (index == 0) {
                    setPrevArrowEnabled(true);
                } else if (index == hisTickers.size() - 1) {
                    setPrevArrowEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.hasPortfolioTickers = false;
            }
            // Arrow sizes are set only when a portfolio id exists; the arrow visibility below is
            // applied in both cases.
            updateChartPadding();
        }
        this.chartContainer.setDetailArrowVisible(this.hasPortfolioTickers);
    }

    private void updateChartPadding() {
        int size = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20);
        // Both sides get the same arrow size: width from dd21 and height from dd20.
        this.chartContainer.setArrowSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd21), size, true);
        this.chartContainer.setArrowSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd21), size, false);
    }

    /**
     * Reacts only to the orientation button. It flips between sensor portrait (7) and sensor
     * landscape (6), locks the orientation manager to the new choice and lets the Cyq panel
     * re-check its landscape condition.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != com.talvidor.pad.ticker.R.id.iv_orientation_change) {
            return;
        }
        if (this.isLandscape) {
            setRequestedOrientation(7);
            this.isLandscape = false;
        } else {
            setRequestedOrientation(6);
            this.isLandscape = true;
        }
        this.screenHelper.lockLandscape(this.isLandscape);
        this.cyqView.notifyUpdated();
    }

    private void reportTickerView() {
        try {
            // A NumberFormatException raised while reporting the view is printed so that the rest
            // of view setup continues.
            TickerViewReporter.report(this.tickerKey.tickerId, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every orientation-dependent part after rotation. Fullscreen flags come first, then
     * the panel state, the head and bottom views, the paint status bar and the trade layout. The
     * presenter is told only after the head view's next message is handled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(this.tag, "onConfigurationChanged:" + newConfig.orientation);
        this.isLandscape = newConfig.orientation == 2;
        updateFullscreenFlags();
        if (this.cyqView != null) {
            Logger.d(this.tag, "onConfigurationChanged:" + newConfig.orientation + "\tmSaveStateIsCyqShowInLandScreen==>" + this.cyqShownInLandscape + "\tmIsland==>" + this.isLandscape);
            // On return to landscape with the panel previously visible, the toggle is checked
            // again, so canShow can pass when setShown asks.
            if (this.cyqShownInLandscape && this.isLandscape) {
                CyqProviders.CyqToggle chartTimeRange = this.serviceRegistry.get(CyqProviders.CyqToggle.class);
                if (chartTimeRange != null) {
                    chartTimeRange.setChecked(true);
                }
            }
            this.cyqView.setShown(this.isLandscape);
        }
        this.magnifierWidget.setLandscape(this.isLandscape);
        this.headView.handleConfigurationChange(newConfig);
        // Any open pop layout is closed, since it was placed for the old orientation.
        this.popLayout.setVisibility(8);
        this.bottomLayout.refreshViews();
        this.tickerInterceptLayout.resetTips();
        this.headView.setOrientationIcon(this.isLandscape);
        PaintStatusBarPresenter paintStatusBarPresenter = this.fullChartPresenter;
        if (paintStatusBarPresenter != null) {
            paintStatusBarPresenter.onConfigurationChanged(newConfig);
        }
        this.headView.post(new Runnable() {
            @Override
            public void run() {
                ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).onOrientationChanged();
            }
        });
        refreshQuickTradeLayout();
        updateChartPadding();
    }

    /**
     * Inflates the search view once and adds it to the root view with match-parent size; later
     * calls only make it visible again. Either way it is shown with the dd232 dimension.
     */
    public void showLandSearch() {
        TickerLandSearchView tickerLandSearchView = this.landSearchView;
        if (tickerLandSearchView == null) {
            this.landSearchView = (PadTickerLandSearchView) getLayoutInflater().inflate(com.talvidor.ticker.R.layout.pad_ticker_land_search_layout, (ViewGroup) null, false);
            MultiTickerChooseContentLayout.ItemClickListener itemClickListener = new MultiTickerChooseContentLayout.ItemClickListener() {
                // Builds data for the chosen ticker with orientation 2 (landscape). It carries the
                // current jump flag and the presenter's default landscape type when they are
                // available.
                public void onTickerClick(View v, TickerItem data, int position) {
                    if (data == null) {
                        return;
                    }
                    TickerData tickerData = new TickerData(data.getTickerKey());
                    tickerData.orientation = 2;
                    tickerData.portfolioID = data.portfolioId;
                    if (PadBaseUsChartDetailActivity.this.tickerParams != null) {
                        tickerData.jumpFlag = PadBaseUsChartDetailActivity.this.tickerParams.jumpFlag;
                    }
                    if (PadBaseUsChartDetailActivity.this.presenter != null) {
                        tickerData.mDefaultLandType = ((PadBaseUsChartActivityPresenter) PadBaseUsChartDetailActivity.this.presenter).getDefaultLandType();
                    }
                    PadBaseUsChartDetailActivity.this.openTickerPage(tickerData);
                }

                @Override
                public void onItemClick(View v, Object data, int position) {
                    onTickerClick(v, (TickerItem) data, position);
                }
            };
            this.landSearchView.setup(this.tickerKey, this.portfolioId, null, itemClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            ViewGroup rootView = (ViewGroup) findViewById(com.talvidor.pad.ticker.R.id.root_view);
            rootView.addView(this.landSearchView, params);
        } else {
            tickerLandSearchView.setVisibility(0);
        }
        this.landSearchView.show(true, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd232));
    }

    /**
     * Opening the current ticker does nothing. Other tickers go to a page chosen by type, and
     * every branch finishes this activity so that only one chart screen stays open.
     */
    private void openTickerPage(TickerData tickerData) {
        if (this.tickerKey.isTickerEqual(tickerData.tickerKey)) {
            return;
        }
        if (tickerData.tickerKey.isHKFundMUTF()) {
            String mutfUrl = ActionCollection.getTickerDetailUrl(tickerData, tickerData.portfolioID, true);
            JumpRouter.jump(this, mutfUrl);
            overridePendingTransition(17432576, 17432577);
            finish();
        } else if (tickerData.tickerKey.isSpecialFundOrEod()) {
            String eodUrl = ActionCollection.getTickerDetailUrl(tickerData, tickerData.portfolioID, true);
            JumpRouter.jump(this, eodUrl);
            overridePendingTransition(17432576, 17432577);
            finish();
        } else if (tickerData.tickerKey.isPreIpoStatusFast()) {
            String ipoUrl = ActionCollection.getPreIpoUrl(tickerData);
            JumpRouter.jump(this, ipoUrl);
            overridePendingTransition(17432576, 17432577);
            finish();
        } else {
            // Ordinary tickers open another landscape chart page for a result, keeping the current
            // orientation choice.
            String landscapeChartUrl = ActionCollection.getLandscapeChartUrl(tickerData, tickerData.portfolioID, this.isLandscape, -1);
            JumpRouter.jumpForResult(this, landscapeChartUrl, TickerFragmentV2.requestCodeTicker);
            finish();
        }
    }

    /**
     * Reapplies fullscreen flags, resumes the presenter and trade layout, and gives the chart
     * container the paint status bar's view when both exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFullscreenFlags();
        ((PadBaseUsChartActivityPresenter) this.presenter).resume();
        this.bottomLayout.resumeOptionChart();
        ChartDataHolder.getInstance().notifyListeners();
        TradeLayoutManager tradeLayoutManager = this.quickTradeController;
        if (tradeLayoutManager != null) {
            tradeLayoutManager.onResume();
        }
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null && this.fullChartPresenter != null) {
            usChartContainerLayout.setPresenterView(this.fullChartPresenter.getPaintingView());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((PadBaseUsChartActivityPresenter) this.presenter).pause();
        TradeLayoutManager tradeLayoutManager = this.quickTradeController;
        if (tradeLayoutManager != null) {
            tradeLayoutManager.onPause();
        }
        // Chart data is refreshed on pause.
        ChartDataHolder.getInstance().refreshData();
    }

    @Override
    public void onBackPressed() {
        // When the pop layout is visible (0), back closes it and refreshes the bottom bar instead
        // of leaving the screen.
        int i = this.popLayout.getVisibility();
        if (i == 0) {
            this.popLayout.setVisibility(8);
            this.bottomLayout.refreshViews();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds the posted view to the intercept layout, using its width and height fields as the x and
     * y position, and makes it the layout's tips view after the old tips are reset.
     */
    @Subscribe
    public void onEvent(ChartViewHolder chartViewHolder) {
        View view = chartViewHolder.view;
        this.tickerInterceptLayout.addView(view);
        view.requestLayout();
        view.setX(chartViewHolder.width);
        view.setY(chartViewHolder.height);
        this.tickerInterceptLayout.resetTips();
        this.tickerInterceptLayout.setTipsView(chartViewHolder.view);
    }

    /**
     * Tears down the presenter first and super last. Between them it releases the bottom bar,
     * trade layout, chart listeners, painting manager, drawings and status bar presenter.
     */
    @Override
    protected void onDestroy() {
        ((PadBaseUsChartActivityPresenter) this.presenter).destroy();
        EventBus.getDefault().unregister(this);
        this.bottomLayout.release();
        TradeLayoutManager tradeLayoutManager = this.quickTradeController;
        if (tradeLayoutManager != null) {
            tradeLayoutManager.release();
        }
        ChartDataHolder.getInstance().clearListener();
        this.paintingHandler.release();
        DrawTextHelper drawTextHelper = this.drawingHandler;
        if (drawTextHelper != null) {
            drawTextHelper.clearDrawings();
        }
        PaintStatusBarPresenter paintStatusBarPresenter = this.fullChartPresenter;
        if (paintStatusBarPresenter != null) {
            paintStatusBarPresenter.release();
        }
        super.onDestroy();
    }

    /**
     * Crypto tickers apply the trade layout later, after work already queued on the chart
     * container; other tickers apply it right away.
     */
    @Override
    public void onTradeLayoutChanged(final BaseTickerTradeLayout layout, final boolean show) {
        if (this.tickerKey.isCrypto()) {
            this.chartContainer.post(new Runnable() {
                @Override
                public void run() {
                    PadBaseUsChartDetailActivity.this.applyTradeLayout(layout, show);
                }
            });
        } else {
            applyTradeLayout(layout, show);
        }
    }

    private void applyTradeLayout(BaseTickerTradeLayout layout, boolean show) {
        this.quickTradeController.setTradeLayout(layout, show);
        refreshQuickTradeLayout();
    }

    /**
     * Portrait with trade showing hides the right layout, sets the load view height to 400 and
     * expands the trade layout; without trade it sets 0 and collapses. Landscape with trade
     * showing shows the right and trade content layouts. Without trade it hides the trade content,
     * and hides the right layout too unless the panel is up. Opening trade always closes the Cyq
     * panel.
     */
    private void refreshQuickTradeLayout() {
        boolean cypShow = false;
        if (this.cyqView != null) {
            cypShow = this.cyqView.isShowing();
        }
        boolean tradeShow = this.quickTradeController.isTradeShowing();
        Logger2.d(this.tag, "setTradeQuickVisible isCyqShow==>" + cypShow + "\tmTradeShow==>" + tradeShow + "\tmIsland==>" + this.isLandscape);
        // The bottom bar treats either a visible trade panel or a visible Cyq panel as occupied.
        this.bottomLayout.updateTradeState(this.isLandscape, tradeShow || cypShow, false);
        this.headView.setTimeLayoutVisible(tradeShow, this.isLandscape);
        boolean enableChartArrow = false;
        if (!this.isLandscape) {
            if (tradeShow) {
                this.rightLayout.setVisibility(8);
                this.chartContainer.setLoadViewHeight(400);
                TradeLayoutManager tradeLayoutManager = this.quickTradeController;
                if (tradeLayoutManager != null) {
                    tradeLayoutManager.expand(this.isLandscape);
                }
            } else {
                this.chartContainer.setLoadViewHeight(0);
                TradeLayoutManager tradeLayoutManager2 = this.quickTradeController;
                if (tradeLayoutManager2 != null) {
                    tradeLayoutManager2.collapse(this.isLandscape);
                }
            }
        } else {
            this.tickerInterceptLayout.resetTips();
            if (tradeShow) {
                this.chartContainer.setLoadViewHeight(0);
                this.rightLayout.setVisibility(0);
                this.tradeContentLayout.setVisibility(0);
                TradeLayoutManager tradeLayoutManager3 = this.quickTradeController;
                if (tradeLayoutManager3 != null) {
                    tradeLayoutManager3.expand(this.isLandscape);
                }
            } else {
                this.tradeContentLayout.setVisibility(8);
                if (!cypShow) {
                    this.rightLayout.setVisibility(8);
                }
                TradeLayoutManager tradeLayoutManager4 = this.quickTradeController;
                if (tradeLayoutManager4 != null) {
                    tradeLayoutManager4.collapse(this.isLandscape);
                }
            }
            UsChartContainerLayout usChartContainerLayout = this.chartContainer;
            // In landscape the detail arrows show only when no trade panel is open and the ticker
            // is in the portfolio list.
            if (!tradeShow && this.hasPortfolioTickers) {
                enableChartArrow = true;
            }
            usChartContainerLayout.setDetailArrowVisible(enableChartArrow);
        }
        CyqView cyqView = this.cyqView;
        if (cyqView != null && tradeShow) {
            cyqView.hide();
        }
    }

    /**
     * true gives the previous-side arrow its disabled drawable; false does the same for the next
     * side.
     */
    public void setPrevArrowEnabled(boolean isFirst) {
        if (isFirst) {
            this.chartContainer.setArrowDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.draw_last_unclickble), true);
        } else {
            this.chartContainer.setArrowDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.draw_next_unclickble), false);
        }
    }

    public boolean isLandscapeMode() {
        return this.isLandscape;
    }

    public void refreshBottomLayout() {
        PadChartBottomLayout padChartBottomLayout = this.bottomLayout;
        if (padChartBottomLayout != null) {
            padChartBottomLayout.refresh();
        }
    }

    public void setBottomLayoutVisible(boolean stopPushState) {
        this.bottomLayout.setLoadingState(stopPushState);
    }

    /**
     * Asks the presenter to prepare share data, then returns the container's config, or an empty
     * config when no container exists.
     */
    @Override
    public ShareChartConfigData getChartViewModel() {
        if (this.presenter != null) {
            ((PadBaseUsChartActivityPresenter) this.presenter).prepareShareData();
        }
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            return usChartContainerLayout.getShareChartConfigData();
        }
        return new ShareChartConfigData();
    }

    @Override
    public void onShowStateChanged(boolean show) {
        // While the dialog shows, the screen is locked to portrait (1). Afterwards it returns to
        // sensor orientation (4) and the keyboard is hidden 100 ms later.
        setRequestedOrientation(show ? 1 : 4);
        if (!show) {
            this.headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(PadBaseUsChartDetailActivity.this.headView);
                }
            }, 100L);
        }
    }

    public void onQuoteUpdate(TickerQuote quote) {
        this.quickTradeController.updateQuote(quote);
    }

    public void setBottomTradeInfo(Position mPositionBean, String cashInfo, boolean isMargin) {
        this.bottomLayout.setTradeAccountInfo(mPositionBean, cashInfo, isMargin);
    }

    public void setBottomTickerSymbol(String exchangeTrade, boolean isRtEnable) {
        this.bottomLayout.setTickerSymbol(exchangeTrade, isRtEnable);
    }

    @Override
    public void setVisibleFlags(boolean isWeek, boolean isApplyAll, boolean isPosition, boolean isGzsd) {
        this.magnifierWidget.showMenu(isWeek, isApplyAll, isPosition, isGzsd);
    }

    public void setBottomChartState(boolean visible, int type, boolean showTrade) {
        this.bottomLayout.setPeriod(visible, type, showTrade);
    }

    /**
     * Moves one position through the portfolio list. For example, at index 2 of three with prev
     * false, index 3 is out of range and nothing opens. An unknown current ticker also does
     * nothing, and exceptions are logged.
     */
    public void switchToAdjacentTicker(boolean prev) {
        try {
            List<PortfolioTicker> hisTickers = ChartHelper.getPortfolioPositions(this.portfolioId);
            int selectedIndex = -1;
            int i = 0;
            while (true) {
                if (i >= hisTickers.size()) {
                    break;
                } else if (!hisTickers.get(i).getTickerId().equals(this.tickerKey.tickerId)) {
                    i++;
                } else {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex == -1) {
                return;
            }
            selectedIndex = prev ? selectedIndex - 1 : selectedIndex + 1;
            if (selectedIndex >= 0 && selectedIndex <= hisTickers.size() - 1) {
                PortfolioTicker portfolioTicker = hisTickers.get(selectedIndex);
                openTickerPage(new TickerData(portfolioTicker));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(this.tag, e.getMessage());
        }
    }

    @Override
    public PaintingManager getPaintingManager() {
        return this.paintingHandler;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return this.serviceRegistry;
    }

    @Override
    public void onPaintTypeSelected(int paintType) {
        // When selecting a tool ends compare mode, draw mode is left and the selection is dropped
        // rather than started.
        if (((PadBaseUsChartActivityPresenter) this.presenter).exitCompareMode()) {
            PaintStatusBarPresenter paintStatusBarPresenter = this.fullChartPresenter;
            if (paintStatusBarPresenter != null) {
                paintStatusBarPresenter.exitDrawMode(false);
            }
            return;
        }
        this.fullChartPresenter.startPaintMode(paintType);
        setPaintMode(true);
    }

    @Override
    public void onBottomOffsetChanged(int offset) {
        this.bottomLayout.setBottomOffset(offset);
    }

    /**
     * Entering paint mode when logged in first tries to leave compare mode; if it did leave, the
     * method returns without hiding chart content. A user who is not logged in still has the
     * content hidden. Leaving paint mode ends draw mode and shows the content.
     */
    @Override
    public void setPaintMode(boolean enterPaint) {
        if (enterPaint) {
            if (AccountUtils.isLoggedIn()) {
                if (((PadBaseUsChartActivityPresenter) this.presenter).exitCompareMode()) {
                    return;
                }
                PaintStatusBarPresenter paintStatusBarPresenter = this.fullChartPresenter;
                if (paintStatusBarPresenter != null) {
                    paintStatusBarPresenter.refreshStatusBar();
                }
            }
        } else {
            PaintStatusBarPresenter paintStatusBarPresenter2 = this.fullChartPresenter;
            if (paintStatusBarPresenter2 != null) {
                paintStatusBarPresenter2.exitDrawMode(true);
            }
        }
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            usChartContainerLayout.setChartContentVisible(!enterPaint);
        }
    }

    @Override
    public void setCyqPanelVisible(boolean show) {
        if (show) {
            // showIfNeeded leaves the decision to the panel; hiding is unconditional.
            this.cyqView.showIfNeeded();
        } else {
            this.cyqView.hide();
        }
    }

    @Override
    public void setKeepLayout(boolean remainLayout) {
        ((PadBaseUsChartActivityPresenter) this.presenter).setKeepLayout(remainLayout);
    }

    @Override
    public void hideChartContent() {
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            usChartContainerLayout.setChartContentVisible(false);
        }
    }

    @Override
    public void showChartContent() {
        UsChartContainerLayout usChartContainerLayout = this.chartContainer;
        if (usChartContainerLayout != null) {
            usChartContainerLayout.setChartContentVisible(true);
        }
    }

    public void onChartReady() {
    }

    public void onDrawingStart() {
    }

    public void onDrawingEnd() {
    }

    public void onDrawingCancel() {
    }

    public void onDataLevelChanged(DataLevelBean state) {
    }

    /**
     * In landscape it sets the window fullscreen flag (1024) and hides the status bar view. In
     * portrait it clears that flag with the mask -1025, which is all bits except 1024, and shows
     * the status bar view.
     */
    private void updateFullscreenFlags() {
        if (this.isLandscape) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= 1024;
            getWindow().setAttributes(attrs);
            getStatusBarView().setVisibility(8);
            return;
        }
        WindowManager.LayoutParams attrs2 = getWindow().getAttributes();
        attrs2.flags &= -1025;
        getWindow().setAttributes(attrs2);
        getStatusBarView().setVisibility(0);
    }

    /**
     * Returns null until initListeners has created the panel.
     */
    @Override
    public CyqView getCyqView() {
        return this.cyqView;
    }
}
