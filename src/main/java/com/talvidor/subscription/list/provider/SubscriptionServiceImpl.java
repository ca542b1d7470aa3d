/*
 * Answers subscription and permission queries for the rest of the app and opens subscription
 * screens, through one shared instance. Permission checks read the cached data-level bean from
 * SubscriptionHelper. When that bean is missing or unsuccessful, they fall back to the card state
 * built from the cached HKG group. Product detail, purchase and NBBO screens are opened by packing
 * product fields into a parameter map and routing to a webview or selection URL through
 * JumpRouter. Per-ticker permission queries are answered from ColorUtils when recent or already
 * granted; otherwise they are queued on a shared TempDataLevelModel, whose load result the inner
 * DataLevelLoadListener delivers to every queued listener.
 */
package com.talvidor.subscription.list.provider;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBeanViewModel;
import com.talvidor.commonmodule.ticker.model.TempDataLevelModel;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.subscription.SubscriptionChangeListener;
import com.talvidor.core.framework.service.services.subscription.bean.CardStatus;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.subscription.bean.ProductRegion;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.subscription.list.billing.SubscriptionCache;
import com.talvidor.subscription.list.billing.SubscriptionHelper;
import com.talvidor.subscription.list.billing.SubscriptionTrackHelper;
import com.talvidor.subscription.list.callback.ServiceCallback;
import com.talvidor.subscription.list.dialog.SubscriptionDetailDialog;
import com.talvidor.subscription.list.dialog.SubscriptionHKUpdateDialog;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscription.list.model.SwitchHkDeciceModel;
import com.talvidor.subscription.list.service.ListenerRegistry;
import com.talvidor.subscription.util.OpraUrlUtils;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscription.util.SubscriptionUrlUtils;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Implementation of ISubscriptionService interface
 */
public class SubscriptionServiceImpl implements ISubscriptionService {
    /**
     * Time of the last accepted NBBO jump, in milliseconds; openNbboWebView drops any call within
     * 200 ms of it, so a quick double tap opens only one page.
     */
    private long lastNbboJumpTime = 0L;
    /**
     * Registered with the login service in the constructor; only logout does work here, clearing
     * the permissions kept in ColorUtils that the per-ticker isUserSubscribed reads.
     */
    LoginListener loginListener = new LoginListener() {
        @Override
        public void onRegister() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onLogin() {
        }

        @Override
        public void onLogout() {
            ColorUtils.clearPermissions();
        }
    };
    private LoginService accountService;
    /**
     * Created lazily by getInstance; because the constructor registers the login listener,
     * creating the instance also subscribes it to login events.
     */
    private static SubscriptionServiceImpl instance;
    private ListenerRegistry listenerRegistry;
    /**
     * Shared model for per-ticker data-level loads, created on the first miss and then reused by
     * switching its ticker id; only touched from the TaskExecutor runnable in isUserSubscribed.
     */
    TempDataLevelModel dataLevelModel;
    /**
     * lastLoadTime limits model loads to one start per 2000 ms; lastPermissionLoadTime is set when
     * a load finishes and lets calls in the following 2000 ms answer straight from ColorUtils.
     */
    private long lastLoadTime;
    private long lastPermissionLoadTime;
    /**
     * Created together with dataLevelModel and registered on it once, so every load result reaches
     * the same pending-listener list.
     */
    private DataLevelLoadListener dataLevelLoadListener;

    /**
     * The login service is looked up and used directly here, so it must be registered before the
     * first getInstance call.
     */
    private SubscriptionServiceImpl() {
        this.accountService = ServiceRegistry.getInstance().getService(LoginService.class);
        this.accountService.addLoginListener(this.loginListener);
        this.listenerRegistry = new ListenerRegistry();
    }

    public static SubscriptionServiceImpl getInstance() {
        if (instance == null) {
            instance = new SubscriptionServiceImpl();
        }
        return instance;
    }

