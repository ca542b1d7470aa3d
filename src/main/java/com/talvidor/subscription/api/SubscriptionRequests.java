/*
 * Wraps the quote gateway's subscription endpoints: creating and checking orders, fetching
 * purchase data, the user's own purchases and the data level. init must run first, since every
 * call except getDataLevel goes through the shared quoteGateway created there. getPurchaseData and
 * getDataLevel each keep a timestamp and silently drop a call made within 5000 ms of the previous
 * accepted one, without invoking the callback. resetPurchaseDataTime clears the purchase-data
 * timestamp so the next call goes through.
 */
package com.talvidor.subscription.api;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order4Check;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrder;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.SkuId;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.HostApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.Map;

import okhttp3.RequestBody;

public class SubscriptionRequests {
    private static FastjsonQuoteGwInterface quoteGateway;

    public static void init() {
        quoteGateway = ApiServiceFactory.getInstance().createApi(FastjsonQuoteGwInterface.class);
    }

    public static void createOrder(SkuId skuId, NetworkCallback<BaseBean<Order>> callback) {
        // The SkuId is serialized to JSON as the request body, and enqueue delivers the response
        // to the callback asynchronously.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(skuId));
        quoteGateway.createOrder(body).enqueue(callback);
    }

    public static void checkOrder(Order4Check order, NetworkCallback<BaseBean<Order>> callback) {
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(order));
        quoteGateway.checkOrder(body).enqueue(callback);
    }

    private static long lastPurchaseTime;

    public static void resetPurchaseDataTime() {
        lastPurchaseTime = 0;
    }

    public static void getPurchaseData(String md5, NetworkCallback<BaseBean<DataBean>> callback) {
        // To avoid too frequency request combo
        if (System.currentTimeMillis() - lastPurchaseTime < 5000) return;

        String md5Param;
        // The region id is sent in both cases; the md5 field is added only for a non-empty md5.
        if (!TextUtils.isEmpty(md5)) {
            md5Param = "{'md5': '" + md5 + "','regionId':'" + UserRegionId.getInstance().getRegionId() + "'}";
        } else {
            md5Param = "{'regionId':'" + UserRegionId.getInstance().getRegionId() + "'}";
        }

        // The AB test flag chooses which of the two purchase-data endpoints receives this same
        // body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, md5Param);
        (ABTestManager.getInstance().isHkSubscriptionOpenApiEnabled()
                ? quoteGateway.getPurchaseDataInmarkOAll(body)
                : quoteGateway.getPurchaseDataInmark(body)).enqueue(callback);
        // The timestamp is set only after a request is enqueued, so dropped calls do not extend
        // the 5000 ms window.
        lastPurchaseTime = System.currentTimeMillis();
    }

    public static void getPurchaseOwn(NetworkCallback<BaseBean<PurchaseOrder>> callback) {
        Map<String, Integer> pmap = new MediaTypes.ParamHashMap<>();
        // Offset 0 with limit Integer.MAX_VALUE asks for the whole list in one request.
        pmap.put("offset", 0);
        pmap.put("limit", Integer.MAX_VALUE);
        quoteGateway.getPurchaseOwn(pmap).enqueue(callback);
    }

    private static long lastDataLevelTime;

    public static void getDataLevel(String md5, NetworkCallback<DataLevelBean> callback) {
        // Unlike the other calls, this builds its own gateway for the host DnsManager gives for
        // the quote gateway API type, on every call including dropped ones, so it does not depend
        // on init.
        FastjsonQuoteGwInterface quoteGw = HostApiServiceFactory.getInstance().createApi(FastjsonQuoteGwInterface.class, DnsManager.getUrl(HostConfig.ApiType.QUOTEAPI_GW));
        // To avoid too frequency request combo
        if (System.currentTimeMillis() - lastDataLevelTime < 5000) return;

        quoteGw.getDataLevel(md5).enqueue(callback);
        lastDataLevelTime = System.currentTimeMillis();
    }
}
