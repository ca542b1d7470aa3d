/*
 * Issues the wallet API's deleteAccount call for one account id and, on code 1, stores the String
 * response in the public deleteResult field before notifying listeners through sendMessageToUI.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class DeleteBindAccountModel extends SinglePageModel {

  String accountId;

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    handleResult(code, msgUi, (String) result);
  }

  public DeleteBindAccountModel(String accountId){
    this.accountId = accountId;
  }
  protected void handleResult(int code, String msgUi, String result) {
    if (code == 1) {
      // A failed call leaves deleteResult unchanged, so it stays null until the first success.
      deleteResult = result;
    }
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    ((WalletApiInterface) mApiService).deleteAccount(accountId);
  }

  public String deleteResult;
}
