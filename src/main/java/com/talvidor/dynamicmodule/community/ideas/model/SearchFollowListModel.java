/*
 * Searches the follow list by keyword in a single request. search stores the keyword, cancels any
 * request still in flight and refreshes, so only the newest search can finish. A successful result
 * replaces results. The UI is always told this is the first page and that there is nothing more to
 * load.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class SearchFollowListModel extends SinglePageModel {
    private String keyword;

    @Override
    protected String getCacheFileName() {
        return null;
    }

    private List<FollowBeanResponse> results;

    protected void onSearchResult(int code, String msg, List<FollowBeanResponse> responseData) {
        if (code == 1) {
            results = responseData;
        }
        // true and false mark this as the first and only page, so the UI never tries to load more.
        sendMessageToUI(code, msg, isDataEmpty(), true, false);
    }
    @Override
    protected boolean isDataEmpty() {
        return results == null || results.isEmpty();
    }

    @Override
    protected void sendNetworkRequest() {
            HashMap<String, String> param = new HashMap<>();
            // An empty or null keyword is left out of the query instead of being sent as an empty
            // value.
            if (!CollectionUtils.isEmpty(keyword)) {
                param.put("keyword", keyword);
            }
            ((SocialApiInterface) mApiService).searchFollowList(param);
    }

    public List<FollowBeanResponse> getResults() {
        return results;
    }


    public void search(String keyword) {
        this.keyword = keyword;
        // The running request is cancelled first, so an older, slower search cannot overwrite the
        // results of the new one.
        cancel();
        refresh();
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object responseData) {
        onSearchResult(code, msg,(List<FollowBeanResponse>) responseData);
    }
}
