/*
 * Resolves every request to the fixed target subscription.products, ignoring all arguments, so the
 * jump always proceeds.
 */
package com.talvidor.commonmodule.route;

/**
 * 直接跳转产品列表
 */
public class PurchaseGroupListStrategy extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/purchaseGroupList";
    }

    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "subscription.products";
    }
}
