package com.talvidor.financechats.uschart.chart;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.h.j;

/*
* 功能描述：在限制缩放和平移时，按设置的左右边界约束图表的可滚动区间
* */
public class BoundedViewPortHandler extends j {
  private float contentRight;
  private float contentLeft;

  @Override
  public void a(Matrix m, RectF contentRect) {
    m.getValues(q);
    float transX = q[Matrix.MTRANS_X];
    float scaleX = q[Matrix.MSCALE_X];
    float transY = q[Matrix.MTRANS_Y];
    float scaleY = q[Matrix.MSCALE_Y];

    // Scale is clamped first because the translation limits below use the clamped value.
    i_3 = Math.min(Math.max(g, scaleX), h);
    j = Math.min(Math.max(e_3, scaleY), this.f);

    float contentWidth = 0;
    float contentHeight = 0;
    if (contentRect != null) {
      contentWidth = contentRect.width();
      contentHeight = contentRect.height();
    }

    // 缩放过程中的实时偏移量跟随调整约束
    float minTransX = -contentWidth * (i_3 - 1f) - this.m + contentLeft;
    float maxTransX = this.contentRight + j() / 3f - this.m;
    k = Math.min(Math.max(transX, minTransX), maxTransX);

    float maxTransY = contentHeight * (j - 1f) + n;
    l = Math.max(Math.min(transY, maxTransY), -n);

    q[Matrix.MTRANS_X] = k;
    q[Matrix.MSCALE_X] = i_3;
    q[Matrix.MTRANS_Y] = l;
    q[Matrix.MSCALE_Y] = j;
    m.setValues(q);
  }

  public void setContentLeft(float contentLeft) {
    this.contentLeft = contentLeft;
  }

  public void setContentRight(float contentRight) {
    this.contentRight = contentRight;
  }

  public float getMaxOffsetX() {
    return contentRight + j() / 3f;
  }

  public float getContentRight() {
    return contentRight;
  }
}
