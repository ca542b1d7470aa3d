package com.talvidor.financechats.chart2;

/**
 * A mark on a chart that the user can drag and edit (an order line): its drag and edit state.
 */
public interface ModifiableChartItem {
    boolean isInDragStatus();

    boolean isEditing();

    void endEditing();
}
