/*
 * Builds the chart settings screen in three steps. initParameter reads the arguments and the
 * FeatureSettings service, initView finds and fills the setting rows, and addListener wires clicks
 * and switch changes. Displayed values come from FeatureSettings, while switch changes are written
 * to ChartConfigStore and announced by posting ChartIndex events on the default EventBus. The
 * fragment is subscribed to that bus from initParameter until onDestroy, so any ChartIndex event,
 * including the ones it posts itself, makes it re-read and redisplay the value rows. Which rows
 * are visible depends on the exchange code, the crypto and mini chart flags, trade availability,
 * an A/B flag and analytics availability.
 */
package com.talvidor.ticker.chart.fullschart.settting.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.timezone.TimeZoneInfo;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingRoundCornerLinearLayout;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithCheckItem;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithValueItem;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsChartSettingFragment extends BaseTitleFragment implements View.OnClickListener,
    SettingWithSwitchItem.OnSwitchChangedListener {

    /**
     * Settings service looked up in initParameter; initView, refreshValues and onClick all read
     * from it, so it must be set before the view is built.
     */
    private FeatureSettings chartSettings;
    private SettingWithCheckItem americanStyleItem;
    private SettingWithCheckItem chinaStyleItem;
    private SettingWithValueItem beforeConfigItem;
    private SettingWithSwitchItem mainChartDisplayItem;
    private SettingWithSwitchItem alertLineItem;
    private SettingWithSwitchItem drawingModeItem;
    private SettingWithSwitchItem autoBigChartItem;
    private SettingWithSwitchItem subChartCountItem;
    private SettingWithValueItem commonIndicatorItem;        // 常用指标
    private SettingWithValueItem tcIndicatorItem;
    private SettingWithValueItem restorationItem;//复权处理
    private SettingWithValueItem secondRefreshItem;
    private SettingWithValueItem coordStyleItem, timeZoneItem;
    private View coordStyleLine;

    private SettingWithValueItem klineStyleItem;

    private SettingWithValueItem chartHeightItem;

    /**
     * Parsed from the key_is_mini_chart argument; when true, the coordinate style row starts
     * hidden.
     */
    private boolean isMiniChart;

    /**
     * Passed to the time zone row and used to look up its TimeZoneInfo on every refresh.
     */
    private String regionId;

    private String exchangeCode;

    private boolean isCrypto;

    /**
     * Grouped row containers whose child padding is adjusted once the first layout has run; most
     * are assigned in initLayoutListener, and the TC group is assigned in initView.
     */
    SettingRoundCornerLinearLayout chartTypeLayout;
    SettingRoundCornerLinearLayout indicatorTypeLayout;
    SettingRoundCornerLinearLayout chartHeightLayout;
    SettingRoundCornerLinearLayout positionOrderLayout;
    SettingRoundCornerLinearLayout tcIndicatorTypeLayout;

    @Override
    protected String getPageName() {
        return "StockChartsettings";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initParameter() {
        this.regionId = getStringArgument("key_region_id");
        this.exchangeCode = getStringArgument("key_exchange_code");
        String cryptoStr = getStringArgument("key_cry_pto");
        // Only the exact text "true" sets the flag; null, "TRUE" or any other text gives false.
        this.isCrypto = String.valueOf(true).equals(cryptoStr);
        String isMiniChartStr = getStringArgument("key_is_mini_chart");
        try {
            // Boolean.valueOf ignores case and returns false for null or any other text, so a
            // missing argument means not mini.
            this.isMiniChart = Boolean.valueOf(isMiniChartStr).booleanValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        chartSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        // The check avoids a second registration, which EventBus rejects with an exception;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uschart_settings_layout;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initView() {
        setTitle(R.string.GGXQ_Navigation_1009);
        this.americanStyleItem = (SettingWithCheckItem) findViewById(R.id.setAmericanChartStyle);
        this.chinaStyleItem = (SettingWithCheckItem) findViewById(R.id.setChinaChartStyle);
        this.beforeConfigItem = (SettingWithValueItem) findViewById(R.id.settingBeforeCofig);
        this.mainChartDisplayItem = (SettingWithSwitchItem) findViewById(R.id.settingMainChartDisplay);
        this.drawingModeItem = (SettingWithSwitchItem) findViewById(R.id.setting_drawing_model);
        this.alertLineItem = (SettingWithSwitchItem) findViewById(R.id.setting_alert_line);
        this.restorationItem = (SettingWithValueItem) findViewById(R.id.setting_restoration);
        // The restoration row and its divider are hidden only when the A/B lookup for this key
        // returns false.
        if (!ABTestManager.getInstance().getBoolean("key_chart_adjustment_setting", true)) {
            this.restorationItem.setVisibility(View.GONE);
            findViewById(R.id.restoration_line).setVisibility(View.GONE);
        }
        this.secondRefreshItem = (SettingWithValueItem) findViewById(R.id.setting_second_refresh);
        this.autoBigChartItem = (SettingWithSwitchItem) findViewById(R.id.auto_bigchart_view);
        this.chartHeightItem = (SettingWithValueItem) findViewById(R.id.setting_chart_height);
        this.subChartCountItem = (SettingWithSwitchItem) findViewById(R.id.setting_subchart_count);
        this.klineStyleItem = (SettingWithValueItem) findViewById(R.id.setting_kline_style);
        this.coordStyleItem = (SettingWithValueItem) findViewById(R.id.setting_coord_style);
        this.timeZoneItem = (SettingWithValueItem) findViewById(R.id.setting_time_zone);
        this.coordStyleLine = findViewById(R.id.setting_coord_style_line);
        this.commonIndicatorItem = (SettingWithValueItem) findViewById(R.id.ll_common_indicator);
        this.tcIndicatorItem = (SettingWithValueItem) findViewById(R.id.ll_tc_indicator);
        // 设置 副标题
        tcIndicatorItem.setSubTitle(getString(R.string.Chart_Setting_Indctor_1007));
        tcIndicatorTypeLayout = (SettingRoundCornerLinearLayout) findViewById(R.id.gl_tc_indicator_type_layout);
        // Must run after tcIndicatorTypeLayout is found above; otherwise the null check inside
        // skips hiding that layout.
        updateTcIndicatorVisibility();
        timeZoneItem.setRegionId(regionId);
        // Dark mode off selects mode 1 (china style checked, K-line row shown); dark mode on
        // selects mode 0 (american style checked, K-line row hidden).
        setChartStyleMode(!chartSettings.isDarkMode() ? 1 : 0);
        mainChartDisplayItem.setCheck(chartSettings.isEditable());
        subChartCountItem.setCheck(chartSettings.isFocused());
        drawingModeItem.setCheck(chartSettings.isHapticEnabled());
        alertLineItem.setCheck(chartSettings.isUserAlertLine());
        autoBigChartItem.setCheck(chartSettings.isAutoOpenBigChart());

        // The initial coordinate row visibility follows the mini chart argument, but later clicks
        // override it: american shows the row and china hides it.
        updateCoordStyleVisibility(this.isMiniChart);
        // Fills every value row from the current settings; the same method runs again on each
        // ChartIndex event.
        refreshValues();

        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        View orderButton = findViewById(R.id.setting_order);
        // A missing TradeService counts as trading disabled, which hides the order row and its
        // divider.
        boolean showRelated = tradeService != null && tradeService.isTradeEnabledGlobal();
        orderButton.setVisibility(showRelated ? View.VISIBLE : View.GONE);
        View orderLine = findViewById(R.id.setting_order_line);
        orderLine.setVisibility(showRelated ? View.VISIBLE : View.GONE);

        SettingWithValueItem mRealTime = (SettingWithValueItem) findViewById(R.id.mRealTime);
        View realTime_line = findViewById(R.id.setting_realtime_style_line);
        // The real-time row is shown only for US, Hong Kong or CN-region exchanges; any other
        // exchange code hides the row and its divider.
        if (!ColorUtils.isUsMarket(this.exchangeCode, 0) && !ColorUtils.isHkExchange(this.exchangeCode) && !ColorUtils.isCnRegion(ColorUtils.getRegionId(this.exchangeCode))) {
            mRealTime.setVisibility(View.GONE);
            realTime_line.setVisibility(View.GONE);
        } else {
            mRealTime.setVisibility(View.VISIBLE);
            realTime_line.setVisibility(View.VISIBLE);
        }

        mRealTime.setExChangeCode(this.exchangeCode);
        commonIndicatorItem.setCrypto(isCrypto);
        // Runs after the exchange check, so crypto hides the real-time row even for an exchange
        // that would have shown it, together with the company event and before-config rows.
        if (isCrypto) {
            findViewById(R.id.ll_compney_event).setVisibility(View.GONE);//加密货币隐藏公司事件开关
            beforeConfigItem.setVisibility(View.GONE);
            mRealTime.setVisibility(View.GONE); // 加密隐藏实时
            realTime_line.setVisibility(View.GONE);
        }
        // In the CN legacy app mode the chart height row is hidden, although refreshValues still
        // sets its value.
        if (BaseApplication.instance.isCnLegacy()) {
            chartHeightItem.setVisibility(View.GONE);
        }

        // Called last so every group's rows have their final visibility before padding is
        // adjusted.
        initLayoutListener();
    }

    /**
     * 布局完成后调整各圆角分组布局
     */
    private void initLayoutListener() {
        // chartHeightLayout is only assigned here, which is why onClick guards it against null.
        chartTypeLayout = (SettingRoundCornerLinearLayout) findViewById(R.id.gl_chart_type_layout);
        indicatorTypeLayout = (SettingRoundCornerLinearLayout) findViewById(R.id.gl_indicator_type_layout);
        chartHeightLayout = (SettingRoundCornerLinearLayout) findViewById(R.id.gl_chart_height_layout);
        positionOrderLayout = (SettingRoundCornerLinearLayout) findViewById(R.id.gl_position_order_layout);
        // The callback runs after a layout pass, once child visibility is settled, and asks each
        // group, including the TC indicator group found in initView, to recompute its children's
        // padding.
        indicatorTypeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                @Override
                                                                                public void onGlobalLayout() {
                                                                                    chartTypeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                                                    chartTypeLayout.adjustChildrenPadding();
                                                                                    indicatorTypeLayout.adjustChildrenPadding();
                                                                                    chartHeightLayout.adjustChildrenPadding();
                                                                                    positionOrderLayout.adjustChildrenPadding();
                                                                                    tcIndicatorTypeLayout.adjustChildrenPadding();
                                                                                }
                                                                            }
        );
    }

    /**
     * Any ChartIndex event, whatever its code, refreshes every value row; with EventBus's default
     * thread mode this runs on the posting thread.
     */
    @Subscribe
    public void onEvent(ChartIndex event) {
        refreshValues();
    }

    /**
     * Maps each stored value to display text through the update helpers; it only sets values and
     * never changes row visibility.
     */
    private void refreshValues() {
        // The jump flag chooses between the two adjustment labels.
        restorationItem.setValue(getString(chartSettings.isJumpEnabled() ? R.string.App_Updates_Adjust_0001 : R.string.App_Updates_Adjust_0002));
        updateChartHeight(chartSettings.getEntryCount());
        updateKlineStyle(chartSettings.isKLineHollow());
        updateCoordStyle(chartSettings.getDayCount());
        updateTimeZone(TimeZoneUtils.getTimeZoneInfo(regionId));
        updateBeforeConfig(chartSettings.getGridColumns());
        // Shown as a plain decimal number; for example, 5 becomes "5".
        secondRefreshItem.setValue(String.valueOf(chartSettings.getSecondRefreshTimes()));
    }

    private void updateTimeZone(TimeZoneInfo timeZoneInfo) {
        // A null TimeZoneInfo leaves both the name and the UTC text empty.
        timeZoneItem.setTimeZone(timeZoneInfo != null ? getResources().getString(timeZoneInfo.timeZoneName) : "", timeZoneInfo != null ? timeZoneInfo.timeZoneUTC : "");
    }

    private void updateCoordStyleVisibility(boolean isMiniChart) {
        this.coordStyleItem.setVisibility(isMiniChart ? View.GONE : View.VISIBLE);
        this.coordStyleLine.setVisibility(isMiniChart ? View.GONE : View.VISIBLE);
    }

    /**
     * The flag comes from isKLineHollow in refreshValues.
     */
    private void updateKlineStyle(boolean isCandleStyle) {
        if (isCandleStyle) {
            klineStyleItem.setValue(R.string.GGXQ_Chart_Set_1013);
        } else {
            klineStyleItem.setValue(R.string.GGXQ_Chart_Set_1014);
        }

    }

    private void updateCoordStyle(int yCoord) {
        // 601 and 602 each get their own label; every other value, such as 0 or 603, falls through
        // to the Set_1011 label.
        if (yCoord == 601) {
            coordStyleItem.setValue(R.string.GGXQ_Chart_Set_1009);
        } else if (yCoord == 602) {
            coordStyleItem.setValue(R.string.GGXQ_Chart_Set_1010);
        } else {
            coordStyleItem.setValue(R.string.GGXQ_Chart_Set_1011);
        }

    }

    private void updateChartHeight(int chartHeightMode) {
        // Modes 1, 2 and 3 each have a label; 0 or any unlisted mode shows the Set_1028 label.
        if (chartHeightMode == 2) {
            chartHeightItem.setValue(R.string.GGXQ_Chart_Set_1031);
        } else if (chartHeightMode == 1) {
            chartHeightItem.setValue(R.string.GGXQ_Chart_Set_1029);
        } else if (chartHeightMode == 3) {
            chartHeightItem.setValue(R.string.GGXQ_Chart_Set_1030);
        } else {
            chartHeightItem.setValue(R.string.GGXQ_Chart_Set_1028);
        }
    }

    private void updateBeforeConfig(int hours) {
        // The value comes from getGridColumns; 2 and 1 have their own labels, and any other value,
        // for example 0 or 3, shows Set_1047.
        if (hours == 2) {
            beforeConfigItem.setValue(R.string.GGXQ_Chart_Set_1045);
        } else if (hours == 1) {
            beforeConfigItem.setValue(R.string.GGXQ_Chart_Set_1046);
        } else {
            beforeConfigItem.setValue(R.string.GGXQ_Chart_Set_1047);
        }
    }

    /**
     * Mode 0 checks the american item and mode 1 the china item; any other value unchecks both and
     * hides the K-line row.
     */
    private void setChartStyleMode(int mode) {
        this.americanStyleItem.setCheck(mode == 0);
        this.chinaStyleItem.setCheck(1 == mode);
        this.klineStyleItem.setVisibility(1 == mode ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_kline_style_line).setVisibility(1 == mode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addListener() {
        // Switch rows report to onCheckedChanged and the two style rows report to onClick; this
        // fragment is the listener for all of them.
        this.mainChartDisplayItem.setOnCheckedChangeListener(this);
        this.subChartCountItem.setOnCheckedChangeListener(this);
        this.drawingModeItem.setOnCheckedChangeListener(this);
        this.alertLineItem.setOnCheckedChangeListener(this);
        this.chinaStyleItem.setOnClickListener(this);
        this.americanStyleItem.setOnClickListener(this);
        autoBigChartItem.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each style branch first stores the dark mode flag, then re-reads three switch states
        // from settings so the switches match what is stored after the change.
        if (v == this.americanStyleItem) {
            setChartStyleMode(0);
            chartSettings.setDarkMode(true);
            mainChartDisplayItem.setCheck(chartSettings.isEditable());
            drawingModeItem.setCheck(chartSettings.isHapticEnabled());
            alertLineItem.setCheck(chartSettings.isUserAlertLine());
            updateCoordStyleVisibility(false);

            klineStyleItem.setVisibility(View.GONE);
            findViewById(R.id.setting_kline_style_line).setVisibility(View.GONE);

            // chartHeightLayout is assigned in initLayoutListener, hence the null guard before
            // passing it the K-line row.
            if (chartHeightLayout != null) {
                chartHeightLayout.setChildViewVisibleGone(klineStyleItem);
            }
        } else if (v == this.chinaStyleItem) {
            setChartStyleMode(1);
            chartSettings.setDarkMode(false);
            mainChartDisplayItem.setCheck(chartSettings.isEditable());
            drawingModeItem.setCheck(chartSettings.isHapticEnabled());
            alertLineItem.setCheck(chartSettings.isUserAlertLine());
            updateCoordStyleVisibility(true);

            klineStyleItem.setVisibility(View.VISIBLE);
            findViewById(R.id.setting_kline_style_line).setVisibility(View.VISIBLE);
            if (chartHeightLayout != null) {
                chartHeightLayout.setChildViewVisibleGone(klineStyleItem);
            }
        }
        // Posted after either branch; code 6 also reaches this fragment's own onEvent, which
        // refreshes the value rows.
        EventBus.getDefault().post(new ChartIndex(6));
    }

    /**
     * Each switch writes its state to ChartConfigStore rather than to the FeatureSettings it was
     * read from, then posts a ChartIndex code: 14 for main chart, 20 for drawing, 7 for sub chart
     * count and 8 for alert line. The auto big chart switch posts nothing, so changing it triggers
     * no refresh.
     */
    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean isChecked) {
        if (item == this.mainChartDisplayItem) {
            ChartConfigStore.getInstance().setEditable(isChecked);
            EventBus.getDefault().post(new ChartIndex(14));
        } else if (item == this.drawingModeItem) {
            ChartConfigStore.getInstance().setDrawingModel(isChecked);
            EventBus.getDefault().post(new ChartIndex(20));
        } else if (item == this.subChartCountItem) {
            ChartConfigStore.getInstance().setFocused(isChecked);
            EventBus.getDefault().post(new ChartIndex(7));
        } else if (item == this.alertLineItem) {
            ChartConfigStore.getInstance().setUserAlertLine(isChecked);
            EventBus.getDefault().post(new ChartIndex(8));
        } else if (item == this.autoBigChartItem) {
            ChartConfigStore.getInstance().setAutoOpenBigChart(isChecked);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further ChartIndex events from reaching this
        // fragment's views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 开关关闭时隐藏 TC 指标相关视图
     */
    private void updateTcIndicatorVisibility() {
        // When analytics is available nothing changes and the TC rows keep their layout
        // visibility; each lookup is null-checked in case the layout lacks that view.
        if (!AnalyticsSupport.isAvailable()) {
            // 布局
            if (tcIndicatorTypeLayout != null) {
                tcIndicatorTypeLayout.setVisibility(View.GONE);
            }
            // 设置
            View tvTcIndicatorSet = findViewById(R.id.tv_tc_indicator_set);
            if (tvTcIndicatorSet != null) {
                tvTcIndicatorSet.setVisibility(View.GONE);
            }
            View spaceLine = findViewById(R.id.tc_indicator_space_line);
            if (spaceLine != null) {
                spaceLine.setVisibility(View.GONE);
            }
        }
    }
}
