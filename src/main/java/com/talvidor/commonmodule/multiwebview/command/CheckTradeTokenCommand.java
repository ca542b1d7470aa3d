/*
 * Handles the "checkTradeToken" bridge action. It reads two optional boolean flags and the
 * callback name from the params, then asks the registered TradeService to run its trade check. It
 * reports at once whether that service was available. If the check later succeeds, the page
 * callback is sent back as a "javascript:name()" script through onError with code 200. Trade check
 * failures send nothing back.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

import java.util.Map;

/**
 * 检查交易状态，成功后回调H5
 */

public class CheckTradeTokenCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        // Both flags default to false. A present value is parsed with Boolean.parseBoolean, so
        // anything other than "true" (case ignored) gives false.
        boolean forceCheck = false, onlyPassWord = false;
        if (params.containsKey("forceCheck")) {
            forceCheck = Boolean.parseBoolean(params.get("forceCheck").toString());
        }
        if (params.containsKey("onlyPassWord")) {
            onlyPassWord = Boolean.parseBoolean(params.get("onlyPassWord").toString());
        }
        // The "callback" param must be present, because toString is called on it. The reported
        // result only says whether the check was started, not how it ended.
        errorCallback.onResult(checkToken(context, forceCheck, onlyPassWord, params.get("callback").toString(), errorCallback));
    }

    private boolean checkToken(Context activity, boolean forceCheck, boolean onlyPassWord, String callback, final ErrorCallback callback2) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (null != tradeService) {
            tradeService.bindTradeCallback(activity, forceCheck, onlyPassWord, new TradeCallback() {

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    // Example: callback "onChecked" gives the script "javascript:onChecked()".
                    String script = "javascript:" + callback + "()";
                    if (null != callback2) {
                        callback2.onError(200,script);
                    }
                }
            });
            return true;
        } else {
            // No TradeService is registered, so no check starts and the caller is told false.
            return false;
        }
    }

    @Override
    public String getAction() {
        return "checkTradeToken";
    }
}
