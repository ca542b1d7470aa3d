/*
 * Turns a numeric chart-indicator type and two parallel integer lists (sort keys and default
 * values) into an ordered list of IndicatorSetting rows. Each row carries a label, a default value
 * as text, a sort key and seekbar bounds as text. buildSettingsByType switches on the type and
 * passes both lists and a fresh result list to one builder, which appends rows in list order;
 * types with no case, and type 5000 without the flag, give an empty list. Many builders ignore the
 * sort-key list and number their rows as the type plus 1, 2, 3 and so on, while others copy keys
 * from it by position. The remaining static helpers answer small questions about types, pick the
 * portrait adapter for a type, and build the extra row for type 27000 or a standalone row from
 * caller-given strings.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.SettingRecyclerviewAdapter;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.SettingRecyclerviewAdapter2;
import com.talvidor.ticker.detailsub.activity.chartsetting.portrait.SettingRecyclerviewAdapter3;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no fields, so each call builds its rows from its arguments and
 * string resources alone, and calls keep no state of their own between them.
 */
public final class ChartSettingFactory {

    /**
     * Convenience overload that passes false for the flag. Through this path type 5000 yields an
     * empty list; callers that need its period rows must use the three-argument form with true.
     */
    public static List<IndicatorSetting> buildSettingsByType(int chartType, List<Integer>[] sourceData) {
        return buildSettingsByType(chartType, sourceData, false);
    }

    /**
     * Maps a chart type to its rows. sourceData must hold at least two lists: index 0 supplies
     * sort keys and index 1 default values, matched by position. Builders read fixed positions, so
     * a list shorter than a builder expects throws IndexOutOfBoundsException. Most builders call
     * toString on each default, so a null element throws too. Example: type 45000 with six
     * defaults 1 to 6 yields six rows keyed 45001 to 45006 with default texts "1" to "6".
     */
    public static List<IndicatorSetting> buildSettingsByType(int chartType, List<Integer>[] sourceData, boolean isZblVersion) {
        // Both lists are pulled out before the switch, so an array with fewer than two slots fails
        // here, even for types whose builders never read the sort keys.
        final List<Integer> sortIndex = sourceData[0];
        // A null list is tolerated by the builders for 890, 55000, 56000 and 80000, which test for
        // null or empty. The other builders reached from the switch dereference it and would
        // throw.
        final List<Integer> defaultVaule = sourceData[1];
        // A new list per call that the caller owns. Builders only call add on it, so its order is
        // the order of their add calls.
        final ArrayList<IndicatorSetting> settings = new ArrayList<>();
        // Each case delegates to exactly one builder. Types with no case, such as 800, 4000, 24000
        // or 54000, fall to default and return the empty list without reading either source list.
        switch (chartType) {
            case 890:
                addDefaultSetting(sortIndex, defaultVaule, settings);
                break;
            // Types 1000 and 2000 get the same rows from the same inputs. getIndicatorLabel is
            // where this class tells them apart, returning "MA" and "EMA".
            case 1000:
            case 2000:
                addMovingAverageSettings(sortIndex, defaultVaule, settings);
                break;
            case 3000:
                addPrecisionSettings(sortIndex, defaultVaule, settings);
                break;
            case 5000:
                // With the flag false no builder runs and the result stays empty. isSupportedType
                // also answers false for 5000.
                if (isZblVersion) {
                    addFlaggedSettings(sortIndex, defaultVaule, settings);
                }
                break;
            case 6000:
                addTitledSettings(sortIndex, defaultVaule, settings);
                break;
            case 7000:
                addSingleSettingV(sortIndex, defaultVaule, settings);
                break;
            case 8000:
                addDddAmaSettings(sortIndex, defaultVaule, settings);
                break;
            case 9000:
                addDddAmaSettingsW(sortIndex, defaultVaule, settings);
                break;
            case 10000:
                addTwoValueSettings(sortIndex, defaultVaule, settings);
                break;
            case 12000:
                addPeriodPairSettings(sortIndex, defaultVaule, settings);
                break;
            case 13000:
                addPairSettings(sortIndex, defaultVaule, settings);
                break;
            case 15000:
                addSingleSetting(sortIndex, defaultVaule, settings);
                break;
            case 16000:
                addTwoPeriodSettings(sortIndex, defaultVaule, settings);
                break;
            case 17000:
                addSingleSettingA(sortIndex, defaultVaule, settings);
                break;
            case 18000:
                addCciSetting(sortIndex, defaultVaule, settings);
                break;
            case 19000:
                // This builder also returns the list it was given. The return value is dropped
                // here because the rows are already in settings.
                addThreeSettings49(sortIndex, defaultVaule, settings);
                break;
            case 20000:
                addSingleStartTwoSetting(sortIndex, defaultVaule, settings);
                break;
            case 21000:
                addTripleSettingsPlain(sortIndex, defaultVaule, settings);
                break;
            case 22000:
                addIchimokuSettings(sortIndex, defaultVaule, settings);
                break;
            case 23000:
                addPeriodSettingStart1(sortIndex, defaultVaule, settings);
                break;
            case 25000:
                addPairPlainSettings(sortIndex, defaultVaule, settings);
                break;
            case 26000:
                addSarSettings(sortIndex, defaultVaule, settings);
                break;
            case 27000:
                // Only the position-0 row is built here. createPivotSetting builds the companion
                // row from position 1 of the same lists.
                addPivotPointSetting(sortIndex, defaultVaule, settings);
                break;
            case 28000:
                addPeriodSetting(sortIndex, defaultVaule, settings);
                break;
            case 30000:
                addIndicatorSetting30(sortIndex, defaultVaule, settings);
                break;
            case 31000:
                addStochSettings(sortIndex, defaultVaule, settings);
                break;
            case 33000:
                addChaikinOscillatorSettings(sortIndex, defaultVaule, settings);
                break;
            case 35000:
                addRangeSettings35(sortIndex, defaultVaule, settings);
                break;
            case 36000:
                addThreeSettings36(sortIndex, defaultVaule, settings);
                break;
            case 37000:
                addSingleSettingL(sortIndex, defaultVaule, settings);
                break;
            case 38000:
                addSmiSettings(sortIndex, defaultVaule, settings);
                break;
            case 39000:
                addPpoSettings(sortIndex, defaultVaule, settings);
                break;
            case 40000:
                addSuperTrendSettings(sortIndex, defaultVaule, settings);
                break;
            case 41000:
                addSuperTrendOffsetSettings(sortIndex, defaultVaule, settings);
                break;
            case 42000:
                addSingleIndicatorSettings42(sortIndex, defaultVaule, settings);
                break;
            case 43000:
                addSingleSettingT(sortIndex, defaultVaule, settings);
                break;
            case 44000:
                addSingleSettingU(sortIndex, defaultVaule, settings);
                break;
            case 45000:
                addAlligatorSettings(sortIndex, defaultVaule, settings);
                break;
            case 46000:
                addPairSettings46(sortIndex, defaultVaule, settings);
                break;
            case 48000:
                addPairSettings48(sortIndex, defaultVaule, settings);
                break;
            case 49000:
                addTripleSettings49(sortIndex, defaultVaule, settings);
                break;
            case 50000:
                addSingleSettingF(sortIndex, defaultVaule, settings);
                break;
            case 51000:
                addTwoSettings51(sortIndex, defaultVaule, settings);
                break;
            case 52000:
                addStdvSetting(sortIndex, defaultVaule, settings);
                break;
            case 55000:
                addSingleSettingWithDefault(sortIndex, defaultVaule, settings);
                break;
            case 56000:
                addLengthSettings(sortIndex, defaultVaule, settings);
                break;
            case 60000:
                addRocSettings(sortIndex, defaultVaule, settings);
                break;
            case 70000:
                addCciDaySettingZ(sortIndex, defaultVaule, settings);
                break;
            case 80000:
                addVolumeProfileSetting(sortIndex, defaultVaule, settings);
                break;
            // Unlisted types leave settings empty, so the method returns an empty list rather than
            // null.
            default:
                break;
        }
        // The list is returned as filled by the chosen builder. Defaults are not clamped to their
        // seekbar bounds anywhere in this class.
        return settings;
    }

