/*
 * Fetches the free-tier status from the gateway and turns the response into Lv2FreeDialog state,
 * which decides which prompt is shown next.
 */
package com.talvidor.commonmodule.lv2free;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Lv2FreeStatusResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;

public class Lv2StatusModel extends SinglePageModel {
    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        handleResponse(requestCode, msg, (Lv2FreeStatusResponse) data);
    }

    /**
     * Acts only on request code 1 with a body, and only when receiveLv2 is 1, but the UI message
     * is sent in every case. If the received flag is already set and status is not 1, the cycle
     * dialog is scheduled. Otherwise tickerExpirePop 0 with status 1 and loginPop 1 moves status
     * to 4, and loginPop 0 with status 0 moves it to 3. Any other combination changes only the
     * times and the text.
     */
    protected void handleResponse(int requestCode, String statusCode, Lv2FreeStatusResponse response) {
        if (requestCode == 1 && response != null) {
            Logger2.d("Lv2Status", response.toString());
            // 如果升级到了lv2
            if (response.receiveLv2 == 1) {
                Lv2FreeDialog.setStartTime(response.startTime);
                Lv2FreeDialog.setEndTime(response.endTime);
                Lv2FreeDialog.setCustomText(response.cycleMessage);
                if (Lv2FreeDialog.isReceiveLv2() && Lv2FreeDialog.getStatus() != 1) {
                    Lv2FreeDialog.scheduleCycleDialog();
                } else {
                    if (response.tickerExpirePop == 0 && response.status == 1 && response.loginPop == 1) {
                        Lv2FreeDialog.updateStatus(4);
                    }
                    else if (response.loginPop == 0 && response.status == 0) {
                        Lv2FreeDialog.updateStatus(3);
                    }
                }
            }
        }
        sendMessageToUI(requestCode, statusCode, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // When AppSettings refuses, no request is sent.
        if (AppSettings.getInstance().canRequestLv2Status()) {
            ((FastjsonQuoteGwInterface) mApiService).getLv2FreeStatus();
        }
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
