/*
 * Pages through discussion posts for one ticker and maps each PostDetailBean to a
 * PostItemViewModel. sendNetworkRequest builds the query from the ticker id, sort type and page
 * size, plus a cursor taken from the last post of the previous page. onDataLoadFinish replaces
 * postItems with the new page, updates the cursor and the more-pages flag, then reports to the UI.
 * Because postItems is cleared on every result, it only ever holds the latest page.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:获取股票相关的discuss post数据
 */
public class GetTickerPostListModel extends MultiPageModelForInitPage1<SocialApiInterfaceV7, List<PostDetailBean>> {
    private String tickerId;
    private List<PostItemViewModel> postItems = new ArrayList<>();
    /**
     * A value of "hot" switches the cursor to the last post's score; any other value uses rankId.
     * It is sent as sortType only when non-empty.
     */
    private String sortType;
    /**
     * Returned by hasNextPage; it is true when the last result list was non-empty.
     */
    private boolean hasPosts = false;
    private String listType;
    /**
     * Sent as lastId on later pages; it holds either the score or the rankId of the last post on
     * the most recent successful page.
     */
    private String lastCursor;

    //定义请求的类型
    public GetTickerPostListModel(String tickerId) {
        this.listType = "ticker";
        this.tickerId = tickerId;
    }

    public List<PostItemViewModel> getPostItems() {
        return postItems;
    }

    @Override
    protected boolean hasNextPage() {
        return hasPosts;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void setPageSize(int pageSize) {
        // Writes the inherited pageSize, which is sent as the size parameter.
        this.pageSize = pageSize;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int resultCode, String errorMsg, List<PostDetailBean> results) {
        // Clearing first means a failed or empty page leaves postItems empty, so the UI receives
        // an empty flag of true.
        postItems.clear();
        // Set from the results alone, before resultCode is checked.
        hasPosts = !CollectionUtils.isEmpty(results);
        if (resultCode == 1 && !CollectionUtils.isEmpty(results)) {
            for (PostDetailBean result : results) {
                postItems.add(PostViewMapper.toPostViewModel(result));
            }
            if ("hot".equals(this.sortType)) {
                // If anything throws, such as a post without a counter, lastCursor keeps its
                // previous value and paging stops.
                try {
                    // The score is turned into a string by concatenating it with an empty string,
                    // and the next request sends that string as lastId.
                    lastCursor = results.get(results.size() - 1).counter.score + "";
                } catch (Exception e) {
                    e.printStackTrace();
                    hasPosts = false;
                }
            } else {
                // For example, if a page's posts carry rankIds r1 to r20, the next request sends
                // lastId r20.
                lastCursor = results.get(results.size() - 1).rankId;
            }
        }
        // The last two arguments tell the UI whether this was the first page and whether more
        // pages may follow.
        sendMessageToUI(resultCode, errorMsg, CollectionUtils.isEmpty(postItems), isFirstPage(), hasPosts);
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> param = new HashMap<>();
        // The first page never sends lastId, so a refresh restarts from the top even when a cursor
        // is stored.
        if (!isFirstPage() && !CollectionUtils.isEmpty(lastCursor)) {
            param.put("lastId", lastCursor);
        }
        param.put("tickerId", tickerId);
        if (!CollectionUtils.isEmpty(sortType)) {
            param.put("sortType", sortType);
        }
        param.put("size", String.valueOf(pageSize));
        ((SocialApiInterfaceV7) mApiService).getTopicPostList(param);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
