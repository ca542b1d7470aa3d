/*
 * Loads one user's posts page by page with the same cursor scheme as the topic post list, sending
 * userUuid, size and, after the first page, lastId. The server returns mixed SubjectBean items,
 * and PostViewMapper maps only posts and FAQs into PostItemViewModels. Every reply replaces
 * postList with the new page. pageType is stamped onto each item's header, so setPageType should
 * be called before results arrive, or the headers get null.
 */
package com.talvidor.dynamicmodule.community.topic.details;

import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetUserPostListModel extends MultiPageModelForInitPage1<CommunitySocialApiInterface, List<SubjectBean>> {
    private String pageType;
    private List<PostItemViewModel> postList = new ArrayList<>();
    private boolean hasMore = false;
    private String lastRankId;
    private String type = "topic";
    private String userUuid;

    public GetUserPostListModel(String userUuid) {
        super();
        this.userUuid = userUuid;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<PostItemViewModel> getPostList() {
        return postList;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefreshType, int code, String msg, List<SubjectBean> dataList) {
        postList.clear();
        // Taken from the raw list, so a page made up only of unmapped bean types still counts as
        // having more, while postList stays empty for that page.
        hasMore = !CollectionUtils.isEmpty(dataList);
        if(code == 1 && !CollectionUtils.isEmpty(dataList)){
            for (SubjectBean bean:dataList) {
                // Beans that are neither posts nor FAQs are skipped without being added.
                if (bean instanceof PostDetailBean) {
                    PostItemViewModel item = PostViewMapper.toPostViewModel((PostDetailBean) bean);
                    // Header fields are only set when the mapper returned an item that has a
                    // header; the item is added to postList either way.
                    if (item != null && item.headerContent != null) {
                        item.headerContent.liveStatus = -2;
                        item.headerContent.nowPageType = pageType;
                    }
                    postList.add(item);
                } else if (bean instanceof FaqDetailBean) {
                    PostItemViewModel item = PostViewMapper.toFaqViewModel((FaqDetailBean) bean);
                    if (item != null && item.headerContent != null) {
                        item.headerContent.liveStatus = -2;
                        item.headerContent.nowPageType = pageType;
                    }
                    postList.add(item);
                }

            }
            // The cursor is the last raw bean's rankId, even when that bean was a skipped type, so
            // paging still advances past it.
            lastRankId = dataList.get(dataList.size() - 1).rankId;
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(postList), isFirstPage(), hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        if (!isFirstPage()) {
            if (!CollectionUtils.isEmpty(lastRankId)) {
                params.put("lastId", lastRankId);
            }
        }
        params.put("size", String.valueOf(pageSize));
        // String.valueOf turns a null userUuid into the text "null" rather than leaving the
        // parameter out.
        params.put("userUuid", String.valueOf(userUuid));
        mApiService.getUserPostList(params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
