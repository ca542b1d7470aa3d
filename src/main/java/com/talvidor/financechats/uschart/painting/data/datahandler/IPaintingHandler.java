/*
 * Declares the contract between the chart and one drawing handler. It covers touch input (down,
 * move, up, taps), drawing in two passes, line settings and save or upload state, and coordinate
 * updates when the viewport changes. The handlers in this document implement parts of it through
 * their base classes.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.DrawingCommandManager;
import com.talvidor.financechats.uschart.painting.MeasureChangeListener;
import com.talvidor.financechats.uschart.painting.NewCommandListener;
import com.talvidor.financechats.uschart.painting.data.BaseDrawing;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.PaintingOptions;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;

/**
 * T is the stored drawing type returned by getPaintingSlice and save.
 */
public interface IPaintingHandler<T extends BaseDrawing> {
    /**
     * The shown implementations take value ranges in chart units and report whether the drawing
     * can be seen. The horizontal ray, for example, needs its level in the y range and its start
     * left of the right bound.
     */
    boolean checkRangeIn(float leftXRange, float rightXRange, float leftYRange, float rightYRange);
    void checkHandleNewPoint(float screenX, float screenY);
    void checkHandleTouchPoint(float screenX, float screenY);


    /**
     * 松手结束画
     * @param realXYPoint
     */
    boolean onUp(PaintingPoint realXYPoint);
    void onYStyleChange(boolean b);
    boolean onPointHandler(float screenX, float screenY);


    /**
     * 按下拖动(例如水平线拖动)
     * @param realXYPoint
     * @param screenX
     * @param screenY
     */
    boolean onDown(PaintingPoint realXYPoint, float screenX, float screenY);
    /**
     * The horizontal line returns true only when the dragged value changed.
     */
    boolean onMove(PaintingPoint realXYPoint);


    boolean onDoubleTap(MotionEvent e);
    boolean onLongPress(MotionEvent e);
    void onMenuEditClick();

    /**
     * Main drawing pass; the extra pass below is where the horizontal handlers draw their y axis
     * labels.
     */
    void onDrawContent(Canvas c, Paint mRenderPaint, View mChart);
    void onDrawExtra(Canvas c, Paint mRenderPaint, float maxUserX, float minUserX, float maxUserY);


    /**
     * The shown handlers return 301 for getType and distinct sub-types: 101, 110 and 116.
     */
    int getType();
    int getSubType();
    PaintStyle getPaintingStyle();
    PaintingOptions getPaintingOptions();
    T getPaintingSlice();
    void resetPaintLineSetting();
    PaintLineSetting getPaintLineSetting();
    /**
     * isUser separates user edits from internal syncs; the time-zone handler flags value changes
     * for upload only when it is true.
     */
    void updatePaintLineSetting(PaintLineSetting paintLineSetting, boolean isUser);
    boolean isValid();
    boolean supportArrowStyle();
    int getKeyPointCount();

    boolean isDel();
    void clean();
    T save();

    boolean isOnDrawing();
    boolean isFreeDrawEditMode();
    boolean isShowInCurrentDrawingModel();
    void setFreeDrawEditMode(boolean freeDrawEditMode);
    int getCreateEndFlag();
    void setOnDrawing(boolean onDrawing);
    void setNeedUploadToServer(boolean needUploadToServer);
    boolean isNeedUploadToServer();
    boolean isNeedSaveToLocal();
    void setNeedSaveToLocal(boolean needSaveToLocal);
    boolean isNeedUpdateChartParam();
    void setNeedUpdateChartParam(boolean needUpdateChartParam);
    boolean isSupportMagnetic();
    boolean isEnd();
    void firstSetup(com.talvidor.financechats.views.BaseCombinedChartView mChart);
    void setEditMode(boolean editMode);
    void setDrawingIntervalType(String drawingIntervalType);
    void updateChartType(int chartType);
    /**
     * The shown handlers override only the one-argument form, and the horizontal line ignores it.
     */
    void updateX(ChartViewport mPaintingXConvert);
    void updateX(ChartViewport mPaintingXConvert, int drawingTimeZone, boolean timeZoneEffective);
    void setNewCommandListener(NewCommandListener newCommandListener);
    void setDrawingCommandManager(DrawingCommandManager drawingCommandManager);
    DrawingCommandManager getDrawingCommandManager();
    com.github.mikephil.charting.utils.MPPointF getStartPoint();
    com.github.mikephil.charting.utils.MPPointF getEndPoint();
    void setHighLight(boolean isHighLight);
    boolean isHighLight();
    /**
     * Takes screen coordinates; the shown handlers test them against the area stored by their last
     * draw.
     */
    boolean isHandleTouchEvent(float screenX, float screenY);
    void addMeasureChangeListener(MeasureChangeListener measureChangeListener);
    void toPkValue(float pkValue);
    void updatePoint(long timestamp, float price);
    void updateDrawingTips();
    void markStyleBeforeChanged();
    void markStyleChanged();
    void updateDrawingTimestamp();
    void setDrawingHandlerProxy(IDrawingHandlerProxy proxy);
}
