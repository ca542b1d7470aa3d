/*
 * Callback that receives the clicked period view and its position index.
 */
package com.talvidor.library.base.views.indicator.period;

import android.view.View;

/**
 * Description: 周期切换回调
 **/
public interface PeriodChangeListener {
    void onPeriodChange(View view, int position);
}
