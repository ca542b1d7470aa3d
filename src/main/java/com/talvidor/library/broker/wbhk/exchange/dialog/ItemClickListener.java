/*
 * Callback for one tapped item of type T. CurrencySelectAdapter uses it with T as the currency
 * code.
 */
package com.talvidor.library.broker.wbhk.exchange.dialog;

public interface ItemClickListener<T> {
    void onItemClick(T data);
}
