/*
 * Guide overlay. A cover view at child index 0 is filled with a theme colour and has a hole
 * cleared for each mask item. Child views that implement MaskContainer get the same item list so
 * they can place themselves around the holes. setMaskItemList, which setMaskItems also calls,
 * copies the list, passes it to the MaskContainer children present at that moment, then redraws
 * the cover. Items are in screen coordinates, and the cover turns them into its own coordinates
 * when it draws by subtracting its on-screen position.
 */
package com.talvidor.commonmodule.views.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the guide dialogs: a dimmed cover (bgView, the first child) with a hole cut for each
 * mask item, so the views under the holes show through. Children that are MaskContainers get the
 * same items to place their bubbles and arrows around the holes.
 */
public class MaskView extends FrameLayout implements MaskContainer {

    private final CoverView bgView;
    private List<MaskItem> maskItemList = new ArrayList<>();

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgView = new CoverView(context);
        bgView.setAlpha(0.7f);
        // Added at index 0 so that children added later draw above the cover. The 0.7 alpha
        // applies to the whole cover, holes included.
        addView(bgView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBgView() {
        return bgView;
    }

    public List<MaskItem> getMaskItemList() {
        return maskItemList;
    }

    public void setMaskItemList(List<MaskItem> maskItemList) {
        // Takes a copy, so later changes to the caller's list do not reach the cover; null becomes
        // an empty list.
        this.maskItemList = maskItemList == null ? new ArrayList<>() : new ArrayList<>(maskItemList);
        // Only the children present now receive the items. A MaskContainer added later gets none
        // until the list is set again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaskContainer) {
                ((MaskContainer) child).setMaskItems(this.maskItemList);
            }
        }
        bgView.invalidate();
    }

    @Override
    public void setMaskItems(List<MaskItem> maskItemList) {
        setMaskItemList(maskItemList);
    }

    private class CoverView extends View {

        private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final RectF rect = new RectF();

        CoverView(Context context) {
            super(context);
            coverPaint.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx013));
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The offscreen layer makes the CLEAR paint erase only the cover's own pixels instead
            // of what lies beneath the view. restoreToCount then composites the layer with its
            // holes.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
            // The items are in screen coordinates, the canvas in this view's.
            getLocationOnScreen(location);
            for (MaskItem item : maskItemList) {
                if (item instanceof CircleMaskItem) {
                    CircleMaskItem circle = (CircleMaskItem) item;
                    // For example, a circle centred at screen point (300, 500), with the cover at
                    // (0, 80) on screen, is drawn at (300, 420).
                    canvas.drawCircle(circle.getCenterX() - location[0], circle.getCenterY() - location[1], circle.getRadius(), holePaint);
                } else if (item instanceof RectMaskItem) {
                    RectMaskItem rectItem = (RectMaskItem) item;
                    rect.set(rectItem.getStartX() - location[0], rectItem.getStartY() - location[1],
                            rectItem.getEndX() - location[0], rectItem.getEndY() - location[1]);
                    canvas.drawRoundRect(rect, rectItem.getRadius(), rectItem.getRadius(), holePaint);
                }
            }
            canvas.restoreToCount(layer);
        }
    }
}
