/*
 * Appends the monthly OPRA derivative price to a URL as the query parameter p. The price is looked
 * up in the SubscriptionCache group "opra-derivative" and formatted by NbboSubscriptionHelper. If
 * the group or item is missing, p is still appended with an empty value.
 */
package com.talvidor.subscription.util;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ItemsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ProductsBean;
import com.talvidor.subscription.list.activity.NbboSubscriptionHelper;
import com.talvidor.subscription.list.billing.SubscriptionCache;

import java.util.HashMap;
import java.util.Map;

public class OpraUrlUtils {


    /**
     * Any exception, such as a null url failing at contains, makes the method return the url
     * unchanged. For example, "page" becomes "page?p=<price>" and "page?a=1" becomes
     * "page?a=1&p=<price>".
     */
    public static String appendOpraParams(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            String price = findOpraPriceUrl();
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            // The price string is appended as-is, with no URL encoding.
            sb.append("p=").append(price);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private static String findOpraPriceUrl() {
        Map<String, String> priceMap = new HashMap<>();
        SubscriptionCache cache = SubscriptionCache.getInstance();
        GroupsBean nbboGroup = cache.getGroupByUuid("opra-derivative");
        // A missing group or product list returns an empty string, so the caller still appends
        // "p=" with no value.
        if (nbboGroup == null || nbboGroup.products == null) {
            return "";
        }

        for (ProductsBean bean : nbboGroup.products) {
            if (bean.items != null) {
                for (ItemsBean itemsBean : bean.items) {
                    // Returns on the first matching item across all products; any later duplicates
                    // are never read.
                    if ("subscription.us.opra.derivative.1m".equals(itemsBean.itemId)) {
                        return NbboSubscriptionHelper.resolveProductName("subscription.us.opra.derivative.1m", itemsBean.priceStr);
                    }
                }
            }
        }
        return "";
    }
}
