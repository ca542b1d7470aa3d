/*
 * Immutable label with an enabled state and an optional index, read through getters.
 */
package com.talvidor.ticker.event;

public class LabeledItem {
    private final boolean enabled;
    /**
     * Stays -1 unless the three-argument constructor sets it.
     */
    private int index = -1;
    private final String label;

    public LabeledItem(boolean z, String str) {
        this.enabled = z;
        this.label = str;
    }

    public LabeledItem(boolean z, String str, int i) {
        this.enabled = z;
        this.label = str;
        this.index = i;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }
}
