package com.talvidor.financechats.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Horizontal lines between the rows of a list or grid: each item that is not in the last row gets
 * a line of {@code size} pixels below it, as wide as the item.
 */
public class HorizontalDividerDecoration extends DividerDecoration {

    public static class Builder extends DividerDecoration.Builder<HorizontalDividerDecoration> {
        public Builder(Context context) {
        }

        @Override
        public HorizontalDividerDecoration build() {
            return new HorizontalDividerDecoration(size, color);
        }
    }

    private HorizontalDividerDecoration(int size, int color) {
        super(size, color);
    }

    @Override
    protected boolean isLastInGrid(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int position, int count) {
        return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(count - 1, spanCount);
    }

    @Override
    protected void setDividerOffset(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected void drawDivider(Canvas canvas, View child) {
        int top = child.getBottom() + Math.round(child.getTranslationY());
        canvas.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
    }
}
