/*
 * Static chart helpers. They size a chart layout from the configured main-chart entry count and
 * the number of sub charts, format numbers scaled by a divisor, and save or load three independent
 * chart time-range indices through AppSettings. The height helpers share one mapping from entry
 * count to main-chart height in dp.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.resource.R;

public final class ChartUtils {

    public static void updateLayoutHeight(MiniBaseChartLayout mChartLayout, int mSubChartCount, boolean isPartTime) {
        if (mChartLayout == null) return;
        // In the legacy mode the layout is left untouched and the method returns here.
        if (BaseApplication.instance.isCnLegacy()) return;
        final Context context = mChartLayout.getContext();
        final Resources res = context.getResources();
        float tvHeight = res.getDimensionPixelOffset(R.dimen.dd72);
        float mainHighDefault = DisplayScaler.instance.dpToPx(context, 245);
        // The entry count selects the main height: 1 gives 278dp, 2 gives 420dp, 3 gives 350dp,
        // and any other value keeps 245dp.
        int chartMainHeight = ChartConfigStore.getInstance().getEntryCount();
        if (chartMainHeight == 1) {
            mainHighDefault = DisplayScaler.instance.dpToPx(context, 278);
        } else if (chartMainHeight == 3) {
            mainHighDefault = DisplayScaler.instance.dpToPx(context, 350);
        } else if (chartMainHeight == 2) {
            mainHighDefault = DisplayScaler.instance.dpToPx(context, 420);
        }
        // For example, entry count 1 with two sub charts gives 278dp plus dd36 plus 1px plus twice
        // dd72, minus the 4dp below. The value is truncated to whole pixels.
        int newHeight = (int) (mainHighDefault + (res.getDimension(R.dimen.dd36) + 1) + tvHeight * mSubChartCount);
        if (mSubChartCount > 0) { // 有副图指标时减去4dp
            newHeight -= DisplayScaler.instance.dpToPx(context, 4);
        }
        if (BaseApplication.instance.isCnLegacy()) {
            newHeight = DisplayScaler.instance.dpToPx(context, 585);
        }
        ViewGroup.LayoutParams layoutParams = mChartLayout.getLayoutParams();
        // This changes the layout params object the layout already holds, so requestLayout is
        // needed for the new height to take effect.
        layoutParams.height = newHeight;
        mChartLayout.requestLayout();
    }

    public static float getChartBaseHeight(Context context) {
        // Uses the same count-to-height mapping as updateLayoutHeight but adds no header or
        // sub-chart rows.
        float chartBaseHeight = DisplayScaler.instance.dpToPx(context, 245);
        int chartMainHeight = ChartConfigStore.getInstance().getEntryCount();
        if (chartMainHeight == 1) {
            chartBaseHeight = DisplayScaler.instance.dpToPx(context, 278);
        } else if (chartMainHeight == 3) {
            chartBaseHeight = DisplayScaler.instance.dpToPx(context, 350);
        } else if (chartMainHeight == 2) {
            chartBaseHeight = DisplayScaler.instance.dpToPx(context, 420);
        }
        return chartBaseHeight;
    }

    public static String formatAbbreviated(double value, long divisor) {
        // The value is rounded to a whole number first, and the sign comes from the rounded value,
        // so -0.4 prints with no minus sign. For example, 1234567 with divisor 1000 gives
        // 1234.567, which is 100 or more and is formatted with no decimals, while -1500 gives -1.5
        // with two decimals. A zero divisor yields Infinity, or NaN for a zero value.
        double lValue = Math.round(value);
        final double result = Math.abs(lValue) / divisor;
        return (lValue >= 0.0 ? "" : "-") + (result < 100 ? (NumberFormatUtils.formatDecimal(result, 2)) : NumberFormatUtils.formatDecimal(result, 0));
    }

    /**
     * 保存图表周期，用于下次进入时打开
     */
    public static void saveTimeRange(int index) {
        AppSettings.getInstance().putInt("OPTION_SAVED_CHART_TIME_RANGE", index);
    }

    public static int loadTimeRange() {
        // Each of the three keys is read and written independently. The two chart ranges default
        // to 311 and the share range to 101.
        return AppSettings.getInstance().getInt("OPTION_SAVED_CHART_TIME_RANGE", 311);
    }

    public static void saveTradeMagicTimeRange(int index) {
        AppSettings.getInstance().putInt("TRADE_MAGIC_SAVED_CHART_TIME_RANGE", index);
    }

    public static int loadTradeMagicTimeRange() {
        return AppSettings.getInstance().getInt("TRADE_MAGIC_SAVED_CHART_TIME_RANGE", 311);
    }

    public static void saveShareTimeRange(int index) {
        AppSettings.getInstance().putInt("OPTION_SAVED_CHART_TIME_RANGE_FOR_SHARE", index);
    }

    public static int loadShareTimeRange() {
        return AppSettings.getInstance().getInt("OPTION_SAVED_CHART_TIME_RANGE_FOR_SHARE", 101);
    }
}
