/*
 * Holds the drawings for one key (a core key joined with a drawing tool type) as a PaintingPage of
 * stored drawings, plus a lazily built list of IPaintingHandler objects converted from that page.
 * Callers first build the handler list through initHandlers, loadHandlers, reloadHandlers,
 * ensureHandlers or resetHandlers, and then push viewport, chart type and y-style changes to each
 * handler. The save, server and share builders walk the handlers and copy selected ones into a
 * fresh PaintingPage wrapped in a DrawingRecord. mergeFrom, copyTo and mergeSaved reconcile two
 * models' handler lists by drawing id, using the version and copy flag to decide which side wins.
 */
package com.talvidor.financechats.uschart.painting.geometry;

import android.text.TextUtils;

import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.data.BaseDrawing;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.DrawingContainer;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.data.HandlerCache;
import com.talvidor.financechats.uschart.painting.data.HandlerCacheManager;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaintingViewModel {
    /**
     * Null until a build method runs; hasNoHandlers and reloadHandlers use null to tell "never
     * built" apart from "built but empty".
     */
    private List<IPaintingHandler> handlers;
    private boolean hasSave = false;
    private boolean locked = false;
    private int yStyle;
    private String name;
    private boolean dirty;
    private boolean visible;
    // 暂停: the chart is in a gesture and not redrawn with new data; the drawings wait too
    private boolean paused;
    /**
     * When set, toSaveData switches to toMergedSaveData, which starts from this page's drawings;
     * mergeFrom adopts the other model's base page when this model has none.
     */
    private PaintingPage baseLine; // 指向对基础数据
    private PaintingPage line;
    private boolean pk = false;
    /**
     * Compared in mergeFrom: on a shared drawing id, the model with the strictly higher version
     * keeps its own handler.
     */
    protected long version;
    /**
     * Set on the target by copyTo; mergeFrom hands such a model to mergeSaved, and when this model
     * has it, mergeFrom drops incoming handlers that are not flagged for upload.
     */
    private boolean copy;
    /**
     * Prefix of HandlerCache keys in buildData (pageKey followed by the drawing id); setPageKey
     * also forwards it to the stored page.
     */
    private String pageKey;
    // the ticker's name as the drawing settings screen shows it
    private String displayName;

    /**
     * Restores from a saved record, falling back to an empty page named after the record; yStyle
     * and pk come from the arguments rather than the record, and handlers stay null until a build
     * method runs.
     */
    public PaintingViewModel(DrawingRecord record, int yStyle, boolean isPK) {
        version = record.version;
        name = record.name;
        if ((line = record.line) == null) {
            line = new PaintingPage(name);
        }
        this.yStyle = yStyle;
        this.pk = isPK;
        setHasSave(record.isHasSave);
    }

    /**
     * Starts with an empty page and an already created empty handler list, so loadHandlers returns
     * at once on this model and it counts as saved.
     */
    public PaintingViewModel(String coreKey, int drawingToolType, int yStyle, boolean isPK) {
        this.pk = isPK;
        this.name = makeKey(coreKey, drawingToolType);
        this.yStyle = yStyle;
        line = new PaintingPage(name);
        handlers = new ArrayList<>();
        ChartSettings.log("PaintingViewModel", "create Handler List:" + name);
        setHasSave(true);
    }

    /**
     * For example makeKey("K1", 3) gives "K1,3", which becomes both the model name and the page
     * name.
     */
    public static String makeKey(String bestKey, int drawingToolType) {
        return bestKey + "," + drawingToolType;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void applyXRange(ChartViewport xRange) {
        // An unbuilt or empty handler list, or an invalid viewport, makes this a no-op.
        if (ListUtils.isEmpty(this.handlers) || !xRange.isValid()) {
            return;
        }
        if (!ListUtils.isEmpty(handlers)) {
            for (IPaintingHandler handler : handlers) {
                handler.updateX(xRange);
            }
        }
    }

    public void applyChartType(int chartType) {
        if (ListUtils.isEmpty(this.handlers)) {
            return;
        }
        if (!ListUtils.isEmpty(handlers)) {
            for (IPaintingHandler handler : handlers) {
                handler.updateChartType(chartType);
            }
        }
    }

    public void applyXRangeIndexed(ChartViewport xRange, int currentUid) {
        if (ListUtils.isEmpty(this.handlers) || !xRange.isValid()) {
            return;
        }

        if (!ListUtils.isEmpty(handlers)) {
            for (IPaintingHandler handler : handlers) {
                handler.updateX(xRange);
            }
        }

    }

    /**
     * 从画线对象中从新设置线的handle信息
     */
    public void initHandlers() {
        // Builds only when the list is null or empty, so a filled list is kept as is.
        if (ListUtils.isEmpty(handlers) && line != null) {
            if (this.handlers == null) {
                this.handlers = new ArrayList<>(30);
            } else {
                this.handlers.clear();
            }

            // Without a page key one is derived from this object's identity hash, e.g. hash 12345
            // gives "12345-", and set before the page converts its drawings into handlers.
            if (TextUtils.isEmpty(pageKey)) {
                setPageKey(hashCode() + "-");
            }
            line.setPageKey(pageKey);
            line.convertHandlerList(handlers);
        }
    }

    /**
     * 获取保存到本地缓存的数据
     */
    public DrawingRecord toSaveData() {
        // A base page takes precedence, so the merged form is returned instead.
        if (baseLine != null) {
            return toMergedSaveData();
        }
        PaintingPage linePage = new PaintingPage(name);
        DrawingRecord record = new DrawingRecord(name);
        if (handlers != null && !handlers.isEmpty()) {
            for (IPaintingHandler h : handlers) {
                if (h == null) {
                    continue;
                }
                int subType = h.getSubType();
                int type = h.getType();
                // Handlers of subtype 113 are never written to the local record.
                if (subType == 113) {
                    continue;
                }
                // A handler qualifies if it is valid or flagged for upload or local save; of
                // those, only type 301 handlers are written into the page.
                if (!h.isValid() && !h.isNeedUploadToServer() && !h.isNeedSaveToLocal()) {
                    continue;
                }
                if (type == 301) {
                    linePage.buildSaveToLocalData(h);
                }
            }
        }

        record.line = linePage;
        record.y = yStyle;
        record.isPk = pk;
        record.version = version;
        return record;
    }

    public DrawingRecord toMergedSaveData() {
        PaintingPage tempPage = new PaintingPage(name);
        if (baseLine != null) {
            // The record begins with every drawing of the base page, then gains the qualifying
            // handlers.
            tempPage.mergeOther(baseLine);
        }
        DrawingRecord record = new DrawingRecord(name);
        if (handlers != null) {
            for (IPaintingHandler h : handlers) {
                if (h == null) {
                    continue;
                }
                int subType = h.getSubType();
                int type = h.getType();
                if (subType == 113) {
                    continue;
                }
                // Unlike toSaveData, validity alone does not qualify a handler, while deleted
                // handlers are included.
                boolean isSaveData = h.isNeedUploadToServer() || h.isNeedSaveToLocal() || h.isDel();
                if (!isSaveData) {
                    continue;
                }
                if (type == 301) {
                    tempPage.buildSaveToLocalData(h);
                }
            }
        }

        record.line = tempPage;
        record.y = yStyle;
        record.isPk = pk;
        record.version = version;
        return record;
    }

    public DrawingRecord toServerData() {
        return buildData(false);
    }

    public DrawingRecord toShareData() {
        return buildData(true);
    }

    /**
     * Writes every non-null handler into this model's own page as share data, with no filtering on
     * type or flags, unlike buildData.
     */
    public void fillLineShareData() {
        if (getLine() == null) {
            return;
        }
        if (handlers != null && !handlers.isEmpty()) {
            for (IPaintingHandler h : handlers) {
                if (h == null) {
                    continue;
                }
                getLine().buildPostShareData(h);
            }
        }
    }

    public DrawingRecord buildData(boolean isShare) {
        PaintingPage tempPage = new PaintingPage(name);
        DrawingRecord record = new DrawingRecord(name);
        // May be null, in which case no handler is cached below.
        HandlerCache cache = HandlerCacheManager.getCache(name);
        if (handlers != null) {
            for (IPaintingHandler h : handlers) {
                if (h == null) {
                    continue;
                }
                int type = h.getType();
                // For the server a handler must be valid or flagged for upload; sharing takes any
                // non-null handler.
                if (!isShare) {
                    if (!h.isValid() && !h.isNeedUploadToServer()) {
                        continue;
                    }
                }

                if (type != 301) {
                    continue;
                }
                if (isShare) {
                    tempPage.buildPostShareData(h);
                } else {
                    tempPage.buildPostServerData(h);
                }
                BaseDrawing drawing = h.getPaintingSlice();
                // The first handler registered under pageKey plus drawing id stays in the cache;
                // later ones with the same key are not stored, and nothing is cached while pageKey
                // is empty.
                if (cache != null && drawing != null && !TextUtils.isEmpty(pageKey)) {
                    String key = pageKey + drawing.id;
                    IPaintingHandler handler = cache.get(key);
                    if (handler == null) {
                        cache.put(key, h);
                    }
                }
            }
        }

        // Drawings already stored in this model's page are added as well: all non-null ones when
        // sharing, only those flagged for upload when sending to the server.
        if (line != null) {
            line.loopDrawingDataList(new DrawingContainer.DrawingDataVisitor() {
                @Override
                public boolean visit(Map<String, Map<String, Drawing>> owner, String key, Map<String, Drawing> list) {
                    if (list != null && list.size() > 0) {
                        for (Map.Entry<String, Drawing> entry : list.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            Drawing d = entry.getValue();
                            // Reads as d == null || (!d.isNeedUploadToServer && !isShare), because
                            // && binds tighter than ||.
                            if (d == null || !d.isNeedUploadToServer && !isShare) {
                                continue;
                            }
                            tempPage.addDrawingDataOneTime(d);
                        }
                    }
                    return false;
                }
            });
        }
        record.line = tempPage;
        record.y = yStyle;
        record.isPk = pk;
        record.version = version;
        return record;
    }

    public void setHasSave(boolean hasSave) {
        this.hasSave = hasSave;
    }

    public PaintingPage getLine() {
        return line;
    }

    public boolean isHasSave() {
        return this.hasSave;
    }

    /**
     * handlers 尚未创建时返回 true
     */
    public boolean hasNoHandlers() {
        // An empty list still counts as built.
        return (this.handlers == null);
    }

    public void loadHandlers(ChartViewport xRange) {
        reloadHandlers(xRange, false);
    }

    public void reloadHandlers(ChartViewport xRange, boolean forceReload) {
        // Without force, any existing list, even an empty one, is kept untouched.
        if (this.handlers != null && !forceReload) {
            return;
        }
        if (this.handlers == null) {
            this.handlers = new ArrayList<>(30);
        } else {
            this.handlers.clear();
        }

        // Setting the same key again only pushes it onto the page before the page converts its
        // drawings.
        setPageKey(pageKey);
        line.convertHandlerList(handlers);
        // A rebuilt list of a non-pk model whose y-style is 602 receives the same true
        // notification that a change to 602 would send.
        if (!pk && yStyle == 602) {
            notifyYStyleChange(true);
        }
    }

    public void updateYStyle(int yStyle) {
        setYStyleAndNotify(yStyle, false);
    }

    /**
     * Handlers hear only of changes that cross into or out of 602, or forced ones; a change
     * between two other values just stores the value, a change to 602 sends true, and a change
     * away from 602 sends false.
     */
    public void setYStyleAndNotify(int yStyle, boolean force) {
        if (this.yStyle != yStyle || force) {
            boolean wasPercentStyle = (this.yStyle == 602);
            boolean percentStyle = (yStyle == 602);
            this.yStyle = yStyle;
            if (wasPercentStyle != percentStyle || force) {
                notifyYStyleChange(percentStyle);
            }
        }
    }

    private void notifyYStyleChange(boolean percentMode) {
        if (ListUtils.isNotEmpty(handlers)) {
            for (IPaintingHandler handler : handlers) {
                handler.onYStyleChange(percentMode);
            }
        }
    }

    /**
     * Sends false to every handler but leaves the stored yStyle as it is.
     */
    public void resetYStyle() {
        if (ListUtils.isNotEmpty(handlers)) {
            for (IPaintingHandler handler : handlers) {
                handler.onYStyleChange(false);
            }
        }
    }

    public boolean isPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public int getYStyle() {
        return yStyle;
    }

    public void setYStyle(int yStyle) {
        this.yStyle = yStyle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IPaintingHandler> getHandlers() {
        return handlers;
    }

    /**
     * Always rebuilds from the page, unlike reloadHandlers without force; the page must be
     * non-null here, since ensureHandlers is the only builder that checks.
     */
    public void resetHandlers() {
        if (this.handlers != null) {
            this.handlers.clear();
        } else {
            this.handlers = new ArrayList<>(30);
        }
        setPageKey(pageKey);
        line.convertHandlerList(handlers);
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Flags only the first handler whose drawing id matches, then sets the same flag on the page's
     * stored drawing even if no handler matched.
     */
    public void setNeedUploadById(String id, boolean needUpload) {
        if (handlers != null) {
            for (IPaintingHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                BaseDrawing drawing = handler.getPaintingSlice();
                if (drawing == null) {
                    continue;
                }
                if (!TextUtils.equals(drawing.id, id)) {
                    continue;
                }
                handler.setNeedUploadToServer(needUpload);
                break;
            }
        }
        PaintingPage line = getLine();
        if (line == null) {
            return;
        }
        line.setNeedUploadToServer(id, needUpload);
    }

    /**
     * Only the first matching handler is flagged; the stored page is left unchanged.
     */
    public void setNeedSaveById(String id, boolean needSave) {
        if (handlers != null) {
            for (IPaintingHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                BaseDrawing drawing = handler.getPaintingSlice();
                if (drawing == null) {
                    continue;
                }
                if (!TextUtils.equals(drawing.id, id)) {
                    continue;
                }
                handler.setNeedSaveToLocal(needSave);
                return;
            }
        }
    }

    public void ensureHandlers() {
        // Builds only when no list exists yet and a page is present; otherwise nothing happens.
        if (handlers != null || line == null) {
            return;
        }

        this.handlers = new ArrayList<>(30);
        setPageKey(pageKey);
        line.convertHandlerList(handlers);
    }

    public void mergeFrom(PaintingViewModel model) {
        if (model == null || model == this) {
            return;
        }

        // The own list is built first if needed, passing the page whether this model's version is
        // higher than the incoming one.
        if (this.handlers == null && line != null) {
            this.handlers = new ArrayList<>(30);
            setPageKey(pageKey);
            line.convertHandlerList(handlers, getVersion() > model.getVersion());
        }

        // A model made by copyTo is reconciled by mergeSaved alone, and nothing below runs.
        if (model.isCopy()) {
            this.mergeSaved(model);
            return;
        }
        if (baseLine == null && model.baseLine != null) {
            baseLine = model.baseLine;
        }
        // One unsaved input marks this model unsaved too.
        if (!model.hasSave) {
            this.setHasSave(false);
        }
        // The incoming model's list is edited in place and becomes this model's list at the end,
        // so both models then share one list object.
        List<IPaintingHandler> newHandlers = model.getHandlers();
        if (newHandlers == null) {
            return;
        }
        Map<String, IPaintingHandler> savedMap = new HashMap<>();

        if (newHandlers != null && !newHandlers.isEmpty()) {
            Iterator<IPaintingHandler> iterator = newHandlers.iterator();
            while (iterator.hasNext()) {
                IPaintingHandler temp = iterator.next();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                if (this.copy) {
                    if (!temp.isNeedUploadToServer() && temp.getSubType() != 113) {
                        iterator.remove();
                        continue;
                    }
                }
                // 過濾沒有id的

                BaseDrawing drawing = temp.getPaintingSlice();
                // Handlers without an id stay in the list but are not indexed, so no own handler
                // can replace them.
                if (drawing == null || TextUtils.isEmpty(drawing.id)) {
                    continue;
                }

                // The cast requires the slice to be a Drawing; any other BaseDrawing throws
                // ClassCastException.
                temp.updatePaintLineSetting(((Drawing) drawing).getPaintLineSetting(), false);
                savedMap.put(drawing.id, temp);
            }
        }

        if (handlers != null && !handlers.isEmpty() && newHandlers != null) {
            for (IPaintingHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                BaseDrawing drawing = handler.getPaintingSlice();
                if (drawing == null) {
                    continue;
                }
                handler.updatePaintLineSetting(((Drawing) drawing).getPaintLineSetting(), false);
                // An own handler whose id is absent from the incoming list is appended. On a match
                // it replaces the incoming handler only if this model is a copy or has the higher
                // version, e.g. own version 5 against 3; with equal versions the incoming handler
                // stays and the own one is dropped.
                if (!savedMap.containsKey(drawing.id)) {
                    newHandlers.add(handler);
                } else {
                    if (savedMap.containsKey(drawing.id) && (this.copy || getVersion() > model.getVersion())) {
                        newHandlers.remove(savedMap.get(drawing.id));
                        newHandlers.add(handler);
                    }
                }


            }
        }
        handlers = newHandlers;
    }

    /**
     * The target gets handlers freshly converted from this page, shares this page object, takes
     * the name and version, and is marked as a copy so mergeFrom routes it to mergeSaved; without
     * a page its handler list becomes null.
     */
    public void copyTo(PaintingViewModel model) {
        if (model == null) {
            return;
        }
        List<IPaintingHandler> newHandlers = null;
        if (line != null) {
            newHandlers = new ArrayList<>(30);
            setPageKey(pageKey);
            line.convertHandlerList(newHandlers);
        }
        model.name = name;
        model.handlers = newHandlers;
        model.line = line;
        model.copy = true;
        model.version = this.version;
    }

    public void mergeSaved(PaintingViewModel model) {
        if (model == null) {
            return;
        }

        // Only models marked as copies are merged here.
        if (!model.copy) {
            return;
        }


        Map<String, IPaintingHandler> savedMap = new HashMap<>();
        List<IPaintingHandler> newHandlers = model.getHandlers();
        if (newHandlers != null && !newHandlers.isEmpty()) {
            for (IPaintingHandler temp : newHandlers) {
                if (temp == null) {
                    continue;
                }

                BaseDrawing drawing = temp.getPaintingSlice();
                if (drawing == null) {
                    continue;
                }

                // Each incoming handler with a drawing is flagged for local save and indexed by
                // its id, which may be null; handlers with no drawing stay in the list unindexed.
                temp.setNeedSaveToLocal(true);
                savedMap.put(drawing.id, temp);
            }
        }

        if (handlers != null && !handlers.isEmpty()) {
            if (newHandlers == null) {
                newHandlers = new ArrayList<>();
            }

            for (IPaintingHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                // An own handler survives only if flagged for upload or local save; unlike
                // mergeFrom it always wins, replacing any incoming handler with the same id, while
                // own handlers without an id are simply appended.
                if (!handler.isNeedUploadToServer() && !handler.isNeedSaveToLocal()) {
                    continue;
                }

                BaseDrawing drawing = handler.getPaintingSlice();
                if (drawing == null || TextUtils.isEmpty(drawing.id)) {
                    newHandlers.add(handler);
                } else {
                    if (savedMap.containsKey(drawing.id)) {
                        newHandlers.remove(savedMap.get(drawing.id));
                    }
                    newHandlers.add(handler);
                }
            }
        }

        // As in mergeFrom, the incoming list object, or a new one if it was null, is adopted
        // directly.
        handlers = newHandlers;
    }

    public void setBaseLine(PaintingPage line) {
        this.baseLine = line;
    }

    /**
     * Replaces only the stored page; the base page and any already built handlers are left as they
     * were.
     */
    public void setLine(PaintingPage line) {
        this.baseLine = baseLine;
        this.line = line;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Also forwards the key to the current page when there is one; the build methods call this
     * with the existing key for that forwarding alone.
     */
    public void setPageKey(String key) {
        this.pageKey = key;
        PaintingPage temp = this.line;
        if (temp != null) {
            temp.setPageKey(pageKey);
        }
    }
}
