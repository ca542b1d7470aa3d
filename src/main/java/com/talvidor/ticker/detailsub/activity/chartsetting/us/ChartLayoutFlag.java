/*
 * Serializable holder for one boolean layout flag; it is false unless passed to the constructor,
 * and it has no setter, so it never changes after construction.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import java.io.Serializable;

public class ChartLayoutFlag  implements Serializable {
    private boolean isLayout = false;

    public ChartLayoutFlag() {
    }

    public ChartLayoutFlag(boolean isLayout) {
        this.isLayout = isLayout;
    }

    public boolean isLayout() {
        return isLayout;
    }
}
