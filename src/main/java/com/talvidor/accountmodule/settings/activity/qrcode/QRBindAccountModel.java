/*
 * Binds an account with the code given to the constructor. sendNetworkRequest passes the code to
 * the info API. The finished load keeps the response and then notifies the UI; the listener reads
 * the response afterwards through getQrCodeResponse.
 */
package com.talvidor.accountmodule.settings.activity.qrcode;

import com.talvidor.commonmodule.networkinterface.actapi.beans.QRCodeResponse;
import com.talvidor.commonmodule.networkinterface.infoapi.InfoApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class QRBindAccountModel extends SinglePageModel {

    private String accessCode;
    private QRCodeResponse response;

    public QRBindAccountModel(String code) {
        accessCode = code;
    }

    @Override
    protected void onDataLoadFinish(int errCode, String errMsg, Object result) {
        handleBindResult(errCode, errMsg, (QRCodeResponse) result);
    }

    protected void handleBindResult(int errCode, String errMsg, QRCodeResponse result) {
        // Only error code 1 stores the response. Any other code leaves the field as it was, which
        // is null for a new model, so the listener sees no response.
        if (errCode == 1) {
            response = result;
        }
        sendMessageToUI(errCode, errMsg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        ((InfoApiInterface) mApiService).bindOfficeAccount(accessCode);
    }

    public QRCodeResponse getQrCodeResponse() {
        return response;
    }
}
