package com.talvidor.ticker.detail.tab.chart;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.MiniContainerLayout;
import com.talvidor.ticker.chart.pad.PadMiniContainerLayout;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;

/**
 * The chart tab (TabType.CHART) of pages that show the chart as a tab of its own: the mini chart,
 * with the crypto bid/ask and the NOII panel under it. The ticker page takes these views from here
 * as it takes them from the quotes tab.
 */
public class ChartTabFragment extends BaseScrollTabFragment {
    private MiniContainerLayout miniChartLayout;
    private SimpleBidAskView cryptoBidAskView;
    private NOIILayoutView noiiLayoutView;
    private boolean ipoMode;

    /**
     * The chart tab has no presenter of its own: the ticker page drives its chart.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_ticker_chart_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        cryptoBidAskView = (SimpleBidAskView) findViewById(R.id.crypto_simple_bid_ask);
        noiiLayoutView = (NOIILayoutView) findViewById(R.id.ll_ipo_noii);
        FrameLayout chartContent = (FrameLayout) findViewById(R.id.chart_content);
        if (miniChartLayout == null) {
            // The pad variant of the container is used once the app runs as a pad.
            if (OrientationKt.isAppReady()) {
                miniChartLayout = new PadMiniContainerLayout(requireContext());
            } else {
                miniChartLayout = new MiniContainerLayout(requireContext());
            }
            miniChartLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // The pager makes this page's views anew when it comes back to it: the chart the ticker page drives moves
            // into them.
            ((ViewGroup) miniChartLayout.getParent()).removeView(miniChartLayout);
        }
        chartContent.addView(miniChartLayout);
        miniChartLayout.setIsIPOStatus(ipoMode);
    }

    /**
     * The chart shows its own loading state, so the tab shows no loading layer over it.
     */
    @Override
    public void showLoading() {
    }

    public MiniContainerLayout getMiniChartLayout() {
        return miniChartLayout;
    }

    public SimpleBidAskView getCryptoBidAskView() {
        return cryptoBidAskView;
    }

    public NOIILayoutView getNoiiLayoutView() {
        return noiiLayoutView;
    }

    /**
     * Kept until the chart exists when it comes before the views are set up.
     */
    public void setIpoMode(boolean ipoMode) {
        this.ipoMode = ipoMode;
        if (miniChartLayout != null) {
            miniChartLayout.setIsIPOStatus(ipoMode);
        }
    }

    public void releaseChart() {
        if (miniChartLayout != null) {
            miniChartLayout.onDestroy();
        }
    }
}
