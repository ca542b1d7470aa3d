/*
 * Feeds a price view for either a ticker or an option. initArguments reads ticker_id and option_id
 * and picks the model: a simple realtime model for a plain ticker, or an option detail model when
 * option_id is set. refreshPrice loads that model, and onLoadFinish turns the result into a
 * TickerQuote for the view. subscribePush adds MQTT ticker updates, which are posted to the main
 * thread. initArguments must run before refreshPrice, and unsubscribePush releases the
 * subscription that is held.
 */
package com.talvidor.accountmodule.alert.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.accountmodule.alert.ui.PriceListener;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.commonmodule.ticker.model.TickerSimpleRealTimeModelV2;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDetailModel;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.util.List;

public class TopPricePresenter extends BasePresenter<PriceListener> implements BaseModel.ModelListener, MqttMessageListener {

    /**
     * Kept as the raw parameter string, and compared as text against pushed ticker ids.
     */
    private String tickerId;
    private String optionId;
    /**
     * Bound to the main looper so that pushed quotes reach the view on the main thread.
     */
    private Handler handler;
    private SinglePageModel model;
    /**
     * Holds the current push subscription so unsubscribePush can release it; null when none is
     * active.
     */
    private MqttSubscription subscription;

    public TopPricePresenter() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must be called before refreshPrice, because refreshPrice uses the model created here.
     */
    public void initArguments(ParamReader params) {
        tickerId = params.getParam("ticker_id");
        optionId = params.getParam("option_id");
        if (TextUtils.isEmpty(optionId)) {
            model = new TickerSimpleRealTimeModelV2(tickerId);
        } else {
            model = new OptionDetailModel();
            ((OptionDetailModel) model).setIds(tickerId, optionId);
        }
        model.register(this);
    }

    public void refreshPrice() {
        // An invalid ticker id skips the load, and the view is left untouched.
        if (ColorUtils.isValidId(tickerId)) {
            model.load();
        }
    }

    public void subscribePush() {
        if (ColorUtils.isValidId(tickerId)) {
            if (TextUtils.isEmpty(optionId)) {
                subscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER, tickerId, tickerListener);
            } else {
                // Options subscribe by optionId on the option topic. Their messages go to
                // optionListener, which ignores them, so option prices change only through
                // refreshPrice.
                subscription = MqttPushManager.subscribeTicker(MqttTopic.OPTION, "optionDetailOption", optionId, optionListener);
            }
        }
    }

    public void unsubscribePush() {
        if (subscription != null) {
            MqttPushManager.unsubscribe(subscription);
            subscription = null;
        }
    }

    private final MqttMessageListener optionListener = (topic, payload, msgId) -> onOptionPush(topic, payload, msgId);

    private static void onOptionPush(String s, byte[] bytes, String s1) {
        // 期权推送数据不做处理
    }

    private final MqttMessageListener tickerListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String msgId) {
            TickerQuote tickerRealtime = PushMessageParser.parse(payload, msgId);
            // Quotes without a close price are dropped.
            if (tickerRealtime == null || tickerRealtime.getClose() == null) {
                return;
            }
            // The pushed id is compared as text: for example, id 913 matches tickerId "913" but
            // not "0913".
            if (!String.valueOf(tickerRealtime.getTickerId()).equals(tickerId)) {
                return;
            }
            // Pushed quotes pass true to updatePrice, while loaded results in onLoadFinish pass
            // false.
            handler.post(() -> notifyPrice(tickerRealtime));
        }

        private void notifyPrice(TickerQuote tickerRealtime) {
            if (getView() != null) {
                getView().updatePrice(tickerRealtime, true);
            }
        }
    };

    /**
     * A null change counts as 0. Otherwise the text is converted to a double, for example "-1.25"
     * becomes -1.25, and that value goes to ColorUtils with the changeColor flag.
     */
    public int getPriceColor(Context context, String change, boolean changeColor) {
        int color = ColorUtils.getChangeColor(context,
                change == null ? 0 : NumberUtils.toBigDecimal(change).doubleValue(), changeColor);
        return color;
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Without a view the load result is discarded.
        if (getView() == null) {
            return;
        }

        // code == 1 counts as success; any other code resets the price.
        if (code == 1) {
            if (model instanceof OptionDetailModel) {
                TickerOptionDetailInfoBean detailInfoBean = ((OptionDetailModel) model).getDetailInfo();
                TickerQuote tickerQuote = new TickerQuote();
                // When a derivative list exists, its first entry supplies the quote. Only
                // non-empty text fields are copied, so missing fields stay unset on the new quote.
                List<TickerOptionBean> beans = detailInfoBean.getDerivativeList();
                if (beans != null && !beans.isEmpty()) {
                    TickerOptionBean optionBean = beans.get(0);
                    tickerQuote.setTickerId(optionBean.getTickerId());
                    tickerQuote.setBelongTickerId(optionBean.getBelongTickerId());
                    if (!TextUtils.isEmpty(optionBean.getTitle())) {
                        // The title and subtitle are joined with a space, so "X" and "Call" become
                        // "X Call".
                        tickerQuote.setName(optionBean.getTitle() + " " + optionBean.getSubTitle());
                    }
                    if (!TextUtils.isEmpty(optionBean.getSymbol())) {
                        tickerQuote.setSymbol(optionBean.getSymbol());
                    }
                    if (!TextUtils.isEmpty(optionBean.getClose())) {
                        tickerQuote.setClose(optionBean.getClose());
                    }
                    if (!TextUtils.isEmpty(optionBean.getPreClose())) {
                        tickerQuote.setPreClose(optionBean.getPreClose());
                    }
                    if (!TextUtils.isEmpty(optionBean.getChangeRatio())) {
                        tickerQuote.setChangeRatio(optionBean.getChangeRatio());
                    }
                    if (!TextUtils.isEmpty(optionBean.getChange())) {
                        tickerQuote.setChange(optionBean.getChange());
                    }
                } else {
                    // When there are no derivatives, the detail info fills the quote itself and
                    // its ticker id serves as both the ticker id and the belong id.
                    tickerQuote.setTickerId(detailInfoBean.getTickerId());
                    tickerQuote.setBelongTickerId(detailInfoBean.getTickerId());
                    tickerQuote.setName(detailInfoBean.getName());
                    tickerQuote.setSymbol(detailInfoBean.getDisSymbol());
                    if (!detailInfoBean.getTickerType().isEmpty()) {
                        // For example, a tickerType of "2" sets type 2; an empty type leaves the
                        // type unset.
                        tickerQuote.setType(Integer.parseInt(detailInfoBean.getTickerType()));
                    }
                    tickerQuote.setClose(detailInfoBean.getClose());
                    tickerQuote.setChange(detailInfoBean.getChange());
                    tickerQuote.setChangeRatio(detailInfoBean.getChangeRatio());
                }
                getView().updatePrice(tickerQuote, false);
            } else {
                // Any result that is not from an option model is read as the realtime model's
                // data.
                getView().updatePrice(((TickerSimpleRealTimeModelV2) model).getRealtimeData(), false);
            }
        } else {
            getView().resetPrice();
        }
    }

    @Override
    public void onMessageReceived(String s, byte[] bytes, String s1) {

    }

}
