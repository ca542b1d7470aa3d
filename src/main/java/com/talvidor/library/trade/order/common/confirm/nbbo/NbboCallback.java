/*
 * Called when the NBBO question check allows the caller to proceed.
 */
package com.talvidor.library.trade.order.common.confirm.nbbo;

public interface NbboCallback {
    void onSuccessful();
}
