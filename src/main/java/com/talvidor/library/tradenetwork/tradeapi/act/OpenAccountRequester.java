/*
 * Fetches the open-account page info through ActFintechApiInterface and relays the outcome to the
 * caller's ApiCallback through ResultCallback2.
 */
package com.talvidor.library.tradenetwork.tradeapi.act;

import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.bean.ActivityNoticeResponse;

import retrofit2.Call;

public class OpenAccountRequester {

    /**
     * Built once when the class initializes and shared by every call.
     */
    private static final ActFintechApiInterface api = TradeApiClientAlt.fallbackToHttp1().createService(ActFintechApiInterface.class);
    
    public static void fetchOpenAccountInfo(ApiCallback<ActivityNoticeResponse> callback) {
        // The caller's callback is re-wrapped in an inner one that ResultCallback2 drives. Nothing
        // is returned, so the caller cannot cancel the request.
        api.openAccount().enqueue(new ResultCallback2(new ApiCallback<ActivityNoticeResponse>() {
            @Override
            public void onSuccess(Call<ActivityNoticeResponse> call, ActivityNoticeResponse pageInfo) {
                // The caller's onSuccess always gets a null Call and only the parsed body.
                callback.onSuccess(null, pageInfo);
            }

            @Override
            public void onError(ErrorResponse error) {
                callback.onError(error);
            }
        }));
    }

}
