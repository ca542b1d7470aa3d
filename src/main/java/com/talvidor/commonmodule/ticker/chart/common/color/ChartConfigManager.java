package com.talvidor.commonmodule.ticker.chart.common.color;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart's saved choices: which indicators are shown over the price chart (main) and below it
 * (sub), per crypto/non-crypto ticker kind and optionally per chart type; the user's indicator
 * order; the last chart type, interval and style. Everything lives in AppSettings under keys
 * starting with "chart_cfg_". Lists are stored as comma-separated integers.
 *
 * Indicator codes: a code counts as main when IndicatorHelper says so (MA 1000, EMA 2000, BOLL
 * 3000 ...), every other code is a sub indicator. 900 is the volume pane, always available.
 *
 * The many near-synonym methods exist because the chart screens call the same lists by
 * different names; each alias documents which list it reads or writes.
 */
public class ChartConfigManager {

    /** Key of the list used by share/feeds charts ({@link #getIndicatorIds(boolean, String)}). */
    public static final String INDICATOR_GROUP_KEY = "indicator_group";
    /** Key of the default indicator list ({@link #getIndicatorTypes(boolean, String)}). */
    public static final String DEFAULT_INDICATORS = "default_indicators";
    /** Key under which the share painter saves its ordered list. */
    public static String indicatorListKey = "indicator_list";

    /** Feed chart being shown: its indicator key (see {@link #setMainIndicators(List, String)}). */
    public static String currentKey;
    /** Ticker of the chart being posted; lists saved with a ticker id are kept for it. */
    public static String currentTickerId;

    public static final int VOLUME = 900;
    private static final int[] DEFAULT_MAIN = {1000};
    private static final int[] DEFAULT_SUB = {VOLUME, 9000};
    /** Indicators drawing several lines, whose setting page lists each line. */
    private static final int[] MULTI_LINE = {1000, 2000, 5000, 7000, 13000, 15000, 16000, 17000, 20000, 21000,
            25000, 56000};
    /** Indicators whose setting page has an on/off switch per line. */
    private static final int[] WITH_SWITCH = {1000, 2000, 5000};
    private static final int DEFAULT_PERIOD = 501;
    private static final String P = "chart_cfg_";

    private static volatile ChartConfigManager instance;

    /** Set when indicator lists change; the fund chart rebuilds and clears it. */
    public boolean dirty;
    /** Set by {@link #reset(String)}; the merge handler drops its cached lists and clears it. */
    public boolean pendingReset;
    /** Set by the setting page when the user changed an indicator's parameters. */
    public boolean indicatorsChanged;
    /** Last chart period (5xx codes) used on a detail chart. */
    public int lastPeriod = DEFAULT_PERIOD;

    /** Lists set for a feed chart (by its indicator key), not persisted. */
    private final Map<String, List<Integer>> keyedLists = new HashMap<>();

