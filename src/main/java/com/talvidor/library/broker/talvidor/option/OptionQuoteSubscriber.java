/*
 * Keeps the legs of an option position or strategy up to date and reports each change to one
 * listener. setLegs stores the legs and derives their ticker ids. When a stock ticker id is found,
 * it registers with and loads a GetOptionDetailsModel, and onLoadFinish copies that model's result
 * into the matching legs. subscribe opens one MQTT ticker subscription for the ids.
 * onMessageReceived drops out-of-order pushes, merges the pushed fields into the matching leg and
 * posts the update through TaskExecutor. The subscribed flag lets setLegs subscribe when subscribe
 * was called before the legs were known. The static helpers build a combined quote for a set of
 * legs and derive close and change from the best bid and ask.
 */
package com.talvidor.library.broker.talvidor.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.model.GetOptionDetailsModel;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅期权腿的行情推送，并通过期权详情接口获取行情数据
 */
public class OptionQuoteSubscriber implements BaseModel.ModelListener, MqttMessageListener {
    /**
     * Receives the full leg list together with a null quote after a details load, or with the
     * pushed quote after a push changed a leg.
     */
    public interface OnQuoteDataChangeListener {
        void onDataChange(List<OptionLeg> legList, TickerQuote quote);
    }

    private List<OptionLeg> legs;
    private List<Integer> tickerIds;
    /**
     * The latest positive trade stamp seen for each ticker id, used to drop pushes older than data
     * already applied.
     */
    private Map<String, Long> tickerTradeStamps = new HashMap<>();
    private OnQuoteDataChangeListener dataListener;
    private MqttSubscription pushSubscription;
    private GetOptionDetailsModel optionDetailsModel;
    /**
     * Records that subscribe was called, so setLegs can open the subscription once ticker ids
     * exist.
     */
    private boolean subscribed = false;

    /**
     * legList must be non-null because toTickerIds iterates it. Without a stock ticker id no
     * details model is created, and refresh then has nothing to call.
     */
    public void setLegs(List<OptionLeg> legList) {
        this.legs = legList;
        this.tickerIds = toTickerIds(legList);
        String stockTkId = LegUtils.getStockTickerId(legList);
        if (!TextUtils.isEmpty(stockTkId)) {
            this.optionDetailsModel = new GetOptionDetailsModel(stockTkId);
            optionDetailsModel.setDirivativeIdsFrom(legList);


            // Registered before load so that onLoadFinish receives the result.
            optionDetailsModel.register(this);

            optionDetailsModel.load();

        } else {

            if (BaseApplication.instance.isEmulator()) {
                new RuntimeException("服务端返回的 stockTickerId is null").printStackTrace();
            }

        }
        // Subscribes here only if subscribe was requested earlier; subscribe itself does nothing
        // while a subscription is already held.
        if (subscribed) {
            subscribe();
        }
    }

    /**
     * Produces one id per leg, in leg order, each parsed with StringUtils.parseInt.
     */
    private List<Integer> toTickerIds(List<OptionLeg> legList) {
        List<Integer> ids = new ArrayList<>();
        for (OptionLeg leg : legList) {

            int tickerId = StringUtils.parseInt(leg.getTickerId());


            ids.add(tickerId);
        }
        return ids;
    }

    public void subscribe() {
        subscribed = true;
        // No subscription is made while there are no ticker ids, and the pushSubscription check
        // keeps at most one subscription open.
        if (!CollectionUtils.isEmpty(tickerIds)) {
            if (this.pushSubscription == null) {
                this.pushSubscription = MqttPushManager.subscribeTickers(MqttTopic.TICKER_TOPIC, "TickerOptionTrade", tickerIds, this);
            }
        }
    }

    /**
     * Also clears the flag, so a later setLegs will not subscribe again.
     */
    public void unsubscribe() {
        subscribed = false;
        if (pushSubscription != null) {
            MqttPushManager.unsubscribe(pushSubscription);
            pushSubscription = null;
        }
    }

