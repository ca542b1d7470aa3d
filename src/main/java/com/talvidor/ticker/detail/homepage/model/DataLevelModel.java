/*
 * Loads the data-level subscription details for one ticker id through the quote gateway and keeps
 * the latest bean that came back with code 1, so the UI can read it through getResponse. A request
 * goes out only when the ticker id is not empty. The base model's load-finish callback routes the
 * result to handleDataLevel. That method stores and logs the bean on code 1 and then notifies the
 * UI for every code.
 */
package com.talvidor.ticker.detail.homepage.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class DataLevelModel extends SinglePageModel<FastjsonQuoteGwInterface, DataLevelBean> {

    private String tickerId;
    private DataLevelBean response;
    /**
     * Set to the wall-clock time, in milliseconds, just before each request is sent.
     */
    long lastRequestTime;

    public void setTickerId(String tickerId) {
        // A null id or the id already held is ignored, so only a real change triggers refresh().
        if (tickerId != null && !tickerId.equals(this.tickerId)) {
            this.tickerId = tickerId;
            refresh();
        }
    }

    public DataLevelModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public DataLevelBean getResponse() {
        return response;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, DataLevelBean data) {
        handleDataLevel(code, msg, data);
    }

    protected void handleDataLevel(int code, String msg, DataLevelBean data) {
        // The response is replaced only on code 1. Any other code keeps the previous bean readable
        // through getResponse.
        if (code == 1) {
            this.response = data;
            if (this.response != null && this.response.data != null) {
                DataLevelBean.Data dataLevelBean = this.response.data;
                Logger2.d(DataLevelModel.class.getSimpleName(), "dataLevel:" + dataLevelBean.currentDataLevel
                        + "--purchaseStatus:" + dataLevelBean.purchaseStatus
                        + "--askbidSize:" + dataLevelBean.askbidSize
                        + "--hasNtv:" + dataLevelBean.hasNtv
                        + "--exchangeCode" + dataLevelBean.exchangeCode);
            }
        }
        // Runs for every code, so the UI hears about failures as well as successes.
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // Without a ticker id no request is sent and lastRequestTime stays unchanged.
        if (!CollectionUtils.isEmpty(this.tickerId)) {
            lastRequestTime = System.currentTimeMillis();
            mApiService.getDataLevel(this.tickerId);
        }
    }
    @Override
    protected String getCacheFileName() {
        // Returns null, giving the base model no cache file name.
        return null;
    }

}
