/*
 * Drives the market money-flow chart: it creates a MarketMoneyFlowChartModel on demand, listens to
 * it, and pushes each finished load into the attached view's chart. loadChart must run first,
 * because it creates the model; attachView, refreshChart and stopRefresh only resume or pause a
 * model that already exists. When a load finishes, bindModel sets up the chart time zone once and
 * then hands over a chart view model stripped of axis and grid. If the model reports a clean time,
 * a countdown runs up to it, and the model is refreshed one second after the countdown ends. The
 * enabled flag blocks loading, resuming and that delayed refresh.
 */
package com.talvidor.marketmodule.list.view.moneyflow;

import android.content.Context;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.support.CountdownPresenter;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;
import com.talvidor.financechats.v3.chart.ChartSetting;
import com.talvidor.financechats.v3.chart.moneyflow.MarketMoneyFlowChartView;
import com.talvidor.resource.R;

import java.util.TimeZone;

public class MarketMoneyFlowChartPresenter extends BasePresenter<MarketMoneyFlowChartPresenter.IView> implements BaseModel.ModelListener {
    private MarketMoneyFlowChartView chartView;
    private MarketMoneyFlowChartModel model;

    private PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);

    /**
     * Created on the first clean-time window and reused afterwards; startTimer is called on it
     * again for each update.
     */
    private CountdownPresenter cleanTimer;

    private boolean enabled = true;

    public interface IView {

        void setChartState(int chartState);

        void bindChartModel(MarketMoneyFlowChartModel chartModel);

        MarketMoneyFlowChartView getChartView() ;

        void setCleanTimeValue(String value);

        void setCleanTimeVisible(boolean visible);
    }

    /**
     * Only the first call creates the model and uses state; later calls ignore state and just
     * report the existing model's load state to the view.
     */
    public void loadChart(int state) {
        if (getView() == null || !enabled) return;
        // Colours are resolved from the chart view's context, so getChartView must return a view
        // here.
        int[] indices = getChartColors(getView().getChartView().getContext());
        if (model == null) {
            model = new MarketMoneyFlowChartModel(state, indices);
            model.register(this);
        }
        getView().setChartState(model.getLoadState());
    }

    /**
     * Three colours in fixed order (theme attr c203, theme attr cg006, quinary text colour), which
     * the model receives as its data indices.
     */
    private int[] getChartColors(Context context) {
        return new int[]{ThemeUtils.resolveThemeColor(context,R.attr.c203),ThemeUtils.resolveThemeColor(context,R.attr.cg006), ThemeUtils.getTextColorQuinary(),};
    }

    @Override
    public void attachView(MarketMoneyFlowChartPresenter.IView view) {
        super.attachView(view);
        if (view != null) {
            chartView = view.getChartView();
        }
        refreshChart();
    }

    public void refreshChart() {
        if (model == null || !enabled) return;
        model.resume();
    }

    @Override
    public void detachView() {
       super.detachView();
    }

    public void stopRefresh() {
        if (model == null) return;
        model.pause();
    }

    /**
     * A fresh ChartSetting carries only the time zone; chartView must already be cached.
     */
    private void applyTimeZone(TimeZone timeZone) {
        ChartSetting  setting = new ChartSetting();
        setting.setTimeZone(timeZone);
        chartView.setup(setting);
    }


    /**
     * Results are dropped when no chart view or view is attached. The countdown is updated only
     * when cleanTime is non-null and non-zero; otherwise the clean-time label keeps its current
     * visibility.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int chartState, String msg, boolean isEmpty, boolean firstPage,
                             boolean hasNextPage) {
        MarketMoneyFlowChartPresenter.IView view = getView();
        if (chartView == null || view == null) return;
        if (baseModel instanceof MarketMoneyFlowChartModel) {
            MarketMoneyFlowChartModel model = (MarketMoneyFlowChartModel) baseModel;
            view.setChartState(chartState);
            bindModel(view, model);
            if (model.cleanTime != null && model.cleanTime != 0) {
                updateCleanTime(model.cleanTime, model.cleanDuration);
            }
        }
    }

    /**
     * The second check runs after the first may have set up the chart, so a first load can set the
     * time zone and bind data in the same pass. With no time zone and no setup, nothing is bound.
     */
    private void bindModel(MarketMoneyFlowChartPresenter.IView view, MarketMoneyFlowChartModel model) {
        //第一次加载 设置时区，图表初始化完成后设置数据
        if (!chartView.isSetup() && model.timeZone != null) {
            applyTimeZone(model.timeZone);
        }
        if (chartView.isSetup()) {
            ChartViewModelV3 viewModel = model.getChartData();
            if (viewModel != null) {
                viewModel.setShowAxis(false);
                viewModel.setShowGrid(false);
                viewModel.setDisplayCount(0);
                chartView.setViewModel(viewModel);
                view.bindChartModel(model);
            }
        }
    }

    /**
     * Shows a countdown only inside the window of cleanDuration minutes that ends at cleanTime.
     * For example, cleanTime at 10:00:00 with a duration of 5 gives a start of 9:55:00; at 9:57
     * the label is shown and ticks down, and at 10:01 it is hidden.
     */
    private void updateCleanTime(Long cleanTime, Integer cleanDuration) {
        if (getView() == null) return;
        if (cleanTime == null || cleanDuration == null || cleanTime == 0 || cleanDuration == 0) {
            getView().setCleanTimeVisible(false);
            return;
        }
        long start = cleanTime - cleanDuration * 1000 * 60;
        long now = System.currentTimeMillis();
        // Outside the window the label is hidden and no timer is started.
        if (now > cleanTime || now < start) {
            getView().setCleanTimeVisible(false);
        } else {
            getView().setCleanTimeVisible(true);
            if (cleanTimer == null) {
                cleanTimer = new CountdownPresenter();
            }
            cleanTimer.startTimer(start, cleanTime, new CountdownPresenter.CountdownListener() {
                @Override
                public void onTick2(String tickValue) {
                    if (getView() == null) return;
                    getView().setCleanTimeValue(tickValue);
                }

                @Override
                public void onFinish2() {
                    if (getView() == null) return;
                    TaskExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                if (model != null) {
                                    model.refresh();
                                }
                            }
                        }
                    }, 1000L);
                    getView().setCleanTimeVisible(false);
                }
            });
        }
    }


    /**
     * Re-resolves the colours from the item view's context, for example after a theme change, and
     * rebinds. This requires both a model and a cached chart view.
     */
    public void updateItem(ItemMoneyFlowChartView view) {
        if (model != null && chartView != null) {
            Context context = view.getContext();
            int[] indices = getChartColors(context);
            model.setDataIndices(indices);
            bindModel(view, model);
        }
    }
}
