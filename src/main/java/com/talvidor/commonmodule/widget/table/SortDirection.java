/*
 * Sort states for table columns, each with an integer code.
 */
package com.talvidor.commonmodule.widget.table;

public enum SortDirection {
    UP(1),
    DOWN(2),
    NONE(-1);

    public final int type;

    SortDirection(int i) {
        type = i;
    }

    public int getType() {
        return type;
    }
}
