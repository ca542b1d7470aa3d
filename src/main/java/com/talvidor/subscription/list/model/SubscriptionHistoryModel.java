/*
 * Pages through the user's own purchase orders and turns each into a HistoryItem for a list.
 * sendNetworkRequest asks for one page by offset and limit. onDataLoadFinish converts the returned
 * orders, decides whether another page exists, and appends them to historyItems, clearing the list
 * first when the load began with refresh. Each price comes from cached store product details when
 * an order's item id matches one, else from the order's own cost. refresh and loadMore set the
 * refreshing flag that onDataLoadFinish reads, so the flag reflects whichever of them ran last.
 */
package com.talvidor.subscription.list.model;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrder;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrderItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.subscription.billing.iab.SkuCache;
import com.talvidor.subscription.list.billing.SubscriptionHelper;
import com.talvidor.subscription.list.item.HistoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SubscriptionHistoryModel extends MultiPageModel<FastjsonQuoteGwInterface, BaseBean<PurchaseOrder>> {
    private final List<HistoryItem> historyItems;
    /**
     * Looked up on the first price resolution and kept afterwards; a null result is queried again
     * next time, but an empty list is kept.
     */
    private List<SkuDetails> productDetails;
    private boolean hasMore;
    private boolean refreshing;

    public SubscriptionHistoryModel(BaseModel.ModelListener listener) {
        if (listener != null) {
            register(listener);
        }
        this.historyItems = new ArrayList<>();
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Integer> params = new ParamHashMap<>();
        // The offset is the page index times the page size: page 2 with pageSize 20 gives offset
        // 40.
        params.put("offset", currentPage * pageSize);
        params.put("limit", pageSize);
        mApiService.getPurchaseOwn(params);
    }

    @Override
    protected boolean isDataEmpty() {
        return historyItems == null || historyItems.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    /** The last request failed with a server or network error. */
    public boolean hasLoadError() {
        return errorResponse != null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, BaseBean<PurchaseOrder> purchaseList) {
        // A null response or null data leaves historyItems and hasMore unchanged, yet the UI is
        // still notified below.
        if (purchaseList != null && purchaseList.data != null) {
            List<HistoryItem> list = new ArrayList<>();
            List<PurchaseOrderItem> items = purchaseList.data.itemList;
            // A page shorter than pageSize counts as the last one: with pageSize 20, a page of 20
            // items means more may follow, while 19 items or none means stop.
            hasMore = items != null && !items.isEmpty() && items.size() >= pageSize;
            if (items != null) {
                for (PurchaseOrderItem item : items) {
                    list.add(toHistoryItem(item));
                }
            }
            // The list is cleared only after the new page has been built; a response without data
            // never reaches this point, so the old rows stay.
            if (refreshing) {
                historyItems.clear();
            }
            historyItems.addAll(list);
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    public void loadMore() {
        refreshing = false;
        loadNextPage();
    }

    @Override
    public void refresh() {
        refreshing = true;
        super.refresh();
    }

    public List<HistoryItem> getHistoryItems() {
        return historyItems;
    }

    private HistoryItem toHistoryItem(PurchaseOrderItem item) {
        if (item == null) {
            return null;
        }
        // The subtitle serves as the group title, with empty text in place of a missing one,
        // except for group id "app.ad.disable", which takes groupTitle as is.
        String groupTitle = TextUtils.isEmpty(item.groupSubTitle) ? "" : item.groupSubTitle;
        if ("app.ad.disable".equals(item.groupUuid)) {
            groupTitle = item.groupTitle;
        }
        String dataLevelStr = TextUtils.isEmpty(item.dataLevelStr) ? "" : item.dataLevelStr;
        String cost = resolvePrice(item.itemId, item.cost);
        // new Date reads createStamp as milliseconds since the epoch.
        String date = DateUtils2.formatDate(new Date(item.createStamp));
        String cycle = SubscriptionHelper.getCycleName(item.cycle);
        return new HistoryItem(item.itemId, groupTitle, dataLevelStr, item.orderStatus, cost, date, cycle,item.createStamp,item.expireStamp,item.isTrial,item.limitArea);
    }

    private List<SkuDetails> queryProductDetails() {
        return SkuCache.getSkuDetails();
    }

    private String resolvePrice(String itemId, String backupCost) {
        String cost = backupCost;
        // With no item id, no lookup is done and the order's own cost is returned, even if it is
        // empty.
        if (TextUtils.isEmpty(itemId)) {
            return cost;
        }
        if (productDetails == null) {
            productDetails = queryProductDetails();
        }
        if (productDetails != null && !productDetails.isEmpty()) {
            try {
                for (SkuDetails details : productDetails) {
                    // Stops at the first entry whose getSku() equals the item id. No match, or any
                    // exception, keeps backupCost.
                    if (!TextUtils.isEmpty(details.getSku()) && itemId.equals(details.getSku())) {
                        cost = details.getPrice();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cost;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
