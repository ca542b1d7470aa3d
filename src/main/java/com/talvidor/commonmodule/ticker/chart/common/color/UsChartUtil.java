/*
 * Static helpers for the chart screens. They splice pages of time-ordered chart points into an
 * existing list, and they load and store drawings, chart settings and hidden-indicator choices
 * through the registry's KeyValueStore or AppSettings. They also build indicator objects and map
 * integer chart-type codes to string resources, string codes, list indexes and interval lengths.
 * The two merge methods find a cut point by comparing millisecond timestamps, then hand it to the
 * splice or prepend helper, which edits the caller's list in place. Hidden indicators are read
 * through getHiddenIndicators and written through saveHiddenIndicators, which the retain, hide and
 * show methods all call.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.text.TextUtils;
import android.util.Log;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.service.services.settings.KeyValueStore;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.geometry.PaintingPage;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and no fields, so no state is shared between calls except what the
 * KeyValueStore, AppSettings and FeatureSettings services keep.
 */
public class UsChartUtil {

    /**
     * Type 102 shares the default branch, so any code not listed, including unknown ones, gets the
     * same title resource as 102.
     */
    public static int getCycleTitleRes(int type) {

        switch (type) {
            case 102:
            default:
                return R.string.Android_chart_cycle_data_102;
            case 201:
                return R.string.Android_chart_cycle_data_201;
            case 202:
                return R.string.GGXQ_SY_211_1007;
            case 203:
                return R.string.GGXQ_SY_211_1008;
            case 205:
                return R.string.GGXQ_SY_211_1009;
            case 206:
                return R.string.GGXQ_SY_211_1010;
            case 207:
                return R.string.GGXQ_SY_211_1011;
        }
    }

    /**
     * 有新更新的数据；合并点 严重依赖 tradeTime
     */
    public static void mergeNewerUsPoints(List<ChartPoint> originPoints, List<ChartPoint> newPoints) {
        // A null or empty page leaves the existing list untouched.
        if (ListUtils.isEmpty(newPoints)) {
            return;
        }
        // 在原有数据基础上进行添加数据
        if (!ListUtils.isEmpty(originPoints)) {
            // Only the first new point is examined: the page is assumed to be sorted by time, so
            // its first timestamp marks where fresher data begins.
            ChartPoint usPointData = newPoints.get(0);
            if (usPointData == null) {
                Log.e("BaseUsChartModel", "mergeUsPointList: Exception : usPointData == null");
                return;
            }

            Date firstTradeTIme = usPointData.getDate();
            if (firstTradeTIme == null) {
                Log.e("BaseUsChartModel", "mergeUsPointList: Exception : firstTradeTIme == null");
                return;
            }
            long firstTimestamp = firstTradeTIme.getTime();
            // Stays at 0 when every existing point is later than the first new point, so the
            // new points then replace all of them.
            int i = 0;
            // 在原有数据中找到合适的替换点
            for (int size = originPoints.size() - 1; size >= 0; size--) {
                long tradeTime = originPoints.get(size).getDate().getTime();
                if (tradeTime == firstTimestamp) {
                    i = size;
                    break;
                } else if (tradeTime < firstTimestamp) {
                    i = size + 1;
                    break;
                }
            }
            // Everything from i to the end of the list is discarded before the new page is
            // inserted, so an overlapping tail is replaced rather than duplicated.
            spliceListFromIndex(originPoints, newPoints, i);
        } else {
            // 直接填入的方式
            if (originPoints != null) {
                originPoints.addAll(newPoints);
            }
        }
    }

    /**
     * 从某个下标处开始拆分新的数组，进行合并
     */
    public static <T> void spliceListFromIndex(List<T> sourceList, List<T> targetList, int startIndex) {
        // The empty check comes before any removal, so an empty page never truncates the source
        // list.
        if (targetList == null || targetList.size() == 0) {
            return;
        }
        // Removes from the end down to startIndex, so the lower indexes never shift while
        // removing. startIndex must not exceed the list size, or the addAll below throws
        // IndexOutOfBoundsException.
        for (int size = sourceList.size() - 1; size >= startIndex; size--) {
            sourceList.remove(size);
        }
        // Inserting at startIndex puts the target's elements after the kept head, in the target's
        // own order.
        sourceList.addAll(startIndex, targetList);
    }

