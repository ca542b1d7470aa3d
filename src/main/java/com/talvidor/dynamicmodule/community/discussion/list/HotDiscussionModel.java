/*
 * Loads the hot discussion list in pages of 20 for HotDiscussionListPresenter, which reads the
 * newest page's rows through getItems after each sendMessageToUI. sendNetworkRequest builds the
 * query. onDataLoadFinish turns the reply into DiscussionRowItem rows and updates lastId and
 * hasMore. hasNextPage then reports hasMore to the base class.
 */
package com.talvidor.dynamicmodule.community.discussion.list;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages the hot discussion list with a cursor: each request carries the uuid of the last
 * discussion of the previous page.
 */
public class HotDiscussionModel extends FastjsonMultiPageModel<CommunitySocialApiInterface, List<DiscussionDetailBean>> {
    private String lastId;
    private List<DiscussionRowItem> items = new ArrayList<>();
    private boolean hasMore;

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<DiscussionDetailBean> data) {
        // items holds only the newest page. A failed load leaves it empty while lastId and hasMore
        // keep their old values.
        items.clear();
        if (code == 1) {
            // Paging ends when a page comes back empty.
            hasMore = !CollectionUtils.isEmpty(data);
            if (!CollectionUtils.isEmpty(data)) {
                for (DiscussionDetailBean bean : data) {
                    items.add(IdeaCardConverter.toDiscussionListItem(bean));
                }
                // The cursor is the uuid of the page's last bean, and an empty page leaves it
                // unchanged.
                lastId = data.get(data.size() - 1).uuid;
            }
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        this.cancel();
        HashMap<String, String> map = new HashMap<>();
        // The first page is sent without lastId.
        if (!this.isFirstPage() && !CollectionUtils.isEmptyString(lastId)) {
            // A later page with no lastId yet is also sent without it, just like a first page.
            map.put("lastId", lastId);
        }
        map.put("size", String.valueOf(20));
        this.mApiService.getHotDiscussionList(map);
    }

    public List<DiscussionRowItem> getItems() {
        return items;
    }
}
