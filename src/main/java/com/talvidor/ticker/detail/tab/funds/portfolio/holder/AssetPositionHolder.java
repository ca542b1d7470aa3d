/*
 * Binds one asset-position row. It sets a title and an optional subtitle from resource ids, draws
 * a pie chart of the ratio distributions in TickerColors colors, and fills a nested list of front
 * distributions through FrontDistrAdapter. A null position hides the whole row, and each section
 * hides itself when its data is empty. Visibility is set in both directions so that a recycled
 * holder does not keep the previous row's state.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefAsset;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartDataFactory;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartWithLegdeView;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.TickerColors;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetPositionItem;
import com.talvidor.ticker.detailsub.adapter.FrontDistrAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssetPositionHolder extends BaseItemViewHolder<AssetPositionItem> {
    public AssetPositionHolder(ViewGroup parent) {
        super(parent, R.layout.fund_brief_asset_position);
    }

    @Override
    public void bind(AssetPositionItem item) {
        bindPosition(getItemContext(), itemView, item.assetPositions, item.title, item.subTitle);
    }

    void bindPosition(Context context, View itemView, FundBriefAsset.AssetPosition assetPositions, int viewTitle, int subTitle) {
        // Hides the whole row when there is no position data. The next bind that has data makes it
        // visible again.
        if (assetPositions == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        TextView titleView = itemView.findViewById(R.id.title);
        titleView.setText(viewTitle);
        TextView subtitleView = itemView.findViewById(R.id.subtitle);
        // A subTitle of 0 means no subtitle. The divider and subtitle are hidden, and the
        // sub-tab's top padding and the title layout's bottom padding are dropped to close the
        // gap. Any exception in these lookups is ignored.
        if (subTitle == 0) {
            try {
                itemView.findViewById(R.id.view_line_sub_title).setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                LinearLayout llSubTab = (LinearLayout) itemView.findViewById(R.id.ll_sub_tab);
                llSubTab.setPadding(llSubTab.getPaddingLeft(), 0, llSubTab.getPaddingRight(), llSubTab.getPaddingBottom());
                LinearLayout llTitleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title_layout);
                llTitleLayout.setPadding(llTitleLayout.getPaddingLeft(), llTitleLayout.getPaddingTop(), llTitleLayout.getPaddingRight(), 0);
            } catch (Exception e) {

            }
        } else {
            // Shows the divider and subtitle again, since a recycled view may have hidden them.
            itemView.findViewById(R.id.view_line_sub_title).setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        }
        LinearLayout pieLayout = (LinearLayout) itemView.findViewById(R.id.asset_pie_chart);
        LinearLayout llBottom = (LinearLayout) pieLayout.findViewById(R.id.ll_bottom);
        // Hides the pie view's bottom section.
        llBottom.setVisibility(View.GONE);
        PieChartWithLegdeView pieChart = (PieChartWithLegdeView) pieLayout.findViewById(R.id.financePieView);
        if (CollectionUtils.isEmpty(assetPositions.ratioDistrs)) {
            pieChart.setVisibility(View.GONE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            List<String> categoryTitle = new ArrayList<>();
            List<Float> distrRatio = new ArrayList<>();
            // Colors come from one shared palette rather than from each entry, so a slice gets its
            // color by position.
            ArrayList<Integer> colors = TickerColors.getColors(context);
            for (int i = 0; i < assetPositions.ratioDistrs.size(); i++) {
                FundBriefAsset.RatioDistr ratioDistr = assetPositions.ratioDistrs.get(i);
                // An empty ratio adds neither its category title nor a value, so categoryTitle
                // and distrRatio stay the same length.
                if (!CollectionUtils.isTextEmpty(ratioDistr.ratio)) {
                    // A non-numeric ratio throws NumberFormatException out of bind, because this
                    // block has no catch.
                    distrRatio.add(Float.valueOf(ratioDistr.ratio));
                    categoryTitle.add(ratioDistr.categoryName);
                }
            }
            // Uses the factory overload without label strings, unlike the allocation chart.
            pieChart.setData(PieChartDataFactory.create(categoryTitle, distrRatio, colors));
        }
        LinearLayout distrLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        // hasFrontDistrs alone decides whether the distribution list appears.
        if (!assetPositions.hasFrontDistrs()) {
            distrLayout.setVisibility(View.GONE);
        } else {
            distrLayout.setVisibility(View.VISIBLE);
            ScrollDisabledRecyclerView distrRecyclerView = (ScrollDisabledRecyclerView) itemView.findViewById(R.id.distr_rv);
            // Each bind creates a fresh adapter and layout manager, replacing those left on a
            // recycled view.
            FrontDistrAdapter mFrontDistrAdapter = new FrontDistrAdapter(context, assetPositions.frontDistrs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            distrRecyclerView.setLayoutManager(linearLayoutManager);
            distrRecyclerView.setAdapter(mFrontDistrAdapter);
        }
    }
}
