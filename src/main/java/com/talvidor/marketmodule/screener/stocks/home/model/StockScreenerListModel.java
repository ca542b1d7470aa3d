/*
 * Loads the user's stock screeners page by page from the quote gateway and keeps them in one item
 * list for the UI. It can also edit the cached copy on disk when a screener is added, changed or
 * deleted. refresh and loadNextPage set a flag before handing off to the base model, and
 * onDataLoadFinish reads that flag to choose between clearing the list and appending to it. The
 * cache file name depends on the login state.
 */
package com.talvidor.marketmodule.screener.stocks.home.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StockScreenerListModel extends MultiPageModelForInitPage1<FastjsonQuoteGwInterface, ArrayList<StockScreenerListBean>> {

    /**
     * Set by refresh and cleared by loadNextPage, and it keeps its last value for any other kind
     * of load.
     */
    private boolean refreshing;
    private boolean hasMore;
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Looked up once, when the model is created.
     */
    private LoginService accountManager = ServiceRegistry.getInstance().getService(LoginService.class);

    @Override
    protected String getCacheFileName() {
        // When logged in, the session uuid is appended so each account reads and writes its own
        // cache file. When logged out, all users share the plain name.
        if (accountManager.isLoggedIn()) {
            return "StockScreenerListModel" + accountManager.getSession().getUuid();
        }
        return "StockScreenerListModel";
    }

    @Override
    protected boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    public void loadNextPage() {
        refreshing = false;

        super.loadNextPage();
    }

    @Override
    public void refresh() {
        refreshing = true;

        super.refresh();
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, ArrayList<StockScreenerListBean> list) {
        // A null list leaves items and hasMore as they were, but the UI is still told that the
        // load finished.
        if (list != null) {
            // Example with pageSize 20: a page of 20 sets hasMore, while a page of 12 or an empty
            // page clears it.
            hasMore = !list.isEmpty() && list.size() >= pageSize;
            // A refresh or a first-page result starts a new list. Only later pages append.
            if (refreshing || isFirstPage) {
                items.clear();
            }
            if (!CollectionUtils.isEmpty(list)) {
                items.addAll(list);
            }
            // The filter runs over all items, not only the new page, and removing through the
            // iterator avoids a ConcurrentModificationException. Any exception is printed and
            // swallowed, which can leave the list partly filtered, and the UI is still notified
            // afterwards.
            try {
                // drop screeners without a strategy
                Iterator<ListItem> iterator = items.iterator();
                ListItem item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (item instanceof StockScreenerListBean) {
                        if (TextUtils.isEmpty(((StockScreenerListBean) item).strategyStr)) {
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                // ignore the exception.
                e.printStackTrace();
            }

        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        // A new map is built for each request, so a brokerId from an earlier call never carries
        // over.
        HashMap<String, Object> param = new HashMap<>();
        // The page index is taken from currentPage. brokerId is sent only when a trade service and
        // a code are both available.
        param.put("pageIndex", this.currentPage);
        param.put("pageSize", this.pageSize);
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            Integer brokerId = tradeService.getTradeCode(6);
            if (brokerId != null) {
                param.put("brokerId", brokerId);
            }
        }

        mApiService.getStockScreenerList(param);
    }

    public void removeFromCache(StockScreenerListBean bean) {
        // The cached list is edited in place by id and written back. An empty or absent cache is
        // left untouched, and entries with an empty id never match.
        ArrayList<StockScreenerListBean> beans = (ArrayList<StockScreenerListBean>) readCache(getCacheFileName());
        if (!CollectionUtils.isEmpty(beans)) {
            Iterator<StockScreenerListBean> iterator = beans.iterator();
            StockScreenerListBean item;
            while (iterator.hasNext()) {
                item = iterator.next();
                if (!CollectionUtils.isEmpty(item.id) && item.id.equals(bean.id)) {
                    iterator.remove();
                }
            }
            writeCache(getCacheFileName(), beans);
        }
    }

    public void addToCache(StockScreenerListBean bean) {
        ArrayList<StockScreenerListBean> beans = (ArrayList<StockScreenerListBean>) readCache(getCacheFileName());
        if (!CollectionUtils.isEmpty(beans)) {
            if (bean != null) {
                // The new bean goes to the front. Nothing is written if the cache is empty or
                // absent or if the bean is null.
                beans.add(0, bean);
                writeCache(getCacheFileName(), beans);
            }
        }
    }

    public void updateInCache(StockScreenerListBean bean) {
        ArrayList<StockScreenerListBean> beans = (ArrayList<StockScreenerListBean>) readCache(getCacheFileName());
        if (!CollectionUtils.isEmpty(beans)) {
            for (StockScreenerListBean item : beans) {
                if (!CollectionUtils.isEmpty(item.id) && item.id.equals(bean.id)) {
                    // Only strategyStr and name are copied, and other fields of the cached entry
                    // stay as they were. Every entry with the matching id is updated.
                    item.strategyStr = bean.strategyStr;
                    item.name = bean.name;
                }
            }
            writeCache(getCacheFileName(), beans);
        }
    }
}
