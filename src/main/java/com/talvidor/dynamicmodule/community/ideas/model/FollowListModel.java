/*
 * Loads a user's following, follower or blocked list page by page, using a rank cursor.
 * sendNetworkRequest builds the query from userUuid, the cursor and a page size. onDataLoadFinish
 * keeps the newest page in page and adds it onto allItems, then decides hasMore from the page
 * size. Callers must call clearRankCursor before refresh and must pass the last rank they hold to
 * loadFromRank to page forward.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class FollowListModel extends MultiPageModel<SocialApiInterface, List<FollowBeanResponse>> {
    private String userUuid;
    private int listType;
    private String rankCursor;

    private boolean hasMore;
    private List<FollowBeanResponse> page;

    @Override
    protected String getCacheFileName() {
        // No cache file name is given for this list.
        return null;
    }

    /**
     * A refresh makes allItems the first page's list itself; later pages are appended to that
     * list.
     */
    private List<FollowBeanResponse> allItems;

    public FollowListModel(String userUuid, int type) {
        this.userUuid = userUuid;
        this.listType = type;
    }

    /**
     * Without this call, a later refresh would still send the last cursor.
     */
    public void clearRankCursor() {
        this.rankCursor = null;
    }

    public void loadFromRank(String rankCursor) {
        this.rankCursor = rankCursor;
        loadNextPage();
    }

    @Override
    protected boolean isDataEmpty() {
        return page == null || page.isEmpty();
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, List<FollowBeanResponse> responseData) {
        // hasMore is cleared before the code is checked, so a failed load reports that there are
        // no more pages.
        this.hasMore = false;
        if (code == 1) {
            page = responseData;
            if (isRefresh) {
                allItems = responseData;
            } else {
                if (allItems != null && responseData != null) {
                    allItems.addAll(responseData);
                }
            }
            if (null != responseData){
                // A page as large as the requested page size counts as full and may have a successor.
                // For example, with a page size of 20, 20 items gives true and 19 gives false.
                this.hasMore = responseData.size() >= (BaseApplication.instance.isCnLegacy() ? 30 : 20);
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
            HashMap<String, String> param = new HashMap<>();
            // A missing or empty userUuid is left out of the query.
            if (!CollectionUtils.isEmpty(userUuid)) {
                param.put("userUuid", userUuid);
            }
            if (this.rankCursor != null) {
                param.put("rank", rankCursor);
            }
            // The page size sent here must stay equal to the threshold in onDataLoadFinish (30 or
            // 20), or hasMore will be wrong.
            if (BaseApplication.instance.isCnLegacy()) {
                param.put("pageSize", String.valueOf(30));
            } else {
                param.put("pageSize", String.valueOf(20));
            }
            String type = "following";
            if (listType == 0) {
                type = "following";
            } else if (listType == 1) {
                type = "follower";
            } else {
                type = "black";
            }
                mApiService.getFollowList(type, param);
        }


    public List<FollowBeanResponse> getPage() {
        return page;
    }

    public List<FollowBeanResponse> getAllItems() {
        return allItems;
    }
}
