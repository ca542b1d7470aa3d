/*
 * Fetches the latest CYQ data for one ticker and prepares each entry for display. handleDataLoaded
 * keeps the whole response and calls initChartData on each non-null entry. When the response names
 * a time zone, it also attaches that zone to every entry so views can format the trade date. This
 * happens whatever the response code is, and sendMessageToUI is then told whether a response
 * object arrived.
 */
package com.talvidor.ticker.cyq.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;
import java.util.TimeZone;

public class CYQLatestChartDataModel extends SinglePageModel {
    protected String tickerId;
    protected CYQChartResData resData;

    public CYQLatestChartDataModel(String tickerId) {
        this.tickerId = tickerId;

    }

    @Override
    protected void sendNetworkRequest() {
        FastjsonQuoteGwInterface quoteApiService = (FastjsonQuoteGwInterface) mApiService;
        quoteApiService.getLatestCyqDataList(tickerId);
    }

    @Override
    protected void onDataLoadFinish(int code, String errorStr, Object data) {
        handleDataLoaded(code, errorStr, (CYQChartResData) data);
    }

    protected void handleDataLoaded(int responseCode, String errorStr, CYQChartResData cyqChartResData) {
        // Stored before processing, so getResData returns the response even when it has no
        // entries.
        resData = cyqChartResData;
        if (cyqChartResData != null && cyqChartResData.data != null) {
            List<CYQChartData> dataList = cyqChartResData.data;
            if (!dataList.isEmpty()) {
                for (CYQChartData cyqChartData : dataList) {
                    if (cyqChartData != null) {
                        cyqChartData.initChartData();
                        if (!TextUtils.isEmpty(cyqChartResData.tz)) {
                            cyqChartData.timeZone = TimeZone.getTimeZone(cyqChartResData.tz);
                        }
                    }
                }
            }
        }
        Logger2.debug("cyq_CYQLatestChartDataModel", "onDataLoadFinish"
                + ",mCYQChartLatestData==>" + resData
                + "\tresponseCode==>" + responseCode);
        // The third argument is true for any non-null response, even one with an empty or missing
        // entry list.
        sendMessageToUI(responseCode, errorStr, cyqChartResData != null);
    }

    public CYQChartResData getResData() {
        return resData;
    }
}
