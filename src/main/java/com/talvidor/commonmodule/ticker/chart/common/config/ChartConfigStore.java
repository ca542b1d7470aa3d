/*
 * Process-wide store of chart display preferences that implements FeatureSettings by reading and
 * writing AppSettings keys, with per-key time-zone values also kept in LocalSettings. Most getters
 * read one stored key with a fixed default, so nothing is written until a setter runs, and most
 * setters write straight through. Several interface methods use keys whose names differ from the
 * method names, and some methods share one key. When changing a setting, go by the key constants
 * rather than the method names. The grid configuration is the only value also cached in a field.
 */
package com.talvidor.commonmodule.ticker.chart.common.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.LocalSettings;
import com.talvidor.resource.R;

public class ChartConfigStore implements FeatureSettings {

    /**
     * These strings are the stored preference keys, so renaming one orphans values users have
     * already saved.
     */
    private static final String CHART_STYLE_CONFIG_KEY = "CHART_STYLE_CONFIG_KEY";
    private static final String CHART_CONFIG_STYLE = "CHART_CONFIG_STYLE";
    private static final String TIME_SHARE_CHART_CONFIG_KEY = "chart_show_nbbo_data";
    private static final String SHOW_BIDASK_CONFIG_KEY = "SHOW_BIDASK_CONFIG_KEY";
    private static final String SHOW_TRADEINFO_CONFIG_KEY = "SHOW_TRADEINFO_CONFIG_KEY";

    private static final String KEY_SECOND_CHART_LIMIT = "SECOND_REFRESH_TIMES";
    private static final String CHART_YCOORD_STYLE_KEY = "CHART_YCOORD_STYLE_KEY";
    private static final String CHART_TIME_ZONE = "CHART_TIME_ZONE";
    private static final String CHART_CHART_HIGTH_STYLE_KEY = "CHART_CHART_HIGTH_STYLE_KEY";
    private static final String CHART_AUXILIARY_LINE = "CHART_AUXILIARY_LINE";
    private static final String CHART_COMPANY_EVENT = "CHART_COMPANY_EVENT";
    private static final String CHART_TRADE_COST_LINE = "CHART_TRADE_COST_LINE";
    private static final String CHART_TRADE_WATER_LEVEL = "CHART_TRADE_WATER_LEVEL";
    private static final String CHART_TRADE_ORDER_LINE = "CHART_TRADE_ORDER_LINE";
    private static final String CHART_SHOW_TRADE_ICON = "CHART_SHOW_TRADE_ICON";
    private static final String CHART_SHOW_TC_EVENT = "CHART_SHOW_TC_EVENT";
    private static final String CHART_SHOW_BUY_SELL = "CHART_SHOW_BUY_SELL";

    private static final String CHART_DRAW_MAGN_STATUS = "CHART_DRAW_MAGN_STATUS";
    private static final String CHART_DRAW_LINE_PAINT_STYLE = "CHART_DRAW_LINE_PAINT_STYLE";

    private static final String CHART_STYLE_SHOW_FLAG = "CHART_STYLE_SHOW_FLAG";

    private static final String CHART_REALTIME_BBO = "CHART_REALTIME_BBO";
    private static final String CHART_REALTIME_TOTALVIEW = "CHART_REALTIME_TOTALVIEW";
    private static final String CHART_DEFAULT_NBBO_VALUE = "CHART_DEFAULT_NBBO_VALUE";
    private static final String CHART_ASSISTANT_CURRENT_LINE = "CHART_ASSISTANT_CURRENT_LINE";
    private static final String CHART_ASSISTANT_KINFO_LINE = "CHART_ASSISTANT_KINFO_LINE";
    private static final String CHART_ASSISTANT_YESTODAY_LINE = "CHART_ASSISTANT_YESTODAY_LINE";
    private static final String CHART_USER_DRAWING_MODEL = "CHART_USER_DRAWING_MODEL";
    private static final String CHART_USER_ALERT_LINE = "CHART_USER_ALERT_LINE";
    private static final String CHART_SUB_COUNT = "CHART_SUB_COUNT";           // 副图数量
    private static final String CHART_USER_RESTORATION = "CHART_USER_RESTORATION";

