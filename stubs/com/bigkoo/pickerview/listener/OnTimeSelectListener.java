/*
 * Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: written from the app's calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the date that the picker's wheels show when the picker returns its data.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
