/*
 * Draws a horizontal bar split into up to three colored segments proportional to the ratios passed
 * to setRatios, with small gaps between them, and rounds the bar's corners. Each draw first paints
 * the segments into a fresh bitmap, which records in totalWidth where the last segment ends. The
 * rounded mask is then built only that wide, so the corners follow the drawn part rather than the
 * whole view. Exceptions while drawing are printed and swallowed.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.resource.R;

public class ProportionView extends View {
  private int gapWidth;
  private Paint paint;

  private float leftRatio;
  private float middleRatio;
  private float rightRatio;
  /**
   * Right edge of the last drawn segment; written by drawSegments and read by applyRoundedMask, so
   * segments must be drawn first.
   */
  private float totalWidth;

  /**
   * -1 is opaque white; it is replaced by the theme color during init.
   */
  private int fillColor = -1;

  public ProportionView(Context context) {
    super(context);
    this.initView(context);
  }

  public ProportionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initView(context);
  }

  public ProportionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initView(context);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
      int width = this.getTrueWidth();
      int height = this.getHeight();
      paint.setFilterBitmap(false);
      paint.setStyle(Paint.Style.FILL);
      if (height > 0 && width > 0) {
        Bitmap bmp = this.drawSegments(width, height);
        // 3 dp corner radius; this runs after drawSegments because it reads the totalWidth that
        // call sets.
        bmp = applyRoundedMask(bmp, DensityUtils.dpToPx(getContext(), 3));
        canvas.drawBitmap(bmp, 0.0F, 0.0F, paint);

      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Bitmap applyRoundedMask(Bitmap bmp, float cornerRadius){
    // Clamped to at least 1 because Bitmap.createBitmap rejects a zero width.
    if (totalWidth <= 1) {
      totalWidth = 1;
    }

    // create an output bitmap as wide as the drawn segments
    Bitmap output = Bitmap.createBitmap((int)totalWidth, bmp.getHeight(), Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(output);

    // Rect and RectF
    final Rect rect = new Rect(0, 0, (int)totalWidth, bmp.getHeight());
    final RectF rectF = new RectF(rect);

    // clear the canvas to transparent
    canvas.drawARGB(0,0,0,0);

    // create rounded rect mask

    paint.setColor(fillColor);

    // draw rounded rectangle with the fill color
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

    // apply SRC_IN mode: result is intersection of first and second image.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    // draw image on canvas
    canvas.drawBitmap(bmp, rect, rect, paint);

     /* Reset the paint's transfer mode */

    paint.setXfermode(null);
    return output;
  }

  private Bitmap drawSegments(int width, int height) {
    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mCanvas = new Canvas(bmp);
    // Space for two gaps is always reserved, even when fewer segments are drawn.
    int totalGap = gapWidth * 2;
    float availableWidth = (float)(width - totalGap);
    // a full left ratio fills the whole width
    float mLeftX = leftRatio == 1f ? width : availableWidth * this.leftRatio;
    float tempW;

    // Segments with non-positive width are skipped; a gap is added only after something has been
    // drawn to the left.
    if (mLeftX > 0.0F) {
      paint.setColor(ColorUtils.getChangeColor(getContext(), 1));
      mCanvas.drawRect(0.0F, 0.0F, mLeftX, (float)height, paint);
    }
      // Example: width 202 and a 1 px gap leave 200; ratios 0.5, 0.3 and 0.2 give left 0-100,
      // middle 101-161 and right 162-202, so totalWidth is 202. With a zero left ratio, the middle
      // starts at 0 with no gap.
      tempW = availableWidth * this.middleRatio;
      if (tempW > 0.0F) {
        if(mLeftX > 0){
          mLeftX += gapWidth;
        }
        float startX = mLeftX;
        mLeftX = startX + tempW;
        paint.setColor(ColorUtils.getChangeColor(getContext(), -1));
        mCanvas.drawRect(startX, 0.0F, mLeftX, (float)height, paint);
      }
      tempW = availableWidth * this.rightRatio;
      if (tempW > 0.0F) {
      if(mLeftX > 0){
        mLeftX += gapWidth;
      }
      float startX = mLeftX;
      mLeftX = startX + tempW;
      paint.setColor(ThemeUtils.resolveThemeColor(this.getContext(), R.attr.zx005));
      mCanvas.drawRect(startX, 0.0F, mLeftX, (float)height, paint);
      }

    totalWidth = mLeftX;

    // Resets alpha so later uses of this shared paint are opaque.
    paint.setAlpha(255);
    return bmp;
  }

  private int getTrueWidth() {
    return this.getWidth() - this.getPaddingStart() - this.getPaddingEnd();
  }

  private void initView(Context context) {
    try {
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      // 1 dp gap between adjacent segments.
      this.gapWidth = DensityUtils.dpToPx(1.0F);
      fillColor = ThemeUtils.resolveThemeColor(context, R.attr.nc101);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  private void computeRatios(float left, float middle, float right) {
    // The sum is floored at 1, so ratios are only scaled down when they total more than 1: 3, 1, 0
    // become 0.75, 0.25, 0, while 0.2, 0.3, 0 stay unchanged and leave part of the bar empty.
    float sum = Math.max(1.0F, left + middle + right);
    this.leftRatio = left / sum;
    this.middleRatio = middle / sum;
    this.rightRatio = right / sum;
  }

  public void setRatios(float left, float middle, float right) {
    this.computeRatios(left, middle, right);
    // Redraws the bar; totalWidth is recomputed during that draw.
    this.invalidate();
  }
}
