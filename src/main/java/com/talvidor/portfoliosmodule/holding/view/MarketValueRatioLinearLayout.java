/*
 * Draws a holding list's market-value ratios as a pie chart with a legend, and hides itself when
 * there is nothing to show. setupData is the entry point: it sets visibility and hands off to
 * updatePieChart. updatePieChart sorts a copy of the list by absolute ratio, keeps up to four
 * items as named slices and folds the rest into one slice computed as one minus the kept total.
 * The chart child and the slice colors are resolved in onFinishInflate, so data is expected after
 * inflation.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.PieEntry;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartDataFactory;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartWithLegdeView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketValueRatioLinearLayout extends LinearLayout {

    private PieChartWithLegdeView pieChart;
    /**
     * Palette handed to PieChartDataFactory, built once and reused; the chart never gets more than
     * five slices, one for each color added here.
     */
    private List<Integer> colors;

    public MarketValueRatioLinearLayout(Context context) {
        super(context);
    }

    public MarketValueRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketValueRatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pieChart = findViewById(R.id.market_value_pieChart);
        Context context = getContext();
        // The null guard keeps a second inflation pass from appending duplicate colors.
        if (colors == null) {
            colors = new ArrayList<>();
            colors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c901));
            colors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c902));
            colors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c903));
            colors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c904));
            colors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c905));
        }
    }

    public void setupData(List<CashEditData> marketValueRatios) {
        // Null or empty input hides the whole layout instead of drawing an empty chart; any
        // exception thrown while building the chart is logged with the input and also hides the
        // layout.
        if (CollectionUtils.isEmpty(marketValueRatios)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            try {
                updatePieChart(marketValueRatios);
            } catch (Exception e) {
                Logger2.d("MarketValueRatioLinearLayout", "error visible:" + marketValueRatios.toString() + "---" + e.getMessage());
                setVisibility(GONE);
            }
        }
    }

    private void updatePieChart(List<CashEditData> marketValueRatios){
        // Sorting works on a copy, so the caller's list order is left unchanged.
        List<CashEditData> sorted = sortByMarketRatio(marketValueRatios);
        List<PieEntry> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Float> values = new ArrayList<>();

        float total = 0;
        for(int inc = 0; inc< sorted.size(); inc++) {
            CashEditData value = sorted.get(inc);
            // The first four sorted positions become named slices; an item there that is null or
            // has no ratio is skipped but still uses up its position.
            if(inc < 4) {
                if(value != null && value.marketRatio != null) {
                    float weight = Math.abs(NumberUtils.toFloat(value.marketRatio));
                    total += weight;
                    // Slices use the absolute ratio, so a ratio of -0.2 is drawn as 0.2 and adds
                    // 0.2 to the total.
                    entries.add(new PieEntry(weight, NumberFormatUtils.format(Double.valueOf(weight))));
                    String weightName = value.name;
                    if (TextUtils.isEmpty(weightName)) weightName = "";
                    names.add(weightName);
                    values.add(weight);
                }
            } else {
                // Everything past the four largest is merged into one "other" slice
                String weightName = getContext().getString(R.string.Android_market_value_other);
                // The remainder is one minus the kept weights, not a sum of the remaining items;
                // e.g. kept 0.4, 0.3, 0.1, 0.1 gives total 0.9 and a slice of about 0.1, and break
                // ensures only one such slice is added.
                float otherRatio = 1 - total;
                entries.add(new PieEntry(otherRatio, NumberFormatUtils.format(Double.valueOf(otherRatio))));
                names.add(weightName);
                values.add(otherRatio);
                break;
            }
        }

        // Kept slices are in descending order, so a zero first slice means every named slice is
        // zero and the chart is hidden.
        if(entries.isEmpty() || entries.get(0).getY() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            pieChart.setData(PieChartDataFactory.create(names, values, colors, getContext().getString(R.string.ZX_MNCC_1121_1009)));
        }
    }

    private List<CashEditData> sortByMarketRatio(List<CashEditData> models) {
        List<CashEditData> sorted = new ArrayList<>(models);
        Collections.sort(sorted, new Comparator<CashEditData>() {
            @Override
            public int compare(CashEditData o1, CashEditData o2) {
                if(o1 == null) {
                    return 1;
                } else if(o2 == null) {
                    return -1;
                }
                float v1 = Math.abs(NumberUtils.toFloat(o1.marketRatio));
                float v2 = Math.abs(NumberUtils.toFloat(o2.marketRatio));
                return Float.compare(v2, v1);
            }
        });
        return sorted;
    }
}
