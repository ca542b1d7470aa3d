/*
 * Receives the outcome of previewOrder: the broker's OrderResult on success, or an ErrorResponse,
 * including rejected parameters.
 */
package com.talvidor.library.trade.order.common.confirm.callback;

import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.OrderResult;

public interface OrderPreviewCallback {
    void onSuccess(OrderResult orderResult);
    void onError(ErrorResponse ex);
}
