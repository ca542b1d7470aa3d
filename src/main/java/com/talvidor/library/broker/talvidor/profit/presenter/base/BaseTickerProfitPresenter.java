/*
 * Drives a per-ticker profit screen from three models that the subclass builds for the same
 * ticker: statistics, trend chart and summary. bindModels creates all three and registers this
 * presenter with each, and it must run before loadData, setDateRange or either refresh method. All
 * three report to the one onLoadFinish, which tells them apart by type and sends each result to
 * its own part of ProfitView. setDateRange only hands the range to the models, so a load or
 * refresh must follow to fetch data for it.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitStatisticsModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitSummaryModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitTrendChartModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitDetail;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse;

import java.util.List;

public abstract class BaseTickerProfitPresenter extends BasePresenter<BaseTickerProfitPresenter.ProfitView>
        implements BaseModel.ModelListener {
    /**
     * The view has separate success, empty and failure calls for the statistics, trend and summary
     * parts. The messages passed to the error calls are the formatted retry string.
     */
    public interface ProfitView extends ActivityCallbacks {
        void showStatistics(TickerProfitDetail tickerProfitDetail);

        void showSummary(TickerProfitLossSummaryResponse tickerProfitLossSummaryResponse);

        void showTrendChart(List<ChartPoint> list);

        void showSummaryError(String message);

        void showTrendEmpty();

        void onTrendRefreshFailed();

        void showTrendError(String message);
    }

    protected TickerBase tickerInfo;
    /**
     * Holds the latest statistics from a successful, non-empty load.
     */
    private TickerProfitDetail profitStatistics;
    private BaseTickerProfitStatisticsModel statisticsModel;
    private BaseTickerProfitTrendChartModel trendChartModel;
    private BaseTickerProfitSummaryModel summaryModel;

    public BaseTickerProfitPresenter(TickerBase tickerInfo) {
        this.tickerInfo = tickerInfo;
    }

    public void bindModels() {
        this.statisticsModel = createStatisticsModel(this.tickerInfo);
        this.statisticsModel.register(this);
        this.trendChartModel = createTrendChartModel(this.tickerInfo);
        this.trendChartModel.register(this);
        this.summaryModel = createSummaryModel(this.tickerInfo);
        this.summaryModel.register(this);
    }

    public void loadData() {
        this.statisticsModel.load();
        this.trendChartModel.load();
        this.summaryModel.load();
    }

    /**
     * Refreshes the trend and summary models only; the statistics keep their last result.
     */
    public void refreshTrendAndSummary() {
        this.trendChartModel.refresh();
        this.summaryModel.refresh();
    }

    public void setDateRange(String from, String to) {
        this.statisticsModel.setDateRange(from, to);
        this.trendChartModel.setDateRange(from, to);
        this.summaryModel.setDateRange(from, to);
    }

    public void refreshData() {
        this.statisticsModel.refresh();
        this.trendChartModel.refresh();
        this.summaryModel.refresh();
    }

    @Override // com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        ProfitView view = getView();
        if (view == null) {
            return;
        }
        if (baseModel instanceof BaseTickerProfitStatisticsModel) {
            if (code == 1) {
                // A successful but empty statistics load calls onUnload instead of showing
                // statistics.
                if (!isEmpty) {
                    this.profitStatistics = this.statisticsModel.getData();
                    view.showStatistics(this.profitStatistics);
                } else {
                    view.onUnload();
                }
            } else if (isFirstPage) {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onMessage("");
            }
        } else if (baseModel instanceof BaseTickerProfitTrendChartModel) {
            if (code == 1) {
                if (!isEmpty) {
                    view.showTrendChart(this.trendChartModel.getData());
                } else {
                    view.showTrendEmpty();
                }
            } else if (this.trendChartModel.getData() == null) {
                view.showTrendError(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onTrendRefreshFailed();
            }
        } else if (baseModel instanceof BaseTickerProfitSummaryModel) {
            // The summary has no empty case: every successful load passes the model's data to
            // showSummary, even if that data is empty.
            if (code != 1) {
                view.showSummaryError(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.showSummary(this.summaryModel.getData());
            }
        }
    }

    public abstract BaseTickerProfitStatisticsModel createStatisticsModel(TickerBase tickerBase);

    public abstract BaseTickerProfitSummaryModel createSummaryModel(TickerBase tickerBase);

    public abstract BaseTickerProfitTrendChartModel createTrendChartModel(TickerBase tickerBase);
}
