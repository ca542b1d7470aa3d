/*
 * Progress maps linearly onto a track inset by half the thumb height at each side, and every
 * on-screen position is derived from that mapping through progressToX. onDraw paints the track and
 * end dots, then the end dates from the delegate, then the thumb as a text pill kept inside the
 * padding, or as a dot when the label is empty. Touches run through moveTo, which rounds the
 * finger's x to the nearest step and calls the listener only when the step changes, while
 * showFloating keeps the floating view over the thumb. setProgress and setMaxProgress change the
 * value without calling the listener.
 */
package com.talvidor.financechats.views.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvidor.financechats.util.ChartUtils;

/**
 * A seek bar over a list of dates: progress runs from 0 to maxProgress, one step a date. The track
 * has a dot at each end with the first and last dates under it; the thumb carries the date of the
 * current progress. While the user drags, the floating view (if one is set) shows that date above
 * the thumb. The texts come from the ShowDelegate, and each move made by the user goes to the
 * ProgressListener.
 */
public class DateSeekBar extends View {

    /** The texts the bar shows: the dates at both ends and the date of a progress. */
    public interface ShowDelegate {
        /**
         * A null start text is not drawn.
         */
        String getStartDateText();

        String getEndDateText();

        /**
         * A null or empty label makes the thumb a plain dot and leaves the floating view's text
         * empty.
         */
        String getLabel(int progress, int max);
    }

    public interface ProgressListener {
        /**
         * Called only from moveTo and so always with fromUser true; setProgress and setMaxProgress
         * never call it.
         */
        void onProgressChanged(int progress, boolean fromUser);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();

    /**
     * Never negative; at 0 the thumb stays at the track's left end and the bar ignores touches.
     */
    private int maxProgress;
    private int progress;
    private ShowDelegate showDelegate;
    private ProgressListener progressListener;
    private TextView floatingView;

    private int progressColor = 0xFF999999;
    private int thumbColor = 0xFF333333;
    private int textBgColor = 0xFF333333;
    private int textColor = 0xFF999999;
    private int progressTextColor = 0xFFFFFFFF;
    private float pointCircleRadius = ChartUtils.dpToPx(2f);
    private final float trackWidth = ChartUtils.dpToPx(2f);
    private final float textSize = ChartUtils.dpToPx(10f);
    private final float thumbPadding = ChartUtils.dpToPx(6f);
    /**
     * Sets the pill height, the size of the thumb dot and the inset of the track ends, so a thumb
     * dot at either end is not cut off.
     */
    private final float thumbHeight = ChartUtils.dpToPx(18f);

    public DateSeekBar(Context context) {
        this(context, null);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
    }

