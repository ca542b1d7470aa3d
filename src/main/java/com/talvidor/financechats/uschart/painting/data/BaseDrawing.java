/*
 * Base state for a chart drawing: a style of type T, identity and grouping strings, and deletion
 * and upload flags. Subclasses supply the slice types and store their points through update or
 * updateAll. clean marks a drawing deleted, and update(BaseDrawing) copies shared fields from
 * another instance.
 */
package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;
import java.util.List;

public abstract class BaseDrawing<T extends PaintStyle> implements Serializable {

    private T style;
    public long lastModifyTime;

    public boolean isDelFlag;
    public String type;
    public String interval;
    public String id;

    public abstract int getSliceType();

    public abstract int getSliceSecondType();

    public abstract void update(PaintingPoint... paintingPoints);

    public abstract void updateAll(List<PaintingPoint> points);

    /**
     * 是否需要上传到服务器
     */
    public boolean isNeedUploadToServer;

    public BaseDrawing(T style) {
        this.style = style;
    }

    public T getStyle() {
        return style;
    }

    public void setStyle(T style) {
        this.style = style;
    }

    /**
     * 来源
     */
    public String source;

    /**
     * 标记来源Android
     */
    public void markSourceAndroid() {
        this.source = "Android";
    }

    /**
     * 清除数据
     */
    public void clean() {
        // Only flags the drawing and drops its interval; id, type and style stay set.
        isDelFlag = true;
        interval = null;
    }

    public void update(BaseDrawing<T> newData) {
        if (newData == null)
            return;
        // Copies references, so style is shared with newData; id and source are not copied.
        style = newData.style;
        lastModifyTime = newData.lastModifyTime;
        isDelFlag = newData.isDelFlag;
        type = newData.type;
        interval = newData.interval;
        isNeedUploadToServer = newData.isNeedUploadToServer;
    }
}
