package com.talvidor.ticker.detailsub.activity.option.simple;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.EasyTickerOptionExpireDateBean;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.model.SingleLiveEvent;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;
import com.talvidor.ticker.detailsub.presenter.option.ExpireDateEventPresenter;

import java.util.List;

/**
 * State shared by the steps of the simple option flow. It is scoped to PhoneEasyOptionFragment, so
 * every step fragment under it sees the same instance: the underlying quote, the chosen direction
 * ("call" or "put"), the expiry date and target price, and which step is on show.
 */
public class SimpleOptionViewModel extends ViewModel implements BaseModel.ModelListener,
        ExpireDateEventPresenter.EventCallback, MqttMessageListener {
    public static final int STEP_DIRECTION = 1;
    public static final int STEP_EXPIRE_DATE = 2;
    public static final int STEP_TARGET_PRICE = 3;
    public static final int STEP_RESULT = 4;

    /** Event list states read by the second step: 0 loading, 1 empty, 2 events ready. */
    public static final int STATE_LOADING = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADED = 2;

    private final MutableLiveData<TickerQuote> tickerQuote = new MutableLiveData<>();
    private final MutableLiveData<String> optionType = new MutableLiveData<>();
    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    private final MutableLiveData<Integer> step = new MutableLiveData<>(STEP_DIRECTION);
    private final MutableLiveData<Boolean> showStrategyExplain = new MutableLiveData<>(true);
    // Delivered once, so a page that comes back does not open the contract again.
    private final SingleLiveEvent<OptionResultBeanItem> selectedOption = new SingleLiveEvent<>();

    private Ticker ticker;
    private List<ExpireDateEventPresenter.EventItem> events;
    private EasyTickerOptionExpireDateBean expireDate;
    private float targetPrice;
    private TickerRealTimeModelV2 realTimeModel;
    private ExpireDateEventPresenter eventPresenter;
    private MqttSubscription subscription;

    /**
     * Starts the flow for a ticker: its quote is loaded once and then kept current by push, and
     * the expiry-date events are loaded for the second step. A second call for the same ticker
     * does nothing, so a recreated host keeps its state.
     */
    public void setTicker(Context context, Ticker ticker) {
        if (ticker == null || TextUtils.isEmpty(ticker.getTickerId())
                || (this.ticker != null && TextUtils.equals(this.ticker.getTickerId(), ticker.getTickerId()))) {
            return;
        }
        this.ticker = ticker;
        realTimeModel = new TickerRealTimeModelV2(ticker.getTickerId(), context.getApplicationContext(),
                String.valueOf(ticker.getRegionId()));
        realTimeModel.register(this);
        realTimeModel.load();
        subscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER, "Ticker", ticker.getTickerId(), this);
        eventPresenter = new ExpireDateEventPresenter(ticker.getTickerId());
        eventPresenter.setListener(this);
        eventPresenter.load();
    }

    public Ticker getTicker() {
        return ticker;
    }

    public LiveData<TickerQuote> getTickerQuote() {
        return tickerQuote;
    }

    public LiveData<String> getOptionType() {
        return optionType;
    }

    public LiveData<Integer> getState() {
        return state;
    }

    public List<ExpireDateEventPresenter.EventItem> getEvents() {
        return events;
    }

    public LiveData<Integer> getStep() {
        return step;
    }

    public LiveData<Boolean> getShowStrategyExplain() {
        return showStrategyExplain;
    }

    public LiveData<OptionResultBeanItem> getSelectedOption() {
        return selectedOption;
    }

    public EasyTickerOptionExpireDateBean getExpireDate() {
        return expireDate;
    }

    public float getTargetPrice() {
        return targetPrice;
    }

    public void setShowStrategyExplain(boolean show) {
        showStrategyExplain.setValue(show);
    }

    /** First step: "call" or "put"; moves on to the expiry dates. */
    public void select(String type) {
        optionType.setValue(type);
        step.setValue(STEP_EXPIRE_DATE);
    }

    /** Second step: the expiry date; moves on to the target price. */
    public void selectExpireDate(EasyTickerOptionExpireDateBean date) {
        expireDate = date;
        step.setValue(STEP_TARGET_PRICE);
    }

    /** Third step: the price the user expects the stock to reach; moves on to the results. */
    public void selectTargetPrice(float price) {
        targetPrice = price;
        step.setValue(STEP_RESULT);
    }

    /** A contract picked from the results. */
    public void selectOption(OptionResultBeanItem option) {
        selectedOption.setValue(option);
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        if (model == realTimeModel && responseCode == 1 && realTimeModel.getQuote() != null) {
            tickerQuote.setValue(realTimeModel.getQuote());
        }
    }

    @Override
    public void onMessageReceived(String topicType, byte[] message, String flag) {
        TickerQuote push = PushMessageParser.parse(message, flag);
        TickerQuote current = tickerQuote.getValue();
        // Only pushes for this ticker that carry a price are taken; fields a push leaves out are
        // kept from the quote on show.
        if (push == null || ticker == null || !TextUtils.equals(push.getTickerId(), ticker.getTickerId())
                || TextUtils.isEmpty(push.price)) {
            return;
        }
        if (current != null) {
            if (TextUtils.isEmpty(push.disSymbol)) push.disSymbol = current.disSymbol;
            if (TextUtils.isEmpty(push.symbol)) push.symbol = current.symbol;
            if (TextUtils.isEmpty(push.change)) push.change = current.change;
            if (TextUtils.isEmpty(push.changeRatio)) push.changeRatio = current.changeRatio;
            if (push.currencyId == 0) push.currencyId = current.currencyId;
        }
        tickerQuote.postValue(push);
    }

    @Override
    public void onLoading() {
        state.setValue(STATE_LOADING);
    }

    @Override
    public void onEventsLoaded(List<ExpireDateEventPresenter.EventItem> eventList) {
        events = eventList;
        state.setValue(eventList.isEmpty() ? STATE_EMPTY : STATE_LOADED);
    }

    @Override
    public void onLoadError(String prompt) {
        state.setValue(STATE_EMPTY);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (realTimeModel != null) {
            realTimeModel.unRegister(this);
        }
        if (eventPresenter != null) {
            eventPresenter.setListener(null);
        }
        if (subscription != null) {
            // unsubscribe releases this listener's tickers (see MqttPushManager).
            MqttPushManager.unsubscribe(subscription);
        }
    }
}
