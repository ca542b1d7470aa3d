/*
 * Uploads changed drawing items for one ticker and lets a worker thread block until the reply
 * arrives. prepareRequest must run before load: it keeps the ChartParams for the result handler
 * and fills the JSON request. sendNetworkRequest posts it, and both onDataLoadFinish and the
 * empty-ticker path reach handleResponse, which stores the reply, notifies listeners and wakes
 * awaitResponse.
 */
package com.talvidor.commonmodule.ticker.chart.paintserver.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.ticker.chart.paintserver.DrawingResponse;
import com.talvidor.commonmodule.ticker.chart.paintserver.PostDrawingRequest;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

/**
 * 上传绘图项
 */
public class PostDrawingDataModelV2 extends SinglePageModel {
    protected String tickerId;
    protected PostDrawingRequest request;
    protected DrawingResponse response;
    private Lock lock;
    private Condition responseReady;
    /**
     * Holds the prepared upload data, not the reply; handlePostResult compares its version with
     * the reply's version.
     */
    protected ChartParams serverData;
    // 加载完成
    private volatile boolean responded = false;
    public PostDrawingDataModelV2(String tickerId) {
        lock = new ReentrantLock();
        responseReady = lock.newCondition();
        this.tickerId = tickerId;
    }

    public void prepareRequest(ChartParams paintServerModel) {
        this.serverData = paintServerModel;
        // Calling prepareRequest again reuses and overwrites the same request object.
        if (request == null) {
            request = new PostDrawingRequest();
        }
        // configData is serialised to JSON when present; otherwise the raw config string is sent.
        request.config = paintServerModel.configData != null ? JsonUtils.toJson(paintServerModel.configData) : paintServerModel.config;
        // A non-empty tickerId must be numeric, or Integer.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(tickerId)) {
            request.tickerId = Integer.valueOf(tickerId);
        }
    }

    @Override
    protected void onDataLoadFinish(int errCode, String errorStr, Object baseRsp) {
        handleResponse(errCode, errorStr, (DrawingResponse) baseRsp);
    }

    public DrawingResponse getResponse() {
        return response;
    }

    public ChartParams getServerData() {
        return serverData;
    }

    protected void handleResponse(int errCode, String errorStr, DrawingResponse paintingResponse) {
        lock.lock();
        try {
            this.response = paintingResponse;
            // responded is set only after sendMessageToUI returns, so the waiting worker stays
            // blocked while listeners are notified.
            sendMessageToUI(errCode, errorStr, false);
            responded = true;
            responseReady.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // The body is built before the tickerId check; with an empty tickerId, handleResponse is
        // called with -2 and no body, which releases the waiter without a network call.
        RequestBody pushData = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        if (request != null) {
            Logger2.d("wb_paint_PostDrawingDataModelV2", request.tickerId + "--:" + request.config);
        }
        if (TextUtils.isEmpty(tickerId)) {
            handleResponse(-2, "", null);
        } else {
            ((FastjsonQuoteGwInterface) mApiService).saveUserDrawingData(pushData);
        }
    }

    public void awaitResponse() {
        lock.lock();
        try {
            // Same wait as the fetch model: loops against spurious wakeups and restores the
            // interrupt flag on InterruptedException.
            while (!responded) {
                responseReady.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }
}
