/*
 * Loads a ticker's chart event data, starting from the locally saved copy. loadInBackground reads
 * that copy on a background thread, hands its version and data to a GetTCEventDataModel and starts
 * the network load. The model's completion returns through onLoadFinish, which reads the model's
 * result and passes it to the DataCallback. release drops the listener and unregisters from the
 * model. The released flag, checked under the instance lock, stops a later doLoad from creating or
 * registering a model.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent;

import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.tcevent.model.GetTCEventDataModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.financechats.uschart.data.UsChartData;

/**
 * Loads TC event data, starting from the locally cached copy
 */
public class TcEventDataLoader implements BaseModel.ModelListener {
    protected String tickerId;
    protected UsChartData tcEventData;
    protected GetTCEventDataModel model;
    protected DataCallback listener;
    private boolean released;


    public TcEventDataLoader(String tickerId) {
        this.tickerId = tickerId;
    }

    public UsChartData getData() {
        return tcEventData;
    }

    public void loadInBackground() {
        ThreadUtils.runInBackground(() -> TcEventDataLoader.this.doLoad());
    }

    private void doLoad() {
        // tcEventData holds the saved copy, possibly null, until onLoadFinish replaces it with the
        // model's result.
        tcEventData = UsChartUtil.loadChartConfig(tickerId);
        synchronized (this) {
            if (released) return;
            if (model == null) {
                model = new GetTCEventDataModel(tickerId, tickerId);
                model.register(TcEventDataLoader.this);
            }
        }
        // With a saved copy, the model gets its version and data, so a server reply replaces it
        // only when newer and falls back to it otherwise.
        if (tcEventData != null) {
            model.setVersion(tcEventData.getVersion());
            model.setCachedData(tcEventData);
        }
        model.load();
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    public synchronized void release() {
        if (released) return;
        listener = null;
        if (model != null) {
            model.unRegister(this);
        }
        released = true;
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean firstData, boolean needLoad, boolean canRefresh) {
        // Completions from any other model are ignored. Without a listener the result is not read
        // at all.
        if (model == baseModel) {
            if (listener != null) {
                try {
                    tcEventData = model.getTcEventData();
                    listener.onDataLoaded(tcEventData, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface DataCallback {
        void onDataLoaded(UsChartData data, boolean updated);
    }
}
