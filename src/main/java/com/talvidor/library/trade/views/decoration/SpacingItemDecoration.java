/*
 * Adds a fixed-height gap below each RecyclerView item and paints a solid bar into that gap,
 * optionally also above the first item. getItemOffsets reserves the space and onDrawOver paints
 * into it, so both must agree on dividerHeight. The flags set by the setters are read on each
 * layout and draw pass rather than only at construction, and the color comes from a theme
 * attribute unless setDividerColor overrides it.
 */
package com.talvidor.library.trade.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.resource.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    /**
     * Used both as the reserved gap in getItemOffsets and as the height of each painted bar, so
     * bars fill the gap exactly.
     */
    private int dividerHeight;
    private boolean showFirstDivider = false;
    private boolean hideLastDivider = true;
    /**
     * Only shifts item content through the left offset; painted bars still span from the parent's
     * left padding.
     */
    private int leftInset;

    public SpacingItemDecoration(Context context, int dividerHeight) {
        this(context, dividerHeight, 0);
    }

    public SpacingItemDecoration(Context context, int dividerHeight, int leftInset) {
        this.dividerHeight = dividerHeight;
        this.leftInset = leftInset;
        dividerPaint = new Paint();
        // Default bar color is resolved from the theme once, at construction.
        dividerPaint.setColor(ThemeAttrUtils.getThemeColor(context, R.attr.nc103));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bars span the parent's inner width, not the child's, so they ignore leftInset.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // when the flag is true every child gets a divider, otherwise the last child is skipped
        int childCount = parent.getChildCount();
        // Worked case with 5 attached children: true gives 4, so i runs 0..4 and all 5 get a bar;
        // false gives 3, so only 4 do.
        if (hideLastDivider) {
            childCount = childCount - 1;
        } else {
            childCount = childCount - 2;
        }
        for (int i = 0; i <= childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding the bottom margin and the current translationY places the bar right under the
            // child and moves it with item animations.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
            // Index 0 here is the first attached child, while getItemOffsets reserves the top gap
            // for layout position 0.
            if (i == 0 && showFirstDivider) {
                int childTop = child.getTop() - params.topMargin +
                        Math.round(ViewCompat.getTranslationY(child));
                c.drawRect(left, childTop - dividerHeight, right, childTop, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the left inset and a bottom gap; only layout position 0 also gets a top
        // gap when showFirstDivider is set.
        if (parent.getChildLayoutPosition(view) == 0) {
            if (showFirstDivider)
                outRect.set(leftInset, dividerHeight, 0, dividerHeight);
            else
                outRect.set(leftInset, 0, 0, dividerHeight);
        } else {
            outRect.set(leftInset, 0, 0, dividerHeight);
        }
    }


    /**
     * Neither setter invalidates the list, so a change shows on the next layout or draw pass.
     */
    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerPaint.setColor(dividerColor);
    }
}
