/*
 * Posts a JSON reminder flag to the gateway. Lv2FreeDialog uses it when it shows, to record which
 * prompt was displayed. The result is only passed on to the UI.
 */
package com.talvidor.commonmodule.lv2free;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class Lv2StatusSaveModel extends SinglePageModel {
    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        handleSaveResult(requestCode, msg, (BaseBean) data);
    }

    private final int loginPop;

    private final int tickerExpirePop;

    public Lv2StatusSaveModel(int loginPop, int tickerExpirePop) {
        this.loginPop = loginPop;
        this.tickerExpirePop = tickerExpirePop;
    }

    protected void handleSaveResult(int requestCode, String statusCode, BaseBean data) {
        sendMessageToUI(requestCode, statusCode, false);
    }

    @Override
    protected void sendNetworkRequest() {

        // Zero values are left out, so (1, 0) puts only loginPop=1 in the map and (0, 1) puts only
        // tickerExpirePop=1. With both zero the map stays empty.
        Map<String, Integer> map = new HashMap<>();
        if (loginPop != 0) {
            map.put("loginPop", loginPop);
        }
        if (tickerExpirePop != 0) {
            map.put("tickerExpirePop", tickerExpirePop);
        }
        RequestBody object = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(map));
        ((FastjsonQuoteGwInterface) mApiService).saveUserReminder(object);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