    private static final String CHART_EXTEND_HOUR = "CHART_EXTEND_HOUR";
    private static final String HAS_SHOW_CHANGE_INDICATOR = "HAS_SHOW_CHANGE_INDICATOR";
    private static final String CHART_FUND_STYLE = "chart_fund_style";
    private static final String CHART_SUB_CHART_FOLLOW_FULL_CHART = "CHART_SUB_CHART_FOLLOW_FULL_CHART";
    private static final String CHART_MIAN_DISPLAY = "CHART_MIAN_DISPLAY";
    private static final String CHART_HIDE_MAIN_INDICATOR = "chart_hide_main_indicator";
    private static final String CHART_AUTO_OPEN_BIG = "chart_auto_open_big";

    private static final String HAS_SHOW_SWITCH_SECOND_TIPS = "HAS_SHOW_SWITCH_SECOND_TIPS";
    private static final String CHART_TIME_ZONE_ALL = "CHART_TIME_ZONE_ALL";

    private static final String CHART_DRAW_LINE = "CHART_DRAW_LINE";
    private static final String CHART_INDICATOR_BY_PERIOD = "CHART_INDICATOR_BY_PERIOD";
    private static final String CHART_INDICATOR_OPEN = "CHART_INDICATOR_OPEN";
    private static final String CHART_SIGNALS_NOTICE = "CHART_SIGNALS_NOTICE";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed store to
     * other threads.
     */
    private static volatile ChartConfigStore instance = null;

    private final int gridVersion = 1;
    /**
     * Loaded once in the constructor with default 2; setDisplayMode keeps it in step with storage.
     */
    private int gridConfig;
    private CallbackList<Object> cache;

    public static ChartConfigStore getInstance() {
        if (instance == null) {
            synchronized (ChartConfigStore.class) {
                if (instance == null) {
                    instance = new ChartConfigStore();
                }
            }
        }
        return instance;
    }

    public ChartConfigStore() {
        gridConfig = AppSettings.getInstance().getInt("key_chart_grid_config", 2);
        this.cache = new CallbackList<>();
    }

    public int getGridConfig() {
        return this.gridConfig;
    }

    /**
     * Writes storage only; getGridConfig keeps returning the cached field until setDisplayMode
     * updates it.
     */
    public void saveGridConfig(int value) {
        AppSettings.getInstance().putInt("key_chart_grid_config", value);
    }

    /**
     * A stored value always wins, and only the default varies. An unset value reads as false when
     * AppConfigManager's region id is 1, or when an existing install's stored region id differs
     * from the API client's. In every other case, including a new install or a missing
     * AppInfoService, it reads as true.
     */
    public boolean isChartStyleEnabled() {
        if (isNewChartStyle()) {
            return AppSettings.getInstance().getBoolean(CHART_STYLE_CONFIG_KEY, false);
        }
        AppInfoService infoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if (infoService != null && !infoService.isNewInstall() && infoService.getRegionId() != Integer.valueOf(BaseApplication.apiClient.getRegionId())) {
            return AppSettings.getInstance().getBoolean(CHART_STYLE_CONFIG_KEY, false);
        }
        return AppSettings.getInstance().getBoolean(CHART_STYLE_CONFIG_KEY, true);
    }

    private boolean isNewChartStyle() {
        return AppConfigManager.getInstance().getRegionId() == 1;
    }

    @Override
    public boolean isDarkMode() {
        // isTablet decides the default only: an unset value reads as true there and false
        // elsewhere.
        if (isTablet()) {
            return AppSettings.getInstance().getBoolean(CHART_CONFIG_STYLE, true);
        }
        return AppSettings.getInstance().getBoolean(CHART_CONFIG_STYLE, false);
    }

    @Override
    public boolean isFocused() {
        return AppSettings.getInstance().getBoolean(CHART_SUB_CHART_FOLLOW_FULL_CHART, true);
    }

    /**
     * Paired with setCacheEnabled through the trade-info key; it reads true until written.
     */
    @Override
    public boolean isCacheEnabled() {
        return AppSettings.getInstance().getBoolean(SHOW_TRADEINFO_CONFIG_KEY, true);
    }

