/*
 * Single-request variant: load can show cached data on a background thread before fetching, while
 * refresh fetches directly. Every result goes to onDataLoaded, and successful network data is
 * written to the cache named by getCacheFileName. The error-body data type is taken from the
 * subclass's third generic argument.
 */
package com.talvidor.library.tradenetwork.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.executor.BackgroundExecutor;

import retrofit2.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 单个页面加载扩展 继承于BaseTradeNetworkModel
 */
@Deprecated
public abstract class TradeSinglePageModelV2<S, D, T> extends BaseTradeNetworkModel<S, D, T> implements Callback<D> {

    /**
     * 发送Ui消息
     */
    protected void sendMessage(int code, String msg, boolean success) {
        // Sends a UI message flagged as a network error and not the first page, with pageSize 0.
        sendMessageToUI(code, msg, success, true, false, 0);
    }

    @Override
    public void load() {
        setLoading(true);
        // With remote loading disabled, no request is made and only a message with code 1 and
        // success false is sent.
        if (!isRemoteEnabled()) {
            sendMessage(1,"", false);
        } else {
            // getCacheFileName returns null by default, so caching stays off unless a subclass
            // names a file.
            if (!TextUtils.isEmpty(getCacheFileName())) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        D res = (D) readCache(getCacheFileName());
                        if (res != null) {
                            setLoading(false);
                            // Cached data is tagged with the message "cache", and the network
                            // request still follows on the same background thread.
                            onDataLoaded(1, "cache", res);
                        }
                        requestData();
                    }
                });
            } else {
                requestData();
            }
        }
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    protected Type getDataType() {
        try {
            // Falls back to Object if the lookup throws; a null lookup result is returned as is.
            return findDataType(getClass());
        } catch (Exception exception) {
            return new TypeToken<Object>() {
            }.getType();
        }
    }

    private Type findDataType(Class<?> clazz) {
        // Climbs to the first parameterized superclass with at least three type arguments: Foo
        // extends TradeSinglePageModelV2<Api, Bean, Item> gives Item. A two-argument superclass
        // such as TradeSinglePageModel<Api, Bean> is skipped and the search continues upward.
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] types = parameterized.getActualTypeArguments();
            if (types.length > 2) {
                return types[2];
            }
        }
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            return findDataType(superClass);
        }
        // Reached only when no ancestor, up to Object, has three type arguments.
        return null;
    }

    @Override
    public void refresh() {
        setLoading(true);
        requestData();
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    protected void handleResult(int code, String msg, D data) {
        onDataLoaded(code, msg, data);
        // Data tagged "cache" is not written back, so only fresh successful results update the
        // cache.
        if (code == 1 && !"cache".equals(msg)) {
            writeCache(getCacheFileName(), data);
        }
    }

    /**
     * 回调数据
     */
    protected abstract void onDataLoaded(int code, String msg, D data);

    /**
     * True while the model has nothing to show; models that keep their data override it.
     */
    protected boolean isDataEmpty() {
        return true;
    }

    /**
     * Overriding this to return false makes load send a message instead of fetching; refresh still
     * requests.
     */
    protected boolean isRemoteEnabled() {
        return true;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
