package com.talvidor.commonmodule.ticker.view;

import android.view.View;

/**
 * Told when a part of the ticker page (bid/ask, money flow ...) shows or hides its content, so
 * the host can lay out around it.
 */
public interface TickerVisibleListener {
    /**
     * @param visible whether the view now shows its content
     * @param view the view whose content changed
     */
    void onVisibleChanged(boolean visible, View view);
}
