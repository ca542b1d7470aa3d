/*
 * Generic one-value callback; connectMainProcess invokes it with null when done.
 */
package com.talvidor.commonmodule.multiwebview.bridge;

public interface Callback<T> {
    void call(T t);
}
