package com.talvidor.core.framework.baseui.views.autofit;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.resources.ViewStringTags;
import com.talvidor.core.utils.ScreenUtils;

/**
 * 自适应文字大小的TextView。
 * 通过调整apply text size的机制来调整text size。
 * 同时，对字符串进行判断，适度添加...。
 */
public class AutoResizeTextView extends BaseFontTextView {

    /**
     * Interface definition for a callback to be invoked when the text size
     * changes.
     * <p>
     * newTextSize: px
     */
    public interface OnResizeListener {
        /**
         * originalTextSize is the paint size before the fit and newTextSize is the fitted size,
         * both in px.
         */
        void onResize(TextView textView, float originalTextSize,
                      float newTextSize);
    }

    /**
     * Text resize listener.
     */
    private OnResizeListener resizeListener;

    /**
     * Flag for text and/or size changes to force a resize.
     */
    protected boolean needsResize = false;

    /**
     * Upper text size limit, 0 for none. unit: px
     */
    protected float maxTextSize = 0;

    /**
     * Text size limits. Defaults to a min of 16px.
     */
    protected float minTextSize = 16;

    /**
     * Temporary upper bounds on the starting text size unit: px
     */
    protected float currentTextSize;

    /**
     * Text view line spacing multiplier.
     */
    protected float lineSpacingMultiplier = 1.0f;

    /**
     * Text view line spacing extra.
     */
    protected float lineSpacingAdd = 0.0f;

    /**
     * Add ellipsis to text that overflows at the smallest text size. Defaults to
     * true.
     */
    protected boolean addEllipsis = true;

