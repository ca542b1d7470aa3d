/*
 * Receives item moves, removals and selection changes from DragSwipeCallback, using adapter
 * positions.
 */
package com.talvidor.commonmodule.support;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeDragListener {

    boolean moveItem(int fromPosition, int toPosition);

    boolean removeItem(int position);

    void onSelectionChanged(RecyclerView.ViewHolder vh, int state);
}
