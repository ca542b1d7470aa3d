/*
 * Sends one IRA wire deposit to the trade API and keeps the id the server returns. The constructor
 * receives the account, the contribution details, the amount and a serial id. requestData wraps
 * these into a TransferRequest posted as JSON under the account's secAccountId. onDataLoaded saves
 * the returned id and forwards the status to listeners.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.wire;

import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.DepositSubmitResponse;
import com.talvidor.library.tradenetwork.bean.TransferRequest;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class IraWireDepositSubmitModel extends TradeSinglePageModel<USTradeApiInterface, DepositSubmitResponse> {

    private String amount;

    private AccountInfo account;

    private IraContributionRequest request;

    private String serialId;

    private String resultId;

    public IraWireDepositSubmitModel(AccountInfo account, IraContributionRequest request, String paramAmount,String serialId) {
        this.account = account;
        this.amount = paramAmount;
        this.request = request;
        this.serialId = serialId;
    }

    @Override
    protected void onDataLoaded(int status, String message, DepositSubmitResponse data) {
        // resultId stays null unless the status is 1 and a body arrives; the message is forwarded
        // in every case.
        if (status == 1 && data != null) {
            this.resultId = data.id;
        }
        sendMessage(status, message, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        TransferRequest transferRequest = new TransferRequest();
        transferRequest.serialId = this.serialId;
        transferRequest.amount = this.amount;
        transferRequest.customerType = this.account.customerType;
        transferRequest.iraDetails = this.request;
        // The whole TransferRequest, including the nested IRA details, is serialised to JSON by
        // TradeGson and sent as the body.
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(transferRequest));
        apiService.submitIraWiredDeposit(account.secAccountId, requestBody);
    }

    public String getResultId() {
        return this.resultId;
    }
}
