/*
 * setContent and setSolve must both be called before the request, since sendNetworkRequest reads
 * the fields as they stand; left unset, content is null and solve is 0.
 */
package com.talvidor.commonmodule.feedback.model;

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Sends the user's rating (solve 1 to 4) of the answer to one feedback; content is the feedback's
 * id.
 */
public class FeedBackSolveModel extends SinglePageModel<CsFintechApiInterface, String> {

    private String content;
    private int solve;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSolve(int solve) {
        this.solve = solve;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("suggestionId", content);
        params.put("solve", solve);
        // The body is JSON with two fields: content "42" with solve 3 sends suggestionId "42" and
        // solve as the number 3, since solve is boxed as an Integer.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params));
        mApiService.sendUserSuggestionSolve(body);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, String data) {
        // The answer carries nothing to show, so the empty flag is always false.
        sendMessageToUI(code, msg, false);
    }
}
