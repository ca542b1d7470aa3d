/*
 * Concrete line drawing that keeps its anchor points as a list of SavePoint, plus optional text,
 * line settings and a scale and rotation property. Points arrive through update or updateAll,
 * which replace the list contents. update(BaseDrawing) copies the base fields and then the points
 * and extras of another Drawing, and clean drops them on deletion.
 */
package com.talvidor.financechats.uschart.painting.data;

import com.talvidor.financechats.uschart.painting.PaintingHandlerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 具备样式，参数，色值的对象东西
 */
public class Drawing extends StyledDrawing implements Serializable {
    private List<SavePoint> savePointList;
    private PaintLineSetting paintLineSetting;

    /**
     * 文字绘图工具内容
     */
    protected String drawingText;
    private LineProperty lineProperty;

    public Drawing(LineStyle style) {
        super(style);
    }

    @Override
    public int getSliceSecondType() {
        return PaintingHandlerFactory.getSliceSecondType(this.type);
    }

    @Override
    public void update(PaintingPoint... paintingPoints) {
        // Always leaves a list behind, empty when no points are given, unlike updateAll.
        if (savePointList == null) {
            savePointList = new ArrayList<>();
        } else {
            savePointList.clear();
        }
        if (paintingPoints != null && paintingPoints.length > 0) {
            savePointList.addAll(Arrays.asList(paintingPoints));
        }
    }

    @Override
    public void updateAll(List<PaintingPoint> points) {
        // Clears first, but creates a list only when there are points, so a null list stays null
        // for null or empty input.
        if (savePointList != null) {
            savePointList.clear();
        }
        if (points != null && points.size() > 0) {
            if (savePointList == null) {
                savePointList = new ArrayList<>();
            }
            savePointList.addAll(points);
        }
    }

    public void setSavePointList(List<SavePoint> savePointList) {
        this.savePointList = savePointList;
    }

    public void setPaintLineSetting(PaintLineSetting paintLineSetting) {
        this.paintLineSetting = paintLineSetting;
    }

    public PaintLineSetting getPaintLineSetting() {
        return paintLineSetting;
    }

    public List<SavePoint> getSavePointList() {
        return savePointList;
    }

    public String getDrawingText() {
        return drawingText;
    }

    public void setDrawingText(String drawingText) {
        this.drawingText = drawingText;
    }

    /**
     * Creates the property on first use; the angle is passed in degrees, which LineProperty
     * converts.
     */
    public void setLinePropertyData(double scale, double rotateAngle) {
        if (lineProperty == null) {
            lineProperty = new LineProperty();
        }
        lineProperty.setScale(scale);
        lineProperty.setRotateAngle(rotateAngle);
    }

    public void setLineProperty(LineProperty lineProperty) {
        this.lineProperty = lineProperty;
    }

    public LineProperty getLineProperty() {
        return lineProperty;
    }

    @Override
    public void clean() {
        super.clean();
        drawingText = null;
        savePointList = null;
        lineProperty = null;
    }

    @Override
    public void update(BaseDrawing<LineStyle> newData) {
        super.update(newData);

        // For a non-Drawing argument only the base fields change. The list and objects are shared
        // by reference with newData, not copied.
        Drawing drawing = newData instanceof Drawing ? (Drawing) newData : null;
        if (drawing == null)
            return;
        savePointList = drawing.savePointList;
        paintLineSetting = drawing.paintLineSetting;
        lineProperty = drawing.lineProperty;
        drawingText = drawing.drawingText;
    }
}
