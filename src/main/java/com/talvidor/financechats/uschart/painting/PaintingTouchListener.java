package com.talvidor.financechats.uschart.painting;

import java.util.Date;

/**
 * The drawing side of a chart screen, as the painting views see it: the date of the bar at an
 * index, and the status bar of the drawing tools being dragged over the chart.
 */
public interface PaintingTouchListener {
    Date getDateByIndex(int index);

    // 不关心状态栏拖动的宿主可不实现
    default void onStatusBarDragging(boolean dragging) {
    }
}
