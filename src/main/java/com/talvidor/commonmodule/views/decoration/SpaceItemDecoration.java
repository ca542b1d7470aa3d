/*
 * Reserves a gap above and below each item and, in grids, left and right offsets that share each
 * column gap evenly; onDraw paints only the top and bottom gaps in the set colour. topSpace and
 * bottomSpace feed both getItemOffsets and onDraw, so the painted bands match the reserved space,
 * and a SpaceProvider, when set, replaces both. Columns are counted with this decoration's own
 * spanCount, not the layout manager's.
 */
package com.talvidor.commonmodule.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap between the items of a list, painted in a colour when one is set. With a span count
 * the gap goes between the columns of a grid as well.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap above and below the item at position.
     */
    public interface SpaceProvider {
        int getTopSpace(int position, RecyclerView parent);

        int getBottomSpace(int position, RecyclerView parent);
    }

    public static class Builder {
        private final Context context;
        private int space;
        private int color = Color.TRANSPARENT;
        private SpaceProvider spaceProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSpace(int space) {
            this.space = space;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSpaceProvider(SpaceProvider spaceProvider) {
            this.spaceProvider = spaceProvider;
            return this;
        }

        public SpaceItemDecoration build() {
            // The builder always makes a single-column decoration with no edge gaps; only the
            // colour and the provider come from it.
            SpaceItemDecoration decoration = new SpaceItemDecoration(space);
            decoration.setColor(color);
            decoration.spaceProvider = spaceProvider;
            return decoration;
        }
    }

    private final Paint paint = new Paint();
    private final int spanCount;
    private final int space;
    private final boolean includeEdge;
    private int color = Color.TRANSPARENT;
    private SpaceProvider spaceProvider;

    /**
     * space pixels below every item but the last.
     */
    public SpaceItemDecoration(int space) {
        // Same as a span count of 1 with no edge gaps.
        this(1, space, false);
    }

    public SpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
        // Kept at 1 or more so the modulo and the divisions below never divide by zero.
        this.spanCount = Math.max(spanCount, 1);
        this.space = space;
        this.includeEdge = includeEdge;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int topSpace(int position, RecyclerView parent) {
        if (spaceProvider != null) {
            return spaceProvider.getTopSpace(position, parent);
        }
        // Only the first row gets a top gap, and only with includeEdge.
        return includeEdge && position < spanCount ? space : 0;
    }

    private int bottomSpace(int position, RecyclerView parent) {
        if (spaceProvider != null) {
            return spaceProvider.getBottomSpace(position, parent);
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Start of the last row. Example: 8 items in 3 spans give 7 - 7 % 3 = 6, so positions 0 to
        // 5 get a bottom gap, and 6 and 7 get one only with includeEdge.
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        return position < lastRowStart || includeEdge ? space : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int left = 0;
        int right = 0;
        // Column offsets are added only for grids; a GridLayoutManager with spanCount 1 gets left
        // and right of space with includeEdge, otherwise 0.
        if (spanCount > 1 || parent.getLayoutManager() instanceof GridLayoutManager) {
            int column = position % spanCount;
            if (includeEdge) {
                // Example with 3 spans and space 30: includeEdge gives left/right of 30/10, 20/20
                // and 10/30, without it 0/20, 10/10 and 20/0; either way each inner gap adds up to
                // 30.
                left = space - column * space / spanCount;
                right = (column + 1) * space / spanCount;
            } else {
                left = column * space / spanCount;
                right = space - (column + 1) * space / spanCount;
            }
        }
        outRect.set(left, topSpace(position, parent), right, bottomSpace(position, parent));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With the default transparent colour nothing is painted.
        if (Color.alpha(color) == 0) {
            return;
        }
        paint.setColor(color);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = topSpace(position, parent);
            int bottom = bottomSpace(position, parent);
            if (top > 0) {
                // Bands use the child's layout edges without its translation and cover only the
                // child's width, so column gaps are never painted.
                canvas.drawRect(child.getLeft(), child.getTop() - top, child.getRight(), child.getTop(), paint);
            }
            if (bottom > 0) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom, paint);
            }
        }
    }
}
