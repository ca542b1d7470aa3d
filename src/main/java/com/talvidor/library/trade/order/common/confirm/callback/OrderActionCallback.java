/*
 * Receives the outcome of cancelOrder: the broker's BooleanResult on success, or an ErrorResponse,
 * including rejected parameters.
 */
package com.talvidor.library.trade.order.common.confirm.callback;

import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;

public interface OrderActionCallback {
    void onSuccess(BooleanResult booleanResult);
    void onError(ErrorResponse error);
}
