/*
 * Deletes drawing records by id for one ticker and lets a worker thread block until the reply
 * arrives. prepareRequest must run before load; it stores the ids both in the request and in
 * recordIds so that handleRemoveResult can drop them locally after the reply. sendNetworkRequest
 * posts the JSON body, and both onDataLoadFinish and the empty-ticker path reach handleResponse,
 * which notifies listeners and then wakes awaitResponse.
 */
package com.talvidor.commonmodule.ticker.chart.paintserver.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.paintserver.DrawingResponse;
import com.talvidor.commonmodule.ticker.chart.paintserver.RemoveDrawingRequest;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

/**
 * 删除绘图项
 */
public class RemoveDrawingDataModelV2 extends SinglePageModel {
    protected String tickerId;
    protected RemoveDrawingRequest request;
    protected DrawingResponse response;
    private Lock lock;
    private Condition responseReady;
    // 加载完成
    private volatile boolean responded = false;
    /**
     * The same list object that prepareRequest puts in the request; null until prepareRequest
     * runs.
     */
    private List<String> recordIds;
    public RemoveDrawingDataModelV2(String tickerId) {
        lock = new ReentrantLock();
        responseReady = lock.newCondition();
        this.tickerId = tickerId;
    }

    public void prepareRequest(List<String> recordIds) {
        if (request == null){
            request = new RemoveDrawingRequest();
        }
        // The ids are kept for handleRemoveResult, which reads them back once the reply arrives.
        setRecordIds(recordIds);
        request.recordIds = recordIds;
        // A non-empty tickerId must be numeric, or Integer.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(tickerId)) {
            request.tickerId = Integer.valueOf(tickerId);
        }
    }


    @Override
    protected void onDataLoadFinish(int errCode, String errorStr, Object baseRsp) {
        handleResponse(errCode, errorStr, (DrawingResponse) baseRsp);
    }

    protected void handleResponse(int errCode, String errorStr, DrawingResponse paintingResponse) {
        lock.lock();
        try {
            this.response = paintingResponse;
            // responded is set only after sendMessageToUI returns, so the worker in awaitResponse
            // stays blocked while listeners run.
            sendMessageToUI(errCode, errorStr, false);
            responded = true;
            responseReady.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // The request JSON is serialised twice, once for the body and once for the log.
        RequestBody pushData = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        if (request != null) {
            Logger2.d("RemoveDrawingDataModelV2", "pushData = : " + JsonUtils.toJson(request));
        }
        if (TextUtils.isEmpty(tickerId)) {
            // With an empty tickerId the waiter is released through handleResponse with -2 and no
            // body, and no network call is made.
            handleResponse(-2, "", null);
        } else {
            ((FastjsonQuoteGwInterface) mApiService).removeUserDrawingData(pushData);
        }
    }

    public void awaitResponse() {
        lock.lock();
        try {
            // 阻塞等待
            while (!responded) {
                responseReady.await();
            }
        } catch (InterruptedException e) {
            // 恢复Interrupted标志
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the list passed to prepareRequest.
     */
    public List<String> getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(List<String> recordIds) {
        this.recordIds = recordIds;
    }
}