    @Override
    public void jumpNbboWebView(Activity activity, boolean isPC) {
        this.openNbboWebView(activity, isPC);
    }

    @Override
    public List<GroupsBeanViewModel> getProductsByExchangeCode(String exchangeCode) {
        return SubscriptionCache.getInstance().getViewModelsByExchange(exchangeCode);
    }

    @Override
    public boolean hasCsmiProduct() {
        // The product list must exist and be non-empty; a group that is found but has no products
        // counts as absent.
        GroupsBean groupsBean = SubscriptionHelper.getGroupByUuid("csmi-index");
        return groupsBean != null && groupsBean.products != null && groupsBean.products.size() > 0;
    }

    private void openNbboWebView(Activity activity, boolean isPC) {
        long now = System.currentTimeMillis();
        // Example: a call 150 ms after the last accepted one returns here; a call at 250 ms goes
        // ahead and becomes the new reference time.
        if (now - lastNbboJumpTime < 200) {
            return;
        }
        lastNbboJumpTime = now;
        // The NBBO intro URL gets the subscription query parameters appended and is handed to the
        // webview route under intent_key_url.
        String formattedUrl = SubscriptionUrlUtils.appendSubscriptionParams(WebUrl.NBBO_INTRODUCE.toUrl());
        HashMap<String, String> params = new HashMap<>();
        params.put("intent_key_url", formattedUrl);
        JumpRouter.jumpForResult(activity, ActionCollection.buildUrl("subscription.webview", (Map) params), 256);
    }

    @Override
    public void showSubscriptionHKUpdateDialog(Activity activity, DataLevelBean dataLevelBean, boolean showDirectly) {
        // This first part runs even without an activity: for an HKG bean, its purchased state is
        // compared with the cached HKG group's own/trial flags, and a product resync starts if
        // they differ.
        if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.data.purchaseDataLevels != null && dataLevelBean.data.exchangeCode.equals("HKG")) {
            GroupsBean hkGroup = SubscriptionHelper.findGroup("HKG");
            if (hkGroup != null) {
                boolean hasNewSub = this.isPurchased(dataLevelBean);
                // Non-short-circuit OR of two booleans, giving the same result as ||.
                boolean hasOldSub = hkGroup.own | hkGroup.isTrial;
                if (hasNewSub != hasOldSub) {
                    SubscriptionHelper.syncProducts();
                }
            }
        }
        // The second part decides on a dialog and needs a live activity and a bean with purchase
        // levels.
        if (activity == null || activity.isFinishing() || dataLevelBean == null || dataLevelBean.data == null || dataLevelBean.data.purchaseDataLevels == null) {
            return;
        }
        // Nothing to offer once the current level reaches the first purchased level: current 2
        // against purchased [2] returns, while current 1 against [2] continues. extInfo is also
        // needed for the area check below.
        if (dataLevelBean.data.currentDataLevel >= dataLevelBean.data.purchaseDataLevels.get(0).intValue() || dataLevelBean.data.extInfo == null) {
            return;
        }
        // The dialog is only for the mainland effect area, and only once, as recorded by
        // markHkUpdateDialogShown.
        if ("mainland".equals(dataLevelBean.data.extInfo.get("effectProductArea")) && !SubscriptionHelper.isHkUpdateDialogShown()) {
            // When a level-2 HKG group is cached, the upgrade dialog is shown for that group and
            // marked as shown. Otherwise the code falls back to SubscriptionHelper's own dialog,
            // but only when showDirectly is false.
            GroupsBean groupsBean = SubscriptionHelper.getHkLv2Group("HKG");
            if (groupsBean != null) {
                ProductItem groupItem = SubscriptionHelper.convertToGroupItem(groupsBean);
                if (groupItem == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("group_uuid", groupItem.groupUuid);
                SubscriptionHKUpdateDialog subscriptionHKUpdateDialog = new SubscriptionHKUpdateDialog();
                subscriptionHKUpdateDialog.setArguments(bundle);
                subscriptionHKUpdateDialog.show(activity.getFragmentManager(), "SubscriptionDataLevelDescDialog");
                SubscriptionHelper.markHkUpdateDialogShown();
                return;
            }
            if (!showDirectly) {
                SubscriptionHelper.showHkUpdateDialog(activity, dataLevelBean);
            }
        }
    }

