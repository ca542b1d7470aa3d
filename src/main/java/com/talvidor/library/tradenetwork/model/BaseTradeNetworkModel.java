/*
 * Base for trade request models. The constructor reflects on the subclass's first generic argument
 * to build the Retrofit service, wrapped in a dynamic proxy whose ApiInvocationHandler also holds
 * this model as the Retrofit Callback. Subclasses issue calls from requestData(). onResponse and
 * onFailure clear the loading flag and route outcomes into handleResult with a status code: 1 for
 * a successful body, -400 for an error body the dispatcher reports as an error, -4 for JSON parse
 * failures and -5 for timeouts and other network failures. Canceled calls produce no result, and
 * the parsed error envelope is kept in response for getResponse().
 */
package com.talvidor.library.tradenetwork.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ApiInvocationHandler;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.UiMessage;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeResponseHandler;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.ParameterizedTypeImpl;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * 交易网络请求基础类
 * 提供网络接口的初始化相关方法
 * 实现一些需要公用的回调方法
 */
@Deprecated
public abstract class BaseTradeNetworkModel <S, D, T> extends BaseModel<D> implements Callback<D> {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    private String logTag = this.getClass().getName();
    //apiHandler
    private ApiInvocationHandler apiHandler;
    //网络请求API
    protected S apiService;
    //UI消息对象
    private UiMessage uiMessage;
    //接口返回对象
    protected ApiResponse2<T> response;
    //是否数据正在拉取中
    private boolean loading = false;
    //开始时间
    protected long requestStartTime = 0;

    /**
     * Runs initApiService while the constructor chain is still executing, so subclass fields are
     * not yet initialized; an override of getNetworkApi must not depend on them.
     */
    public BaseTradeNetworkModel() {
        initApiService();
    }

    protected S getApiService() {
        return apiService;
    }

    /**
     * Supplies the factory that creates the underlying Retrofit service; it is called once, from
     * initApiService during construction.
     */
    protected ApiFactoryBase getNetworkApi(){
        if (ABTestManager.getInstance().isConnectionPoolEnabled()) {
            return TradeApiClientAlt.fallbackToHttp1();
        } else {
            return TradeApiClientAlt.fallbackToHttp1();
        }
    }

