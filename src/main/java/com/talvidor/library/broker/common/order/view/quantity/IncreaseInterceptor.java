package com.talvidor.library.broker.common.order.view.quantity;

/**
 * Asked before the + or - button changes a quantity; true stops the change.
 */
public interface IncreaseInterceptor {

    boolean intercept(boolean increase);
}
