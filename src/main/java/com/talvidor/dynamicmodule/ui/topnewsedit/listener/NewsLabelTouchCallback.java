/*
 * Drives drag-and-drop and swipe handling for a RecyclerView through ItemTouchHelper, and forwards
 * each accepted change to a SwipeDragListener. Grid layouts get four-way drag and no swipe, while
 * other layouts get vertical drag and horizontal swipe flags. A move is refused when the two
 * holders differ in view type or when either adapter position is listed as fixed; otherwise the
 * listener decides. Long-press drag and swipe are both turned off, so a drag starts only when
 * something calls startDrag on the helper.
 */
package com.talvidor.dynamicmodule.ui.topnewsedit.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talvidor.commonmodule.support.SwipeDragListener;

import java.util.ArrayList;
import java.util.List;

public class NewsLabelTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Adapter positions that can neither be dragged nor be dropped onto. The list is empty by
     * default, so every same-type move reaches the listener.
     */
    private List<Integer> fixedPositions = new ArrayList<>();
    private SwipeDragListener listener;

    public NewsLabelTouchCallback(SwipeDragListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to it are seen by
     * onMove.
     */
    public void setFixedPositions(List<Integer> fixedPositions) {
        this.fixedPositions = fixedPositions;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //滑动状态改变时,给接口一个调用
        listener.onSelectionChanged(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    //返回可以滑动的方向的标志位，其中包括一个拖拽标识，和一个滑动标识，
    //网格布局可上下左右拖拽、不可滑动，其他布局可上下拖拽、左右滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;

        if ((recyclerView.getLayoutManager() instanceof GridLayoutManager) || (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
    }

    //移动过程中调用的方法
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //类型不同或涉及固定位置时不允许移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            for (Integer position : fixedPositions) {
                // Example: with fixed positions [0], dragging from 2 onto 0, or from 0 onto 2,
                // returns false before the listener is asked.
                if (position == viewHolder.getAdapterPosition() || position == target.getAdapterPosition()) {
                    return false;
                }
            }
            // The listener's return value tells ItemTouchHelper whether the swap took place.
            return listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
    }

    //侧滑时通知移除对应位置
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    //是否允许长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
