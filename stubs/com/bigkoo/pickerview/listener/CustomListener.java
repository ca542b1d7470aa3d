/*
 * Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: written from the app's calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the view inflated from the caller's own picker layout, so that the caller can set it up.
 */
public interface CustomListener {
    void customLayout(View v);
}
