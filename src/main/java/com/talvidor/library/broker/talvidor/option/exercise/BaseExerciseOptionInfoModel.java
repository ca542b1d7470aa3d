/*
 * Fetches the buying-power figures for exercising one option position and keeps the last
 * successful answer for getResult. requestData drops any earlier request and skips restricted
 * accounts unless the option is a call. It then clears the old result and passes a map of account,
 * ticker and quantity to the subclass's submitExercise. onDataLoaded stores the answer only on
 * code 1 and always forwards code and message to the UI.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public abstract class BaseExerciseOptionInfoModel<S> extends TradeSinglePageModel<S, PositionBuyingPower> {
    private AccountInfo accountInfo;
    private TickerOptionBean tickerOption;
    private String quantity;
    private PositionBuyingPower result;

    public BaseExerciseOptionInfoModel(AccountInfo accountInfo, TickerOptionBean tickerOption) {
        this.accountInfo = accountInfo;
        this.tickerOption = tickerOption;
    }

    /**
     * Must be set before requestData to take effect; a value that CollectionUtils.isEmpty treats
     * as empty is sent as "0".
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    protected void onDataLoaded(int code, String msg, PositionBuyingPower data) {
        if (code == 1) {
            result = data;
        }
        sendMessageToUI(code, msg, isRemoteEnabled());
    }

    public PositionBuyingPower getResult() {
        return result;
    }

    @Override
    protected void requestData() {
        cancel();
        // For a restricted account a null option also stops here, and the previous result is kept
        // because it is only cleared further down.
        if (TradeHelper.isRestrictedAccount(accountInfo)
                && (tickerOption == null || !"call".equalsIgnoreCase(tickerOption.getDirection()))) {
            return;
        }
        result = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("secAccountId", accountInfo.secAccountId);
        params.put("tickerId", tickerOption.getTickerId());
        if (!CollectionUtils.isEmpty(quantity)) {
            params.put("quantity", quantity);
        } else {
            params.put("quantity", "0");
        }
        submitExercise(accountInfo.secAccountId, params);
    }

    protected abstract void submitExercise(long secAccountId, HashMap<String, Object> params);
}