    @Override
    public void saveSubscriptionHKUDataLevelBean(DataLevelBean dataLevelBean) {
        SubscriptionHelper.cacheDataLevel(dataLevelBean);
    }

    @Override
    public void showSubscriptionHKDetailDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // showDetailDialog checks the activity again and shows nothing when the HKG group
            // cannot be converted to a ProductItem.
            showDetailDialog(activity, SubscriptionCache.getInstance().getGroupByExchange("HKG"));
        }
    }

    @Override
    public boolean hasHKGroupBean() {
        // The lookup is by uuid hk-stocks through getGroupByUuid, while the permission checks
        // below find the group by HKG through findGroup.
        GroupsBean groupsBean = SubscriptionHelper.getGroupByUuid("hk-stocks");
        return groupsBean != null && groupsBean.products != null && groupsBean.products.size() > 0;
    }

    /**
     * A logged-out user always gets false. A successful cached data-level bean is preferred;
     * without one, the answer is whether the cached HKG group's card state is owned or trial.
     */
    @Override
    public boolean hasHKLv1Permission() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn()) {
            DataLevelBean dataLevelBean = SubscriptionHelper.getCachedDataLevel();
            if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.success) {
                return this.checkLv1Permission(dataLevelBean);
            }
            CardStatus cardStatus = SubscriptionHelper.buildGroupState(SubscriptionHelper.findGroup("HKG"), null);
            return cardStatus.isOwned() || cardStatus.isTrial();
        }
        return false;
    }

    /**
     * ipDown is only taken from a successful cached bean; with no such bean, or when logged out,
     * the answer is false.
     */
    @Override
    public boolean hksIpDown() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn()) {
            DataLevelBean dataLevelBean = SubscriptionHelper.getCachedDataLevel();
            if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.success) {
                return dataLevelBean.data.ipDown;
            }
            return false;
        }
        return false;
    }

    /**
     * The cache is read first but only used after the IP-down check, and IP down gives false.
     * Since hksIpDown returns false when logged out, a logged-out call still reaches the cached
     * bean or the HKG card state.
     */
    @Override
    public boolean hkDidDown() {
        DataLevelBean dataLevelBean = SubscriptionHelper.getCachedDataLevel();
        if (this.hksIpDown()) {
            return false;
        }
        if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.success) {
            return dataLevelBean.data.didDown;
        }
        CardStatus cardStatus = SubscriptionHelper.buildGroupState(SubscriptionHelper.findGroup("HKG"), null);
        return cardStatus.isOwned() || cardStatus.isTrial();
    }

    @Override
    public boolean userSubscribedHK() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn()) {
            DataLevelBean dataLevelBean = SubscriptionHelper.getCachedDataLevel();
            if (dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.success) {
                // Purchased means purchaseStatus 2 or 3, as decided by isPurchased.
                return this.isPurchased(dataLevelBean);
            }
            CardStatus cardStatus = SubscriptionHelper.buildGroupState(SubscriptionHelper.findGroup("HKG"), null);
            return cardStatus.isOwned() || cardStatus.isTrial();
        }
        return false;
    }

    /**
     * The uuid goes through findGroup, the same lookup used with HKG above; a null data-level bean
     * is passed on as is.
     */
    @Override
    public CardStatus getCardStatus(String groupUuid, DataLevelBean dataLevelBean) {
        GroupsBean groupsBean = SubscriptionHelper.findGroup(groupUuid);
        return SubscriptionHelper.buildGroupState(groupsBean, dataLevelBean);
    }

    @Override
    public boolean isUserSubscribed() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn()) {
            return SubscriptionHelper.hasAnySubscription();
        }
        return false;
    }

    @Override
    public boolean isUserSubscribed(String groupName) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // A null or empty group name gives false without any lookup.
        if (loginService != null && loginService.isLoggedIn() && !TextUtils.isEmpty(groupName)) {
            return SubscriptionHelper.isGroupSubscribed(groupName);
        }
        return false;
    }

    @Override
    public void isUserSubscribed(final String tickerId, final DatalevelListener datalevelListener) {
        // Both arguments must be non-null; otherwise the call returns and the listener is never
        // answered.
        if (tickerId != null && datalevelListener != null) {
            long now = System.currentTimeMillis();
            // Within 2000 ms of the last finished load, the values saved by DataLevelLoadListener
            // are treated as current and returned synchronously.
            if (now - lastPermissionLoadTime < 2000) {
                datalevelListener.onPermissonGet(ColorUtils.hasLv1Permission(tickerId), ColorUtils.isNbboOwner(tickerId), ColorUtils.hasNtv(tickerId));
                return;
            }
            boolean isHadLv1Permission = ColorUtils.hasLv1Permission(tickerId);
            // A ticker that already has level-1 permission is answered at once; only a missing
            // permission goes to the model.
            if (isHadLv1Permission) {
                datalevelListener.onPermissonGet(isHadLv1Permission, ColorUtils.isNbboOwner(tickerId), ColorUtils.hasNtv(tickerId));
            } else {
                // The load setup runs through TaskExecutor, so in this branch the listener is
                // answered later from DataLevelLoadListener.onLoadFinish, not from this method.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLevelModel == null) {
                            dataLevelModel = new TempDataLevelModel(tickerId);
                            dataLevelLoadListener = new DataLevelLoadListener();
                            dataLevelModel.register(dataLevelLoadListener);
                        } else {
                            dataLevelModel.setTickerId(tickerId);
                        }
                        // The listener is queued before deciding whether to load, so a call that
                        // starts no load is answered by the next load to finish.
                        dataLevelLoadListener.addPendingListener(datalevelListener);
                        // A load starts only when none is running and the last one started more
                        // than 2000 ms ago. For example, calls at 0 ms and 1500 ms start a single
                        // load, and the second call waits on its result.
                        if (!dataLevelModel.isRequesting() && System.currentTimeMillis() - lastLoadTime > 2000) {
                            dataLevelModel.load();
                            lastLoadTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void registerListener(SubscriptionChangeListener listener) {
        this.listenerRegistry.addListener(listener);
    }

    @Override
    public void unregisterListener(SubscriptionChangeListener listener) {
        this.listenerRegistry.removeListener(listener);
    }

    @Override
    public void showProductDetails(Context context, String groupUuid) {
        this.showProductDetails(context, groupUuid, null);
    }

    @Override
    public void showProductDetails(Context context, String groupUuid, String type) {
        String productUuid = null;
        try {
            // A groupUuid of the form group___product is split on the triple underscore, so a___b
            // gives group a and product b; any exception here is printed and the values passed in
            // are kept.
            if (groupUuid.contains("___")) {
                String[] params = groupUuid.split("___");
                productUuid = params[1];
                groupUuid = params[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GroupsBean groupsBean = SubscriptionHelper.getGroupByKeys(groupUuid, productUuid);
        if (context != null && groupsBean != null) {
            StatisticsTypes.StatisticsKey key = StatisticsTypes.StatisticsKey.ON_CLICK_EVENT;
            // The click is tracked as soon as the group is found, even if conversion to a
            // ProductItem then fails and nothing opens.
            SubscriptionTrackHelper.trackEventWithIndex(key, groupsBean.groupUuid, 1, 3);
            ProductItem groupItem = SubscriptionHelper.convertToGroupItem(groupsBean);
            if (groupItem != null) {
                String infoLink = SubscriptionHelper.buildInfoLink(groupItem);
                // The URL modifiers stack: an item matching several of these flags gets each set
                // of parameters appended, in this order.
                if (groupItem.isNbbo()) {
                    infoLink = SubscriptionUrlUtils.appendSubscriptionParams(infoLink);
                }
                if (groupItem.isTotalView()) {
                    infoLink = SubscriptionUrlUtils.appendOpraParams(infoLink);
                }
                if (groupItem.isOption()) {
                    infoLink = OpraUrlUtils.appendOpraParams(infoLink);
                }
                if (groupItem.isNb()) {
                    infoLink = SubscriptionUrlUtils.appendProductParams(infoLink, groupUuid, "subscription.com.stocks666.purchase.v1.nasdaq.1m");
                }
                // The page receives the title, the item ids and default prices for the month and
                // year plans, and trial and activity_flag as strings.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("intent_key_url", infoLink);
                paramMap.put("intent_key_title", SubscriptionHelper.getDisplayTitle(groupItem));
                paramMap.put("group_uuid", groupItem.groupUuid);
                paramMap.put("month_item_id", groupItem.monthItemId);
                paramMap.put("month_item_def_price", groupItem.monthDefPrice);
                paramMap.put("year_item_id", groupItem.yearItemId);
                paramMap.put("year_item_def_price", groupItem.yearDefPrice);
                paramMap.put("month_item_def_price_onlyshow", groupItem.monthDefPriceOnlyShow);
                paramMap.put("year_item_def_price_onlyshow", groupItem.yearDefPriceOnlyShow);
                paramMap.put("trial", String.valueOf(groupItem.trial));
                paramMap.put("activity_flag", String.valueOf(groupItem.activityFlag));
                // sourcePage is added only for a non-empty type; the two-argument overload passes
                // null, so it is left out there.
                if (!CollectionUtils.isEmpty(type)) {
                    paramMap.put("sourcePage", type);
                }
                JumpRouter.jumpWithFlags(context, ActionCollection.buildUrl("subscription.webview", (Map) paramMap), 268435456);
            }
        }
    }

    @Override
    public void payForResult(Context context, String groupUuid) {
        // Unlike showProductDetails, the uuid is used as is, with no group___product split, and
        // the route is the plan selection screen rather than the info webview.
        GroupsBean groupsBean = SubscriptionHelper.getGroupByUuid(groupUuid);
        if (context != null && groupsBean != null) {
            StatisticsTypes.StatisticsKey key = StatisticsTypes.StatisticsKey.ON_CLICK_EVENT;
            SubscriptionTrackHelper.trackEventWithIndex(key, groupsBean.groupUuid, 1, 3);
            ProductItem groupItem = SubscriptionHelper.convertToGroupItem(groupsBean);
            if (groupItem != null) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("group_uuid", groupItem.groupUuid);
                paramMap.put("month_item_id", groupItem.monthItemId);
                paramMap.put("month_item_def_price", groupItem.monthDefPrice);
                paramMap.put("year_item_id", groupItem.yearItemId);
                paramMap.put("year_item_def_price", groupItem.yearDefPrice);
                paramMap.put("month_item_def_price_onlyshow", groupItem.monthDefPriceOnlyShow);
                paramMap.put("year_item_def_price_onlyshow", groupItem.yearDefPriceOnlyShow);
                paramMap.put("title", SubscriptionHelper.getDisplayTitle(groupItem));
                JumpRouter.jumpWithFlags(context, ActionCollection.buildUrl("subscription.select", (Map) paramMap), 268435456);
            }
        }
    }

    @Override
    public String getDataLevelStr(int dataLevel) {
        return SubscriptionHelper.getDataLevelName(dataLevel);
    }

    /**
     * Each registered listener gets onSubscriptionChanged posted separately through
     * ListenerRegistry.
     */
    public void notifyListeners() {
        this.listenerRegistry.notifyListeners();
    }

    @Override
    public List<ProductRegion> getProductsByRegion(int... regionIds) {
        // Returns null, not an empty list, when the lookup gives null or no groups; groups without
        // products are skipped, so the returned list can still be empty.
        List<GroupsBean> groupsList = SubscriptionHelper.getGroupsByIds(regionIds);
        if (groupsList != null) {
            if (!groupsList.isEmpty()) {
                List<ProductRegion> productRegions = new ArrayList<>(groupsList.size());
                for (GroupsBean groupsBean : groupsList) {
                    if (groupsBean.products != null && !groupsBean.products.isEmpty()) {
                        // US groups use the title and an empty level label; other groups use the
                        // subtitle and the name of the first product's data level.
                        if ("us".equals(groupsBean.frameUuid)) {
                            productRegions.add(new ProductRegion(groupsBean.groupUuid, groupsBean.title, groupsBean.icon, ""));
                        } else {
                            productRegions.add(new ProductRegion(groupsBean.groupUuid, groupsBean.subTitle, groupsBean.icon, this.getDataLevelStr(groupsBean.products.get(0).dataLevel)));
                        }
                    }
                }
                return productRegions;
            }
        }
        return null;
    }

    /**
     * Copies the group's display and price fields into the dialog arguments; returns the dialog,
     * or null when the group cannot be converted or the activity is finishing.
     */
    private DialogFragment showDetailDialog(Activity activity, GroupsBean groupsBean) {
        ProductItem groupItem = SubscriptionHelper.convertToGroupItem(groupsBean);
        if (groupItem != null && activity != null && !activity.isFinishing()) {
            SubscriptionDetailDialog subscriptionDetailDialog = new SubscriptionDetailDialog();
            Bundle bundle = new Bundle();
            bundle.putString("group_uuid", groupItem.groupUuid);
            bundle.putBoolean("own", groupItem.own);
            bundle.putInt("data_level", groupItem.dataLevel);
            bundle.putString("intent_key_title", SubscriptionHelper.getDisplayTitle(groupItem));
            bundle.putString("intent_key_url", SubscriptionHelper.buildInfoLink(groupItem));
            bundle.putString("month_item_id", groupItem.monthItemId);
            bundle.putString("month_item_def_price", groupItem.monthDefPrice);
            bundle.putString("year_item_id", groupItem.yearItemId);
            bundle.putString("year_item_def_price", groupItem.yearDefPrice);
            bundle.putString("month_item_def_price_onlyshow", groupItem.monthDefPriceOnlyShow);
            bundle.putString("year_item_def_price_onlyshow", groupItem.yearDefPriceOnlyShow);
            bundle.putInt("trial", groupItem.trial);
            bundle.putInt("activity_flag", groupItem.activityFlag);
            subscriptionDetailDialog.setArguments(bundle);
            if (!activity.isFinishing()) {
                subscriptionDetailDialog.show(activity.getFragmentManager(), "SubscriptionDetailDialog");
            }
            return subscriptionDetailDialog;
        }
        return null;
    }

    private boolean isPurchased(DataLevelBean dataLevelBean) {
        // Only purchaseStatus 2 and 3 count as purchased; any other value, or a missing bean or
        // data, is false.
        return dataLevelBean != null && dataLevelBean.data != null && (dataLevelBean.data.purchaseStatus == 2 || dataLevelBean.data.purchaseStatus == 3);
    }

    private boolean checkLv1Permission(DataLevelBean dataLevelBean) {
        return dataLevelBean != null && dataLevelBean.data != null && dataLevelBean.data.isHadLv1Permission();
    }

    @Override
    public void switchHkDevice(final ISubscriptionService.SwtichHkDeviceListener deviceListener) {
        // A new model is built on each call, so overlapping calls each send their own request.
        SwitchHkDeciceModel model = new SwitchHkDeciceModel();
        model.register(new BaseModel.ModelListener() {
            @Override
            public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
                try {
                    SwitchHkDeciceModel switchHkDeciceModel = (SwitchHkDeciceModel) baseModel;
                    // On success, the caller is told first; then the cache is refreshed, an HKG
                    // data-level sync is scheduled 10 seconds later and a toast is shown. An
                    // exception such as a failed cast or a null response is caught, and the
                    // listener may then not be called.
                    if (switchHkDeciceModel.getResponse().success) {
                        if (deviceListener != null) {
                            deviceListener.onSwtichHkDevicet(true);
                        }
                        SubscriptionHelper.refreshCache();

                        TaskExecutor.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SubscriptionHelper.syncHkDataLevel("HKG", null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 10000L);
                        ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1062);
                    } else {
                        if (deviceListener != null) {
                            deviceListener.onSwtichHkDevicet(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        model.load();
    }

    @Override
    public void syncSubscriptionHKDataLevel(final ISubscriptionService.DatalevelListener datalevelListener) {
        // The result arrives through bindListener, and onDataChanged is ignored; nothing reaches
        // the listener when the bean or its data is null.
        SubscriptionHelper.syncHkDataLevel("HKG", new ServiceCallback() {
            @Override
            public void onDataChanged() {
            }

            @Override
            public void bindListener(DataLevelBean dataLevelBean) {
                if (dataLevelBean != null && dataLevelBean.data != null && datalevelListener != null) {
                    datalevelListener.onPermissonGet(dataLevelBean.data.isHadLv1Permission(), dataLevelBean.data.isNbboOwer(), dataLevelBean.data.hasNtv);
                }
            }
        });
    }

    @Override
    public void registerHkDataLevelChangedListener(ISubscriptionService.OnHKDataLevelChangedListener listener) {
        SubscriptionCache.getInstance().addHkDataLevelListener(listener);
    }

    /**
     * Collects the listeners waiting on the shared model, answers all of them when a load
     * finishes, and then empties the list.
     */
    private class DataLevelLoadListener implements BaseModel.ModelListener {
        private List<ISubscriptionService.DatalevelListener> pendingListeners = new ArrayList<>();

        public DataLevelLoadListener() {
        }

        public void addPendingListener(ISubscriptionService.DatalevelListener listener) {
            this.pendingListeners.add(listener);
        }

        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            TempDataLevelModel model = (TempDataLevelModel) baseModel;
            DataLevelBean bean = model.getLevelData();
            // The list is locked while it is read and cleared in this callback.
            synchronized (pendingListeners) {
                SubscriptionLog.logWarn("TradeInfoLayout, onLoadFinish: ");
                if (bean != null && bean.data != null) {
                    SubscriptionLog.logWarn("TradeInfoLayout, data 不为空: " + bean.data.isHadLv1Permission());
                    // Only a granted level-1 permission is written to the quote permissions,
                    // together with the NBBO flag; the whole bean is saved either way.
                    if (bean.data.isHadLv1Permission()) {
                        ColorUtils.setQuotePermission(bean.data.exchangeCode, true, bean.data.isNbboOwer());
                    }
                    ColorUtils.saveDataLevelBean(bean);
                    ListIterator<ISubscriptionService.DatalevelListener> iterator = this.pendingListeners.listIterator();
                    while (iterator.hasNext()) {
                        iterator.next().onPermissonGet(bean.data.isHadLv1Permission(), bean.data.isNbboOwer(), bean.data.hasNtv);
                    }
                }
                // The list is cleared even when the bean or its data is null, so the listeners
                // waiting on that load get no answer.
                if (this.pendingListeners != null) {
                    this.pendingListeners.clear();
                }
                // Recording the finish time opens the 2000 ms window in which isUserSubscribed
                // answers from ColorUtils without queuing.
                lastPermissionLoadTime = System.currentTimeMillis();
            }
        }
    }
}
