/*
 * Fetches policy information from the fintech API. The request body is the JSON form of the
 * parameter set through `setPolicyParam`. That setter must be called before the request is sent so
 * the body carries it. On completion the result is stored and the UI notified only when the status
 * code is 1 and the data is non-null. Any other outcome sends the UI no message at all.
 */
package org.quadarix.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.PolicyInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.PolicyParam;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

/**
 * 拉去用户同意隐私政策
 */
public class PrivacyInfoModel extends SinglePageModel {

    private PolicyParam policyParam;
    /**
     * Remains null until a successful, non-null result arrives; later failures do not clear it.
     */
    private PolicyInfo policyInfo;

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object data) {
        handlePolicyInfo(statusCode, msg, (PolicyInfo) data);
    }

    public PolicyInfo getPolicyInfo() {
        return policyInfo;
    }

    /**
     * Read when `sendNetworkRequest` serializes the body, so changes after the request is sent do
     * not affect it.
     */
    public void setPolicyParam(PolicyParam policyParam) {
        this.policyParam = policyParam;
    }

    protected void handlePolicyInfo(int statusCode, String msg, PolicyInfo policyInfo) {

        // Both conditions must hold. A success with null data, or any failing code, leaves
        // `policyInfo` unchanged and skips `sendMessageToUI`.
        if (statusCode == 1 && policyInfo != null) {
            this.policyInfo = policyInfo;
            sendMessageToUI(statusCode, msg, false);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(policyParam));

        ActFintechApiInterface service = (ActFintechApiInterface) mApiService;
        service.queryPolicyData(body);
    }
}
