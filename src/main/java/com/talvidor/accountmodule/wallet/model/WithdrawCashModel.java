/*
 * Submits a cash withdrawal: the account number, amount and pin given at construction, plus a
 * fresh request id, are serialised to JSON and sent through drawCash. setAmount changes the amount
 * before a later load, and on code 1 the String response is kept in withdrawResult.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.wallet.bean.DrawCashBody;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class WithdrawCashModel extends SinglePageModel {


  String accountNo;
  String amount;
  String pin;

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    handleResult(code, msgUi, (String) result);
  }

  /**
   * The new amount takes effect on the next request, because the body is built inside
   * sendNetworkRequest.
   */
  public void setAmount(String amount) {
    this.amount = amount;
  }

  public WithdrawCashModel(String accountNo, String amount,String pin){
    this.accountNo = accountNo;
    this.amount = amount;
    this.pin = pin;
  }
  protected void handleResult(int code, String msgUi, String result) {
    if (code == 1) {
      // A failure leaves withdrawResult unchanged.
      withdrawResult = result;
    }
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    // A new id is built for every request from the current epoch milliseconds, for example
    // "Android_" followed by that number.
    String requestId = "Android_"+System.currentTimeMillis();
    DrawCashBody body = new DrawCashBody(accountNo,amount,requestId,pin);
    RequestBody requestBody = RequestBody.create(MediaTypes.JSON,JsonUtils.toJson(body));
    ((WalletApiInterface) mApiService).drawCash(requestBody);
  }

  public String withdrawResult;
}
