/*
 * Builds the tablet chart's bottom toolbar: a strip of chart-period tabs, an interval button, a
 * draw-style button, a trade button and icon buttons for indicators, drawing, cyq and more tools.
 * The minute tab and the one-day tab open their own drop-down menus. Taps go through
 * applyChartType and applyIntervalSelection, which tell the ChartEventListener given to
 * setChartControlInterFace and save the choice in ChartConfigManager. The fields selectedIndex,
 * intervalIndex and styleIndex keep the list popups, the tab highlight and the labels in step.
 * setPopLayout and setChartControlInterFace must be called before any tap or setMarketState, and
 * setup or updateTicker before any trade action; updateIntervalTabs rebuilds the tabs when the
 * ticker or mode changes.
 */
package com.talvidor.pad.ticker.detail.uschart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DrawStyleDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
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
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.events.ChartEventManager;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.uschart.listener.UsChartListeners;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.ticker.detail.uschart.presenter.PadUsChartBottomPresenter;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.fullschart.adapter.AnnounceTypeAdapter;
import com.talvidor.ticker.chart.fullschart.adapter.BottomMenuAdapter;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detailsub.view.chartdialog.MoreToolsDialogFragment;
import com.talvidor.ticker.chart2.SecondKSupport;
import com.talvidor.ticker.chart.ChartHelper;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PadUsChartDetailBottomView extends MvpBaseLinearLayout implements View.OnClickListener,
        ChartEventManager.Observer, ChartMenuController.DrawItemListener {

    private static final String TAG = "PadUsChartDetailBottomView";
    /**
     * Looked up once when the view is built. setChartModel and refreshDailyMode treat a null
     * service like a one-column grid. The indicator and more-tools paths call it directly.
     */
    private FeatureSettings accountService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    /**
     * Exists only while the strip has a one-day tab with a menu, which needs daily-chart mode.
     * dismissPopups clears it on every rebuild, so null means no one-day menu.
     */
    protected OneDayTabHelper oneDayHelper;
    /**
     * Hosts every list popup of this view and comes from outside through setPopLayout. Each popup
     * replaces the container's children, and hiding the container is how a popup closes.
     */
    protected LinearLayout popContainer;
    /**
     * Found in bindViews, so hideHeadRightMenu works only after inflation.
     */
    protected ViewGroup headRightMenu;
    protected ViewGroup expandMenu;

    private MagicIndicator magicIndicator;
    private IconFontTextView indicatorIcon;
    private IconFontTextView drawIcon;
    private IconFontTextView menuIcon;
    private IconFontTextView cyqIcon;
    private IconFontTextView cyqCollapseIcon;
    private BottomMenuAdapter styleAdapter;
    private AnnounceTypeAdapter intervalAdapter;

    /**
     * Shows the label of the current period, or the time-range text while an interval is chosen
     * instead of a period.
     */
    private TalvidorTextView indicatorButton;

    /**
     * Shown only in intraday mode by setChartModel and hidden in EOD mode by setIsEodModel.
     */
    private View intervalButton;
    private View styleButton;
    private View tradeButton;
    /**
     * Shows the image of the current draw style, or its disabled image when updateStyleIcon is
     * passed false.
     */
    private AppCompatImageView landSettingIcon;
    /**
     * Chart types of the interval list, by the same row index as intervalLabels. Each read checks
     * intervalIndex or the tapped row against its length first.
     */
    private int[] chartTypes;
    /**
     * Passed to the presenter whenever a chart type is mapped to an interval row. No shown code
     * reassigns it.
     */
    private String regionCode = "w";
    /**
     * Highlighted row of the time popup; -1 means an interval is chosen instead of a period. In
     * daily-chart mode the rows are shifted by two because two extra rows lead the list (see
     * buildIntervalLabels and findTabIndex).
     */
    private int selectedIndex = -1;
    private boolean isRegularSession = true;
    /**
     * Last chart type passed to applyChartType. The indicator and more-tools dialogs receive it as
     * their chartType argument.
     */
    private int currentChartType;
    /**
     * Periods shown as tabs, rebuilt by updateIntervalTabs. Tab i carries
     * chartTypeList[i].chartType as its view tag.
     */
    private ChartLabels.ChartPeriod[] chartTypeList;

    /**
     * Helper for the minute tab and its menu. It is created in setupMinuteButton and cleared on
     * each tab rebuild.
     */
    protected MinuteIntervalTabsStandard minuteHelper;

    // 设置
    private View indicatorSettingButton;
    /**
     * Per-ticker trade API set by loadTradeApi. It stays null until a ticker that can trade has
     * been set, and the trade methods call it directly.
     */
    private TickerTradeApi tradeService;
    /**
     * Trade layout handed back by the trade service through onLayoutAttached. updateTicker clears
     * it so the next trade action asks for a new one.
     */
    private BaseTickerTradeLayout tradeLayout;

    /**
     * When true, the one-day tab gets its menu and each time-popup row index is shifted by two for
     * the two leading rows.
     */
    private boolean isDailyChart;
    private String[] timeLabels;
    /**
     * True only when the exchange supports second-level K and preview mode is off at setup time.
     * It changes how updateChartTypeIndex maps intervals to rows.
     */
    private boolean isUsExchange;
    private View timePopupView;
    private View intervalPopup;
    private TextView intervalText;
    private int intervalIndex;
    /**
     * Mutable copy of timeLabels. The interval adapter shows this list, and intervalIndex indexes
     * it.
     */
    private ArrayList<String> intervalLabels;
    private View stylePopupView;
    private int styleIndex;
    protected ChartTabLayout tabLayout;
    /**
     * Set when intraday or daily mode changes so showTimePopup builds a new list instead of
     * reusing the old one.
     */
    private boolean needsRefresh;
    private TickerKey currentTickerKey;

    /**
     * Minute drop-down, created on the first tap of an already selected minute tab and dropped by
     * dismissPopups.
     */
    private PopupWindow minutePopup;
    private PopupWindow oneDayPopup;
    private AnnounceTypeAdapter timeAdapter;
    private UsChartBottomPresenter.ChartStyle[] drawStyles;
    /**
     * Second index passed to the interval and time adapters. setMarketState sets it to 7 outside
     * the regular session and to -1 inside it.
     */
    private int listSelectIndex = -1;
    /**
     * Second index passed to the time adapter. setMarketState sets it from the session state,
     * daily-chart mode and extended hours.
     */
    private int oneDaySelectIndex = -1;
    private TextView tradeText;
    /**
     * Raised for 600 ms after a popup is shown, and onClick drops every tap while it is up.
     */
    private boolean isClickLocked;
    /**
     * Chart receiver for all selections. Many paths call it without a null check, so it must be
     * set before the first tap.
     */
    private ChartEventListener chartControl;
    private AppCompatImageView tradeArrow;
    /**
     * Handles a tap on the minute tab. The first tap only selects the tab. A tap on the already
     * selected tab opens the minute menu, closing and reopening it if it was showing. In both
     * cases the tab's chart type is applied and saved as a non-intraday choice, so
     * applyIntervalSelection stores -1 as the chart type together with the interval.
     */
    private View.OnClickListener minuteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // No minute helper means the strip was rebuilt without a minute tab, so there is
            // nothing to show.
            if (minuteHelper == null) return;

            // 弹窗宽度（菜单最小宽度 100dp）
            int popupWidth = (int) Math.max(DensityUtils.dpToPx(100F), minuteHelper.rootLayout.getWidth());

            // The width is set again on each tap so the menu follows the tab's current width.
            if (minutePopup == null) {
                // 第一次生成菜单
                minutePopup = minuteHelper.buildPopupWindow(popupWidth);
            } else {
                // 修改菜单宽度
                minutePopup.setWidth(popupWidth);
            }

            // 显示分钟级菜单
            try {
                // An unselected tab is only marked selected here. The menu opens on the next tap
                // of the same tab.
                if (minuteHelper.isTabSelected()) {
                    if (minutePopup.isShowing()) {
                        minutePopup.dismiss();
                    }
                    // The y offset moves the menu 300 dp up from the anchor's bottom edge, so it
                    // rises over the tab strip instead of dropping below it.
                    minutePopup.showAsDropDown(v, 0,
                            -ScreenUtils.dpToPx(v.getContext(), 300f));
                } else {
                    minuteHelper.setTabSelected(true);
                }
            } catch (Exception e) {
                // A failure to show the menu is only logged, and the chart type below is still
                // applied.
                Logger2.warn(TAG, e.getMessage());
            }

            // 更新选中的chartType
            int chartType = (int) v.getTag();
            applyChartType(chartType);
            applyIntervalSelection(chartType, true, false);

            try {
                // The time popup's row for this type is computed so that the popup highlight
                // matches the tab.
                selectedIndex = ChartHelper.getChartTypeIndex(chartType, isDailyChart);
                indicatorButton.setText(ChartLabels.getChartLabel(chartType));
                if (popContainer.getVisibility() == View.VISIBLE) {
                    popContainer.setVisibility(View.GONE);
                }
                if (timeAdapter != null) {
                    timeAdapter.setSelectedPosition(selectedIndex);
                }
                resetPopGravity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean isQuickTradeShown = false;
    private TradeInfoListener tradeInfoListener;
    private int chartMode;
    private boolean hasExtendedHours;

    private boolean intervalLocked;
    /**
     * Acts only in daily-chart mode, because only then does the one-day tab have a helper with a
     * menu. The first tap selects the tab and syncs the label and time-popup row. A tap on the
     * already selected tab opens the one-day menu above the tab.
     */
    private View.OnClickListener oneDayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            OneDayTabHelper helper = oneDayHelper;
            if (helper == null) return;

            if (isDailyChart) {
                // 弹窗宽度（菜单最小宽度 100dp）
                int popupWidth = (int) Math.max(DensityUtils.dpToPx(100F), helper.rootLayout.getWidth());

                if (oneDayPopup == null) {
                    // 第一次生成菜单
                    oneDayPopup = helper.buildPopupWindow(popupWidth);
                } else {
                    // 修改菜单宽度
                    oneDayPopup.setWidth(popupWidth);
                }

                if (helper.isTabSelected()) {
                    try {
                        if (oneDayPopup != null) {
                            // 显示日内菜单
                            if (oneDayPopup.isShowing()) {
                                oneDayPopup.dismiss();
                            }
                            // showAsDropDown puts the menu's top at the anchor's bottom edge.
                            // Subtracting the menu height and the tab height lifts it above the
                            // tab, 15 dp to the right. Example: a 40 px tab and a 300 px menu give
                            // a y offset of -340, so the menu's bottom meets the tab's top.
                            oneDayPopup.showAsDropDown(v,
                                    ScreenUtils.dpToPx(v.getContext(), 15f),
                                    -helper.popupHeight - v.getHeight());
                        }
                    } catch (Exception e) {
                        Logger2.warn(TAG, e.getMessage());
                    }
                } else {
                    helper.setTabSelected(true);

                    // 更新选中的chartType
                    int chartType = (int) v.getTag();
                    // The chart is told only when PeriodTypeUtils reports the type as intraday.
                    // The label and popup row below update either way, and nothing is saved on
                    // this path.
                    if (PeriodTypeUtils.isIntraday(chartType)) {
                        applyChartType(chartType);
                    }

                    try {
                        indicatorButton.setText(ChartLabels.getChartLabel(chartType));
                        // findTabIndex adds the daily-chart offset of two, so the row matches the
                        // time popup's layout.
                        selectedIndex = findTabIndex(chartTypeList, chartType, isDailyChart);
                        if (timeAdapter != null) {
                            timeAdapter.setSelectedPosition(selectedIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Kept so that a draw-style dialog still open is closed before a new one is shown, and so the
     * select callback can close it.
     */
    DrawStyleDialogFragment drawStyleDialog = null;

    /**
     * Registered with EventDispatcher in bindViews so that other components can read and change
     * the cyq icon. A selected icon takes theme color nc401 and an unselected one nc311. Showing
     * or hiding the icon also shows or hides the view_cpy view.
     */
    private final UsChartListeners.CyqListener cyqListenerField = new UsChartListeners.CyqListener() {
        @Override
        public boolean isCyqSelected() {
            if (cyqIcon != null) {
                return cyqIcon.isSelected();
            }
            return false;
        }

        @Override
        public void setCyqSelected(boolean show) {
            if (cyqIcon != null) {
                cyqIcon.setSelected(show);
                if (show) {
                    cyqIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                } else {
                    cyqIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc311));
                }
            }
        }

        @Override
        public void setCyqVisible(boolean show) {
            if (cyqIcon != null) {
                cyqIcon.setVisibility(show ? VISIBLE : GONE);
                findViewById(com.talvidor.pad.ticker.R.id.view_cpy).setVisibility(cyqIcon.getVisibility());
            }
        }
    };

    /**
     * headRightMenu is found in bindViews, so this must run after inflation.
     */
    public void hideHeadRightMenu() {
        headRightMenu.setVisibility(GONE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public PadUsChartDetailBottomView(Context context) {
        super(context);
    }

    public PadUsChartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadUsChartDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        ChartEventManager.getInstance().register(this);
        if (drawStyles == null) {
            drawStyles = UsChartBottomPresenter.getChartStyles();
        }
        timeLabels = getContext().getResources().getStringArray(com.talvidor.ticker.R.array.timesplite_array);
        chartTypes = PadUsChartBottomPresenter.getIntervalChartTypes();
        // The interval popup lists this copy rather than the resource array.
        intervalLabels = new ArrayList<>();
        intervalLabels.addAll(Arrays.asList(timeLabels));

        ChartMarkerProvider.DefaultIntervalProvider markerListener = EventDispatcher.find(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        int drawType = -1;
        int type = -1;
        if (markerListener != null) {
            drawType = markerListener.getDefaultPeriod();
            type = markerListener.getMarkerInterval();
        }
        // Example: a provider period of -1 uses the draw type from ChartConfigManager, and one not
        // in drawStyles selects style 0 through findStyleIndex.
        setDrawStyle(drawType < 0 ? ChartConfigManager.getInstance().getChartDrawType() : drawType);
        updateChartTypeIndex(type);
    }

    /**
     * Finds the interval row for a chart type for the current exchange; a negative type means the
     * interval value from ChartConfigManager is used. The share time range is saved for that row's
     * chart type only when the row exists, and the label is refreshed.
     */
    protected void updateChartTypeIndex(int type) {
        intervalIndex = ChartIntervalUtil.indexOf(type < 0 ? ChartConfigManager.getInstance().getIntervalValue()
                : ChartIntervalUtil.toValue(type), isUsExchange);
        // A row outside chartTypes, such as -1 for an unknown value, skips the save but still
        // reaches setIntervalLabel, which then leaves the text unchanged.
        if (intervalIndex < chartTypes.length && intervalIndex >= 0) {
            ChartUtils.saveShareTimeRange(chartTypes[intervalIndex]);
        }
        setIntervalLabel(intervalIndex);
    }

    protected void setIntervalLabel(int interval) {
        // Before bindViews intervalText is null and nothing happens; an index outside the label
        // list also leaves the text unchanged.
        if (intervalText == null) return;
        if (interval < intervalLabels.size() && interval >= 0) {
            intervalText.setText(intervalLabels.get(interval));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so they are bound here rather than in the
        // constructors.
        bindViews();
    }

    /**
     * Looks up all child views and routes their taps to onClick. The inflating layout must contain
     * every id used here, because the casts and listener calls below act on the lookups directly.
     * Then it builds the ChartTabLayout on the magic indicator, with touch following and smooth
     * scrolling off, and shows the current style and interval.
     */
    private void bindViews() {
        headRightMenu = findViewById(com.talvidor.pad.ticker.R.id.head_right_menu_layout);
        expandMenu = findViewById(com.talvidor.pad.ticker.R.id.expand_menu_layout);
        indicatorIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.iv_indicator_change); // 叠加指标
        drawIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.iv_draw_change); // 画图
        menuIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.menu_icon); // 菜单
        cyqIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.menu_cyq); // cyq
        cyqCollapseIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.menu_cyq_collapse); // cyq
        arrowIcon = (IconFontTextView) findViewById(com.talvidor.pad.ticker.R.id.ivArrow);
        styleButton = findViewById(com.talvidor.pad.ticker.R.id.setting1);
        intervalButton = findViewById(com.talvidor.pad.ticker.R.id.setting5);
        intervalText = findViewById(com.talvidor.pad.ticker.R.id.btn_interval);
        tradeButton = findViewById(com.talvidor.pad.ticker.R.id.btn_trade);
        tradeArrow = findViewById(com.talvidor.pad.ticker.R.id.trade_down_arrow);
        tradeText = findViewById(com.talvidor.pad.ticker.R.id.txt_trade);

        styleButton.setOnClickListener(this);
        intervalButton.setOnClickListener(this);
        tradeButton.setOnClickListener(this);

        indicatorSettingButton = findViewById(com.talvidor.pad.ticker.R.id.setting_indicator);
        indicatorSettingButton.setOnClickListener(this);

        indicatorIcon.setOnClickListener(this);
        drawIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        cyqIcon.setOnClickListener(this);
        cyqCollapseIcon.setOnClickListener(this);

        indicatorButton = findViewById(com.talvidor.pad.ticker.R.id.btn_indicator);
        magicIndicator = findViewById(com.talvidor.pad.ticker.R.id.magic_indicator);
        landSettingIcon = findViewById(com.talvidor.pad.ticker.R.id.land_chart_value_setting);

        tabLayout = new ChartTabLayout(magicIndicator, false);
        tabLayout.getNavigator().setFollowTouch(false);
        tabLayout.getNavigator().setSmoothScroll(false);

        // styleIndex and intervalIndex may already be set by initViews; this shows them now that
        // the views exist.
        updateStyleIcon(styleIndex, true);
        setIntervalLabel(intervalIndex);

        // Without this registration other components could not reach the cyq icon through
        // EventDispatcher.
        EventDispatcher.register(this, UsChartListeners.CyqListener.class, cyqListenerField);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0; bindViews finds the children after the view is inflated from XML.
        return 0;
    }

    /**
     * A trade message shows the trade button with the message title, and a dismiss hides it again.
     */
    private TickerTradeMessageListener tradeStatusCallback = new TickerTradeMessageListener() {
        @Override
        public void onShowMessage(int type, String title) {
            setTradeLayoutVisibility(true);
            setTradeLayoutUI(title);
        }

        @Override
        public void onDismiss() {
            setTradeLayoutVisibility(false);
        }
    };


    /**
     * Stores the ticker, works out isUsExchange from the exchange's second-K support and preview
     * mode, and hands the key to the presenter. loadTradeApi then runs even when tickerData is
     * null, and it returns at once in that case.
     */
    public void setup(TickerData tickerData) {
        this.tickerData = tickerData;
        if (tickerData != null) {
            this.currentTickerKey = tickerData.tickerKey;
            isUsExchange = currentTickerKey != null && SecondKSupport.isSecondKSupported(currentTickerKey.getExchangeCode()) && !isPreviewMode;
            ((PadUsChartBottomPresenter) presenter).setTickerKey(this.currentTickerKey);
        }

        loadTradeApi();
    }

    /**
     * Unlike setup, this drops the cached trade layout, leaves daily-chart mode and rebuilds the
     * tabs for the new ticker. It leaves isUsExchange as it was.
     */
    public void updateTicker(TickerData tickerData, boolean isVip) {
        this.tickerData = tickerData;
        if (tickerData != null) {
            this.currentTickerKey = tickerData.tickerKey;
            ((PadUsChartBottomPresenter) presenter).setTickerKey(this.currentTickerKey);
            tradeLayout = null;
            isDailyChart = false;
            updateIntervalTabs();
        }
        loadTradeApi();
    }

    public void setChartControlInterFace(ChartEventListener chartControlInterFace) {
        this.chartControl = chartControlInterFace;
    }

    /**
     * Switches between intraday and non-intraday modes. Daily-chart mode is possible only outside
     * intraday mode, and then only when the ticker shows the daily switch and the grid has one
     * column or no FeatureSettings exists. currentTickerKey must be set for the non-intraday case.
     * The interval button and indicator icon show only in intraday mode. In landscape the strip
     * becomes 440 dp wide in intraday mode and 520 dp otherwise.
     */
    public void setChartModel(boolean isIntradayModel) {
        // Forces the next time popup to be rebuilt from the new period list.
        needsRefresh = true;
        isIntraday = isIntradayModel;
        if (isIntradayModel) {
            isDailyChart = false;
        } else {
            isDailyChart = currentTickerKey.isShowDailyChartSwitch()
                    && (this.accountService == null || this.accountService.getGridColumns() == 1);
        }
        intervalButton.setVisibility(isIntraday ? VISIBLE : GONE);
        indicatorIcon.setVisibility(isIntraday ? VISIBLE : GONE);
        findViewById(com.talvidor.pad.ticker.R.id.view_indicator).setVisibility(indicatorIcon.getVisibility());
        // The tabs are rebuilt after the mode flags are set, because updateIntervalTabs reads
        // isIntraday and isDailyChart.
        updateIntervalTabs();

        if (isLandscape) {
            ViewGroup.LayoutParams magicIndicatorLayoutParams = magicIndicator.getLayoutParams();
            if (isIntraday) {
                magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 440f);
            } else {
                magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 520f);
            }
            magicIndicator.setLayoutParams(magicIndicatorLayoutParams);
        }
    }

    public void lockInterval() {
        // No shown code clears this flag. Once it is set, the time popup keeps the tab periods and
        // updateSelection maps intraday intervals by tab position.
        intervalLocked = true;
    }

    public void setIsEodModel(boolean eodModel) {
        // Only the button changes here; the EOD-only period list takes effect on the next
        // updateIntervalTabs.
        isEodModel = eodModel;
        intervalButton.setVisibility(eodModel ? GONE : VISIBLE);
    }

    /**
     * Rebuilds the period tabs from scratch. The old minute and one-day helpers and their menus
     * are dropped, a period list is chosen, the minute and one-day tabs are found by their title
     * resource, and the create and tap listeners are installed. A default period and interval are
     * then applied and the chart is notified.
     */
    public void updateIntervalTabs() {
        // Old helpers must go first, or their menus could still drive the chart for tabs that no
        // longer exist.
        dismissPopups();

        chartTypeList = ChartHelper.getMainChartTypes(isIntraday);
        if (isEodModel) {
            // EOD mode shows only the daily list and always leaves daily-chart mode.
            chartTypeList = ChartHelper.getDailyOnly();
            isDailyChart = false;
        }

        int length = chartTypeList.length;
        String[] chartChars = new String[length];
        // -1 means no such tab. setTitlesWithSpecials receives both positions.
        int minuteTab = -1;
        int oneDayTab = -1;

        for (int i = 0; i < length; i++) {
            int resId = chartTypeList[i].resId;
            chartChars[i] = getContext().getString(resId);
            // 计算需要添加分时菜单和日内菜单的坐标
            if (resId == MiniBaseChartLayout.ChartType.Minute.resId) {
                minuteTab = i;
            } else if (resId == MiniBaseChartLayout.ChartType.OneDay.resId) {
                oneDayTab = i;
            }
        }

        // Outside daily-chart mode the one-day tab is built as a plain tab, so no one-day helper
        // or menu is made for it.
        if (!isDailyChart) {
            oneDayTab = -1;
        }

        tabLayout.withAdjustMode(true);
        // Local copies, because the anonymous listener below can only capture effectively final
        // values.
        final int finalMinuteTab = minuteTab;
        final int finalOneDayTab = oneDayTab;
        tabLayout.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View child, int position) {
                // 为 TabClick 注册 chartType
                child.setTag(Integer.valueOf(chartTypeList[position].chartType));

                if (position == finalMinuteTab) {
                    // 获取上次保存的分时周期
                    int storedK = AppSettings.getInstance().getInt("full_minute_k_config", 311);
                    // A stored non-second period is always kept. A stored second-level period is
                    // also kept when there is no ticker key. With a ticker key it is kept only
                    // when AccountUtils.checkLoggedIn(false) is true and the exchange supports
                    // second K. In every other case the stored value falls back to 311.
                    boolean keepStored = (AccountUtils.checkLoggedIn(false) || tickerData == null || tickerData.tickerKey == null
                            || !PeriodTypeUtils.isGroup600(storedK))
                            && (tickerData == null || tickerData.tickerKey == null || !PeriodTypeUtils.isGroup600(storedK)
                            || SecondKSupport.isSecondKSupported(tickerData.tickerKey.getExchangeCode()));
                    if (!keepStored) {
                        storedK = 311;
                    }
                    // The minute helper starts with the stored or fallback period, so its menu
                    // opens on that value.
                    setupMinuteButton(child, storedK);
                } else if (position == finalOneDayTab && child instanceof MoreOneDayTitleView) {
                    setupOneDayButton((MoreOneDayTitleView) child);
                }
            }
        });

        // Every tab tap clears the interval highlight first. The minute and one-day tabs go to
        // their own listeners and deselect each other; any other tab goes through selectChartType.
        tabLayout.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chartType = (int) v.getTag();

                setIntervalHighlight(false);

                // The special tabs are recognised by comparing the helper's root view with the
                // tapped view.
                if (minuteHelper != null && minuteHelper.rootLayout == v) {
                    minuteClickListener.onClick(v);
                    if (oneDayHelper != null) {
                        oneDayHelper.setTabSelected(false);
                    }
                } else if (oneDayHelper != null && oneDayHelper.rootLayout == v) {
                    oneDayClickListener.onClick(v);
                    if (minuteHelper != null) {
                        minuteHelper.setTabSelected(false);
                    }
                } else {
                    selectChartType(chartType);
                }
            }
        });
        tabLayout.setTabPadding(com.talvidor.resource.R.dimen.dd12);
        tabLayout.setShowIndicator(true);
        tabLayout.setTitlesWithSpecials(chartChars, minuteTab, oneDayTab);

        // The default chart type starts at 101. A saved intraday type becomes 101 outside
        // daily-chart mode, and EOD mode forces 201. The saved type is used when either the saved
        // interval or the saved type is known. Example: a saved type of -1 and a saved interval
        // found at row 3 make defaultType -1, so updateSelection takes its interval branch.
        int defaultInterval = ChartIntervalUtil.indexOfValue(ChartConfigManager.getInstance().getIntervalValue());
        int storedType = ChartConfigManager.getInstance().getChartType();
        int defaultType = 101;
        if (PeriodTypeUtils.isIntradayPeriod(storedType) && !isDailyChart) {
            storedType = 101;
        }

        if (isEodModel) {
            storedType = 201;
        }
        // Only when both are -1 does the default stay 101.
        if (defaultInterval != -1 || storedType != -1) {
            defaultType = storedType;
        }

        // A DefaultIntervalProvider found through EventDispatcher overrides either value when it
        // returns a positive number.
        ChartMarkerProvider.DefaultIntervalProvider markerListener = EventDispatcher.find(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        if (markerListener != null) {
            int chartType = markerListener.getCalculateInterval();
            int interval = markerListener.getMarkerInterval();
            if (chartType > 0) {
                defaultType = chartType;
            }
            if (interval > 0) {
                defaultInterval = interval;
            }
        }
        // notify is true, so the chart receives the default selection after every rebuild.
        applyInterval(defaultType, defaultInterval, true);
    }

    /**
     * Handles a tap on an ordinary period tab. It highlights the tab, deselects both special tabs
     * and applies the type. The type is saved as intraday when the view is in intraday mode or
     * PeriodTypeUtils reports it as intraday or multi-day intraday. Then the label, the popup and
     * the time-popup row are synced.
     */
    protected void selectChartType(int chartType) {
        setCurrentTabByType(chartType);
        if (minuteHelper != null) {
            minuteHelper.setTabSelected(false);
        }

        if (oneDayHelper != null) {
            oneDayHelper.setTabSelected(false);
        }
        selectedIndex = findTabIndex(chartTypeList, chartType, isDailyChart);
        applyChartType(chartType);
        // This third argument decides whether the chart type itself is stored or -1 is stored with
        // the interval.
        applyIntervalSelection(chartType, true, isIntraday || PeriodTypeUtils.isIntradayPeriod(chartType) || PeriodTypeUtils.isMultiDayIntraday(chartType));
        try {
            indicatorButton.setText(ChartLabels.getChartLabel(chartType));
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
            if (timeAdapter != null) {
                timeAdapter.setSelectedPosition(selectedIndex);
            }
            resetPopGravity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectInterval(int selectedIndex, int selectedInterval, boolean notify) {
        // In intraday mode the pair goes through applyInterval. Otherwise selectedInterval is
        // taken as a chart type for selectChartType, which always saves.
        if (isIntraday) {
            applyInterval(selectedIndex, selectedInterval, notify);
        } else {
            selectChartType(selectedInterval);
        }
    }

    /**
     * 更新 Interval 的菜单和标签，notify 时通知图表
     */
    protected void applyInterval(int selectedIndex, int selectedInterval, boolean notify) {

        updateChartTypeIndex(selectedInterval);
        // The first argument carries a chart type, or -1 for an interval choice.
        updateSelection(selectedIndex, selectedInterval);
        if (notify) {
            updateChartControl(selectedIndex, selectedInterval);
        }
    }

    public void setDrawStyle(int drawStyle) {
        // A draw type not found in drawStyles selects style 0.
        updateStyleIcon(styleIndex = findStyleIndex(drawStyle, drawStyles), true);
    }

    private void updateStyleIcon(int styleIndex, boolean selected) {
        // The index is stored even before bindViews; the icon changes only once landSettingIcon
        // exists.
        this.styleIndex = styleIndex;
        if (landSettingIcon != null) {
            if (selected) {
                landSettingIcon.setImageResource(drawStyles[styleIndex].resId);
            } else {
                landSettingIcon.setImageResource(drawStyles[styleIndex].disableResId);
            }
        }
    }


    /**
     * A first argument of -1 means the user picked an interval: the interval button is
     * highlighted, and in intraday mode no period tab stays selected. Otherwise the interval
     * highlight is cleared and the matching tab is selected. Outside intraday mode a type
     * PeriodTypeUtils does not report as intraday defers the tab to selectedInterval, and 101 is
     * used when neither is known. Example: a non-intraday type T with interval 5 selects the tab
     * for 5, while the label shows T.
     */
    private void updateSelection(int selectedIndex, int selectedInterval) {
        if (selectedIndex != -1) {
            // 未选中interval
            setIntervalHighlight(false);
            if (isIntraday) {
                this.selectedIndex = findTabIndex(chartTypeList, selectedIndex, isDailyChart);
                setCurrentTabByType(selectedIndex);
            } else {
                if (PeriodTypeUtils.isIntradayPeriod(selectedIndex) || PeriodTypeUtils.isMultiDayIntraday(selectedIndex)) {
                    setCurrentTabByType(selectedIndex);
                } else if (selectedInterval != -1) {
                    setCurrentTabByType(selectedInterval);
                } else {
                    setCurrentTabByType(101);
                    selectedIndex = 101;
                }
                this.selectedIndex = findTabIndex(chartTypeList, selectedIndex, isDailyChart);
            }
            indicatorButton.setText(ChartLabels.getChartLabel(selectedIndex));
        } else {
            // 选中了interval
            setIntervalHighlight(true);
            if (isIntraday) {
                this.selectedIndex = -1;
                // 清除分时/日内
                tabLayout.selectTab(-2);
                indicatorButton.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
            } else {
                // An intraday interval uses ChartHelper's row mapping unless lockInterval was
                // called; then it is found by tab position like other types.
                if (PeriodTypeUtils.isIntradayPeriod(selectedInterval) && !intervalLocked) {
                    this.selectedIndex = ChartHelper.getChartTypeIndex(selectedInterval, isDailyChart);
                } else {
                    this.selectedIndex = findTabIndex(chartTypeList, selectedInterval, isDailyChart);
                }
                indicatorButton.setText(ChartLabels.getChartLabel(selectedInterval));
                setCurrentTabByType(selectedInterval);
            }
        }
    }

    /**
     * Picks the chart callback for a notified selection. Outside intraday mode an intraday or
     * multi-day intraday type goes as a chart type, otherwise the interval goes as a chart type,
     * and with no interval the type does. In intraday mode a type goes through onChartTypeToggled
     * and an interval alone through onIndexToggled. With neither, 101 is sent.
     */
    private void updateChartControl(int selectedIndex, int selectedInterval) {
        // 调用 chart control
        if (!isIntraday) {
            if (PeriodTypeUtils.isIntradayPeriod(selectedIndex) || PeriodTypeUtils.isMultiDayIntraday(selectedIndex)) {
                chartControl.onChartTypeToggled(selectedIndex, true);
            } else if (selectedInterval != -1) {
                chartControl.onChartTypeToggled(selectedInterval, true);
            } else {
                chartControl.onChartTypeToggled(selectedIndex, true);
            }
        } else {
            if (selectedIndex != -1) {
                chartControl.onChartTypeToggled(selectedIndex, true);
            } else {
                if (selectedInterval != -1) {
                    chartControl.onIndexToggled(selectedInterval, true);
                } else {
                    chartControl.onChartTypeToggled(101, true);
                }
            }
        }
    }

    /**
     * 根据 chartType 处理指标、分时
     */
    private void applyChartType(int selectedIndex) {
        // Stored first so that dialogs opened later receive the type the chart was last given.
        // Outside intraday mode only intraday and multi-day intraday types go through
        // onChartTypeToggled; others go through onIndexToggled. Each call passes false, while
        // updateChartControl passes true.
        currentChartType = selectedIndex;
        if (!isIntraday) {
            if (PeriodTypeUtils.isIntradayPeriod(selectedIndex) || PeriodTypeUtils.isMultiDayIntraday(selectedIndex)) {
                chartControl.onChartTypeToggled(selectedIndex, false);
            } else {
                chartControl.onIndexToggled(selectedIndex, false);
            }
        } else {
            chartControl.onChartTypeToggled(selectedIndex, false);
        }
    }

    /**
     * Asks the presenter for the interval row that chartType maps to. With notify the choice is
     * saved: the chart type itself when isIntraday is true, otherwise -1 with the share range of
     * the current interval row. The isIntraday parameter hides the field of the same name. Callers
     * pass whether this choice counts as intraday.
     */
    private void applyIntervalSelection(int chartType, boolean notify, boolean isIntraday) {
        int interval = ((PadUsChartBottomPresenter) presenter).getIntervalIndex(chartType, regionCode);
        if (notify) {
            if (isIntraday) {
                ChartUtils.saveShareTimeRange(chartType);
                ChartConfigManager.getInstance().saveChartSelection(chartType, ChartIntervalUtil.valueAt(interval));
            } else {
                // intervalIndex still holds its value from before this call here, because it is
                // set to the new row only further down.
                if (intervalIndex < chartTypes.length && intervalIndex >= 0) {
                    ChartUtils.saveShareTimeRange(chartTypes[intervalIndex]);
                }
                ChartConfigManager.getInstance().saveChartSelection(-1, ChartIntervalUtil.valueAt(interval));
            }
        }
        if (intervalLabels == null || intervalLabels.size() < interval) {
            return;
        }
        // From here the interval popup, its adapter and the interval text follow the row the
        // presenter returned.
        intervalIndex = interval;
        if (intervalAdapter != null) {
            intervalAdapter.setSelection(interval, listSelectIndex);
        }
        if (intervalIndex < intervalLabels.size() && intervalIndex >= 0) {
            intervalText.setText(intervalLabels.get(intervalIndex));
        }
    }

    /**
     * Builds one time-popup row per period. Every row except the last gets ": " and the interval
     * label the presenter maps that period to, unless rows replace chart types, in which case they
     * are bare names. Example: periods A, B, C with intervals L1 and L2 give "A: L1", "B: L2",
     * "C". In daily-chart mode the PRE and AFTER rows go in front, which is why daily rows are
     * offset by two elsewhere.
     */
    private ArrayList<String> buildIntervalLabels(ChartLabels.ChartPeriod[] chartPeriods, boolean isDailyChart, boolean isIntervalReplaceChartType) {
        ArrayList<String> labels = new ArrayList<>();
        Context context = getContext();

        for (int i = 0; i < chartPeriods.length; i++) {
            if (i == chartPeriods.length - 1) {
                labels.add(context.getResources().getString(chartPeriods[i].resId));
            } else {
                labels.add(
                        context.getResources().getString(chartPeriods[i].resId) +
                                (isIntervalReplaceChartType ? "" : (": ") + timeLabels[((PadUsChartBottomPresenter) presenter).getIntervalIndex(chartPeriods[i].chartType, regionCode)]));
            }
        }
        if (isDailyChart) {
            labels.add(0, context.getResources().getString(ChartLabels.ChartPeriod.PRE.resId) +
                    (isIntervalReplaceChartType ? "" : (": ") + timeLabels[((PadUsChartBottomPresenter) presenter).getIntervalIndex(ChartLabels.ChartPeriod.PRE.chartType, regionCode)]));
            labels.add(1, context.getResources().getString(ChartLabels.ChartPeriod.AFTER.resId) +
                    (isIntervalReplaceChartType ? "" : (": ") + timeLabels[((PadUsChartBottomPresenter) presenter).getIntervalIndex(ChartLabels.ChartPeriod.AFTER.chartType, regionCode)]));
        }
        return labels;
    }

    /**
     * Portrait gives the style and interval buttons 70 dp and any other layout 90 dp; both hide
     * the indicator setting button and show the tab strip. The strip width follows the isLandscape
     * field rather than the isPortrait argument. It is 440 or 520 dp in landscape and otherwise
     * 420 dp for full screen, 315 dp beside a visible trade button and 370 dp without one.
     */
    private void updateLayoutForMode(boolean isPortrait, boolean isLandscapeFullScreen) {
        if (isPortrait) {
            int buttonWidth = DisplayScaler.instance.dpToPx(getContext(), 70f);
            styleButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            intervalButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            indicatorSettingButton.setVisibility(GONE);
            magicIndicator.setVisibility(VISIBLE);
        } else {
            int buttonWidth = DisplayScaler.instance.dpToPx(getContext(), 90f);
            styleButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            intervalButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            indicatorSettingButton.setVisibility(GONE);
            magicIndicator.setVisibility(VISIBLE);
        }

        if (isLandscape) {
            ViewGroup.LayoutParams tradeLayoutParams = tradeButton.getLayoutParams();
            tradeLayoutParams.width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd88);
            tradeButton.setLayoutParams(tradeLayoutParams);
            ViewGroup.LayoutParams magicIndicatorLayoutParams = magicIndicator.getLayoutParams();
            if (isIntraday) {
                magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 440f);
            } else {
                magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 520f);
            }
            magicIndicator.setLayoutParams(magicIndicatorLayoutParams);
        } else {
            ViewGroup.LayoutParams tradeLayoutParams = tradeButton.getLayoutParams();
            tradeLayoutParams.width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd88);
            tradeButton.setLayoutParams(tradeLayoutParams);
            ViewGroup.LayoutParams magicIndicatorLayoutParams = magicIndicator.getLayoutParams();
            // setLandscape passes false here, and setLandscapeWithRefresh passes its refresh flag,
            // so refresh true selects the 420 dp width outside landscape.
            if (isLandscapeFullScreen) {
                magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 420f);
            } else {
                if (tradeButton.getVisibility() == VISIBLE) {
                    magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 315f);
                } else {
                    magicIndicatorLayoutParams.width = DensityUtils.dpToPx(getContext(), 370f);
                }
            }
            magicIndicator.setLayoutParams(magicIndicatorLayoutParams);
        }
        // Placed after the width change so the indicator icon and its view_indicator view show
        // only in intraday mode whichever branch ran.
        indicatorIcon.setVisibility(isIntraday ? VISIBLE : GONE);
        findViewById(com.talvidor.pad.ticker.R.id.view_indicator).setVisibility(indicatorIcon.getVisibility());
    }

    public void setLandscape(boolean isLandscape, boolean isLandscapeFullScreen) {
        this.isLandscape = isLandscape;
        // The portrait layout is used when not in landscape, and also for landscape full screen on
        // a device that BaseApplication does not report as a pad.
        updateLayoutForMode(!isLandscape || (!BaseApplication.instance.isPad() && isLandscapeFullScreen), false);
    }

    /**
     * Same layout rule as setLandscape. In preview mode the last market state is applied again 60
     * ms later, after the layout pass. Then the head ring is hidden and all four head visibility
     * flags are cleared.
     */
    public void setLandscapeWithRefresh(boolean isLandscape, boolean isLandscapeFullScreen, boolean refresh) {
        this.isLandscape = isLandscape;
        updateLayoutForMode(!isLandscape || (!BaseApplication.instance.isPad() && isLandscapeFullScreen), refresh);

        if (isPreviewMode) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMarketState(isRegularSession, chartMode, hasExtendedHours);
                }
            }, 60);
        }

        // 横竖屏切换后，默认隐藏
        setHeadVisible(false, true);
        if (headClickListener != null) {
            headClickListener.setVisibleFlags(false, false, false, false);
        }
    }

    private void showTimePopup() {
        // A new list is built on first use or after a mode change; otherwise the cached list only
        // moves its highlight to selectedIndex.
        if (timePopupView == null || needsRefresh) {
            timePopupView = createTimePopupView();
            needsRefresh = false;
        } else {
            timeAdapter.setSelectedPosition(selectedIndex);
        }

        if (timePopupView != null) {
            // The popup is 155 dp wide. Its x is the indicator setting button's screen x plus 1
            // dp, because the negative padding is subtracted.
            showPopupWithWidth(timePopupView, DensityUtils.dpToPx(getContext(), 155f), indicatorSettingButton,
                    -DensityUtils.dpToPx(1f));
        }
    }

    /**
     * Set by setMarketState from BaseUsChartModel.isSpecialChart. While it is true, setup reports
     * no second-K support and setMarketState always picks a default row.
     */
    private boolean isPreviewMode = false;
    /**
     * Starts true; setChartModel changes it.
     */
    private boolean isIntraday = true;
    private View createTimePopupView() {
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.talvidor.ticker.R.layout.view_list_popup_layout, null);
        ListView listView = (ListView) popupView.findViewById(com.talvidor.ticker.R.id.type_listView);

        TextView listTitle = (TextView) popupView.findViewById(com.talvidor.ticker.R.id.list_title);
        listTitle.setText(com.talvidor.ticker.R.string.Android_chart_time_quant);
        listTitle.setVisibility(View.VISIBLE);
        popupView.findViewById(com.talvidor.ticker.R.id.title_line).setVisibility(View.VISIBLE);
        // True only outside EOD mode, without lockInterval and outside intraday mode. Then the
        // rows come from ChartHelper's short list without interval suffixes instead of the tab
        // periods.
        boolean isIntervalReplaceChartType =
                !isEodModel && !intervalLocked && !isIntraday;

        ChartLabels.ChartPeriod[] chartPeriods = isIntervalReplaceChartType ? ChartHelper.getShortChartTypes() : chartTypeList;
        timeAdapter = new AnnounceTypeAdapter(getContext(),
                buildIntervalLabels(chartPeriods, isDailyChart, isIntervalReplaceChartType),
                selectedIndex, oneDaySelectIndex);
        listView.setAdapter(timeAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(selectedIndex);

        // Taps on rows before the adapter's first enabled row only close the popup. Other rows are
        // mapped back to a chart type, applied and saved as intraday, and the tab strip is synced.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < timeAdapter.getMinEnabledIndex()) {
                    if (popContainer == null || popContainer.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    popContainer.setVisibility(View.GONE);
                    return;
                }

                selectedIndex = position;
                timeAdapter.setSelectedPosition(selectedIndex);

                // A row outside the list maps to 101.
                int chartType = findTabIndexByChartType(chartPeriods, position, isDailyChart);
                applyChartType(chartType);
                applyIntervalSelection(chartType, true, true);

                try {
                    if (popContainer.getVisibility() == View.VISIBLE) {
                        popContainer.setVisibility(View.GONE);
                    }
                    indicatorButton.setText(ChartLabels.getChartLabel(chartType));
                    if (tabLayout != null) {
                        // In daily-chart mode the types 103, 104 and 101 live under tab 0 and its
                        // one-day menu. Other rows map to tab position minus 2, or, in the short
                        // list, rows from 9 on map to tab 7 and its minute menu. Outside daily
                        // mode the short-list threshold is row 7. Example: daily mode with the tab
                        // list, row 5 selects tab 3.
                        if (isDailyChart) {
                            if (chartType == 103 || chartType == 104 || chartType == 101) {
                                tabLayout.selectTab(0);
                                if (oneDayHelper != null) {
                                    oneDayHelper.selectTab(chartType);
                                }
                            } else {
                                if (isIntervalReplaceChartType && position >= 9) {
                                    tabLayout.selectTab(7);
                                    if (minuteHelper != null) {
                                        minuteHelper.selectTab(chartType);
                                    }
                                } else {
                                    tabLayout.selectTab(position - 2);
                                }
                            }
                        } else {
                            if (isIntervalReplaceChartType && position >= 7) {
                                tabLayout.selectTab(7);
                                if (minuteHelper != null) {
                                    minuteHelper.selectTab(chartType);
                                }
                            } else {
                                tabLayout.selectTab(position);
                            }
                        }
                    }
                    resetPopGravity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return popupView;
    }

    /**
     * Painting controller set by setHeadClickListener; every use below checks it for null first.
     */
    private ChartPaintingController headClickListener;

    /**
     * Built once and reused by showIntervalPopup. A tap on an enabled row shows its label and
     * tells the chart through onIndexToggled with that row's chart type. It then clears the period
     * selection: no tab, the time-range label and no time-popup row.
     */
    private View createIntervalPopupView() {
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                com.talvidor.ticker.R.layout.view_list_popup_layout, null);
        ListView listView = (ListView) popupView.findViewById(com.talvidor.ticker.R.id.type_listView);
        intervalAdapter = new AnnounceTypeAdapter(getContext(), intervalLabels,
                intervalIndex, listSelectIndex);
        listView.setAdapter(intervalAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(intervalIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows outside chartTypes are ignored before anything is saved.
                if (intervalLabels == null || intervalLabels.size() < position || position >= chartTypes.length) {
                    return;
                }
                // 选中 Interval
                setIntervalHighlight(true);
                // The new interval and its share range are saved before the locked-row check.
                ChartConfigManager.getInstance().saveChartSelection(-1, ChartIntervalUtil.valueAt(position));
                if (position < chartTypes.length && position >= 0) {
                    ChartUtils.saveShareTimeRange(chartTypes[position]);
                }
                if (intervalAdapter != null && position < intervalAdapter.getMinEnabledIndex()) {
                    if (popContainer != null) {
                        popContainer.setVisibility(GONE);
                    }
                    return;
                }
                intervalIndex = position;
                if (intervalIndex < intervalLabels.size() && intervalIndex >= 0) {
                    intervalText.setText(intervalLabels.get(intervalIndex));
                }
                if (intervalAdapter != null) {
                    intervalAdapter.setSelectedPosition(position);
                }
                if (popContainer != null) {
                    popContainer.setVisibility(GONE);
                }
                try {
                    chartControl.onIndexToggled(chartTypes[position], false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tabLayout != null) {
                    // -2 leaves no tab selected, the same value resetInterval and updateSelection
                    // use.
                    tabLayout.selectTab(-2);
                }
                indicatorButton.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
                selectedIndex = -1;
                if (timeAdapter != null) {
                    timeAdapter.setSelectedPosition(-1);
                }
                resetPopGravity();
            }
        });
        return popupView;
    }

    /**
     * Arrow next to the interval text; setIntervalHighlight recolors it with the text.
     */
    private IconFontTextView arrowIcon;

    /**
     * Needs bindViews to have run. Highlighted uses the pad indicator background with white arrow
     * and text; not highlighted removes the background and uses theme color zx001.
     */
    private void setIntervalHighlight(boolean highlight) {
        if (highlight) {
            findViewById(com.talvidor.pad.ticker.R.id.llInnerInterval)
                    .setBackgroundResource(com.talvidor.resource.R.drawable.bg_pad_indicator_item);
            arrowIcon.setTextColor(Color.WHITE);
            intervalText.setTextColor(Color.WHITE);
        } else {
            findViewById(com.talvidor.pad.ticker.R.id.llInnerInterval).setBackgroundResource(0);
            arrowIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
            intervalText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        }
    }

    /**
     * Rows are the drawStyles entries. A tap updates the style icon and the adapter, closes the
     * popup and sends that style's draw type through onIndexChanged.
     */
    private View createStylePopupView() {
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                com.talvidor.ticker.R.layout.view_list_popup_layout2, null);
        ListView listView = (ListView) popupView.findViewById(com.talvidor.ticker.R.id.type_listView);
        styleAdapter = new BottomMenuAdapter(getContext(), drawStyles,
                styleIndex);
        listView.setAdapter(styleAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(styleIndex);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (drawStyles == null || drawStyles.length < position) return;
                updateStyleIcon(position, true);
                styleAdapter.setSelectedPosition(position);
                if (popContainer != null) {
                    popContainer.setVisibility(View.GONE);
                }
                chartControl.onIndexChanged(drawStyles[position].chart_draw_Type);
                resetPopGravity();
            }
        });

        return popupView;
    }

    @Override
    public void onClick(View v) {
        if (isClickLocked) {
            return;
        }
        if (v.getId() == com.talvidor.pad.ticker.R.id.setting1) {
            showStylePopup();
        }
        if (v.getId() == com.talvidor.pad.ticker.R.id.setting_indicator) {
            showTimePopup();
        }
        if (v.getId() == com.talvidor.pad.ticker.R.id.setting5) {
            showIntervalPopup();
        }
        if (v.getId() == com.talvidor.pad.ticker.R.id.btn_trade) {
            toggleQuickTrade();
        }
        onViewClicked(v);
    }

    private void showIntervalPopup() {
        // Built once; later calls only move the highlight to the current interval row.
        if (intervalPopup == null) {
            intervalPopup = createIntervalPopupView();
        } else {
            if (intervalAdapter != null) {
                intervalAdapter.setSelectedPosition(intervalIndex);
            }
        }

        if (intervalPopup != null) {
            // The popup is 155 dp wide, with its x at the interval button's screen x minus 46 dp,
            // clamped to the root.
            showPopupWithWidth(intervalPopup, DensityUtils.dpToPx(getContext(), 155f), intervalButton,
                    DensityUtils.dpToPx(46f));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the event-bus registration made when chart settings are opened from the
        // more-tools dialog.
        if (chartToolsHelper != null) {
            chartToolsHelper.unregisterEventBus();
        }
    }

    private void showStylePopup() {
        if (stylePopupView == null) {
            stylePopupView = createStylePopupView();
        } else {
            if (styleAdapter != null) {
                styleAdapter.setSelectedPosition(styleIndex);
            }
        }

        if (stylePopupView != null) {
            // Wraps its content, with its x 20 dp left of the style button.
            showPopupBelow(stylePopupView, styleButton);
        }
    }

    private void showPopupBelow(View popupView, View anchor) {
        showPopupAt(popupView, anchor, DensityUtils.dpToPx(20f));
    }

    /**
     * Places the popup inside popContainer through its left margin: the anchor's screen x minus
     * horizontalPadding, clamped by clampPopupX. A null anchor counts as x 0. The other three
     * margins are the dd12 dimension.
     */
    private void showPopupAt(View popupView, View anchor, int horizontalPadding) {
        int[] parentLocation = new int[2];
        if (anchor != null) {
            anchor.getLocationOnScreen(parentLocation);
        } else {
            parentLocation[0] = 0;
            parentLocation[1] = 0;
        }
        int popupX = clampPopupX(popupView, parentLocation[0] - horizontalPadding);

        LinearLayout.LayoutParams stylePopupLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        stylePopupLayoutParams.setMargins(popupX, margin, margin, margin);
        showPopupContainer(popupView, stylePopupLayoutParams, true);
    }

    /**
     * Same placement as showPopupAt but with a fixed width, no top or right margin, and a dd44
     * bottom margin.
     */
    private void showPopupWithWidth(View popupView, int width, View anchor, int horizontalPadding) {
        int[] parentLocation = new int[2];
        if (anchor != null) {
            anchor.getLocationOnScreen(parentLocation);
        } else {
            parentLocation[0] = 0;
            parentLocation[1] = 0;
        }
        int popupX = clampPopupX(popupView, parentLocation[0] - horizontalPadding);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(popupX, 0, 0, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44));
        showPopupContainer(popupView, layoutParams, true);
    }

    /**
     * Measures the popup with no limits and pulls x left so that its right edge stays inside the
     * root view. Example: root 1000 px, popup 300 px: x 800 becomes 700 and x 500 stays 500. A
     * negative x is returned as it is.
     */
    protected int clampPopupX(View popupView, int x) {
        View rootView = getRootView();
        if (rootView == null) {
            return x;
        }
        int rootWidth = rootView.getWidth();
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupView.getMeasuredWidth();
        int maxX = rootWidth - popupWidth;
        return maxX < x ? maxX : x;
    }

    /**
     * Gives the popup a rounded zx014 background and makes it the only child of popContainer. The
     * container is shown with a backdrop color, the popup optionally slides in, and taps are
     * locked for 600 ms.
     */
    private void showPopupContainer(View popupView, LinearLayout.LayoutParams layoutParams,
            boolean animate) {
        popupView.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx014),
                new float[]{20F}));
        // Removing the old child first keeps only one popup in the container at a time.
        popContainer.removeAllViews();
        popContainer.addView(popupView, layoutParams);
        popupView.requestLayout();
        popContainer.setVisibility(View.VISIBLE);
        popContainer.setBackgroundColor(Color.parseColor("#29000000"));

        try {
            if (animate) {
                popupView.clearAnimation();
                popupView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), com.talvidor.commonmodule.R.anim.slide_in_from_bottom_fast));
            }
            // If loading the animation throws, this line is skipped and taps are not locked.
            isClickLocked = true;
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickLocked = false;
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPopLayout(LinearLayout popContainer) {
        this.popContainer = popContainer;
    }

    public void resetPopGravity() {
        // Every selection path calls this so the next popup sits at the container's bottom.
        if (popContainer != null) {
            popContainer.setGravity(Gravity.BOTTOM);
        }
    }

    public void refreshDailyMode() {
        // Uses the same daily-chart rule as setChartModel, rebuilds the tabs and forces the time
        // popup to rebuild. Nothing happens before a ticker is set.
        if (tickerData != null) {
            isDailyChart = !isIntraday && currentTickerKey.isShowDailyChartSwitch() &&
                    (this.accountService == null || this.accountService.getGridColumns() == 1);
            updateIntervalTabs();
            needsRefresh = true;
        }
    }

    private int findStyleIndex(int chartStyle, UsChartBottomPresenter.ChartStyle[] chartStyles) {
        // Returns 0 both for a null array and for a draw type that is not found.
        if (chartStyles == null) return 0;
        for (int i = 0; i < chartStyles.length; i++) {
            if (chartStyles[i].chart_draw_Type == chartStyle) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears only the period selection; the interval row, the label list and the saved settings
     * stay as they are.
     */
    public void resetInterval() {
        // 清除分时/日内
        if (tabLayout != null) {
            tabLayout.selectTab(-2);
        }
        indicatorButton.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
        selectedIndex = -1;
        if (timeAdapter != null) {
            timeAdapter.setSelectedPosition(-1);
        }
    }

    private boolean isEodModel = false;
    /**
     * Applies a new market state. The leading tabs are recolored and enabled or disabled. In
     * preview mode, or when no row is selected, a default row is chosen. The row is mapped to a
     * chart type, sent to the chart with notify, and synced into the label, tab and time popup
     * without being saved.
     */
    public void setMarketState(boolean isRegularSession, int chartType, boolean hasExtendedHours) {
        this.isRegularSession = isRegularSession;
        this.chartMode = chartType;
        this.hasExtendedHours = hasExtendedHours;
        // The chartType argument is kept as chartMode for the delayed replay in
        // setLandscapeWithRefresh and decides preview mode.
        isPreviewMode = BaseUsChartModel.isSpecialChart(chartType);
        updateTabColors(isRegularSession, isIntraday);

        boolean isDailyChart = this.isDailyChart;
        // Two leading rows exist in daily-chart mode, so its first period row is 2.
        int baseIndex = isDailyChart ? 2 : 0;
        int selectedPosition = selectedIndex;
        // Regular session: row 2 in daily mode without extended hours, else row baseIndex when
        // none is set. Other sessions: row baseIndex plus 2. Example: daily mode outside the
        // regular session gives row 4, which maps to chartTypeList[2].
        if (isPreviewMode || selectedPosition == -1) {
            if (isRegularSession) {
                if (isDailyChart && !hasExtendedHours) {
                    selectedPosition = 2;
                } else if (selectedPosition == -1) {
                    selectedPosition = baseIndex;
                }
            } else {
                selectedPosition = baseIndex + 2;
            }
        }
        listSelectIndex = isRegularSession ? -1 : 7;
        if (isRegularSession) {
            oneDaySelectIndex = isDailyChart && !hasExtendedHours ? 2 : -1;
        } else {
            oneDaySelectIndex = baseIndex + 2;
        }
        this.selectedIndex = selectedPosition;
        int selectedTypeIndex = findTabIndexByChartType(chartTypeList, selectedPosition, isDailyChart);
        // The chart is told before the interval sync below, which passes notify false and so saves
        // nothing.
        chartControl.onChartTypeToggled(selectedTypeIndex, true);
        applyIntervalSelection(selectedTypeIndex, false, isIntraday || PeriodTypeUtils.isIntradayPeriod(selectedTypeIndex) || PeriodTypeUtils.isMultiDayIntraday(selectedTypeIndex));
        try {
            if (popContainer.getVisibility() == View.VISIBLE) {
                popContainer.setVisibility(View.GONE);
            }
            indicatorButton.setText(ChartLabels.getChartLabel(selectedTypeIndex));
            setCurrentTabByType(selectedTypeIndex);
            if (timeAdapter != null) {
                timeAdapter.setSelection(selectedPosition, oneDaySelectIndex);
            }
            resetPopGravity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors tabs 0 and 1, plus tab 7 outside intraday mode, with c301 when enabled and c303
     * when not. Each of the three tab view kinds keeps its title in a different field.
     */
    private void updateTabColors(boolean isEnabled, boolean isIntraday) {
        int[] tabIndexes = isIntraday ? new int[]{0, 1} : new int[]{0, 1, 7};
        int colorAttr = isEnabled ? com.talvidor.resource.R.attr.c301 : com.talvidor.resource.R.attr.c303;
        for (int i : tabIndexes) {
            // Tabs at positions that do not exist, or of other view kinds, are skipped.
            LinearLayout containerView = this.tabLayout.getTitleContainer();
            if (containerView != null) {
                View childAt = containerView.getChildAt(i);
                if (childAt instanceof StocksTabTitleView) {
                    StocksTabTitleView stocksTabTitleView = (StocksTabTitleView) childAt;
                    stocksTabTitleView.setEnabled(isEnabled);
                    stocksTabTitleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorAttr));
                    stocksTabTitleView.setNormalColorAttr(colorAttr);
                } else if (childAt instanceof MoreOneDayTitleView) {
                    MoreOneDayTitleView moreOneDayTitleView = (MoreOneDayTitleView) childAt;
                    moreOneDayTitleView.titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorAttr));
                    moreOneDayTitleView.setEnabled(isEnabled);
                    moreOneDayTitleView.titleView.setNormalColorAttr(colorAttr);
                } else if (childAt instanceof MinuteTitleView) {
                    MinuteTitleView minuteTitleView = (MinuteTitleView) childAt;
                    minuteTitleView.tabTitleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorAttr));
                    minuteTitleView.setEnabled(isEnabled);
                    minuteTitleView.tabTitleView.setNormalColorAttr(colorAttr);
                }
            }
        }
    }

    public void setTradeLayoutVisibility(boolean isShown) {
        if (isShown) {
            tradeButton.setVisibility(View.VISIBLE);
        } else {
            tradeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions from setText, such as tradeText being unbound, are printed and ignored.
     */
    public void setTradeLayoutUI(String presentationName) {
        try {
            tradeText.setText(presentationName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tickers with a paperId and pre-IPO tickers get no trade API; in that case tradeService keeps
     * whatever it held before. Otherwise a per-ticker API is taken from TradeService, and its
     * messages go to tradeStatusCallback.
     */
    private void loadTradeApi() {
        if (tickerData == null || !TextUtils.isEmpty(tickerData.paperId)) {
            return;
        }
        if (currentTickerKey.isPreIpoStatus()) {
            return;
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (null != tradeService) {
            this.tradeService = tradeService.getTickerServiceFor(currentTickerKey.tickerId);
            this.tradeService.setMessageListener(tradeStatusCallback);
        }
    }

    public void toggleQuickTrade() {
        // The flag flips first. On the first call the layout arrives later through
        // onLayoutAttached, which stores it, sets its orientation and applies the flag.
        isQuickTradeShown = !isQuickTradeShown;
        if (tradeLayout == null) {

            tradeService.setLayoutListener(getContext(), new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout layout) {
                    tradeLayout = layout;
                    tradeLayout.onOrientationChanged(!isLandscape);
                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    setShowQuickTrade(isQuickTradeShown);

                }
            });
        } else {
            setShowQuickTrade(isQuickTradeShown);
        }
    }

    /**
     * Before a layout exists only the flag changes. With a layout, shown swaps the trade text for
     * the arrow and the listener is told.
     */
    public void setShowQuickTrade(boolean isShown) {

        isQuickTradeShown = isShown;
        if (tradeLayout != null) {
            tradeArrow.setVisibility(isQuickTradeShown ? View.VISIBLE : View.GONE);
            tradeText.setVisibility(isQuickTradeShown ? View.GONE : View.VISIBLE);

            if (tradeInfoListener != null) tradeInfoListener.onTradeLayoutChanged(tradeLayout, isQuickTradeShown);
        }

    }

    /**
     * Always ends with the layout open and the quick-order action run. showBeforeInclick records
     * whether it was already open, so with an existing layout the arrow, text and listener update
     * only when it was closed before.
     */
    public void showTradeLayout(String action, boolean removeFloatingYellowLayout) {
        boolean showBeforeInclick = isQuickTradeShown && tradeLayout != null;
        isQuickTradeShown = true;
        if (tradeLayout == null) {
            tradeService.showLayoutWithListener(getContext(), removeFloatingYellowLayout, action, new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout layout) {
                    tradeLayout = layout;
                    tradeLayout.onOrientationChanged(!isLandscape);

                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    tradeArrow.setVisibility(isQuickTradeShown ? VISIBLE : GONE);
                    tradeText.setVisibility(isQuickTradeShown ? GONE : VISIBLE);
                    if (PadUsChartDetailBottomView.this.tradeInfoListener != null) {
                        PadUsChartDetailBottomView.this.tradeInfoListener.onTradeLayoutChanged(tradeLayout, isQuickTradeShown);
                    }
                    tradeLayout.onQuickOrderClick(action, removeFloatingYellowLayout);
                }
            });
        } else {
            tradeLayout.onQuickOrderClick(action, removeFloatingYellowLayout);
            if (!showBeforeInclick) {
                if (tradeInfoListener != null) tradeInfoListener.onTradeLayoutChanged(tradeLayout, isQuickTradeShown);
                tradeArrow.setVisibility(isQuickTradeShown ? View.VISIBLE : View.GONE);
                tradeText.setVisibility(isQuickTradeShown ? View.GONE : View.VISIBLE);
            }
        }

    }

    /**
     * Like showTradeLayout but runs onPositionClick for the given position. inClick true skips the
     * arrow, text and listener updates on both paths.
     */
    public void showTradeLayoutForOrder(final Position position, final String headerLabel,
            final boolean inClick) {
        isQuickTradeShown = true;
        if (tradeLayout == null) {
            tradeService.showTradeInfoWithCallback(getContext(), position, new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout layout) {
                    tradeLayout = layout;
                    tradeLayout.onOrientationChanged(!isLandscape);

                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    tradeLayout.onPositionClick(position, headerLabel);
                    if (!inClick) {
                        tradeArrow.setVisibility(isQuickTradeShown ? View.VISIBLE : View.GONE);
                        tradeText.setVisibility(isQuickTradeShown ? View.GONE : View.VISIBLE);

                        if (PadUsChartDetailBottomView.this.tradeInfoListener != null) {
                            PadUsChartDetailBottomView.this.tradeInfoListener.onTradeLayoutChanged(tradeLayout, isQuickTradeShown);
                        }
                    }
                }
            });
        } else {
            tradeLayout.onPositionClick(position, headerLabel);
            if (!inClick) {
                if (tradeInfoListener != null) tradeInfoListener.onTradeLayoutChanged(tradeLayout, isQuickTradeShown);
                tradeArrow.setVisibility(isQuickTradeShown ? View.VISIBLE : View.GONE);
                tradeText.setVisibility(isQuickTradeShown ? View.GONE : View.VISIBLE);
            }
        }

    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
        // Balances the ChartEventManager registration made in initViews.
        ChartEventManager.getInstance().unregister(this);
    }

    /**
     * Same lookup as findStyleIndex, with 0 for an unknown type. It also closes any popup and
     * sends the draw type to the chart, so drawStyles must be loaded first.
     */
    public void setDrawStyleIndex(int drawStyle) {
        int index = 0;
        for (int i = 0; i < drawStyles.length; i++) {
            if (drawStyles[i].chart_draw_Type == drawStyle) {
                index = i;
                break;
            }
        }
        updateStyleIcon(index, true);
        if (popContainer != null) popContainer.setVisibility(View.GONE);
        chartControl.onIndexChanged(drawStyle);
    }

    public void setOnTradeInfoClick(TradeInfoListener listener) {
        this.tradeInfoListener = listener;
    }

    /**
     * isOpen carries the current value of isQuickTradeShown.
     */
    public interface TradeInfoListener {

        void onTradeLayoutChanged(BaseTickerTradeLayout layout, boolean isOpen);
    }

    /**
     * Only a RelativeLayout tab gets a minute helper, built around a newly inflated menu and the
     * given chart type. Picking another type in the menu closes it and stores the type under
     * full_minute_k_config, which onCreateTab reads back. The type is then applied and saved the
     * way a minute-tab tap does.
     */
    private void setupMinuteButton(View child, int chartType) {
        if (child instanceof RelativeLayout) {
            RelativeLayout minuteTabContainer = (RelativeLayout) child;
            LinearLayout popView = (LinearLayout) View.inflate(getContext(),
                    com.talvidor.commonmodule.R.layout.us_minute_pop_view, null);
            minuteHelper = new MinuteIntervalTabsStandard(popView, minuteTabContainer,
                    chartType);
            minuteHelper.setOnTabClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (minutePopup != null && minutePopup.isShowing()) {
                        minutePopup.dismiss();
                    }

                    if (minuteHelper == null) return;

                    int selectedChartType = (int) v.getTag();

                    // 选中类型未变，不更新状态
                    if (selectedChartType == minuteHelper.tabType) return;

                    // 存取选中的分钟级 周期
                    AppSettings.getInstance().putInt("full_minute_k_config", selectedChartType);

                    // 更新 minutePopup 的当前值弹框
                    minuteHelper.selectTab(selectedChartType);

                    // 更新选中的chartType
                    applyChartType(selectedChartType);
                    applyIntervalSelection(selectedChartType, true, false);
                    try {
                        selectedIndex = ChartHelper.getChartTypeIndex(selectedChartType, isDailyChart);
                        indicatorButton.setText(ChartLabels.getChartLabel(selectedChartType));
                        if (popContainer.getVisibility() == View.VISIBLE) {
                            popContainer.setVisibility(View.GONE);
                        }
                        if (timeAdapter != null) {
                            timeAdapter.setSelectedPosition(selectedIndex);
                        }
                        resetPopGravity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The helper starts at 101. Picking another type closes the menu, applies the type and syncs
     * the label and time-popup row. Unlike the minute menu, nothing is stored or saved here.
     */
    private void setupOneDayButton(MoreOneDayTitleView child) {
        if (isDailyChart) {
            // Only in daily-chart mode does the tab show the icon that marks its menu.
            child.showIcon();
        }

        LinearLayout popView = (LinearLayout) View.inflate(getContext(),
                com.talvidor.commonmodule.R.layout.pop_view_one_day, null);
        oneDayHelper = new OneDayTabHelper(popView, child, 101);
        oneDayHelper.setOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OneDayTabHelper helper = oneDayHelper;
                PopupWindow popupWindow = oneDayPopup;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                if (helper == null) return;

                int selectedChartType = (int) v.getTag();

                // 选中类型未变，不更新状态
                if (selectedChartType == helper.tabType) return;

                helper.selectTab(selectedChartType);

                // 更新选中的chartType
                applyChartType(selectedChartType);
                try {
                    indicatorButton.setText(ChartLabels.getChartLabel(selectedChartType));
                    selectedIndex = findTabIndex(chartTypeList, selectedChartType, isDailyChart);
                    if (timeAdapter != null) {
                        timeAdapter.setSelectedPosition(selectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the item listeners so old helpers can no longer drive the chart. A showing popup is
     * dismissed before it is dropped; the popups are recreated on the next tab click.
     */
    private void dismissPopups() {
        // Detaching the tab listener first keeps the old helper from driving the chart after it is
        // dropped.
        if (minuteHelper != null) {
            minuteHelper.setOnTabClickListener((OnClickListener) null);
            minuteHelper = null;
        }
        if (minutePopup != null) {
            if (minutePopup.isShowing()) {
                minutePopup.dismiss();
            }
            minutePopup = null;
        }

        if (oneDayHelper != null) {
            oneDayHelper.setOnTabClickListener((OnClickListener) null);
            oneDayHelper = null;
        }
        if (oneDayPopup != null) {
            if (oneDayPopup.isShowing()) {
                oneDayPopup.dismiss();
            }
            oneDayPopup = null;
        }
    }

    /**
     * Maps a chart type to a time-popup row. 103 always maps to 0 and 104 to 1. Other types map to
     * their position in chartTypeList, plus 2 in daily-chart mode. The loop has no break, so the
     * last match wins, and 0 is used when there is none. Example: daily mode, type at position 3
     * gives row 5.
     */
    private int findTabIndex(ChartLabels.ChartPeriod[] chartTypeList, int chartType, boolean isDailyChart) {
        if (chartType == 103) {
            return 0;
        } else if (chartType == 104) {
            return 1;
        }

        int tabIndex = 0;

        for (int i = 0; i < chartTypeList.length; i++) {
            if (chartTypeList[i].chartType == chartType) {
                tabIndex = i;
            }
        }

        return isDailyChart ? tabIndex + 2 : tabIndex;
    }

    /**
     * 根据 index 查找 Position 所代表的 chartType
     */
    private int findTabIndexByChartType(ChartLabels.ChartPeriod[] chartTypeList, int index, boolean isDailyChart) {
        // Reverse of findTabIndex. Example: daily mode, row 1 gives 104 and row 4 gives
        // chartTypeList[2]. Outside daily mode, row 10 with eight periods gives 101.
        if (isDailyChart) {
            if (index == 0) {
                return 103;
            } else if (index == 1) {
                return 104;
            }
            int i = index - 2;
            return i >= chartTypeList.length || i < 0 ? 101 : chartTypeList[i].chartType;
        } else {
            return index < chartTypeList.length && index >= 0 ? chartTypeList[index].chartType : 101;
        }
    }

    /**
     * Daily-chart one-day types go to tab 0 and the one-day menu. A type the minute helper accepts
     * goes to tab 7 and the minute menu. Otherwise the first tab with that type is selected. A
     * type found nowhere leaves the strip unchanged.
     */
    private void setCurrentTabByType(int chartType) {
        boolean isDailyChart = this.isDailyChart;
        if ((chartType == 103 || chartType == 104 || chartType == 101) && isDailyChart) {
            tabLayout.selectTab(0);
            if (oneDayHelper != null) {
                oneDayHelper.selectTab(chartType);
            }
        } else if (minuteHelper != null && minuteHelper.isValidInterval(chartType)) {
            tabLayout.selectTab(7);
            minuteHelper.selectTab(chartType);
        } else if (this.chartTypeList != null) {
            for (int i = 0; i < chartTypeList.length; i++) {
                if (chartTypeList[i].chartType == chartType) {
                    tabLayout.selectTab(i);
                    break;
                }
            }
        }
    }

    protected PadUsChartBottomPresenter initPresenter() {
        return new PadUsChartBottomPresenter();
    }

    /**
     * Receives indicator toggles, layer changes and full-screen requests; each use checks it for
     * null.
     */
    private ChartMenuController.ChartMenuListener chartSettingListener;
    /**
     * Created when chart settings are first opened from the more-tools dialog and unregistered
     * from its event bus when the view is detached.
     */
    private ChartExtraSettings chartToolsHelper;
    /**
     * True while the landscape drawing head is shown; it decides whether the draw icon opens or
     * closes drawing.
     */
    private boolean isDrawMode;
    private boolean isLandscape;
    private TickerData tickerData;

    public void setOnChartSettingChangedListener(ChartMenuController.ChartMenuListener chartMenuListener) {
        this.chartSettingListener = chartMenuListener;
    }

    public void setHeadClickListener(ChartPaintingController listener) {
        this.headClickListener = listener;
    }

    @Override
    public void onDrawTypeSelected(int type) {
        isDrawMode = type == 1;
        setIconState(drawIcon, com.talvidor.core.R.string.icon_draw_24, isDrawMode);
        setIconState(indicatorIcon, com.talvidor.core.R.string.icon_indicator_24, type == 6);
        if (type == 2) {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tools_24, true);
        } else if (type == 4) {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tuceng_24, true);
        } else if (type == 3) {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_indicator_24, true);
        } else {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tools_24, false);
        }
    }

    /**
     * On gives the icon a gradient from nc407 to nc408; off clears the gradient and uses nc311.
     */
    private void setIconState(IconFontTextView iconFontTextView, int resId, boolean isOn) {
        String iconString = getContext().getResources().getString(resId);
        iconFontTextView.setText(iconString);
        if (isOn) {
            iconFontTextView.setGradientColor(
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc407),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc408)
            );
        } else {
            iconFontTextView.clearGradient();
            iconFontTextView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc311));
        }
    }

    /**
     * Both cyq icons toggle the same cyqIcon selection and the controller's center view. In
     * portrait the indicator and draw icons open dialogs. In landscape they leave or toggle draw
     * mode and set the head flags. The menu icon resets draw mode in landscape and opens the
     * more-tools dialog in portrait.
     */
    private void onViewClicked(View view) {
        final int id = view.getId();
        if (id == com.talvidor.pad.ticker.R.id.menu_cyq || com.talvidor.pad.ticker.R.id.menu_cyq_collapse == id) {
            cyqIcon.setSelected(!cyqIcon.isSelected());
            if (headClickListener != null) {
                headClickListener.setCenterVisible(cyqIcon.isSelected());
            }
        } else if (id == com.talvidor.pad.ticker.R.id.iv_indicator_change) {
            if (!isLandscape) {
                showIndicatorDialog();
            } else {
                if (isDrawMode) {
                    isDrawMode = false;
                    setHeadVisible(false, true);
                }
                if (headClickListener != null) {
                    headClickListener.setVisibleFlags(true, true, false, false);
                }
            }
        } else if (id == com.talvidor.pad.ticker.R.id.iv_draw_change) {
            // 画图菜单
            if (!isLandscape) {
                showDrawStyleDialog();
            } else {
                // 横屏下，当前是画图，则隐藏；不是画图，则显示
                if (!isDrawMode) {
                    isDrawMode = true;
                    if (headClickListener != null) {
                        headClickListener.setVisibleFlags(true, false, true, false);
                    }
                } else {
                    isDrawMode = false;
                    setHeadVisible(false, true);
                }
            }
        } else if (id == com.talvidor.pad.ticker.R.id.menu_icon) {
            // 更多
            if (isLandscape) {
                resetDrawMode();
            } else {
                showMoreToolsDialog();
            }
        }
    }

    /**
     * Leaves draw mode if it is on, then shows only the first head flag.
     */
    public void resetDrawMode() {
        if (isDrawMode) {
            isDrawMode = false;
            setHeadVisible(false, true);
        }
        if (headClickListener != null) {
            headClickListener.setVisibleFlags(true, false, false, false);
        }
    }

    /**
     * 画图菜单弹窗
     */
    private void showDrawStyleDialog() {
        try {
            if (drawStyleDialog != null) {
                drawStyleDialog.dismiss();
            }

            drawStyleDialog = new DrawStyleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selectType", -1);
            bundle.putBoolean("isLogin", AccountUtils.isLoggedIn());
            drawStyleDialog.setArguments(bundle);
            drawStyleDialog.setSelectListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer drawType) {
                    if (drawType == -1) {
                        drawStyleDialog.dismiss();
                        DialogHelper.showDialogWithResult(getContext(), null,
                                getContext().getString(com.talvidor.ticker.R.string.Chart_Draw_Linex_1007),
                                getContext().getString(com.talvidor.ticker.R.string.Chart_Draw_Linex_1008),
                                getContext().getString(com.talvidor.ticker.R.string.Chart_Draw_Linex_1009),
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (headClickListener != null) {
                                            headClickListener.clearPainting();
                                            ToastHelper.showToast(getContext().getString(com.talvidor.ticker.R.string.Chart_Draw_Linex_1010));
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                    } else if (headClickListener != null && drawType != null) {
                        headClickListener.setPaintColor(drawType);
                    }
                    return null;
                }
            });
            // Needs the context to be a FragmentActivity; otherwise the cast exception is caught
            // and no dialog appears.
            drawStyleDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指标弹窗
     */
    private void showIndicatorDialog() {
        // Passes whether the ticker is crypto and the last applied chart type. Each pick goes to
        // onIndicatorSelected, whose result is returned to the dialog.
        try {
            IndicatorDialogFragment indicatorDialog = new IndicatorDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCrypto", currentTickerKey != null && currentTickerKey.isCrypto());
            bundle.putInt("chartType", currentChartType);
            indicatorDialog.setArguments(bundle);
            indicatorDialog.setClickListener(new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer indicatorId) {
                    return onIndicatorSelected(indicatorId);
                }
            });
            indicatorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * For a main indicator, checked is true when it is missing from the saved main list for this
     * ticker kind and chart type. For a sub indicator, it is true when it is missing from the sub
     * list. A false result shows a toast; for main indicators only when PeriodTypeUtils.isGroup600
     * is false for the chart's type. With no listener, or an id of neither kind, it returns false.
     */
    private boolean onIndicatorSelected(int indicatorId) {
        if (chartSettingListener == null) {
            return false;
        }

        boolean result = false;
        if (ChartConfigManager.isMainIndicator(indicatorId)) {
            // For main indicators, FeatureSettings caching is turned on first whenever it is not
            // editable.
            if (!accountService.isEditable()) {
                accountService.setCacheEnabled(true);
            }
            boolean checked = !ChartConfigManager.getInstance().getMainIndicators(currentTickerKey != null && currentTickerKey.isCrypto(), currentChartType).contains(indicatorId);
            result = chartSettingListener.onIndicatorToggled(indicatorId, true, checked);
            if (!result && !PeriodTypeUtils.isGroup600(chartControl.getChartType())) {
                ToastHelper.showToast(context.getString(com.talvidor.ticker.R.string.GGXQ_Chart_311_1021));
            }
        } else if (ChartConfigManager.isSubIndicator(indicatorId)) {
            boolean checked = !ChartConfigManager.getInstance().getSubIndicators(currentTickerKey != null && currentTickerKey.isCrypto()).contains(indicatorId);
            result = chartSettingListener.onIndicatorToggled(indicatorId, false, checked);
            if (!result) {
                ToastHelper.showToast(context.getString(com.talvidor.pad.ticker.R.string.GGXQ_Chart_311_1031));
            }
        }
        return result;
    }


    /**
     * 更多工具
     */
    private void showMoreToolsDialog() {
        // Passes the current style index, chart type and ticker key, and wires three callbacks:
        // layer changes go to chartSettingListener, style picks to setDrawStyleIndex and tool
        // picks to onMoreToolSelected.
        MoreToolsDialogFragment moreToolsDialogFragment = new MoreToolsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chartStyleIndex", styleIndex);
        bundle.putInt("chartType", currentChartType);
        bundle.putSerializable("tickerKey", currentTickerKey);
        moreToolsDialogFragment.setArguments(bundle);

        moreToolsDialogFragment.setLayerChangedListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean result) {
                if (chartSettingListener != null) {
                    chartSettingListener.onChartSettingChanged(result);
                }
                return null;
            }
        });
        moreToolsDialogFragment.setStyleSelectedListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                // The picked row is turned into its draw type so setDrawStyleIndex can find it
                // again and notify the chart.
                if (drawStyles != null && drawStyles.length >= index) {
                    // 更新 styleIndex 与图标
                    setDrawStyleIndex(drawStyles[index].chart_draw_Type);
                }
                return null;
            }
        });
        moreToolsDialogFragment.setMoreToolListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer actionId) {
                if (actionId != null) {
                    onMoreToolSelected(actionId);
                }
                return null;
            }
        });
        try {
            moreToolsDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action ids from the more-tools dialog. 34 turns fill off for logged-in users, 33 asks for
     * full screen, and 35 opens ticker search with the value 1014. 36 opens the discussion page
     * for logged-in users, 37 reports a screenshot share and then calls onDeleteSuccess, and 38
     * opens chart settings. Other ids do nothing.
     */
    private void onMoreToolSelected(int actionId) {
        switch (actionId) {
            case 34:
                if (AccountUtils.isLoggedIn()) {
                    if (headClickListener != null) {
                        headClickListener.setFillEnabled(false);
                    }
                }
                break;
            case 33:
                if (chartSettingListener != null) {
                    chartSettingListener.onFullScreenClick();
                }
                break;
            case 35:
                TickerSearchActivity.launch(ContextUtils.getActivity(context), tickerData, 1014);
                break;
            case 36:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(context, ActionCollection.buildDiscussUrl(tickerData));
                }
                break;
            case 37:
                TalvidorReportManager.reportShareDefault("StockFullchart", SuperBaseActivity.lastPageName, "Screenshot");
                if (headClickListener != null) {
                    headClickListener.onDeleteSuccess();
                }
                break;
            case 38:
                // With no ticker the helper stays null, and chart settings open without a
                // registration.
                if (chartToolsHelper == null) {
                    chartToolsHelper = createChartToolsHelper();
                }
                if (chartToolsHelper != null) {
                    chartToolsHelper.registerEventBus();
                }
                JumpRouter.jump(context, ActionCollection.buildChartSettingUrl(!accountService.isDarkMode(),
                        currentTickerKey != null ? String.valueOf(currentTickerKey.getRegionId()) : "",
                        currentTickerKey != null ? currentTickerKey.getExchangeCode() : "",
                        currentTickerKey != null && currentTickerKey.isCrypto()));
                break;
            default:
                break;
        }
    }

    private ChartExtraSettings createChartToolsHelper() {
        if (tickerData == null) {
            return null;
        }
        return new ChartExtraSettings(context, tickerData.tickerKey, chartControl);
    }

    public void setHeadVisible(boolean isVisible, boolean hide2Playback) {
        // Acts only when hide2Playback is true, passing isVisible on to setRingVisible.
        if (headClickListener != null && hide2Playback) {
            headClickListener.setRingVisible(isVisible);
        }
    }
}
