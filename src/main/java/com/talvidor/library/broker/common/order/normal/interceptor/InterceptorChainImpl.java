/*
 * Immutable step of an interceptor chain: proceed runs the interceptor at index with a fresh chain
 * pointing at index + 1, and a chain past the last interceptor reports success.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.library.trade.order.common.OrderFields;

import java.util.List;

public class InterceptorChainImpl implements OrderInterceptor.InterceptorChain {

    private final List<OrderInterceptor> interceptors;

    private final int index;

    private final OrderFields order;

    public InterceptorChainImpl(List<OrderInterceptor> interceptors, int index, OrderFields order) {
        this.interceptors = interceptors;
        this.index = index;
        this.order = order;
    }

    @Override
    public OrderFields getOrder() {
        return order;
    }

    @Override
    public void proceed(Context context, OrderFields fields, InterceptorCallback callback) {
        // With three interceptors, the chains at index 0, 1 and 2 run them in turn, and the chain
        // at index 3 calls onResult(true).
        if(index >= interceptors.size()){
            callback.onResult(true, fields);
        } else {
            // The order passed to proceed becomes the next chain's order, so an interceptor can
            // hand a changed order downstream.
            InterceptorChainImpl chain = new InterceptorChainImpl(interceptors, index + 1, fields);
            interceptors.get(index).intercept(context, chain, callback);
        }
    }
}
