/*
 * Mutable int holder; the no-argument constructor leaves value at 1.
 */
package com.talvidor.commonmodule.event;

public class CounterHolder {
    public int value = 1;

    public CounterHolder() {
    }

    public CounterHolder(int value) {
        this.value = value;
    }
}
