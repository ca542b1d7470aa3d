/*
 * Mutable holder for one boolean drag flag, set by the constructor or through the public field.
 */
package com.talvidor.commonmodule.ticker;

public class DragState {
    public boolean enabled = false;

    public DragState(boolean enabled) {
        this.enabled = enabled;
    }
}
