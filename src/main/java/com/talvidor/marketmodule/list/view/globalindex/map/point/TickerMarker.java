/*
 * Holds one market ticker shown as a marker on the globe map: its display text, its fixed
 * coordinates and radius, and the screen position assigned during layout. Unlike a label point, it
 * reports itself as clickable and scalable. It takes its change type from the public changeType
 * field and asks for the opening animator only while isOpeningQuotation is set.
 */
package com.talvidor.marketmodule.list.view.globalindex.map.point;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Marker实体类
 */
public class TickerMarker extends ListItem implements MapItem {
    /**
     * marker id
     */
    public String tickerId;

    /**
     * 市场名称
     */
    public String name;

    public String close;

    /**
     * 涨跌幅
     */
    public String changeRatio;

    public boolean isNeedChangeRatio;

    public boolean isOpeningQuotation;

    /***
     * 市场涨跌
     */
    public int changeType;

    /**
     * 坐标
     */
    private final float x;
    private final float y;

    /***
     * 真实绘制点坐标
     */
    private int drawX, drawY;

    private boolean isPositive;

    private final float radius;

    /**
     * As with the other map points, y is returned as longitude and x as latitude.
     */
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
        return changeType;
    }

    @Override
    public boolean clickAble() {
        return true;
    }

    @Override
    public boolean scaleAble() {
        return true;
    }

    @Override
    public boolean withOpeningQuotationAnimator() {
        return isOpeningQuotation;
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
     * name, close, changeRatio, changeType and isOpeningQuotation keep their defaults until the
     * caller assigns them; only the id, position, radius and change-ratio flag are set here.
     */
    public TickerMarker(String tickerId, float x, float y, float radius, boolean isNeedChangeRatio) {
        this.tickerId = tickerId;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.isNeedChangeRatio = isNeedChangeRatio;
    }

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

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }
}