    /**
     * Requires setLegs to have created the details model first.
     */
    public void refresh() {
        this.optionDetailsModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (this.legs == null) {
            return;
        }
        if (model instanceof GetOptionDetailsModel) {
            // Only results with code 1 are applied.
            if (1 == code) {
                TickerOptionDetailBean bean = ((GetOptionDetailsModel) model).getTickerOptionDetailBean();
                if (bean != null) {
                    List<TickerOptionBean> data = bean.getData();
                    if (!CollectionUtils.isEmpty(data)) {
                        // Every leg whose ticker id matches a returned item receives that item, so
                        // legs with the same id share it.
                        for (TickerOptionBean leaf : data) {
                            for (OptionLeg opt : this.legs) {
                                if (TextUtils.equals(opt.getTickerId(), leaf.getTickerId())) {
                                    opt.setTickerOptionBean(leaf);
                                }
                            }
                        }
                    }
                    // The bean's own ticker id selects one leg. That leg's realtime quote takes
                    // each non-empty close, change, pre-close and change ratio. Its ask and bid
                    // lists are replaced together when either incoming list is non-empty.
                    OptionLeg find = findLeg(bean.getTickerId());
                    if (find != null) {
                        TickerQuote tickerRealtimeV2 = find.getTickerRealtimeV2();
                        if (tickerRealtimeV2 != null) {

                            if (!TextUtils.isEmpty(bean.getClose())) {
                                tickerRealtimeV2.setClose(bean.getClose());
                            }

                            if (!TextUtils.isEmpty(bean.getChange())) {
                                tickerRealtimeV2.setChange(bean.getChange());
                            }

                            if (!TextUtils.isEmpty(bean.getPreClose())) {
                                tickerRealtimeV2.setPreClose(bean.getPreClose());
                            }

                            if (!TextUtils.isEmpty(bean.getChangeRatio())) {
                                tickerRealtimeV2.setChangeRatio(bean.getChangeRatio());
                            }
                            if (!CollectionUtils.isEmpty(bean.getAskList())
                                    || !CollectionUtils.isEmpty(bean.getBidList())) {
                                tickerRealtimeV2.setAskList(bean.getAskList());
                                tickerRealtimeV2.setBidList(bean.getBidList());
                            }

                        }
                    }
                    // Notified with a null quote whether or not any leg matched, so dataListener
                    // has to be set before a load finishes.
                    dataListener.onDataChange(this.legs, null);
                }

            }
        }
    }


    /**
     * Builds a combined quote for the legs. Level 0 from buildDepthLevels becomes the only ask and
     * level 1 the only bid. Each other field comes from OptionGreeksCalculator.calculate for the
     * named field.
     */
    public static TickerQuote buildQuoteSnapshot(List<OptionLeg> legList, String optionLegId) {


        TickerQuote tk = new TickerQuote();


        TickerQuote.DepthLevel[] priceLevels = OptionGreeksCalculator.buildDepthLevels(legList, optionLegId);
        ArrayList<TickerQuote.DepthLevel> asks = new ArrayList<>();
        ArrayList<TickerQuote.DepthLevel> bids = new ArrayList<>();
        if (priceLevels[0] != null) {
            asks.add(priceLevels[0]);
        }
        if (priceLevels[1] != null) {
            bids.add(priceLevels[1]);
        }

        tk.setAskList(asks);
        tk.setBidList(bids);


        tk.setPreClose(OptionGreeksCalculator.calculate(legList, "PreClose", optionLegId));

        tk.setClose(OptionGreeksCalculator.calculate(legList, "Close", optionLegId));
        tk.setChange(OptionGreeksCalculator.calculate(legList, "Change", optionLegId));
        tk.setChangeRatio(OptionGreeksCalculator.calculate(legList, "ChangeRatio", optionLegId));


        tk.setDelta(OptionGreeksCalculator.calculate(legList, "Delta", optionLegId));

        tk.setTheta(OptionGreeksCalculator.calculate(legList, "Theta", optionLegId));

        tk.setImpVol(OptionGreeksCalculator.calculate(legList, "ImpVol", optionLegId));

        tk.setChangeRatio(OptionGreeksCalculator.calculate(legList, "ChangeRatio", optionLegId));


        // Runs last, so when both a bid and an ask exist, the calculator's close, change and
        // change ratio are replaced by values derived from those prices.
        fillDerivedPrices(tk);


        return tk;
    }

    /**
     * Returns the first leg whose ticker id equals the given one, or null.
     */
    private OptionLeg findLeg(String tickerId) {
        if (legs != null) {
            for (OptionLeg opt : this.legs) {
                if (TextUtils.equals(tickerId, opt.getTickerId())) {
                    return opt;
                }
            }
        }

        return null;
    }

