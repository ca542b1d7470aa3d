/*
 * Applies DisplayScaler's fallback adaptation to the activity and application before the parent
 * onCreate runs; swipe-back toggling accepts a flag and does nothing with it.
 */
package com.talvidor.core.framework.baseui.activity;

import android.os.Bundle;

import com.talvidor.core.utils.DisplayScaler;

public abstract class TalvidorSwipeBackActivity extends TalvidorResourceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayScaler.instance.applyFallbackAdaptation(this, getApplication());
        super.onCreate(savedInstanceState);
    }

    // 空实现
    public void setSwipeBackEnabled(boolean isEnable) {
    }


}
