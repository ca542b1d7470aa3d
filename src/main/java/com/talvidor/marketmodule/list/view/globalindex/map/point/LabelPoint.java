/*
 * Describes a fixed, non-interactive icon-and-text point on the globe map. As a MapItem it reports
 * change type 0 and is never clickable, never scalable and never animated on opening, so code that
 * branches on these flags treats it as a plain label. Its coordinates are fixed at construction.
 * The screen draw position and the positive flag are stored here for whichever code lays out the
 * map.
 */
package com.talvidor.marketmodule.list.view.globalindex.map.point;

import android.content.Context;
import android.graphics.RectF;

import com.talvidor.core.utils.ScreenUtils;

import java.io.Serializable;

//标签点
public class LabelPoint implements MapItem, Serializable {
    //文字在图下
    public final static int BOTTOM = 3;
    //文字在图上
    public final static int TOP = 2;
    //文字在图右
    public final static int RIGHT = 1;
    //文字在图左
    public final static int LEFT = 0;

    /**
     * Fixed at construction: y is reported as the longitude and x as the latitude.
     */
    private final float x;
    private final float y;

    public String id;
    //文字方位
    public int nameAlign;
    //绘制图标
    public int resId;
    //选择
    public boolean isSelected;
    public RectF rectF;

    private boolean isPositive;

    /***
     * 真实绘制点坐标
     */
    private int drawX, drawY;

    /**
     * nameAlign should be one of LEFT, RIGHT, TOP or BOTTOM, but any int is stored without a
     * check.
     */
    public LabelPoint(String id, float x, float y, int resId, int nameAlign) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.nameAlign = nameAlign;
        this.resId = resId;
    }

    @Override
    public float getLongitude() {
        return y;
    }

    @Override
    public float getLatitude() {
        return x;
    }

    @Override
    public int changeType() {
        return 0;
    }

    @Override
    public boolean clickAble() {
        return false;
    }

    @Override
    public boolean scaleAble() {
        return false;
    }

    @Override
    public boolean withOpeningQuotationAnimator() {
        return false;
    }

    @Override
    public boolean isPositive() {
        return isPositive;
    }

    @Override
    public void setPositive(boolean positive) {
        isPositive = positive;
    }

    /**
     * Stores the screen position computed elsewhere; getDrawX and getDrawY return 0 until this is
     * called.
     */
    @Override
    public void setDrawPoint(int drawPointX, int drawPointY) {
        this.drawX = drawPointX;
        this.drawY = drawPointY;
    }

    @Override
    public int getDrawX() {
        return drawX;
    }

    @Override
    public int getDrawY() {
        return drawY;
    }

    /**
     * Passes the raw x through ScreenUtils.dpToPx with the given context, so the result depends on
     * that context, while getX returns the unconverted value.
     */
    public int getXDp(Context context) {
        return ScreenUtils.dpToPx(context, x);
    }
    public int getYDp(Context context) {
        return ScreenUtils.dpToPx(context, y);
    }

    public float getX(){
        return x;
    }
    public float getY(){
        return y;
    }
}
