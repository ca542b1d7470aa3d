/*
 * Publishes a chart snapshot as a post in two network steps. buildChartData collects the ticker,
 * the visible range, the feature settings and the indicator settings into a PaintServerSnapshot.
 * prepareSnapshot or prepareSnapshotWithTopic then serialises that snapshot and uploads it. When
 * the upload reports success, onLoadFinish keeps the returned snapshot uuid and calls submitPost,
 * which sends the text, ticker and component through PostSubmitModel. Its result comes back
 * through onLoadFinish again, which hides the loading indicator. buildChartData must run before
 * either prepare method, because without chartData no upload starts.
 */
package com.talvidor.ticker.detailsub.view.pop.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.ideas.model.UploadSnapShotDataModel;
import com.talvidor.commonmodule.comment.postedit.PostSubmitModel;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.PaintingLineStore;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintServerSnapshot;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.financechats.common.IndicatorParamArray;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPointPresenter extends BasePresenter<PostPointPresenter.PostView> implements BaseModel.ModelListener {
    /**
     * Built by buildChartData and serialised by the prepare methods. It stays null until a
     * successful buildChartData call.
     */
    private PaintServerSnapshot chartData;
    private PostSubmitModel postSubmitModel;
    private UploadSnapShotDataModel snapShotModel;
    /**
     * The uuid returned by the snapshot upload. submitPost attaches it to the post as the
     * component.
     */
    private String componentId;
    private String content;
    private ChartParams paintServer;
    private com.talvidor.financechats.chart.viewmodel.ChartViewModel chartViewModel;
    private TickerKey ticker;
    private int chartStyle;
    private int chartType;
    private String topicId;
    private String regionId;
    /**
     * Looked up once, when the presenter is created, and then read for every setting in
     * buildChartData.
     */
    private FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    public PostPointPresenter() {
        postSubmitModel = new PostSubmitModel();
        // The post model is registered for the presenter's whole life. A snapshot model is created
        // and registered on each prepare call.
        postSubmitModel.register(this);
    }

    @Override
    public void detachView() {
        // Both models are unregistered so that results arriving after detach are not delivered to
        // a view that is gone.
        super.detachView();
        if (snapShotModel != null) {
            snapShotModel.unRegister(this);
        }
        if (postSubmitModel != null) {
            postSubmitModel.unRegister(this);
        }
    }

    /**
     * Handles the results of the snapshot upload and of the post submission.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // One listener serves two models, so the branch on model type decides whether a result
        // starts the post submission or finishes it.
        if (baseModel instanceof UploadSnapShotDataModel) {
            // code 1 is the success code for both models.
            if (code == 1) {
                this.componentId = ((UploadSnapShotDataModel) baseModel).getSnapShotUuid();
                submitPost();
            } else {
                getView().hideLoading();
                getView().showError(msg);
            }
        } else if (baseModel instanceof PostSubmitModel) {
            getView().hideLoading();
            if (code != 1) {
                getView().showError(msg);
            } else {
                // On success the view still gets showError, but with an empty message, so the view
                // tells success from failure by the message alone.
                getView().showError("");
            }
        }

    }

    private void submitPost() {
        // An empty uuid stops here after hiding the loading indicator, and no error is shown.
        if (TextUtils.isEmpty(componentId)) {
            getView().hideLoading();
            return;
        }
        // The post text puts a ticker tag before the content. For example, tickerId "913" and
        // content "Up" give "<A|913>  Up".
        postSubmitModel.setText("<A|" + ticker.tickerId + ">" + "  " + content);
        postSubmitModel.setComponents(buildPostParams());
        List<Integer> list = new ArrayList<>();
        // If tickerId is not numeric, the error is logged and the post is sent with an empty
        // ticker list.
        try {
            list.add(Integer.parseInt(ticker.tickerId));
        } catch (NumberFormatException e) {
            Logger2.logError("PostSubmit", e);
        }
        postSubmitModel.setTickers(list);
        // topicId is set only by prepareSnapshotWithTopic and never cleared, so a topic from an
        // earlier call also applies to a later prepareSnapshot.
        if (topicId != null) {
            postSubmitModel.setGroups(Collections.singletonList(topicId));
        }
        postSubmitModel.load();
    }

    private Map<String, Object> buildPostParams() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("componentId", componentId);
        paramMap.put("type", 2);
        return paramMap;
    }

    /**
     * The strategy is written into chartData before serialisation, so the JSON sent carries this
     * call's strategy. If chartData is null, the loading indicator is shown but no upload starts.
     */
    public void prepareSnapshot(String content, int strategy) {
        getView().showLoading();
        this.content = content;
        if (chartData != null) {
            chartData.setStrategy(strategy);
            snapShotModel = new UploadSnapShotDataModel(String.valueOf(2), JsonUtils.toJson(chartData));
            snapShotModel.register(this);
            snapShotModel.load();
        }
    }

    /**
     * Same as prepareSnapshot, but it also stores the topic that submitPost attaches as the post's
     * group.
     */
    public void prepareSnapshotWithTopic(String content, int strategy, String topicId) {
        getView().showLoading();
        this.content = content;
        this.topicId = topicId;
        if (chartData != null) {
            chartData.setStrategy(strategy);
            snapShotModel = new UploadSnapShotDataModel(String.valueOf(2), JsonUtils.toJson(chartData));
            snapShotModel.register(this);
            snapShotModel.load();
        }
    }

    // 构造snapshotData
    public PaintServerSnapshot buildChartData(TickerKey ticker,
                            com.talvidor.financechats.chart.viewmodel.ChartViewModel chartViewModel,
                            int chartStyle,
                            int chartType,
                            int strategy,
                            ChartParams paintServer) {
        // The view model is stored before the null check. On null the method reports an error and
        // returns null, and any chartData from an earlier call stays as it was.
        this.chartViewModel = chartViewModel;
        if (chartViewModel == null) {
            getView().hideLoading();
            getView().showError("error");
            return null;
        }

        this.ticker = ticker;
        this.chartStyle = chartStyle;
        this.chartType = chartType;
        // ticker is dereferenced here, so it must not be null, even though the indicator lookups
        // below check it again.
        this.regionId = String.valueOf(ticker.getRegionId());
        this.paintServer = paintServer;

        chartData = new PaintServerSnapshot();
        chartData.setChartStyle(this.chartStyle);
        chartData.setChartType(this.chartType);
        chartData.setDisSymbol(this.ticker.getDisSymbol());
        chartData.setSymbol(this.ticker.getSymbol());
        chartData.setTickerId(this.ticker.tickerId);
        chartData.setBelongTickerId(this.ticker.belongTickerId);
        chartData.setStartTime(String.valueOf(this.chartViewModel.startTime));
        chartData.setLowX(this.chartViewModel.lowX);
        chartData.setHighX(this.chartViewModel.highX);
        chartData.setDataCount(this.chartViewModel.dataCount);
        chartData.setTickerTemplate(this.ticker.getTemplate());
        chartData.setTickerType(this.ticker.getTickerType());
        chartData.setOs(1);

        // The value is 1 only when the ticker allows the daily chart switch, gridColumns is not 0,
        // and the chart is intraday or a basic period with gridColumns equal to 2. For example,
        // gridColumns 1 with a basic period that is not intraday gives 0.
        int showExtend = (this.ticker.isShowDailyChartSwitch() && featureSettings.getGridColumns() != 0 &&
                (PeriodTypeUtils.isIntradayPeriod(this.chartType) ||
                        (PeriodTypeUtils.isPeriodBasic(this.chartType) && featureSettings.getGridColumns() == 2)))
                ? 1 : 0;
        chartData.setShowExtendTrading(showExtend);
        chartData.setPaintServerData(this.paintServer);
        PaintServerSnapshot.ChartSetting chartInfo = new PaintServerSnapshot.ChartSetting();
        // Light mode gives 1 and dark mode gives 0.
        chartInfo.chartType = !featureSettings.isDarkMode() ? 1 : 0;
        // gridColumns maps 0 to 2 and 1 to 1; any other value maps to 0.
        chartInfo.preAfterMarketType = toPreAfterMarketType(featureSettings.getGridColumns());
        int filterMask = ChartTipHelper.getInstance().getCompanyEventMask();
        // Three flag characters, in the order split, dividend, report. For example, a mask with
        // split and report on gives "101".
        chartInfo.companyEvents = (PaintingLineStore.isSplitOn(filterMask)
                ? "1" : "0") + (PaintingLineStore.isDividendOn(filterMask) ? "1" : "0") + (PaintingLineStore.isReportOn(filterMask) ? "1" : "0");
        chartInfo.drawSyn = featureSettings.isHapticEnabled();
        chartInfo.kStyle = featureSettings.isKLineHollow() ? 1 : 0;
        // Three flag characters for the current price line, the pre-close line and the K info
        // line, in that order.
        chartInfo.assistLine = (featureSettings.isCurrentPriceLineShown() ? "1" : "0") + (featureSettings.isPreCloseLineShown() ? "1" : "0") + (featureSettings.isKInfoLineShown() ? "1" : "0");
        // dayCount 602 maps to 1, 603 maps to 2, and any other value maps to 0.
        chartInfo.yAxisType = toYAxisType(featureSettings.getDayCount());
        chartInfo.regionId = regionId;
        chartData.setChartSetting(chartInfo);
        // Six flag characters. The first is inverted, giving "0" when the grid is visible. Then
        // come tip, order line, company event and alert, and the last is always "1". With every
        // setting on, the result is "011111".
        String layers = (featureSettings.isGridVisible() ? "0" : "1") + (featureSettings.isTipShown() ? "1" : "0") + (featureSettings.isOrderLineShown() ? "1" : "0") + (featureSettings.isCompanyEventShown() ? "1" : "0") + (featureSettings.isAlertEnabled() ? "1" : "0") + "1";
        chartData.setLayers(layers);

        // 处理主图指标
        List<Integer> mainIndicators = ChartConfigManager.getInstance().getMainIndicators(this.ticker != null ? this.ticker.isCrypto() : false, this.chartType);
        List<PaintServerSnapshot.IndicatorBean> configMainIndicator = this.buildIndicators(mainIndicators, true);
        chartData.setMainIndicators(configMainIndicator);
        // 副图指标
        List<Integer> subIndicators = ChartConfigManager.getInstance().getSubIndicators(this.ticker != null ? this.ticker.isCrypto() : false);
        List<PaintServerSnapshot.IndicatorBean> configSubIndicator = this.buildSubIndicators(subIndicators);
        chartData.setSubIndicators(configSubIndicator);

        return chartData;
    }

    /**
     * Returns null for a null or empty input, and otherwise a list that may be empty. Negative ids
     * are skipped. An entry is kept only if its mapped code is positive and its name is not empty.
     */
    private List<PaintServerSnapshot.IndicatorBean> buildIndicators(List<Integer> indicatorStrList, final boolean isMainIndicator) {
        if (indicatorStrList == null || indicatorStrList.isEmpty()) {
            return null;
        } else {
            ArrayList indicators = new ArrayList();
            for (int index = 0; index < indicatorStrList.size(); ++index) {
                if (indicatorStrList.get(index) < 0) {
                    continue;
                }
                int id = isMainIndicator ? PaintServerSnapshot.getMainIndicatorCode(indicatorStrList.get(index)) : PaintServerSnapshot.getSubIndicatorCode(indicatorStrList.get(index));
                String indicatorName = isMainIndicator ? PaintServerSnapshot.getMainIndicatorName(indicatorStrList.get(index)) : PaintServerSnapshot.getSubIndicatorName(indicatorStrList.get(index));
                String[] colors = new String[0];
                String[] paramValues = new String[0];
                IndicatorConfig indicatorConfig = IndicatorConfigs.getConfig(indicatorStrList.get(index));
                // The colours come from the config's params, starting at the colour start index.
                // For example, a start of 2, a count of 3 and 4 params give colors[0]=param 2,
                // colors[1]=param 3, and colors[2] left null. If the params are null or empty,
                // colors stays an empty array.
                int count = indicatorConfig != null ? indicatorConfig.getColorCount() : 0;
                if (indicatorConfig != null) {
                    IndicatorParamArray<Integer>[] param1Arr = indicatorConfig.getParams();
                    if (param1Arr != null && param1Arr.length > 0) {
                        int colorStartIndex = indicatorConfig.getColorStartIndex();
                        colors = new String[count];
                        for (int index1 = colorStartIndex; index1 < count + colorStartIndex; ++index1) {
                            if (index1 < param1Arr.length) {
                                colors[index1 - colorStartIndex] = formatColor(param1Arr[index1].value);
                            }
                        }
                    }
                }
                List<Integer> paramValueList = IndicatorHelper.getParamValues(indicatorStrList.get(index));
                if (paramValueList != null && paramValueList.size() > 0) {
                    paramValues = new String[paramValueList.size()];
                    for (int index1 = 0; index1 < paramValueList.size(); ++index1) {
                        // For indicator 3000, the second parameter is sent divided by 100 using
                        // integer division. For example, 250 is sent as "2".
                        if (indicatorStrList.get(index) == 3000 && index1 == 1) {
                            paramValues[index1] = String.valueOf((int) (paramValueList.get(index1) / 100));
                        } else {
                            paramValues[index1] = String.valueOf(paramValueList.get(index1));
                        }
                    }
                }
                if (id > 0 && !TextUtils.isEmpty(indicatorName)) {
                    indicators.add(new PaintServerSnapshot.IndicatorBean(id, indicatorName, paramValues, colors));
                }
            }
            return indicators;
        }
    }

    private List<PaintServerSnapshot.IndicatorBean> buildSubIndicators(List<Integer> indicatorStrList) {
        return this.buildIndicators(indicatorStrList, false);
    }

    /**
     * 0xff6666 int ---> #FF6666 str
     */
    public static String formatColor(int value) {
        // Masking drops the alpha byte, and %06X pads to six hex digits. For example, 0xFFFFFFFF
        // gives "#FFFFFF" and 0x0000FF gives "#0000FF".
        value = value & 0x00ffffff;
        return String.format("#%06X", Integer.valueOf(value));
    }

    private int toPreAfterMarketType(int gridColumns) {
        switch (gridColumns) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    private int toYAxisType(int dayCount) {
        switch (dayCount) {
            case 602:
                return 1;
            case 603:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The callbacks the presenter drives. showError is called with an empty message when a post
     * succeeds.
     */
    public interface PostView {

        void showLoading();

        void hideLoading();

        void showError(String msg);

    }
}
