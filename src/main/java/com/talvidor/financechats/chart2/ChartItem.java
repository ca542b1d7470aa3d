package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * Base of the marks drawn on a chart that can be edited: it keeps whether the mark is being
 * edited or dragged.
 */
public class ChartItem implements ModifiableChartItem, Serializable {
    protected boolean editing;
    protected boolean dragging;

    @Override
    public boolean isInDragStatus() {
        return dragging;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    /**
     * Editing ends with any drag in progress.
     */
    @Override
    public void endEditing() {
        editing = false;
        dragging = false;
    }
}
