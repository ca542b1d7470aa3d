/*
 * Holds a chart's drawings in two indexes kept side by side: a map grouped by drawing type and
 * then id, and a flat id map for direct lookup. addDrawingDataOneTime writes to both, and removal
 * clears both. Only the grouped map is serialized. The flat map is transient, so after
 * deserialization it is null until the next add refills it.
 */
package com.talvidor.financechats.uschart.painting.data;

import android.text.TextUtils;

import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DrawingContainer implements Serializable {

    private boolean isPk;
    private int type;

    /**
     * 按type分组、以id为key的绘图数据
     */
    protected Map<String, Map<String, Drawing>> mDrawingDataOneTime = new HashMap<>();
    /**
     * 以id为key的绘图数据
     */
    protected transient Map<String, Drawing> mDrawingDataOneTimeSimpleMap = new ConcurrentHashMap<>();

    private int y = 601;
    private int pStyle = 301;

    public DrawingContainer() {
    }

    public boolean isPk() {
        return isPk;
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getpStyle() {
        return pStyle;
    }

    public void setpStyle(int pStyle) {
        this.pStyle = pStyle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 添加drawing数据
     */
    public void addDrawingDataOneTime(Drawing drawing) {
        if (drawing == null) {
            return;
        }

        String type = drawing.type;
        // A drawing without a type is stored only if it is marked for upload; it then goes under
        // the null key, which HashMap accepts.
        if (type == null && !drawing.isNeedUploadToServer) {
            return;
        }

        if (mDrawingDataOneTime == null)
            mDrawingDataOneTime = new HashMap<>();
        Map<String, Drawing> mDrawingPaintingMap = mDrawingDataOneTime.get(type);
        if (mDrawingPaintingMap == null) {
            mDrawingPaintingMap = new HashMap<>();
        }
        // The same id under the same type replaces the earlier drawing; a drawing whose type has
        // changed is added to the new group without leaving the old one.
        mDrawingPaintingMap.put(drawing.id, drawing);
        mDrawingDataOneTime.put(type, mDrawingPaintingMap);

        addDrawingDataOneTimeToSimple(drawing);
    }

    /**
     * 添加到 mDrawingDataOneTimeSimpleMap
     */
    public void addDrawingDataOneTimeToSimple(Drawing drawing) {
        if (drawing == null) {
            return;
        }
        // Null after deserialization because the field is transient; it is then recreated as a
        // plain HashMap.
        if (mDrawingDataOneTimeSimpleMap == null) {
            mDrawingDataOneTimeSimpleMap = new HashMap<>();
        }
        mDrawingDataOneTimeSimpleMap.put(drawing.id, drawing);
    }

    /**
     * DrawingPainting 通过id获取
     */
    public Drawing getDrawingDataOneTimeById(String id) {
        // Looks only in the flat map, so drawings added through addDrawingDataOneTimeToSimple
        // alone are found here too.
        if (mDrawingDataOneTimeSimpleMap == null || TextUtils.isEmpty(id) || mDrawingDataOneTimeSimpleMap.get(id) == null) {
            return null;
        }
        return mDrawingDataOneTimeSimpleMap.get(id);
    }

    /**
     * 删除对象
     */
    public void removeDrawingDataOneTimeById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mDrawingDataOneTimeSimpleMap != null && mDrawingDataOneTimeSimpleMap.get(id) != null) {
            mDrawingDataOneTimeSimpleMap.remove(id);
        }
        if (mDrawingDataOneTime != null && !mDrawingDataOneTime.isEmpty()) {
            Iterator<Map.Entry<String, Map<String, Drawing>>> it = mDrawingDataOneTime.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Map<String, Drawing>> tempMapEntry = it.next();
                // Stops at the first type group that holds the id and drops that group once it is
                // empty, so a group emptied here does not linger.
                if (tempMapEntry.getValue().containsKey(id)) {
                    tempMapEntry.getValue().remove(id);
                    if (tempMapEntry.getValue().size() <= 0) {
                        it.remove();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 通过 FIB 获取
     */
    public Drawing getFIBDrawingDataOneTimeById(String fibId, String type) {
        // When a group exists for the type, its answer is final even if the id is absent there;
        // the flat map is used only when the type has no group. Example: type "a" with group {x}
        // and id y gives null, while an unknown type falls back to the flat map.
        if (mDrawingDataOneTime != null && !TextUtils.isEmpty(fibId) && mDrawingDataOneTime.get(type) != null) {
            return mDrawingDataOneTime.get(type).get(fibId);
        } else if (mDrawingDataOneTimeSimpleMap != null && !TextUtils.isEmpty(fibId) && mDrawingDataOneTimeSimpleMap.get(fibId) != null) {
            return mDrawingDataOneTimeSimpleMap.get(fibId);
        }
        return null;
    }

    /**
     * 遍历所有绘图数据，visitor返回true时停止
     */
    public void loopDrawingDataList(DrawingDataVisitor visitor) {
        if (mDrawingDataOneTime == null || mDrawingDataOneTime.isEmpty() || visitor == null) {
            return;
        }
        Iterator<Map.Entry<String, Map<String, Drawing>>> it = mDrawingDataOneTime.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Drawing>> tempMapEntry = it.next();
            // A visitor returning true ends the walk; each call also receives the whole grouped
            // map along with the type and its id map.
            if (tempMapEntry != null && visitor.visit(mDrawingDataOneTime, tempMapEntry.getKey(), tempMapEntry.getValue())) {
                break;
            }
        }
    }

    public abstract void convertHandlerList(List<IPaintingHandler> handlerList);

    public interface DrawingDataVisitor {
        boolean visit(Map<String, Map<String, Drawing>> mDrawingDataOneTimeMap, String drawingType, Map<String, Drawing> drawingMap);
    }

    public void setNeedUploadToServer(String id, boolean isNeedUploadToServer) {
        // Only drawings present in the flat map can be flagged; an unknown id is ignored.
        Drawing drawingData = getDrawingDataOneTimeById(id);
        if (drawingData == null) {
            return;
        }
        drawingData.isNeedUploadToServer = isNeedUploadToServer;
    }
}