    /**
     * Paired with setBannerShown through the CHART_DRAW_LINE key; it reads false until written.
     */
    @Override
    public boolean isBannerShown() {
        return AppSettings.getInstance().getBoolean(CHART_DRAW_LINE, false);
    }

    @Override
    public boolean isJumpAllowed() {
        return false;
    }

    @Override
    public boolean isSoundEnabled() {
        return AppSettings.getInstance().getBoolean(CHART_SHOW_TRADE_ICON, true);
    }

    @Override
    public boolean isEditable() {
        return AppSettings.getInstance().getBoolean(CHART_MIAN_DISPLAY, true);
    }

    @Override
    public boolean isJumpEnabled() {
        return AppSettings.getInstance().getBoolean(CHART_USER_RESTORATION, true);
    }

    @Override
    public boolean isAlertEnabled() {
        return AppSettings.getInstance().getBoolean(CHART_AUXILIARY_LINE, true);
    }

    @Override
    public boolean isTipShown() {
        return AppSettings.getInstance().getBoolean(CHART_TRADE_COST_LINE, true);
    }

    @Override
    public boolean isWaterLevelShown() {
        return AppSettings.getInstance().getBoolean(CHART_TRADE_WATER_LEVEL, true);
    }

    @Override
    public boolean isOrderLineShown() {
        return AppSettings.getInstance().getBoolean(CHART_TRADE_ORDER_LINE, true);
    }

    @Override
    public boolean isKLineHollow() {
        return AppSettings.getInstance().getBoolean(CHART_STYLE_SHOW_FLAG, true);
    }

    @Override
    public boolean isCurrentPriceLineShown() {
        return AppSettings.getInstance().getBoolean(CHART_ASSISTANT_CURRENT_LINE, true);
    }

    @Override
    public boolean isPreCloseLineShown() {
        return AppSettings.getInstance().getBoolean(CHART_ASSISTANT_YESTODAY_LINE, true);
    }

    @Override
    public boolean isRealtimeBboEnabled() {
        // The fallback is itself a stored setting, so setDefaultNbboValue changes this result until
        // CHART_REALTIME_BBO is written.
        return AppSettings.getInstance().getBoolean(CHART_REALTIME_BBO, isDefaultNbboValue());
    }

    public boolean isDefaultNbboValue() {
        return AppSettings.getInstance().getBoolean(CHART_DEFAULT_NBBO_VALUE, true);
    }

    @Override
    public boolean isCompanyEventShown() {
        return AppSettings.getInstance().getBoolean(CHART_COMPANY_EVENT, true);
    }

    /**
     * Shares CHART_USER_DRAWING_MODEL with setDrawingModel and setHapticEnabled, so either one
     * changes this result.
     */
    @Override
    public boolean isHapticEnabled() {
        return AppSettings.getInstance().getBoolean(CHART_USER_DRAWING_MODEL, true);
    }

    @Override
    public boolean isUserAlertLine() {
        return AppSettings.getInstance().getBoolean(CHART_USER_ALERT_LINE, true);
    }

    @Override
    public boolean isKInfoLineShown() {
        return AppSettings.getInstance().getBoolean(CHART_ASSISTANT_KINFO_LINE, true);
    }

    @Override
    public boolean isRealtimeTotalViewEnabled() {
        return AppSettings.getInstance().getBoolean(CHART_REALTIME_TOTALVIEW, true);
    }

    @Override
    public boolean isTcEventShown() {
        return AppSettings.getInstance().getBoolean(CHART_SHOW_TC_EVENT, true);
    }

    /**
     * True means the main indicator is hidden. The key is written by setHideMainIndicator and,
     * inverted, by setIndicatorShown.
     */
    @Override
    public boolean isGridVisible() {
        return AppSettings.getInstance().getBoolean(CHART_HIDE_MAIN_INDICATOR, false);
    }

    @Override
    public boolean isAutoOpenBigChart() {
        return AppSettings.getInstance().getBoolean(CHART_AUTO_OPEN_BIG, true);
    }

    /**
     * Turns true once resetDefaults runs, since that method writes this key.
     */
    public boolean hasShowSwitchSecondTips() {
        return AppSettings.getInstance().getBoolean(HAS_SHOW_SWITCH_SECOND_TIPS, false);
    }

