/*
 * Thin static wrapper over USFundApiInterface for fund order detail and cancellation. Each method
 * enqueues its request with the callback wrapped in ResultCallback2 and returns the
 * already-enqueued Call, which the caller may cancel but must not run again. The single service
 * instance is created on class initialisation through TradeApiClient.fallbackToHttp1() and shared
 * by both methods.
 */
package com.talvidor.library.tradenetwork.tradeapi.us;

import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;

import retrofit2.Call;

import java.util.HashMap;

import okhttp3.RequestBody;

public class UsFundApis {

    private static final USFundApiInterface fundApi = TradeApiClient.fallbackToHttp1().createService(USFundApiInterface.class);

    // 查询基金订单详情
    public static Call<FundOrderInfo> getFundOrderDetail(long secAccountId, String orderId, final ApiCallback<FundOrderInfo> callback) {
        Call<FundOrderInfo> f = fundApi.getFundOrderDetail(secAccountId, orderId);
        f.enqueue(new ResultCallback2<FundOrderInfo>(callback));
        return f;
    }

    /**
     * The JSON body holds only orderId and serialId, serialised by TradeGson, and the serialId is
     * passed through from the caller.
     */
    public static Call<BooleanResult> cancelFundOrder(long secAccountId, String orderId, String serialId, final ApiCallback<BooleanResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("serialId", serialId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call<BooleanResult> f = fundApi.cancelFundOrder(secAccountId, requestBody);
        f.enqueue(new ResultCallback2<BooleanResult>(callback));
        return f;
    }
}
