/*
 * Polls for option place-order limits for one account and instrument until a result arrives, then
 * reports it through a PlaceOrderInfoListener. init stores the context weakly along with the
 * account and ids, and startTimer runs a LoopTimer whose ticks call requestPlaceOrderInfo. The
 * first non-null response is kept in placeOrderInfo, which both the timer's isAlive check and the
 * request guard read to stop further calls. restart and resetPlaceOrderInfo clear that result, and
 * release stops the timer and drops the context.
 */
package com.talvidor.library.trade.optionorder;

import android.content.Context;

import com.talvidor.library.base.util.LoopTimer;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import retrofit2.Call;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;

/**
 * 期权下单信息加载，定时请求直到拿到结果
 */
public class OptionTickerConstraintManager {

    /**
     * Stays null until a successful non-null response; while it is set, no request is sent,
     * whether from the timer or from refresh.
     */
    private DayTradeLimitInfo placeOrderInfo;
    private String tickerSymbol;
    private String instrumentId;
    private WeakReference<Context> contextRef;
    private AccountInfo brokerAccount;
    private LoopTimer countDownTimer;
    private PlaceOrderInfoListener listener;

    /**
     * Must run before startTimer or refresh, since the request reads brokerAccount, instrumentId,
     * tickerSymbol and contextRef.
     */
    public void init(Context context, AccountInfo account, String tickerSymbol, String instrumentId) {
        contextRef = new WeakReference<>(context);
        this.brokerAccount = account;
        this.tickerSymbol = tickerSymbol;
        this.instrumentId = instrumentId;
    }

    public void setListener(PlaceOrderInfoListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * 开启定时器，定时请求期权下单信息
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Interval passed to LoopTimer: 5000 for Arms broker accounts, 30000 for every other
        // account.
        int countDownTime;
        if (TradeHelper.isArmsBroker(brokerAccount)) {
            countDownTime = 5000;
        } else {
            countDownTime = 30000;
        }
        countDownTimer = new LoopTimer(0, countDownTime, new LoopTimer.LoopListener() {
            @Override
            public boolean isAlive() {
                // The loop keeps going only while the context is still reachable and no result has
                // been stored, so either the context being collected or a successful response ends
                // it.
                return contextRef != null && contextRef.get() != null && placeOrderInfo == null;
            }

            @Override
            public void onTick() {
                requestPlaceOrderInfo();
            }
        });
        countDownTimer.start();
    }

    public void refresh() {
        requestPlaceOrderInfo();
    }

    private void requestPlaceOrderInfo() {
        if (brokerAccount != null && contextRef.get() != null && placeOrderInfo == null) {
            final int brokerId = brokerAccount.brokerId;
            ApiCallback<DayTradeLimitInfo> apiCallback = new ApiCallback<DayTradeLimitInfo>() {
                @Override
                public void onSuccess(Call<DayTradeLimitInfo> call, DayTradeLimitInfo response) {
                    if (response != null) {
                        // Storing the response makes both isAlive and the guard above false, so
                        // polling stops after the first result.
                        placeOrderInfo = response;
                        if (listener != null) {
                            listener.onPlaceOrderInfoLoaded(brokerId, response);
                        }
                    } else {
                        if (listener != null) {
                            listener.onPlaceOrderInfoFailed();
                        }
                        // A null body counts as a failure, so placeOrderInfo stays null and the
                        // next tick tries again.
                        Logger2.error("OptionTickerConstraintManager", "getOptionPlaceOrderInfo response is null");
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    if (listener != null) {
                        listener.onPlaceOrderInfoFailed();
                    }
                }
            };
            // The broker9, Singapore and Au checks pick HkTradeApi, SgTradeApis and
            // AuTradeRequests, all keyed by instrumentId; any other account goes to the US
            // request, keyed by tickerSymbol.
            if (TradeHelper.isBroker9(brokerAccount)) {
                HkTradeApi.getOptionPlaceOrderInfo(brokerAccount.secAccountId, instrumentId, apiCallback);
            } else if (TradeHelper.isSingaporeBroker(brokerAccount)) {
                SgTradeApis.getOptionPlaceOrderInfo(brokerAccount.secAccountId, instrumentId, apiCallback);
            } else if (TradeHelper.isAuBroker(brokerAccount)) {
                AuTradeRequests.getOptionPlaceOrderInfo(brokerAccount.secAccountId, instrumentId, apiCallback);
            } else {
                UsTradeRequests.queryOptionPlaceOrderInfo(brokerAccount.secAccountId, tickerSymbol, apiCallback);
            }
        }
    }

    /**
     * The stored result is cleared first so the new timer's isAlive check lets requests
     * through.
     */
    public void restart() {
        resetPlaceOrderInfo();
        startTimer();
    }

    /**
     * Also cancels the timer, so after this call alone nothing polls until startTimer or refresh
     * is called.
     */
    public void resetPlaceOrderInfo() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        placeOrderInfo = null;
    }

    /**
     * After release, contextRef is null, so init must run again before the manager is reused.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(contextRef!=null) {
            contextRef.clear();
            contextRef = null;
        }
    }

}
