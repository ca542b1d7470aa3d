/*
 * Handles Retrofit responses whose body is an ApiResponse2 and re-parses its data payload into the
 * caller-supplied class before reporting success. A successful body with its success flag set has
 * its data turned back into a JSON tree and read again with TradeGson as dataClass, element by
 * element when it is an array. Any other response goes to TradeResponseHandler. Exceptions become
 * a generic server error, except on emulators when the request URL shows a versioned trade API.
 * Transport failures become a network error unless the call was cancelled.
 */
package com.talvidor.library.tradenetwork;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.networkapi.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParsedResponseCallback<T extends ApiResponse2> implements Callback<T> {
    private static final String TAG = ResultCallback2.class.getSimpleName();

    private ApiCallback<T> callback;
    /**
     * Raw class used to read every data element; it must match the payload shape or parsing throws
     * into the catch below.
     */
    private Class dataClass;

    public ParsedResponseCallback(ApiCallback<T> callback, Class dataClass) {
        this.callback = callback;
        this.dataClass = dataClass;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Requires an HTTP success status, a non-null body and the body's own success flag;
            // failing any one of them routes to the handler branch.
            if (response.isSuccessful() && response.body() != null && response.body().success) {
                // Data is serialized back to a JSON tree so it can be read again as dataClass,
                // whatever type it was first parsed into.
                JsonElement dataElement = TradeGson.getGson().toJsonTree(response.body().data);
                // An array payload is replaced by a List of dataClass objects, so [{...},{...}]
                // becomes a two-element list; any other payload is read as a single dataClass
                // object.
                if (dataElement.isJsonArray()) {
                    List<Object> data = new ArrayList<>();
                    JsonArray array = dataElement.getAsJsonArray();
                    for (JsonElement element : array) {
                        if (null == element) {
                            continue;
                        }
                        data.add(TradeGson.getGson().fromJson(element, dataClass));
                    }
                    response.body().data = data;
                } else {
                    response.body().data = TradeGson.getGson().fromJson(dataElement, dataClass);
                }

                // The listener gets null instead of the Call here, unlike ResultCallback2, which
                // passes the real call.
                callback.onSuccess(null, response.body());
            } else {
                // Covers HTTP errors, a null body and success == false; the handler receives the
                // body as is, possibly null.
                TradeResponseHandler.dispatchResponse(response.body(), callback);
            }
        } catch (Exception e) {
            // Exceptions thrown by parsing or by the listener itself both land here, so a failing
            // onSuccess also produces an onError.
            if (isWrongCallback(call)) {
                ToastHelper.showToast("Wrong callback used");
                return;
            }
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.code = "server_error";
            errorResponse.msg = BaseApplication.getFormattedString(R.string.Android_error_unknown);
            callback.onError(errorResponse);
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A cancelled call reports nothing to the listener.
        if (!call.isCanceled()) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.code = "network_error_code";
            errorResponse.msg = BaseApplication.getFormattedString(com.talvidor.core.R.string.Android_code_network_error);
            callback.onError(errorResponse);
        }
    }

    // Only on emulators: a versioned trade api url means this callback type does not fit the response
    private boolean isWrongCallback(Call<T> call) {
        if (!BaseApplication.instance.isEmulator()) {
            return false;
        }
        try {
            String url = call.request().url().toString();
            // Checks version segments v2 through v9; for example ".../api/trade/v3/order" returns
            // true, while a v1 or unversioned path returns false.
            for (int i = 2; i < 10; ++i) {
                String versionStr = "api/trade/v" + i;
                if (url.contains(versionStr)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        // A request or URL that cannot be read also counts as the right callback.
        return false;
    }
}
