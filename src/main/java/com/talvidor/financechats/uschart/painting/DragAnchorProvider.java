package com.talvidor.financechats.uschart.painting;

import android.view.View;

/**
 * Gives a dragged drawing the view it is kept within, and whether dragging to that view's edge
 * scrolls the chart.
 */
public interface DragAnchorProvider {
    View getAnchorView();

    boolean isEdgeScrollEnabled();
}
