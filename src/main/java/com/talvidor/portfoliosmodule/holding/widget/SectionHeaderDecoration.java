/*
 * Draws a titled band above the first item of each section of a RecyclerView, using a
 * SectionTitleProvider that maps an adapter position to a title or null. getItemOffsets reserves
 * headerHeight of space above an item whose title differs from the previous position's. onDrawOver
 * paints the background rectangle and text into that space for each visible child whose title
 * differs from the child drawn before it. Items with a null title get neither space nor band.
 */
package com.talvidor.portfoliosmodule.holding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint textPaint;
    private Paint backgroundPaint;
    private SectionTitleProvider titleProvider;
    private Context context;
    private LayoutInflater inflater;
    private int headerHeight;
    private int horizontalMargin;

    /**
     * Throws IllegalArgumentException when titleProvider is null, because the provider is queried
     * on every offset and draw pass.
     */
    public SectionHeaderDecoration(Context context, SectionTitleProvider titleProvider) {
        if (null == titleProvider) {
            throw new IllegalArgumentException("Listener can not be null!");
        }
        this.context = context;
        this.titleProvider = titleProvider;
        initPaints();
    }

    /**
     * Resolves the band height, text inset and theme colours once, so the per-frame draw pass only
     * reads fields. The inset comes from the theme's page_margin attribute.
     */
    private void initPaints() {
        inflater = LayoutInflater.from(context);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dd24);
        horizontalMargin = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx008));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd12));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        String title = titleProvider.getSectionTitle(position);
        // Only titled items whose title differs from the preceding position's get headerHeight of
        // top space, which is the room onDrawOver paints into.
        if (title == null) return;
        if (position == 0 || isSectionStart(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        // The band spans the parent's width inside its horizontal padding.
        int left = parent.getLeft() + parent.getPaddingLeft();
        int right = parent.getRight() - parent.getPaddingRight();
        // Starts null, so the first visible child with a title always gets a band, even when its
        // section began above the screen.
        String preTitle = null;
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String title = titleProvider.getSectionTitle(position);

            if (title != null && !TextUtils.equals(title, preTitle)) {
                float top = child.getTop();
                c.drawRect(left, top - headerHeight, right, top, backgroundPaint);

                // baseline that centers the text vertically inside the header band
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float fontHeight = metrics.bottom - metrics.top;
                // Example: with headerHeight 24, metrics.top -10 and metrics.bottom 3, fontHeight
                // is 13 and the baseline lands at childTop - 5.5 - 3 = childTop - 8.5. The glyphs
                // then span childTop - 18.5 to childTop - 5.5, leaving 5.5 above and below.
                top -= (headerHeight - fontHeight) / 2f;
                top -= metrics.bottom;
                c.drawText(title, left + horizontalMargin, top, textPaint);
            }
            // Tracks the previous child's title, including null, so a titled child after a
            // null-titled one gets its own band.
            preTitle = title;
        }
    }

    /**
     * Position 0 always counts as a section start. Otherwise a start is any title change, and two
     * null titles compare equal through TextUtils.equals.
     */
    private boolean isSectionStart(int position) {
        if (position == 0) {
            return true;
        }
        String currTitle = titleProvider.getSectionTitle(position);
        String prevTitle = titleProvider.getSectionTitle(position - 1);
        return !TextUtils.equals(prevTitle, currTitle);
    }

    /**
     * Supplies the section title for an adapter position; returning null marks an item that has no
     * band.
     */
    public interface SectionTitleProvider {
        String getSectionTitle(int position);
    }

}