    /**
     * 获取<>中的泛型类，初始化ApiService
     */
    public void initApiService() {
        // Normally the direct superclass is parameterized: Foo extends TradeSinglePageModel<MyApi,
        // Bean> gives MyApi as the first argument. If the generic superclass is a plain Class (Bar
        // extends Foo), the lookup climbs one level and then at most a second level to find a
        // parameterized ancestor.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof Class) {
            //从父类中查找泛型
            if (getClass().getSuperclass() != null) {
                type = getClass().getSuperclass().getGenericSuperclass();
                Logger2.debug(logTag, "initApiService, research from first super");
                if (type instanceof Class) {
                    if (getClass().getSuperclass().getSuperclass() != null){
                        type = getClass().getSuperclass().getSuperclass().getGenericSuperclass();
                        Logger2.debug(logTag, "initApiService, research from second super");
                    }
                }
            }
        }

        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] arguments = parameterizedType.getActualTypeArguments();
            // Only a concrete Class works as the service type; a type variable or nested generic
            // leaves apiService null with nothing logged.
            if (arguments != null && arguments.length > 0 && arguments[0] instanceof Class) {
                Class clazz = (Class) arguments[0];
                HostTarget hostTarget = (HostTarget) clazz.getAnnotation(HostTarget.class);
                final Class[] api = {(clazz)};
                ApiFactoryBase service = getNetworkApi();
                // The interface's HostTarget annotation selects the host type whose base URL
                // DnsManager resolves.
                Object createdApi = service.createDnsService(api[0], DnsManager.getUrl(hostTarget.type()));
                apiHandler = new ApiInvocationHandler(createdApi, this);
                // The proxy implements only the service interface, so every call on apiService
                // passes through apiHandler, which cancel() also relies on.
                apiService = (S) Proxy.newProxyInstance(api[0].getClassLoader(), api, apiHandler);
            }
        } else {
            Logger2.error(logTag, "initApiService failed, type: " + type.toString());

        }
    }

    @Override
    protected void sendMessageToUI(int code, String msg, boolean success, boolean isNetError, boolean isFirstPage) {
        sendMessageToUI(code, msg, success, isNetError, isFirstPage, 0);
    }

    @Override
    protected void sendMessageToUI(int code, String msg, boolean success, boolean isNetError, boolean isFirstPage, int pageSize) {
        // Records the latest message state before the base class delivers it; the five-argument
        // form reaches here with pageSize 0.
        uiMessage = new UiMessage(code, success, isNetError, isFirstPage);
        super.sendMessageToUI(code, msg, success, isNetError, isFirstPage, pageSize);
    }

    /**
     * 请求接口数据
     */
    protected abstract void requestData();

    /**
     * 停止数据加载
     */
    @Override
    public void cancel() {
        if (apiHandler != null) {
            apiHandler.cancel();
        }
    }

    /**
     * 处理请求结果
     */
    protected abstract void handleResult(int code, String msg, D data);

    /**
     * 获取网络返回的数据实体类型
     */
    protected abstract Type getDataType();

    @Override
    public void onResponse(Call<D> call, Response<D> response) {
        // Loading is cleared before any result callback, so handlers already see the model as
        // idle.
        setLoading(false);
        long now1 = System.currentTimeMillis();
        long cost = now1 - requestStartTime;
        // Elapsed time is measured from requestStartTime, which subclasses set when a load starts.
        // Above 500 ms it is logged at debug level, otherwise at info, and the handling time below
        // uses the same threshold.
        if (cost > 500) {
            Logger2.debug(logTag, getClass().getName() + ", onResponse, and cost: " + cost);
        }else{
            Logger2.info(logTag, getClass().getName() + ", onResponse, and cost: " + cost);
        }
        // A 2xx response passes its body straight to handleResult with code 1 and no message; any
        // other status is parsed from the error body.
        if (response.isSuccessful()) {
            handleResult(1, null, response.body());
        } else {
            //处理
            handleResponse(response);
        }
        long now = System.currentTimeMillis();
        long handleCost = now - now1;
        if (handleCost > 500) {
            Logger2.debug(logTag, getClass().getName() + ", data handle, and cost: " + handleCost);
        }else{
            Logger2.info(logTag, getClass().getName() + ", data handle, and cost: " + handleCost);
        }
    }

    @Override
    public void onFailure(Call<D> call, Throwable t) {
        setLoading(false);
        handleFailure(call, t);
    }

    /**
     * 接口请求错误或数据解析错误
     */
    protected <Data> void handleFailure(Call<Data> call, Throwable t) {
        long now = System.currentTimeMillis();
        long cost = now - requestStartTime;
        if (t != null) {
            Logger2.error(logTag, "cost: " + cost + ", onFailure: " + t.toString() + ", api:" + (apiHandler == null ? "" : apiHandler.getApiName()));
            // Timeouts report -5 with the exception's own message rather than the generic network
            // text.
            if (t instanceof SocketTimeoutException) {//如果是超时错误
                handleResult(-5, t.getMessage(), null);

            } else {
                // Any exception thrown in this branch, including one from handleResult, is
                // swallowed.
                try{
                    // Cancellation, detected from the call or the exception message, is only
                    // logged and yields no handleResult call.
                    if (call.isCanceled() || "canceled".equalsIgnoreCase(t.getMessage())) {
                        Logger2.debug(logTag, "request is canceled");
                    }else {
                        // Both Gson and fastjson parse exceptions map to code -4.
                        if (t instanceof JsonSyntaxException || t instanceof JsonParseException || t instanceof JsonIOException || t instanceof JSONException) {
                            //如果是解析错误
                            handleResult(-4, t.getMessage(), null);
                        } else {
                            //其他错误
                            handleResult(-5, BaseApplication.getFormattedString(R.string.Android_code_network_error), null);
                        }
                    }
                }catch (Exception ignored){}

            }
        } else {
            // A null throwable is treated as a generic network error.
            handleResult(-5, BaseApplication.getFormattedString(R.string.Android_code_network_error), null);
        }
    }

    /**
     * 接口响应
     */
    protected <Data> void handleResponse(Response<Data> response) {
        try {
            // Reading errorBody consumes it. A null body or unreadable JSON throws and falls
            // through to the catch, which reports -5.
            String strBody = response.errorBody().string();

            // The envelope is parsed as ApiResponse2<X>, where X is getDataType(), and stored so
            // the callback below and getResponse() can read it.
            this.response = JsonUtils.getGson().fromJson(strBody, new ParameterizedTypeImpl(ApiResponse2.class, new Type[]{getDataType()}));
            TradeResponseHandler.dispatchResponse(this.response, new ApiCallback<D>() {
                // Nothing is reported from this path on success; only onError produces a result.
                @Override
                public void onSuccess(Call<D> call, D result) {

                }

                @Override
                public void onError(ErrorResponse error) {
                    // The message starts as the generic network text, is replaced by msg when that
                    // is non-empty, and otherwise by message when that is non-empty. For example,
                    // msg "" and message "Insufficient balance" yields "Insufficient balance",
                    // reported with code -400.
                    String msg = BaseApplication.getFormattedString(R.string.Android_code_network_error);
                    if (!TextUtils.isEmpty(BaseTradeNetworkModel.this.response.msg)) {
                        msg = BaseTradeNetworkModel.this.response.msg;
                    }

                    if (TextUtils.isEmpty(BaseTradeNetworkModel.this.response.msg) && (!TextUtils.isEmpty(BaseTradeNetworkModel.this.response.message))) {
                        msg = BaseTradeNetworkModel.this.response.message;
                    }
                    BaseTradeNetworkModel.this.handleResult(-400, msg, null);
                }
            });
        } catch (Exception e) {
            // Logs the raw response line before reporting code -5 with the generic network text.
            Logger2.error(logTag, "onResponse, exception:" + e +
                    ", api:" + (apiHandler == null ? "" : apiHandler.getApiName()) + ", response:" + response.raw().toString());
            handleResult(-5, BaseApplication.getFormattedString(R.string.Android_code_network_error), null);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Subclasses set it true when a request starts, and both Retrofit callbacks set it false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public ApiResponse2<T> getResponse() {
        return response;
    }
}
