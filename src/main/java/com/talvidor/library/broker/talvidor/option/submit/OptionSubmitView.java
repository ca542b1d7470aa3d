/*
 * Callbacks a screen implements to preview an option order, trigger submission, and show the
 * error, result or success state afterwards.
 */
package com.talvidor.library.broker.talvidor.option.submit;

import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;

public interface OptionSubmitView {
    void showSubmitObj(String localTipStr, SubmitRequest submitRequest);

    void submitOrder();

    void showError(String message);

    void showResult(String orderId, String tipStr);

    void onSubmitSuccess();

    void onSubmitFailure();
}
