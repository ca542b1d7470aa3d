/*
 * Pages through completed crypto transfer records for an account, optionally narrowed to one
 * symbol. Each successful page replaces records and moves a two-part cursor, the id and last time
 * of its final item, which the next requestData sends back. refresh clears that cursor before the
 * base refresh, and a page shorter than twenty ends the paging.
 */
package com.talvidor.library.broker.common.position.model;

import android.text.TextUtils;

import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class CryptoTransferRecordModel extends TradeMultiPageModel<USTradeApiInterface, List<TransferRecord>> {

    private final long accountId;
    private final String symbol;
    private final List<TransferRecord> records = new ArrayList<>();

    private boolean moreAvailable = true;
    private String lastRecordId;
    private String lastTime;

    public CryptoTransferRecordModel(long accountId, String symbol) {
        this.accountId = accountId;
        this.symbol = symbol;
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, String> params = new ParamHashMap<>();
        // Must match the 20 used for the more-available check in onPageResult.
        params.put("pageSize", String.valueOf(20));
        params.put("status", "COMPLETED");
        // Empty cursor fields are left out, which is how the first page is requested.
        if (!TextUtils.isEmpty(lastRecordId)) {
            params.put("lastRecordId", lastRecordId);
        }
        if (!TextUtils.isEmpty(lastTime)) {
            params.put("lastTime", lastTime);
        }
        // Without a symbol the filter key is omitted.
        if (!TextUtils.isEmpty(symbol)) {
            params.put("symbol", symbol);
        }

        apiService.getCryptoTransferRecord(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJsonString(params)));
    }

    @Override
    protected boolean useCache() {
        return CollectionUtils.isEmpty(records);
    }

    @Override
    public boolean shouldShowLoading() {
        return moreAvailable;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<TransferRecord> result) {
        // Cleared even on failure, so after a failed page getRecords is empty and the cursor stays
        // where it was.
        records.clear();
        if (code == 1) {
            if (!CollectionUtils.isEmpty(result)) {
                records.addAll(result);
                lastRecordId = result.get(result.size() - 1).getId();
                lastTime = result.get(result.size() - 1).getLastTime();
            }
            // Example: a page of 20 keeps moreAvailable true, while 5 or an empty page sets it
            // false; failures leave it unchanged.
            moreAvailable = !CollectionUtils.isEmpty(result) && result.size() >= 20;
        }
        sendMessageToUI(code, msg, useCache(), isFirstPage(), moreAvailable);
    }

    @Override
    public void refresh() {
        // The cursor is cleared before super.refresh(), so a request started from there would ask
        // for the first page.
        lastRecordId = null;
        lastTime = null;
        super.refresh();
    }

    public List<TransferRecord> getRecords() {
        return records;
    }

    /**
     * 不使用缓存，直接返回null
     */
    @Override
    protected String getCacheFileName() {
        return null;
    }
}