    public static ChartConfigManager getInstance() {
        if (instance == null) {
            synchronized (ChartConfigManager.class) {
                if (instance == null) {
                    instance = new ChartConfigManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- indicator kinds

    public static boolean isMainIndicator(int indicator) {
        return IndicatorHelper.isMainIndicator(indicator);
    }

    public static boolean isMainIndicator(Integer indicator) {
        return indicator != null && isMainIndicator(indicator.intValue());
    }

    public static boolean isSubIndicator(int indicator) {
        return indicator > 0 && !isMainIndicator(indicator);
    }

    public static boolean isSubIndicatorType(int indicator) {
        return isSubIndicator(indicator);
    }

    /** Drawn over the price chart. */
    public static boolean isOverlayIndicator(int indicator) {
        return isMainIndicator(indicator);
    }

    /** The chart can draw it: volume, or an indicator the chart library knows. */
    public static boolean isValidIndicator(int indicator) {
        return indicator == VOLUME || IndicatorHelper.isMainIndicator(indicator)
                || IndicatorHelper.isIndicatorValid(indicator);
    }

    public static boolean isMultiLineIndicator(int indicator) {
        return contains(MULTI_LINE, indicator);
    }

    public static boolean hasIndicatorSwitch(int indicator) {
        return contains(WITH_SWITCH, indicator);
    }

    /** Whether a setting row of this indicator shows its value tag. */
    public static boolean shouldShowTag(int indicator) {
        return !isMultiLineIndicator(indicator);
    }

    /** Reads the sub list once so that later reads come from memory. */
    public static void ensureSubIndicatorsLoaded() {
        getInstance().getSubIndicators(false);
    }

    public static void ensureModeIndicatorsLoaded() {
        getInstance().getMainIndicators(false);
    }

    // ---------------------------------------------------------------- main / sub lists

    public List<Integer> getMainIndicators(boolean isCrypto) {
        return readList(listKey(true, isCrypto), DEFAULT_MAIN);
    }

    /** Per chart type, falling back to the list common to all chart types. */
    public List<Integer> getMainIndicators(boolean isCrypto, int chartType) {
        String key = listKey(true, isCrypto) + "_" + chartType;
        if (AppSettings.getInstance().hasKey(key)) {
            return readList(key, DEFAULT_MAIN);
        }
        return getMainIndicators(isCrypto);
    }

    public List<Integer> getSubIndicators(boolean isCrypto) {
        return readList(listKey(false, isCrypto), DEFAULT_SUB);
    }

    /** The non-crypto main list as an array. */
    public int[] getMainIndicators() {
        return toArray(getMainIndicators(false));
    }

    public int[] getSubIndicators() {
        return toArray(getSubIndicators(false));
    }

    public int[] getMainIndicatorTypes() {
        return getMainIndicators();
    }

    public int[] getSubIndicatorTypes() {
        return getSubIndicators();
    }

    public List<Integer> getMainIndicatorList() {
        return getMainIndicators(false);
    }

    public List<Integer> getSubIndicatorList() {
        return getSubIndicators(false);
    }

    public List<Integer> getMainIndicatorList(boolean isCrypto) {
        return getMainIndicators(isCrypto);
    }

    public List<Integer> getMainIndicatorIds(boolean isCrypto) {
        return getMainIndicators(isCrypto);
    }

    public List<Integer> getSubIndicatorIds(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    public List<Integer> getAllSubIndicators(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    public List<Integer> getSelectedMainIndicatorList(boolean isCrypto, int chartType) {
        return getMainIndicators(isCrypto, chartType);
    }

    public List<Integer> getSelectedSubIndicatorList(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    public List<Integer> getSelectedIndicators(boolean isCrypto, int chartType) {
        return getMainIndicators(isCrypto, chartType);
    }

    public List<Integer> getSelectedOverlays(boolean isCrypto) {
        return getMainIndicators(isCrypto);
    }

    public List<Integer> getUserMainIndicatorArray(boolean isCrypto) {
        return getMainIndicators(isCrypto);
    }

    public List<Integer> getUserSubIndicatorArray(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    public int getMainIndicatorCount() {
        return getMainIndicators(false).size();
    }

    public int getSubIndicatorCount() {
        return getSubIndicators(false).size();
    }

    public int mainIndicatorCount() {
        return getMainIndicatorCount();
    }

    public int subIndicatorCount() {
        return getSubIndicatorCount();
    }

    /** Main then sub indicators: the ids the chart draws. */
    public List<Integer> getIndicatorIds(boolean isCrypto) {
        List<Integer> all = new ArrayList<>(getMainIndicators(isCrypto));
        all.addAll(getSubIndicators(isCrypto));
        return all;
    }

    /** Main then sub indicators, the main ones those of the chart type. */
    public List<Integer> getIndicatorIds(boolean isCrypto, int chartType) {
        List<Integer> all = new ArrayList<>(getMainIndicators(isCrypto, chartType));
        all.addAll(getSubIndicators(isCrypto));
        return all;
    }

    /** A named list (share charts); the common main+sub list while the name was never saved. */
    public List<Integer> getIndicatorIds(boolean isCrypto, String groupKey) {
        String key = P + "named_" + groupKey;
        if (AppSettings.getInstance().hasKey(key)) {
            return readList(key, new int[0]);
        }
        return getIndicatorIds(isCrypto);
    }

    public List<Integer> getIndicatorTypes(boolean isCrypto, String groupKey) {
        return getIndicatorIds(isCrypto, groupKey);
    }

    public List<Integer> getIndicatorList(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    /** The sub list for a chart period. */
    public List<Integer> getIndicatorList(boolean isCrypto, int period) {
        String key = listKey(false, isCrypto) + "_" + period;
        if (AppSettings.getInstance().hasKey(key)) {
            return readList(key, DEFAULT_SUB);
        }
        return getSubIndicators(isCrypto);
    }

    public List<Integer> getIndicators(boolean isCrypto) {
        return getSubIndicators(isCrypto);
    }

    /** Sub indicators the user can switch between with a tap on the sub chart. */
    public List<Integer> getSwitchableIndicators(boolean isCrypto) {
        List<Integer> list = new ArrayList<>(getSubIndicators(isCrypto));
        list.remove(Integer.valueOf(VOLUME));
        return list;
    }

    public List<Integer> getCachedIndicators(boolean isExtended, int chartType) {
        return getMainIndicators(false, chartType);
    }

    public List<Integer> getDefaultIndicators(boolean isCrypto, int chartType) {
        return isMainIndicatorType(chartType) ? toList(DEFAULT_MAIN) : toList(DEFAULT_SUB);
    }

    private static boolean isMainIndicatorType(int chartType) {
        return chartType >= 500 && chartType < 600;
    }

    /** Sub indicators the user hid for a bar type. */
    public List<Integer> getHiddenIndicators(boolean isCrypto, int barType) {
        return readList(P + "hidden_" + barType + (isCrypto ? "_crypto" : ""), new int[0]);
    }

    /** Every indicator the chart can draw, as list rows, main ones first. */
    public List<ChartIndicatorItem> getAllIndicatorItems(boolean isCrypto) {
        List<ChartIndicatorItem> items = new ArrayList<>();
        List<Integer> mains = new ArrayList<>();
        List<Integer> subs = new ArrayList<>();
        for (Integer id : knownIndicators()) {
            (isMainIndicator(id) ? mains : subs).add(id);
        }
        List<Integer> selected = getIndicatorIds(isCrypto);
        for (Integer id : mains) {
            items.add(new ChartIndicatorItem(id, selected.contains(id), indicatorName(id)));
        }
        for (Integer id : subs) {
            items.add(new ChartIndicatorItem(id, selected.contains(id), indicatorName(id)));
        }
        return items;
    }

    public List<ChartIndicatorItem> getAllIndicator(boolean isCrypto) {
        return getAllIndicatorItems(isCrypto);
    }

    private static List<Integer> knownIndicators() {
        int[] codes = {800, 890, 900, 1000, 2000, 3000, 5000, 6000, 7000, 8000, 9000, 10000, 12000, 13000,
                15000, 16000, 17000, 18000, 19000, 20000, 21000, 22000, 23000, 25000, 26000, 27000, 28000,
                30000, 31000, 33000, 35000, 36000, 37000, 38000, 39000, 40000, 41000, 42000, 43000, 44000,
                45000, 46000, 48000, 49000, 50000, 51000, 52000, 55000, 56000, 60000, 70000, 80000};
        return toList(codes);
    }

    private static String indicatorName(int id) {
        if (id == VOLUME) {
            return "VOL";
        }
        BaseIndicator indicator = IndicatorInfoProvider.find(id);
        if (indicator != null && !TextUtils.isEmpty(indicator.getAbbreviation())) {
            return indicator.getAbbreviation();
        }
        return String.valueOf(id);
    }

    /**
     * String resource naming an indicator; null when the app has none, and callers then show
     * the chart library's abbreviation.
     */
    public Integer getIndicatorNameRes(int indicatorId) {
        return null;
    }

    public Integer getIndicatorTitleRes(int indicatorId) {
        return getIndicatorNameRes(indicatorId);
    }

    public Integer getTitleRes(int indicatorId) {
        return getIndicatorNameRes(indicatorId);
    }

    // ---------------------------------------------------------------- saving lists

    public void saveIndicators(boolean isMain, List<Integer> indicators) {
        writeList(listKey(isMain, false), indicators);
        dirty = true;
    }

    /** Main list of a posted chart, kept for its ticker. */
    public void saveIndicators(List<Integer> mainIndicators, String tickerId) {
        writeList(listKey(true, false) + tickerSuffix(tickerId), mainIndicators);
        dirty = true;
    }

    /** Sub list of a posted chart, kept for its ticker. */
    public void saveHiddenIndicators(List<Integer> subIndicators, String tickerId) {
        writeList(listKey(false, false) + tickerSuffix(tickerId), subIndicators);
        dirty = true;
    }

    public void saveIndicatorTypes(boolean isMain, List<Integer> indicators) {
        saveIndicators(isMain, indicators);
    }

    public void setIndicators(boolean isMain, List<?> indicatorSettings) {
        indicatorsChanged = true;
        dirty = true;
    }

    public void saveIndicatorList(boolean isMain, List<Integer> indicators) {
        saveIndicators(isMain, indicators);
    }

    /** Saves a named list (share charts). */
    public void saveIndicatorList(List<Integer> indicators, String name) {
        writeList(P + "named_" + name, indicators);
        dirty = true;
    }

    public void saveUserIndicatorArray(boolean isMain, List<Integer> indicators) {
        saveIndicators(isMain, indicators);
    }

    public void saveIndicatorIds(boolean isMain, List<Integer> indicators) {
        saveIndicators(isMain, indicators);
    }

    /** Splits a mixed list into the main and the sub list. */
    public void saveIndicatorIds(List<Integer> indicators) {
        List<Integer> mains = new ArrayList<>();
        List<Integer> subs = new ArrayList<>();
        if (indicators != null) {
            for (Integer id : indicators) {
                if (id != null) {
                    (isMainIndicator(id) ? mains : subs).add(id);
                }
            }
        }
        saveIndicators(true, mains);
        saveIndicators(false, subs);
    }

    public void saveSubIndicators(List<Integer> indicators) {
        saveIndicators(false, indicators);
    }

    public void saveAllIndicators(boolean isCrypto, List<Integer> subIndicators) {
        writeList(listKey(false, isCrypto), subIndicators);
        dirty = true;
    }

    /** Recently added indicators on the search page (rows, kept by indicator type). */
    public void saveRecentIndicators(List<?> items) {
        writeList(P + "recent", typesOf(items));
    }

    public void saveSearchHistory(List<?> items) {
        writeList(P + "search_history", typesOf(items));
    }

    /** The indicators saveSearchHistory stored, as list rows, in the order they were saved. */
    public List<ChartIndicatorItem> getSearchHistoryItems() {
        List<ChartIndicatorItem> items = new ArrayList<>();
        for (Integer id : readList(P + "search_history", new int[0])) {
            items.add(new ChartIndicatorItem(id, true, indicatorName(id)));
        }
        return items;
    }

    private static List<Integer> typesOf(List<?> items) {
        List<Integer> types = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                if (o instanceof ChartIndicatorItem) {
                    types.add(((ChartIndicatorItem) o).mIndicatorType);
                } else if (o instanceof Integer) {
                    types.add((Integer) o);
                }
            }
        }
        return types;
    }

    /** Lists of a feed chart, by its indicator key; not persisted. */
    public void setMainIndicators(List<Integer> indicators, String key) {
        keyedLists.put("main_" + key, indicators == null ? new ArrayList<>() : new ArrayList<>(indicators));
    }

    public void setSubIndicators(List<Integer> indicators, String key) {
        keyedLists.put("sub_" + key, indicators == null ? new ArrayList<>() : new ArrayList<>(indicators));
    }

    /** Drops the lists of a feed chart. */
    public void reset(String key) {
        keyedLists.remove("main_" + key);
        keyedLists.remove("sub_" + key);
        pendingReset = true;
    }

    public void setCurrentTicker(String tickerId) {
        currentTickerId = tickerId;
    }

    // ---------------------------------------------------------------- chart type / interval / style

    /**
     * Saves the chart type (-1 keeps the stored one) and the interval name. The near-synonyms
     * below are the same call under the names of the different chart screens.
     */
    public void saveChartSelection(int chartType, String interval) {
        if (chartType >= 0) {
            AppSettings.getInstance().putInt(P + "chart_type", chartType);
            lastPeriod = chartType;
        }
        if (interval != null) {
            AppSettings.getInstance().putString(P + "interval", interval);
        }
    }

    public void saveChartSetting(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void saveLastChart(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void saveSelectedChart(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void setChartType(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void setInterval(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void setLinkedInterval(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    public void setMainChartType(int chartType, String interval) {
        saveChartSelection(chartType, interval);
    }

    /** The sub chart's type and interval, kept apart from the main chart's. */
    public void setSubChartType(int chartType, String interval) {
        if (chartType >= 0) {
            AppSettings.getInstance().putInt(P + "sub_chart_type", chartType);
        }
        if (interval != null) {
            AppSettings.getInstance().putString(P + "sub_interval", interval);
        }
    }

    /** Stored chart type, -1 when none. */
    public int getChartType() {
        return AppSettings.getInstance().getInt(P + "chart_type", -1);
    }

    /** The saved interval name (the detail chart's tabs are chosen by name). */
    public String getSavedChartType() {
        return getInterval();
    }

    public int getMainChartType() {
        return getChartType();
    }

    public int getCurrentChartType() {
        return getChartType();
    }

    public int getSubChartType() {
        return AppSettings.getInstance().getInt(P + "sub_chart_type", -1);
    }

    /** Chart type to open with: the stored one, else the default period. */
    public int getDefaultChartType() {
        int type = getChartType();
        return type >= 0 ? type : DEFAULT_PERIOD;
    }

    public int getDefaultPeriod() {
        return getDefaultChartType();
    }

    /** Stored interval name ("1d", "5m" ...), empty when none. */
    public String getInterval() {
        return AppSettings.getInstance().getString(P + "interval", "");
    }

    public String getMainChartCodeStr() {
        return getInterval();
    }

    public String getSubChartCodeStr() {
        return AppSettings.getInstance().getString(P + "sub_interval", "");
    }

    /** Stored interval as a chart code, -1 when none. */
    public int getIntervalCode() {
        String interval = getInterval();
        return TextUtils.isEmpty(interval) ? -1 : ChartIntervalUtil.stringToChartCode(interval);
    }

    public int getChartTypeCode() {
        return getIntervalCode();
    }

    public int getIntervalValue() {
        return getIntervalCode();
    }

    public int getIntervalIndex() {
        return getIntervalCode();
    }

    public void saveChartStyle(int style) {
        AppSettings.getInstance().putInt(P + "chart_style", style);
    }

    /** Stored chart style (draw type), 0 (candles) by default. */
    public int getChartStyle() {
        return AppSettings.getInstance().getInt(P + "chart_style", 0);
    }

    public int loadChartStyle() {
        return getChartStyle();
    }

    public int getChartDrawType() {
        return getChartStyle();
    }

    public int getDefaultChartStyle() {
        return getChartStyle();
    }

    public int getKlineStyle() {
        return getChartStyle();
    }

    /** Display flags of the mini chart (0: defaults). */
    public int getDisplayOption() {
        return AppSettings.getInstance().getInt(P + "display_option", 0);
    }

    public int getLayoutMode() {
        return AppSettings.getInstance().getInt(P + "layout_mode", 0);
    }

    /** 0: regular hours only; 1: with extended hours. */
    public int getTradeRange() {
        return AppSettings.getInstance().getInt(P + "trade_range", 0);
    }

    /** Colour scheme: 0 red-up, 1 green-up (follows the app's setting when saved there). */
    public int getColorScheme() {
        return AppSettings.getInstance().getInt(P + "color_scheme", 0);
    }

    public int getColorConfig() {
        return getColorScheme();
    }

    public int getSettings() {
        return getDisplayOption();
    }

    // ---------------------------------------------------------------- storage

    private static String listKey(boolean isMain, boolean isCrypto) {
        return P + (isMain ? "main" : "sub") + (isCrypto ? "_crypto" : "");
    }

    private static String tickerSuffix(String tickerId) {
        return TextUtils.isEmpty(tickerId) ? "" : "_t" + tickerId;
    }

    private static List<Integer> readList(String key, int[] def) {
        String stored = AppSettings.getInstance().getString(key, null);
        if (stored == null) {
            return toList(def);
        }
        List<Integer> list = new ArrayList<>();
        for (String part : stored.split(",")) {
            String s = part.trim();
            if (s.isEmpty()) {
                continue;
            }
            try {
                list.add(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
                // a damaged entry is skipped
            }
        }
        return list;
    }

    private static void writeList(String key, List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Integer i : list) {
                if (i == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(i);
            }
        }
        AppSettings.getInstance().putString(key, sb.toString());
    }

    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int v : values) {
            list.add(v);
        }
        return list;
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    private static boolean contains(int[] values, int v) {
        for (int x : values) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }
}
