package com.talvidor.commonmodule.datepick.view;

/**
 * Told whenever the selected row of a WheelView changes, while scrolling as well as on
 * setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
