/*
 * Saves the chosen expiry through GlobalTradeApiInterface as a millisecond string under
 * "expireTime".
 */
package com.talvidor.library.trade.setting.expire;

import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface;

import java.util.HashMap;

public class SetPwdExpireTimeModel extends BaseSetPwdExpireTimeModel<GlobalTradeApiInterface> {

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        long toSetExpireTime = expireTime;
        // For zero, the server is sent 900000 ms and the heartbeat manager is flagged for
        // immediate expiry with that value. Success is sent before the request, and the base
        // onDataLoaded then skips its own notification.
        if (expireTime == 0) {
            toSetExpireTime = 15 * 60 * 1000;
            params.put("expireTime", String.valueOf(toSetExpireTime));
            TradeTokenHeartManager.getInstance().setExpireImmediate(true, toSetExpireTime);
            // Zero means immediate expiry: the server gets 15 minutes and the result is reported at once
            sendMessage(1, "", false);
        } else {
            params.put("expireTime", String.valueOf(expireTime));
        }
        apiService.setPwdExpireTime(params);
    }
}
