/*
 * Base for request models that build an API service from the subclass's generic arguments and turn
 * Retrofit responses into a result code, message and typed data passed to handleResult. The
 * constructor calls initApiService, which reads S from the superclass type arguments, builds a
 * service against the host picked by its HostTarget annotation and wraps it in a dynamic proxy
 * whose handler also backs cancel. Subclasses start calls in requestData and set requestStartTime,
 * and results arrive through handleResult: 1 on success, -400 for an error body, -4 for JSON
 * failures and -5 for other failures.
 */
package com.talvidor.library.tradenetwork.model.old;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ApiInvocationHandler;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.UiMessage;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeResponseHandler;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOldTradeNetworkModel<S,D> extends BaseModel<D> implements Callback<ApiResponse2> {
    /**
     * Runtime class name, so log lines identify the concrete subclass rather than this base.
     */
    private String logTag = getClass().getName();
    /**
     * Dynamic proxy over the created service, or null when initApiService could not resolve a
     * concrete S.
     */
    protected S apiService;
    private ApiInvocationHandler apiHandler;
    /**
     * Set from the dispatched error body just before handleResult(-400, ...), so subclasses can
     * read it there.
     */
    protected ErrorResponse errorInfo;
    private UiMessage uiMessage;

    private boolean loading = false;

    /**
     * Start of the current request, read by onResponse and onFailure to log how long the call
     * took.
     */
    protected long requestStartTime = 0L;

    public BaseOldTradeNetworkModel() {
        super();
        // Runs before any subclass constructor body, so an overridden getApiClient must not rely
        // on subclass fields.
        initApiService();
    }

    protected ApiFactoryBase getApiClient() {
        return TradeApiClient.fallbackToHttp1();
    }

    /**
     * S is found by reflection on the superclass chain, checking at most two levels above the
     * runtime class, and is used both as the Retrofit interface and as the proxy interface.
     */
    private void initApiService() {
        Type apiServiceClass = getClass().getGenericSuperclass();
        // A plain Class here means the runtime class extends a non-generic model, for example B
        // extends A where A extends TradeOldSinglePageModel<Svc, Data>, so the search steps up to
        // A's generic superclass.
        if (apiServiceClass instanceof Class) {
            Class clazz = getClass().getSuperclass();
            if (clazz != null) {
                apiServiceClass = clazz.getGenericSuperclass();
                Logger2.info(logTag, "initApiService, research from first super");

                if (apiServiceClass instanceof Class) {
                    Class clazzSuper = getClass().getSuperclass().getSuperclass();
                    if (clazzSuper != null) {
                        apiServiceClass = clazzSuper.getGenericSuperclass();
                        Logger2.info(logTag, "initApiService, research from second super");
                    }
                }
            }
        }

        if (apiServiceClass instanceof ParameterizedType) {
            Type[] arr = ((ParameterizedType) apiServiceClass).getActualTypeArguments();
            // Only a concrete Class is accepted; if the argument is a type variable, apiService
            // stays null and nothing is logged.
            if (arr != null && arr.length > 0 && arr[0] instanceof Class) {
                Class apiService = (Class) arr[0];
                HostTarget target = (HostTarget) apiService.getAnnotation(HostTarget.class);
                Class[] interfaces = new Class[]{apiService};
                // The base URL comes from DnsManager for the annotation's type(), and the service
                // is built by the client from getApiClient.
                Object service = getApiClient().createDnsService(apiService, DnsManager.getUrl(target.type()));
                apiHandler = new ApiInvocationHandler(service, this);
                // Routing calls through the proxy lets ApiInvocationHandler track the call, which
                // cancel and the API name in error logs depend on.
                this.apiService = (S) Proxy.newProxyInstance(apiService.getClassLoader(), interfaces, apiHandler);
            }
        } else {
            Logger2.error(logTag, "initApiService failed, type: " + apiServiceClass.toString());
        }
    }

    /**
     * Superclasses are walked up, as in initApiService, until a parameterized one is found. The
     * result is null when that superclass has fewer than two type arguments.
     */
    protected Type getResponseType() {
        Type superclass = getClass().getGenericSuperclass();
        Class clazz = getClass().getSuperclass();
        while (superclass instanceof Class && clazz != null) {
            superclass = clazz.getGenericSuperclass();
            clazz = clazz.getSuperclass();
        }
        if (superclass instanceof ParameterizedType) {
            Type[] typeArr = ((ParameterizedType) superclass).getActualTypeArguments();
            if (typeArr.length > 1) {
                return typeArr[1];
            }
        }
        return null;
    }

    @Override
    protected void sendMessageToUI(int code, String msg, boolean userFriendly, boolean disableFunctionalUseException, boolean enableBizErrorCheck) {
        // Requests without an id are sent with requestId 0.
        sendMessageToUI(code, msg, userFriendly, disableFunctionalUseException, enableBizErrorCheck, 0);
    }

    @Override
    protected void sendMessageToUI(int code, String msg, boolean userFriendly, boolean disableFunctionalUseException, boolean enableBizErrorCheck, int requestId) {
        // Keeps the code and flags of the last message; msg and requestId are not stored.
        uiMessage = new UiMessage(code, userFriendly, disableFunctionalUseException, enableBizErrorCheck);
        super.sendMessageToUI(code, msg, userFriendly, disableFunctionalUseException, enableBizErrorCheck, requestId);
    }

    @Override
    public void cancel() {
        // A no-op when service setup never created the handler.
        if (apiHandler != null) {
            apiHandler.cancel();
        }
    }

    protected abstract void requestData();

    protected abstract void handleResult(int resultCode, String msg, D data);

    @Override
    public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
        setLoading(false);
        long dataHandleStartTime = System.currentTimeMillis();
        long cost = dataHandleStartTime - requestStartTime;
        // Calls slower than 500 ms log at info, the rest at debug; a response 620 ms after
        // requestStartTime logs at info.
        if (cost > 500) {
            Logger2.info(logTag, getClass().getName() + ", onResponse, and cost: " + cost);
        } else {
            Logger2.debug(logTag, getClass().getName() + ", onResponse, and cost: " + cost);
        }
        // An HTTP error, a missing body or a body whose success flag is false all go to the error
        // dispatcher instead of being parsed.
        if (!response.isSuccessful() || response.body() == null || !response.body().success) {
            try {
                TradeResponseHandler.dispatchResponse(response.body(), new ApiCallback<D>(){
                    @Override
                    public void onError(ErrorResponse e) {
                        errorInfo = e;
                        // Business errors map to -400 with the message from the dispatched
                        // ErrorResponse.
                        handleResult(-400, e.msg, null);
                    }

                    @Override
                    public void onSuccess(Call<D> call, D data) {
                    }
                });
            }catch (Exception exception) {
                Logger2.error(logTag, "onResponse, exception:" + exception + ", api:" + (apiHandler == null ? "" : apiHandler.getApiName()) + ", response:" + response.raw().toString());
                // Anything thrown while dispatching becomes -5 with the localized network error
                // text.
                handleResult(-5, BaseApplication.getFormattedString(R.string.Android_code_network_error), null);
            }
       } else {
            // data is re-serialized to a JSON tree and parsed again so it can be typed as the
            // second generic argument.
            JsonElement jsonElement = TradeGson.getGson().toJsonTree(response.body().data);
            if (jsonElement.isJsonArray()) {
                List<D> array = new ArrayList<>();
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    if (element != null) {
                        // Each element is parsed into the response type, and Java-null elements
                        // are skipped.
                        array.add(TradeGson.getGson().fromJson(element, getResponseType()));
                    }
                }
                // The parsed list replaces the raw data in the body before being passed on as D.
                response.body().data = array;
                handleResult(1, null, (D) array);

            } else {
                handleResult(1, null, TradeGson.getGson().fromJson(jsonElement, getResponseType()));
            }
        }

        // Measures only local parsing and handleResult, apart from the network time logged above.
        cost = System.currentTimeMillis() - dataHandleStartTime;
        if (cost > 500) {
            Logger2.info(logTag, getClass().getName() + ", data handle, and cost: " + cost);
        } else {
            Logger2.debug(logTag, getClass().getName() + ", data handle, and cost: " + cost);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse2> call, Throwable t) {
        setLoading(false);
        long cost = System.currentTimeMillis() - requestStartTime;
        // A null throwable is reported as -5 with an empty message.
        if (t != null) {
            Logger2.error(logTag, "cost: " + cost + ", onFailure: " + t.toString() + ", api:" + (apiHandler == null ? "" : apiHandler.getApiName()));
            if (t instanceof SocketTimeoutException) {
                handleResult(-5, t.getMessage(), null);
            } else {
                try {
                    // A cancelled call is only logged, so handleResult is not called and the
                    // subclass gets no result.
                    if (call.isCanceled() || "canceled".equalsIgnoreCase(t.getMessage())) {
                        Logger2.info(logTag, "request is canceled");
                    } else if (t instanceof JsonSyntaxException || t instanceof JsonParseException || t instanceof JsonIOException || t instanceof JSONException) {
                        handleResult(-4, t.getMessage(), null);
                    } else {
                        handleResult(-5, "", null);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            handleResult(-5, "", null);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
