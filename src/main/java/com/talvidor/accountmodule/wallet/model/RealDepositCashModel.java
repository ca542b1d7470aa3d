/*
 * Submits a deposit through the social API's depositCash call. deposit() stores the amount, real
 * name and account number and then calls load(), so the request built in sendNetworkRequest reads
 * the values from the latest deposit() call. The response carries no data, and only its code and
 * message reach listeners.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RealDepositCashModel extends SinglePageModel {
  private String amount;
  private String realName;
  private String accountNo;

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    // The cast to Void means only null is expected as a result, and listeners get just the code
    // and message.
    handleResult(code, msgUi, (Void) result);
  }

  public void deposit(String amount, String realName, String accountNo) {
    this.amount = amount;
    this.realName = realName;
    this.accountNo = accountNo;
    // The fields are assigned before load() because sendNetworkRequest reads them when it builds
    // the request.
    this.load();
  }

  protected void handleResult(int code, String msgUi, Void result) {
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    Map<String, String> requestBody = new HashMap<>();
    requestBody.put("amount", amount);
    // dtType is a fixed value, and the name and account number go under the zfbRealName and
    // zfbAccountNo keys.
    requestBody.put("dtType", "zfb");
    requestBody.put("zfbRealName", realName);
    requestBody.put("zfbAccountNo", accountNo);
    // The map is turned into JSON by JsonUtils.mapToJson and sent with the JSON media type, and
    // null fields are passed to that conversion unchanged.
    RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.mapToJson(requestBody));
    ((SocialApiInterface) mApiService).depositCash(body);
  }
}
