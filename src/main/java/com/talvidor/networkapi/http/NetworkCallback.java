/*
 * Subclasses implement onSuccess and may override onFailure(NetworkError), which by default only
 * logs a warning. Retrofit calls onResponse or onFailure(Call, Throwable), and every failure path
 * ends in that one onFailure(NetworkError).
 */
package com.talvidor.networkapi.http;

import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback that hands over the body of a successful response, and turns an error
 * response or a failed call into a NetworkError.
 */
public abstract class NetworkCallback<T> implements Callback<T> {

    private static final String TAG = "NetworkCallback";

    public abstract void onSuccess(Call<T> call, T data);

    public void onFailure(NetworkError error) {
        Logger2.warn(TAG, "request failed: " + error);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // The body is handed over as it is, even when it is null.
            onSuccess(call, response.body());
            return;
        }
        NetworkError error = null;
        try {
            if (response.errorBody() != null) {
                // A body that cannot be read or parsed lands in the catch below and leaves error
                // null.
                error = JsonUtils.fromJson(response.errorBody().string(), NetworkError.class);
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "unreadable error body: " + e);
        }
        if (error == null) {
            // Fallback when no error body was parsed: the HTTP status as code, such as "502", with
            // the status message.
            error = new NetworkError(String.valueOf(response.code()), response.message());
        }
        onFailure(error);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A call without an answer gets CODE_NETWORK; a null Throwable gives an empty message.
        onFailure(new NetworkError(NetworkError.CODE_NETWORK, t == null ? "" : t.getMessage()));
    }
}