    @Override
    public void onMessageReceived(String topic, byte[] payload, String tag) {
        final TickerQuote quote = PushMessageParser.parse(payload, tag);
        if (quote != null) {

            //丢弃成交时间早于已收到数据的推送
            Long preTradeStamp = tickerTradeStamps.get(quote.getTickerId());
            if (preTradeStamp != null) {
                if (quote.tradeStamp < preTradeStamp && quote.tradeStamp > 0) {
                    return;
                }
            }
            if (quote.tradeStamp > 0) {
                tickerTradeStamps.put(quote.getTickerId(), quote.tradeStamp);
            }

            OptionLeg find = findLeg(quote.getTickerId());
            TickerOptionBean itemTickerOptionBean = null;
            TickerQuote itemV2 = null;
            boolean needUpdate = false;
            // Option legs take the push into their TickerOptionBean, and other legs into their
            // realtime quote. A leg that is not found, or an option leg without a bean, is not
            // updated.
            if (find != null && find.isOption()) {
                itemTickerOptionBean = find.getTickerOptionBean();

            } else if (find != null) {

                itemV2 = find.getTickerRealtimeV2();
            }
            if (itemTickerOptionBean != null) {

                if (!TextUtils.isEmpty(quote.getClose())) {
                    itemTickerOptionBean.setClose(quote.getClose());
                    needUpdate = true;
                }

                if (!TextUtils.isEmpty(quote.getChange())) {
                    itemTickerOptionBean.setChange(quote.getChange());
                    needUpdate = true;
                }

                if (!TextUtils.isEmpty(quote.getChangeRatio())) {
                    itemTickerOptionBean.setChangeRatio(quote.getChangeRatio());
                    needUpdate = true;
                }


                if (!CollectionUtils.isEmpty(quote.getDelta())) {
                    itemTickerOptionBean.setDelta(quote.getDelta());
                    needUpdate = true;
                }
                if (!CollectionUtils.isEmpty(quote.getGamma())) {
                    itemTickerOptionBean.setGamma(quote.getGamma());
                    needUpdate = true;
                }
                // A new implied volatility also clears Otm and Itm on the bean.
                if (!CollectionUtils.isEmpty(quote.getImpVol())) {
                    itemTickerOptionBean.setImpVol(quote.getImpVol());
                    itemTickerOptionBean.setOtm("");
                    itemTickerOptionBean.setItm("");
                    needUpdate = true;
                }

                if (!CollectionUtils.isEmpty(quote.getRho())) {
                    itemTickerOptionBean.setRho(quote.getRho());
                    needUpdate = true;
                }

                if (!CollectionUtils.isEmpty(quote.getTheta())) {
                    itemTickerOptionBean.setTheta(quote.getTheta());
                    needUpdate = true;
                }

                if (!CollectionUtils.isEmpty(quote.getVega())) {
                    itemTickerOptionBean.setVega(quote.getVega());
                    needUpdate = true;
                }

                if (!CollectionUtils.isEmpty(quote.getAskList()) || !CollectionUtils.isEmpty(quote.getBidList())) {
                    itemTickerOptionBean.setAskList(quote.getAskList());
                    itemTickerOptionBean.setBidList(quote.getBidList());
                    needUpdate = true;
                }

            }
            if (itemV2 != null) {
                // The pushed quote takes the stored exchange code before it is handed to the
                // listener.
                quote.setExchangeCode(itemV2.getExchangeCode());
                if (!TextUtils.isEmpty(quote.getClose())) {
                    itemV2.setClose(quote.getClose());
                    needUpdate = true;
                }

                if (!TextUtils.isEmpty(quote.getChange())) {
                    itemV2.setChange(quote.getChange());
                    needUpdate = true;
                }

                if (!TextUtils.isEmpty(quote.getChangeRatio())) {
                    itemV2.setChangeRatio(quote.getChangeRatio());
                    needUpdate = true;
                }

                if (!CollectionUtils.isEmpty(quote.getAskList()) || !CollectionUtils.isEmpty(quote.getBidList())) {
                    itemV2.setAskList(quote.getAskList());
                    itemV2.setBidList(quote.getBidList());
                    needUpdate = true;
                }


            }
            // Posted through TaskExecutor only when at least one field changed, so a push that
            // changes nothing produces no callback.
            if (needUpdate) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataChange(legs, quote);
                    }
                });
            }
        }

    }


    /**
     * Needs both bid and ask lists. The first level of each, plus preClose, go to
     * OptionPayoffCalculator.buildPriceInfo, and a non-null result overwrites close with mid,
     * along with change and change ratio. Any exception, such as a list element that is not a
     * DepthLevel, is printed and stops the update.
     */
    public static void fillDerivedPrices(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        try {
            if (!CollectionUtils.isEmpty(quote.getBidList()) && !CollectionUtils.isEmpty(quote.getAskList())) {
                OptionPriceInfo priceInfo = OptionPayoffCalculator.buildPriceInfo(
                        ((TickerQuote.DepthLevel) quote.getBidList().get(0)).getPrice(),
                        ((TickerQuote.DepthLevel) quote.getAskList().get(0)).getPrice(),
                        quote.getPreClose());
                if (priceInfo != null) {
                    quote.setClose(priceInfo.mid);


                    quote.setChange(priceInfo.change);

                    quote.setChangeRatio(priceInfo.changeRadio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataListener(OnQuoteDataChangeListener dataListener) {
        this.dataListener = dataListener;
    }
}
