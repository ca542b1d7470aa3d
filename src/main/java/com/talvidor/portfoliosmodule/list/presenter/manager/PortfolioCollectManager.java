/*
 * Keeps the signed-in user's collected portfolio groups in one shared in-memory list, mirrored to
 * a disk cache keyed by username and synced with the quote gateway. Login events reload the list
 * from the cache and then fetch it from the server through GetCollectListModel, whose result
 * replaces the list; logout empties it in memory. Add and remove calls send a request first and
 * change the local list only after a successful response, then post change notifications to the
 * main thread and rewrite the cache. The contains and isCollected lookups read the same list the
 * UI observes.
 */
package com.talvidor.portfoliosmodule.list.presenter.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.listeners.ChangeListener;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortfolioCollectManager {
    /**
     * Never null after construction: loadCollectList reassigns it, and every other update changes
     * the existing instance in place.
     */
    private ArrayList<PortfolioGroup> collectList;
    /**
     * Listeners added through addChangeListener; notifyChangeListeners walks them and posts each
     * onChanged to the main looper.
     */
    private CallbackList<ChangeListener> changeNotifier;
    private LoginService accountService;
    private Handler handler;
    private GetCollectListModel collectListModel;
    private FastjsonQuoteGwInterface quoteApi;
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // The cached list for the newly signed-in user is loaded first so data is available at
            // once, then a server refresh replaces it if the response carries code 1.
            loadCollectList();
            refreshCollectList();
        }

        @Override
        public void onLogout() {
            // Only the in-memory list is emptied; the cached copy stays under the previous user's
            // key and is read again on that user's next login.
            clearCollectList();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRegister() {
        }
    };

    private final static PortfolioCollectManager instance;

    static {
        // 饿汉单例初始化
        instance = new PortfolioCollectManager();
    }

    /**
     * Disk cache named CollectPortfolio; entries are keyed by "portfolioCollect" plus the
     * username, so each account keeps its own list.
     */
    DiskCache portfolioCache;

    private PortfolioCollectManager() {
        collectList = null;
        changeNotifier = new CallbackList<>();
        portfolioCache = DiskCache.open(BaseApplication.instance, "CollectPortfolio");
        quoteApi = ApiServiceFactory.getInstance()
                .createService(FastjsonQuoteGwInterface.class, DnsManager.getUrl(HostConfig.ApiType.QUOTEAPI_GW));
        handler = new Handler(Looper.getMainLooper());

        // accountService must be set before loadCollectList below, because the cache lookup checks
        // login state and reads the username; with nobody signed in the list starts empty.
        accountService = ServiceRegistry.getInstance().getService(LoginService.class);
        accountService.addLoginListener(loginListener);
        collectListModel = new GetCollectListModel();
        loadCollectList();
    }

    public static PortfolioCollectManager getInstance() {
        return instance;
    }

    /**
     * Swaps in the cached list for the current user, falling back to a new empty list when logged
     * out or when the cache has nothing, so later calls can assume non-null.
     */
    private void loadCollectList() {
        synchronized (this) {
            collectList = loadCollectListFromCache();
            if (collectList == null) {
                collectList = new ArrayList<>();
            }
        }
    }

    private void clearCollectList() {
        synchronized (this) {
            collectList.clear();
        }
    }

    /**
     * Does nothing when logged out; otherwise the model's answer arrives later in onDataLoadFinish
     * and may replace the list.
     */
    public void refreshCollectList() {
        if (accountService.isLoggedIn()) {
            collectListModel.refresh();
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate or modify it without touching the manager's
     * list.
     */
    public List<PortfolioGroup> getCollectList() {
        return new ArrayList<>(collectList);
    }

    /**
     * Clears and refills the existing list instead of assigning the argument, so the field keeps
     * its identity; a null or empty argument leaves the list empty.
     */
    private void replaceCollectList(List<PortfolioGroup> collectList) {
        synchronized (this) {
            this.collectList.clear();
            if (!CollectionUtils.isEmpty(collectList)) {
                this.collectList.addAll(collectList);
            }
        }
        // Notification and cache write run after the lock is released; listeners themselves run
        // later on the main thread.
        notifyChangeListeners();
        saveCollectListToCache();
    }

    public void addCollect(int regionId, String groupId, String groupType, OperationCallback callback) {
        addCollectWithTab(regionId, groupId, groupType, null, callback);
    }

    public void addCollectWithTab(int regionId, String groupId, String groupType, String tabId, OperationCallback callback) {
        addCollectWithBiz(regionId, groupId, groupType, tabId, null, callback);
    }

    /**
     * addCollect and addCollectWithTab funnel here with null tabId and bizId. The int region is
     * sent as a string, so 3 becomes "3"; the PortfolioGroup returned by the server, not this
     * request item, is what gets stored locally.
     */
    public void addCollectWithBiz(int regionId, String groupId, String groupType, String tabId, String bizId, OperationCallback callback) {
        CollectItem collectItem = new CollectItem();
        collectItem.regionId = String.valueOf(regionId);
        collectItem.groupId = groupId;
        collectItem.groupType = groupType;
        collectItem.tabId = tabId;
        collectItem.bizId = bizId;

        quoteApi.addCollect(RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(collectItem))).enqueue(new Callback<PortfolioGroup>() {
            @Override
            public void onResponse(Call<PortfolioGroup> call, Response<PortfolioGroup> response) {
                // A successful status with an empty body is treated as failure and reports
                // onDismiss, the same as a transport error in onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    insertCollectLocally(response.body());
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<PortfolioGroup> call, Throwable t) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }


    private void insertCollectLocally(PortfolioGroup item) {
        synchronized (this) {
            // Items that isCollected already matches are skipped, so a repeated add still confirms
            // to the caller without a second local entry; new items go to the front, giving
            // newest-first order.
            if (item != null && !isCollected(item)) {
                collectList.add(0, item);
                notifyChangeListeners();
                saveCollectListToCache();
            }
        }
    }

    /**
     * Finds the local entry to delete, matching by id when the given item has one, or else by
     * region, group, tab and biz together. The scan runs from the end, so with several matches the
     * one nearest the end wins. A null item returns without calling the callback.
     */
    public void removeCollect(PortfolioGroup item, OperationCallback callback) {
        if (item == null) {
            return;
        }
        PortfolioGroup toRemove = null;
        for (int i = collectList.size() - 1; i >= 0; --i) {
            PortfolioGroup pt = collectList.get(i);

            // Example: an item with empty id, region 1, group "g", tab "t" and null biz matches an
            // entry holding those same four values; an entry with tab "t" but biz "b" does not.
            if ((!TextUtils.isEmpty(item.id) && TextUtils.equals(item.id, pt.id)) || (item.regionId == pt.regionId
                    && TextUtils.equals(item.groupId, pt.groupId)
                    && TextUtils.equals(item.tabId, pt.tabId)
                    && TextUtils.equals(item.bizId, pt.bizId))) {
                toRemove = collectList.get(i);
                break;
            }
        }

        // toRemove may still be null here; deleteCollect then confirms without sending anything.
        deleteCollect(toRemove, callback);
    }

    /**
     * Matches on region, group and tab only, ignoring biz, so any entry with that tab qualifies.
     */
    public void removeCollectByTab(int regionId, String groupId, String tabId, OperationCallback callback) {
        PortfolioGroup toRemove = null;
        for (int i = collectList.size() - 1; i >= 0; --i) {
            PortfolioGroup pt = collectList.get(i);
            if (regionId == pt.regionId
                    && TextUtils.equals(groupId, pt.groupId)
                    && TextUtils.equals(tabId, pt.tabId)) {
                toRemove = collectList.get(i);
                break;
            }

        }

        deleteCollect(toRemove, callback);
    }

    /**
     * Same search as removeCollectByTab, but matching bizId and ignoring tabId.
     */
    public void removeCollectByBiz(int regionId, String groupId, String bizId, OperationCallback callback) {
        PortfolioGroup toRemove = null;
        for (int i = collectList.size() - 1; i >= 0; --i) {
            PortfolioGroup pt = collectList.get(i);
            if (regionId == pt.regionId
                    && TextUtils.equals(groupId, pt.groupId)
                    && TextUtils.equals(bizId, pt.bizId)
            ) {
                toRemove = collectList.get(i);
                break;
            }

        }

        deleteCollect(toRemove, callback);
    }

    /**
     * Matches on region and group alone, so it deletes whichever entry for that group the backward
     * scan meets first, regardless of its tab or biz.
     */
    public void removeCollectByGroup(int regionId, String groupId, OperationCallback callback) {
        PortfolioGroup toRemove = null;
        for (int i = collectList.size() - 1; i >= 0; --i) {
            PortfolioGroup pt = collectList.get(i);
            if (regionId == pt.regionId
                    && TextUtils.equals(groupId, pt.groupId)) {
                toRemove = collectList.get(i);
                break;
            }

        }

        deleteCollect(toRemove, callback);
    }

    /**
     * Sends only the entry's id. The local list changes only after a successful response, and
     * removal uses the exact PortfolioGroup object found by the caller's search. With a null item
     * nothing is sent and the callback gets onConfirm, so an entry that is not present counts as
     * already removed.
     */
    private void deleteCollect(PortfolioGroup item, OperationCallback callback) {
        if (item != null) {
            CollectItem collectItem = new CollectItem();
            collectItem.id = item.id;
            quoteApi.delCollect(RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(collectItem))).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        collectList.remove(item);
                        notifyChangeListeners();
                        saveCollectListToCache();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    } else {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * Null entries are skipped; tab and biz are ignored, so a group counts as present if any entry
     * for it is collected.
     */
    public boolean containsGroup(int regionId, String groupId) {
        for (int i = collectList.size() - 1; i >= 0; --i) {
            PortfolioGroup item = collectList.get(i);
            if (item == null) {
                continue;
            }
            if (regionId == item.regionId && TextUtils.equals(groupId, item.groupId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Picks the lookup by which of tabId and bizId CollectionUtils reports as empty: both empty
     * checks the group alone, only biz set uses containsBiz, only tab set uses containsTab, and
     * both set compares all four fields. For example an item with tab "t" and empty biz uses
     * containsTab and ignores stored biz values.
     */
    public boolean isCollected(PortfolioGroup item) {
        if (CollectionUtils.isEmpty(item.tabId) && CollectionUtils.isEmpty(item.bizId)) {
            return containsGroup(item.regionId, item.groupId);
        } else if (CollectionUtils.isEmpty(item.tabId) && !CollectionUtils.isEmpty(item.bizId)) {
            return containsBiz(item.regionId, item.groupId, item.bizId);
        } else if (!CollectionUtils.isEmpty(item.tabId) && CollectionUtils.isEmpty(item.bizId)) {
            return containsTab(item.regionId, item.groupId, item.tabId);
        } else if (!CollectionUtils.isEmpty(item.tabId) && !CollectionUtils.isEmpty(item.bizId)) {
            return containsTabAndBiz(item.regionId, item.groupId, item.tabId, item.bizId);
        }
        return false;
    }

    public boolean containsTab(int regionId, String groupId, String tabId) {
        synchronized (this) {
            for (int i = collectList.size() - 1; i >= 0; --i) {
                PortfolioGroup item = collectList.get(i);
                if (item == null) {
                    continue;
                }
                if (regionId == item.regionId && TextUtils.equals(groupId, item.groupId)
                        && TextUtils.equals(tabId, item.tabId)) {
                    return true;
                }
            }
            return false;
        }
    }


    public boolean containsTabAndBiz(int regionId, String groupId, String tabId, String bizId) {
        synchronized (this) {
            for (int i = collectList.size() - 1; i >= 0; --i) {
                PortfolioGroup item = collectList.get(i);
                if (item == null) {
                    continue;
                }
                if (regionId == item.regionId && TextUtils.equals(groupId, item.groupId)
                        && TextUtils.equals(tabId, item.tabId) && TextUtils.equals(bizId, item.bizId)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean containsBiz(int regionId, String groupId, String bizId) {
        synchronized (this) {
            for (int i = collectList.size() - 1; i >= 0; --i) {
                PortfolioGroup item = collectList.get(i);
                if (item == null) {
                    continue;
                }
                if (regionId == item.regionId && TextUtils.equals(groupId, item.groupId)
                        && TextUtils.equals(bizId, item.bizId)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void addChangeListener(ChangeListener listener) {
        changeNotifier.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeNotifier.remove(listener);
    }

    /**
     * CallbackList invokes onNotify once per listener on the calling thread; each call is posted
     * to the main-looper handler, so listeners always run on the main thread even when
     * notification starts elsewhere.
     */
    private void notifyChangeListeners() {
        changeNotifier.notifyListeners(new CallbackList.CallbackListener<ChangeListener>() {
            @Override
            public void onNotify(ChangeListener listener) {
                dispatchChange(listener);
            }

            public void dispatchChange(final ChangeListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChanged();
                    }
                });
            }
        });
    }

    /**
     * Returns null when logged out or when the cache holds nothing for this user; the cast relies
     * on the stored object being the ArrayList that saveCollectListToCache wrote.
     */
    private ArrayList<PortfolioGroup> loadCollectListFromCache() {
        if (accountService.isLoggedIn()) {
            return (ArrayList<PortfolioGroup>) (portfolioCache.getAsObject("portfolioCollect" + accountService.getUsername()));
        }
        return null;
    }

    /**
     * Writes the whole list under the current user's key; when logged out nothing is written.
     */
    private void saveCollectListToCache() {
        if (accountService.isLoggedIn()) {
            portfolioCache.put("portfolioCollect" + accountService.getUsername(), collectList);
        }
    }

    /**
     * Loads the server's collect list; onDataLoadFinish hands the result to onCollectListLoaded,
     * where only code 1 replaces the local list and any other code leaves it untouched.
     */
    class GetCollectListModel extends FastjsonSinglePageModel {

        protected void onCollectListLoaded(int respType, String msg, List<PortfolioGroup> list) {
            if (respType == 1) {
                replaceCollectList(list);
            }
        }

        @Override
        protected void onDataLoadFinish(int code, String msg, Object data) {
            onCollectListLoaded(code, msg, (List<PortfolioGroup>) data);
        }

        @Override
        protected void sendNetworkRequest() {
            ((FastjsonQuoteGwInterface) mApiService).getCollectRankList();
        }
    }

    /**
     * Serialized to JSON as the request body: add fills the locator fields, while delete fills
     * only id and leaves the rest null.
     */
    static class CollectItem implements Serializable {
        public String id;
        public String regionId;
        public String groupId;
        public String groupType;
        public String tabId;
        public String bizId;
    }
}
