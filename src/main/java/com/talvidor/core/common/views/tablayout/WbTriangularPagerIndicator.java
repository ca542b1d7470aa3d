/*
 * Draws a tab indicator made of a full-width bar and a small triangle whose tip sits at mAnchorX.
 * The navigator supplies tab positions through onPositionDataProvide. Each onPageScrolled moves
 * the anchor between the centers of the current and next tab and redraws. In normal mode the
 * triangle rises from the bottom over the bar with a rounded tip. In reverse mode the bar is
 * lifted by the triangle height, and a sharp triangle below it points down.
 */
package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.talvidor.core.utils.DensityUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 三角形指示器
 */
public class WbTriangularPagerIndicator extends View implements IPagerIndicator {
    private Path mPath = new Path();
    private int mLineHeight;
    private int mTriangleHeight;
    private int mTriangleWidth;
    private int mLineColor;
    private Paint mPaint;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private List<PositionData> mPositionDataList;
    private float mAnchorX;
    private boolean mReverse;
    private float mYOffset;
    /**
     * Half-width of the rounded tip, 1dp in pixels, assigned in each constructor after init.
     */
    private final int mRoundWidth;

    public WbTriangularPagerIndicator(Context context) {
        super(context);
        init(context);
        mRoundWidth = DensityUtils.dpToPx(context, 1.0f);
    }

    public WbTriangularPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mRoundWidth = DensityUtils.dpToPx(context, 1.0f);
    }

    /**
     * Default sizes in pixels: a 3dp bar and an 11dp by 6dp triangle. The setters do not
     * invalidate, so new values show on the next draw.
     */
    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mTriangleWidth = UIUtil.dip2px(context, 11);
        mTriangleHeight = UIUtil.dip2px(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mLineColor);

        // Lifting the bar by the triangle height leaves room for the downward triangle between the
        // bar and the bottom offset.
        if (mReverse) {
            canvas.drawRect(0, getHeight() - mYOffset - mTriangleHeight, getWidth(),
                    getHeight() - mYOffset - mTriangleHeight + mLineHeight, mPaint);
        } else {
            canvas.drawRect(0, getHeight() - mLineHeight - mYOffset, getWidth(), getHeight() - mYOffset, mPaint);
        }
        mPath.reset();
        if (mReverse) {
            // mTriangleWidth / 2 is integer division: at density 3 the width is 33 px, so the base
            // spans 16 px on each side of the anchor.
            mPath.moveTo(mAnchorX - mTriangleWidth / 2, getHeight() - mYOffset - mTriangleHeight);
            mPath.lineTo(mAnchorX, getHeight() - mYOffset);
            mPath.lineTo(mAnchorX + mTriangleWidth / 2, getHeight() - mYOffset - mTriangleHeight);
        } else {
            mPath.moveTo(mAnchorX - mTriangleWidth / 2, getHeight() - mYOffset);
            // The sides stop mRoundWidth short of the apex, and a quadratic curve through the apex
            // joins them to round the tip.
            mPath.lineTo(mAnchorX - mRoundWidth, getHeight() - mTriangleHeight - mYOffset + mRoundWidth);
            mPath.quadTo(mAnchorX, getHeight() - mTriangleHeight - mYOffset, mAnchorX + mRoundWidth,
                    getHeight() - mTriangleHeight - mYOffset + mRoundWidth);
            mPath.lineTo(mAnchorX + mTriangleWidth / 2, getHeight() - mYOffset);
        }

        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without positions there is no anchor to compute, so the previous one is kept.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        // On the last page position + 1 is past the final tab; both lookups go through
        // getImitativePositionData.
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        float currentX = current.mLeft + (current.mRight - current.mLeft) / 2;
        float nextX = next.mLeft + (next.mRight - next.mLeft) / 2;
        // Centers of 100 and 200 with positionOffset 0.25 and the default linear interpolator give
        // an anchor of 125.
        mAnchorX = currentX + (nextX - currentX) * mStartInterpolator.getInterpolation(positionOffset);
        invalidate();
    }

    /**
     * No work here; the anchor moves only in onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public int getTriangleHeight() {
        return mTriangleHeight;
    }

    public void setTriangleHeight(int triangleHeight) {
        mTriangleHeight = triangleHeight;
    }

    public int getTriangleWidth() {
        return mTriangleWidth;
    }

    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        // A null interpolator falls back to linear, so onPageScrolled always has one.
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public boolean isReverse() {
        return mReverse;
    }

    public void setReverse(boolean reverse) {
        mReverse = reverse;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
