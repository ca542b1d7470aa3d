/*
 * Loads the relationship count for one group from the social API and hands the result to the UI
 * layer. sendNetworkRequest turns groupType into the "group" parameter. The framework then calls
 * onDataLoadFinish, which casts the payload and passes it to onCountLoaded. That method keeps the
 * bean only on status 1 and notifies the UI in every case.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.DirectionCountBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;

public class SummaryCountModel extends SinglePageModel {
    private DirectionCountBean countBean;
    private int groupType;

    @Override
    protected void onDataLoadFinish(int statusCode, String statusMsg, Object datas) {
        onCountLoaded(statusCode, statusMsg, (DirectionCountBean) datas);
    }

    public SummaryCountModel(int groupType) {
        this.groupType = groupType;
    }

    protected void onCountLoaded(int statusCode, String statusMsg, DirectionCountBean result) {
        if (statusCode == 1) {
            // On a failed load the earlier bean is kept, so getCountBean can return a stale result
            // or null.
            this.countBean = result;
        }
        sendMessageToUI(statusCode, statusMsg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // groupType 0 maps to "following" and 1 to "follower". Any other value, for example 2 or
        // -1, maps to "black".
        String group = groupType == 0 ? "following" : (groupType == 1 ? "follower" : "black");
        params.put("group", group);
        ((SocialApiInterface) mApiService).directionCount(params);
    }

    public DirectionCountBean getCountBean() {
        return countBean;
    }
}
