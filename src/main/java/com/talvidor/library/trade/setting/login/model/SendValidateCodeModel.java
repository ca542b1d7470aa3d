/*
 * Asks the server to send a validation code by posting {"scene":3} to sendValidateCode, then
 * passes the server's status and message straight on. The returned string is not used.
 */
package com.talvidor.library.trade.setting.login.model;

import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

public class SendValidateCodeModel extends TradeSinglePageModel<WbHkTradeApiInterface, String> {
    @Override
    protected void onDataLoaded(int statusCode, String msg, String data) {
        sendMessage(statusCode, msg, this.isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> map = new HashMap();
        // Storing an Integer makes Gson write the value as the number 3, not as a string.
        map.put("scene", 3);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
        apiService.sendValidateCode(body);
    }
}
