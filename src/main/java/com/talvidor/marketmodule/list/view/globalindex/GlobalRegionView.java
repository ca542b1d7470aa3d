/*
 * Draws a region label made of a name and an outlined circle, arranged by nameAlign: 0 puts the
 * name left of the circle, 1 right of it, 2 above it and 3 below it. onMeasure sizes the view from
 * the text bounds, circle and stroke, and stores offset, a signed distance callers read through
 * getOffset. setName and setNameAlign do not request layout or redraw themselves, so their values
 * take effect on the next measure and draw.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

// 全球大盘界面上的region的view
public class GlobalRegionView extends View {

  private float textPadding;
  private float circleRadius;
  private Paint textPaint;
  // 本地变量避免频繁创建对象
  private final Rect textBounds = new Rect();
  private String name = "";
  private int nameAlign;

  /**
   * The sign marks the side: negative for align 0 and 2, positive for 1 and 3.
   */
  private float offset;

  public GlobalRegionView(Context context) {
    this(context, null);
  }

  public GlobalRegionView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GlobalRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {
    textPadding = getResources().getDimension(R.dimen.dd04);
    circleRadius = getResources().getDimension(R.dimen.dd03);
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    // 抖动
    textPaint.setDither(true);
    textPaint.setTextSize(getResources().getDimension(R.dimen.dd10));
    // 描边宽度
    textPaint.setStrokeWidth(4);
    // 使用外部字体
    textPaint.setTypeface(TypefaceCache.getCachedTypeface("OpenSansRegular.ttf"));

    if (ThemeUtils.isDarkThemeActive()) {
      textPaint.setColor(Color.WHITE);
    } else {
      textPaint.setColor(Color.parseColor("#4B508F"));
    }
  }

  /**
   * super.onMeasure runs first, but its size is always replaced below, so the parent's specs do
   * not limit the size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 计算绑定Name的宽高
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    textPaint.getTextBounds(name, 0, name.length(), textBounds);
    if (nameAlign == 3 || nameAlign == 2) {
      // 上下排列
      setMeasuredDimension(
          (int) (textBounds.width() + textPaint.getStrokeWidth()),
          (int) (textBounds.height() + circleRadius * 2 + textPadding + textPaint.getStrokeWidth()));
      offset =
          getMeasuredHeight()
              - textBounds.height()
              + textPadding
              + circleRadius;
      if(nameAlign ==2){
        offset = -offset;
      }
    } else {
      // Example for align 0 or 1 with text 40 wide, padding 4, radius 3 and stroke 4: the width is
      // 40+4+6+4 = 54, and the offset is 54-40+4+3 = 21, negated to -21 for align 0.
      setMeasuredDimension(
          (int) (textBounds.width() + textPadding + circleRadius * 2 + textPaint.getStrokeWidth()),
          (int)
              (Math.max(textBounds.height(), circleRadius * 2) + textPaint.getStrokeWidth()));
      offset =
          getMeasuredWidth()
              - textBounds.width()
              + textPadding
              + circleRadius;
      if(nameAlign ==0){
        offset = -offset;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawRegion(canvas);
  }

  private void drawRegion(Canvas canvas) {
    float centerX = getWidth() * 0.5f;
    float centerY = getHeight() * 0.5f;

    // One paint draws both shapes: stroke style for the circle outline, then fill style for the
    // text, so the order of these style changes matters.
    textPaint.setStyle(Paint.Style.STROKE);
    textPaint.getTextBounds(name, 0, name.length(), textBounds);
    // 获取所基准线的偏移量
    float fontOffset = Math.abs(textPaint.ascent() + textPaint.descent()) * 0.5f;
    float fontHeight = textPaint.descent() - textPaint.ascent();
    // 获取单边描边的宽度
    float strokeOffset = textPaint.getStrokeWidth() * 0.5f;
    // 确保圆可以显示完全
    final float textX;
    final float textY;
    switch (nameAlign) {
      // The circle sits at the left edge, inset by half the stroke so its outline is not cut off;
      // the text starts after the circle's diameter and the padding.
      case 1:
        textX = circleRadius * 2 + textPadding;
        textY = centerY + fontOffset - strokeOffset;
        canvas.drawCircle(circleRadius + strokeOffset, centerY, circleRadius, textPaint);
        break;
      // The text is on top, with its baseline one font height down minus the offsets; the circle
      // is centred horizontally below the text bounds and the padding.
      case 2:
        textX = 0;
        textY = fontHeight - fontOffset - strokeOffset;
        canvas.drawCircle(centerX, (textBounds.height() + textPadding) + circleRadius + strokeOffset, circleRadius,
            textPaint);
        break;
      // The circle is at the top, centred horizontally; the text baseline is placed from the
      // bottom edge using the text bounds' centre.
      case 3:
        textX = 0;
        canvas.drawCircle(centerX, circleRadius + strokeOffset, circleRadius, textPaint);
        textY = getHeight() - textBounds.centerY() - fontOffset - strokeOffset;
        break;
      // Unknown values fall back to align 0: text on the left and the circle after the text width
      // and padding.
      case 0:
      default:
        textX = 0;
        textY = centerY + fontOffset - strokeOffset;
        canvas.drawCircle(
            textBounds.width() + circleRadius + textPadding + strokeOffset,
            centerY,
            circleRadius,
            textPaint);
    }
    // 绘制文字
    textPaint.setStyle(Paint.Style.FILL);
    canvas.drawText(name, textX, textY, textPaint);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameAlign(int nameAlign) {
    this.nameAlign = nameAlign;
  }

  public float getOffset() {
    return offset;
  }

  public void setStrokeWidth(float width) {
    textPaint.setStrokeWidth(width);
  }
}
