/*
 * Posts the code given to setCode to bindNewDevice as a JSON object {"code": ...} and keeps the
 * tradeToken and tradeTokenExpireIn from the reply map for callers to read. setCode must run
 * before the request is sent. A success status counts only if the reply actually carries a token.
 */
package com.talvidor.library.trade.setting.login.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

public class BindNewDeviceModel extends TradeSinglePageModel<WbHkTradeApiInterface, HashMap<String,String>> {

    private String tradeToken;
    private long tradeTokenExpireIn;
    private String code;

    @Override
    protected void onDataLoaded(int statusCode, String msg, HashMap<String, String> data) {
        if(statusCode == 1) {
            if(!CollectionUtils.isEmpty(data)) {
                // Both fields are written before the token check, so after a rejected reply the
                // getters may return an empty token and its expiry.
                tradeToken = data.get("tradeToken");
                tradeTokenExpireIn = NumberUtils.toLong(data.get("tradeTokenExpireIn")).longValue();
                if(!TextUtils.isEmpty(tradeToken)) {
                    sendMessage(statusCode, msg, this.isRemoteEnabled());
                    return;
                }
            }
            sendMessage(0, BaseApplication.getResString(R.string.Android_network_error), this.isRemoteEnabled());
        }
        else {
            // Any other status, along with its message, is passed through unchanged.
            sendMessage(statusCode, msg, this.isRemoteEnabled());
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTradeToken() {
        return this.tradeToken;
    }

    public long getTradeTokenExpireIn() {
        return this.tradeTokenExpireIn;
    }

    @Override
    protected void requestData() {
        HashMap map = new HashMap();
        map.put("code", code);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
        apiService.bindNewDevice(body);
    }

}
