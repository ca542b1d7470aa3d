package com.talvidor.financechats.chart.share.mini;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;

/**
 * The chart area of a shared chart (post cards, the share sheet): a chart content layout that is
 * given its data at once, the quote with the indicator compared against it.
 */
public class ShareChartContentLayout extends ChartContentLayout {

    public ShareChartContentLayout(@NonNull Context context) {
        super(context);
    }

    public ShareChartContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareChartContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends BaseChartViewModel> void setChartData(ChartIndicator quote, ChartIndicator center,
                                                            T model, ChartConfig touchIndex) {
        applyCompareData(quote, center, model, touchIndex);
    }
}
