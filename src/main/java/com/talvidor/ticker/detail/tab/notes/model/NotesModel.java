/*
 * Loads the memos of one ticker as a single page and keeps the last successfully loaded list.
 * sendNetworkRequest builds the query. onDataLoadFinish stores the list and then notifies the UI
 * with the empty and paging flags, and getMemos and isDataEmpty read that same stored list.
 */
package com.talvidor.ticker.detail.tab.notes.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.http.MediaTypes;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotesModel extends MultiPageModel<UserApiInterface, ArrayList<Memo>> {
    private String tickerId;
    private List<Memo> memos = new ArrayList<>();

    public NotesModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return memos.isEmpty();
    }


    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int respCode, String respMsg, ArrayList<Memo> memos) {
        // Any response code other than 1 keeps the previous list, so the emptiness flag sent below
        // still describes the last successful load.
        if (respCode == 1) {
            this.memos = memos;
        }
        sendMessageToUI(respCode, respMsg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    @Override
    public void onFailure(Call<ArrayList<Memo>> call, Throwable e) {
        super.onFailure(call, e);
    }

    @Override
    public void onResponse(Call<ArrayList<Memo>> call, Response<ArrayList<Memo>> response) {
        super.onResponse(call, response);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        // An empty or null ticker id sends the request with no tickerId parameter at all.
        if (!TextUtils.isEmpty(tickerId)) {
            params.put("tickerId", tickerId);
        }
        mApiService.getMemos(params);
    }

    public List<Memo> getMemos() {
        return memos;
    }

    @Override
    protected boolean hasNextPage() {
        return false;
    }
}
