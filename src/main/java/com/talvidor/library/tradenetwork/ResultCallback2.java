/*
 * Adapts a Retrofit Callback to ApiCallback for requests whose body needs no re-parsing. A
 * successful HTTP status forwards the body unchanged. An error status has its error body parsed as
 * ApiResponse2 and passed through TradeResponseHandler, and only the handler's onError reaches the
 * listener. The listener may be null, so every delivery is guarded.
 */
package com.talvidor.library.tradenetwork;

import android.util.Log;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.networkapi.R;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultCallback2<T> implements Callback<T> {

    private ApiCallback<T> callback;

    public ResultCallback2(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only the HTTP status is checked here; the body is forwarded even when it is null.
        if (response.isSuccessful()) {
            if (this.callback != null) {
                this.callback.onSuccess(call, response.body());
            }
        } else {
            try {
                // errorBody() is read once as a string; a null error body or malformed JSON throws
                // into the catch and becomes a server error.
                ApiResponse2 errorResponse = TradeGson.getGson().fromJson(response.errorBody().string(),
                        ApiResponse2.class);
                // The wrapper ignores any success the handler reports, so an error status can
                // never reach the listener's onSuccess.
                TradeResponseHandler.dispatchResponse(errorResponse, new ApiCallback<T>() {
                    @Override
                    public void onSuccess(Call<T> call, T response) {
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if(callback != null){
                            callback.onError(error);
                        }
                    }
                });
            } catch (Exception e) {
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.code = "server_error";
                errorResponse.msg = BaseApplication.getFormattedString(R.string.Android_error_unknown);
                if (this.callback != null) {
                    this.callback.onError(errorResponse);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Unlike ParsedResponseCallback, cancelled calls are also reported as network errors, and
        // every failure's stack trace is logged.
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.code = "network_error_code";
        errorResponse.msg = BaseApplication.getFormattedString(com.talvidor.core.R.string.Android_code_network_error);

        if (this.callback != null) {
            this.callback.onError(errorResponse);
        }

        Logger2.error("TalvidorNetwork", Log.getStackTraceString(t));
    }
}
