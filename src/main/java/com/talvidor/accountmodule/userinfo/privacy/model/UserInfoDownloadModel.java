/*
 * Sends a user-data download request for one email address and keeps the parsed reply for the
 * screen to read. setEmail must be called before refresh, because sendNetworkRequest serializes
 * the current email into a JSON body. The base model delivers the reply to onDataLoadFinish, which
 * stores it and notifies the UI. isDownloadSuccess and getMessage then read the stored reply, with
 * defaults when there is none.
 */
package com.talvidor.accountmodule.userinfo.privacy.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.UserinfoDownloadResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

import okhttp3.RequestBody;

public class UserInfoDownloadModel extends SinglePageModel {

    private String email;
    private UserinfoDownloadResponse response;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // Passes code as reqId and msg as eventKey to handleResponse.
        handleResponse(code, msg, (UserinfoDownloadResponse) data);
    }

    @Override
    protected void sendNetworkRequest() {
        DownloadRequest request = new DownloadRequest();
        request.email = email;
        RequestBody parseBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        ((FastjsonQuoteGwInterface) this.getApiService()).userinfoDownload(parseBody);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null response sends nothing to the UI and leaves any earlier stored response in place.
     */
    protected void handleResponse(int reqId, String eventKey, UserinfoDownloadResponse response) {
        if (response != null) {
            this.response = response;
            sendMessageToUI(reqId, eventKey, true);
        }
    }

    /**
     * Returns false until a non-null response has been stored.
     */
    public boolean isDownloadSuccess() {
        if (response == null) {
            return false;
        }
        return response.isSuccess();
    }

    /**
     * Returns an empty string, not null, while no response has been stored.
     */
    public String getMessage() {
        if (response == null) {
            return "";
        }
        return response.getMsg();
    }

    public static class DownloadRequest implements Serializable {
        public String email;
    }
}
