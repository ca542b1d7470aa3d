/*
 * Adapts RecyclerView's ItemTouchHelper to a SwipeDragListener. It picks the allowed directions
 * for each layout, forwards moves and swipes as adapter positions, and can lift the dragged item.
 * Long-press drag and touch swipe are both turned off, so a gesture begins only when code calls
 * ItemTouchHelper.startDrag or startSwipe.
 */
package com.talvidor.commonmodule.support;

import android.graphics.Canvas;
import android.os.Build;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DragSwipeCallback extends ItemTouchHelper.Callback {
    protected SwipeDragListener listener;
    /**
     * When true, a dragged item is raised while held and lowered again in clearView.
     */
    private boolean elevateOnDrag = false;

    public DragSwipeCallback(SwipeDragListener listener, boolean elevate) {
        this.listener = listener;
        elevateOnDrag = elevate;
    }

    public DragSwipeCallback(SwipeDragListener listener) {
        this(listener, false);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener hears every selection change before the default handling runs, including
        // the null holder passed when a drag or swipe ends.
        listener.onSelectionChanged(viewHolder, actionState);

        super.onSelectedChanged(viewHolder, actionState);
        if (elevateOnDrag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mActionState = actionState;
            if (viewHolder != null && mActionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                final float MAX_ELEVATION = 10;
                // Translation Z is in pixels; 10 draws the held item above its neighbours.
                viewHolder.itemView.setTranslationZ(MAX_ELEVATION);
                viewHolder.itemView.invalidate();
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (elevateOnDrag) {
            float DEFAULT_ELEVATION = 0;
            // Undoes the lift from onSelectedChanged once the interaction is over.
            viewHolder.itemView.setTranslationZ(DEFAULT_ELEVATION);
            viewHolder.itemView.invalidate();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        // 支持拖拽的视图
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Grids move items in all four directions and leave swipeFlags at zero, so grid items
            // cannot be swiped.
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            // Any other layout manager, such as a linear list, drags only vertically and swipes
            // only horizontally.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不同viewHolder 不支持拖拽
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Returning false leaves both items in place, so items of different view types never
            // swap.
            return false;
        }

        // A true result makes ItemTouchHelper treat the item as moved to the target position, so
        // the listener must already have updated its data and adapter.
        return listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored; only the swiped item's position is handed on for removal.
        listener.removeItem(viewHolder.getAdapterPosition());
    }
}
