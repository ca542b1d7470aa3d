/*
 * Requests pre-withdrawal data for one account through preDrawCash, sending a map with drawType
 * fixed to "1". It keeps the PreDrawCashResult in the public preDrawResult field only on code 1,
 * and listeners are notified after every response, success or not.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;
import java.util.Map;

public class PerDrawCashModel extends SinglePageModel {

  private String accountId;
  public PreDrawCashResult preDrawResult;

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    handleResult(code, msgUi, (PreDrawCashResult) result);
  }

  public PerDrawCashModel(String accountId){
    this.accountId = accountId;
  }
  protected void handleResult(int code, String msgUi, PreDrawCashResult result) {
    if (code == 1) {
      // On failure preDrawResult keeps its earlier value, which is null for a new instance.
      preDrawResult = result;
    }
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    Map<String, String> requestBody = new HashMap<>();
    // This value is a fixed constant and is the only entry in the map.
    requestBody.put("drawType","1");
    ((WalletApiInterface) mApiService).preDrawCash(accountId,requestBody);
  }


}
