/*
 * Mutable holder for a single boolean flag set at construction.
 */
package com.talvidor.ticker.event;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean z) {
        this.flag = z;
    }
}
