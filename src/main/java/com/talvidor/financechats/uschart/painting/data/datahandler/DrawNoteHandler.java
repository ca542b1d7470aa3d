/*
 * Draws a note marker: a filled circle in the line colour with a note icon centred on the anchor
 * point and, while highlighted, the note text in a translucent rounded box to the right of the
 * icon. The icon is loaded once after firstSetup, and its intrinsic size drives the circle radius,
 * the text offset and the touch rectangle that each draw refreshes. isHandleTouchEvent falls back
 * to that rectangle, so touches near the icon select the note. A text change made while editing is
 * wrapped in an AddPointCommand that begins before the text is drawn and commits right after it.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.views.BaseCombinedChartView;

public class DrawNoteHandler extends DrawTextHandler {
    private final float mTextMarginLeft = Utils.convertDpToPixel(8.0f);
    private final float mTextBgRound = Utils.convertDpToPixel(12.0f);
    private Drawable mNoteIcon;
    private RectF mTouchRectF;
    private float mIconW;
    private float mIconH;

    public DrawNoteHandler(StyledDrawing.LineStyle lineStyle, Drawing item) {
        super(lineStyle, item);
        this.mTipsArray = new int[]{R.string.GGXQ_Chart_312_1011};
    }

    @Override
    public void firstSetup(BaseCombinedChartView chart) {
        super.firstSetup(chart);
        initIcon();
    }

    private void initIcon() {
        // Loading is skipped when the icon already exists or no chart is attached; a failed load
        // is only printed, and the icon width and height then stay at zero.
        if (this.mNoteIcon != null || this.mChart == null) {
            return;
        }
        try {
            this.mNoteIcon = AppCompatResources.getDrawable(this.mChart.getContext(), com.talvidor.resource.R.drawable.ic_painting_note);
            if (this.mNoteIcon != null) {
                this.mIconW = this.mNoteIcon.getIntrinsicWidth();
                this.mIconH = this.mNoteIcon.getIntrinsicHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawingTips() {
        if (!this.isHighLight) {
            hiddenDrawingTips();
        } else if (this.mChart != null && !isFreeDrawEditMode()) {
            Context context = this.mChart.getContext();
            showDrawingTips(1, 1, context.getString(R.string.Chart_Draw_Linex_1006), false);
        }
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View container) {
        if (this.mStartPoint == null) {
            return;
        }
        setReDrawText(false);
        // The pooled MPPointF is shared by the icon and text drawing and is returned to the pool
        // at the end, so it must not be kept beyond this call.
        MPPointF mStartEntry = translateDrawPoint(0, this.mStartPoint);
        initTextPaint(paint);
        drawNoteIconAtPoint(canvas, paint, mStartEntry);
        if (isHighLight()) {
            drawNoteText(canvas, paint, mStartEntry);
        }
        MPPointF.recycleInstance(mStartEntry);
    }

    private void drawNoteIconAtPoint(Canvas canvas, Paint paint, MPPointF mStartEntry) {
        int color = this.mSliceStyle != null ? this.mSliceStyle.getLc() : Color.BLUE;
        float left = mStartEntry.x - (this.mIconW / 2.0f);
        float top = mStartEntry.y - (this.mIconH / 2.0f);
        if (this.mTouchRectF == null) {
            this.mTouchRectF = new RectF();
        }
        // Example: a 40 by 40 icon at (100,200) gives a touch rectangle from x 40 to 140 and from
        // y 160 to 240. It reaches one and a half icon widths to the left but only one to the
        // right.
        this.mTouchRectF.set(left - this.mIconW, mStartEntry.y - this.mIconH, mStartEntry.x + this.mIconW, mStartEntry.y + this.mIconH);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(mStartEntry.x, mStartEntry.y, this.mIconW / 2.0f, paint);
        canvas.save();
        canvas.translate(left, top);
        this.mNoteIcon.setBounds(0, 0, (int) this.mIconW, (int) this.mIconH);
        this.mNoteIcon.draw(canvas);
        canvas.restore();
    }

    private void drawNoteText(Canvas canvas, Paint paint, MPPointF mStartEntry) {
        if (TextUtils.isEmpty(this.mDrawingText)) {
            return;
        }
        // An undo command opens only when the text differs from the last drawn text while editing.
        // The matching check below commits it after drawing and records the text as last drawn.
        if (!this.mDrawingText.equals(this.mLastDrawText) && this.mEditText) {
            this.mAddPointCommand = new AddPointCommand(this, this.mDrawingCommandManager);
            this.mAddPointCommand.begin();
        }
        initTextPaint(paint);
        this.mTextPaint.setTextSize(Utils.convertDpToPixel(14.0f));
        // The text is measured into the first body rect around the anchor and then copied into the
        // background rect.
        PointLineBounds.ShadowBody mShadowBody = this.mPointBound.getBodyRect(0);
        DrawingTextUtils.measureTextBody(mStartEntry, this.mTextPaint, this.mDrawingText, mShadowBody, this.mTextMarginArray, this.mTextBgRectanglePaddingArray, this.mTextLineLeading);
        updateDrawingTextBgRectF(mShadowBody, this.mDrawingTextBgRectF);
        // The text sits to the right of the note icon
        float textOffsetX = this.mIconW / 2.0f + this.mTextMarginLeft;
        // Example: with a 40 px icon and 8 dp equal to 24 px, the text starts 44 px right of the
        // anchor, while its background box moves 54 px from where it was measured.
        this.mDrawingTextBgRectF.offset(10.0f + textOffsetX, 0.0f);
        // The box uses the line colour at 0.6 alpha, and the text is drawn in white, since -1 is
        // 0xFFFFFFFF.
        paint.setColor(ColorUtils.applyAlpha(0.6f, this.mSliceStyle.getLc()));
        canvas.drawRoundRect(this.mDrawingTextBgRectF, this.mTextBgRound, this.mTextBgRound, paint);
        this.mTextPaint.setColor(-1);
        drawTextAtScreenPoint(canvas, this.mTextPaint, mStartEntry.x + textOffsetX, mStartEntry.y, this.mDrawingText, this.mTextMarginArray, this.mTextLineLeading, false);
        if (!this.mDrawingText.equals(this.mLastDrawText) && this.mEditText) {
            this.mLastDrawText = this.mDrawingText;
            this.mAddPointCommand.commit();
            this.mAddPointCommand = null;
        }
        // When no text has been drawn before, the current text becomes the baseline, so later
        // edits are compared against it.
        if (this.mLastDrawText == null) {
            this.mLastDrawText = this.mDrawingText;
        }
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        if (super.isHandleTouchEvent(x, y)) {
            return true;
        }
        // The icon rectangle is checked only after the superclass declines, and a hit there marks
        // a body drag.
        if (this.mTouchRectF != null && this.mTouchRectF.contains(x, y)) {
            this.isBodyHandler = true;
            return true;
        }
        this.isBodyHandler = false;
        return false;
    }

    @Override
    public boolean checkRangeIn(float left, float right, float bottom, float top) {
        if (super.checkRangeIn(left, right, bottom, top)) {
            return true;
        }
        if (this.mStartPoint == null) {
            return false;
        }
        // Otherwise the note is in range when its anchor's x lies between left and right and its y
        // lies between bottom and top.
        return ChartMath.isInRange(this.mStartPoint.x, left, right) && ChartMath.isInRange(this.mStartPoint.y, bottom, top);
    }

    @Override
    public int getSubType() {
        return 117;
    }
}
