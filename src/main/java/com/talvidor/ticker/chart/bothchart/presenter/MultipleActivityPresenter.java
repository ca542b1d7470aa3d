/*
 * Loads real-time data for two tickers and forwards live quotes for them to the attached view.
 * setTickers builds one model per ticker, registers this presenter on both and starts loading;
 * onLoadFinish then sends each result to the view. Results whose ticker id equals the first ticker
 * go to onChartDataLoaded, and all others go to onChartDataUpdated. onResume refreshes both models
 * and subscribes pushListener to quote pushes for both ids, and onPause cancels that subscription.
 * Models exist only after setTickers, so a resume before it skips both refreshes.
 */
package com.talvidor.ticker.chart.bothchart.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.bothchart.callback.ChartDataCallback;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;

import java.util.ArrayList;
import java.util.List;

public class MultipleActivityPresenter extends BasePresenter<ChartDataCallback> implements BaseModel.ModelListener {
    private TickerRealTimeModelV2 firstModel;
    private TickerRealTimeModelV2 secondModel;
    private String firstTickerId;
    private String secondTickerId;
    private MqttSubscription subscription;
    /**
     * Messages are dropped if no view is attached, if parsing returns null, or if the quote has no
     * ticker id.
     */
    private MqttMessageListener pushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String action) {
            TickerQuote msg;
            ChartDataCallback iView = MultipleActivityPresenter.this.getView();
            if (iView == null || (msg = PushMessageParser.parse(data, action)) == null || msg.getTickerId() == null) {
                return;
            }
            // Only quotes of the two compared tickers are forwarded
            if (!msg.getTickerId().equals(MultipleActivityPresenter.this.firstTickerId) && !("" + msg.getTickerId()).equals(MultipleActivityPresenter.this.secondTickerId)) {
                return;
            }
            // A quote lacking either the close price or the change ratio is dropped, so the view
            // only receives quotes that have both values.
            if (msg.getClose() == null || msg.getChangeRatio() == null) {
                return;
            }
            iView.onQuoteUpdated(msg);
        }
    };

    public void setTickers(TickerKey b1, TickerKey b2) {
        this.firstTickerId = b1.tickerId;
        this.secondTickerId = b2.tickerId;
        // Each model gets its ticker's region id as a string and the application instance.
        this.firstModel = new TickerRealTimeModelV2(this.firstTickerId, BaseApplication.instance, String.valueOf(b1.getRegionId()));
        this.secondModel = new TickerRealTimeModelV2(this.secondTickerId, BaseApplication.instance, String.valueOf(b2.getRegionId()));
        // Both models are registered before load() so that onLoadFinish also receives the result
        // of the first load.
        this.firstModel.register(this);
        this.secondModel.register(this);
        this.firstModel.load();
        this.secondModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        ChartDataCallback iView = getView();
        if (iView == null) {
            return;
        }
        // Only status code 1 counts as success here. Any other code, or a missing header model,
        // shows nothing.
        if (statusCode == 1 && (model instanceof TickerRealTimeModelV2)) {
            TickerRealTimeModelV2 realTimeModel = (TickerRealTimeModelV2) model;
            TickerRealtimeViewModel realTimeViewModel = realTimeModel.getRealTimeData();
            if (realTimeViewModel != null && realTimeViewModel.headerModel != null) {
                // Results are told apart only by ticker id. The second model's result, or one from
                // a model with a null id, goes to onChartDataUpdated. If both tickers share an id,
                // both results go to onChartDataLoaded.
                if (realTimeModel.getTickerId() != null && realTimeModel.getTickerId().equals(this.firstTickerId)) {
                    iView.onChartDataLoaded(realTimeViewModel.headerModel, realTimeModel.getQuote());
                } else {
                    iView.onChartDataUpdated(realTimeViewModel.headerModel, realTimeModel.getQuote());
                }
            }
        }
    }

    @Override
    protected void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        TickerRealTimeModelV2 first = this.firstModel;
        if (first != null) {
            first.refresh();
        }
        TickerRealTimeModelV2 second = this.secondModel;
        if (second != null) {
            second.refresh();
        }
        // The ids are converted to integers in first-then-second order to build the topic
        // subscription.
        List<Integer> tickerIds = new ArrayList<>();
        tickerIds.add(Integer.valueOf(ChartValueParser.toInt(this.firstTickerId)));
        tickerIds.add(Integer.valueOf(ChartValueParser.toInt(this.secondTickerId)));
        // The handle is stored so that onPause can cancel it. Each resume opens a new
        // subscription.
        this.subscription = MqttPushManager.subscribeTickers(MqttTopic.QUOTE, tickerIds, this.pushListener);
    }

    @Override
    protected void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        MqttSubscription current = this.subscription;
        if (current != null) {
            MqttPushManager.unsubscribe(current);
        }
    }
}
