package com.talvidor.financechats.v3.listener;

import android.view.View;

/**
 * The cross line of a chart: its tip was shown at a point of the view, and the cross was switched
 * on or off.
 */
public interface ChartCrossListener {
    void onCrossTipShown(View view, int x, int y);

    void onCrossEnabledChanged(boolean isEnabled);
}
