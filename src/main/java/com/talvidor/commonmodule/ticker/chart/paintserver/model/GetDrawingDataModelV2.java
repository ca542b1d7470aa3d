/*
 * Fetches a ticker's drawings relative to a version, decodes and parses the server config, merges
 * it with the local record and builds the PaintingViewModel that callers read. sendNetworkRequest
 * sends the request; onDataLoadFinish hands the result to handleResult, which converts it,
 * notifies listeners through sendMessageToUI and then sets loaded and signals, all under one lock.
 * awaitData blocks a worker on that condition until handleResult has finished. loaded is never
 * reset, so after the first result awaitData returns at once on this instance.
 */
package com.talvidor.commonmodule.ticker.chart.paintserver.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.ticker.chart.paintserver.DrawingConfigItem;
import com.talvidor.commonmodule.ticker.chart.paintserver.PaintDataConverter;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

/**
 * 获取绘图数据
 */
public class GetDrawingDataModelV2 extends SinglePageModel {
    /**
     * Sent with the request; 0 unless setVersion was called.
     */
    public long version;
    public String tickerId;
    /**
     * Set only when a result has errCode 1 and a body; a failed result leaves the previous value.
     */
    private ChartParams serverData;
    /**
     * If still null at conversion time, it is read from storage there.
     */
    protected DrawingRecord localData;
    private DrawingRecord mergedLocalData;
    private PaintingViewModel paintingData;
    private Lock lock = new ReentrantLock();
    private Condition dataReady = lock.newCondition();
    private volatile boolean loaded = false;

    public GetDrawingDataModelV2(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setLocalData(DrawingRecord localData) {
        this.localData = localData;
    }

    public PaintingViewModel getPaintingData() {
        return paintingData;
    }

    public void setPaintingData(PaintingViewModel paintingData) {
        this.paintingData = paintingData;
    }

    /**
     * The worker in awaitData wakes only after conversion and sendMessageToUI have both run or failed.
     */
    public void handleResult(int errCode, String errorStr, ChartParams serverData) {
        // Holding the lock through conversion and notification keeps awaitData from returning
        // while either is in progress.
        lock.lock();
        try {
            convertResponse(errCode, errorStr, serverData);
            // The last argument is true when the response had no body.
            sendMessageToUI(errCode, errorStr, serverData == null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so a waiter is woken even when conversion or notification throws.
            loaded = true;
            dataReady.signalAll();
            lock.unlock();
        }
    }

    /**
     * 数据合并
     */
    protected void convertResponse(int errorCode, String message, ChartParams responseData) {
        Logger2.d("user_paint", "errorCode==>" + errorCode + "\tmessage==>" + message);
        // On any errCode other than 1, or no body, every field keeps its earlier value.
        if (errorCode != 1 || responseData == null) return;
        try {
            serverData = responseData;
            responseData.tickerId = tickerId;
            // The config is replaced in place by its decoded text; if decoding fails, the input
            // string is kept.
            responseData.config = decodeConfig(responseData.config);
            Logger2.d("user_paint", "responseData.config==>" + responseData.config);
            try {
                // If parsing fails, configData keeps whatever the response already held and the
                // merge still runs.
                responseData.configData = JsonUtils.fromJson(responseData.config, new TypeToken<List<DrawingConfigItem>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d("paintLine", "format config exception");
            }
            if (localData == null) {
                // 未传入本地数据时重新加载
                localData = UsChartUtil.loadPaintingData(tickerId);
            }
            // 合并本地数据
            mergedLocalData = PaintDataConverter.bindTicker(PaintDataConverter.mergeWithLocal(responseData, localData), tickerId);
            // The merged record becomes the view model that getPaintingData returns.
            paintingData = UsChartUtil.createPaintingFromData(mergedLocalData, tickerId, 601, false);
            if (paintingData != null) {
                paintingData.setCopy(true);
                paintingData.setVisible(true);
            }
            // 使用服务端配置中的线条
            if (!TextUtils.isEmpty(responseData.config)) {
                DrawingRecord paintingProto = PaintDataConverter.toLocalRecord(responseData, tickerId);
                if (paintingProto != null) {
                    if (paintingData != null) {
                        paintingData.setLine(paintingProto.line);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.d("user_paint", "convertServerToSaveData exception");
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // No request is sent for an empty tickerId.
        if(!TextUtils.isEmpty(tickerId)){
            ((FastjsonQuoteGwInterface) mApiService).getDrawingServerData(tickerId, version);
        }
    }

    @Override
    public void onDataLoadFinish(int errCode, String errorStr, Object obj) {
        handleResult(errCode, errorStr, (ChartParams) obj);
    }

    protected String decodeConfig(String config) {
        return gunzipString(config);
    }

    /**
     * Each character is read as one ISO-8859-1 byte (0 to 255), the bytes are inflated as gzip and
     * the result is decoded as UTF-8. Null or blank input returns null; any exception, such as
     * input that is not gzip, returns the input unchanged.
     */
    public static String gunzipString(String compressed) {
        if (compressed == null || "".equals(compressed.trim())) return null;
        String result = null;
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            try (ByteArrayInputStream in = new ByteArrayInputStream(compressed.getBytes("iso-8859-1"))) {
                GZIPInputStream gis = new GZIPInputStream(in);
                byte[] buffer = new byte[1024];
                int offset = -1;
                // read returns -1 at end of stream; a read of 0 bytes keeps looping.
                while ((offset = gis.read(buffer)) >= 0) {
                    out.write(buffer, 0, offset);
                }
                result = new String(out.toByteArray(), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return compressed;
        }
        return result;
    }

    public void awaitData() {
        lock.lock();
        try {
            // The loop guards against spurious wakeups; an interrupt ends the wait early, possibly
            // before data is ready, with the interrupt flag restored.
            while (!loaded) {
                dataReady.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }

    public ChartParams getServerData() {
        return serverData;
    }
}
