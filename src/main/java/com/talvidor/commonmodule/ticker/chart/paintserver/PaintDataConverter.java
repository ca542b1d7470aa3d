package com.talvidor.commonmodule.ticker.chart.paintserver;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.geometry.PaintingPage;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a ticker's drawings between the drawing server's form (ChartParams: the drawings as a
 * JSON list in config, and a version) and the local form (a DrawingRecord whose page holds the
 * drawings by type and id), and gives the local cache key and the palette of the drawing tools.
 */
public class PaintDataConverter {

    // theme colours of the drawing palette, in the order of the palette grid
    private static final int[] PALETTE_ATTRS = {
            R.attr.us_101, R.attr.us_102, R.attr.us_103, R.attr.us_104, R.attr.us_105, R.attr.us_106, R.attr.us_107,
            R.attr.us_201, R.attr.us_202, R.attr.us_203, R.attr.us_204, R.attr.us_205, R.attr.us_206, R.attr.us_207,
            R.attr.us_301, R.attr.us_302, R.attr.us_303, R.attr.us_304, R.attr.us_305, R.attr.us_306, R.attr.us_307,
            R.attr.us_401, R.attr.us_402, R.attr.us_403, R.attr.us_404, R.attr.us_405, R.attr.us_406, R.attr.us_407,
            R.attr.us_501, R.attr.us_502, R.attr.us_503, R.attr.us_504, R.attr.us_505, R.attr.us_506, R.attr.us_507
    };

    /**
     * The key a ticker's synced drawings are stored under locally: the name of the painting model
     * that UsChartUtil.createPaintingFromData builds for the ticker (chart type 311).
     */
    public static String getCacheKey(String symbol) {
        return PaintingViewModel.makeKey(symbol, 311);
    }

    /**
     * Builds the upload of a drawing record. Drawings marked deleted are not uploaded, their ids
     * go to deletedIDs. With sync every other drawing is uploaded, otherwise only those marked for
     * upload. needUpload is set when anything is to be uploaded.
     */
    public static ChartParams buildPostRequest(DrawingRecord record, final boolean sync, final List<String> deletedIDs) {
        if (record == null || record.line == null) {
            return null;
        }
        final List<Drawing> uploads = new ArrayList<>();
        record.line.loopDrawingDataList((drawingDataMap, drawingType, drawingMap) -> {
            for (Drawing drawing : drawingMap.values()) {
                if (drawing == null || TextUtils.isEmpty(drawing.id)) {
                    continue;
                }
                if (drawing.isDelFlag) {
                    deletedIDs.add(drawing.id);
                } else if (sync || drawing.isNeedUploadToServer) {
                    uploads.add(drawing);
                }
            }
            return false;
        });
        ChartParams params = new ChartParams();
        params.config = JsonUtils.toJson(uploads);
        params.version = record.version;
        params.needUpload = !uploads.isEmpty();
        return params;
    }

    /**
     * The server's drawings as a local record named by the ticker's cache key, or null when the
     * config is empty or cannot be read.
     */
    public static DrawingRecord toLocalRecord(ChartParams params, String tickerId) {
        if (params == null || TextUtils.isEmpty(params.config)) {
            return null;
        }
        List<Drawing> drawings;
        try {
            drawings = JsonUtils.fromJson(params.config, new TypeToken<List<Drawing>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.d("paintLine", "toLocalRecord: config not readable");
            return null;
        }
        if (drawings == null) {
            return null;
        }
        DrawingRecord record = new DrawingRecord(getCacheKey(tickerId));
        record.version = params.version;
        record.line = new PaintingPage(record.name);
        for (Drawing drawing : drawings) {
            if (drawing != null && !TextUtils.isEmpty(drawing.id)) {
                record.line.addDrawingDataOneTime(drawing);
            }
        }
        return record;
    }

    /**
     * Merges the server's drawings into the local record: a server drawing replaces a local one
     * with the same id unless the local one was changed later, and a drawing the server lists
     * without points (deleted there) is removed. The result has the newer of the two versions.
     */
    public static DrawingRecord mergeWithLocal(ChartParams serverData, DrawingRecord localData) {
        final DrawingRecord server = toLocalRecord(serverData, serverData == null ? null : serverData.tickerId);
        if (localData == null || localData.line == null) {
            return server;
        }
        if (serverData != null && serverData.configData != null) {
            for (DrawingConfigItem item : serverData.configData) {
                if (item != null && (item.points == null || item.points.isEmpty())) {
                    localData.line.removeDrawingDataOneTimeById(item.id);
                }
            }
        }
        if (server != null) {
            server.line.loopDrawingDataList((drawingDataMap, drawingType, drawingMap) -> {
                for (Drawing drawing : drawingMap.values()) {
                    Drawing local = localData.line.getDrawingDataOneTimeById(drawing.id);
                    if (local == null || local.lastModifyTime <= drawing.lastModifyTime) {
                        localData.line.removeDrawingDataOneTimeById(drawing.id);
                        localData.line.addDrawingDataOneTime(drawing);
                    }
                }
                return false;
            });
            localData.version = Math.max(localData.version, server.version);
        }
        return localData;
    }

    /**
     * Names the record (and its page) by the ticker's cache key, so it is saved for that ticker.
     */
    public static DrawingRecord bindTicker(DrawingRecord record, String tickerId) {
        if (record == null) {
            return null;
        }
        record.name = getCacheKey(tickerId);
        if (record.line != null) {
            record.line.setName(record.name);
        }
        return record;
    }

    /**
     * A copy of the chart's drawings for another use (sharing, say), with the upload mark given.
     */
    public static ChartParams convert(ChartParams paintData, boolean needUpload) {
        if (paintData == null) {
            return null;
        }
        ChartParams params = new ChartParams();
        params.tickerId = paintData.tickerId;
        params.config = paintData.config;
        params.configData = paintData.configData;
        params.version = paintData.version;
        params.needUpload = needUpload;
        return params;
    }

    /**
     * The palette of the drawing tools: the 35 theme colours of the palette grid, none selected.
     * colorKey is the second line colour that goes with a swatch; -1 leaves the line's default.
     * The landscape palette is the same set, read from the landscape screen's context.
     */
    public static List<PaletteColor> buildPaletteColors(Context context, boolean landscape) {
        List<PaletteColor> colors = new ArrayList<>();
        for (int i = 0; i < PALETTE_ATTRS.length; i++) {
            colors.add(new PaletteColor(i + 1, ThemeUtils.resolveThemeColor(context, PALETTE_ATTRS[i]), -1, false));
        }
        return colors;
    }
}
