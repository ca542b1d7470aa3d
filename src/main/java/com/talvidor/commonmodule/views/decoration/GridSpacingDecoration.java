/*
 * Gives each grid cell left and right offsets that split the column gaps so that every cell loses
 * the same width, plus top and bottom offsets for the row gaps and the outer edge. The span count
 * and each view's column are read from a Grid or Staggered layout manager when there is one.
 * Otherwise the given span count, at least 1, is used, and the column is the position modulo that
 * count.
 */
package com.talvidor.commonmodule.views.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid. The column count comes from the grid's layout
 * manager when it has one, else from the span count given.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeSpacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spacing) {
        this(spacing, spacing, 0);
    }

    /**
     * Gaps between columns and between rows, and edgeSpacing around the whole grid.
     */
    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int edgeSpacing) {
        // 0 means the span count comes from the layout manager, falling back to 1.
        this.spanCount = 0;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = edgeSpacing > 0;
    }

    /**
     * spacing between cells; with includeEdge the same gap goes around the grid too.
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.edgeSpacing = includeEdge ? spacing : 0;
        this.includeEdge = includeEdge;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        int column = view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                ? ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
                : view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                ? ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
                : position % spans;
        int left;
        int right;
        if (includeEdge) {
            // Example with 3 spans, spacing 30 and edge 30: the columns get left/right of 30/10,
            // 20/20 and 10/30, so each outer edge is 30, each inner gap adds up to 30 and each
            // cell loses 40.
            left = edgeSpacing + column * (horizontalSpacing - 2 * edgeSpacing) / spans;
            right = horizontalSpacing - edgeSpacing - (column + 1) * (horizontalSpacing - 2 * edgeSpacing) / spans;
        } else {
            // Example with 3 spans and spacing 30: the columns get 0/20, 10/10 and 20/0, so each
            // inner gap adds up to 30 and each cell loses 20.
            left = column * horizontalSpacing / spans;
            right = horizontalSpacing - (column + 1) * horizontalSpacing / spans;
        }
        // The first spans positions count as the top row; every later row gets the vertical gap
        // above it, never below.
        int top = position < spans ? (includeEdge ? edgeSpacing : 0) : verticalSpacing;
        // Example: 7 items in 3 spans put position 6 alone in the last row, since 6 / 3 == (7 - 1)
        // / 3, so only it gets the bottom edge.
        int bottom = includeEdge && position / spans == (state.getItemCount() - 1) / spans ? edgeSpacing : 0;
        outRect.set(left, top, right, bottom);
    }
}
