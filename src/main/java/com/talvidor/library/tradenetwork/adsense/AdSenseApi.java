/*
 * Requests trade advert items for a given advert code through the activity API service. Responses
 * are delivered via ResultCallback2.
 */
package com.talvidor.library.tradenetwork.adsense;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.networkapi.http.ApiServiceFactory;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Query trade advert api
 */
public final class AdSenseApi {
    /**
     * Created on the first fetch and reused by later calls.
     */
    private static ActFintechApiInterface apiService;

    public static Call<ArrayList<TradeAdSenseItem>> fetchAdSense(String advertCode, ApiCallback<ArrayList<TradeAdSenseItem>> callback) {
        if (apiService == null) {
            apiService = ApiServiceFactory.getInstance().createService(ActFintechApiInterface.class);
        }

        // The advert code is sent as the only query parameter, under the key "advertCode".
        HashMap<String, String> params = new HashMap<>();
        params.put("advertCode", advertCode);
        Call<ArrayList<TradeAdSenseItem>> call = apiService.queryAdSense(params);
        // Runs asynchronously; the returned Call lets the caller cancel it, and ResultCallback2
        // then reports the cancellation as a network error.
        call.enqueue(new ResultCallback2<ArrayList<TradeAdSenseItem>>(callback));
        return call;
    }
}
