/*
 * Saves one memo by posting it to the user API as a JSON body, then tells the UI whether a memo
 * came back in the response.
 */
package com.talvidor.ticker.detail.tab.notes.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class NotesSaveModel extends SinglePageModel {
    private Memo memo;

    @Override
    protected void onDataLoadFinish(int respCode, String respMsg, Object obj) {
        showSaveResult(respCode, respMsg, (Memo) obj);
    }

    public NotesSaveModel(Memo memo) {
        this.memo = memo;
    }

    /**
     * The flag passed on is true when the response carried no memo.
     */
    protected void showSaveResult(int respCode, String msg, Memo memo) {
        sendMessageToUI(respCode, msg, memo == null);
    }

    @Override
    protected void sendNetworkRequest() {
        // Nothing is sent when the memo or its ticker id is null, or when the id fails
        // ColorUtils.isValidId.
        if (memo!=null && memo.tickerId != null && ColorUtils.isValidId(""+memo.tickerId)) {
            RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(memo));
            ((UserApiInterface) mApiService).addOrUpdateMemos(requestBody);
        }
    }
}
