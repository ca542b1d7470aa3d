/*
 * Loads the current expiry through GlobalTradeApiInterface. When TradeTokenHeartManager already
 * marks immediate expiry, it selects index 0 and reports success without a request.
 */
package com.talvidor.library.trade.setting.expire;

import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface;

public class GetPwdExpireTimeModel extends BaseGetPwdExpireTimeModel<GlobalTradeApiInterface> {

    @Override
    protected void requestData() {
        if (TradeTokenHeartManager.getInstance().isExpireImmediate()) {
            selectedIndex = 0;
            sendMessage(1, "", isRemoteEnabled());
        } else {
            apiService.getPwdExpireTime();
        }
    }
}
