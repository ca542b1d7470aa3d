/*
 * Runs one currency exchange for an account and reports the outcome to a view.
 * loadCurrencyExchange uses TradeHelper checks to pick a broker-specific exchange model. It
 * registers this presenter as that model's listener and starts the load. The model then calls
 * onLoadFinish, which either reads the order id from the same model or passes the message on to
 * the view. The exchangeModel field is the only state the two methods share.
 */
package com.talvidor.library.broker.wbhk.presenter;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.wbau.exchange.WBAUCurrencyExchangeModel;
import com.talvidor.library.broker.wbhk.exchange.WBHKCurrencyExchangeModel;
import com.talvidor.library.broker.wbhk.model.CurrencyExchangeModel;
import com.talvidor.library.broker.wbjp.exchange.WBJPCurrencyExchangeModel;
import com.talvidor.library.broker.wbsg.exchange.WBSGCurrencyExchangeModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class CurrencyConfirmPresenter extends BasePresenter<CurrencyConfirmPresenter.CurrencyConfirmView> implements BaseModel.ModelListener {
    /**
     * Created on the first call that has an account and stays null until then.
     */
    private CurrencyExchangeModel exchangeModel;
    /**
     * 加载汇率换汇
     */
    public void loadCurrencyExchange(AccountInfo accountInfo, String inputCurrencyId, String outputCurrencyId, int inputAmount, int outputAmount, String rate, String keyId) {
        if (accountInfo == null) {
            return;
        }
        // The model is built and registered only once, using the arguments of that first call;
        // each later call reuses it and only calls load again.
        if (exchangeModel == null) {
            // The checks run in order, so an account matching more than one gets the first
            // matching model, and any unmatched account gets the HK model; only the JP and AU
            // models receive keyId.
            if (TradeHelper.isSingaporeBroker(accountInfo)) {
                exchangeModel = new WBSGCurrencyExchangeModel(accountInfo.secAccountId, inputCurrencyId, outputCurrencyId, inputAmount, outputAmount, rate);
            } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                exchangeModel = new WBJPCurrencyExchangeModel(accountInfo.secAccountId, inputCurrencyId, outputCurrencyId, inputAmount, outputAmount, rate, keyId);
            } else if(TradeHelper.isAuBroker(accountInfo)) {
                exchangeModel = new WBAUCurrencyExchangeModel(accountInfo.secAccountId, inputCurrencyId, outputCurrencyId, inputAmount, outputAmount, rate, keyId);
            } else {
                exchangeModel = new WBHKCurrencyExchangeModel(accountInfo.secAccountId, inputCurrencyId, outputCurrencyId, inputAmount, outputAmount, rate);
            }
            exchangeModel.register(this);
        }
        exchangeModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        CurrencyConfirmView view = getView();
        if(view == null) {
            return;
        }
        // An errorCode of 1 is the success case; any other value goes to onExchangeFailed with the
        // model's message.
        if(errorCode == 1) {
            view.onExchangeSuccess(exchangeModel.getOrderId());
        } else {
            view.onExchangeFailed(msg);
        }
    }

    public interface CurrencyConfirmView {
        void onExchangeSuccess(String orderId);
        void onExchangeFailed(String err);
    }
}
