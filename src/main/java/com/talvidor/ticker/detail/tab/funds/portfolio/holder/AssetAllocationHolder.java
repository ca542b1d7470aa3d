/*
 * Binds the allocation row. It draws a pie chart of the mapped allocation ratios with the
 * formatted total assets in the center, shows a report date, and lays out one horizontal bar per
 * analysis entry, each scaled against the largest asset value. bindAnalyses must run before
 * setupBarChart, because it assigns the bar container field. The whole bind runs inside a
 * try/catch, so a parse or view-lookup exception is logged and stops binding at that point.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.AssetAnalysis;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartDataFactory;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartData;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartWithLegdeView;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.tabview.TabRatioItem;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetAllocationItem;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetBarItem;
import com.talvidor.ticker.detail.tab.funds.portfolio.view.PortfolioBarchartItemView;

import java.util.ArrayList;
import java.util.List;

public class AssetAllocationHolder extends BaseItemViewHolder<AssetAllocationItem> {

    /**
     * Assigned in bindAnalyses on every bind and read by setupBarChart.
     */
    private LinearLayout barChartLayout;

    public AssetAllocationHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_asset_total_allocation);
    }

    @Override
    public void bind(AssetAllocationItem item) {
        bindAnalyses(getItemContext(), itemView, item.assetAnalyses);
    }

    void bindAnalyses(Context context, View itemView, ArrayList<AssetAnalysis> analysis) {
        try {
            LinearLayout pieLayout = (LinearLayout) itemView.findViewById(R.id.pie_1);
            barChartLayout = (LinearLayout) itemView.findViewById(R.id.bar_chart_ll);
            ArrayList<TabRatioItem> ratios = AssetAllocationMapper.toAllocationItems(analysis);
            // A null mapping result ends the bind before the date, pie and bars are touched.
            if (ratios == null) return;
            // The first analysis entry supplies the report date and the total assets shown in the
            // pie center.
            AssetAnalysis allocDis = analysis.get(0);
            PieChartWithLegdeView pieChart = (PieChartWithLegdeView) pieLayout.findViewById(R.id.financePieView);
            AutofitTextView irqDate = (AutofitTextView) findView(R.id.iv_date);
            View llBottom = pieLayout.findViewById(R.id.ll_bottom);
            // Hides the pie view's bottom section and shows the date field instead.
            llBottom.setVisibility(View.GONE);
            irqDate.setVisibility(View.VISIBLE);
            if (allocDis.reporDate != null) {
                irqDate.setText(DateUtils2.formatDate(allocDis.reporDate));
            }
            if (!CollectionUtils.isEmpty(ratios)) {
                List<String> categoryName = new ArrayList<>();
                List<Float> distrRatio = new ArrayList<>();
                List<String> distrRatioStr = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();
                for (int i = 0; i < ratios.size(); i++) {
                    TabRatioItem ratioDistr = ratios.get(i);
                    // Entries with an empty ratio are skipped in all four lists, so names, values,
                    // labels and colors stay aligned by index.
                    if (!CollectionUtils.isTextEmpty(ratioDistr.getRatio())) {
                        categoryName.add(ratioDistr.getName());
                        // Uses the absolute value, so a ratio such as "-3.5" draws as a 3.5 slice.
                        // Non-numeric text throws here and is caught below.
                        distrRatio.add(Math.abs(Float.parseFloat(ratioDistr.getRatio())));
                        distrRatioStr.add(ratioDistr.getRatioStr());
                        colors.add(ratioDistr.getColor());
                    }
                }
                // The center label stays "0" when total assets equal zero.
                String center = "0";
                if (allocDis.getTotalAssets() != 0) {
                    center = NumberUtils.formatAmount(allocDis.getTotalAssets());
                }
                PieChartData pieData = PieChartDataFactory.create(categoryName, distrRatio, distrRatioStr, colors);
                // The center text is set only when the factory returns data. setData still
                // receives the result either way.
                if (pieData != null) {
                    pieData.centerStr = center;
                }
                pieChart.setData(pieData);
                View chartView = pieChart.findViewById(com.talvidor.commonmodule.R.id.chart_parent_layout);
                if (chartView != null) {
                    // Zeroes the chart container's horizontal margins in place, on the assumption
                    // that its parent is a LinearLayout.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chartView.getLayoutParams();
                    linearParams.leftMargin = 0;
                    linearParams.rightMargin = 0;
                }
            }
            setupBarChart(analysis);
        } catch (Exception e) {
            Logger2.logError("setupAssetDistr", e);
        }
    }

    private void setupBarChart(ArrayList<AssetAnalysis> analysis) {
        if (CollectionUtils.isEmpty(analysis)) return;
        // Starting at a tiny positive value keeps the later division from being by zero. For
        // example, assets "50" and "200" give maxValue 200 and widths 0.25 and 1.0.
        float maxValue = 0.00001f;
        for (int i = 0; i < analysis.size(); i++) {
            if (!CollectionUtils.isTextEmpty(analysis.get(i).assets))
                maxValue = Math.max(maxValue, Float.parseFloat(analysis.get(i).assets));
        }
        // Clears the bars from the previous bind, because holders are recycled and bars would
        // otherwise pile up.
        barChartLayout.removeAllViews();
        for (int i = 0; i < analysis.size(); i++) {
            PortfolioBarchartItemView barchartView = new PortfolioBarchartItemView(getItemContext());
            AssetBarItem barItem = new AssetBarItem();
            barItem.quarter = analysis.get(i).quarter;
            // An empty assets value leaves bgWidth at its default of 0.
            if (!CollectionUtils.isTextEmpty(analysis.get(i).assets))
                barItem.bgWidth = Float.parseFloat(analysis.get(i).assets) / maxValue;
            barItem.asset = NumberUtils.formatAmount(analysis.get(i).assets);
            barChartLayout.addView(barchartView);
            barchartView.setData(barItem);
        }

    }
}
