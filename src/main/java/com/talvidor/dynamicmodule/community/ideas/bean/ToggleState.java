/*
 * Holds one public, mutable enabled flag that is set at construction.
 */
package com.talvidor.dynamicmodule.community.ideas.bean;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
