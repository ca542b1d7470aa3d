/*
 * Fetches a ticker's data-level entitlement and keeps the latest successful reply.
 * sendNetworkRequest calls getDataLevel when a tickerId is set, and onDataLoadFinish passes the
 * reply to handleLevelResponse. That method stores the reply, logs it, and turns off the global HK
 * delayed-quote setting when the data is for HKG with level-1 permission.
 */
package com.talvidor.commonmodule.ticker.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class TempDataLevelModel extends SinglePageModel {

    private DataLevelBean levelData;
    // tickerId
    private String tickerId;
    // 上次请求时间
    long lastRequestTime;

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public TempDataLevelModel(String tickerId) {
        super();
        this.tickerId = tickerId;
    }

    public DataLevelBean getLevelData() {
        return levelData;
    }

    /**
     * Only type 1 replaces levelData, even with null. The UI is notified on every outcome.
     */
    protected void handleLevelResponse(int type, String msg, DataLevelBean data) {
        if (type == 1) {
            levelData = data;
            if (null != levelData && null != levelData.data) {
                DataLevelBean.Data data1 = levelData.data;
                Logger2.info("DataLevelModel",
                        "dataLevel:" + data1.currentDataLevel + "--purchaseStatus:" + data1.purchaseStatus
                                + "--askbidSize:" + data1.askbidSize + "--exchangeCode" + data1.exchangeCode);

                // The try block stops a missing exchangeCode or a failing permission check from
                // escaping the handler; the failure is only printed.
                try {
                    if (data1.exchangeCode.equals("HKG") && levelData.data.isHadLv1Permission()) {

                        AppSettings.getInstance().setHkQuoteDelayed(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendMessageToUI(type, msg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // lastRequestTime is updated only when a request is actually sent.
        if (!CollectionUtils.isEmpty(tickerId)) {
            lastRequestTime = System.currentTimeMillis();
            ((FastjsonQuoteGwInterface) mApiService).getDataLevel(tickerId);
        }
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        // The cast accepts null but throws if the payload is any other type.
        handleLevelResponse(code, message, (DataLevelBean) data);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
