/*
 * Sends the user's privacy-policy consent to the fintech API as a JSON request body. On completion
 * it stores the returned integer only when the status code is 1. It reports the status and message
 * to the UI in every case.
 */
package org.quadarix.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.PolicyParam;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

/**
 * 用户同意隐私政策
 */
public class PrivacyAgreeModel extends SinglePageModel {

    private PolicyParam policyParam;
    private Integer agreeResult;


    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object data) {
        // Assumes the result arrives as an `Integer` or null; any other type fails the cast.
        handleAgreeResult(statusCode, msg, (Integer) data);
    }

    @Override
    protected void sendNetworkRequest() {

        // The body is the JSON form of `policyParam`, built at request time from whatever value
        // that field holds then.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(policyParam));
        ActFintechApiInterface service = (ActFintechApiInterface) mApiService;
        service.agreePolicy(body);
    }

    protected void handleAgreeResult(int statusCode, String msg, Integer agreeResult) {

        // Status code 1 marks success; other codes keep any earlier `agreeResult`.
        if (statusCode == 1) {
            this.agreeResult = agreeResult;
        }

        sendMessageToUI(statusCode, msg, false);
    }
}
