/*
 * Static helpers around the shared SubscriptionCache singleton. The read-side methods query its
 * cached DataBean and groups to answer ownership questions, build display strings, and turn a
 * GroupsBean into a ProductItem or a GroupState. The sync methods fetch from the server through
 * SubscriptionRequests and write the results back into that same cache. Product sync sends the
 * cached md5 and stores new data, md5 and save time only when the md5 differs or none was sent;
 * shouldRefreshProducts reads that save time. The HK data level is fetched, cached and handed to a
 * ServiceCallback, and refreshCache clears it together with the view-model cache.
 */
package com.talvidor.subscription.list.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.FramesBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ItemsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ProductsBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.subscription.model.GroupState;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.subscription.api.SubscriptionRequests;
import com.talvidor.subscription.list.callback.ServiceCallback;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscription.util.SubscriptionLog;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SubscriptionHelper {

    /**
     * Picks "&" as the first separator when infoLink already contains "?", otherwise "?", then
     * appends the fixed parameter list. For example, infoLink "page?a=1" with group "g1" gives
     * "page?a=1&subscriptionGroupUuid=g1&is_subscribed=...", while "page" gives
     * "page?subscriptionGroupUuid=g1&...". Values are appended with their plain string form.
     */
    public static String buildInfoLink(ProductItem productItem) {
        StringBuilder sb = new StringBuilder(productItem.infoLink);
        if (!TextUtils.isEmpty(productItem.infoLink) && productItem.infoLink.contains("?")) {
            sb.append("&");
            sb.append("subscriptionGroupUuid");
        } else {
            sb.append("?");
            sb.append("subscriptionGroupUuid");
        }
        sb.append("=");
        // The trial parameter is a boolean derived from the count, so trial 7 sends "true" and 0
        // sends "false". isForeign carries the isCnFlavor() result as it stands.
        sb.append(productItem.groupUuid).append("&").append("is_subscribed").append("=").append(productItem.own).append("&").append("isForeign").append("=").append(BaseApplication.instance.isCnFlavor()).append("&").append("effectType").append("=").append(productItem.effectItemType).append("&").append("expireTime").append("=").append(productItem.expireStamp).append("&").append("trial").append("=").append(productItem.trial > 0);
        sb.append("&").append("month_item_id").append("=").append(productItem.monthItemId);
        return sb.toString();
    }

    /**
     * Returns true at the first group, in any frame, that is either in trial or owned. It returns
     * false when nothing is cached or the cache has no frames.
     */
    public static boolean hasAnySubscription() {
        DataBean cacheData = SubscriptionCache.getInstance().getData();
        if (cacheData == null || cacheData.frames == null) {
            return false;
        }
        for (FramesBean framesBean : cacheData.frames) {
            for (GroupsBean groupsBean : framesBean.groups) {
                if (groupsBean.isTrial || groupsBean.own) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty code, or an exchange with no cached group, both give false. Otherwise the
     * result is the group's trial-or-owned state.
     */
    public static boolean isGroupSubscribed(String exchangeCode) {
        if (!TextUtils.isEmpty(exchangeCode)) {
            GroupsBean groupsByExchangeCode = SubscriptionCache.getInstance().getGroupByExchange(exchangeCode);
            return groupsByExchangeCode != null && (groupsByExchangeCode.isTrial || groupsByExchangeCode.own);
        }
        return false;
    }

    /**
     * Checks run in order: NBBO and TotalView products get an empty title, the "us" frame uses the
     * plain title, and everything else uses subTitle plus the data-level name. HK products join
     * the subtitle and level without a space and add a suffix chosen by whether monthItemId
     * contains "mainland". If that branch throws, for example on a null monthItemId, it falls
     * through to the space-separated form.
     */
    public static String getDisplayTitle(ProductItem productItem) {
        if (productItem.isNbbo() || productItem.isTotalView()) {
            return "";
        }
        if ("us".equals(productItem.frameUuid)) {
            return productItem.title;
        }
        String str = productItem.subTitle;
        if (productItem.isHkg()) {
            try {
                if (productItem.monthItemId.contains("mainland")) {
                    return str + getDataLevelName(productItem.dataLevel) + BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1018_1);
                } else {
                    return str + getDataLevelName(productItem.dataLevel) + BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1017_1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str + " " + getDataLevelName(productItem.dataLevel);
    }

    /**
     * Maps 0 to last sale, 10 to level 1 and 20 to level 2. Any other value falls back to the
     * last-sale name.
     */
    public static String getDataLevelName(int dataLevel) {
        if (0 == dataLevel) {
            return BaseApplication.getFormattedString(R.string.Android_subscription_datalevel_lastsale);
        }
        if (10 == dataLevel) {
            return BaseApplication.getFormattedString(R.string.Android_subscription_datalevel_l1);
        }
        if (20 == dataLevel) {
            return BaseApplication.getFormattedString(R.string.Android_subscription_datalevel_l2);
        }
        return BaseApplication.getFormattedString(R.string.Android_subscription_datalevel_lastsale);
    }

    /**
     * The cycle is a day count: 30 and 365 get resource strings, zero or negative gives "--", and
     * any other positive value gives an empty string.
     */
    public static String getCycleName(int cycle) {
        if (cycle <= 0) {
            return "--";
        }
        if (cycle == 30) {
            return BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1011);
        }
        if (cycle == 365) {
            return BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1012);
        }
        return "";
    }

    /**
     * Returns the first positive trialCycle in item order, or 0 when no item has one. For example,
     * items with trial cycles 0, 7 and 14 give 7.
     */
    public static int getTrialCycle(ProductsBean productsBean) {
        int result = 0;
        for (int index = 0; index < productsBean.items.size(); index++) {
            if (productsBean.items.get(index).trialCycle > 0) {
                result = productsBean.items.get(index).trialCycle;
                break;
            }
        }
        return result;
    }

    /**
     * A save time of zero or less means products were never stored, so a refresh is due. With a
     * save 45 000 ms ago the result is false; at 60 000 ms or more it is true.
     */
    public static boolean shouldRefreshProducts() {
        long lastRefreshTime = SubscriptionCache.getInstance().getProductsSaveTime();
        // 最长间隔60s后，才触发更新
        return lastRefreshTime <= 0 || System.currentTimeMillis() - lastRefreshTime >= 60 * 1000;
    }

    /**
     * Only the first product is examined. Items missing an id or type are skipped, and among
     * "subscription" items the last one with cycle 30 becomes the month item and the last with
     * cycle 365 the year item; other cycles are ignored. Month and year fields stay null when no
     * matching item exists.
     */
    public static ProductItem convertToGroupItem(GroupsBean bean) {
        if (bean == null || bean.products == null || bean.products.isEmpty()) {
            return null;
        }
        // 分月订阅类型
        ItemsBean monthItem = null;
        // 分年订阅类型
        ItemsBean yearItem = null;
        ProductsBean productsItem = bean.products.get(0);
        if (productsItem != null && productsItem.items != null && !productsItem.items.isEmpty()) {
            for (ItemsBean itemsBean : productsItem.items) {
                if (CollectionUtils.isEmpty(itemsBean.itemId) || CollectionUtils.isEmpty(itemsBean.type)) {
                    continue;
                }
                if ("subscription".equals(itemsBean.type) && !TextUtils.isEmpty(itemsBean.itemId)) {
                    if (itemsBean.cycle == 30) {
                        monthItem = itemsBean;
                    } else if (itemsBean.cycle == 365) {
                        yearItem = itemsBean;
                    }
                }
            }
        }
        String monthItemId = monthItem == null ? null : monthItem.itemId;
        String yearItemId = yearItem == null ? null : yearItem.itemId;
        String monthPrice = monthItem == null ? null : monthItem.price;
        String monthPriceStr = monthItem == null ? null : monthItem.priceStr;
        String yearPrice = yearItem == null ? null : yearItem.price;
        String yearPriceStr = yearItem == null ? null : yearItem.priceStr;
        // Trial cycle and activity flag come only from the month item, so a group that offers only
        // a yearly item gets 0 for both.
        int trialCycle = monthItem == null ? 0 : monthItem.trialCycle;
        int activityFlag = monthItem == null ? 0 : monthItem.activityFlag;
        ProductItem productItem = new ProductItem(bean.groupUuid, bean.title, bean.subTitle, bean.products.get(0).dataLevel, bean.own, false,
                bean.infoLink, monthItemId, yearItemId, monthPrice, yearPrice, monthPriceStr, yearPriceStr, bean.icon,
                bean.countryIcon, bean.expireStamp, bean.effectItemType, trialCycle, activityFlag, bean.frameUuid);
        productItem.rights = bean.rights;
        productItem.setBuyType(bean.buyType);
        productItem.setSupportQuickPay(bean.supportQuickPay);
        return productItem;
    }

    public static GroupsBean getGroupByUuid(String groupUuid) {
        return SubscriptionCache.getInstance().getGroupByUuid(groupUuid);
    }

    /**
     * 通过订阅分组的ID以及产品的ID来获取指定的分组
     */
    public static GroupsBean getGroupByKeys(String groupUuid, String productUuid) {
        return SubscriptionCache.getInstance().getGroupByUuidAndProduct(groupUuid, productUuid);
    }

    /**
     * Returns the exchange's group only when its first product's productUuid equals the level-2
     * key for the current flavor; any other group, or a missing one, gives null.
     */
    public static GroupsBean getHkLv2Group(String exchangeCode) {
        GroupsBean groupsBean = SubscriptionCache.getInstance().getGroupByExchange(exchangeCode);
        if (groupsBean != null && groupsBean.products != null && groupsBean.products.size() > 0
                && groupsBean.products.get(0) != null) {
            String hkLv2ProductKey = BaseApplication.instance.isCnFlavor() ? "hk-stocks-g-l2" : "hk-consumption-g-l2";
            if (groupsBean.products.get(0).productUuid.equals(hkLv2ProductKey)) {
                return groupsBean;
            }
        }
        return null;
    }

    public static GroupsBean findGroup(String exchangeCode) {
        return SubscriptionCache.getInstance().getGroupByExchange(exchangeCode);
    }

    /**
     * 通过id获取对应的GroupsBean
     */
    public static List<GroupsBean> getGroupsByIds(int... regionId) {
        // Ids with no cached group are dropped and the rest keep argument order. A null or empty
        // argument yields an empty list rather than null.
        List<GroupsBean> beans = new ArrayList<>();
        if (regionId == null || regionId.length <= 0) {
            return beans;
        }
        for (int id : regionId) {
            GroupsBean groupsBean = SubscriptionCache.getInstance().getGroupByRegionId(id);
            if (groupsBean != null) {
                beans.add(groupsBean);
            }
        }
        return beans;
    }

    /**
     * Builds a GroupState from the group's first product and an optional data-level response.
     */
    public static GroupState buildGroupState(GroupsBean groupsBean, DataLevelBean dataLevelBean) {
        GroupState state = new GroupState();
        // 当前已经有权限在进行过滤
        state.setFiltered(dataLevelBean != null && dataLevelBean.success && dataLevelBean.data != null
                && (dataLevelBean.data.purchaseStatus == 1 || dataLevelBean.data.purchaseStatus == 2)
                || groupsBean == null || groupsBean.groupUuid == null || groupsBean.products == null || groupsBean.products.size() == 0);
        if (groupsBean == null || groupsBean.groupUuid == null || groupsBean.products == null || groupsBean.products.size() == 0) {
            state.setTrialCycle(0);
        } else {
            state.setTrialCycle(SubscriptionHelper.getTrialCycle(groupsBean.products.get(0)));
        }
        // The level flags read the first product's dataLevel (10, 0 or 20), so at most one is
        // true. All three stay false for other values or a missing group.
        if (groupsBean != null && groupsBean.products != null && !groupsBean.products.isEmpty() && 10 == groupsBean.products.get(0).dataLevel) {
            state.setLevel1(true);
        } else {
            state.setLevel1(false);
        }

        if (groupsBean != null && groupsBean.products != null && !groupsBean.products.isEmpty() && 0 == groupsBean.products.get(0).dataLevel) {
            state.setLastSale(true);
        } else {
            state.setLastSale(false);
        }

        if (groupsBean != null && groupsBean.products != null && !groupsBean.products.isEmpty() && 20 == groupsBean.products.get(0).dataLevel) {
            state.setLevel2(true);
        } else {
            state.setLevel2(false);
        }
        state.setOwn(groupsBean != null && groupsBean.own);
        state.setGroupUuid(groupsBean != null ? groupsBean.groupUuid : null);
        return state;
    }

    /**
     * Non-forced sync, so the cached md5 is sent with the request.
     */
    public static void syncProducts() {
        syncProductsFromServer(false);
    }

    /**
     * Forcing sends a null md5. The local copy is also empty then, so any successful response
     * overwrites the cache.
     */
    public static void syncProductsFromServer(boolean force) {
        SubscriptionLog.logWarn("start synchronization products from server (" + force + ").");
        String cacheMd5;
        if (force) {
            cacheMd5 = null;
        } else {
            cacheMd5 = SubscriptionCache.getInstance().getMd5();
        }
        String needCheckMd5 = cacheMd5;
        SubscriptionRequests.getPurchaseData(cacheMd5, new NetworkCallback<BaseBean<DataBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<DataBean>> call, BaseBean<DataBean> baseBean) {
                SubscriptionLog.logWarn("synchronization products from server success.");
                if (baseBean == null || !baseBean.success || baseBean.data == null) {
                    return;
                }

                // Writes when no md5 was sent or the server's md5 differs. An unchanged md5 leaves
                // the data and its save time untouched, so shouldRefreshProducts keeps reporting
                // true once 60 seconds have passed since the last stored response.
                if (TextUtils.isEmpty(needCheckMd5) || !TextUtils.equals(needCheckMd5, baseBean.data.md5)) {
                    // 触发更新
                    SubscriptionCache.getInstance().setMd5(baseBean.data.md5).setProductsSaveTime(System.currentTimeMillis()).setData(baseBean.data);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                SubscriptionLog.logDebug("synchronization products from server fail.");
            }
        });
    }

    /**
     * Only a successful response with data is cached and passed to bindListener. A response that
     * is not successful calls neither callback method, while a network failure calls
     * onDataChanged.
     */
    public static void syncHkDataLevel(String exchangeCode, final ServiceCallback callback) {
        SubscriptionRequests.getDataLevel(exchangeCode, new NetworkCallback<DataLevelBean>() {
            @Override
            public void onSuccess(Call<DataLevelBean> call, DataLevelBean dataLevel) {
                if (dataLevel != null && dataLevel.success && dataLevel.data != null) {
                    SubscriptionCache.getInstance().setHkDataLevel(dataLevel);
                    try {
                        // An HKG result with level-1 permission turns off the HK level-2 setting.
                        // An exception here, for example from a null exchangeCode, is printed and
                        // does not stop the callback.
                        if (dataLevel.data.exchangeCode.equals("HKG") && dataLevel.data.isHadLv1Permission()) {
                            AppSettings.getInstance().setHkLevel2Enabled(false);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    if (callback != null) {
                        callback.bindListener(dataLevel);
                    }
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                SubscriptionLog.logWarn("Synchronization HK data level failure at app started!");
                if (callback != null) {
                    callback.onDataChanged();
                }
            }
        });
    }

    /**
     * Drops both the cached HK data level and the view-model cache, so the next reads must be
     * refilled by a sync.
     */
    public static void refreshCache() {
        SubscriptionCache.getInstance().clearHkDataLevel();
        SubscriptionCache.getInstance().clearViewModelCache();
    }

    public static void cacheDataLevel(DataLevelBean dataLevelBean) {
        SubscriptionCache.getInstance().setHkDataLevel(dataLevelBean);
    }

    public static DataLevelBean getCachedDataLevel() {
        return SubscriptionCache.getInstance().getHkDataLevel();
    }

    /**
     * Fetches purchase data without an md5 and, on a successful response, shows the HK update
     * dialog through ISubscriptionService. The dialog is skipped when the service is missing or
     * the activity is null or finishing. The fetched data is not stored, and a failure is ignored.
     */
    public static void showHkUpdateDialog(final Activity activity, final DataLevelBean dataLevel) {
        SubscriptionRequests.getPurchaseData(null, new NetworkCallback<BaseBean<DataBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<DataBean>> call, BaseBean<DataBean> baseBean) {
                if (baseBean == null || !baseBean.success || baseBean.data == null) {
                    return;
                }
                ISubscriptionService serviceProvider = ServiceKt.getService(ISubscriptionService.class);
                if (serviceProvider == null || activity == null || activity.isFinishing()) {
                    return;
                }
                serviceProvider.showSubscriptionHKUpdateDialog(activity, dataLevel, true);
            }

            @Override
            public void onFailure(NetworkError error) {
            }
        });
    }

    /**
     * Clears own on every product and both trial and own on every group, changing the cached
     * objects in place. The data is then passed back to setData even when it was null.
     */
    public static void resetSubscriptionStatus() {
        DataBean cacheData = SubscriptionCache.getInstance().getData();
        if (cacheData != null && cacheData.frames != null) {
            for (FramesBean framesBean : cacheData.frames) {
                for (GroupsBean groupsBean : framesBean.groups) {
                    for (int index = 0; index < groupsBean.products.size(); index++) {
                        groupsBean.products.get(index).own = false;
                    }
                    groupsBean.isTrial = false;
                    groupsBean.own = false;
                }
            }
        }
        SubscriptionCache.getInstance().setData(cacheData);
    }

    /**
     * The flag is persisted in AppSettings and reads false until markHkUpdateDialogShown has
     * stored true.
     */
    public static boolean isHkUpdateDialogShown() {
        return AppSettings.getInstance().getBoolean("hk_update_dialog_displayed", false);
    }

    public static void markHkUpdateDialogShown() {
        AppSettings.getInstance().putBoolean("hk_update_dialog_displayed", true);
    }

}
