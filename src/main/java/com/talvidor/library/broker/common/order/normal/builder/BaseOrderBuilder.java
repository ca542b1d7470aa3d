/*
 * Runs a chain of order checks and reports the outcome to one listener. Callers set the two flags
 * and any extra handlers, then call execute. execute builds the list from the subclass's
 * addHandlers plus the extra handlers and starts an InterceptorChainImpl at index 0. The chain
 * reports through handleCheckResult and notifyResult, which forward to the listener from the
 * latest execute.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import android.content.Context;

import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorChainImpl;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrderBuilder {

    /**
     * Filled inside execute, default handlers first and extra handlers after them. Each call to
     * execute clears it before refilling.
     */
    private final List<OrderInterceptor> handlers = new ArrayList<>();

    /**
     * When false, execute skips addHandlers entirely, so only extra handlers reach the chain.
     */
    private boolean defaultHandlersEnabled = true;
    private List<OrderInterceptor> extraHandlers;
    /**
     * Read by subclasses inside addHandlers, so a change only affects the next execute.
     */
    protected boolean extraChecksEnabled = true;
    protected AccountInfo brokerConfig;
    /**
     * Replaced on each execute; while it is null, notifyResult and handleCheckResult do nothing.
     */
    protected OrderResultListener listener;

    public BaseOrderBuilder(AccountInfo brokerConfig) {
        this.brokerConfig = brokerConfig;
    }

    public boolean getExtraChecksEnabled() {
        return extraChecksEnabled;
    }

    public void setExtraChecksEnabled(boolean extraChecksEnabled) {
        this.extraChecksEnabled = extraChecksEnabled;
    }

    protected abstract void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors);

    public boolean getDefaultHandlersEnabled() {
        return defaultHandlersEnabled;
    }

    public void setDefaultHandlersEnabled(boolean enabled) {
        this.defaultHandlersEnabled = enabled;
    }

    /**
     * The list is created on first use and nothing here removes from it, so extra handlers persist
     * across execute calls, and adding one twice puts it in the chain twice.
     */
    public void addExtraHandler(OrderInterceptor handler) {
        if (this.extraHandlers == null) {
            this.extraHandlers = new ArrayList<>();
        }
        this.extraHandlers.add(handler);
    }

    public void execute(Context context, OrderFields orderRequest, OrderResultListener listener) {
        this.listener = listener;
        // Clearing first stops handlers from an earlier execute from piling up.
        handlers.clear();

        if (defaultHandlersEnabled) {
            addHandlers(orderRequest, handlers);
        }

        if (!CollectionUtils.isEmpty(this.extraHandlers)) {
            handlers.addAll(this.extraHandlers);
        }

        // The chain gets its own copy, so a later execute that clears handlers does not alter a
        // chain still running.
        new InterceptorChainImpl(new ArrayList<>(handlers), 0, orderRequest).proceed(context, orderRequest, new InterceptorCallback() {
            @Override
            public void checkResult(boolean success, OrderFields orderRequest, boolean nextByDialog) {
                handleCheckResult(success, orderRequest, nextByDialog);
            }

            @Override
            public void onReply(TradeOrder order, OrderResult response) {
                notifyResult(order, response);
            }
        });
    }

    protected void notifyResult(TradeOrder tradeOrder, OrderResult result) {
        if (listener != null) {
            listener.onOrderResult(tradeOrder, result);
        }
    }

    /**
     * A passing check converts the fields to a TradeOrder with OrderTypeUtils and asks the
     * listener to confirm it, passing nextByDialog as the second argument; a failing check calls
     * onError instead.
     */
    protected void handleCheckResult(boolean success, OrderFields orderFields, boolean nextByDialog) {
        if (success) {
            if (listener != null) {
                listener.onConfirmRequired(OrderTypeUtils.buildOrderRequest(orderFields), nextByDialog);
            }
        } else {
            if (listener != null) {
                listener.onError("");
            }
        }
    }

}
