/*
 * Shows the analysts' consensus rating item: a title with the analyst count, the consensus label
 * in a colour and size chosen by rating, and a five-bar spread chart. initView reads a status from
 * PreferenceService to choose the colour order, builds the five labels and hands the colours to
 * the chart. setData maps the consensus string to selectedIndex, which then selects the colour,
 * text size and chart highlight. setData relies on colors, labels and the views that initView sets
 * up.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.mikephil.charting.data.BarEntry;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.RatingInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.RatingSpreadInfo;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TickerAnalystsRatingItemView extends BaseAnalystsItemView {
    private RatingSpreadInfo ratingSpread;

    private TickerAnalystRatingRightView ratingChart;
    private TalvidorTextView actionText;
    private TalvidorTextView titleText;
    private AppCompatImageView guideImage;
    private View guideView;
    /**
     * Looked up once per instance. The registry may return null, in which case ratingType stays
     * -1.
     */
    private final PreferenceService analystService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * Stays -1 until read from the service. Statuses 0 and 3 pick one colour order; any other
     * value picks the reversed order.
     */
    private int ratingType = -1;

    public TickerAnalystsRatingItemView(Context context) {
        super(context);
        initView(context);
    }

    public TickerAnalystsRatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TickerAnalystsRatingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;
    private List<String> labels;
    private List<Integer> colors;

    public void initView(Context context) {
        this.context = context;
        if(analystService != null) {
            ratingType = analystService.getStatus();
        }
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_ticker_analysts_item_rating, this);
        actionText = itemView.findViewById(R.id.analysts_rating_action);
        titleText = itemView.findViewById(R.id.analysts_title_tv);
        actionText.setBold(true);
        // Both lists run from index 0 to index 4 and hold the same five colours in opposite order,
        // so index 0 gets cg001 in one branch and fz003 in the other.
        if(ratingType == 0 || ratingType == 3) {
            colors = Arrays.asList(
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg001),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz002),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz009),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz004),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz003)
            );
        }else {
            colors = Arrays.asList(
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz003),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz004),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz009),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz002),
                    ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg001)
            );
        }
        // Label order matches the indices used by mapRatingLabel and updateChart: 0 strongBuy, 1
        // buy, 2 hold, 3 underPerform, 4 sell.
        labels = Arrays.asList(
                this.context.getString(R.string.GGXQ_Finance_291_1019),
                this.context.getString(R.string.GGXQ_Finance_291_1007),
                this.context.getString(R.string.GGXQ_Finance_291_1008),
                this.context.getString(R.string.GGXQ_Finance_291_1018),
                this.context.getString(R.string.GGXQ_Finance_291_1010)
        );
        guideImage = findViewById(R.id.image_guide);
        guideView = findViewById(R.id.ll_guide);
        ratingChart = findViewById(R.id.analysts_rating_chart_v7);
        ratingChart.setColors(colors);
        // For US cross-package users the description and divider are hidden.
        if (RegionManager.getInstance().isUsCrossPackageUser()) {
            findViewById(R.id.tx_desc).setVisibility(GONE);
            findViewById(R.id.v_line).setVisibility(GONE);
        }
    }

    public View getGuideView() {
        return guideView;
    }

    public AppCompatImageView getGuideImage() {
        return guideImage;
    }

    public void setData(RatingInfo ratingInfo) {
        if(ratingInfo == null) return;
        String ratingTotal = StringUtils.format(context.getString(R.string.GGXQ_Finance_291_1005),
                ratingInfo.ratingAnalysisTotals);

        // Two spaces separate the title from the formatted analyst total.
        titleText.setText(String.format("%s  %s", getContext().getString(R.string.GGXQ_Finance_291_1004), ratingTotal));
        // mapRatingLabel sets selectedIndex as a side effect, so it has to run before the colour,
        // size and background lines that read it.
        actionText.setText(mapRatingLabel(ratingInfo.ratingAnalysis));
        // An unknown or null rating leaves the label empty and selectedIndex at its previous
        // value, which is 0 on a fresh view, so the styling uses that index.
        actionText.setTextColor(colors.get(selectedIndex));
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeForIndex(selectedIndex));
        // The background is the selected colour with alpha 51 in the dark theme and 40 otherwise.
        int alpha = ThemeUtils.isDarkThemeActive() ? 51 : 40;
        actionText.setBackground(DrawableUtils.createColorDrawable(ThemeUtils.composeColorAlpha(alpha, colors.get(selectedIndex))));
        ratingSpread = ratingInfo.ratingSpread;
        // Without a spread, the chart keeps its earlier entries.
        if (ratingSpread != null) {
            updateChart();
        }
    }

    /**
     * Comparisons are exact and case-sensitive; e.g. "Buy" matches nothing and returns "".
     */
    private String mapRatingLabel(String ratingAnalysis) {
        String result = "";
        if ("strongBuy".equals(ratingAnalysis)) {
            selectedIndex = 0;
            result = labels.get(0);
        } else if ("buy".equals(ratingAnalysis)) {
            selectedIndex = 1;
            result = labels.get(1);
        } else if ("hold".equals(ratingAnalysis)) {
            selectedIndex = 2;
            result = labels.get(2);
        } else if ("underPerform".equals(ratingAnalysis)) {
            selectedIndex = 3;
            // underPerform shows a separate string in the action text, while the chart still uses
            // labels.get(3).
            result = context.getString(R.string.GGXQ_Finance_291_1009);
        } else if ("sell".equals(ratingAnalysis)) {
            selectedIndex = 4;
            result = labels.get(4);
        }
        return result;
    }

    /**
     * Returns pixel sizes for setTextSize with COMPLEX_UNIT_PX. Only indices 2 and 3 change with
     * orientation; e.g. hold uses dd28 in landscape and dd22 in portrait.
     */
    private int getTextSizeForIndex(int index) {
        boolean landspace =  DeviceUtils.isLandscape();
        if (index == 0) {
            return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16);
        } else if (index == 1) {
            return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        } else if (index == 2) {
            if (landspace) {
                return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd28);
            } else {
                return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd22);
            }
        } else if (index == 3) {
            if (landspace) {
                return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16);
            } else {
                return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14);
            }
        } else if (index == 4) {
            return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd28);
        }
        // Any other index gets a raw 30 pixels rather than a dimension resource.
        return 30;
    }

    /**
     * Written only by mapRatingLabel, and 0 before the first match.
     */
    private int selectedIndex;
    private void updateChart() {
        // Bars sit at x 0..4 in the same order as labels and colours, and each bar's height is the
        // raw spread count.
        ArrayList<BarEntry> spread = new ArrayList<>();
        float strongBuy = ratingSpread.strongBuy;
        spread.add(new BarEntry(0, strongBuy));
        float buy = ratingSpread.buy;
        spread.add(new BarEntry(1, buy));
        float hold = ratingSpread.hold;
        spread.add(new BarEntry(2, hold));
        float underPerform = ratingSpread.underPerform;
        spread.add(new BarEntry(3, underPerform));
        float sell = ratingSpread.sell;
        spread.add(new BarEntry(4, sell));
        // each addition truncates to int
        int total = 0;
        // For example, 1.6 and 1.6 give (int)1.6 = 1, then (int)(1 + 1.6) = 2, whereas the float
        // sum 3.2 would give 3.
        total += strongBuy;
        total += buy;
        total += hold;
        total += underPerform;
        total += sell;
        // The chart receives the bars, the truncated total, the consensus index chosen in setData
        // and the shared label list.
        ratingChart.setEntries(spread, total, selectedIndex, labels);
    }

}
