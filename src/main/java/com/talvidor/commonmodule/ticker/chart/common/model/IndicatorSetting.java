package com.talvidor.commonmodule.ticker.chart.common.model;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One row of an indicator's settings screen: a parameter with its label, current value and the
 * range its seek bar covers (values as the screen shows them, as strings). mSortIndex is the
 * parameter's slot in the saved indicator; viewType picks the row layout.
 */
public class IndicatorSetting extends ListItem {
    public int mSortIndex;
    // Section title shown above the row, when the row starts a group of parameters
    public String title;
    public String itemName;
    public String defaultSettingValue;
    public String seekbarStartValue;
    public String seekbarEndValue;
    // Float parameters: the seek bar runs in steps of precisionValue up to realSeekBarMaxValue
    public boolean isFloatPrecision;
    public float precisionValue;
    public int realSeekBarMaxValue;
    // The row's input had focus when the list was redrawn
    public boolean isHasFocus;

    public IndicatorSetting() {
    }

    /**
     * A period parameter: the value, its label and its slot, on the period range 1 to 100.
     */
    public IndicatorSetting(String defaultSettingValue, String itemName, int sortIndex) {
        this.defaultSettingValue = defaultSettingValue;
        this.itemName = itemName;
        this.mSortIndex = sortIndex;
        this.seekbarStartValue = String.valueOf(1);
        this.seekbarEndValue = String.valueOf(100);
    }
}