    /**
     * 更早历史数据的合并，严重依赖 trade time
     */
    public static void mergeOlderUsPoints(List<ChartPoint> originPoints, List<ChartPoint> newPoints) {

        // Mirrors mergeNewerUsPoints from the other end: the last point of an older page decides
        // how many leading existing points it overwrites.
        if (ListUtils.isEmpty(newPoints)) return;
        // 在已有数据基础上起效
        if (!ListUtils.isEmpty(originPoints)) {

            // Returns without changes when the last new point or its date is null, and logs
            // nothing, unlike the newer-points merge.
            ChartPoint lastUsPointData = newPoints.get(newPoints.size() - 1);
            if (lastUsPointData == null) return;
            Date lastTradeTime = lastUsPointData.getDate();
            if (lastTradeTime == null) return;

            long tradeTimStamp = lastTradeTime.getTime();
            int startIndex = 0;
            int size = originPoints.size();
            // 寻找合适的插入点
            for (int i = 0; i < size; i++) {
                long insertTimeStamp = originPoints.get(i).getDate().getTime();
                if (insertTimeStamp == tradeTimStamp) {
                    // 如果遇到相同时刻的情况，插到下一个下标处
                    startIndex = i + 1;
                    break;
                } else if (insertTimeStamp > tradeTimStamp) {
                    startIndex = i;
                    break;
                }
            }
            // 下标 0 意味着其与节点数据按时间排序时的全体数据没有交集，则需要展开判断是进行前面的插入还是后面的插入
            if (startIndex == 0) {
                // 如果本次数据最后一个交易时间节点 > 已有数据最后一个交易时刻时，进行后插
                if (tradeTimStamp > originPoints.get(originPoints.size() - 1).getDate().getTime()) {
                    startIndex = originPoints.size();
                }
            }
            prependListFromIndex(originPoints, newPoints, startIndex);
        } else {
            if (originPoints != null) {
                originPoints.addAll(newPoints);
            }
        }
    }


    /**
     * 移除某下标之前的数据，向前拼接列表
     */
    public static <T> void prependListFromIndex(List<T> sourceList, List<T> targetList, int startIndex) {
        // An empty target returns before anything is removed, so the source is never left
        // shortened without a replacement.
        if (targetList == null || targetList.size() == 0) {
            return;
        }
        Iterator<T> iterator = sourceList.iterator();
        // Removes at most startIndex leading elements, and stops early if the list runs out, so an
        // index beyond the size clears the list instead of throwing.
        while (iterator.hasNext() && startIndex > 0) {
            iterator.next();
            iterator.remove();
            startIndex--;
        }
        // The target goes in front of whatever head removal left, keeping its own order.
        sourceList.addAll(0, targetList);
    }

