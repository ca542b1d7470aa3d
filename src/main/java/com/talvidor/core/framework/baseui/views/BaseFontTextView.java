/*
 * A text view that applies FontUtils.getRegularTypeface when it is built and ignores outside
 * setTypeface calls. Only its own methods change the typeface, through super.setTypeface. While
 * the static debugMode flag is on, each instance also draws its text size in dp at its top-left.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BaseFontTextView extends AppCompatTextView {

  /**
   * Static, so switching it affects every instance on its next draw.
   */
  public static boolean debugMode;
  private static float debugTextSize = FontUtils.dpToPx(10.0F);
  private Paint debugPaint;
  private Rect debugBounds;
  private String debugText;

  public BaseFontTextView(Context context) {
    super(context);
    applyFont(context);
  }

  public BaseFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyFont(context);

  }

  public BaseFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyFont(context);
  }

  private void applyFont(final Context context) {
    super.setTypeface(FontUtils.getRegularTypeface(context));
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    if (debugMode) {
      if (debugPaint == null) {
        debugPaint = new Paint();
        debugPaint.setTextSize(debugTextSize);
        debugPaint.setColor(0xFF2222FF);
        debugPaint.setFakeBoldText(true);
        debugBounds = new Rect();

        // Computed once, at the first debug draw: text size in px divided by the system density.
        // For example, 42 px at density 3.0 gives "14.0". Later size changes do not update the
        // label.
        debugText = "" + (getTextSize() / Resources.getSystem()
            .getDisplayMetrics().density);
        debugPaint.getTextBounds(debugText, 0, debugText.length(), debugBounds);
      }

      // Drawn at x 0, with the baseline placed at half the label's measured width.
      canvas.drawText(debugText, 0, debugBounds.width() / 2, debugPaint);
    }
  }

  @Override
  public void setTypeface(final Typeface tf) {
    // Ignored: the font is only changed through this class's own methods.
  }

  public void setRegularFont() {
    super.setTypeface(FontUtils.getDefaultTypeface(getContext()));
  }

  public void setMediumFont() {
    super.setTypeface(FontUtils.getExtraBoldItalicTypeface(getContext()));
  }

  public void refreshFont() {
    applyFont(getContext());
  }

  public void setBold(boolean fake) {
    // true installs the semi-bold typeface. false clears fake bold on the paint and re-applies the
    // regular typeface through refreshFont.
    if (fake) {
      super.setTypeface(FontUtils.getSemiBoldTypeface(getContext()));
    } else {
      getPaint().setFakeBoldText(false);
      refreshFont();
    }
  }

  public boolean isBold() {
    // Compares by identity, so the result is true only while the installed Typeface is the same
    // object FontUtils returns now.
    return getTypeface() == FontUtils.getSemiBoldTypeface(getContext());
  }

  public void setBold2(boolean fake) {
    if (fake) {
      super.setTypeface(FontUtils.getBoldTypeface(getContext()));
    } else {
      getPaint().setFakeBoldText(false);
      refreshFont();
    }
  }

  public void setPaintBold(boolean fake) {
    // Changes only the paint's synthetic bold; the typeface stays as it is.
    getPaint().setFakeBoldText(fake);
  }
}
