package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.library.trade.order.common.OrderFields;

/**
 * 交易前拦截器
 */
public interface OrderInterceptor {

    /**
     * 拦截处理
     *
     * @param context 上下文
     * @param chain   拦截器链
     * @param callback 回调
     */
    void intercept(Context context, InterceptorChain chain, InterceptorCallback callback);


    /**
     * 拦截链
     */
    interface InterceptorChain {
        /**
         * The order this interceptor is meant to check.
         */
        OrderFields getOrder();
        /**
         * Hands the order to the next interceptor. The order passed here is the one later
         * interceptors see.
         */
        void proceed(Context context, OrderFields fields, InterceptorCallback callback);
    }
}
