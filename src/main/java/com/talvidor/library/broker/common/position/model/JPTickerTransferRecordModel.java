/*
 * Pages through ticker transfer records for an account, using the inherited symbol field as a
 * cursor that holds the id of the last record received. An empty cursor marks the first page:
 * refresh empties it, and each successful non-empty page moves it forward. requestData sends it as
 * startId, along with a page size of 20 and the ticker id when present.
 */
package com.talvidor.library.broker.common.position.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.TransferRecord;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransferRecordModel;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.List;

import okhttp3.RequestBody;

public class JPTickerTransferRecordModel extends BaseTickerTransferRecordModel<JPTradeApiInterface, List<TransferRecord>> {

    private final long accountId;

    public JPTickerTransferRecordModel(long accountId, String tickerId) {
        super(tickerId);
        this.accountId = accountId;
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, List<TransferRecord> result) {
        super.onPageResult(isFirstPage, code, msg, result);
        // The cursor moves only after the base class has handled the page, and only on code 1 with
        // a non-empty result, so a failed or empty page leaves the next request at the same start.
        if (code == 1 && result != null && result.size() > 0) {
            this.symbol = result.get(result.size() - 1).id;
        }
    }

    @Override
    public void refresh() {
        this.symbol = "";
        super.refresh();
    }

    @Override
    public boolean isFirstPage() {
        return TextUtils.isEmpty(this.symbol);
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, String> params = new ParamHashMap<>();
        params.put("pageSize", String.valueOf(20));
        if (!TextUtils.isEmpty(this.symbol)) {
            params.put("startId", this.symbol);
        }
        if (!TextUtils.isEmpty(this.tickerId)) {
            params.put("tickerId", this.tickerId);
        }
        apiService.getTickerTransferRecordNextPage(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(params)));
    }

    @Override
    protected List<TransferRecord> parseRecords(List<TransferRecord> requestResult) {
        return requestResult;
    }
}