    @Override
    public boolean isBuySellShown() {
        return AppSettings.getInstance().getBoolean(CHART_SHOW_BUY_SELL, false);
    }

    @Override
    public void setDisplayMode(int mode) {
        // Updates the cached field before persisting, so getGridConfig reflects the change at
        // once.
        this.gridConfig = mode;
        saveGridConfig(mode);
    }

    @Override
    public void setChartStyleEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_STYLE_CONFIG_KEY, z);
    }

    @Override
    public void setDarkMode(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_CONFIG_STYLE, z);
    }

    public void setFocused(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_SUB_CHART_FOLLOW_FULL_CHART, z);
    }

    @Override
    public void setCacheEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(SHOW_TRADEINFO_CONFIG_KEY, z);
    }

    @Override
    public void setBannerShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_DRAW_LINE, z);
    }

    @Override
    public void setSoundEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_SHOW_TRADE_ICON, z);
    }

    @Override
    public void setEditable(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_MIAN_DISPLAY, z);
    }

    @Override
    public void setJumpEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_USER_RESTORATION, z);
    }

    @Override
    public void setShowYield(boolean z) {
        AppSettings.getInstance().putBoolean(TIME_SHARE_CHART_CONFIG_KEY, z);
    }

    @Override
    public void setAlertEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_AUXILIARY_LINE, z);
    }

    @Override
    public void setTipShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_TRADE_COST_LINE, z);
    }

    @Override
    public void setBidAskShown(boolean z) {
        AppSettings.getInstance().putBoolean(SHOW_BIDASK_CONFIG_KEY, z);
    }

    @Override
    public void setKLineHollow(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_STYLE_SHOW_FLAG, z);
    }

    @Override
    public void setRealtimeBboEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_REALTIME_BBO, z);
    }

    @Override
    public void setDefaultNbboValue(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_DEFAULT_NBBO_VALUE, z);
    }

    @Override
    public void setOrderLineShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_TRADE_ORDER_LINE, z);
    }

    @Override
    public void setCurrentPriceLineShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_ASSISTANT_CURRENT_LINE, z);
    }

    public void setKInfoLineShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_ASSISTANT_KINFO_LINE, z);
    }

    @Override
    public void setRealtimeTotalViewEnabled(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_REALTIME_TOTALVIEW, z);
    }

    @Override
    public void setTcEventShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_SHOW_TC_EVENT, z);
    }

    @Override
    public void setWaterLevelShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_TRADE_WATER_LEVEL, z);
    }

    /**
     * The trade cost line switch that isTipShown reads.
     */
    @Override
    public void setMuted(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_TRADE_COST_LINE, z);
    }

    @Override
    public boolean isMuted() {
        return isTipShown();
    }

    /**
     * The drawing mode switch that isHapticEnabled reads.
     */
    @Override
    public void setHapticEnabled(boolean z) {
        setDrawingModel(z);
    }

    @Override
    public void setPreCloseLineShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_ASSISTANT_YESTODAY_LINE, z);
    }

    public void setHideMainIndicator(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_HIDE_MAIN_INDICATOR, z);
    }

    @Override
    public void setAutoOpenBigChart(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_AUTO_OPEN_BIG, z);
    }

    @Override
    public void setBuySellShown(boolean z) {
        AppSettings.getInstance().putBoolean(CHART_SHOW_BUY_SELL, z);
    }

    @Override
    public void setHistoryLimit(int count) {
        // Caps the count at 3 with no lower bound: 5 is stored as 3, while 0 or a negative value
        // is stored as given. An unset value reads as 1.
        if (count > 3) {
            count = 3;
        }
        AppSettings.getInstance().putInt(CHART_SUB_COUNT, count);
    }

    @Override
    public int getHistoryLimit() {
        return AppSettings.getInstance().getInt(CHART_SUB_COUNT, 1);
    }

    @Override
    public void setGridColumns(int count) {
        AppSettings.getInstance().putInt(CHART_EXTEND_HOUR, count);
    }

    @Override
    public int getGridColumns() {
        int defaultCount;

        // A stored value overrides this default of 2 columns when isTablet is true and 1
        // otherwise; the count lives under CHART_EXTEND_HOUR.
        if (isTablet()) {
            defaultCount = 2;
        } else {
            defaultCount = 1;
        }
        return AppSettings.getInstance().getInt(CHART_EXTEND_HOUR, defaultCount);
    }

    @Override
    public void setCompanyEventShown(boolean z, boolean notify) {
        AppSettings.getInstance().putBoolean(CHART_COMPANY_EVENT, z);
        // The flag is stored first, so it persists even if the tip update below throws; both
        // branches print and swallow exceptions.
        if (notify) {
            if (!z) {
                try {
                    // Disabling resets the tip period to 0 for the current context.
                    ChartTipHelper.getInstance().updateTipPeriod(0, BaseApplication.instance.getCurrentContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Enabling selects the period derived from the first interval entry: its
                    // string becomes a chart code, which toValue then converts into the value
                    // passed to updateTipPeriod.
                    int selectedTipPeriodId = ChartIntervalUtil.toValue(
                            ChartIntervalUtil.stringToChartCode(ChartIntervalUtil.valueAt(0)));
                    ChartTipHelper.getInstance().updateTipPeriod(selectedTipPeriodId, BaseApplication.instance.getCurrentContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int indexOfKey(String s) {
        // Lookup order is a per-key LocalSettings value, then the global AppSettings value, then a
        // per-key AppSettings value with default -1. -2 marks unset, so any stored value above -2
        // wins. For example, with no local entry and a global value of 3, the result is 3 whatever
        // the per-key AppSettings entry holds.
        int sub_zone = LocalSettings.getInstance().getInt(CHART_TIME_ZONE + s, -2);
        if (sub_zone > -2) {
            return sub_zone;
        }
        int all_zone = AppSettings.getInstance().getInt(CHART_TIME_ZONE_ALL, -2);
        if (all_zone > -2) {
            return all_zone;
        }
        return AppSettings.getInstance().getInt(CHART_TIME_ZONE + s, -1);
    }

    @Override
    public void setDisplayLabel(int i, String s) {
        // An empty key sets the global value that indexOfKey uses for every key without its own
        // local entry; a non-empty key stores only that key's local value.
        if (TextUtils.isEmpty(s)) {
            AppSettings.getInstance().putInt(CHART_TIME_ZONE_ALL, i);
            LocalSettings.getInstance().apply();
        } else {
            LocalSettings.getInstance().putInt(CHART_TIME_ZONE + s, i);
        }
    }

    /**
     * getDayCount and setDayCount use the y-coordinate style key; an unset value reads as 601.
     */
    @Override
    public int getDayCount() {
        return AppSettings.getInstance().getInt(CHART_YCOORD_STYLE_KEY, 601);
    }

    @Override
    public void setDayCount(int dayCnt) {
        AppSettings.getInstance().putInt(CHART_YCOORD_STYLE_KEY, dayCnt);
    }

    /**
     * getEntryCount and setEntryCount share the chart height style key; an unset value reads as 1.
     */
    @Override
    public int getEntryCount() {
        return AppSettings.getInstance().getInt(CHART_CHART_HIGTH_STYLE_KEY, 1);
    }

    @Override
    public void setEntryCount(int dayCnt) {
        AppSettings.getInstance().putInt(CHART_CHART_HIGTH_STYLE_KEY, dayCnt);
    }

    /**
     * getPageCount and setPageSize share the fund style key; an unset value reads as 0.
     */
    @Override
    public int getPageCount() {
        return AppSettings.getInstance().getInt(CHART_FUND_STYLE, 0);
    }

    @Override
    public void setPageSize(int fundStyle) {
        AppSettings.getInstance().putInt(CHART_FUND_STYLE, fundStyle);
    }

    public void setDrawingModel(boolean isDrawingModel) {
        AppSettings.getInstance().putBoolean(CHART_USER_DRAWING_MODEL, isDrawingModel);
    }

    public void setUserAlertLine(boolean isAlert) {
        AppSettings.getInstance().putBoolean(CHART_USER_ALERT_LINE, isAlert);
    }

    public void setDrawMagnet(boolean isDrawMagnet) {
        AppSettings.getInstance().putBoolean(CHART_DRAW_MAGN_STATUS, isDrawMagnet);
    }

    /**
     * Reads false until setDrawMagnet writes the key.
     */
    public boolean isDrawMagnet() {
        return AppSettings.getInstance().getBoolean(CHART_DRAW_MAGN_STATUS, false);
    }

    @Override
    public boolean isIndicatorByPeriod() {
        return AppSettings.getInstance().getBoolean(CHART_INDICATOR_BY_PERIOD, false);
    }

    @Override
    public void setIndicatorByPeriod(boolean byPeriod) {
        AppSettings.getInstance().putBoolean(CHART_INDICATOR_BY_PERIOD, byPeriod);
    }

    @Override
    public boolean isIndicatorOpen() {
        return AppSettings.getInstance().getBoolean(CHART_INDICATOR_OPEN, true);
    }

    @Override
    public void setIndicatorOpen(boolean open) {
        AppSettings.getInstance().putBoolean(CHART_INDICATOR_OPEN, open);
    }

    /** The inverse of the hide-main-indicator flag that isGridVisible reads. */
    @Override
    public boolean isIndicatorShown() {
        return !isGridVisible();
    }

    @Override
    public void setIndicatorShown(boolean shown) {
        setHideMainIndicator(!shown);
    }

    @Override
    public boolean isSignalsNoticeAccepted() {
        return AppSettings.getInstance().getBoolean(CHART_SIGNALS_NOTICE, false);
    }

    @Override
    public void setSignalsNoticeAccepted(boolean accepted) {
        AppSettings.getInstance().putBoolean(CHART_SIGNALS_NOTICE, accepted);
    }

    private boolean isTablet() {
        // True exactly for the CN flavor, and every default in this class that depends on isTablet
        // follows this check.
        if (BaseApplication.instance.isCnFlavor()) {
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        // Only ever writes true to HAS_SHOW_CHANGE_INDICATOR; it clears nothing else.
        AppSettings.getInstance().putBoolean(HAS_SHOW_CHANGE_INDICATOR, true);
    }

    @Override
    public int getSecondRefreshTimes() {
        // Defaults to 10 until setSecondRefreshTimes writes a value.
        return AppSettings.getInstance().getInt(KEY_SECOND_CHART_LIMIT, 10);
    }

    @Override
    public void resetDefaults() {
        // Marks the second-refresh tip as shown, which hasShowSwitchSecondTips then reports; no
        // other setting is reset.
        AppSettings.getInstance().putBoolean(HAS_SHOW_SWITCH_SECOND_TIPS, true);
    }

    @Override
    public void setSecondRefreshTimes(int i) {
        AppSettings.getInstance().putInt(KEY_SECOND_CHART_LIMIT, i);
    }

    public void saveDrawLinePaintStyle(StyledDrawing.LineStyle lineStyle) {
        // Stored as JSON so that getDrawLinePaintStyle can restore it through the same JsonUtils
        // mapping.
        AppSettings.getInstance().putString(CHART_DRAW_LINE_PAINT_STYLE, JsonUtils.toJson(lineStyle));
    }

    public StyledDrawing.LineStyle getDrawLinePaintStyle() {
        String lineStyleJson = AppSettings.getInstance().getString(CHART_DRAW_LINE_PAINT_STYLE, "");
        // A saved style wins; an empty or never-written value falls through to the theme default.
        if (!TextUtils.isEmpty(lineStyleJson)) {
            return JsonUtils.fromJson(lineStyleJson, StyledDrawing.LineStyle.class);
        }
        // 默认样式，颜色随主题变化
        StyledDrawing.LineStyle lineStyle = new StyledDrawing.LineStyle(ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.c609), 2.0F, null, 0);
        // The default is rebuilt on each call and never stored, so it follows the theme at call
        // time. The dark-theme check chooses #303030 over #ffffff for setLlc.
        String defaultLlc = "#ffffff";
        if (ThemeUtils.isDarkTheme(ServiceRegistry.getInstance().getService(PreferenceService.class).getCount())) {
            defaultLlc = "#303030";
        }
        lineStyle.setLlc(Color.parseColor(defaultLlc));
        return lineStyle;
    }
}
