/*
 * Reserves space after each list item and paints a filled bar into it. getItemOffsets and onDraw
 * both get the item's thickness from dividerSize, so the laid-out space and the drawn bar stay the
 * same size. dividerSize applies the last-item rule and the visibility provider before the size
 * callback or the fixed size. Colour and margins come from callbacks when they are set, otherwise
 * from fields copied out of a builder. With includeEdge the first item also gets a leading bar of
 * the fixed size.
 */
package com.talvidor.commonmodule.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line after each item of a list: below it in a vertical list, to its right in a
 * horizontal one. Size, colour, margins and visibility may be given per item. Build it with
 * {@link DividerBuilder}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Margins of the divider after the item at position. Implement the pair you need; the others
     * fall through to it, and a pair left alone gives 0.
     */
    public interface ItemOffsetProvider {
        /**
         * onDraw calls only startOffset and endOffset, and each default passes one step down
         * toward dividerLeftMargin or dividerRightMargin, so the outermost method an
         * implementation overrides decides the margin.
         */
        default int startOffset(int position, RecyclerView parent) {
            return getStartOffset(position, parent);
        }

        default int endOffset(int position, RecyclerView parent) {
            return getEndOffset(position, parent);
        }

        default int getStartOffset(int position, RecyclerView parent) {
            return getLeftMargin(position, parent);
        }

        default int getEndOffset(int position, RecyclerView parent) {
            return getRightMargin(position, parent);
        }

        default int getLeftMargin(int position, RecyclerView parent) {
            return dividerLeftMargin(position, parent);
        }

        default int getRightMargin(int position, RecyclerView parent) {
            return dividerRightMargin(position, parent);
        }

        default int dividerLeftMargin(int position, RecyclerView parent) {
            return 0;
        }

        default int dividerRightMargin(int position, RecyclerView parent) {
            return 0;
        }
    }

    public interface DividerSizeCallback extends DividerConfig.DividerSizeCallback {
    }

    public static class DividerBuilder extends BaseDividerBuilder<DividerBuilder, DividerItemDecoration> {
        public DividerBuilder(Context context) {
            super(context);
        }

        @Override
        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }

    public static class Builder extends BaseDividerBuilder<Builder, DividerItemDecoration> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }

    /**
     * Reused for every bar; onDraw sets its colour again for each item.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that getDecoratedBoundsWithMargins refills for each child, so onDraw
     * allocates nothing per child.
     */
    private final Rect bounds = new Rect();
    private int orientation;
    private int size;
    private int color;
    private int startMargin;
    private int endMargin;
    private boolean showLastDivider;
    private boolean includeEdge;
    /**
     * When set, it is asked per item in place of size; when null, size is used for every item.
     */
    private DividerConfig.DividerSizeCallback sizeCallback;
    private DividerConfig.ColorCallback colorCallback;
    private DividerConfig.VisibilityProvider visibilityProvider;
    /**
     * When set, both margins come from it and startMargin and endMargin are ignored.
     */
    private ItemOffsetProvider offsetProvider;

    /**
     * A 1px line in the theme's divider colour; orientation is RecyclerView.VERTICAL (1) or
     * HORIZONTAL (0).
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(new DividerBuilder(context).applyDefaults().orientation(orientation));
    }

    /**
     * Copies the builder's values, so later changes to the builder do not reach this decoration;
     * callback objects are shared by reference.
     */
    public DividerItemDecoration(BaseDividerBuilder<?, ?> builder) {
        this.orientation = builder.orientation;
        this.size = builder.size;
        this.color = builder.color;
        this.startMargin = builder.startMargin;
        this.endMargin = builder.endMargin;
        this.showLastDivider = builder.showLastDivider;
        this.includeEdge = builder.includeEdge;
        this.sizeCallback = builder.sizeCallback;
        this.colorCallback = builder.colorCallback;
        this.visibilityProvider = builder.visibilityProvider;
        this.offsetProvider = builder.offsetProvider;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * These setters only store the value; nothing here asks the RecyclerView to lay out or draw
     * again.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /**
     * The same margin in pixels at both ends of each divider.
     */
    public void setDividerMargin(int margin) {
        this.startMargin = margin;
        this.endMargin = margin;
    }

    /**
     * The margin in pixels at the start (left) end of each divider.
     */
    public void setMarginLeft(int margin) {
        // Ignored while an offset provider is set, because onDraw then takes both margins from the
        // provider.
        this.startMargin = margin;
    }

    /**
     * The margin in pixels at the end (right) end of each divider.
     */
    public void setMarginRight(int margin) {
        this.endMargin = margin;
    }

    /**
     * Whether a divider is also drawn before the first item.
     */
    protected void setIncludeEdge(boolean includeEdge) {
        // The leading bar uses the fixed size and ignores the size callback and the visibility
        // provider.
        this.includeEdge = includeEdge;
    }

    protected boolean isVertical() {
        // Any orientation other than VERTICAL is laid out and drawn as horizontal.
        return orientation == RecyclerView.VERTICAL;
    }

    protected int dividerSize(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return 0;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter the count is 0, so the check below holds for every position and nothing
        // shows unless showLastDivider is set. Example: with 5 items, count - 1 is 4, so only
        // position 4 loses its divider.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!showLastDivider && position >= count - 1) {
            return 0;
        }
        // The visibility provider can hide any divider but cannot bring back one the last-item
        // rule removed, because this check comes second.
        if (visibilityProvider != null && !visibilityProvider.shouldShowDivider(position, parent)) {
            return 0;
        }
        // The size callback is asked only about items that passed both checks above.
        return sizeCallback != null ? sizeCallback.dividerSize(position, parent) : size;
    }

    protected int dividerColor(int position, RecyclerView parent) {
        return colorCallback != null ? colorCallback.dividerColor(position, parent) : color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The trailing offset equals the drawn thickness, so the bar in onDraw fills exactly this
        // space. Example: vertical, size 2, includeEdge, position 0 of several items gives outRect
        // (0, 2, 0, 2).
        int position = parent.getChildAdapterPosition(view);
        int divider = dividerSize(position, parent);
        int leading = includeEdge && position == 0 ? size : 0;
        if (isVertical()) {
            outRect.set(0, leading, 0, divider);
        } else {
            outRect.set(leading, 0, divider, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int divider = dividerSize(position, parent);
            // The colour is looked up before the skip test below, so a colour callback can be
            // asked about NO_POSITION or about items that draw nothing.
            int dividerColor = dividerColor(position, parent);
            int leading = includeEdge && position == 0 ? size : 0;
            // Nothing is drawn when both bars are empty or the colour is fully transparent; the
            // reserved space then stays unpainted.
            if ((divider <= 0 && leading <= 0) || Color.alpha(dividerColor) == 0) {
                continue;
            }
            int start = offsetProvider != null ? offsetProvider.startOffset(position, parent) : startMargin;
            int end = offsetProvider != null ? offsetProvider.endOffset(position, parent) : endMargin;
            // These bounds include the decoration offsets, so bounds.bottom is the far edge of the
            // space reserved under the item.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            paint.setColor(dividerColor);
            if (isVertical()) {
                // Adding the translation keeps the bar with its item while the item is animated.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                if (leading > 0) {
                    int top = bounds.top + Math.round(child.getTranslationY());
                    canvas.drawRect(parent.getPaddingLeft() + start, top,
                            parent.getWidth() - parent.getPaddingRight() - end, top + leading, paint);
                }
                if (divider > 0) {
                    // The bar takes the last divider pixels of the bounds and is inset by the
                    // padding and the margins. Example: width 1080, no padding, margins 16, bottom
                    // 300 and divider 2 give the rectangle from 16,298 to 1064,300.
                    canvas.drawRect(parent.getPaddingLeft() + start, bottom - divider,
                            parent.getWidth() - parent.getPaddingRight() - end, bottom, paint);
                }
            } else {
                // The vertical case turned on its side: the bar fills the last divider pixels at
                // the right of the bounds, inset from the top and bottom padding by the margins.
                int right = bounds.right + Math.round(child.getTranslationX());
                if (leading > 0) {
                    int left = bounds.left + Math.round(child.getTranslationX());
                    canvas.drawRect(left, parent.getPaddingTop() + start,
                            left + leading, parent.getHeight() - parent.getPaddingBottom() - end, paint);
                }
                if (divider > 0) {
                    canvas.drawRect(right - divider, parent.getPaddingTop() + start,
                            right, parent.getHeight() - parent.getPaddingBottom() - end, paint);
                }
            }
        }
    }
}
