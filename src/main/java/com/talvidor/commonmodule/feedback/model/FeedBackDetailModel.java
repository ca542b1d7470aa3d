/*
 * sendNetworkRequest asks for the detail by suggestionId; the answer comes back through
 * onDataLoadFinish, which keeps the record for getRecord and tells the UI whether anything can be
 * shown.
 */
package com.talvidor.commonmodule.feedback.model;

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRecord;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;

/**
 * Loads one feedback with its replies by the feedback's id.
 */
public class FeedBackDetailModel extends SinglePageModel<CsFintechApiInterface, FeedBackRecord> {

    private final String suggestionId;

    private FeedBackRecord record;

    public FeedBackDetailModel(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public FeedBackRecord getRecord() {
        return record;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> param = new HashMap<>();
        param.put("suggestionId", suggestionId);
        mApiService.getUserSuggestionDetail(param);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, FeedBackRecord data) {
        // A failed reload keeps the record shown before.
        if (code == 1 && data != null) {
            // Code 1 with data counts as success, and only then is the held record replaced.
            record = data;
        }
        // The empty flag follows the held record, so a failed reload after a success is not
        // reported as empty.
        sendMessageToUI(code, msg, record == null);
    }

    @Override
    protected boolean isDataEmpty() {
        return record == null;
    }
}
