package com.talvidor.pad.market.widget;

import android.view.View;

/**
 * A market card that can be dragged to a new place in the list: a long press on its drag view
 * starts the drag.
 */
public interface DragViewProvider {
    /**
     * The view that starts the drag on a long press, or null when the card cannot be dragged.
     */
    View getDragView();
}
