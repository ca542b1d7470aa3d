/*
 * Keeps a named page of drawings grouped first by a data key from PaintingHandlerFactory and then
 * by drawing id. It fills that two-level map from live painting handlers and turns it back into
 * handlers. Each build method takes a BaseLineHandler, calls save() to get a Drawing, files it
 * under its type's data key and also passes it to addDrawingDataOneTimeToSimple, so the grouped
 * map and the simple map are filled together. convertHandlerList works the other way: it needs
 * pageKey set, walks every stored drawing, builds a handler for each drawing that is not deleted,
 * and registers it in the HandlerCache for the page name. mergeOther folds another page's drawings
 * into this one, and clear empties both maps.
 */
package com.talvidor.financechats.uschart.painting.geometry;

import android.text.TextUtils;
import android.util.Log;

import com.talvidor.financechats.uschart.painting.PaintingHandlerFactory;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.DrawingContainer;
import com.talvidor.financechats.uschart.painting.data.HandlerCache;
import com.talvidor.financechats.uschart.painting.data.HandlerCacheManager;
import com.talvidor.financechats.uschart.painting.data.datahandler.BaseLineHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaintingPage extends DrawingContainer
        implements Serializable {
    /**
     * The page name is also the key for the HandlerCache used in convertHandlerList, and isCanSave
     * reports true only while it is empty.
     */
    private String mName;
    /**
     * This prefix is joined with each drawing id to form handler cache keys; convertHandlerList
     * does nothing while it is null or empty.
     */
    private String pageKey;

    public PaintingPage(String pageName) {
        this.mName = pageName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * 构建图形保存到本地数据
     *
     * @param handler 画图对象handler
     */
    public void buildSaveToLocalData(IPaintingHandler handler) {
        // Only a BaseLineHandler can produce a Drawing through save(); any other handler,
        // including null, is ignored.
        if (!(handler instanceof BaseLineHandler)) {
            return;
        }
        BaseLineHandler baseLineHandler = (BaseLineHandler) handler;

        Drawing drawing = baseLineHandler.save();
        // A drawing without an id is not stored, because the id is the key in the inner map.
        if (drawing == null || TextUtils.isEmpty(drawing.id))
            return;
        int type = drawing.getSliceSecondType();
        // 该类型不保存到本地
        if(type == 113) return;
        // The drawing's slice second type picks the outer map key, and types with no data key are
        // not stored.
        String dataKey = PaintingHandlerFactory.getDataKey(type);
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        if (mDrawingDataOneTime == null) {
            mDrawingDataOneTime = new HashMap<>();
        }
        Map<String, Drawing> drawingDataList = mDrawingDataOneTime.get(dataKey);
        // The inner map is put back below, so the first drawing of a data key creates its group,
        // and a drawing whose id is already present replaces the earlier one.
        if (drawingDataList == null) {
            drawingDataList = new HashMap<>();
        }
        drawingDataList.put(drawing.id, drawing);
        mDrawingDataOneTime.put(dataKey, drawingDataList);

        // The same drawing is mirrored into the simple map so both maps hold it.
        addDrawingDataOneTimeToSimple(drawing);
    }

    /**
     * Empties both maps but keeps the map objects, so later build calls reuse them.
     */
    public void clear(){
        if(mDrawingDataOneTime!=null){
            mDrawingDataOneTime.clear();
        }
        if(mDrawingDataOneTimeSimpleMap!=null){
            mDrawingDataOneTimeSimpleMap.clear();
        }
    }

    /**
     * 构造图形上传服务器数据
     *
     * @param handler 画图对象handler
     */
    public void buildPostServerData(IPaintingHandler handler) {
        if (!(handler instanceof BaseLineHandler)) {
            return;
        }
        BaseLineHandler baseLineHandler = (BaseLineHandler) handler;
        //是否需要上传服务器
        if (!baseLineHandler.isNeedUploadToServer())
            return;
        Drawing drawing = baseLineHandler.save();
        if (drawing == null || TextUtils.isEmpty(drawing.id))
            return;
        int type = drawing.getSliceSecondType();
        String dataKey = PaintingHandlerFactory.getDataKey(type);
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        if (mDrawingDataOneTime == null) {
            mDrawingDataOneTime = new HashMap<>();
        }
        Map<String, Drawing> drawingDataList = mDrawingDataOneTime.get(dataKey);
        if (drawingDataList == null) {
            drawingDataList = new HashMap<>();
        }
        drawingDataList.put(drawing.id, drawing);
        mDrawingDataOneTime.put(dataKey, drawingDataList);

        addDrawingDataOneTimeToSimple(drawing);
    }

    /**
     * 构造分享图形数据
     *
     * @param handler 画图对象handler
     */
    public void buildPostShareData(IPaintingHandler handler) {
        // Files drawings the same way as buildSaveToLocalData but without the excluded type, so
        // every drawing with an id and a data key is kept.
        if (!(handler instanceof BaseLineHandler)) {
            return;
        }
        BaseLineHandler baseLineHandler = (BaseLineHandler) handler;

        Drawing drawing = baseLineHandler.save();
        if (drawing == null || TextUtils.isEmpty(drawing.id))
            return;
        int type = drawing.getSliceSecondType();
        String dataKey = PaintingHandlerFactory.getDataKey(type);
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        if (mDrawingDataOneTime == null) {
            mDrawingDataOneTime = new HashMap<>();
        }
        Map<String, Drawing> drawingDataList = mDrawingDataOneTime.get(dataKey);
        if (drawingDataList == null) {
            drawingDataList = new HashMap<>();
        }
        drawingDataList.put(drawing.id, drawing);
        mDrawingDataOneTime.put(dataKey, drawingDataList);

        addDrawingDataOneTimeToSimple(drawing);
    }

    public boolean isCanSave() {
        // True only when the page has no name, e.g. one built with null or an empty string.
        if (TextUtils.isEmpty(mName)) {
            return true;
        }
        return false;
    }

    @Override
    public void convertHandlerList(List<IPaintingHandler> handlers){
        // Delegates with simple set to false.
        convertHandlerList(handlers,false);
    }
    /**
     * 将内部数据转换成画图handler集合
     *
     * @param handlers 画图handler集合
     */
    public void convertHandlerList(List<IPaintingHandler> handlers,boolean simple) {
        if(TextUtils.isEmpty(pageKey)){
            // The missing key is logged before the early return below, so a conversion that yields
            // nothing can be traced.
            Log.i("user_paint","pageKey==>"+pageKey);
        }
        if (handlers == null || TextUtils.isEmpty(pageKey))
            return;
        // Handlers are cached per page name, keyed by pageKey plus drawing id.
        final HandlerCache handlerCache = HandlerCacheManager.getCache(mName);
        loopDrawingDataList(new DrawingDataVisitor() {
            @Override
            public boolean visit(Map<String, Map<String, Drawing>> drawingDataList, String key, Map<String, Drawing> stringDrawingMap) {
                if (stringDrawingMap != null && stringDrawingMap.size() > 0) {
                    for (Map.Entry<String, Drawing> entry : stringDrawingMap.entrySet()) {
                        Drawing value = entry.getValue();
                        if (value == null || value.isDelFlag) {
                            //已删除的图形不显示
                            continue;
                        }
                        // E.g. pageKey "K" and id "42" give the cache key "K42".
                        String handlerKey = pageKey + value.id;
                        // The outer map key tells the factory which kind of handler to build; a
                        // null result leaves the drawing out.
                        IPaintingHandler paintingHandler = PaintingHandlerFactory.createHandler(key, value.getStyle(), value);
                        if (paintingHandler != null) {
                            // A stored line setting overrides the handler's default; otherwise the
                            // handler's default is written back into the drawing.
                            if (value.getPaintLineSetting() != null) {
                                paintingHandler.updatePaintLineSetting(value.getPaintLineSetting(), false);
                            } else {
                                value.setPaintLineSetting(paintingHandler.getPaintLineSetting());
                            }
                            handlerCache.put(handlerKey, paintingHandler);
                            // Copies the drawing's upload flag onto the handler, which
                            // buildPostServerData checks.
                            paintingHandler.setNeedUploadToServer(value.isNeedUploadToServer);
                            // contains() keeps a handler the list already holds from being added
                            // twice.
                            if (!handlers.contains(paintingHandler)) {
                                handlers.add(paintingHandler);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * 合并其他页面的画图数据
     */
    public void mergeOther(PaintingPage other) {
        // Returns without change when other is null or has no grouped data, so this page's map is
        // created only when there is something to merge.
        if (other == null || other.mDrawingDataOneTime == null)
            return;
        if (mDrawingDataOneTime == null) {
            mDrawingDataOneTime = new HashMap<>();
        }

        if (other.mDrawingDataOneTime != null) {
            // Inner maps are merged per data key into this page's own maps. A drawing from other
            // replaces one with the same id; this page's other drawings under that key are kept.
            for (Map.Entry<String, Map<String, Drawing>> entry : other.mDrawingDataOneTime.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                Map<String, Drawing> drawingDataList = mDrawingDataOneTime.get(entry.getKey());
                if (drawingDataList == null) {
                    drawingDataList = new HashMap<>();
                    mDrawingDataOneTime.put(entry.getKey(), drawingDataList);
                }
                drawingDataList.putAll(entry.getValue());
                // Every incoming drawing is also mirrored into the simple map; null entries are
                // skipped.
                for (Drawing drawing : entry.getValue().values()) {
                    if (drawing != null) {
                        addDrawingDataOneTimeToSimple(drawing);
                    }
                }
            }
        }
    }
}
