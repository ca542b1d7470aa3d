/*
 * Runs the bottom control bar of a full-screen chart. The bar holds a tab strip of time ranges, in
 * which a minute tab and a one-day tab open their own sub-choices, plus an interval button with a
 * list popup, icons that open indicator, drawing, tool, range, interval and go-to-date dialogs,
 * and a quick-trade button. Each choice flows through selectChartType or applyChart to the
 * ChartEventListener and is saved through ChartUtils or ChartConfigManager. Along the way it
 * updates shared state (tabIndex, intervalIndex, chartType and the parallel
 * intervalNames/intervalValues lists) that every handler must keep consistent. setup must run
 * before setChartModel(false), and the chart listener and pop container must be set before users
 * can pick anything. The EventBus and ChartEventManager registrations made in initViews are undone
 * in detachPresenter.
 */
package com.talvidor.ticker.detailsub.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DrawStyleDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TimeIntervalDialogFragmentV2;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabIndicatorLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsStandard;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.MoreOneDayTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.setting.ChartExtraSettings;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeLayoutListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeMessageListener;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.view.QuickOrderLayoutListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.bubble.ClosableBubblePopup;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.events.ChartEventManager;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.fullschart.adapter.AnnounceTypeAdapter;
import com.talvidor.ticker.chart.fullschart.chart.ChartStateEvent;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detailsub.view.chartdialog.MoreToolsDialogFragment;
import com.talvidor.ticker.detailsub.view.chartdialog.SelectDateGoToDialogFragment;
import com.talvidor.ticker.detailsub.view.chartdialog.TimeRangeDialogFragment;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart2.SecondKSupport;
import com.talvidor.popup.ArrowPopupHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsChartDetailBottomView extends MvpBaseLinearLayout<UsChartBottomPresenter> implements View.OnClickListener,
        ChartEventManager.Observer {
    private static final String TAG = "UsChartDetailBottomView";
    /**
     * Looked up once when the view is built. Some callers check it for null and treat a missing
     * service as a one-column grid, but others call it directly.
     */
    private FeatureSettings userService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * Receives every chart type, interval, style and date change. Most paths call it without a
     * null check, so it must be set before tabs, ranges, intervals or setChartData are used.
     */
    private ChartEventListener chartControl;
    /**
     * Drives the chart header. The icons switch header panels through setVisibleFlags, and the
     * drawing dialog sets paint color or clears drawings through it.
     */
    private ChartPaintingController headClickListener;
    /**
     * Receives indicator toggles, layer changes, the full-screen request and technical signals.
     * handleIndicatorSelected reports failure when it is absent.
     */
    private ChartMenuController.ChartMenuListener chartSettingListener;
    private IconFontTextView indicatorIcon;
    private IconFontTextView toolsIcon;
    private IconFontTextView drawIcon;
    private IconFontTextView arrowIcon;
    private IconFontTextView intervalIcon;
    private IconFontTextView gotoIcon;
    private TalvidorTextView indicatorText;
    private TextView intervalText;
    private FrameLayout intervalFrame;
    private View tradeButton;
    private View tradeShawLayout;
    private AppCompatImageView tradeArrow;
    private TextView tradeText;
    private View portraitLayout;
    private View landscapeLayout;
    /**
     * Comes from tickerParams.tickerKey in setup and stays null until then. Several visibility
     * rules and the trade setup depend on it.
     */
    private TickerKey ticker;
    /**
     * The chart code last applied. showInterval, selectChartType and selectIntervalIndex overwrite
     * it, and the dialogs receive it as their chartType argument.
     */
    private int chartType;
    /**
     * Passed unchanged to every presenter.getChartType lookup that converts a chart code into a
     * position in intervalNames.
     */
    private String chartCode = "w";
    /**
     * Wraps the MagicIndicator strip. Selecting tab -2 clears the visible selection, and code
     * selects tab 7 for any minute interval.
     */
    protected ChartTabLayout tabIndicator;
    /**
     * Created in the tab-create callback for the minute tab and dropped by clearPopups. Its
     * special flag records whether the next click on that tab opens the interval list instead of
     * selecting.
     */
    protected MinuteIntervalTabsStandard minuteController;
    /**
     * The one-day counterpart of minuteController. It exists only once the one-day title view has
     * been created, and the one-day tab is special only in daily mode.
     */
    protected OneDayTabHelper oneDayController;
    private PopupWindow minutePopup;
    private DrawStyleDialogFragment drawStyleDialog;
    private IndicatorDialogFragment indicatorDialog;
    private MoreToolsDialogFragment moreToolsDialog;
    private TimeRangeDialogFragment timeRangeDialog;
    private TimeIntervalDialogFragmentV2 timeIntervalDialog;
    private SelectDateGoToDialogFragment dateGoToDialog;
    private View currentPopupView;
    private LinearLayout popContainer;
    private TalvidorTextView timeIntervalText;
    private IconFontTextView indicatorTabIcon;
    private LinearLayout indicatorLayout;
    private LinearLayout timeIntervalLayout;
    /**
     * Style table loaded once in initViews. A style code becomes a position in it through
     * findDrawIndex or selectDrawType.
     */
    private UsChartBottomPresenter.ChartStyle[] drawTypes;
    /**
     * Display names for the interval list. Position i here matches intervalValues[i], and setup
     * and setChartData replace both together, so the list popup can map a clicked row straight to
     * a code.
     */
    private ArrayList<String> intervalNames;
    /**
     * Chart codes parallel to intervalNames. It holds either the full list (getAllChartTypes) or
     * the shorter sub list, depending on exchange support and special-chart mode.
     */
    private int[] intervalValues;
    /**
     * Position of the current entry in the time range list, or -1 when a free interval is chosen
     * instead of a range. In daily mode two extra leading entries shift every range by two (see
     * resolveTabIndex and resolveChartType).
     */
    private int tabIndex = -1;
    /**
     * Position of the current interval in intervalNames, or -1. It is sent to the interval dialog
     * as the preselected row.
     */
    private int intervalIndex = -1;
    /**
     * An interval row to show as disabled, or -1 for none. setChartData sets it to 11 outside the
     * regular session.
     */
    private int disableIntervalIndex = -1;
    /**
     * A range row to disable in the time range dialog, or -1. Only setChartData assigns it, based
     * on session and data availability.
     */
    private int disableRangeIndex = -1;
    private ChartLabels.ChartPeriod[] chartTypes;
    private ChartLabels.ChartPeriod[] secondaryChartTypes;
    private AnnounceTypeAdapter intervalAdapter;
    private ChartExtraSettings chartLoader;
    /**
     * Derived from the chart mode in setChartData. While true it forces the shorter interval lists
     * and hides the go-to-date entry and icon.
     */
    private boolean isSpecialChart = false;
    /**
     * True only for non-stock charts whose ticker shows the daily switch in a one-column grid. It
     * adds the one-day special tab and shifts range indices by two.
     */
    private boolean isDailyChart;
    /**
     * True when SecondKSupport accepts the ticker's exchange and the chart is not special. It
     * picks the full interval arrays, the non-offset name conversion and a non-empty seconds list
     * in the interval dialog.
     */
    private boolean isSpecialExchange;
    /**
     * Position in drawTypes of the active style. It is only stored and sent to the more-tools
     * dialog.
     */
    private int styleIndex;
    private boolean isFullScreen;
    private boolean isStockChart = true;
    private TickerData tickerParams;
    /**
     * Last date chosen in the go-to dialog. It is given back to the dialog when the dialog is
     * reopened.
     */
    private Date selectedDate = null;
    /**
     * Null until the first setSettingWeight call, so that first call only records the value and
     * never counts as a change.
     */
    private Boolean lastSettingWeight = null;
    /**
     * Set by setSettingWeight when the weight flag differs from the previous call. It triggers a
     * tab-strip refresh.
     */
    private boolean settingWeightChanged = false;
    private boolean isRegularSession = true;
    /**
     * Requested quick-trade visibility. It can change before the trade layout is attached, and the
     * attach callback then applies the latest value.
     */
    private boolean quickTradeShown = false;
    /**
     * Set only by initTradeLayout. It stays null for tickers without a key, paper tickers, pre-IPO
     * tickers, the JP region, or when no TradeService is registered.
     */
    private TickerTradeApi tradeApi;
    /**
     * Attached asynchronously by the trade API the first time a trade panel is requested, then
     * reused by every later trade call.
     */
    private BaseTickerTradeLayout tradeLayout;
    private TradeInfoClickListener tradeInfoClickListener;
    /**
     * The chart mode and data flag from the last setChartData call. setLayoutMode keeps them so it
     * can replay that call for special charts after a layout change.
     */
    private int chartMode;
    private boolean hasDataFlag;
    /**
     * The one-time go-to guide bubble. It is dismissed when leaving full screen.
     */
    private ClosableBubblePopup guideTip;
    /**
     * Shared by both second-candle dialogs, so at most one of them is showing at a time.
     */
    private Dialog candleDialog;


    /**
     * Click handler for the minute tab's root view. The view tag holds the chart code stored in
     * onCreateTab. The first click applies that code and marks the tab special, and a further
     * click while special opens the interval list popup instead. It does nothing until the
     * tab-create callback has built minuteController.
     */
    private View.OnClickListener intervalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (minuteController == null) return;
            int interval = (int) view.getTag();
            selectChartType(interval);
            updateIntervalSelection(interval, true, false);
            try {
                // Minute codes get their range position from ChartHelper, not resolveTabIndex. A
                // result of -1 shows the generic time-range label.
                tabIndex = ChartHelper.getChartTypeIndex(interval, isDailyChart);
                indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                        ChartLabels.getChartLabel(interval));
                // The try covers the label and list lookups. If the presenter's position is
                // outside intervalNames, the error is printed and the special-flag step below
                // still runs.
                timeIntervalText.setText(intervalNames.get(
                        presenter.getChartType(interval, chartCode, isSpecialExchange)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (minuteController.isSpecialType()) {
                showIntervalPopup(true);
            } else {
                minuteController.setSpecialFlag(true);
            }
        }
    };
    private PopupWindow oneDayPopup;
    /**
     * Click handler for the one-day tab, which acts only in daily mode. The popup is built once
     * from the controller and reused, with its width refreshed to the larger of 80dp and the tab's
     * width. The first click marks the tab special and applies the tag's code only when
     * PeriodTypeUtils.isTypeOne accepts it. Later clicks reopen the popup.
     */
    private View.OnClickListener oneDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OneDayTabHelper controller = oneDayController;
            if (controller == null) return;
            if (isDailyChart) {
                int width = (int) Math.max(com.talvidor.financechats.util.ChartUtils.dpToPx(80f), controller.rootLayout.getWidth());
                if (oneDayPopup == null) {
                    oneDayPopup = controller.buildPopupWindow(width);
                } else {
                    oneDayPopup.setWidth(width);
                }
                boolean special = controller.isSpecialType();
                if (special) {
                    try {
                        // PopupWindow ignores show calls while it is already showing, so
                        // dismissing first lets a visible popup be anchored again.
                        if (oneDayPopup != null && oneDayPopup.isShowing()) {
                            oneDayPopup.dismiss();
                        }
                        // Shifted 15dp right, and moved up by the dd120 dimension plus the tab's
                        // own height, so the popup opens above the tab rather than below it.
                        oneDayPopup.showAsDropDown(view,
                                ScreenUtils.dpToPx(view.getContext(), 15f),
                                -getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd120) - view.getHeight());
                    } catch (Exception e) {
                        Logger2.error(TAG, e.getMessage());
                    }
                } else {
                    controller.setSpecialFlag(true);
                    int interval = (int) view.getTag();
                    if (PeriodTypeUtils.isTypeOne(interval)) {
                        selectChartType(interval);
                    }
                    try {
                        // One-day codes 103 and 104 map to range rows 0 and 1, and other codes map
                        // to their chartTypes position plus two in daily mode.
                        tabIndex = resolveTabIndex(chartTypes, interval, isDailyChart);
                        indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                                ChartLabels.getChartLabel(interval));
                        timeIntervalText.setText(intervalNames.get(
                                presenter.getChartType(interval, chartCode, isSpecialExchange)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public UsChartDetailBottomView(Context context) {
        super(context);
    }

    public UsChartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsChartDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadClickListener(ChartPaintingController listener) {
        headClickListener = listener;
    }

    public void setOnChartSettingChangedListener(ChartMenuController.ChartMenuListener listener) {
        chartSettingListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Registers this view for ChartStateEvent on EventBus and with ChartEventManager, then resets
     * the interval lists to the full tables. The default style and interval come from a
     * DefaultIntervalProvider obtained through EventDispatcher when one exists. A negative style
     * falls back to the saved default style, and a negative interval makes selectInterval use the
     * saved chart type.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        ChartEventManager.getInstance().register(this);
        // drawTypes is loaded only once, so later calls keep the same style table.
        if (drawTypes == null) {
            drawTypes = UsChartBottomPresenter.getChartStyles();
        }
        intervalValues = UsChartBottomPresenter.getAllChartTypes();
        intervalNames = new ArrayList<>();
        intervalNames.addAll(Arrays.asList(getContext().
                getResources().getStringArray(R.array.timesplite_array)));
        int style = -1, interval = -1;
        ChartMarkerProvider.DefaultIntervalProvider event = EventDispatcher.getListener(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        if (event != null) {
            style = event.getDefaultPeriod();
            interval = event.getMarkerInterval();
        }
        selectChartStyle(style < 0 ? ChartConfigManager.getInstance().getDefaultChartStyle() : style);
        selectInterval(interval);
    }

    /**
     * Converts a chart code to an interval position, using the saved chart type name when the code
     * is negative. For example, -1 reads ChartConfigManager's saved type, while a real code goes
     * through chartCodeToName first. The lookup uses the current exchange flag, so it must run
     * after isSpecialExchange is settled.
     */
    protected void selectInterval(int intervalCode) {
        this.intervalIndex = ChartIntervalUtil.stringToIntervalIndex(intervalCode < 0
                ? ChartConfigManager.getInstance().getSavedChartType()
                : ChartIntervalUtil.chartCodeToName(intervalCode), isSpecialExchange);
        showInterval(intervalIndex);
    }

    /**
     * Shows the interval at index and copies its code into chartType. An index outside the list
     * leaves both the text and chartType unchanged, as does a call made before the views are
     * bound.
     */
    protected void showInterval(int index) {
        if (intervalText == null) return;
        if (index < intervalNames.size() && index >= 0) {
            chartType = intervalValues[index];
            intervalText.setText(intervalNames.get(index));
        }
    }

    @Override
    protected UsChartBottomPresenter createPresenter() {
        return new UsChartBottomPresenter();
    }

    /**
     * Binds both the landscape and the portrait button sets. Portrait icons are kept only as
     * locals because they just need the click listener. The tab strip is set to pad mode with
     * auto-switching off, so every tab change goes through the click listener installed in
     * refreshTabs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        landscapeLayout = findViewById(R.id.layout_land);
        portraitLayout = findViewById(R.id.layout_port);
        indicatorIcon = (IconFontTextView) findViewById(R.id.ivIndicator);
        drawIcon = (IconFontTextView) findViewById(R.id.ivDraw);
        toolsIcon = (IconFontTextView) findViewById(R.id.ivTools);
        arrowIcon = (IconFontTextView) findViewById(R.id.ivArrow);
        intervalIcon = (IconFontTextView) findViewById(R.id.icon_time_interval);
        gotoIcon = (IconFontTextView) findViewById(R.id.ivGoto);
        IconFontTextView indicatorIcon2 = (IconFontTextView) findViewById(R.id.ivIndicatorPort);
        IconFontTextView toolsIcon2 = (IconFontTextView) findViewById(R.id.ivToolsPort);
        IconFontTextView drawIcon2 = (IconFontTextView) findViewById(R.id.ivDrawPort);
        intervalText = (TextView) findViewById(R.id.btn_interval);
        intervalFrame = findViewById(R.id.llInterval);
        tradeButton = findViewById(R.id.btn_trade);
        tradeShawLayout = findViewById(R.id.shawLayout);
        tradeArrow = (AppCompatImageView) findViewById(R.id.trade_down_arrow);
        tradeText = (TextView) findViewById(R.id.txt_trade);
        indicatorText = (TalvidorTextView) findViewById(R.id.btn_indicator);
        timeIntervalText = (TalvidorTextView) findViewById(R.id.btn_time_interval);
        indicatorTabIcon = (IconFontTextView) findViewById(R.id.icon_indicator);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        timeIntervalLayout = (LinearLayout) findViewById(R.id.ll_time_interval);
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        // The second argument is a boolean flag of ChartTabLayout whose meaning is not shown here.
        tabIndicator = new ChartTabLayout(magicIndicator, false);
        tabIndicator.withAutoSwitch(false);
        tabIndicator.setFitToContent(false);
        tabIndicator.setPadMode(true);
        setStyleIndex(styleIndex);
        showInterval(intervalIndex);
        tradeButton.setOnClickListener(this);
        indicatorIcon.setOnClickListener(this);
        drawIcon.setOnClickListener(this);
        toolsIcon.setOnClickListener(this);
        indicatorIcon2.setOnClickListener(this);
        drawIcon2.setOnClickListener(this);
        gotoIcon.setOnClickListener(this);
        toolsIcon2.setOnClickListener(this);
        intervalFrame.setOnClickListener(this);
        indicatorLayout.setOnClickListener(this);
        timeIntervalLayout.setOnClickListener(this);
    }

    /**
     * Stores the ticker and applies ticker rules only when a ticker key is present. The go-to icon
     * shows only for non-special, non-option, non-crypto tickers. When the exchange lacks
     * second-level support, the interval arrays switch to the sub lists, and any adapter built
     * earlier is refreshed so its rows match the new values. The trade setup runs either way and
     * returns early on its own when there is no ticker.
     */
    public void setup(TickerData tickerParams) {
        this.tickerParams = tickerParams;
        if (tickerParams != null && tickerParams.tickerKey != null) {
            this.ticker = tickerParams.tickerKey;
            presenter.setSettings(ticker);
            this.gotoIcon.setVisibility(!isSpecialChart && ticker != null && !ticker.isOption() && !ticker.isCrypto() ? View.VISIBLE : View.GONE);
            isSpecialExchange = ticker != null && SecondKSupport.isSecondKSupported(ticker.getExchangeCode()) && !this.isSpecialChart;
            // A supporting exchange clears any disabled interval row, and otherwise the previous
            // value is kept.
            disableIntervalIndex = isSpecialExchange ? -1 : disableIntervalIndex;
            if (!isSpecialExchange) {
                intervalValues = UsChartBottomPresenter.getSubChartTypes();
                intervalNames.clear();
                intervalNames.addAll(Arrays.asList(getContext().
                        getResources().getStringArray(R.array.timesplite_array_multi)));
                if (intervalAdapter != null) {
                    intervalAdapter.setItems(intervalNames);
                    intervalAdapter.notifyDataSetChanged();
                }
            }
        }
        //-----初始化交易-----------//
        initTradeLayout();
    }

    public void setChartControlInterFace(ChartEventListener control) {
        chartControl = control;
    }

    /**
     * Stock charts are never in daily mode. For other charts the ticker must already be set by
     * setup, because its daily-switch flag is read here. A missing settings service counts as a
     * one-column grid. The indicator icon and the interval button are hidden for non-stock charts,
     * and the tab strip is then rebuilt for the new chart type.
     */
    public void setChartModel(boolean stockChart) {
        this.isStockChart = stockChart;
        isDailyChart = stockChart ? false :
                (ticker.isShowDailyChartSwitch() && (userService == null || userService.getGridColumns() == 1));
        indicatorIcon.setVisibility(isStockChart ? View.VISIBLE : View.GONE);
        intervalFrame.setVisibility(!isStockChart ? View.GONE : View.VISIBLE);
        refreshTabs();
    }

    /**
     * 刷新上面的标签布局
     */
    public void refreshTabs() {
        clearPopups();
        chartTypes = ChartHelper.getMainChartTypes(isStockChart);
        secondaryChartTypes = ChartHelper.getMinuteChartTypes(true);
        int minuteIndex = -1, oneDayIndex = -1;
        int typeSize = chartTypes.length;
        String[] titles = new String[typeSize];
        for (int i = 0; i < typeSize; i++) {
            int res = chartTypes[i].resId;
            titles[i] = getContext().getString(res);
            if (res == MiniBaseChartLayout.ChartType.Minute.resId) {
                minuteIndex = i;
            } else if (res == MiniBaseChartLayout.ChartType.OneDay.resId) {
                oneDayIndex = i;
            }
        }
        if (!isDailyChart) {
            oneDayIndex = -1;
        }
        tabIndicator.withAdjustMode(true);
        final int mMinuteIndex = minuteIndex;
        final int mOneDayIndex = oneDayIndex;
        // Each tab view is tagged with its chart code, which every click path later reads. Only
        // the minute tab and the one-day tab get a controller attached.
        tabIndicator.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View tabView, int index) {
                tabView.setTag(chartTypes[index].chartType);
                if (index == mMinuteIndex) {
                    // The minute tab's start code comes from the setting written by
                    // onMinuteIntervalSelected, and defaults to 311 when unset. A code in the 600
                    // group falls back to 311 when the user is logged out or the exchange lacks
                    // second-level support.
                    int minuteConfig = AppSettings.getInstance().getInt("full_minute_k_config", 311);
                    boolean hasTicker = tickerParams != null && tickerParams.tickerKey != null;
                    if ((!AccountUtils.checkLoggedIn(false) && hasTicker && PeriodTypeUtils.isGroup600(minuteConfig))
                            || (hasTicker && PeriodTypeUtils.isGroup600(minuteConfig)
                            && !SecondKSupport.isSecondKSupported(ticker.getExchangeCode()))) {
                        minuteConfig = 311;
                    }
                    showMinutePopup(tabView, minuteConfig);
                } else if (index == mOneDayIndex) {
                    if (tabView instanceof MoreOneDayTitleView) {
                        showOneDayPopup((MoreOneDayTitleView) tabView);
                    }
                }
            }
        });
        // Routes tab clicks by view. A click on the minute root goes to intervalClickListener and
        // clears the one-day special flag. A click on the one-day root does the opposite. Any
        // other tab is a plain range selection.
        tabIndicator.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chartType = (int) v.getTag();
                setIntervalSelected(false);
                if (minuteController != null && minuteController.rootLayout == v) {
                    intervalClickListener.onClick(v);
                    if (oneDayController != null) {
                        oneDayController.setSpecialFlag(false);
                    }
                } else if (oneDayController != null && oneDayController.rootLayout == v) {
                    oneDayClickListener.onClick(v);
                    if (minuteController != null) {
                        minuteController.setSpecialFlag(false);
                    }
                } else {
                    //选择其他Tab
                    onTabSelected(chartType);
                }
            }
        });
        tabIndicator.setTextSizeRes(com.talvidor.resource.R.dimen.dd14);
        tabIndicator.setWideSpacing(isFullScreen);
        tabIndicator.setTitlesWithSpecials(titles, minuteIndex, oneDayIndex);
        // typeTime: 副周期
        int interval = ChartIntervalUtil.stringToChartCode(
                ChartConfigManager.getInstance().getSavedChartType());
        // chartType: 主周期
        int shareType = ChartConfigManager.getInstance().getMainChartType();
        // Outside daily mode a minute-special main type cannot be shown as a tab, so it is
        // replaced with 101.
        boolean minuteSpecial = PeriodTypeUtils.isMinuteSpecial(shareType);
        int mainType = 101;
        if (minuteSpecial && !isDailyChart) {
            shareType = 101;
        }
        // mainType stays 101 only when both saved values are -1. If an interval is saved but no
        // main type is, mainType becomes -1, and applyChartType then takes its secondary-interval
        // branch.
        if (interval != -1 || shareType != -1) {
            mainType = shareType;
        }
        ChartMarkerProvider.DefaultIntervalProvider marker = EventDispatcher.getListener(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        if (marker != null) {
            int markerChartCode = marker.getCalculateInterval();
            int markerInterval = marker.getMarkerInterval();
            if (markerChartCode > 0) {
                mainType = markerChartCode;
            }
            if (markerInterval > 0) {
                interval = markerInterval;
            }
            // Only inside the provider branch does a 600-group interval fall back to 311 for
            // exchanges without second-level support.
            if (ticker != null &&
                    !SecondKSupport.isSecondKSupported(ticker.getExchangeCode()) && PeriodTypeUtils.isGroup600(interval)) {
                interval = 311;
            }
        }
        if (PeriodTypeUtils.isGroup600(interval)) {
            TalvidorReportManager.reportPageWithExtra("Stock_chart_K_big", "", (ReportParams) null);
        }
        applyChart(mainType, interval, true);
    }

    /**
     * Handles a plain tab click. The minute and one-day special flags are cleared so their next
     * click selects instead of opening a popup. The interval button loses its highlight and the
     * range index is recomputed. The chart is told without refresh, and then the interval list,
     * labels and pop container are updated. For non-stock charts, codes that are neither
     * minute-special nor basic periods go to onIndexToggled rather than onChartTypeToggled.
     */
    protected void onTabSelected(int chartType) {
        setCurrentTabByType(chartType);
        if (minuteController != null) {
            minuteController.setSpecialFlag(false);
        }
        if (oneDayController != null) {
            oneDayController.setSpecialFlag(false);
        }
        setIntervalSelected(false);
        tabIndex = resolveTabIndex(chartTypes, chartType, isDailyChart);
        selectChartType(chartType);
        updateIntervalSelection(chartType, true, isStockChart ||
                PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType));
        try {
            indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                    ChartLabels.getChartLabel(chartType));
            timeIntervalText.setText(intervalNames.get(presenter.getChartType(chartType, chartCode, isSpecialExchange)));
            // This dereferences popContainer, so setPopLayout must have been called. Any error
            // here is printed, and the labels set just above are kept.
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stock charts apply both codes directly. Other charts treat typeTime as the tab to select,
     * and chartType is ignored.
     */
    public void updateChart(int chartType, int typeTime, boolean refresh) {
        if (isStockChart) {
            applyChart(chartType, typeTime, refresh);
        } else {
            onTabSelected(typeTime);
        }
    }

    /**
     * selectInterval runs first, so intervalIndex reflects typeTime before the tab and labels are
     * set. The chartType field keeps the code from showInterval, because applyChartType only
     * changes its parameter. With refresh false the chart is not told.
     */
    protected void applyChart(int chartType, int typeTime, boolean refresh) {
        selectInterval(typeTime);
        applyChartType(chartType, typeTime);
        if (refresh) {
            notifyChartControl(chartType, typeTime);
        }
    }

    /**
     * An unknown style code resolves to position 0 through findDrawIndex.
     */
    public void selectChartStyle(int style) {
        setStyleIndex(styleIndex = findDrawIndex(style, drawTypes));
    }

    private void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    /**
     * Positions the tab strip and labels without notifying the chart. A main type other than -1
     * selects a range: stock charts use it directly, while other charts prefer a minute-special or
     * basic code, then typeTime, then the default 101. A main type of -1 means only an interval
     * was chosen. That case saves typeTime, highlights the interval button, and shows the generic
     * time-range label.
     */
    private void applyChartType(int chartType, int typeTime) {
        if (chartType != -1) {
            setIntervalSelected(false);
            if (isStockChart) {
                tabIndex = resolveTabIndex(chartTypes, chartType, isDailyChart);
                setCurrentTabByType(chartType);
            } else {
                if (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType)) {
                    setCurrentTabByType(chartType);
                } else if (typeTime != -1) {
                    setCurrentTabByType(typeTime);
                } else {
                    setCurrentTabByType(101);
                    chartType = 101;
                }
                tabIndex = resolveTabIndex(chartTypes, chartType, isDailyChart);
            }
            ChartUtils.saveShareTimeRange(chartType);
            indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                    ChartLabels.getChartLabel(chartType));
            timeIntervalText.setText(intervalNames.get(presenter.getChartType(chartType, chartCode, isSpecialExchange)));
        } else {
            // 次级
            ChartUtils.saveShareTimeRange(typeTime);
            setIntervalSelected(true);
            if (isStockChart) {
                tabIndex = -1;
                // -2 clears the strip's visible selection, because a free interval matches no
                // range tab.
                tabIndicator.selectTab(-2);
                indicatorText.setText(R.string.Android_chart_time_range);
                timeIntervalText.setText(intervalNames.get(presenter.getChartType(typeTime, chartCode, isSpecialExchange)));
            } else {
                // Intraday codes take their index from ChartHelper, and other codes use
                // resolveTabIndex with the daily offset.
                if (PeriodTypeUtils.isIntradayPeriod(typeTime)) {
                    tabIndex = ChartHelper.getChartTypeIndex(typeTime, isDailyChart);
                } else {
                    tabIndex = resolveTabIndex(chartTypes, typeTime, isDailyChart);
                }
                indicatorText.setText(R.string.Android_chart_time_range);
                timeIntervalText.setText(intervalNames.get(presenter.getChartType(typeTime, chartCode, isSpecialExchange)));
                setCurrentTabByType(typeTime);
            }
        }
    }

    /**
     * Uses the same priority as applyChartType and always passes refresh true. For example, a
     * stock chart with chartType -1 and typeTime 311 calls onIndexToggled(311, true). A stock
     * chart with both set to -1 falls back to onChartTypeToggled(101, true).
     */
    private void notifyChartControl(int chartType, int typeTime) {
        if (!isStockChart) {
            if (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType)) {
                chartControl.onChartTypeToggled(chartType, true);
            } else if (typeTime != -1) {
                chartControl.onChartTypeToggled(typeTime, true);
            } else {
                chartControl.onChartTypeToggled(chartType, true);
            }
        } else {
            if (chartType != -1) {
                chartControl.onChartTypeToggled(chartType, true);
            } else if (typeTime != -1) {
                chartControl.onIndexToggled(typeTime, true);
            } else {
                chartControl.onChartTypeToggled(101, true);
            }
        }
    }

    /**
     * Records the code, saves it as the share time range, and notifies the chart without refresh.
     * Stock charts always use onChartTypeToggled. Other charts use onIndexToggled unless the code
     * is minute-special or a basic period.
     */
    private void selectChartType(int chartType) {
        this.chartType = chartType;
        boolean stockChart = isStockChart;
        ChartUtils.saveShareTimeRange(chartType);
        if (stockChart) {
            chartControl.onChartTypeToggled(chartType, false);
        } else {
            if (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType)) {
                chartControl.onChartTypeToggled(chartType, false);
            } else {
                chartControl.onIndexToggled(chartType, false);
            }
        }
    }

    /**
     * Converts a share type to a list position through the presenter and moves the adapter's
     * selection and disabled row to it. A position of -1 still updates intervalIndex but not the
     * button text, because the text is set only for in-range positions.
     */
    private void updateIntervalSelection(int shareType, boolean refresh, boolean isIntraDay) {
        int index = presenter.getChartType(shareType, chartCode, isSpecialExchange);
        if (intervalNames == null || intervalNames.size() < index) return;
        intervalIndex = index;
        if (intervalAdapter != null) {
            intervalAdapter.setSelection(index, disableIntervalIndex);
        }
        if (intervalIndex < intervalNames.size() && intervalIndex >= 0) {
            intervalText.setText(intervalNames.get(intervalIndex));
        }
    }

    /**
     * Builds the time range rows from period labels. An extra designated-range row is appended
     * under the same ticker rule as the go-to icon, and showTimeRangeDialog treats that last row
     * as the go-to-date entry. With appendPre, PRE and AFTER are inserted at rows 0 and 1. That
     * shifts every range by two, which matches the daily offset in resolveTabIndex and
     * resolveChartType.
     */
    private ArrayList<String> buildIntervalNames(ChartLabels.ChartPeriod[] timeArray, boolean appendPre) {
        ArrayList<String> list = new ArrayList<>();
        Context context = getContext();
        for (ChartLabels.ChartPeriod time : timeArray) {
            list.add(context.getResources().getString(time.resId));
        }
        if (!isSpecialChart && ticker != null && !ticker.isOption() && !ticker.isCrypto()) {
            list.add(this.context.getString(R.string.Chart_Designated_Range_1002));
        }
        if (appendPre) {
            list.add(0, context.getResources().getString(ChartLabels.ChartPeriod.PRE.resId));
            list.add(1, context.getResources().getString(ChartLabels.ChartPeriod.AFTER.resId));
        }
        return list;
    }

    /**
     * Converts periods to their label strings with no extra rows, for the grouped lists of the
     * interval dialog.
     */
    private ArrayList<String> toStringList(ChartLabels.ChartPeriod[] timeArray) {
        ArrayList<String> list = new ArrayList<>();
        Context context = getContext();
        for (ChartLabels.ChartPeriod time : timeArray) {
            list.add(context.getResources().getString(time.resId));
        }
        return list;
    }

    /**
     * 设置是否加权大小
     */
    private void setSettingWeight(boolean mIsWeight) {
        settingWeightChanged = false;
        if (lastSettingWeight != null && lastSettingWeight != mIsWeight) {
            settingWeightChanged = true;
        }
        lastSettingWeight = mIsWeight;
        if (mIsWeight) {
            indicatorIcon.setVisibility(View.GONE);
            drawIcon.setVisibility(View.GONE);
            gotoIcon.setVisibility(View.GONE);
            toolsIcon.setVisibility(View.GONE);
            this.tabIndicator.setTextSizeRes(com.talvidor.resource.R.dimen.td06);
        } else {
            indicatorIcon.setVisibility(isStockChart ? View.VISIBLE : View.GONE);
            drawIcon.setVisibility(View.VISIBLE);
            toolsIcon.setVisibility(View.VISIBLE);
            gotoIcon.setVisibility(View.VISIBLE);
            // The go-to icon follows the same ticker rule used in setup.
            gotoIcon.setVisibility(!isSpecialChart &&
                    ticker != null && !ticker.isOption() && !ticker.isCrypto() ?
                    View.VISIBLE : View.GONE);
            this.tabIndicator.setTextSizeRes(com.talvidor.resource.R.dimen.td04);
        }
        if (settingWeightChanged) {
            tabIndicator.notifyDataChanged();
            tabIndicator.selectTab(tabIndicator.getCurrentIndex());
        }
        // getLayoutParams must be non-null here, so this runs only after the view has been added
        // to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        LayoutParams tradeParams = (LayoutParams) tradeShawLayout.getLayoutParams();
        if (isFullScreen || OrientationKt.isAppReady()) {
            portraitLayout.setVisibility(GONE);
            landscapeLayout.setVisibility(VISIBLE);
            tradeParams.width = DensityUtils.dpToPx(getContext(), 99f);
            tradeParams.height = DensityUtils.dpToPx(getContext(), 38f);
            tradeParams.leftMargin = DensityUtils.dpToPx(getContext(), 5f);
            params.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44);
        } else {
            portraitLayout.setVisibility(VISIBLE);
            landscapeLayout.setVisibility(GONE);
            tradeParams.width = DensityUtils.dpToPx(getContext(), 99f);
            tradeParams.height = DensityUtils.dpToPx(getContext(), 42f);
            tradeParams.leftMargin = DensityUtils.dpToPx(getContext(), 5f);
            params.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd52);
        }
        tradeShawLayout.setLayoutParams(tradeParams);
        setLayoutParams(params);
    }

    /**
     * 设置是否显示全屏模式，横屏
     */
    public void setFullScreenMode(boolean isFullScreen, boolean isWeight) {
        this.isFullScreen = isFullScreen;
        if (!isFullScreen) {
            dismissGotoGuide();
        }
        setSettingWeight(isWeight);
    }

    /**
     * In landscape or app-ready mode the go-to guide is posted, so the anchor has a window
     * position when the guide is placed. Dialogs opened for the previous layout are dismissed.
     * Special charts replay setChartData with the cached values 60ms later. In portrait both
     * bottom layouts get a fixed 62dp width and no weight. They share one LayoutParams instance,
     * so a later change to it affects both.
     */
    public void setLayoutMode(boolean isFullScreen, boolean isWeight) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen || OrientationKt.isAppReady()) {
            if (gotoIcon != null) {
                gotoIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        showGotoGuide(gotoIcon);
                    }
                });
            }
        } else {
            dismissGotoGuide();
        }
        setSettingWeight(isWeight);
        dismissDialogs();
        if (isSpecialChart) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setChartData(isRegularSession, chartMode, hasDataFlag);
                }
            }, 60L);
        }
        if (!isFullScreen && timeIntervalLayout != null && indicatorLayout != null) {
            LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
            params.weight = 0;
            params.width = DisplayKt.dpToPx(62);
            indicatorLayout.setPadding(0, 0, 0, 0);
            indicatorLayout.setLayoutParams(params);
            timeIntervalLayout.setPadding(0, 0, 0, 0);
            timeIntervalLayout.setLayoutParams(params);
        }
    }


    /**
     * Closes the detail dialogs owned by ChartDialogHelper and every dialog fragment this view
     * opened. The fields keep their references after dismissal, and each show method creates a new
     * fragment anyway.
     */
    private void dismissDialogs() {
        ChartDialogHelper.dismissDetailDialogs();
        if (drawStyleDialog != null) {
            drawStyleDialog.dismiss();
        }
        if (indicatorDialog != null) {
            indicatorDialog.dismiss();
        }
        if (moreToolsDialog != null) {
            moreToolsDialog.dismiss();
        }
        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
        }
        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }
        if (dateGoToDialog != null) {
            dateGoToDialog.dismiss();
        }
    }

    /**
     * Landscape icons switch header panels through setVisibleFlags, each with its own flag
     * combination. Portrait icons open dialog fragments instead. Drawing is refused with the
     * unavailable dialog while the current code is in the 600 group. The interval button opens the
     * list popup without minute mapping, so a row maps through selectIntervalIndex.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_trade) {
            toggleQuickTrade();
        } else if (id == R.id.ivDraw) {
            if (PeriodTypeUtils.isGroup600(chartType)) {
                showSecondCandleUnavailableDialog();
                return;
            }
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, false, true, false);
            }
        } else if (id == R.id.ivIndicator) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, true, false, false);
            }
        } else if (id == R.id.ivTools) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, false, false, false);
            }
        } else if (id == R.id.llInterval) {
            showIntervalPopup(false);
        } else if (id == R.id.ll_indicator) {
            showTimeRangeDialog();
        } else if (id == R.id.ivIndicatorPort) {
            showIndicatorDialog();
        } else if (id == R.id.ivDrawPort) {
            showDrawStyleDialog();
        } else if (id == R.id.ivToolsPort) {
            showMoreToolsDialog();
        } else if (id == R.id.ivGoto) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, false, false, true);
            }
        } else if (id == R.id.ll_time_interval) {
            showTimeIntervalDialog();
        }
    }

    /**
     * Called through EventBus when a ChartStateEvent is posted. Full screen opens the indicator
     * panel in the header, and other layouts open the indicator dialog.
     */
    @Subscribe
    public void onEvent(ChartStateEvent event) {
        if (isFullScreen) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, true, false, false);
            }
        } else {
            showIndicatorDialog();
        }
    }

    /**
     * Closes other dialogs, then opens the tools sheet with the current style position, chart code
     * and ticker. Layer and style callbacks reset KLineCache first, so the chart reloads with the
     * new settings. A style whose draw type is 507 is refused on a 600-group chart and shows the
     * second-candle dialog instead. Showing requires the context to be a FragmentActivity, and a
     * failure is printed.
     */
    private void showMoreToolsDialog() {
        dismissDialogs();
        moreToolsDialog = new MoreToolsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chartStyleIndex", styleIndex);
        bundle.putInt("chartType", chartType);
        bundle.putSerializable("tickerKey", ticker);
        moreToolsDialog.setArguments(bundle);
        moreToolsDialog.setLayerChangedListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean mIsChecked) {
                KLineCache.getInstance().reset();
                if (chartSettingListener != null) {
                    chartSettingListener.onChartSettingChanged(mIsChecked);
                }
                return null;
            }
        });
        moreToolsDialog.setStyleSelectedListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                KLineCache.getInstance().reset();
                // Guards the index into drawTypes before the draw type is read.
                if (drawTypes == null ||
                        drawTypes.length < index) {
                    return null;
                }
                if (PeriodTypeUtils.isGroup600(chartControl.getChartType()) &&
                        drawTypes[index].chart_draw_Type == 507) {
                    showSecondCandleDialog();
                    return null;
                }
                selectDrawType(drawTypes[index].chart_draw_Type);
                return null;
            }
        });
        moreToolsDialog.setMoreToolListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer type) {
                if (type != null) {
                    handleMoreMenuAction(type.intValue());
                }
                return null;
            }
        });
        try {
            moreToolsDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while either candle dialog is showing. The dialog cannot be cancelled, and its
     * confirm and cancel callbacks do nothing.
     */
    public void showSecondCandleDialog() {
        if (candleDialog != null && candleDialog.isShowing()) return;
        candleDialog = DialogHelper.showDialogWithResult(getContext(), null,
                getContext().getString(R.string.Chart_Second_Candle_1023),
                getContext().getString(R.string.Chart_Second_Candle_1006), null, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        candleDialog.setCancelable(false);
        candleDialog.show();
    }

    /**
     * Refuses draw type 507 on a 600-group chart. An unknown type selects style position 0, but
     * the raw type is still passed to onIndexChanged.
     */
    public void selectDrawType(int type) {
        if (PeriodTypeUtils.isGroup600(chartControl.getChartType()) && type == 507) {
            showSecondCandleDialog();
            return;
        }
        int index = 0;
        for (int i = 0; i < drawTypes.length; i++) {
            if (drawTypes[i].chart_draw_Type == type) {
                index = i;
                break;
            }
        }
        setStyleIndex(index);
        chartControl.onIndexChanged(type);
    }

    /**
     * Sends the crypto flag and chart code so the dialog can list the matching indicators. Its
     * click result comes from handleIndicatorSelected, and the dialog receives that boolean.
     */
    private void showIndicatorDialog() {
        try {
            dismissDialogs();
            indicatorDialog = new IndicatorDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCrypto", ticker != null && ticker.isCrypto());
            bundle.putInt("chartType", chartType);
            indicatorDialog.setArguments(bundle);
            indicatorDialog.setClickListener(new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer type) {
                    return handleIndicatorSelected(type);
                }
            });
            indicatorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles a main or sub indicator through chartSettingListener. The last argument is true when
     * the indicator is not yet in the current list, meaning it should be added. For example, a
     * main type missing from getMainIndicators is sent with true. If the toggle fails, a 600-group
     * chart shows the unavailable dialog for main indicators, and other cases show a toast. A type
     * that is neither main nor sub returns false without a message.
     */
    private boolean handleIndicatorSelected(int subType) {
        if (chartSettingListener == null) return false;
        boolean result = false;
        if (ChartConfigManager.isMainIndicator(subType)) {
            // Main indicators enable the settings cache first when the settings service is not
            // editable.
            if (!userService.isEditable()) {
                userService.setCacheEnabled(true);
            }
            result = chartSettingListener.onIndicatorToggled(subType, true,
                    !ChartConfigManager.getInstance().getMainIndicators(
                            ticker != null && ticker.isCrypto(), chartType).contains(subType));
            if (!result) {
                if (PeriodTypeUtils.isGroup600(chartControl.getChartType())) {
                    showSecondCandleUnavailableDialog();
                } else {
                    ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_311_1021));
                }
            }
        } else if (ChartConfigManager.isSubIndicator(subType)) {
            result = chartSettingListener.onIndicatorToggled(subType, false,
                    !ChartConfigManager.getInstance().
                            getSubIndicators(ticker != null && ticker.isCrypto()).contains(subType));
            if (!result) {
                ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_311_1031));
            }
        }
        return result;
    }

    /**
     * Opens the drawing dialog with no preselected color, plus the login state. Color -1 means
     * clear: the style dialog closes and a confirmation appears, and confirming clears the
     * drawings and shows a toast. Any other color is refused on a 600-group chart and otherwise
     * becomes the paint color.
     */
    private void showDrawStyleDialog() {
        try {
            dismissDialogs();
            drawStyleDialog = new DrawStyleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selectType", -1);
            bundle.putBoolean("isLogin", AccountUtils.isLoggedIn());
            drawStyleDialog.setArguments(bundle);
            drawStyleDialog.setSelectListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer color) {
                    if (color == -1) {  // clear
                        drawStyleDialog.dismiss();
                        DialogHelper.showDialogWithResult(getContext(), null,
                                getContext().getString(R.string.Chart_Draw_Linex_1007),
                                getContext().getString(R.string.Chart_Draw_Linex_1008),
                                getContext().getString(R.string.Chart_Draw_Linex_1009),
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (headClickListener != null) {
                                            headClickListener.clearPainting();
                                            ToastHelper.showToast(getContext().getString(R.string.Chart_Draw_Linex_1010));
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                    } else {
                        if (PeriodTypeUtils.isGroup600(chartType)) {
                            showSecondCandleUnavailableDialog();
                            return null;
                        }
                        if (headClickListener != null && color != null) {
                            headClickListener.setPaintColor(color);
                        }
                    }
                    return null;
                }
            });
            drawStyleDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and behaviour as showSecondCandleDialog with a different title string, sharing
     * candleDialog so the two never stack.
     */
    public void showSecondCandleUnavailableDialog() {
        if (candleDialog != null && candleDialog.isShowing()) return;
        candleDialog = DialogHelper.showDialogWithResult(getContext(), null,
                getContext().getString(R.string.Chart_Second_Candle_1007),
                getContext().getString(R.string.Chart_Second_Candle_1006), null, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        candleDialog.setCancelable(false);
        candleDialog.show();
    }

    /**
     * Opens the grouped interval dialog with the second, minute, hour and day lists. The seconds
     * list is empty unless the exchange supports second-level candles. The current interval and
     * its disabled row are preselected. A pick resets KLineCache and requires login for 600-group
     * codes. Otherwise it is applied through selectIntervalIndex.
     */
    private void showTimeIntervalDialog() {
        ChartLabels.ChartPeriod[] secondTypes = ChartHelper.getSecondChartTypes();
        ChartLabels.ChartPeriod[] minuteTypes = ChartHelper.getMinuteIntervals();
        ChartLabels.ChartPeriod[] hourTypes = ChartHelper.getHourIntervals();
        ChartLabels.ChartPeriod[] dayTypes = ChartHelper.getDayIntervals();
        dismissDialogs();
        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }
        timeIntervalDialog = new TimeIntervalDialogFragmentV2();
        Bundle bundle = new Bundle();
        ArrayList<String> secondList = isSpecialExchange ? toStringList(secondTypes) : new ArrayList<>();
        bundle.putStringArrayList("secondList", secondList);
        bundle.putStringArrayList("minList", toStringList(minuteTypes));
        bundle.putStringArrayList("hourList", toStringList(hourTypes));
        bundle.putStringArrayList("dayList", toStringList(dayTypes));
        bundle.putInt("index", intervalIndex);
        bundle.putInt("disableIndex", disableIntervalIndex);
        timeIntervalDialog.setArguments(bundle);
        timeIntervalDialog.setSelectListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer index, Boolean enable) {
                KLineCache.getInstance().reset();
                boolean isDis = PeriodTypeUtils.isGroup600(ChartIntervalUtil.stringToChartCode(
                        ChartIntervalUtil.intervalIndexToName(index)));
                if (isDis && !AccountUtils.checkLoggedIn(true)) {
                    return null;
                }
                selectIntervalIndex(index);
                return null;
            }
        });
        try {
            timeIntervalDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-stock charts list the exchange-specific range types, and stock charts list the main tab
     * types. Daily mode prepends the two extra rows. The last row opens the go-to-date dialog when
     * the ticker qualifies for it. Other rows go to setTimeRange with the same array, so the index
     * is read against the rows that were shown.
     */
    private void showTimeRangeDialog() {
        boolean notStock = !isStockChart;
        ChartLabels.ChartPeriod[] rangeTypes = notStock ? ChartHelper.getRangeTypes(ticker != null && ticker.isCNExchange()) : chartTypes;
        ArrayList<String> rangeList = buildIntervalNames(rangeTypes, isDailyChart);
        dismissDialogs();
        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
        }
        timeRangeDialog = new TimeRangeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dateRangeList", rangeList);
        // tabIndex already includes the daily offset, so it lines up with the list returned by
        // buildIntervalNames.
        bundle.putInt("dateRangeIndex", tabIndex);
        bundle.putInt("disableRangeIndex", disableRangeIndex);
        timeRangeDialog.setArguments(bundle);
        ChartLabels.ChartPeriod[] finalTimeArray = rangeTypes;
        timeRangeDialog.setRangeSelectedListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer index, Boolean disabled) {
                KLineCache.getInstance().reset();
                if (index == rangeList.size() - 1 && !isSpecialChart
                        && ticker != null && !ticker.isOption() && !ticker.isCrypto()) {
                    showDateGoToDialog();
                } else {
                    setTimeRange(index, finalTimeArray, notStock);
                }
                return null;
            }
        });
        try {
            timeRangeDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing go-to fragment and gives it the last chosen date. Only the first call
     * creates the fragment, whose callback resets KLineCache, stores the date and sends it to the
     * chart.
     */
    private void showDateGoToDialog() {
        dismissDialogs();
        if (dateGoToDialog != null) {
            dateGoToDialog.dismiss();
            dateGoToDialog.setSelectedDate(selectedDate);
            try {
                dateGoToDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dateGoToDialog = new SelectDateGoToDialogFragment(new Function1<Date, Unit>() {
                @Override
                public Unit invoke(Date date) {
                    KLineCache.getInstance().reset();
                    selectedDate = date;
                    if (chartControl != null) {
                        chartControl.onDateSelected(date);
                    }
                    return null;
                }
            });
            try {
                dateGoToDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new list and adapter are built on each open. The result is shown in the pop container at
     * 155dp wide with the slide-in animation.
     */
    private void showIntervalPopup(boolean isMinute) {
        View view = createIntervalPopupView(isMinute);
        this.currentPopupView = view;
        if (view != null) {
            showPopView(view, DensityUtils.dpToPx(getContext(), 155f), true);
        }
    }

    /**
     * Applies a range row. resolveChartType turns the row into a code using the same daily offset
     * as the dialog, and then the chart, interval list and labels follow. Outside daily mode,
     * non-stock rows from 7 up select strip position 7, where minute intervals live, and pass the
     * code to the minute controller. In daily mode codes 101, 103 and 104 select strip position 0
     * through the one-day controller. Other rows select position tabIndex - 2, so row 4 selects
     * tab 2.
     */
    private void setTimeRange(int tabIndex, final ChartLabels.ChartPeriod[] timeArray, final boolean notStock) {
        this.tabIndex = tabIndex;
        final int finalType = resolveChartType(timeArray, tabIndex, isDailyChart);
        selectChartType(finalType);
        updateIntervalSelection(finalType, true, true);
        indicatorText.setText(this.tabIndex == -1 ?
                context.getString(R.string.Android_chart_time_range) :
                ChartLabels.getChartLabel(finalType));
        timeIntervalText.setText(intervalNames.get(
                presenter.getChartType(finalType, chartCode, isSpecialExchange)));
        try {
            setIntervalSelected(false);
            if (tabIndicator != null) {
                if (!isDailyChart) {
                    if (notStock && tabIndex >= 7) {
                        tabIndicator.selectTab(7);
                        if (minuteController != null) {
                            minuteController.selectTab(finalType);
                        }
                    } else {
                        tabIndicator.selectTab(tabIndex);
                    }
                } else {
                    if (finalType == 101 || finalType == 103 || finalType == 104) {
                        tabIndicator.selectTab(0);
                        if (oneDayController != null) {
                            oneDayController.selectTab(finalType);
                        }
                    } else {
                        if (notStock && tabIndex >= 9) {
                            tabIndicator.selectTab(7);
                            if (minuteController != null) {
                                minuteController.selectTab(finalType);
                            }
                        } else {
                            tabIndicator.selectTab(tabIndex - 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects a code and clears tabIndex, because a jump to a date matches no range row. With a
     * date, only the field is set and the chart is not notified or saved here. Without one,
     * selectChartType notifies and saves as usual. The minute controller's special flag is cleared
     * and its tab type set, so the minute tab shows the code.
     */
    public void setChartTypeWithDate(int chartType, Date date) {
        setCurrentTabByType(chartType);
        if (minuteController != null) {
            minuteController.setSpecialFlag(false);
            minuteController.applyTabType(chartType);
        }
        if (oneDayController != null) {
            oneDayController.setSpecialFlag(false);
        }
        tabIndex = -1;
        if (date == null) {
            selectChartType(chartType);
        } else {
            this.chartType = chartType;
        }
        updateIntervalSelection(chartType, true, isStockChart ||
                PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType));
        try {
            indicatorText.setText(context.getString(R.string.Android_chart_time_range));
            timeIntervalText.setText(intervalNames.get(presenter.getChartType(chartType, chartCode, isSpecialExchange)));
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the current chartType as a free interval. If its row is below the adapter's first
     * enabled row, only the popup closes and the earlier interval state is kept. Otherwise the
     * index, button text, adapter, labels and highlight are updated, and tabIndex becomes -1.
     */
    public void selectCurrentInterval() {
        if (indicatorText != null && timeIntervalText != null) {
            if (tabIndicator != null) {
                tabIndicator.selectTab(-2);
            }
            int index = presenter.getChartType(chartType, chartCode, isSpecialExchange);
            if (intervalAdapter != null && index < intervalAdapter.getMinEnabledIndex()) {
                if (popContainer != null) popContainer.setVisibility(View.GONE);
                return;
            }
            intervalIndex = index;
            if (index < intervalNames.size() && intervalIndex >= 0) {
                intervalText.setText(intervalNames.get(intervalIndex));
            }
            if (intervalAdapter != null) {
                intervalAdapter.setSelectedPosition(index);
            }
            if (popContainer != null) popContainer.setVisibility(View.GONE);
            if (tabIndicator != null) {
                tabIndicator.selectTab(-2);
            }
            indicatorText.setText(R.string.Android_chart_time_range);
            timeIntervalText.setText(intervalNames.get(intervalIndex));
            tabIndex = -1;
            setIntervalSelected(true);
        }
    }

    /**
     * Re-syncs the bar after a session or data change. Special charts use the sub interval lists.
     * Others use the full lists only for supporting exchanges, and the adapter is refreshed to
     * match. The range row is kept unless the chart is special or no row is set. For example,
     * outside the regular session the row becomes 2, or 4 in daily mode. A daily chart without
     * data in the regular session uses row 2. The chosen row becomes a code that is sent to the
     * chart with refresh.
     */
    public void setChartData(boolean isRegularSession, int chartMode, boolean hasDataFlag) {
        this.isRegularSession = isRegularSession;
        this.chartMode = chartMode;
        this.hasDataFlag = hasDataFlag;
        this.isSpecialChart = BaseUsChartModel.isSpecialChart(chartMode);
        if (isSpecialChart) {
            isSpecialExchange = false;
            intervalValues = UsChartBottomPresenter.getSubChartTypes();
            intervalNames.clear();
            intervalNames.addAll(Arrays.asList(getContext().
                    getResources().getStringArray(R.array.timesplite_array_multi)));
            if (intervalAdapter != null) {
                intervalAdapter.setItems(intervalNames);
                intervalAdapter.notifyDataSetChanged();
            }
        } else {
            isSpecialExchange = ticker != null && SecondKSupport.isSecondKSupported(ticker.getExchangeCode());
            disableIntervalIndex = -1;
            intervalValues = isSpecialExchange ? UsChartBottomPresenter.getAllChartTypes()
                    : UsChartBottomPresenter.getSubChartTypes();
            intervalNames.clear();
            intervalNames.addAll(Arrays.asList(getContext().
                    getResources().getStringArray(isSpecialExchange ? R.array.timesplite_array
                    : R.array.timesplite_array_multi)));
            if (intervalAdapter != null) {
                intervalAdapter.setItems(intervalNames);
                intervalAdapter.notifyDataSetChanged();
            }
        }
        // Tabs 0 and 1, plus 7 for non-stock charts, are enabled and colored for the regular
        // session and disabled outside it.
        updateTabColors(isRegularSession, isStockChart);
        int logicTab = isDailyChart ? 2 : 0;
        int currentTab = tabIndex;
        if (isSpecialChart || currentTab == -1) {
            currentTab = isRegularSession ? (isDailyChart ? (hasDataFlag ? (currentTab == -1 ? logicTab : currentTab) : 2) : currentTab == -1 ? logicTab : currentTab) : logicTab + 2;
        }
        // Outside the regular session interval row 11 is disabled. The disabled range row becomes
        // logicTab + 2, the same row chosen above. In a daily regular session without data, row 2
        // is disabled.
        disableIntervalIndex = isRegularSession ? -1 : 11;
        disableRangeIndex = isRegularSession ? (isDailyChart ? (hasDataFlag ? -1 : 2) : -1) : logicTab + 2;
        tabIndex = currentTab;
        final int resolveType = resolveChartType(chartTypes, tabIndex, isDailyChart);
        chartType = resolveType;
        // updateIntervalSelection below replaces this with the presenter's position for the same
        // code.
        intervalIndex = ChartIntervalUtil.stringToIntervalIndex(ChartIntervalUtil.chartCodeToName(resolveType), isSpecialExchange);
        chartControl.onChartTypeToggled(resolveType, true);
        updateIntervalSelection(resolveType, false, isStockChart ||
                PeriodTypeUtils.isMinuteSpecial(resolveType) || PeriodTypeUtils.isPeriodBasic(resolveType));
        try {
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
            indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                    ChartLabels.getChartLabel(resolveType));
            timeIntervalText.setText(intervalNames.get(presenter.getChartType(resolveType, chartCode, isSpecialExchange)));
            setCurrentTabByType(resolveType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the session state to the title views at the given strip positions. Each of the three
     * title view types is enabled or disabled and given color attribute zx001 in the regular
     * session or zx003 otherwise. Positions the container lacks, or views of another type, are
     * skipped.
     */
    private void updateTabColors(boolean isRegularSession, boolean isStockChart) {
        int[] index = {0, 1};
        if (!isStockChart) {
            index = new int[]{0, 1, 7};
        }
        int resId = isRegularSession ? com.talvidor.resource.R.attr.zx001 : com.talvidor.resource.R.attr.zx003;
        for (int i : index) {
            LinearLayout container = tabIndicator.getTitleContainer();
            if (container == null) continue;
            View view = container.getChildAt(i);
            if (view instanceof ChartTabIndicatorLayout) {
                ChartTabIndicatorLayout layout = (ChartTabIndicatorLayout) view;
                layout.setEnabled(isRegularSession);
                layout.getTitleView().setEnabled(isRegularSession);
                layout.getTitleView().setTextColor(ThemeUtils.resolveThemeColor(getContext(), resId));
                layout.getTitleView().setNormalColorAttr(resId);
            } else if (view instanceof MoreOneDayTitleView) {
                MoreOneDayTitleView titleView = (MoreOneDayTitleView) view;
                titleView.titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), resId));
                titleView.setEnabled(isRegularSession);
                titleView.titleView.setNormalColorAttr(resId);
            } else if (view instanceof MinuteTitleView) {
                MinuteTitleView manyMinuteView = (MinuteTitleView) view;
                manyMinuteView.tabTitleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), resId));
                manyMinuteView.setEnabled(isRegularSession);
                manyMinuteView.tabTitleView.setNormalColorAttr(resId);
            }
        }
    }

    /**
     * Shows or hides the trade button. In portrait, a visible button makes the indicator and
     * interval sections wrap their content. Without the button they share the width equally, with
     * the interval section at least 62dp wide.
     */
    public void setTradeLayoutVisibility(boolean isShow) {
        if (isShow) {
            tradeShawLayout.setVisibility(VISIBLE);
        } else {
            tradeShawLayout.setVisibility(GONE);
        }
        if (!isFullScreen) {
            if (isShow) {
                LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
                params.weight = 0;
                params.width = LayoutParams.WRAP_CONTENT;
                indicatorLayout.setLayoutParams(params);
                timeIntervalLayout.setLayoutParams(params);
            } else {
                LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
                params.weight = 1;
                params.width = 0;
                timeIntervalLayout.setMinimumWidth(DisplayKt.dpToPx(62));
                indicatorLayout.setPadding(0, 0, 0, 0);
                indicatorLayout.setLayoutParams(params);
                timeIntervalLayout.setPadding(0, 0, 0, 0);
                timeIntervalLayout.setLayoutParams(params);
            }

        }
    }

    /**
     * Sets the trade button label from the trade API's message, and any error is printed.
     */
    public void setTradeLayoutUI(String text) {
        try {
            tradeText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up trading only for a keyed, non-paper, non-pre-IPO ticker outside the JP region when a
     * TradeService is registered. Its callback shows the trade button with the API's message or
     * hides it.
     */
    private void initTradeLayout() {
        if (tickerParams == null || tickerParams.tickerKey == null) {
            return;
        }
        if (BaseApplication.instance.isJpRegion()) {
            return;
        }
        if (!TextUtils.isEmpty(tickerParams.paperId)) {
            return;
        }
        if (ticker.isPreIpoStatus()) {
            return;
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeApi = tradeService.getTickerServiceFor(ticker.tickerId);
            tradeApi.setMessageListener(tradeCallback);
        }
    }

    /**
     * Flips the requested state. The first call asks the trade API for a layout, and its attach
     * callback applies quickTradeShown as it stands then, so taps made before attachment settle on
     * the last value. Later calls apply the new state at once.
     */
    public void toggleQuickTrade() {
        quickTradeShown = !quickTradeShown;
        boolean newStatus = quickTradeShown;
        if (tradeLayout == null) {
            tradeApi.setLayoutListener(getContext(), new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout layout) {
                    tradeLayout = layout;
                    tradeLayout.onOrientationChanged(!isFullScreen);
                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {

                    });
                    setShowQuickTrade(quickTradeShown);
                }
            });
        } else {
            setShowQuickTrade(newStatus);
        }
    }

    /**
     * Stores the state, but the button and listener are updated only once a trade layout exists.
     * When shown, the arrow replaces the button text.
     */
    public void setShowQuickTrade(boolean show) {
        quickTradeShown = show;

        if (tradeLayout != null) {
            tradeArrow.setVisibility(quickTradeShown ? View.VISIBLE : View.GONE);
            tradeText.setVisibility(quickTradeShown ? View.GONE : View.VISIBLE);
            if (tradeInfoClickListener != null) {
                tradeInfoClickListener.onTradeLayoutChanged(tradeLayout, quickTradeShown);
            }
        }
    }

    /**
     * Forces the trade panel open for a quick order on the symbol. The first call creates the
     * layout and places the order once it is attached. Later calls place the order directly, and
     * they update the button and listener only if the panel was not already open.
     */
    public void showTradeLayout(String symbol, boolean isUs) {
        boolean alreadyShown = quickTradeShown && tradeLayout != null;
        quickTradeShown = true;
        if (tradeLayout == null) {
            tradeApi.showLayoutWithListener(getContext(), isUs, symbol, new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout tradeLayoutView) {
                    tradeLayout = tradeLayoutView;
                    tradeLayout.onOrientationChanged(!isFullScreen);
                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    tradeArrow.setVisibility(quickTradeShown ? View.VISIBLE : View.GONE);
                    tradeText.setVisibility(quickTradeShown ? View.GONE : View.VISIBLE);
                    if (tradeInfoClickListener != null) {
                        tradeInfoClickListener.onTradeLayoutChanged(tradeLayout, quickTradeShown);
                    }
                    tradeLayout.onQuickOrderClick(symbol, isUs);
                }
            });
        } else {
            tradeLayout.onQuickOrderClick(symbol, isUs);
            if (!alreadyShown) {
                if (tradeInfoClickListener != null) {
                    tradeInfoClickListener.onTradeLayoutChanged(tradeLayout, quickTradeShown);
                }
                tradeArrow.setVisibility(quickTradeShown ? View.VISIBLE : View.GONE);
                tradeText.setVisibility(quickTradeShown ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Opens the panel on an existing position. The button state and listener are updated only for
     * non-US tickers, both when the layout is first attached and when it is reused.
     */
    public void showTradeLayoutWithOrder(Position order, String symbol, boolean isUs) {
        quickTradeShown = true;
        if (tradeLayout == null) {
            tradeApi.showTradeInfoWithCallback(getContext(), order, new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout tradeLayoutView) {
                    tradeLayout = tradeLayoutView;
                    tradeLayout.onOrientationChanged(!isFullScreen);
                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    tradeLayout.onPositionClick(order, symbol);
                    if (!isUs) {
                        tradeArrow.setVisibility(quickTradeShown ? View.VISIBLE : View.GONE);
                        tradeText.setVisibility(quickTradeShown ? View.GONE : View.VISIBLE);
                        if (tradeInfoClickListener != null) {
                            tradeInfoClickListener.onTradeLayoutChanged(tradeLayout, quickTradeShown);
                        }
                    }
                }
            });
        } else {
            tradeLayout.onPositionClick(order, symbol);
            if (!isUs) {
                if (tradeInfoClickListener != null) {
                    tradeInfoClickListener.onTradeLayoutChanged(tradeLayout, quickTradeShown);
                }
                tradeArrow.setVisibility(quickTradeShown ? View.VISIBLE : View.GONE);
                tradeText.setVisibility(quickTradeShown ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Undoes both registrations made in initViews, so events stop reaching this view once the
     * presenter is detached.
     */
    @Override
    public void detachPresenter() {
        super.detachPresenter();
        ChartEventManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    public void setOnTradeInfoClick(TradeInfoClickListener listener) {
        tradeInfoClickListener = listener;
    }

    /**
     * Only a RelativeLayout tab can host the minute sub-tabs. Each build inflates new popup
     * content and a new controller seeded with minuteConfig. Sub-tab clicks close minutePopup if
     * it is showing and pass the tagged code to onMinuteIntervalSelected.
     */
    private void showMinutePopup(View view, int minuteConfig) {
        if (view instanceof RelativeLayout) {
            RelativeLayout allLayout = (RelativeLayout) view;
            LinearLayout popupView = (LinearLayout) View.inflate(getContext(),
                    com.talvidor.commonmodule.R.layout.us_minute_pop_view, null);
            minuteController = new MinuteIntervalTabsStandard(popupView, allLayout, minuteConfig);
            minuteController.setOnTabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (minutePopup != null && minutePopup.isShowing()) {
                        minutePopup.dismiss();
                    }
                    onMinuteIntervalSelected((int) view.getTag());
                }
            });
        }
    }

    /**
     * Applies a minute sub-interval. It ignores the code that is already current and requires
     * login for 600-group codes. It then saves the code as the minute setting that refreshTabs
     * reads, selects it in the minute controller, notifies the chart and updates labels. The
     * interval position comes from the code's name under the current exchange flag.
     */
    private void onMinuteIntervalSelected(int chartType) {
        if (minuteController == null) return;
        if (chartType == minuteController.tabType) return;
        if (PeriodTypeUtils.isGroup600(chartType) && !AccountUtils.checkLoggedIn(true)) {
            return;
        }
        intervalIndex = ChartIntervalUtil.stringToIntervalIndex(
                ChartIntervalUtil.chartCodeToName(chartType), isSpecialExchange);
        if (intervalIndex < intervalNames.size() && intervalIndex >= 0) {
            intervalText.setText(intervalNames.get(intervalIndex));
        }
        AppSettings.getInstance().setInt("full_minute_k_config", chartType);
        minuteController.selectTab(chartType);
        selectChartType(chartType);
        updateIntervalSelection(chartType, true, false);
        try {
            tabIndex = ChartHelper.getChartTypeIndex(chartType, isDailyChart);
            indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                    ChartLabels.getChartLabel(chartType));
            timeIntervalText.setText(intervalNames.get(presenter.getChartType(chartType, chartCode, isSpecialExchange)));
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the one-day icon in daily mode and builds the one-day controller starting at 101. A
     * sub-tab click closes the popup, ignores the code that is already current, and otherwise
     * selects it, notifies the chart and updates labels. The controller is read before the popup
     * is dismissed so the callback works on the instance that was current when clicked.
     */
    private void showOneDayPopup(MoreOneDayTitleView tabView) {
        if (isDailyChart) {
            tabView.showIcon();
        }
        LinearLayout popupView = (LinearLayout) View.inflate(getContext(),
                com.talvidor.commonmodule.R.layout.pop_view_one_day, null);
        oneDayController = new OneDayTabHelper(popupView, tabView, 101);
        oneDayController.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final OneDayTabHelper controller = oneDayController;
                if (oneDayPopup != null && oneDayPopup.isShowing()) {
                    oneDayPopup.dismiss();
                }
                if (controller == null) return;
                final int finalType = (int) view.getTag();
                if (finalType == controller.tabType) return;
                controller.selectTab(finalType);
                selectChartType(finalType);
                try {
                    tabIndex = resolveTabIndex(chartTypes, finalType, isDailyChart);
                    indicatorText.setText(tabIndex == -1 ? context.getString(R.string.Android_chart_time_range) :
                            ChartLabels.getChartLabel(finalType));
                    timeIntervalText.setText(intervalNames.get(
                            presenter.getChartType(finalType, chartCode, isSpecialExchange)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Detaches the tab listeners and drops both controllers and popups, since refreshTabs is about
     * to build new tab views. A one-day popup still showing is dismissed first.
     */
    private void clearPopups() {
        if (minuteController != null) {
            minuteController.setOnTabClickListener(null);
            minuteController = null;
        }
        if (minutePopup != null) {
            minutePopup = null;
        }
        if (oneDayController != null) {
            oneDayController.setOnTabClickListener(null);
            oneDayController = null;
        }
        if (oneDayPopup != null) {
            if (oneDayPopup.isShowing()) {
                oneDayPopup.dismiss();
            }
            oneDayPopup = null;
        }
    }

    /**
     * Maps a chart code to a range row. 103 and 104 map directly to rows 0 and 1. Other codes use
     * their last matching position in the array, and an unmatched code uses position 0. Daily mode
     * adds two for the prepended rows. For example, a code at position 3 gives 5 in daily mode,
     * and an unmatched code gives 2.
     */
    private int resolveTabIndex(ChartLabels.ChartPeriod[] intervalArray, int interval, boolean isDailyChart) {
        if (interval == 103) {
            return 0;
        } else if (interval == 104) {
            return 1;
        }
        int index = 0;
        for (int i = 0; i < intervalArray.length; i++) {
            if (intervalArray[i].chartType == interval) {
                index = i;
            }
        }
        return isDailyChart ? index + 2 : index;
    }

    /**
     * Reverses resolveTabIndex. Outside daily mode the row indexes the array directly. In daily
     * mode rows 0 and 1 are 103 and 104, and other rows drop two before indexing. A row outside
     * the array yields 101. For example, daily row 5 reads position 3, and row -1 becomes -3 and
     * yields 101.
     */
    private int resolveChartType(ChartLabels.ChartPeriod[] intervalArray, int tab, boolean isDailyChart) {
        if (!isDailyChart) {
            if (tab < intervalArray.length && tab >= 0) {
                return intervalArray[tab].chartType;
            }
            return 101;
        } else if (tab == 0) {
            return 103;
        } else if (tab == 1) {
            return 104;
        } else {
            tab -= 2;
        }
        if (tab < intervalArray.length && tab >= 0) {
            return intervalArray[tab].chartType;
        }
        return 101;
    }

    /**
     * Tries one-day codes on tab 0 in daily mode, then any code the minute controller accepts on
     * tab 7, then the first chartTypes entry with that code. A code matching none of these leaves
     * the strip's selection as it was.
     */
    private void setCurrentTabByType(int currentType) {
        if ((currentType == 103 || currentType == 104 || currentType == 101) && isDailyChart) {
            tabIndicator.selectTab(0);
            if (oneDayController != null) {
                oneDayController.selectTab(currentType);
            }
        } else if (minuteController != null &&
                minuteController.isValidInterval(currentType)) {
            tabIndicator.selectTab(7);
            minuteController.selectTab(currentType);
        } else if (chartTypes != null) {
            for (int i = 0; i < chartTypes.length; i++) {
                if (chartTypes[i].chartType == currentType) {
                    tabIndicator.selectTab(i);
                    break;
                }
            }
        }
    }


    /**
     * Builds the list popup and a new adapter that replaces intervalAdapter, so later refreshes in
     * setup and setChartData reach the visible list. The popup opened from the minute tab maps
     * each row through intervalValues to the minute path. The one opened from the interval button
     * passes the row to selectIntervalIndex.
     */
    private View createIntervalPopupView(final boolean isMinute) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.view_list_popup_layout, null);
        ListView listView = view.findViewById(R.id.type_listView);
        intervalAdapter = new AnnounceTypeAdapter(getContext(), intervalNames, intervalIndex, -1);
        listView.setAdapter(intervalAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(intervalIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMinute) {
                    if (position >= 0 && position < intervalValues.length) {
                        onMinuteIntervalSelected(intervalValues[position]);
                    }
                } else {
                    selectIntervalIndex(position);
                }
            }
        });
        return view;
    }

    /**
     * Turns a list row into a chart code by its name. It uses the direct name table for supporting
     * exchanges and the offset table otherwise, matching the shorter sub list. 600-group codes
     * require login. The code and saved selection are updated before the enabled-row check, so a
     * row below the first enabled one still changes them but only closes the popup. Otherwise the
     * chart gets intervalValues[index] without refresh, and the strip is cleared to show a free
     * interval.
     */
    private void selectIntervalIndex(int index) {
        if (intervalNames == null || intervalNames.size() < index) return;
        int chartCode = ChartIntervalUtil.stringToChartCode(isSpecialExchange ?
                ChartIntervalUtil.intervalIndexToName(index) :
                ChartIntervalUtil.intervalIndexToNameOffset(index));
        boolean isDis = PeriodTypeUtils.isGroup600(chartCode);
        if (isDis && !AccountUtils.checkLoggedIn(true)) {
            return;
        }
        chartType = chartCode;
        ChartConfigManager.getInstance().saveChartSelection(-1, isSpecialExchange ?
                ChartIntervalUtil.intervalIndexToName(index) :
                ChartIntervalUtil.intervalIndexToNameOffset(index));
        ChartUtils.saveShareTimeRange(chartType);
        if (intervalAdapter != null && index < intervalAdapter.getMinEnabledIndex()) {
            if (popContainer != null) popContainer.setVisibility(View.GONE);
            return;
        }
        intervalIndex = index;
        if (intervalIndex < intervalNames.size() && intervalIndex >= 0) {
            intervalText.setText(intervalNames.get(intervalIndex));
        }
        if (intervalAdapter != null) {
            intervalAdapter.setSelectedPosition(index);
        }
        if (popContainer != null) popContainer.setVisibility(View.GONE);
        chartControl.onIndexToggled(intervalValues[index], false);
        if (tabIndicator != null) {
            tabIndicator.selectTab(-2);
        }
        indicatorText.setText(R.string.Android_chart_time_range);
        timeIntervalText.setText(intervalNames.get(intervalIndex));
        tabIndex = -1;
        setIntervalSelected(true);
    }

    /**
     * A selected interval button gets the pad highlight background and white text. Deselected, it
     * has no background and the zx001 theme color.
     */
    private void setIntervalSelected(boolean isSelected) {
        if (isSelected) {
            findViewById(R.id.llInnerInterval).setBackgroundResource(com.talvidor.resource.R.drawable.bg_pad_indicator_item);
            arrowIcon.setTextColor(Color.WHITE);
            intervalText.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.llInnerInterval).setBackgroundResource(0);
            arrowIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
            intervalText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        }
    }

    /**
     * Runs a more-tools action chosen by its numeric menu code. The actions are: full screen,
     * disable fill when logged in, ticker search with request code 1014, the ticker route when
     * logged in, a screenshot report followed by onDeleteSuccess, and chart settings. The last
     * code opens technical signals, first showing an update dialog when jumping is disabled.
     * Unknown codes do nothing.
     */
    private void handleMoreMenuAction(int type) {
        switch (type) {
            case 33:
                if (chartSettingListener != null) {
                    chartSettingListener.onFullScreenClick();
                }
                break;
            case 34:
                if (AccountUtils.isLoggedIn() && headClickListener != null) {
                    headClickListener.setFillEnabled(false);
                }
                break;
            case 35:
                TickerSearchActivity.launch(ContextUtils.getActivity(this.context), tickerParams, 1014);
                break;
            case 36:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(context, ActionCollection.tickerRouteUrl(tickerParams));
                }
                break;
            case 37: //截图分享
                TalvidorReportManager.reportShareDefault("StockFullchart", SuperBaseActivity.lastPageName, "Screenshot");
                if (headClickListener != null) {
                    headClickListener.onDeleteSuccess();
                }
                break;
            case 38://设置
                // The settings helper is created once and needs tickerParams. It registers for
                // events before the settings screen opens and is unregistered on detach.
                if (chartLoader == null) {
                    chartLoader = createChartLoader();
                }
                if (chartLoader != null) {
                    chartLoader.registerEventBus();
                }
                JumpRouter.jump(context, ActionCollection.
                        chartSettingsUrl(!userService.isDarkMode(),
                                ticker != null ? String.valueOf(ticker.getRegionId()) : "",
                                ticker != null ? ticker.getExchangeCode() : "",
                                ticker != null && ticker.isCrypto()));
                break;
            case 41:
                if (userService != null && !userService.isJumpEnabled()) {
                    AlertDialogKt.showSimpleDialog(getContext(), "",
                            getContext().getString(com.talvidor.commonmodule.R.string.App_Updates_Adjust_0004), this::onUpgradeConfirmed);
                } else if (chartSettingListener != null) {
                    chartSettingListener.onTechnicalSignals();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming the update dialog enables haptics and then opens technical signals. It returns
     * null as the Kotlin Unit result.
     */
    private Unit onUpgradeConfirmed(DialogInterface dialogInterface) {
        userService.setHapticEnabled(true);
        if (chartSettingListener != null) {
            chartSettingListener.onTechnicalSignals();
        }
        return null;
    }

    /**
     * Stops the settings helper's event registration made in handleMoreMenuAction.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chartLoader != null) {
            chartLoader.unregisterEventBus();
        }
    }

    /**
     * Returns null when setup has not supplied ticker data, and the caller then skips the event
     * registration.
     */
    private ChartExtraSettings createChartLoader() {
        if (tickerParams == null) return null;
        return new ChartExtraSettings(context,
                tickerParams.tickerKey, chartControl);
    }

    /**
     * Right-aligns the popup in the full-width container. The left margin is the screen width
     * minus the popup width minus the dd12 padding. For example, on a 1080px screen with a 465px
     * popup and 36px padding, the left margin is 579.
     */
    private void showPopView(View popupView, int width, boolean withAnimation) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.MATCH_PARENT);
        int padding = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        // 方向：右侧
        params.setMargins(ScreenUtils.getScreenWidth(context) - width - padding,
                padding, padding, padding);
        showPopViewWithParams(popupView, params, withAnimation);
    }

    /**
     * Gives the popup a rounded zx014 background with radius 20. It then replaces whatever the
     * container held and shows the container with a tinted backdrop. A failure to start the
     * slide-in animation is printed and does not stop the popup from showing.
     */
    private void showPopViewWithParams(View popupView, LinearLayout.LayoutParams params, boolean withAnimation) {
        popupView.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014), new float[]{20f}));
        popContainer.removeAllViews();
        popContainer.addView(popupView, params);
        popupView.requestLayout();
        popContainer.setVisibility(View.VISIBLE);
        popContainer.setBackgroundColor(Color.parseColor("#29000000"));
        if (withAnimation) {
            try {
                popupView.clearAnimation();
                popupView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        com.talvidor.commonmodule.R.anim.slide_in_from_right_fast));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every popup and most selection paths use this container, so it must be set before any of
     * them run.
     */
    public void setPopLayout(LinearLayout layout) {
        this.popContainer = layout;
    }

    /**
     * Recomputes daily mode from the ticker's daily switch and the grid column count, forcing
     * false for stock charts, then rebuilds the tabs. It does nothing before setup supplies ticker
     * data.
     */
    public void updateDailyMode() {
        if (tickerParams != null) {
            boolean daily = ticker.isShowDailyChartSwitch()
                    && (userService == null || userService.getGridColumns() == 1);
            isDailyChart = !isStockChart ? daily : false;
            refreshTabs();
        }
    }

    /**
     * Returns the first style position with the given draw type, or 0 when the table is missing or
     * has no match.
     */
    private int findDrawIndex(int key, UsChartBottomPresenter.ChartStyle[] drawTypes) {
        if (drawTypes == null) return 0;
        for (int i = 0; i < drawTypes.length; i++) {
            if (drawTypes[i].chart_draw_Type == key) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tells the host when the trade layout is shown or hidden, so it can place the returned
     * layout.
     */
    public interface TradeInfoClickListener {
        void onTradeLayoutChanged(BaseTickerTradeLayout layout, boolean isShow);
    }

    /**
     * Trade API messages show the trade button with the message as its label, and a dismiss hides
     * the button.
     */
    private TickerTradeMessageListener tradeCallback = new TickerTradeMessageListener() {
        @Override
        public void onShowMessage(int requestId, String message) {
            setTradeLayoutVisibility(true);
            setTradeLayoutUI(message);
        }

        @Override
        public void onDismiss() {
            setTradeLayoutVisibility(false);
        }
    };

    /**
     * Shows the go-to guide at most once, keyed by a preference, and only over a visible anchor.
     * The flag is saved before showing, so a failed show is not retried. The bubble sits 24dp
     * right and 12dp down from the anchor's window position. Tapping it opens the same header
     * panel as the go-to icon.
     */
    private void showGotoGuide(View anchorView) {
        Boolean showed = PreferenceExtensionsKt.get("key_show_goto_guide", false);
        if (anchorView != null && (showed == null || !showed)
                && anchorView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            PreferenceExtensionsKt.put("key_show_goto_guide", true);
            guideTip = new ClosableBubblePopup(getContext())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (headClickListener != null) {
                                headClickListener.setVisibleFlags(true, false, false, true);
                            }
                        }
                    });
            guideTip.setText(getContext().getString(R.string.User_Guide_Notes_1005))
                    .applyDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                    .showAt(anchorView, new Point(location[0] + DisplayKt.dpToPx(24), location[1] + DisplayKt.dpToPx(12)));
        }
    }

    /**
     * Does nothing when no guide was created or it is already closed.
     */
    private void dismissGotoGuide() {
        if (guideTip != null && guideTip.isShowing()) {
            guideTip.dismiss();
        }
    }
}
