/*
 * Clamps the chart's zoom and pan so that horizontal scrolling stays within a left and right bound
 * set by the caller. On each limit pass it reads the matrix, clamps both scales to their min and
 * max, clamps both translations to a computed range, and writes the values back. The right bound
 * leaves an extra third of the content width as slack.
 */
package com.talvidor.financechats.uschart.chart;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

/*
* 功能描述：在限制缩放和平移时，按设置的左右边界约束图表的可滚动区间
* */
public class BoundedViewPortHandler extends ViewPortHandler {
  private float contentRight;
  private float contentLeft;

  @Override
  public void limitTransAndScale(Matrix m, RectF contentRect) {
    m.getValues(matrixBuffer);
    float transX = matrixBuffer[Matrix.MTRANS_X];
    float scaleX = matrixBuffer[Matrix.MSCALE_X];
    float transY = matrixBuffer[Matrix.MTRANS_Y];
    float scaleY = matrixBuffer[Matrix.MSCALE_Y];

    // The scales are clamped first because both translation limits below depend on the clamped
    // scale.
    mScaleX = Math.min(Math.max(mMinScaleX, scaleX), mMaxScaleX);
    mScaleY = Math.min(Math.max(mMinScaleY, scaleY), this.mMaxScaleY);

    float contentWidth = 0;
    float contentHeight = 0;
    if (contentRect != null) {
      contentWidth = contentRect.width();
      contentHeight = contentRect.height();
    }

    // 缩放过程中的实时偏移量跟随调整约束
    float minTransX = -contentWidth * (mScaleX - 1f) - this.mTransOffsetX + contentLeft;
    // This uses contentWidth() from the handler's own content rect, not the local width taken from
    // the parameter. The result matches getMaxOffsetX less mTransOffsetX.
    float maxTransX = this.contentRight + contentWidth() / 3f - this.mTransOffsetX;
    mTransX = Math.min(Math.max(transX, minTransX), maxTransX);

    float maxTransY = contentHeight * (mScaleY - 1f) + mTransOffsetY;
    // Vertical translation is kept between -mTransOffsetY and the zoomed overflow height plus that
    // offset.
    mTransY = Math.max(Math.min(transY, maxTransY), -mTransOffsetY);

    matrixBuffer[Matrix.MTRANS_X] = mTransX;
    matrixBuffer[Matrix.MSCALE_X] = mScaleX;
    matrixBuffer[Matrix.MTRANS_Y] = mTransY;
    matrixBuffer[Matrix.MSCALE_Y] = mScaleY;
    m.setValues(matrixBuffer);
  }

  public void setContentLeft(float contentLeft) {
    this.contentLeft = contentLeft;
  }

  public void setContentRight(float contentRight) {
    this.contentRight = contentRight;
  }

  public float getMaxOffsetX() {
    return contentRight + contentWidth() / 3f;
  }

  public float getContentRight() {
    return contentRight;
  }
}
