/*
 * Pages the hot trade note list from the social API in pages of 20, with the last row's rankId
 * used as the cursor for the next page. An optional user id narrows it to one user's notes.
 * sendNetworkRequest builds the query, and onDataLoadFinish converts each returned bean into a
 * HotTradeNoteItem. It stores the cursor and whether more pages exist, then reports to the
 * registered listener. items is cleared on every finish, so it holds only the newest page.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteBean;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotTradeNoteModel extends FastjsonMultiPageModel<CommunitySocialApiInterface, List<TradeNoteBean>> {
    /**
     * The rankId of the last bean of the latest successful, non-empty page. It is sent as lastId
     * for the next page.
     */
    private String lastRankId;
    private List<HotTradeNoteItem> items = new ArrayList<>();
    /**
     * Set true whenever a successful page is not empty, so reaching the end takes one more request
     * that comes back empty. A failed load keeps the previous value.
     */
    private boolean hasMore;
    private String userUuid;

    /**
     * Limits the list to the trade notes of one user (the user page's trade note tab); null for
     * the hot list of everyone.
     */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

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
        // Returning null means no cache file is named for this model.
        return null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<TradeNoteBean> data) {
        // Cleared before the code is checked, so a failed load reports no items.
        items.clear();
        if (code == 1) {
            hasMore = !CollectionUtils.isEmpty(data);
            if (!CollectionUtils.isEmpty(data)) {
                for (TradeNoteBean tradeNoteBean : data) {
                    items.add(IdeaCardConverter.toTradeNoteListItem(tradeNoteBean));
                }
                // The cursor moves only on a non-empty page, so an empty page keeps the previous
                // lastRankId.
                lastRankId = data.get(data.size() - 1).rankId;
            }
        }
        // isEmpty covers this page alone. isFirstPage lets the listener choose between replacing
        // and appending.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        // Any request still running is cancelled first, so an old page cannot arrive after the new
        // one.
        this.cancel();
        HashMap<String, String> map = new HashMap<>();
        // The first page and refreshes send no lastId and start from the top. Later pages continue
        // after lastRankId.
        if (!this.isFirstPage() && !CollectionUtils.isEmptyString(lastRankId)) {
            map.put("lastId", lastRankId);
        }
        map.put("size", String.valueOf(20));
        // The user filter is added only when a non-empty id has been set.
        if (!CollectionUtils.isEmptyString(userUuid)) {
            map.put("userUuid", userUuid);
        }
        this.mApiService.getHotTradeNoteList(map);
    }

    public List<HotTradeNoteItem> getItems() {
        return items;
    }
}