    /**
     * Builds one row for type 37000 with the constant key 37001; sortIndex is not read.
     * String.valueOf turns a null element into the text "null" instead of throwing, unlike the
     * toString calls in most builders. An empty default list still throws at get(0). The range is
     * 0 to 100.
     */
    private static void addSingleSettingL(List<Integer> sortIndex, List<Integer> defaultVaule, List<IndicatorSetting> settings) {
        IndicatorSetting bollingerSetting = new IndicatorSetting();
        bollingerSetting.defaultSettingValue = String.valueOf(defaultVaule.get(0));
        bollingerSetting.itemName = BaseApplication.getFormattedString(R.string.GGXQ_Chart_ZB_1020);
        bollingerSetting.mSortIndex = 37001;
        bollingerSetting.seekbarStartValue = String.valueOf(0);
        bollingerSetting.seekbarEndValue = String.valueOf(100);
        settings.add(bollingerSetting);
    }

    /**
     * Builds two rows for type 26000, with keys and defaults taken from positions 0 and 1, both
     * bounded 0 to 100, so each list needs at least two entries. Like addSingleSettingL it uses
     * String.valueOf, so a null default becomes "null".
     */
    private static void addSarSettings(List<Integer> sortIndex, List<Integer> defaultVaule, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        int i = 0;
        setting.defaultSettingValue = String.valueOf(defaultVaule.get(i));
        setting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_sar_factor);
        setting.mSortIndex = sortIndex.get(i);
        setting.seekbarStartValue = String.valueOf(0);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);

        // i is only a position cursor into both lists. Moving it to 1 makes the second row read
        // the second key and default.
        i = 1;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.defaultSettingValue = String.valueOf(defaultVaule.get(i));
        setting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_sar_limit);
        setting1.mSortIndex = sortIndex.get(i);
        setting1.seekbarStartValue = String.valueOf(0);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);
    }

    /**
     * Builds the first of the two rows for type 27000 from position 0 of each list, ranged 1 to
     * 100. Position 1 is read by createPivotSetting, so the lists need a second entry only when
     * that method is also called.
     */
    private static void addPivotPointSetting(List<Integer> sortIndex, List<Integer> defaultVaule, List<IndicatorSetting> settings) {
        final IndicatorSetting pivotSettting = new IndicatorSetting();
        pivotSettting.defaultSettingValue = defaultVaule.get(0).toString();
        pivotSettting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_pivot_point_relook);
        pivotSettting.mSortIndex = sortIndex.get(0);
        pivotSettting.seekbarStartValue = String.valueOf(1);
        pivotSettting.seekbarEndValue = String.valueOf(100);
        settings.add(pivotSettting);
    }

    /**
     * Builds one row for type 28000 from position 0, ranged 1 to 100. It differs from
     * addPivotPointSetting only in its label resource.
     */
    private static void addPeriodSetting(List<Integer> sortIndex, List<Integer> defaultVaule, List<IndicatorSetting> settings) {
        final IndicatorSetting pivotSettting = new IndicatorSetting();
        pivotSettting.defaultSettingValue = defaultVaule.get(0).toString();
        pivotSettting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        pivotSettting.mSortIndex = sortIndex.get(0);
        pivotSettting.seekbarStartValue = String.valueOf(1);
        pivotSettting.seekbarEndValue = String.valueOf(100);
        settings.add(pivotSettting);
    }

    /**
     * Builds one row for type 23000. Apart from the order of assignments, it sets the same fields
     * to the same values as addPeriodSetting, so types 23000 and 28000 get identical rows from
     * identical inputs.
     */
    private static void addPeriodSettingStart1(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = sortIndex.get(0);
        setting.defaultSettingValue = defaultValue.get(0).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Builds one row for type 30000 from position 0, ranged 1 to 100. It shares its label resource
     * with the first row of addPrecisionSettings, which starts at 5 instead of 1.
     */
    private static void addIndicatorSetting30(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = sortIndex.get(0);
        setting.defaultSettingValue = defaultValue.get(0).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1010);
        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Builds four rows for type 31000 with the fixed keys 31001 to 31004. sortIndex is not read,
     * but defaultValue needs four entries. The first two rows start at 1 and the last two at 2.
     * All share the upper bound 500, the widest here after addMovingAverageSettings (999) and
     * addDefaultSetting (1000).
     */
    private static void addStochSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1122);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(500);
        setting1.mSortIndex = 31001;
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1123);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(500);
        setting2.mSortIndex = 31002;
        settings.add(setting2);

        // From this row on the lower bound is 2, so the third and fourth values are offered no
        // choice of 1.
        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_stoch_rsi_length);
        setting3.seekbarStartValue = String.valueOf(2);
        setting3.seekbarEndValue = String.valueOf(500);
        setting3.mSortIndex = 31003;
        settings.add(setting3);

        i = 3;
        IndicatorSetting setting4 = new IndicatorSetting();
        setting4.defaultSettingValue = defaultValue.get(i).toString();
        setting4.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_stoch_stoch_length_title);
        setting4.seekbarStartValue = String.valueOf(2);
        setting4.seekbarEndValue = String.valueOf(500);
        setting4.mSortIndex = 31004;
        settings.add(setting4);
    }

    /**
     * Builds two rows for type 33000 with the fixed keys 33001 and 33002, both ranged 1 to 100.
     * Only the first row carries a title; the second leaves title unset. defaultValue needs two
     * entries.
     */
    private static void addChaikinOscillatorSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.title = BaseApplication.getFormattedString(R.string.Android_chart_setting_chaikin_oscillator_str);
        setting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_chaikin_oscillator_fast_length);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        setting1.mSortIndex = 33001;
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_chaikin_oscillator_slow_length);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        setting2.mSortIndex = 33002;
        settings.add(setting2);

    }

    /**
     * Builds three rows for type 22000, with keys copied from positions 0 to 2. The ranges differ
     * per row: 1 to 40, 10 to 100 and 10 to 250. A default outside its row's range is stored
     * unchanged because nothing here checks it.
     */
    public static void addIchimokuSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(i);
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_ic_conversion);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(40);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(i);
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_ic_basic);
        setting2.seekbarStartValue = String.valueOf(10);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);

        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = sortIndex.get(i);
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_ic_leading);
        setting3.seekbarStartValue = String.valueOf(10);
        setting3.seekbarEndValue = String.valueOf(250);
        settings.add(setting3);
    }

    /**
     * Builds three rows for type 38000 with the fixed keys 38001 to 38003, all ranged 1 to 100.
     * sortIndex is not read, and defaultValue needs three entries.
     */
    public static void addSmiSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting smiSettting = new IndicatorSetting();
        smiSettting.mSortIndex = 38001;
        smiSettting.defaultSettingValue = defaultValue.get(i).toString();
        smiSettting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_smi_period_long);
        smiSettting.seekbarStartValue = String.valueOf(1);
        smiSettting.seekbarEndValue = String.valueOf(100);
        settings.add(smiSettting);
        i = 1;
        IndicatorSetting smiSettting1 = new IndicatorSetting();
        smiSettting1.mSortIndex = 38002;
        smiSettting1.defaultSettingValue = defaultValue.get(i).toString();
        smiSettting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_smi_period_short);
        smiSettting1.seekbarStartValue = String.valueOf(1);
        smiSettting1.seekbarEndValue = String.valueOf(100);
        settings.add(smiSettting1);
        i = 2;
        IndicatorSetting smiSettting2 = new IndicatorSetting();
        smiSettting2.mSortIndex = 38003;
        smiSettting2.defaultSettingValue = defaultValue.get(i).toString();
        smiSettting2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_smi_sigh_length);
        smiSettting2.seekbarStartValue = String.valueOf(1);
        smiSettting2.seekbarEndValue = String.valueOf(100);
        settings.add(smiSettting2);
    }

    /**
     * Builds two rows for type 39000 with the fixed keys 39001 and 39002, both ranged 1 to 100.
     * Only positions 0 and 1 of defaultValue are read.
     */
    public static void addPpoSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting smiSettting = new IndicatorSetting();
        smiSettting.mSortIndex = 39001;
        smiSettting.defaultSettingValue = defaultValue.get(i).toString();
        smiSettting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_ppo_period_long);
        smiSettting.seekbarStartValue = String.valueOf(1);
        smiSettting.seekbarEndValue = String.valueOf(100);
        settings.add(smiSettting);
        i = 1;
        IndicatorSetting smiSettting1 = new IndicatorSetting();
        smiSettting1.mSortIndex = 39002;
        smiSettting1.defaultSettingValue = defaultValue.get(i).toString();
        smiSettting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1107);
        smiSettting1.seekbarStartValue = String.valueOf(1);
        smiSettting1.seekbarEndValue = String.valueOf(100);
        settings.add(smiSettting1);
    }

    /**
     * Builds one row for type 40000 with key 40001, ranged 1 to 100. Its label resource is also
     * used by the first row of addSuperTrendOffsetSettings.
     */
    public static void addSuperTrendSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting super_trend = new IndicatorSetting();
        super_trend.mSortIndex = 40001;
        super_trend.defaultSettingValue = defaultValue.get(i).toString();
        super_trend.itemName = BaseApplication.getFormattedString(R.string.Android_chart_super_trend_period);
        super_trend.seekbarStartValue = String.valueOf(1);
        super_trend.seekbarEndValue = String.valueOf(100);
        settings.add(super_trend);
    }

    /**
     * Builds one row for type 42000 with key 42001, ranged 1 to 100. The same label resource is
     * used by addSingleSettingU and by the first rows of addPairSettings46 and addTwoSettings51.
     */
    public static void addSingleIndicatorSettings42(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting atr_bands = new IndicatorSetting();
        atr_bands.mSortIndex = 42001;
        atr_bands.defaultSettingValue = defaultValue.get(i).toString();
        atr_bands.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1008);
        atr_bands.seekbarStartValue = String.valueOf(1);
        atr_bands.seekbarEndValue = String.valueOf(100);
        settings.add(atr_bands);
    }

    /**
     * Builds one row for type 43000 with the fixed key 43001, ranged 1 to 100. Only position 0 of
     * defaultValue is read.
     */
    private static void addSingleSettingT(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = 43001;
        setting.defaultSettingValue = defaultValue.get(i).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1192);
        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Builds one row for type 44000 with the fixed key 44001. It matches
     * addSingleIndicatorSettings42 in label and range and differs only in the key.
     */
    private static void addSingleSettingU(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = 44001;
        setting.defaultSettingValue = defaultValue.get(i).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1008);
        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Builds two rows for type 41000 with the fixed keys 41001 and 41002. The first repeats the
     * single row of addSuperTrendSettings under a different key. The second has the narrow range 1
     * to 10.
     */
    public static void addSuperTrendOffsetSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting super_trend = new IndicatorSetting();
        super_trend.mSortIndex = 41001;
        super_trend.defaultSettingValue = defaultValue.get(i).toString();
        super_trend.itemName = BaseApplication.getFormattedString(R.string.Android_chart_super_trend_period);
        super_trend.seekbarStartValue = String.valueOf(1);
        super_trend.seekbarEndValue = String.valueOf(100);
        settings.add(super_trend);

        i = 1;
        IndicatorSetting super_trend2 = new IndicatorSetting();
        super_trend2.mSortIndex = 41002;
        super_trend2.defaultSettingValue = defaultValue.get(i).toString();
        super_trend2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_super_trend_offset);
        super_trend2.seekbarStartValue = String.valueOf(1);
        super_trend2.seekbarEndValue = String.valueOf(10);
        settings.add(super_trend2);
    }

    /**
     * Builds six rows for type 45000 with the fixed keys 45001 to 45006, all ranged 1 to 100.
     * defaultValue needs six entries; sortIndex is not read. Rows are appended one at a time, so
     * if this public method is called directly with a list that is too short, the rows built
     * before the failing get stay in the caller's list.
     */
    public static void addAlligatorSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting alligator1 = new IndicatorSetting();
        alligator1.mSortIndex = 45001;
        alligator1.defaultSettingValue = defaultValue.get(i).toString();
        alligator1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1002);
        alligator1.seekbarStartValue = String.valueOf(1);
        alligator1.seekbarEndValue = String.valueOf(100);
        settings.add(alligator1);

        i = 1;
        IndicatorSetting alligator2 = new IndicatorSetting();
        alligator2.mSortIndex = 45002;
        alligator2.defaultSettingValue = defaultValue.get(i).toString();
        alligator2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_alligator_lips_length);
        alligator2.seekbarStartValue = String.valueOf(1);
        alligator2.seekbarEndValue = String.valueOf(100);
        settings.add(alligator2);

        i = 2;
        IndicatorSetting alligator3 = new IndicatorSetting();
        alligator3.mSortIndex = 45003;
        alligator3.defaultSettingValue = defaultValue.get(i).toString();
        alligator3.itemName = BaseApplication.getFormattedString(R.string.Android_chart_alligator_teeth_length);
        alligator3.seekbarStartValue = String.valueOf(1);
        alligator3.seekbarEndValue = String.valueOf(100);
        settings.add(alligator3);

        i = 3;
        IndicatorSetting alligator4 = new IndicatorSetting();
        alligator4.mSortIndex = 45004;
        alligator4.defaultSettingValue = defaultValue.get(i).toString();
        alligator4.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1005);
        alligator4.seekbarStartValue = String.valueOf(1);
        alligator4.seekbarEndValue = String.valueOf(100);
        settings.add(alligator4);

        i = 4;
        IndicatorSetting alligator5 = new IndicatorSetting();
        alligator5.mSortIndex = 45005;
        alligator5.defaultSettingValue = defaultValue.get(i).toString();
        alligator5.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1006);
        alligator5.seekbarStartValue = String.valueOf(1);
        alligator5.seekbarEndValue = String.valueOf(100);
        settings.add(alligator5);

        i = 5;
        IndicatorSetting alligator6 = new IndicatorSetting();
        alligator6.mSortIndex = 45006;
        alligator6.defaultSettingValue = defaultValue.get(i).toString();
        alligator6.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1007);
        alligator6.seekbarStartValue = String.valueOf(1);
        alligator6.seekbarEndValue = String.valueOf(100);
        settings.add(alligator6);

    }

    /**
     * Builds two rows for type 46000 with keys 46001 and 46002, both ranged 1 to 100. sortIndex is
     * not read.
     */
    public static void addPairSettings46(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 46001;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1008);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 46002;
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1009);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);
    }

    /**
     * Builds two rows for type 48000 with keys 48001 and 48002, both ranged 1 to 100. The same two
     * label resources reappear as the second and third rows of addTripleSettings49.
     */
    public static void addPairSettings48(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 48001;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1116);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 48002;
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1117);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);
    }

    /**
     * Sorts are fixed at 49001 to 49003 and sortIndex is never read. Three default values are
     * needed.
     */
    public static void addTripleSettings49(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        // The first row's label resource is the same one addStochSettings uses for its first row.
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 49001;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1122);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 49002;
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1116);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);

        // the third entry reads the third default value
        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = 49003;
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1117);
        setting3.seekbarStartValue = String.valueOf(1);
        setting3.seekbarEndValue = String.valueOf(100);
        settings.add(setting3);
    }

    /**
     * Builds three rows for type 36000 with the fixed keys 36001 to 36003, each ranged 1 to 100.
     * sortIndex is not read, and defaultValue needs three entries.
     */
    public static void addThreeSettings36(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 36001;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1106);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 36002;
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.GGXQ_Chart_ZB_1023);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);

        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = 36003;
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1120);
        setting3.seekbarStartValue = String.valueOf(1);
        setting3.seekbarEndValue = String.valueOf(100);
        settings.add(setting3);
    }

    /**
     * Builds two rows for type 35000 with the fixed keys 35001 and 35002. The first is ranged 5 to
     * 100 and shares its label resource with addSingleSettingL. The second spans 0 to 10.
     */
    public static void addRangeSettings35(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 35001;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.GGXQ_Chart_ZB_1020);
        setting1.seekbarStartValue = String.valueOf(5);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 35002;
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.GGXQ_Chart_ZB_1021);
        setting2.seekbarStartValue = String.valueOf(0);
        setting2.seekbarEndValue = String.valueOf(10);
        settings.add(setting2);
    }

    /**
     * Builds one row per default for type 5000; buildSettingsByType calls it only when its flag is
     * true. The label is resolved once and shared by all rows. The three-argument constructor
     * receives the value text, label and key, and no bounds are set here, so rows keep whatever
     * that constructor assigns. sortIndex must be at least as long as defaultValue, and an empty
     * defaultValue yields no rows.
     */
    public static void addFlaggedSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        for (int i = 0; i < defaultValue.size(); i++) {
            Integer sort = sortIndex.get(i);
            Integer value = defaultValue.get(i);
            IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
            settings.add(setting);
        }
    }

    /**
     * Builds one row per default for types 1000 and 2000 in the same way as addFlaggedSettings,
     * but raises the upper bound to 999. The start bound is left as the constructor sets it.
     * Example: keys 1001, 1002 with defaults 5, 10 give two rows with texts "5" and "10".
     */
    public static void addMovingAverageSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        for (int i = 0; i < defaultValue.size(); i++) {
            Integer sort = sortIndex.get(i);
            Integer value = defaultValue.get(i);
            IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
            setting.seekbarEndValue = String.valueOf(999);
            settings.add(setting);
        }
    }

    /**
     * Builds two rows for type 3000 from positions 0 and 1. The first is ranged 5 to 100. The
     * second is a fractional row, and createPortraitSettingView gives this type its own adapter
     * class.
     */
    public static void addPrecisionSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting = new IndicatorSetting();
        setting.defaultSettingValue = defaultValue.get(i).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1010);
        setting.mSortIndex = sortIndex.get(i);
        setting.seekbarStartValue = String.valueOf(5);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1011);
        setting2.mSortIndex = sortIndex.get(i);
        // These two fields are set nowhere else in this class, so this second row, ranged 0 to 10
        // with precision 0.01, is the only fractional row the factory produces.
        setting2.isFloatPrecision = true;
        setting2.precisionValue = 0.01f;
        setting2.seekbarStartValue = String.valueOf(0);
        setting2.seekbarEndValue = String.valueOf(10);
        settings.add(setting2);
    }

    /**
     * Builds three rows for type 6000, with keys from positions 0 to 2. The first and third rows
     * carry titles and the second does not. The third is ranged 2 to 40 and the others 1 to 100.
     */
    protected static void addTitledSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(i);
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.title = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1097);
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1094);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(i);
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1095);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);

        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = sortIndex.get(i);
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.title = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1098);
        setting3.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1096);
        setting3.seekbarStartValue = String.valueOf(2);
        setting3.seekbarEndValue = String.valueOf(40);
        settings.add(setting3);
    }

    /**
     * Builds three rows for type 7000 that share one label. All six list reads happen before any
     * add, so short lists throw while the result list is still unchanged. The first row is ranged
     * 1 to 100 and the other two 2 to 40.
     */
    private static void addSingleSettingV(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(1);
        setting2.defaultSettingValue = defaultValue.get(1).toString();
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(2);
        setting2.seekbarEndValue = String.valueOf(40);

        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = sortIndex.get(2);
        setting3.defaultSettingValue = defaultValue.get(2).toString();
        setting3.itemName = period;
        setting3.seekbarStartValue = String.valueOf(2);
        setting3.seekbarEndValue = String.valueOf(40);

        settings.add(setting1);
        settings.add(setting2);
        settings.add(setting3);
    }


    /**
     * Builds one row per default for type 9000 in the same way as addMovingAverageSettings, but
     * overrides both bounds to 2 and 100. An empty list gives no rows, and sortIndex must be at
     * least as long as defaultValue.
     */
    private static void addDddAmaSettingsW(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        for (int i = 0; i < defaultValue.size(); i++) {
            Integer sort = sortIndex.get(i);
            Integer value = defaultValue.get(i);
            IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
            setting.seekbarStartValue = String.valueOf(2);
            setting.seekbarEndValue = String.valueOf(100);
            settings.add(setting);
        }
    }

    /**
     * Builds two rows for type 12000, with keys from positions 0 and 1, both using the period
     * label. Only the second row carries a title, and it is capped at 50 instead of 100.
     */
    protected static void addPeriodPairSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(i);
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(i);
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.title = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1110);
        setting2.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(50);
        settings.add(setting2);
    }

    /**
     * Builds nine rows for type 60000. Positions 0, 4 and 8 become rows titled "ROC", "ROCSMA" and
     * "KSTMA"; positions 1 to 3 and 5 to 7 become untitled rows through the two loops. sortIndex
     * is not read: each row's key equals its position 0 to 8, so defaultValue needs at least nine
     * entries. Every row uses the period label and the range 1 to 100.
     */
    protected static void addRocSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        final String period = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = 0;
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.title = "ROC";
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        // The loop counter serves as both the list position and the key, which keeps keys 1 to 3
        // equal to the positions of their rows.
        for (int m = 1; m < 4; m++) {
            Integer sort = m;
            Integer value = defaultValue.get(m);
            IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
            setting.seekbarStartValue = String.valueOf(1);
            setting.seekbarEndValue = String.valueOf(100);
            settings.add(setting);
        }

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = 4;
        setting2.defaultSettingValue = defaultValue.get(4).toString();
        setting2.title = "ROCSMA";
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);
        settings.add(setting2);
        // Second untitled run, positions and keys 5 to 7. Position 8 follows as the last titled
        // row.
        for (int m = 5; m < 8; m++) {
            Integer sort = m;
            Integer value = defaultValue.get(m);
            IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
            setting.seekbarStartValue = String.valueOf(1);
            setting.seekbarEndValue = String.valueOf(100);
            settings.add(setting);
        }

        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = 8;
        setting3.defaultSettingValue = defaultValue.get(8).toString();
        setting3.title = "KSTMA";
        setting3.itemName = period;
        setting3.seekbarStartValue = String.valueOf(1);
        setting3.seekbarEndValue = String.valueOf(100);
        settings.add(setting3);
    }

    /**
     * Builds three rows for type 8000 with the fixed keys 8001 to 8003; sortIndex is not read. The
     * first and third rows have titles. The ranges are 2 to 100, 10 to 100 and 1 to 50.
     */
    public static void addDddAmaSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.title = BaseApplication.getFormattedString(R.string.Android_chart_setting_ddd);
        setting1.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        setting1.seekbarStartValue = String.valueOf(2);
        setting1.seekbarEndValue = String.valueOf(100);
        setting1.mSortIndex = 8001;
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1095);
        setting2.seekbarStartValue = String.valueOf(10);
        setting2.seekbarEndValue = String.valueOf(100);
        setting2.mSortIndex = 8002;
        settings.add(setting2);

        i = 2;
        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.defaultSettingValue = defaultValue.get(i).toString();
        setting3.title = BaseApplication.getFormattedString(R.string.Android_chart_setting_ama);
        setting3.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_period);
        setting3.seekbarStartValue = String.valueOf(1);
        setting3.seekbarEndValue = String.valueOf(50);
        setting3.mSortIndex = 8003;
        settings.add(setting3);

    }

    /**
     * Builds two rows for type 10000, with keys from positions 0 and 1. The first is ranged 1 to
     * 100 and the second 2 to 40. Its two label resources appear in the opposite order as the
     * first two rows of addTitledSettings.
     */
    public static void addTwoValueSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        int i = 0;
        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.defaultSettingValue = defaultValue.get(i).toString();
        setting1.mSortIndex = sortIndex.get(i);
        setting1.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1095);
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);

        i = 1;
        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.defaultSettingValue = defaultValue.get(i).toString();
        setting2.mSortIndex = sortIndex.get(i);
        setting2.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1094);
        setting2.seekbarStartValue = String.valueOf(2);
        setting2.seekbarEndValue = String.valueOf(40);
        settings.add(setting2);
    }

    /**
     * Builds one row for type 15000 from position 0, with the shared period label and the range 1
     * to 100. addSingleSettingA builds the same row for type 17000.
     */
    public static void addSingleSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);
        settings.add(setting1);
    }

    /**
     * Builds two rows for type 13000, both before either is added, so a short list throws while
     * the result list is untouched. addPairPlainSettings and addTwoPeriodSettings set the same
     * fields to the same values for types 25000 and 16000.
     */
    public static void addPairSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(1);
        setting2.defaultSettingValue = defaultValue.get(1).toString();
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);

        settings.add(setting1);
        settings.add(setting2);
    }

    /**
     * Builds three rows for type 21000 with a shared label, all ranged 1 to 100. Like
     * addSingleSettingV it adds only after all reads. It differs from that builder in that its
     * second and third rows keep the 1 to 100 range.
     */
    public static void addTripleSettingsPlain(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(1);
        setting2.defaultSettingValue = defaultValue.get(1).toString();
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting3 = new IndicatorSetting();
        setting3.mSortIndex = sortIndex.get(2);
        setting3.defaultSettingValue = defaultValue.get(2).toString();
        setting3.itemName = period;
        setting3.seekbarStartValue = String.valueOf(1);
        setting3.seekbarEndValue = String.valueOf(100);

        settings.add(setting1);
        settings.add(setting2);
        settings.add(setting3);
    }

    /**
     * Builds one row for type 20000 from position 0. It matches addSingleSetting except that the
     * lower bound is 2.
     */
    public static void addSingleStartTwoSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);
        IndicatorSetting settingStart = new IndicatorSetting();
        settingStart.mSortIndex = sortIndex.get(0);
        settingStart.defaultSettingValue = defaultValue.get(0).toString();
        settingStart.itemName = period;
        settingStart.seekbarStartValue = String.valueOf(2);
        settingStart.seekbarEndValue = String.valueOf(100);

        settings.add(settingStart);
    }

    /**
     * Builds one row for type 18000 from position 0, ranged 2 to 100. addCciDaySettingZ builds the
     * same row for type 70000.
     */
    public static void addCciSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = sortIndex.get(0);
        setting.defaultSettingValue = defaultValue.get(0).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_cci_period_day);
        setting.seekbarStartValue = String.valueOf(2);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Sets the same fields to the same values as addCciSetting; buildSettingsByType reaches it for
     * type 70000.
     */
    public static void addCciDaySettingZ(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = sortIndex.get(0);
        setting.defaultSettingValue = defaultValue.get(0).toString();
        setting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_setting_cci_period_day);
        setting.seekbarStartValue = String.valueOf(2);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Builds one row for type 17000 that is field for field the same as the one addSingleSetting
     * builds for type 15000.
     */
    public static void addSingleSettingA(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = sortIndex.get(0);
        setting.defaultSettingValue = defaultValue.get(0).toString();
        setting.itemName = period;
        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(100);

        settings.add(setting);
    }

    /**
     * Builds two rows for type 25000 with the same layout, label and ranges as addPairSettings,
     * also adding them only after all reads.
     */
    public static void addPairPlainSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(1);
        setting2.defaultSettingValue = defaultValue.get(1).toString();
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);

        settings.add(setting1);
        settings.add(setting2);
    }

    /**
     * Builds two rows for type 16000, again identical in every field to addPairSettings for the
     * same inputs.
     */
    public static void addTwoPeriodSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

        IndicatorSetting setting1 = new IndicatorSetting();
        setting1.mSortIndex = sortIndex.get(0);
        setting1.defaultSettingValue = defaultValue.get(0).toString();
        setting1.itemName = period;
        setting1.seekbarStartValue = String.valueOf(1);
        setting1.seekbarEndValue = String.valueOf(100);

        IndicatorSetting setting2 = new IndicatorSetting();
        setting2.mSortIndex = sortIndex.get(1);
        setting2.defaultSettingValue = defaultValue.get(1).toString();
        setting2.itemName = period;
        setting2.seekbarStartValue = String.valueOf(1);
        setting2.seekbarEndValue = String.valueOf(100);

        settings.add(setting1);
        settings.add(setting2);
    }

    /**
     * Builds three rows for type 19000, with keys from positions 0 to 2, each ranged 1 to 100. All
     * three objects are created first and then filled in position order. The list passed in is
     * returned, so callers can chain the call or ignore the result.
     */
    public static List<IndicatorSetting> addThreeSettings49(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting closePrice = new IndicatorSetting();
        IndicatorSetting streakRsi = new IndicatorSetting();
        IndicatorSetting percentRank = new IndicatorSetting();

        int i = 0;
        // Position 0 fills streakRsi, position 1 closePrice and position 2 percentRank. The add
        // calls, not the order of construction above, decide the list order.
        streakRsi.mSortIndex = sortIndex.get(i);
        streakRsi.defaultSettingValue = defaultValue.get(i).toString();
        streakRsi.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1014);
        streakRsi.seekbarStartValue = String.valueOf(1);
        streakRsi.seekbarEndValue = String.valueOf(100);
        settings.add(streakRsi);

        i = 1;
        closePrice.mSortIndex = sortIndex.get(i);
        closePrice.defaultSettingValue = defaultValue.get(i).toString();
        closePrice.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1094);
        closePrice.seekbarStartValue = String.valueOf(1);
        closePrice.seekbarEndValue = String.valueOf(100);
        settings.add(closePrice);

        i = 2;
        percentRank.mSortIndex = sortIndex.get(i);
        percentRank.defaultSettingValue = defaultValue.get(i).toString();
        percentRank.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1095);
        percentRank.seekbarStartValue = String.valueOf(1);
        percentRank.seekbarEndValue = String.valueOf(100);
        settings.add(percentRank);

        return settings;
    }

    /**
     * Answers false for 24000 and 5000 and true for every other int, including types that
     * buildSettingsByType does not handle.
     */
    public static boolean isSupportedType(int type) {

        switch (type) {
            case 24000:
            case 5000:
                return false;
        }
        return true;
    }

    /**
     * Answers false for 24000 and 800 and true otherwise. 800 has no case in buildSettingsByType,
     * while 890 does.
     */
    public static boolean isValidChartType(int chartType) {
        return chartType != 24000 && chartType != 800;
    }

    /**
     * Answers false for 24000 and 54000 and true otherwise. All three predicates exclude 24000,
     * and each excludes one more type: 5000, 800 or 54000.
     */
    public static boolean isAllowedType(int type) {
        switch (type) {
            case 24000:
            case 54000:
                return false;
        }
        return true;
    }

    /**
     * Maps 9000, 1000 and 2000 to fixed names. Any other value, including types this class does
     * not handle, falls back to "VMA".
     */
    public static String getIndicatorLabel(int type) {
        String indicatorLabel;
        switch (type) {
            case 9000:
                indicatorLabel = "RSI";
                break;
            case 1000:
                indicatorLabel = "MA";
                break;
            case 2000:
                indicatorLabel = "EMA";
                break;
            default:
                indicatorLabel = "VMA";
                break;
        }
        return indicatorLabel;
    }

    /**
     * Chooses the portrait adapter by type. The listed types are those whose builders label rows
     * with the shared Stock_Chart_Indct_1101 resource, and only this adapter receives the chart
     * type. Type 3000, whose builder yields the fractional row, gets its own adapter. All
     * remaining types, including unknown ones, get the second adapter. Every branch passes null
     * and -1 as the middle arguments.
     */
    public static ChartSettingAdapter createPortraitSettingView(int chartType, RecyclerView recyclerView) {
        switch (chartType) {
            case 1000:
            case 2000:
            case 5000:
            case 7000:
            case 13000:
            case 15000:
            case 16000:
            case 25000:
            case 17000:
            case 20000:
            case 21000:
            case 9000:
            case 56000:
                return new SettingRecyclerviewAdapter(recyclerView, null, -1, chartType);
            case 3000:
                return new SettingRecyclerviewAdapter3(recyclerView, null, -1);
            default:
                return new SettingRecyclerviewAdapter2(recyclerView, null, -1);
        }
    }

    /**
     * Builds a standalone row with the shared period label and caller-supplied default text,
     * bounds and key. Nothing is parsed or range-checked, so the strings are stored as given. The
     * row is returned rather than added to any list.
     */
    public static IndicatorSetting createSetting(int sort, String value, String first, String last) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.defaultSettingValue = value;
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);
        setting.seekbarStartValue = first;
        setting.seekbarEndValue = last;
        setting.mSortIndex = sort;
        return setting;
    }

    /**
     * Returns the second row for type 27000 and null for any other type, so callers must check for
     * null. It reads position 1 of both lists, so each needs at least two entries, and its range
     * is 0 to 1.
     */
    public static IndicatorSetting createPivotSetting(int chartType, List<Integer>[] sourceData, boolean isZblVersion) {
        IndicatorSetting pivotSettting = null;
        if (chartType == 27000) {
            pivotSettting = new IndicatorSetting();
            final List<Integer> sortIndex = sourceData[0];
            final List<Integer> defaultVaule = sourceData[1];

            pivotSettting.mSortIndex = sortIndex.get(1);
            // String.valueOf keeps a null element from throwing and stores the text "null"
            // instead.
            pivotSettting.defaultSettingValue = String.valueOf(defaultVaule.get(1));
            pivotSettting.seekbarStartValue = String.valueOf(0);
            pivotSettting.seekbarEndValue = String.valueOf(1);
        }
        return pivotSettting;
    }


    /**
     * Builds two rows for type 51000 with the fixed keys 51001 and 51002, both ranged 1 to 100.
     * Only positions 0 and 1 of defaultValue are read.
     */
    public static void addTwoSettings51(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting emvSetting = new IndicatorSetting();
        emvSetting.mSortIndex = 51001;
        emvSetting.defaultSettingValue = defaultValue.get(0).toString();
        emvSetting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1008);
        emvSetting.seekbarStartValue = String.valueOf(1);
        emvSetting.seekbarEndValue = String.valueOf(100);
        settings.add(emvSetting);

        IndicatorSetting eomSetting = new IndicatorSetting();
        eomSetting.mSortIndex = 51002;
        eomSetting.defaultSettingValue = defaultValue.get(1).toString();
        eomSetting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1082);
        eomSetting.seekbarStartValue = String.valueOf(1);
        eomSetting.seekbarEndValue = String.valueOf(100);
        settings.add(eomSetting);
    }

    /**
     * Builds one row for type 50000 with the fixed key 50001 and the range 1 to 100. sortIndex is
     * not read.
     */
    public static void addSingleSettingF(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting emvSetting = new IndicatorSetting();
        emvSetting.mSortIndex = 50001;
        emvSetting.defaultSettingValue = defaultValue.get(0).toString();
        emvSetting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1083);
        emvSetting.seekbarStartValue = String.valueOf(1);
        emvSetting.seekbarEndValue = String.valueOf(100);
        settings.add(emvSetting);
    }

    /**
     * Builds one row for type 52000 with the fixed key 52001 and the range 1 to 100. sortIndex is
     * not read.
     */
    public static void addStdvSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting emvSetting = new IndicatorSetting();
        emvSetting.mSortIndex = 52001;
        emvSetting.defaultSettingValue = defaultValue.get(0).toString();
        emvSetting.itemName = BaseApplication.getFormattedString(R.string.Android_chart_stdv_period);
        emvSetting.seekbarStartValue = String.valueOf(1);
        emvSetting.seekbarEndValue = String.valueOf(100);
        settings.add(emvSetting);
    }

    /**
     * Builds one row for type 890 with the fixed key 891 and the range 100 to 1000. A null or
     * empty list falls back to "100", which equals the lower bound; otherwise position 0 is used
     * as is. Example: defaults [250] give "250", and null gives "100".
     */
    public static void addDefaultSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = 891;
        setting.defaultSettingValue = defaultValue != null && !defaultValue.isEmpty() ? defaultValue.get(0).toString() : "100";
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1190);
        setting.seekbarStartValue = String.valueOf(100);
        setting.seekbarEndValue = String.valueOf(1000);

        settings.add(setting);
    }

    /**
     * Builds one row for type 80000 with the fixed key 80001 and the range 1 to 40. A null or
     * empty list falls back to "1", the lower bound; otherwise position 0 is used.
     */
    public static void addVolumeProfileSetting(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = 80001;
        setting.defaultSettingValue = defaultValue != null && !defaultValue.isEmpty() ? defaultValue.get(0).toString() : "1";
        setting.itemName = BaseApplication.getFormattedString(R.string.App_Update_VolumeProfile_0001);

        setting.seekbarStartValue = String.valueOf(1);
        setting.seekbarEndValue = String.valueOf(40);

        settings.add(setting);
    }

    /**
     * Builds rows for type 56000; sortIndex is not read. When defaults are present, there is one
     * row per default, all sharing the key 56001 and the period label, each ranged 2 to 250, so
     * only list order tells these rows apart. Example: defaults 14 and 28 give two rows keyed
     * 56001 with texts "14" and "28".
     */
    public static void addLengthSettings(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        if (defaultValue != null && !defaultValue.isEmpty()) {
            final String period = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1101);

            for (int i = 0; i < defaultValue.size(); i++) {
                // The key is the same constant on every pass; i only selects the default.
                Integer sort = 56001;
                Integer value = defaultValue.get(i);
                IndicatorSetting setting = new IndicatorSetting(value.toString(), period, sort);
                setting.seekbarStartValue = String.valueOf(2);
                setting.seekbarEndValue = String.valueOf(250);
                settings.add(setting);
            }
        } else {
            // This branch runs when the list is null or empty, so the ternary below always yields
            // "14". The single row keeps the key 56001 and the same 2 to 250 range.
            IndicatorSetting setting1 = new IndicatorSetting();
            setting1.mSortIndex = 56001;
            setting1.defaultSettingValue = defaultValue != null && !defaultValue.isEmpty() ? defaultValue.get(0).toString() : "14";
            setting1.seekbarStartValue = String.valueOf(2);
            setting1.seekbarEndValue = String.valueOf(250);
            settings.add(setting1);
        }
    }

    /**
     * Builds one row for type 55000 with the fixed key 55001. A null or empty list falls back to
     * "20", which equals the lower bound of its 20 to 100 range.
     */
    public static void addSingleSettingWithDefault(List<Integer> sortIndex, List<Integer> defaultValue, List<IndicatorSetting> settings) {
        IndicatorSetting setting = new IndicatorSetting();
        setting.mSortIndex = 55001;
        setting.defaultSettingValue = defaultValue != null && !defaultValue.isEmpty() ? defaultValue.get(0).toString() : "20";
        setting.itemName = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1121);
        setting.seekbarStartValue = String.valueOf(20);
        setting.seekbarEndValue = String.valueOf(100);
        settings.add(setting);
    }

    /**
     * Maps indices 1 to 5 to the texts "5", "10", "20", "30" and "60". Every other value,
     * including 0 and negatives, keeps the initial "120". Example: getPeriodLabel(3) returns "20"
     * and getPeriodLabel(6) returns "120".
     */
    public static String getPeriodLabel(int periodIndex) {
        String label = "120";
        switch (periodIndex) {
            case 1:
                label = "5";
                break;
            case 2:
                label = "10";
                break;
            case 3:
                label = "20";
                break;
            case 4:
                label = "30";
                break;
            case 5:
                label = "60";
                break;
        }
        return label;
    }
}
