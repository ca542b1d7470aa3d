/*
 * Mutable holder for one boolean scroll flag, set by the constructor or through the public field.
 */
package com.talvidor.commonmodule.ticker;

public class ScrollState {
    public boolean enabled = false;

    public ScrollState(boolean enabled) {
        this.enabled = enabled;
    }
}
