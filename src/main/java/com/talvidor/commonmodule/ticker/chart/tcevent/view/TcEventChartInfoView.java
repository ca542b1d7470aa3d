/*
 * Combines a chart with TC event markers, a signals summary and a loading layout that doubles as
 * the empty state. setData asks the chart view to load the ticker, and the result arrives in
 * showChartData. With no events that shows the empty state; otherwise it binds the summary to the
 * signals view, which reports a chosen term back to showTermSummary. That method splits the events
 * by horizon and hands the chart the group and horizon name for that term. The host forwards
 * onResume, onPause and onDestroy to the chart.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.tcevent.util.TcEventFilter;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TermInfo;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * TradeEvents壳子view，负责渲染图表和趋势事件推荐
 */
public class TcEventChartInfoView extends ConstraintLayout {
    /**
     * Loads the ticker and calls back with its chart data.
     */
    private ChartAndTcEventView chartAndEventView;
    private TcEventSignalsView signalsView;
    private LoadingLayoutV2 loadingLayout;
    private View signalLabel;
    private View questionIcon;

    /**
     * The last data from showChartData, null included; showTermSummary reads the summary and
     * events from it.
     */
    private UsChartData chartData;
    /**
     * Events split by horizon on each term selection; groups 0, 1 and 2 serve the short,
     * intermediate and long terms.
     */
    private List<List<TcEvent>> eventGroups;

    public TcEventChartInfoView(Context context) {
        this(context, null);
    }

    public TcEventChartInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TcEventChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor path reaches here, because the two shorter ones delegate, so the views
        // are always inflated.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_tc_event_chart_info, this);
        signalsView = findViewById(R.id.tcEventSignalsView);
        chartAndEventView = findViewById(R.id.chartAndTcEventView);

        signalLabel = findViewById(R.id.tv_tc_event_signal);
        questionIcon = findViewById(R.id.tv_ic_question);
        loadingLayout = findViewById(R.id.loadingLayout);

        // INVISIBLE keeps their space while no data is loaded.
        signalsView.setVisibility(INVISIBLE);
        chartAndEventView.setVisibility(INVISIBLE);
        questionIcon.setOnClickListener(this::onQuestionClick);
    }

    private void onQuestionClick(View v) {
        // Opens the help FAQ page, with its URL template filled with a topic key and an empty
        // title.
        JumpRouter.jump(questionIcon.getContext(), ActionCollection.getWebViewUrlWithTitle(
                String.format(HelpFaqUrl.TC_DETAIL_FAQ.toUrl(), "Technical_Signal_Overview"), ""));
    }

    public void setSignalTitleVisible(boolean visible) {
        signalLabel.setVisibility(visible ? VISIBLE : GONE);
        questionIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(TickerData tickerData) {
        if (tickerData == null) {
            return;
        }
        // A null ticker is ignored; otherwise the chart view loads it and reports to
        // showChartData.
        chartAndEventView.layoutWithTicker(tickerData, this::showChartData);
    }

    private void showChartData(UsChartData usChartData) {
        // Stored before the checks, so showTermSummary sees the latest data even when it is null.
        chartData = usChartData;
        if (null == signalsView || null == chartAndEventView) {
            return;
        }
        // Null data or an empty event list gives the empty state; otherwise each term the signals
        // view reports goes to showTermSummary.
        if (usChartData == null || CollectionUtils.isEmpty(usChartData.getEvents())) {
            showEmptyState();
            return;
        }
        signalsView.setVisibility(VISIBLE);
        chartAndEventView.setVisibility(VISIBLE);
        signalsView.bind(usChartData.getSummary(), this::showTermSummary);
    }

    private void showTermSummary(TermInfo summary) {
        // The empty state is shown when the term has no direction or when the chart data or its
        // summary is missing.
        if (summary == null || TextUtils.isEmpty(summary.getDirection()) || chartData == null || chartData.getSummary() == null) {
            showEmptyState();
            return;
        }
        showContentState();
        // Events are grouped by week for weekly or half-year chart types, and by day otherwise.
        String periodType = PeriodTypeUtils.isWeekOrHalfYear(chartAndEventView.getChartType()) ? "week" : "day";
        eventGroups = TcEventFilter.splitByHorizon(chartData.getEvents(), periodType, 1);
        if (ListUtils.isNotEmpty(eventGroups)) {
            int index = 0;
            String horizon = "";
            // Terms are matched by identity against the summary's three objects; an unmatched term
            // keeps index 0 and an empty horizon.
            if (summary == chartData.getSummary().getShortTerm()) {
                horizon = "short";
            } else if (summary == chartData.getSummary().getIntermediateTerm()) {
                horizon = "intermediate";
                index = 1;
            } else if (summary == chartData.getSummary().getLongTerm()) {
                horizon = "long";
                index = 2;
            }
            chartAndEventView.updateEventData(summary, eventGroups.get(index), horizon);
        }
    }

    public void setShowSupportResistanceLine(boolean visible) {
        chartAndEventView.setShowSupportResistanceLine(visible);
    }

    public void showEmptyState() {
        setContentVisible(false);
    }

    public void showContentState() {
        setContentVisible(true);
    }

    /**
     * The empty state uses GONE, so the empty message takes the space; the content state hides the
     * loading layout completely.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(GONE);
            signalsView.show();
            chartAndEventView.showView();
            signalsView.setVisibility(VISIBLE);
            chartAndEventView.setVisibility(VISIBLE);
        } else {
            loadingLayout.showEmptyWithIcon(getContext().getString(R.string.Pattern_Stock_Style_1004), com.talvidor.resource.R.attr.icon_no_data_v6, true);
            signalsView.hide();
            chartAndEventView.hideView();
            signalsView.setVisibility(GONE);
            chartAndEventView.setVisibility(GONE);
        }

    }

    /**
     * Each lifecycle call is forwarded to the chart and does nothing when the chart view is
     * missing.
     */
    public void onResume() {
        if (chartAndEventView != null) {
            chartAndEventView.resumeChart();
        }
    }

    public void onPause() {
        if (chartAndEventView != null) {
            chartAndEventView.pauseChart();
        }
    }

    public void onDestroy() {
        if (chartAndEventView != null) {
            chartAndEventView.releaseChart();
        }
    }

}
