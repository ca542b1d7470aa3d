/*
 * Builds and sends the order-history email request for one account. The account, date type and
 * time bounds are fixed when the model is built, and the email is set through setEmail before each
 * refresh. requestData turns these into string parameters and calls the US trade API, and
 * onDataLoaded passes the result code and message to the registered listeners.
 */
package com.talvidor.library.broker.talvidor.order.download;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DownLoadOrderHistoryModel extends TradeSinglePageModel<USTradeApiInterface, Void> {
    private long accountId;
    private String email;
    private String dateType;
    private long startTime;
    private long endTime;
    /**
     * Formats epoch milliseconds as a calendar date in the device's default time zone and locale,
     * so the server receives days rather than times.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public DownLoadOrderHistoryModel(long accountId, String dateType, long startTime, long endTime) {
        this.accountId = accountId;
        this.dateType = dateType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The email is always sent, even when it is null.
        params.put("email", email);
        // Optional filters are added only when set: an empty dateType or a time of -1 leaves that
        // key out.
        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }
        if (startTime != -1) {
            params.put("startTime", dateFormat.format(new Date(startTime)));
        }
        if (endTime != -1) {
            params.put("endTime", dateFormat.format(new Date(endTime)));
        }
        apiService.downloadOrderHistory(accountId, params);
    }

    @Override
    protected void onDataLoaded(int resultCode, String resultMsg, Void data) {
        // The response has no body, so the model reports only the code and message and always
        // flags the result as empty.
        sendMessage(resultCode, resultMsg, true);
    }
}
