package com.talvidor.library.broker.common.order.view.quantity;

/**
 * Asked before the quantity input checks the typed quantity against the lot size; true means the
 * owner has handled that quantity and the check is skipped.
 */
public interface LotSizeCheckInterceptor {

    boolean intercept(String quantity);
}