    /**
     * True after fitTextToSize replaced the text with a trimmed copy ending in "...". The next fit
     * strips that suffix before measuring. setText resets it, so newly set text is never stripped.
     */
    protected boolean ellipsized;

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starting text size.
        currentTextSize = getTextSize();
    }

    /**
     * When set, onLayout gives fitTextToSize one extra pixel of height. For example, a 40px area
     * then accepts a 41px layout without shrinking.
     */
    private boolean extraLine;

    public void enableExtraLine() {
        extraLine = true;
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Any text change forces a refit in the next onLayout, starting again from the starting
        // size.
        needsResize = true;
        // Reset the starting text size to the max text size if one is set
        if (maxTextSize != 0) {
            currentTextSize = maxTextSize;
        }
        restoreTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only flags the refit. The fit itself runs in onLayout, which has the final bounds.
        if (w != oldw || h != oldh) {
            needsResize = true;

            // Reset the starting text size to the max text size if one is set
            if (maxTextSize != 0) {
                currentTextSize = maxTextSize;
            }
        }
    }

    /**
     * Set the listener for this view.
     *
     * @param listener Listener object.
     */
    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Update the text size reference
        currentTextSize = getTextSize();
    }

    /**
     * Calls the parent setTextSize directly, so subclass overrides that record an unscaled size
     * are not run with the fitted size. currentTextSize still follows the applied size.
     */
    protected void applyTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        currentTextSize = getTextSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Update the text size reference
        currentTextSize = getTextSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept because every StaticLayout used for measuring needs the same spacing as the view.
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
    }

    /**
     * Set the upper text size limit and invalidate the view.
     *
     * @param maxTextSize max px
     */
    public void setMaxTextSize(float maxTextSize) {
        // A value of 0 means no upper limit.
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return upper text size limit.
     *
     * @return Upper text size limit.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Set the lower text size limit and invalidate the view.
     *
     * @param minTextSize min px
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * The lower limit in the given unit: px is taken as is, any other unit is converted as sp.
     */
    public void setMinTextSize(int unit, float size) {
        setMinTextSize(unit == TypedValue.COMPLEX_UNIT_PX ? size : (float) ScreenUtils.spToPx(getContext(), size));
    }

    /**
     * Return lower text size limit.
     *
     * @return Lower text size limit.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Set flag to add ellipsis to text that overflows at the smallest text size.
     *
     * @param addEllipsis Add ellipsis.
     */
    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    /**
     * Return flag to add ellipsis to text that overflows at the smallest text
     * size.
     *
     * @return Add ellipsis.
     */
    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    /**
     * Does nothing when currentTextSize <= 0. Otherwise the next measurement starts from the
     * starting size instead of the last fitted size.
     */
    public void restoreTextSize() {
        if (currentTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            // 此处将maxTextSize置为currentTextSize的值，使得在resize的时候，不会依据maxTextSize去设置。
            maxTextSize = currentTextSize;
        }
    }

    /**
     * Resize the text size with default width and height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (changed || needsResize) {
            // Limits exclude compound padding. For example, a 200px-wide view with 10px on each
            // side gives 180px.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            fitTextToSize(widthLimit, extraLine ? heightLimit + 1 : heightLimit);
        }
        // The fit runs before super.onLayout so the new size is used in this layout pass.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        this.ellipsized = false;
        ViewStringTags.setStringState(this, null, text);
    }

    /**
     * Resize the text size with specified width and height
     *
     * @param width available width in px
     * @param height available height in px
     */
    public void fitTextToSize(int width, int height) {
        CharSequence text = getText();
        // Removes the earlier "..." so the full text is measured again. position > 0 leaves text
        // that starts with "..." unchanged. setText here also triggers onTextChanged, which
        // restores the starting size.
        if (ellipsized && !TextUtils.isEmpty(text)) {
            int position = text.toString().lastIndexOf("...");
            if (position > 0) {
                text = text.subSequence(0, position);
                setText(text);
            }
            ellipsized = false;
        }
        // Do not resize if the view does not have dimensions or there is no
        // text
        // or if the text size has not been initialized
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || currentTextSize == 0) {
            // needsResize stays true, so the next layout tries again.
            return;
        }

        // Get the text view's paint object
        TextPaint textPaint = getPaint();
        float oldTextSize = textPaint.getTextSize();
        // Store the current text size
        float targetTextSize = currentTextSize;

        // If there is a max text size set, use the lesser of that and the
        // default text size
        if (maxTextSize > 0) {
            // Uses the smaller of the starting size and the cap.
            targetTextSize = Math.min(currentTextSize, maxTextSize);
        }

        TransformationMethod transformationMethod = getTransformationMethod();
        CharSequence transText = text;

        if (transformationMethod != null) {
            // The transformed text is what gets drawn, for example with caps or password
            // transformations, so that is what is measured.
            transText = transformationMethod.getTransformation(text, this);
        }
        // Get the required text height
        int textHeight = measureHeight(transText, textPaint, width, targetTextSize);
        int lineCount = measureLineCount(transText, textPaint, width, targetTextSize);

        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while (((textHeight > height) || (getMaxLines() > 0 && lineCount > getMaxLines()))
                && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureHeight(transText, textPaint, width, targetTextSize);
            lineCount = measureLineCount(transText, textPaint, width, targetTextSize);
        }

        // Only height decides whether "..." is added. The line count is not checked here.
        boolean textOverflow = textHeight > height;
        // If we had reached our minimum text size and still don't fit, append
        // an ellipsis
        if (addEllipsis && targetTextSize == minTextSize
                && textOverflow) {
            // Draw using a static layout
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(targetTextSize);
            StaticLayout layout = new StaticLayout(transText, paint, width,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                    lineSpacingAdd, false);
            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off,
                // we must trim up to the previous line
                int lastLine = layout.getLineForVertical(height) - 1;
                // Trim to the previous line and add an ellipsis
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("...");

                    // Trim characters off until we have enough room to draw the
                    // ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        try {
                            lineWidth = paint.measureText(transText.subSequence(start, --end + 1)
                                    .toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // setText clears ellipsized through the override, so the flag is set
                    // afterwards.
                    if (transText.length() > end && end >= 0) {
                        // Drops a trailing newline so "..." stays on the last visible line.
                        if (transText.subSequence(0, end).toString().endsWith("\n")) {
                            setText(transText.subSequence(0, end - 1) + "...");
                        } else {
                            setText(transText.subSequence(0, end) + "...");
                        }
                        ellipsized = true;
                    } else {
                        if (transText.subSequence(0, transText.length()).toString().endsWith("\n")) {
                            setText(transText.subSequence(0, transText.length() - 1) + "...");
                        } else {
                            setText(transText.subSequence(0, transText.length()) + "...");
                        }
                        ellipsized = true;
                    }
                }
            }
        }

        // Apply the fitted text size and reapply the line spacing
        applyTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);

        // Notify the listener if registered
        if (resizeListener != null) {
            // oldTextSize was read before the fit, so it equals newTextSize when nothing shrank.
            resizeListener.onResize(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        needsResize = false;
    }

    // Set the text size of the text paint object and use a static layout to
    // render text off screen before measuring
    protected int measureHeight(CharSequence source,
                                TextPaint originalPaint, int width, float textSize) {
        // Get the height of the rendering
        TextPaint paint = new TextPaint(originalPaint);
        // Measures on a copy so trial sizes never change the view's own paint.
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paint, width,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd,
                getIncludeFontPadding());
        return layout.getHeight();
    }

    protected int measureLineCount(CharSequence source,
                                   TextPaint originalPaint, int width, float textSize) {
        // Get the line count of the rendering
        TextPaint paint = new TextPaint(originalPaint);
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paint, width,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd,
                getIncludeFontPadding());
        return layout.getLineCount();
    }

    /**
     * Applies the size and uses it as the cap. Any unit other than px is converted as sp for the
     * cap.
     */
    public void setMaxTextSizeInUnit(int unit, float size) {
        applyTextSize(unit, size);
        if (unit == TypedValue.COMPLEX_UNIT_PX) {
            setMaxTextSize(size);
        } else {
            setMaxTextSize(ScreenUtils.spToPx(getContext(), size));
        }
    }

    public void setMaxTextSizeInUnit(int unit, int size) {
        setMaxTextSizeInUnit(unit, (float) size);
    }
}
