/*
 * Shows a support and resistance candle chart with a floating price label and a support and
 * resistance legend. The constructor builds the floating label, styles the description and colors
 * the two legend tags. bind shows a loading state until both a view model and a time zone are
 * present. After that bindChart creates the chart and its controller once, then feeds each new
 * view model to that controller. While the chart reports label data, the floating label replaces
 * the legend, and the legend comes back when the data is cleared.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.ChartController;
import com.talvidor.financechats.v3.chart.TouchGraphicView;
import com.talvidor.financechats.v3.chart.candle.render.CandleRenderer;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.viewmodel.ChartViewModelWithColors;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.ChartViewItem;
import com.talvidor.views.RectTagView;

import java.util.Map;
import java.util.TimeZone;

public class SupportResistanceViewHolder extends BaseItemViewHolder<ChartViewItem> {
    private LinearLayout supportLabelLayout;
    private LinearLayout chartLayout;
    private ChartController chartController;
    private LoadingLayout loadingLayout;
    private FrameLayout floatLabelLayout;
    /**
     * Every callback is empty, so selection, drag, touch and scroll events from the chart change
     * nothing in this holder.
     */
    private ChartSelectListener chartListener = new ChartSelectListener() {
        @Override
        public void onDragStateChanged(boolean state) {

        }

        @Override
        public void onTouchStateChanged(boolean state) {

        }

        @Override
        public void onSelect(int position, int chart, TouchTrackingData touchTrackingData, Map<String, Float> extraTop) {
        }

        @Override
        public void onScrollStateChanged(boolean state) {

        }
    };
    private FMFloatingLabelView floatLabelView;

    public SupportResistanceViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_suport_resistance_line);
        supportLabelLayout = itemView.findViewById(R.id.ll_support_label);
        chartLayout = itemView.findViewById(R.id.ll_rsLine_chart);
        loadingLayout = itemView.findViewById(R.id.loading_layout);
        floatLabelLayout = itemView.findViewById(R.id.group_float_label);
        // The floating label is built in code and added to its container once, so later binds only
        // change its data and colors.
        floatLabelView = new FMFloatingLabelView(getItemContext());
        floatLabelView.setOffsetTop((int) ChartUtils.dp2px(7f));
        floatLabelView.setStyle(2001);
        floatLabelLayout.addView(floatLabelView);

        TextView descTv = itemView.findViewById(R.id.tx_desc);
        SpannableString sp = new SpannableString(getItemContext().getString(R.string.GGXQ_Finance_291_1017));
        // The first boldStr.length() characters of the description are colored and bolded. The
        // highlight string must not be longer than the description, or setSpan throws
        // IndexOutOfBoundsException.
        String boldStr = getItemContext().getString(R.string.GGXQ_Finance_291_1017_h);
        sp.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx002)), 0, boldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, boldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv.setText(sp);
        RectTagView spView = itemView.findViewById(R.id.support_view);
        // Support and resistance tags get tag colors that differ only by the boolean flag: false
        // for support and true for resistance.
        spView.setColor(ColorUtils.getTagColor(getItemContext(), false));
        RectTagView rsView = itemView.findViewById(R.id.resist_view);
        rsView.setColor(ColorUtils.getTagColor(getItemContext(), true));
    }

    @Override
    public void bind(ChartViewItem data) {
        ChartViewModelV3 viewModel = data.chartViewModel;
        TimeZone timeZone = data.timeZone;
        // A missing view model or time zone hides the chart and shows the loading indicator, so a
        // partly loaded item never reaches bindChart.
        if (viewModel == null || timeZone == null) {
            chartLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
            // 空图表
            return;
        }
        chartLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        bindChart(viewModel, timeZone);
    }


    private void bindChart(ChartViewModelV3 viewModel, TimeZone timeZone) {
        // The controller is created only on the first bind that has data, so only that bind's time
        // zone is used. Later binds reuse the same chart view and controller.
        if (chartController == null) {
            chartController = createChart(timeZone);
        }
        // The refreshing flag is cleared before the model is handed to the controller.
        viewModel.setRefreshing(false);
        chartController.setViewModel(viewModel);
        if (viewModel instanceof ChartViewModelWithColors) {
            int[][] colors = ((ChartViewModelWithColors) viewModel).getCustomColors();
            // Custom colors are applied only when the model provides them. A null array leaves the
            // label's earlier colors in place.
            if (colors != null) {
                floatLabelView.setCustomColorInfo(colors);
            }
        }
    }

    private ChartController createChart(TimeZone timeZone) {
        // Takes a 0 dp value and a three-entry weight array, which is defined by
        // ChartController.ChartConfig.
        ChartController.ChartConfig config = new ChartController.ChartConfig(ScreenUtils.dpToPx(getItemContext(), 0), new float[]{0.88F, 0F, 0.12F});
        config.setTimeZone(timeZone);
        config.selectListener = chartListener;
        TouchGraphicView chart = new TouchGraphicView(itemView.getContext());
        // The candle color change is applied only when the main chart's renderer is a
        // CandleRenderer. Any other renderer makes the cast throw, which is caught, and the chart
        // keeps its default color.
        try {
            CandleRenderer renderer = (CandleRenderer) chart.getMainChart().getRenderer();
            renderer.setCandleColor(ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, com.talvidor.resource.R.attr.nc313, 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        chart.setOnFloatLabelListener(new TouchGraphicView.OnFloatLabelListener() {
            @Override
            public void onLabelChanged(String[][] info, boolean hasTime, float x) {
                // Label info present means a point is being tracked, so the floating label shows
                // it and the legend is hidden. Null restores the legend and clears the label.
                if (info != null) {
                    floatLabelView.setData(info, hasTime, x, false);
                    supportLabelLayout.setVisibility(View.GONE);
                } else {
                    supportLabelLayout.setVisibility(View.VISIBLE);
                    floatLabelView.setStockInfo(null); // 隐藏浮动标签
                }
            }
        });
        chart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Index 0 places the chart before any child already in the layout.
        chartLayout.addView(chart, 0);
        return new ChartController(chart, config);
    }
}
