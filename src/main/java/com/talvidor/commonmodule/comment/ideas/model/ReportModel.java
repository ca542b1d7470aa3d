/*
 * Reports a piece of content. requestReport stores the related type, the related id and a numeric
 * report type, then calls load. sendNetworkRequest serialises them into a JSON body for
 * reportPost. The result is only forwarded to the UI; no event is posted.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Description:举报数据请求
 */
@Deprecated
public class ReportModel extends SinglePageModel {
    private String relatedId;
    private String relatedType;
    private int reportType;

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object results) {
        handleReportResult(resultCode, errorMsg, (Void) results);
    }

    public void requestReport(String relatedType, String relatedId, int reportType) {
        this.relatedType = relatedType;
        this.relatedId = relatedId;
        // The fields are set before load because the request body is built from them.
        this.reportType = reportType;
        load();
    }

    protected void handleReportResult(int resultCode, String errorMsg, Void data) {
        sendMessageToUI(resultCode, errorMsg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> param = new HashMap<>();
        param.put("relatedType", relatedType);
        param.put("relatedId", relatedId);
        // The number is sent as a string, so a reportType of 3 becomes "3" and every value in the
        // map is a string.
        param.put("reportType", String.valueOf(reportType));
        // The map is serialised with JsonUtils and sent with the MediaTypes.JSON media type.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.mapToJson(param));
        ((SocialApiInterface) mApiService).reportPost(body);
    }
}
