/*
 * Requests chart event data for one numeric ticker id from the quote gateway and decides which
 * result to keep. The caller sets the cached copy and its version before loading.
 * sendNetworkRequest posts the id, the version and the requested fields as JSON, and the reply
 * returns through onDataLoadFinish to onResult. applyResult keeps and saves the server data only
 * when its version is newer; otherwise it keeps the cached copy. After that, the UI is notified.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

public class GetTCEventDataModel extends SinglePageModel {
    /**
     * Both flags start true and are never changed here, so the request always asks for "summary"
     * and "supportandresistance".
     */
    private boolean needSummary = true;
    private boolean needSr = true;
    public String tickerId;                             // 当前请求的代码
    private UsChartData tcEventData;
    public long version;                          // 当前版本
    private UsChartData cachedData;

    public GetTCEventDataModel(String tickerId, String key) {
        super();
        this.tickerId = tickerId;
    }

    public void setCachedData(UsChartData cachedData) {
        this.cachedData = cachedData;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Any exception from applying or notifying is swallowed. The last argument to sendMessageToUI
     * is true when no data came back.
     */
    public void onResult(int status, String msg, UsChartData data) {
        try {
            applyResult(status, msg, data);
            sendMessageToUI(status, msg, data == null);
        } catch (Exception e) {
        }
    }

    protected void applyResult(int status, String msg, UsChartData data) {
        if (status == 1 && data != null) { // 从服务器返回成功
            // Example: with cached version 7, a reply with version 8 replaces the data and is
            // saved. A reply with version 7 keeps the cached copy even though the call succeeded.
            if (data.getVersion() > version) {
                tcEventData = data;
                UsChartUtil.saveChartConfig(tickerId, data);
            } else {
                tcEventData = cachedData;
            }
        } else { // 返回失败,使用缓存的数据
            tcEventData = cachedData;
        }
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        long tickerIdValue;
        // An empty id sends nothing and never reaches onResult.
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        try {
            tickerIdValue = Long.parseLong(tickerId);
        } catch (NumberFormatException e) {
            // A non-numeric id becomes 0 and is reported below as status -2 with no data.
            tickerIdValue = 0;
        }
        if (tickerIdValue <= 0) {
            onResult(-2, "", null);
            return;
        }
        params.put("tickerId", tickerIdValue);
        // A version of 0 or less is sent as 0.
        if (this.version > 0) {
            params.put("version", this.version);
        } else {
            params.put("version", 0);
        }

        if (needSr || needSummary) {
            // The array is sized to the number of requested fields. With only one flag set, that
            // field goes in slot 0.
            String[] fields = new String[needSummary && needSr ? 2 : 1];
            if (needSummary) {
                fields[0] = "summary";
            }
            if (needSr) {
                if (fields.length > 1) {
                    fields[1] = "supportandresistance";
                } else {
                    fields[0] = "supportandresistance";
                }
            }
            params.put("fields", fields);
        }
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params));
        ((FastjsonQuoteGwInterface) mApiService).getTCEvent(requestBody);
    }

    @Override
    public void onDataLoadFinish(int code, String msg, Object data) {
        onResult(code, msg, (UsChartData) data);
    }

    public UsChartData getTcEventData() {
        return tcEventData;
    }
}
