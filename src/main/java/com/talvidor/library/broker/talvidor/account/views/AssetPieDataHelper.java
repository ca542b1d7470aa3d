/*
 * Turns account asset data into pie-chart slices for AssetAllocationSimplePieChartView and
 * matching legend rows. It builds them either from a list of asset ratios or from a map of
 * per-currency balances. Both methods append to lists the caller passes in and never clear them.
 * They take at most seven entries and give entry i the theme colour of palette[i % 7], so slice i
 * and legend row i share one colour.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class AssetPieDataHelper {

    /**
     * These are theme attribute ids, not colours; each one is resolved against the caller's
     * Context when it is used.
     */
    public static final int[] palette =
            {R.attr.cg006,R.attr.fz010,R.attr.jd009,R.attr.fz015,R.attr.cg003,R.attr.fz007,R.attr.fz012};

    public static void fillFromRatios(Context context, boolean enableOptions, List<WbAccountSummaryAssetRatio> list, List<AssetAllocationSimplePieChartView.PieChartData> pieData, List<LegendData> legend) {
        // The cap of seven keeps i inside palette, so i % 7 is always just i. A null entry is
        // skipped but still uses up its index: if list[1] is null, the third ratio gets
        // palette[2], and fewer than seven slices come out even when the list is longer.
        int count = Math.min(7,list.size());
        for(int i=0;i<count;i++) {
            WbAccountSummaryAssetRatio ratio = list.get(i);
            if (ratio!=null) {
                // The slice size uses the base value when it parses as a number and falls back to
                // value. The legend row below always shows value.
                float baseValue = com.talvidor.commonmodule.utils.NumberUtils.isValidNumber(ratio.getBaseValue())?
                        NumberUtils.toFloat(ratio.getBaseValue()):NumberUtils.toFloat(ratio.getValue());
                int color = ThemeUtils.resolveThemeColor(context, palette[i%7]);
                pieData.add(new AssetAllocationSimplePieChartView.PieChartData(baseValue,color));

                LegendData data = new LegendData();
                data.setColor(color);
                data.setKey(ratio.getName());
                data.setValue(ratio.getValue());
                data.setCurrency(ratio.getCurrency());
                data.setHelpStr(ratio.getIcon());
                legend.add(data);
            }
        }
    }

    /**
     * This sets the currency field on the CurrencyCapital objects passed in. The fixed order USD,
     * HKD, SGD, CNY, CNH decides the colours, and with at most five entries the cap of seven is
     * never reached.
     */
    public static void fillFromBalances(Context context, CurrencyCapitalMap balances, List<AssetAllocationSimplePieChartView.PieChartData> pieData, List<LegendData> legend) {
        List<CurrencyCapital> list = new ArrayList<>();
        if (balances.USD!=null) {
            balances.USD.currency = "USD";
            list.add(balances.USD);
        }
        if (balances.HKD!=null) {
            balances.HKD.currency = "HKD";
            list.add(balances.HKD);
        }
        if (balances.SGD!=null) {
            balances.SGD.currency = "SGD";
            list.add(balances.SGD);
        }
        if (balances.CNY!=null) {
            balances.CNY.currency = "CNY";
            list.add(balances.CNY);
        }
        if (balances.CNH!=null) {
            balances.CNH.currency = "CNH";
            list.add(balances.CNH);
        }
        int count = Math.min(7,list.size());
        for(int i=0;i<count;i++) {
            CurrencyCapital ratio = list.get(i);
            if (ratio!=null) {
                // Here the slice size is the net liquidation value; the legend row shows the same
                // raw string.
                float baseValue = NumberUtils.toFloat(ratio.netLiquidationValue);
                int color = ThemeUtils.resolveThemeColor(context, palette[i%7]);
                pieData.add(new AssetAllocationSimplePieChartView.PieChartData(baseValue,color));

                LegendData data = new LegendData();
                data.setColor(color);
                // The key is the display name from CurrencyUtils, while setCurrency keeps the raw
                // code.
                data.setKey(CurrencyUtils.getCurrencyName(ratio.currency));
                data.setValue(ratio.netLiquidationValue);
                data.setCurrency(ratio.currency);
                legend.add(data);
            }
        }
    }
}
