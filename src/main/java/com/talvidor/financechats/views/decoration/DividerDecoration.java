package com.talvidor.financechats.views.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of {@code size} pixels in one colour between the items of a list or grid. A subclass says which items get
 * a line, where the line takes its room and where it is drawn.
 */
public abstract class DividerDecoration extends RecyclerView.ItemDecoration {

    public abstract static class Builder<D extends DividerDecoration> {
        protected int size = 1;
        protected int color;

        public Builder<D> size(int size) {
            this.size = size;
            return this;
        }

        public Builder<D> color(int color) {
            this.color = color;
            return this;
        }

        public abstract D build();
    }

    protected final int size;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DividerDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Whether the item at this adapter position gets no line: in a list, the last item. */
    protected boolean isLast(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            return isLastInGrid(lookup, spanCount, position, count);
        }
        return position >= count - 1;
    }

    /** The same for a grid: the last of its row or column, as the subclass's direction says. */
    protected abstract boolean isLastInGrid(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int position, int count);

    protected abstract void setDividerOffset(Rect outRect);

    protected abstract void drawDivider(Canvas canvas, View child);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            setDividerOffset(outRect);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
                continue;
            }
            drawDivider(canvas, child);
        }
    }
}