    public void setProgressColors(int progressColor, int thumbColor) {
        this.progressColor = progressColor;
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setTextBgColor(int color) {
        this.textBgColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        this.progressTextColor = color;
        invalidate();
    }

    public void setPointCircleRadius(float radius) {
        this.pointCircleRadius = radius;
        invalidate();
    }

    /** The view that shows the dragged date above the thumb; it is hidden until a drag starts. */
    public void setFloatingView(TextView floatingView) {
        this.floatingView = floatingView;
        if (floatingView != null) {
            floatingView.setVisibility(GONE);
        }
    }

    public void setMaxProgress(int maxProgress) {
        // Example: with progress 8, setMaxProgress(5) lowers progress to 5, and setMaxProgress(-3)
        // sets both to 0.
        this.maxProgress = Math.max(0, maxProgress);
        progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public void setShowDelegate(ShowDelegate showDelegate) {
        this.showDelegate = showDelegate;
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Moves the thumb without telling the listener; a progress out of 0..max is ignored. */
    public void setProgress(int progress) {
        // Example: with maxProgress 10, setProgress(11) and setProgress(-1) leave the thumb where
        // it was.
        if (progress < 0 || progress > maxProgress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One thumb height plus room for two text lines, 18dp + 2 × 10dp = 38dp, plus vertical
        // padding; resolveSize lets an exact parent size win and an at-most size cap it.
        int wanted = (int) (thumbHeight + textSize * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    private float progressToX(int value) {
        if (maxProgress <= 0) {
            return trackLeft();
        }
        // Example: trackLeft 9, trackRight 109 and maxProgress 4 put progress 1 at 9 + 100 × 1 / 4
        // = 34.
        return trackLeft() + (trackRight() - trackLeft()) * value / maxProgress;
    }

    private String label(int value) {
        String text = showDelegate != null ? showDelegate.getLabel(value, maxProgress) : null;
        // A missing delegate and a null label both become the empty string, which onDraw treats as
        // no label.
        return text != null ? text : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float centerY = getPaddingTop() + thumbHeight / 2;

        trackPaint.setColor(progressColor);
        canvas.drawLine(left, centerY, right, centerY, trackPaint);
        canvas.drawCircle(left, centerY, pointCircleRadius, trackPaint);
        canvas.drawCircle(right, centerY, pointCircleRadius, trackPaint);

        // The dates at both ends, under the track.
        if (showDelegate != null) {
            textPaint.setColor(textColor);
            // Baseline one text size below the thumb's bottom edge, so the end dates sit under the
            // thumb area.
            float textY = centerY + thumbHeight / 2 + textSize;
            String start = showDelegate.getStartDateText();
            String end = showDelegate.getEndDateText();
            if (start != null) {
                canvas.drawText(start, getPaddingLeft(), textY, textPaint);
            }
            if (end != null) {
                canvas.drawText(end, getWidth() - getPaddingRight() - textPaint.measureText(end), textY, textPaint);
            }
        }

        // The thumb: the current date on a pill, or a plain dot when there is no date to show.
        float x = progressToX(progress);
        String text = label(progress);
        if (text.isEmpty()) {
            thumbPaint.setColor(thumbColor);
            // A dot one third of the thumb height, 6dp with the default sizes.
            canvas.drawCircle(x, centerY, thumbHeight / 3, thumbPaint);
            return;
        }
        // Half the pill width: half the label width plus the side padding.
        float halfWidth = textPaint.measureText(text) / 2 + thumbPadding;
        // Centred on the thumb, then clamped so the right edge stays within the right padding,
        // then so the left edge stays within the left padding, which wins when the pill is wider
        // than the bar. Example: x 20, halfWidth 30 and paddingLeft 0 give -10, raised to 0.
        float pillLeft = Math.max(getPaddingLeft(), Math.min(x - halfWidth, getWidth() - getPaddingRight() - halfWidth * 2));
        thumbRect.set(pillLeft, centerY - thumbHeight / 2, pillLeft + halfWidth * 2, centerY + thumbHeight / 2);
        thumbPaint.setColor(textBgColor);
        canvas.drawRoundRect(thumbRect, thumbHeight / 2, thumbHeight / 2, thumbPaint);
        textPaint.setColor(progressTextColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is shifted by half of ascent plus descent so the text is vertically centred
        // on centerY.
        canvas.drawText(text, thumbRect.left + thumbPadding, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the gesture while there is nothing to choose.
        if (!isEnabled() || maxProgress <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                showFloating(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                showFloating(true);
                return true;
            case MotionEvent.ACTION_UP:
            // Lifting does not move the thumb; progress stays where the last moveTo put it.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                showFloating(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        // Example: trackLeft 10, track width 100, x 60 and maxProgress 4 give ratio 0.5 and value
        // 2; a finger past either end clamps to 0 or maxProgress.
        float ratio = width <= 0 ? 0 : (x - trackLeft()) / width;
        int value = Math.round(Math.max(0f, Math.min(1f, ratio)) * maxProgress);
        // Skipping an unchanged step means the listener hears once per step, not once per move
        // event.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(progress, true);
        }
    }

    private void showFloating(boolean show) {
        if (floatingView == null) {
            return;
        }
        if (!show) {
            floatingView.setVisibility(GONE);
            return;
        }
        floatingView.setText(label(progress));
        floatingView.setVisibility(VISIBLE);
        // Centred over the thumb, in the coordinates of the bar's parent.
        floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Measured before layout so its width is known; the translation adds the bar's left to the
        // thumb x, then subtracts the floating view's own left and half its width. Example: bar
        // left 16, thumb x 50, view left 0 and width 40 give 46.
        floatingView.setTranslationX(getLeft() + progressToX(progress) - floatingView.getLeft()
                - floatingView.getMeasuredWidth() / 2f);
    }
}
