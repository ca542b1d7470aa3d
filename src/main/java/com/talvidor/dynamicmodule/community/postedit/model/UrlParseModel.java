/*
 * Sends a link to the social API for parsing and turns the reply into a news view model for the
 * post editor. A caller sets the url with setUrl before the inherited loading calls
 * sendNetworkRequest. The reply reaches onDataLoadFinish, which routes it into onParseResult.
 * There either parsedInfo or errorInfo may be set, and the UI is notified so it can read them
 * through the getters.
 */
package com.talvidor.dynamicmodule.community.postedit.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2;
import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UrlParseResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkError;

import java.util.Map;

import okhttp3.RequestBody;

public class UrlParseModel extends SinglePageModel {

    private String url;

    private NewsViewModel2 parsedInfo;

    private NetworkError errorInfo;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object responseObj) {
        // Assumes the reply object passed here is a UrlParseResponse or null; any other type
        // throws ClassCastException.
        onParseResult(code, msg, (UrlParseResponse) responseObj);
    }

    protected void onParseResult(int reqId, String msg, UrlParseResponse responseObj) {
        // Both results are cleared first, so a preview or error from an earlier url never survives
        // a new result.
        errorInfo = null;
        parsedInfo = null;
        // A code of 1 is treated as success; any other code copies the inherited errorResponse if
        // there is one, so a failure without an errorResponse leaves both getters returning null.
        if (reqId == 1) {
            parsedInfo = buildViewModel(responseObj);
        } else if (errorResponse != null){
            errorInfo = errorResponse;
        }
        // The UI is notified on success and failure alike, with emptiness decided by the inherited
        // isDataEmpty.
        sendMessageToUI(reqId, msg, isDataEmpty(), true, false);
    }

    public NetworkError getErrorInfo() {
        return errorInfo;
    }

    /**
     * Copies only the six preview fields into a fresh view model; a null reply gives null, so a
     * success with no body still ends with parsedInfo null.
     */
    private NewsViewModel2 buildViewModel(UrlParseResponse urlParsed) {
        if (urlParsed != null) {
            NewsViewModel2 info = new NewsViewModel2();
            info.uuid = urlParsed.uuid;
            info.title = urlParsed.title;
            info.source = urlParsed.source;
            info.summary = urlParsed.summary;
            info.titleImageUrl = urlParsed.titleImageUrl;
            info.site = urlParsed.site;
            return info;
        }
        return null;
    }

    public NewsViewModel2 getParsedInfo() {
        return parsedInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void sendNetworkRequest() {
        // With no url or an empty one, no request is sent and so no result arrives.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The body is a JSON object with the single key newsUrl holding the url passed to setUrl.
        Map params = new MediaTypes.ParamHashMap<>();
        params.put("newsUrl", url);
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params));
        ((CommunitySocialApiInterface)mApiService).parseUrl(requestBody);
    }
}
