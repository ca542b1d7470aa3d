/*
 * Sends the three account fields as a JSON body to the wallet API's addAccount call and keeps the
 * returned AddAccountResult. sendNetworkRequest builds and issues the call, and the response comes
 * back through onDataLoadFinish, which casts it and passes it to handleResult before listeners are
 * told through sendMessageToUI.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.wallet.bean.AddAccountBody;
import com.talvidor.accountmodule.network.bean.response.AddAccountResult;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class BindAccountModel extends SinglePageModel {

  String accountName;
  String accountNumber;

  String accountCode;

  AddAccountResult result;

  public BindAccountModel(String accountName,String accountNumber,String accountCode){
    this.accountName = accountName;
    this.accountNumber = accountNumber;
    this.accountCode = accountCode;
  }

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    // The cast expects an AddAccountResult; any other non-null type throws ClassCastException
    // here.
    handleResult(code, msgUi, (AddAccountResult) result);
  }

  protected void handleResult(int code, String msgUi, AddAccountResult result) {
    // Only code 1 stores the result, so a failed call keeps the earlier result, while listeners
    // are notified either way.
    if (code == 1) {
      this.result = result;
    }
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    AddAccountBody body = new AddAccountBody(accountName,accountNumber,accountCode);
    // JsonUtils serialises the body object, and it is sent with the JSON media type.
    RequestBody requestBody = RequestBody.create(MediaTypes.JSON,JsonUtils.toJson(body));
    ((WalletApiInterface) mApiService).addAccount(requestBody);
  }

  /**
   * Null until a call succeeds with code 1, or when the successful response itself was null.
   */
  public AddAccountResult getResult() {
    return result;
  }

}
