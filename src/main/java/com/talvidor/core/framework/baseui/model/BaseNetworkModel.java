package com.talvidor.core.framework.baseui.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.http.GsonApi;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A model whose data comes from one of the app's HTTP APIs.
 * <p>
 * S, the first type argument, is the retrofit interface; its {@link HostTarget} picks the host.
 * Calling a method of {@link #mApiService} sends the request at once; its result arrives in
 * {@link #onDataArrive} with code 1 on success, -4 when the body cannot be read, -5 on a network
 * failure and -400 when the server refuses. D, the second type argument, is the data.
 */
public abstract class BaseNetworkModel<S, D> extends BaseModel<D> implements Callback<D> {
    protected final String TAG = getClass().getSimpleName();
    protected final Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected S mApiService;
    private ApiInvocationHandler apiHandler;

    public BaseNetworkModel() {
        initApiService();
    }

    protected S getApiService() {
        return mApiService;
    }

    /**
     * How many times the current request has been sent again after a failure.
     */
    protected int retryCount;

    /**
     * Sends the request again, up to 3 times in a row; true when it was sent. Past the limit the
     * count starts over for the next request and false comes back.
     */
    public boolean reLoadWithLimit() {
        if (retryCount < 3) {
            retryCount++;
            sendNetworkRequest();
            return true;
        }
        retryCount = 0;
        return false;
    }

    /**
     * The factory the service is created with.
     */
    protected ApiFactoryBase getApiFactoryInstance() {
        return GsonApi.Companion.getInstance();
    }

    /**
     * Sends the request for the current page through {@link #mApiService}.
     */
    protected abstract void sendNetworkRequest();

    /**
     * Handles a result (from the network, or from the cache with prompt "cache").
     */
    protected abstract void onDataArrive(Call<D> call, int code, String prompt, D data);

    /**
     * The cache key of this model's first page, or null/empty for none.
     */
    protected String getCacheFileName() {
        return null;
    }

    /**
     * The n-th type argument given to this model's closest parameterized superclass.
     */
    private Type typeArgument(int index) {
        for (Class<?> cls = getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > index && !(args[index] instanceof java.lang.reflect.TypeVariable)) {
                    return args[index];
                }
            }
        }
        return null;
    }

    /**
     * The type of D, used to read the cache.
     */
    protected Type getCacheType() {
        Type type = typeArgument(1);
        if (type == null) {
            type = RawModelApi.dataType(getClass());
        }
        return type != null ? type : Object.class;
    }

    /**
     * The base URL the service of an api of this type is created with.
     */
    protected String provideApiBaseUrl(HostConfig.ApiType type) {
        return DnsManager.getUrl(type);
    }

    /**
     * Creates {@link #mApiService}; the constructor calls it, and a model whose base URL depends
     * on its own fields calls it again once they are set.
     */
    @SuppressWarnings("unchecked")
    protected void initApiService() {
        Type type = typeArgument(0);
        if (!(type instanceof Class) || !((Class<?>) type).isInterface()) {
            // A model declared without type arguments names its api only where it casts
            // mApiService; that interface is taken from the model's class file.
            type = RawModelApi.find(getClass());
        }
        if (!(type instanceof Class) || !((Class<?>) type).isInterface()) {
            Logger2.error(TAG, "initApiService failed, no api interface: " + type);
            return;
        }
        Class<S> api = (Class<S>) type;
        HostTarget hostTarget = api.getAnnotation(HostTarget.class);
        HostConfig.ApiType apiType = hostTarget != null ? hostTarget.type() : HostConfig.ApiType.USERAPI;
        try {
            Object realApi = getApiFactoryInstance().createDnsService(api, provideApiBaseUrl(apiType));
            apiHandler = new ApiInvocationHandler(realApi, this);
            mApiService = (S) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, apiHandler);
        } catch (Exception e) {
            Logger2.error(TAG, "initApiService failed: " + e);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (apiHandler != null) {
            apiHandler.cancel();
        }
    }

    /**
     * Passes a result to {@link #onDataArrive} on the main thread.
     */
    protected void preHandleDataArrive(final Call<D> call, final int code, final String prompt, final D data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onDataArrive(call, code, prompt, data);
        } else {
            mUiHandler.post(() -> onDataArrive(call, code, prompt, data));
        }
    }

    /**
     * The server's error of the last failed response; null after a successful one.
     */
    protected NetworkError errorResponse;

    @Override
    public void onResponse(Call<D> call, Response<D> response) {
        Logger2.debug(TAG, "onResponse cost: " + (System.currentTimeMillis() - startTime));
        if (response.isSuccessful()) {
            errorResponse = null;
            if (response.body() != null) {
                retryCount = 0;
            }
            preHandleDataArrive(call, 1, "", response.body());
            return;
        }
        NetworkError error = null;
        try {
            if (response.errorBody() != null) {
                String text = response.errorBody().string();
                error = JsonUtils.getGson().fromJson(text, NetworkError.class);
                if (error != null && TextUtils.isEmpty(error.msg)) {
                    error.msg = new JSONObject(text).optString("message", "");
                }
            }
        } catch (Exception e) {
            // The error body is not JSON; the generic message stays.
        }
        if (error == null) {
            error = new NetworkError();
        }
        if (TextUtils.isEmpty(error.msg)) {
            error.msg = networkError();
        }
        errorResponse = error;
        handError(call, error);
    }

    /**
     * Hands the server's error of a failed response on as a result; subclasses look at the error
     * (its code and data) first.
     */
    protected void handError(Call<D> call, NetworkError error) {
        preHandleDataArrive(call, -400, error.msg, null);
    }

    @Override
    public void onFailure(Call<D> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            Logger2.debug(TAG, "request is canceled");
            return;
        }
        Logger2.error(TAG, "onFailure: " + t);
        if (t instanceof SocketTimeoutException) {
            preHandleDataArrive(call, -5, t.getMessage(), null);
        } else if (t instanceof JsonParseException || t instanceof com.alibaba.fastjson.JSONException) {
            preHandleDataArrive(call, -4, t.getMessage(), null);
        } else {
            preHandleDataArrive(call, -5, networkError(), null);
        }
    }

    private static String networkError() {
        return BaseApplication.getFormattedString(R.string.Android_code_network_error);
    }
}
