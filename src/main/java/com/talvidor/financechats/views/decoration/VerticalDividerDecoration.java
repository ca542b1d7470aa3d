package com.talvidor.financechats.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical lines between the columns of a grid (or the items of a horizontal list): each item that
 * does not end its row gets a line of {@code size} pixels to its right, as tall as the item.
 */
public class VerticalDividerDecoration extends DividerDecoration {

    public static class Builder extends DividerDecoration.Builder<VerticalDividerDecoration> {
        public Builder(Context context) {
        }

        @Override
        public VerticalDividerDecoration build() {
            return new VerticalDividerDecoration(size, color);
        }
    }

    private VerticalDividerDecoration(int size, int color) {
        super(size, color);
    }

    @Override
    protected boolean isLastInGrid(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int position, int count) {
        return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) >= spanCount;
    }

    @Override
    protected void setDividerOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected void drawDivider(Canvas canvas, View child) {
        int left = child.getRight() + Math.round(child.getTranslationX());
        canvas.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
    }
}
