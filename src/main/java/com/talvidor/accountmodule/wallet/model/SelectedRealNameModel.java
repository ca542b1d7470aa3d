/*
 * Fetches the list of real names through queryRealNameList and returns it from getRealNameList.
 * The list starts empty and is replaced only when the error code is 1, so a failed call keeps the
 * previous list, and a successful null response replaces it with null.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedRealNameModel extends SinglePageModel {
  private List<String> realNameList = new ArrayList<>();

  @Override
  protected void onDataLoadFinish(int errorCode, String msgUi, Object result) {
    handleResult(errorCode, msgUi, (List) result);
  }

  /**
   * This returns the stored list itself, so changes made by the caller show up in the model's
   * list.
   */
  public List<String> getRealNameList() {
    return realNameList;
  }

  protected void handleResult(int errorCode, String msgUi, List<String> result) {
    if(errorCode == 1){
      realNameList = result;
    }
    sendMessageToUI(errorCode,msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    ((WalletApiInterface) mApiService).queryRealNameList();
  }
}