    /**
     * 从本地加载缓存
     */
    public static PaintingViewModel loadOrCreatePainting(String ticker, int dataType, int pageTag, boolean hasCross) {

        if (!AccountUtils.checkLoggedIn(false)) {
            return new PaintingViewModel(ticker, dataType, pageTag, hasCross);
        }

        PaintingViewModel sourceModel = null;
        KeyValueStore service = ServiceRegistry.getInstance().getService(KeyValueStore.class);
        if (service != null) {
            // The cache key is derived from ticker and data type by PaintingViewModel.makeKey,
            // while loadPaintingData uses PaintDataConverter.getCacheKey instead.
            String key = PaintingViewModel.makeKey(ticker, dataType);
            String paintData = service.getString(key);
            try {
                if (!TextUtils.isEmpty(paintData)) {
                    DrawingRecord drawingRecord = JsonUtils.fromJson(paintData, DrawingRecord.class);
                    if (drawingRecord != null) {
                        prepareLine(drawingRecord);
                        sourceModel = new PaintingViewModel(drawingRecord, pageTag, hasCross);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d("UsChartUtil", "-name:" + key + "--生成绘制信息异常:" + paintData);
            }

            if (sourceModel == null) {
                sourceModel = new PaintingViewModel(ticker, dataType, pageTag, hasCross);
            }
        }
        // Loaded and newly built models alike are marked saved, so savePaintingData skips them
        // until that flag becomes false.
        if (sourceModel != null) {
            sourceModel.setHasSave(true);
        }

        return sourceModel;
    }

    /**
     * Never returns null: a missing record yields an empty model for the given name with data type
     * 311.
     */
    public static PaintingViewModel createPaintingFromData(DrawingRecord drawingRecord, String name, int pageTag, boolean hasCross) {

        PaintingViewModel sourceModel = null;
        if (drawingRecord != null) {
            prepareLine(drawingRecord);
            sourceModel = new PaintingViewModel(drawingRecord, pageTag, hasCross);
        }
        if (sourceModel == null) {
            sourceModel = new PaintingViewModel(name, 311, pageTag, hasCross);
        }
        return sourceModel;

    }

    /**
     * Returns null when the service is missing, nothing is stored under the key, or the JSON fails
     * to parse. A parsed record is flagged isHasSave so it is not written straight back.
     */
    public static DrawingRecord loadPaintingData(String symbol) {
        DrawingRecord drawingRecord = null;
        KeyValueStore service = ServiceRegistry.getInstance().getService(KeyValueStore.class);
        if (service != null) {
            String key = PaintDataConverter.getCacheKey(symbol);
            String paintData = service.getString(key);
            try {
                if (!TextUtils.isEmpty(paintData)) {
                    drawingRecord = JsonUtils.fromJson(paintData, DrawingRecord.class);
                    if (drawingRecord != null) {
                        prepareLine(drawingRecord);
                        drawingRecord.isHasSave = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d("UsChartUtil", "-name:" + key + "--生成绘制信息异常:" + paintData);
            }

        }
        return drawingRecord;
    }

    /**
     * 将绘制数据保存到本地缓存
     */
    public static void savePaintingData(PaintingViewModel paint) {
        // A model still marked saved has nothing new to write, so the method returns early.
        if (paint != null && paint.isHasSave()) {
            Logger2.d("wb_paint_UsChartUtil", "savePaintingData   isHasSave true return------");
            return;
        }
        if (paint != null) {
            KeyValueStore service = ServiceRegistry.getInstance().getService(KeyValueStore.class);
            if (service != null) {
                DrawingRecord toSaveData = paint.toSaveData();
                if (toSaveData != null) {
                    // The record is stored under paint.getName() as JSON. A null record deletes
                    // that key instead, so clearing all drawings also clears the cache.
                    service.setString(paint.getName(), JsonUtils.toJson(toSaveData));
                    // Both branches set the flag, so repeated calls return early while the flag
                    // stays true.
                    paint.setHasSave(true);
                } else {
                    service.remove(paint.getName());
                    paint.setHasSave(true);
                }
            }
        }
    }

    /**
     * 保存图形设置数据
     */
    public static void saveChartConfig(String type, UsChartData chartData) {
        // Ignores an empty key or missing data. The value is written with setValue, which pairs
        // with the getValue read in loadChartConfig rather than with setString.
        if (TextUtils.isEmpty(type) || chartData == null) {
            return;
        }
        KeyValueStore service = ServiceRegistry.getInstance().getService(KeyValueStore.class);
        if (service != null) {
            String json = JsonUtils.toJson(chartData);
            service.setValue(type, json);
        }
    }

    /**
     * 加载图形配置数据
     */
    public static UsChartData loadChartConfig(String type) {
        // Null means "no usable config": an empty key, a missing service, nothing stored, or JSON
        // that fails to parse all give null.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        KeyValueStore service = ServiceRegistry.getInstance().getService(KeyValueStore.class);
        if (service != null) {
            String json = service.getValue(type);
            if (!TextUtils.isEmpty(json)) {
                try {
                    return JsonUtils.fromJson(json, UsChartData.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void prepareLine(DrawingRecord drawingRecord) {
        PaintingPage bean = drawingRecord.line;
    }

    /**
     * 是支持的格式
     */
    public static boolean isSupportedChartType(int type) {
        return PeriodTypeUtils.isIntradayPeriod(type)
                || type == 316 || type == 317
                || type == 103 || type == 104
                || type == 101 || type == 102;

    }

    /**
     * 特殊格式，特殊实现
     */
    public static boolean isSpecialChartType(int type) {
        return PeriodTypeUtils.isIntradayPeriod(type);
    }

    /**
     * Intervals whose compared series are paged back bar by bar (the K-line group), so their
     * start times must be aligned with the main series.
     */
    public static boolean isCompareSupported(int type) {
        return PeriodTypeUtils.isMinuteSpecial(type);
    }

    /**
     * 图表指标列表
     */
    public static List<ChartIndicator> createIndicatorList(List<Integer> indicatorTypeList) {

        List<ChartIndicator> chartIndicatorArrayList = new ArrayList<>();
        for (Integer indicatorType : indicatorTypeList) {
            ChartIndicator indicatorItem = createIndicatorItem(indicatorType);
            chartIndicatorArrayList.add(indicatorItem);
        }
        return chartIndicatorArrayList;
    }

    /**
     * 自定义指标
     */
    public static ChartIndicator createIndicatorItem(int indicatorType) {
        ChartIndicator indicator;
        if (indicatorType != 900) {
            indicator = new ChartIndicator(indicatorType);
        } else {
            indicator = new ChartIndicator();
        }
        // Every indicator gets the same text size from dimension td06, read through the
        // application instance's resources.
        indicator.textSize = BaseApplication.instance.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.td06);
        // Only 5000 and 21000 get a title here; other codes keep whatever title the constructor
        // set.
        if (indicatorType == 5000) {
            indicator.title = BaseApplication.getResString(R.string.Android_max_volume) + ":";
        } else if (indicatorType == 21000) {
            indicator.title = "UOS:";
        }
        return indicator;
    }

    /**
     * 隐藏指标数据是否有区分日期States
     */
    public static List<Integer> getHiddenIndicators(int barType) {
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (featureSettings != null && featureSettings.isIndicatorByPeriod()) {
            return ChartConfigManager.getInstance().getHiddenIndicators(false, barType);
        } else {
            List<Integer> indicators = new ArrayList<>();
            String setting = AppSettings.getInstance().getString("HIDE_MAIN_INDICATOR");
            if (TextUtils.isEmpty(setting)) {
                return indicators;
            } else {
                // Each comma-separated entry is parsed on its own: "5,abc,7" yields [5, 7],
                // because the bad entry is skipped rather than failing the whole list. Entries
                // with spaces such as " 7" also fail Integer.valueOf and are skipped.
                String[] split = setting.split(",");
                for (String item : split) {
                    Integer value;
                    try {
                        value = Integer.valueOf(item);

                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    indicators.add(value);
                }
                // The returned list is a fresh ArrayList, so callers may modify it before saving.
                return indicators;
            }
        }
    }

    /**
     * 保存 隐藏指标数据状态
     */
    public static void saveHiddenIndicators(List<Integer> indicators) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Integer item : indicators) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(",");
            }
            builder.append(item);
        }
        AppSettings.getInstance().putString("HIDE_MAIN_INDICATOR", builder.toString());
    }

    /**
     * 除去已隐藏但已不可用的指标
     *
     * @param usableIndicatorList 可用指标
     */
    public static void retainVisibleIndicators(List<Integer> usableIndicatorList) {
        if (usableIndicatorList == null) {
            return;
        }
        // Passes -1 as barType, which only matters when per-period storage is on.
        List<Integer> allHidden = getHiddenIndicators(-1);
        boolean needSave = false;

        Iterator<Integer> iterator = allHidden.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (!usableIndicatorList.contains(next)) {
                iterator.remove();
                needSave = true;
            }
        }

        // Writes back only when an entry was actually removed, avoiding a settings write on every
        // call.
        if (needSave) {
            saveHiddenIndicators(allHidden);
        }
    }

    /**
     * 隐藏指标
     */
    public static void hideIndicator(int indicator, int barType) {
        // Duplicates are avoided by the contains check, so hiding an already hidden indicator
        // causes no write.
        List<Integer> hiddenIndicators = getHiddenIndicators(barType);
        if (!hiddenIndicators.contains(indicator)) {
            hiddenIndicators.add(indicator);
            saveHiddenIndicators(hiddenIndicators);
        }
    }

    /**
     * 展示指标
     */
    public static void showIndicator(Integer indicator, int barType) {
        // The parameter is an Integer, so remove(indicator) removes by value; an int argument
        // would select List.remove(int index) instead.
        List<Integer> hiddenIndicators = getHiddenIndicators(barType);
        if (hiddenIndicators.contains(indicator)) {
            hiddenIndicators.remove(indicator);
            saveHiddenIndicators(hiddenIndicators);

            // After a change, per-period storage is switched off, so later reads come from the
            // global string that was just written.
            FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
            if (featureSettings != null && featureSettings.isIndicatorByPeriod()) {
                featureSettings.setIndicatorByPeriod(false);
            }
        }
    }

    /**
     * Always returns a new list. An empty or null input, or a FeatureSettings that is missing or
     * reports indicators closed, yields the single code 900; otherwise it returns a copy of the
     * input.
     */
    public static List<Integer> filterIndicatorList(List<Integer> indicatorList) {
        List<Integer> openIndicatorList = new ArrayList<>();
        if (CollectionUtils.isEmpty(indicatorList)) {
            openIndicatorList.add(900);
            return openIndicatorList;
        }

        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        boolean indicatorOpen = featureSettings != null && featureSettings.isIndicatorOpen();
        if (indicatorOpen) {
            openIndicatorList.addAll(indicatorList);
        } else {
            openIndicatorList.add(900);
        }
        return openIndicatorList;
    }

    /**
     * Comparison is order-sensitive: [1,2] against [2,1] counts as changed. intValue is compared
     * because == on two Integer objects compares references, which is unreliable outside the small
     * cached range.
     */
    public static boolean isIndicatorListChanged(List<Integer> listA, List<Integer> listB) {
        if (listA.size() == listB.size()) {
            for (int i = 0; i < listA.size(); i++) {
                if (listA.get(i).intValue() != listB.get(i).intValue()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 移除所有的指定元素
     *
     * @return 移除的个数
     */
    public static <T> int removeAllOccurrences(List<T> list, T element) {
        int count = 0;
        if (list == null || element == null) {
            return count;
        }
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (next.equals(element)) {
                iterator.remove();
                count++;
            }
        }
        return count;
    }

    /**
     * Folds codes into a smaller set: 101, 103 and 104 become 311, 102 becomes 312, 201 to 205
     * become 301, and 206 and 207 become 302. Any other code is returned unchanged.
     */
    public static int normalizeChartType(int type) {
        switch (type) {
            case 101:
            case 103:
            case 104:
                return 311;
            case 102:
                return 312;
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                return 301;
            case 206:
            case 207:
                return 302;
            default:
                return type;
        }
    }

    public static int getChartTypeIndex(int type, boolean showDrawing) {
        // 4 is the value for 311 and for any unlisted type.
        int index = 4;
        switch (type) {
            case 301:
                index = 15;
                break;
            case 302:
                index = 16;
                break;
            case 303:
                index = 17;
                break;
            case 304:
                index = 19;
                break;
            case 305:
                index = 18;
                break;
            case 311:
                break;
            case 312:
                index = 7;
                break;
            case 313:
                index = 9;
                break;
            case 314:
                index = 11;
                break;
            case 315:
                index = 12;
                break;
            case 316:
                index = 13;
                break;
            case 317:
                index = 14;
                break;
            case 318:
                index = 5;
                break;
            case 319:
                index = 6;
                break;
            case 320:
                index = 8;
                break;
            case 321:
                index = 10;
                break;
            case 601:
                index = 0;
                break;
            case 602:
                index = 1;
                break;
            case 603:
                index = 2;
                break;
            case 604:
                index = 3;
                break;
        }
        // 不显示绘图时索引整体前移 4 位
        if (!showDrawing) {
            index -= 4;
        }
        return index;
    }

    /**
     * Type 102 is accepted here and by isDayChartType as well, so the two tests are not exclusive.
     */
    public static boolean isMinuteChartType(int type) {
        return type == 103
                || type == 104
                || type == 101
                || type == 102;
    }

    public static boolean isDayChartType(int type) {
        return type == 102
                || type == 201
                || type == 202
                || type == 205
                || type == 206
                || type == 207
                ;
    }

    /**
     * Unmapped periods, including 203 and 204, return an empty string rather than null.
     */
    public static String getPeriodCode(int period) {
        switch (period) {
            case 101:
                return "d1";
            case 102:
                return "d5";
            case 103:
                return "F";
            case 104:
                return "A";
            case 201:
                return "m1";
            case 202:
                return "m3";
            case 1001:
                return "y3";
            case 205:
                return "y1";
            case 206:
                return "y5";
            case 207:
                return "all";
        }
        return "";
    }

    /**
     * The range code of a period code ("d1" gives "1d"); "" for a period with no range.
     */
    public static String getRangeCode(String periodCode) {
        if (periodCode == null) {
            return "";
        }
        switch (periodCode) {
            case "d1":
                return "1d";
            case "d5":
                return "5d";
            case "m1":
                return "1m";
            case "all":
                return "all";
        }
        return "";
    }

    /**
     * Gives the same result as getRangeCode(getPeriodCode(range)) for every input: 101, 102, 201
     * and 207 map as listed, and every other code gives "".
     */
    public static String getRangeCode(int range) {
        switch (range) {
            case 101:
                return "1d";
            case 102:
                return "5d";
            case 201:
                return "1m";
            case 207:
                return "all";
        }
        return "";
    }

    /**
     * Several bar codes share a string (101, 311, 318 and 319 all give "1m"), so the result cannot
     * be mapped back to a single code. Unmapped codes give "".
     */
    public static String getBarIntervalCode(int barInterval) {
        switch (barInterval) {
            case 101:
                return "1m";
            case 102:
                return "5m";
            case 201:
            case 207:
            case 301:
                return "1d";
            case 311:
                return "1m";
            case 312:
                return "5m";
            case 313:
                return "15m";
            case 314:
                return "30m";
            case 315:
                return "60m";
            case 318:
            case 319:
                return "1m";
            case 320:
            case 321:
                return "5m";
        }
        return "";
    }

    /**
     * Many codes collapse onto the same key, for example 101, 103, 104, 311, 318 and 319 all give
     * "m1". Unmapped codes give "".
     */
    public static String getPeriodKey(int period) {
        switch (period) {
            case 101:
            case 103:
            case 104:
                return "m1";
            case 102:
                return "m5";
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                return "d1";
            case 206:
            case 207:
                return "w1";
            case 301:
                return "d1";
            case 302:
                return "w1";
            case 303:
                return "mth1";
            case 304:
                return "y1";
            case 305:
                return "mth3";
            case 311:
            case 318:
            case 319:
                return "m1";
            case 312:
            case 320:
            case 321:
                return "m5";
            case 313:
                return "m15";
            case 314:
                return "m30";
            case 315:
                return "m60";
            case 316:
                return "m120";
            case 317:
                return "m240";
            case 601:
                return "s1";
            case 602:
                return "s5";
            case 603:
            case 604:
                return "s15";
        }
        return "";
    }

    /**
     * Unlike the other code lookups, an unmapped bar type returns "none" instead of an empty
     * string.
     */
    public static String getRangeKey(int barType) {
        switch (barType) {
            case 102:
                return "d5";
            case 1001:
                return "y3";
            case 201:
                return "m1";
            case 202:
                return "m3";
            case 203:
                return "m6";
            case 205:
                return "y1";
            case 206:
                return "y5";
            case 207:
                return "all";
        }
        return "none";
    }

    /**
     * Any code not listed, including 311, falls back to 60,000 ms. For example, 316 gives
     * 7,200,000 ms.
     */
    public static long getIntervalMillis(int barInterval) {
        switch (barInterval) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                return 24 * 60 * 60 * 1000L; // 1day
            case 206:
            case 207:
                return 5 * 24 * 60 * 60 * 1000L; // 5day
            case 301:
                return 24 * 60 * 60 * 1000L; // 1day
            case 302:
                return 5 * 24 * 60 * 60 * 1000L; // 5day
            case 303:
                // The int part 30*24*60*60 is 2,592,000, which fits in an int; the trailing 1000L
                // turns the last multiplication into long arithmetic, giving 2,592,000,000 ms
                // without overflow.
                return 30 * 24 * 60 * 60 * 1000L;
            case 304:
                return 365L * 24 * 60 * 60 * 1000L;
            case 305:
                return 30 * 3 * 24 * 60 * 60 * 1000L;
            case 312:
                return 5 * 60 * 1000L;
            case 313:
                return 15 * 60 * 1000L;
            case 314:
                return 30 * 60 * 1000L;
            case 315:
                return 60 * 60 * 1000L;
            case 316:
                return 60 * 60 * 1000L * 2;
            case 317:
                return 60 * 60 * 1000L * 4;
            case 318:
                return 2 * 60 * 1000L;
            case 319:
                return 3 * 60 * 1000L;
            case 320:
                return 10 * 60 * 1000L;
            case 321:
                return 20 * 60 * 1000L;
        }
        return 60 * 1000L;
    }
}
