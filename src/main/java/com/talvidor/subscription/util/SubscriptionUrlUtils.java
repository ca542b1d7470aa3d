/*
 * Builds subscription page URLs by appending price query parameters taken from SubscriptionCache.
 * Each public method appends "&" if the URL already has a "?", and "?" otherwise. Each returns the
 * original URL if anything throws. Private finders walk a cache group's products and items for a
 * matching item id and format its priceStr through NbboSubscriptionHelper. They return an empty
 * string when nothing matches. buildNbboPriceMap is also public and fills several NBBO prices at
 * once.
 */
package com.talvidor.subscription.util;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ItemsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ProductsBean;
import com.talvidor.subscription.list.activity.NbboSubscriptionHelper;
import com.talvidor.subscription.list.billing.SubscriptionCache;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionUrlUtils {
    public static String appendSubscriptionParams(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // The map is pre-filled with empty strings, so each get below yields "" instead of
            // null for a missing price.
            final Map<String, String> priceMap = buildNbboPriceMap();
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            // Writes four parameters in the order pt, pf, pft and p. For example, "x?a=1" with no
            // NBBO group in the cache becomes "x?a=1&pt=&pf=&pft=&p=".
            sb.append("pt=").append(priceMap.get("subscription.nbbo.nonpro.trade.1m.v1")).append("&pf=").append(priceMap.get("subscription.nbbo.pro.1m.v1")).append("&pft=").append(priceMap.get("subscription.nbbo.nonpro.trade.1m.v1")).append("&p=")
                    .append(priceMap.get("subscription.nbbo.nonpro.1m.v1"));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    public static String appendOpraParams(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // Uses the Nasdaq TotalView group, not the OPRA group that OpraUrlUtils reads, so the
            // p parameter carries a Nasdaq price.
            String price = findNasdaqPriceUrl();
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("p=").append(price);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    public static String appendProductParams(String url, String groupId, String productId) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // A null productId throws only once a group with items is found, and the catch then
            // returns the url unchanged.
            String price = findPriceUrl(groupId, productId);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("p=").append(price);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Searches the group with uuid groupId for the item productId and returns the first match's
     * formatted price. If the group, its products or a match is missing, it returns "".
     */
    private static String findPriceUrl(String groupId, String productId) {
        Map<String, String> priceMap = new HashMap<>();
        SubscriptionCache cache = SubscriptionCache.getInstance();
        GroupsBean nbboGroup = cache.getGroupByUuid(groupId);
        if (nbboGroup != null && nbboGroup.products != null) {
            for (ProductsBean bean : nbboGroup.products) {
                if (bean.items != null) {
                    for (ItemsBean itemsBean : bean.items) {
                        if (productId.equals(itemsBean.itemId)) {
                            return NbboSubscriptionHelper.resolveProductName(productId, itemsBean.priceStr);
                        }
                    }
                }
            }
        }
        return "";
    }

    private static String findNasdaqPriceUrl() {
        Map<String, String> priceMap = new HashMap<>();
        SubscriptionCache cache = SubscriptionCache.getInstance();
        GroupsBean nbboGroup = cache.getGroupByUuid("nasdaq-totalview");
        // A missing "nasdaq-totalview" group or product list returns "", so p is appended empty.
        if (nbboGroup == null || nbboGroup.products == null) {
            return "";
        }

        for (ProductsBean bean : nbboGroup.products) {
            if (bean.items != null) {
                for (ItemsBean itemsBean : bean.items) {
                    // Each item is checked against two ids in turn, and the first item in cache
                    // order that matches either one wins. So whether the TotalView or the lv2
                    // price is used depends on which item comes first, not on a preference between
                    // them.
                    if ("subscription.us.nasdaq.totalview.1m".equals(itemsBean.itemId)) {
                        return NbboSubscriptionHelper.resolveProductName("subscription.us.nasdaq.totalview.1m", itemsBean.priceStr);
                    }

                    if ("subscription.us.nasdaq.lv2.1m".equals(itemsBean.itemId)) {
                        return NbboSubscriptionHelper.resolveProductName("subscription.us.nasdaq.lv2.1m", itemsBean.priceStr);
                    }
                }
            }
        }
        return "";
    }


    /**
     * Looks up the "nbbo" group once and fills a map keyed by item id with formatted prices. Keys
     * start as "" so callers can read them without null checks.
     */
    public static Map<String, String> buildNbboPriceMap() {
        Map<String, String> priceMap = new HashMap<>();
        SubscriptionCache cache = SubscriptionCache.getInstance();
        GroupsBean nbboGroup = cache.getGroupByUuid("nbbo");
        priceMap.put("subscription.nbbo.nonpro.trade.1m.v1", "");
        priceMap.put("subscription.nbbo.nonpro.trade.1m.v1", "");
        priceMap.put("subscription.nbbo.pro.1m.v1", "");
        priceMap.put("subscription.nbbo.nonpro.1m.v1", "");
        // If the group or its products are absent, the pre-filled empty strings are returned as
        // they are.
        if (nbboGroup != null && nbboGroup.products != null) {
            for (ProductsBean bean : nbboGroup.products) {
                if (bean.items != null) {
                    for (ItemsBean itemsBean : bean.items) {
                        if ("subscription.nbbo.nonpro.trade.1m.v1".equals(itemsBean.itemId)) {
                            priceMap.put("subscription.nbbo.nonpro.trade.1m.v1", NbboSubscriptionHelper.resolveProductName("subscription.nbbo.nonpro.trade.1m.v1", itemsBean.priceStr));
                        } else if ("subscription.nbbo.nonpro.trade.1m.v1".equals(itemsBean.itemId)) {
                            priceMap.put("subscription.nbbo.nonpro.trade.1m.v1", NbboSubscriptionHelper.resolveProductName("subscription.nbbo.nonpro.trade.1m.v1", itemsBean.priceStr));
                        } else if ("subscription.nbbo.pro.1m.v1".equals(itemsBean.itemId)) {
                            priceMap.put("subscription.nbbo.pro.1m.v1", NbboSubscriptionHelper.resolveProductName("subscription.nbbo.pro.1m.v1", itemsBean.priceStr));
                        } else if ("subscription.nbbo.nonpro.1m.v1".equals(itemsBean.itemId)) {
                            priceMap.put("subscription.nbbo.nonpro.1m.v1", NbboSubscriptionHelper.resolveProductName("subscription.nbbo.nonpro.1m.v1", itemsBean.priceStr));
                        }
                    }
                }
            }
        }
        // Runs on every call, after all prices are resolved and even when no group was found, so
        // NbboSubscriptionHelper's cache is cleared before the map is returned.
        NbboSubscriptionHelper.clearCache();
        return priceMap;
    }
}
