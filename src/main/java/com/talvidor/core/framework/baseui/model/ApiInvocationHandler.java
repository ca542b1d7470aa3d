package com.talvidor.core.framework.baseui.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Stands between a model and its retrofit service: every call on the service that returns a
 * Call is sent at once, with the model as callback, and kept so that {@link #cancel()} can stop
 * it.
 */
public class ApiInvocationHandler implements InvocationHandler {
    private final Object api;
    private final Callback callback;
    private Call<?> currentCall;
    private String apiName = "";

    public ApiInvocationHandler(Object api, Callback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        Object result;
        try {
            result = method.invoke(api, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (result instanceof Call) {
            synchronized (this) {
                apiName = method.getName();
                currentCall = (Call<?>) result;
            }
            ((Call) result).enqueue(callback);
        }
        return result;
    }

    public synchronized void cancel() {
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }

    public synchronized String getApiName() {
        return apiName;
    }
}
