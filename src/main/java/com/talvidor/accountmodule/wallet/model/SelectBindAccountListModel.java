/*
 * Loads the list of bound withdrawal accounts through getAccountList, with accountType fixed to
 * "1", into the public accountList field. The constructor starts the list empty, so readers see an
 * empty list rather than null before the first success.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBindAccountListModel extends SinglePageModel {

  public SelectBindAccountListModel(){
    accountList = new ArrayList<>();
  }

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    // The raw List cast checks no element types, so elements of another type surface only when
    // they are read as WithdrawAccount.
    handleResult(code, msgUi, (List) result);
  }

  protected void handleResult(int code, String msgUi, List<WithdrawAccount> result) {
    if (code == 1) {
      // Only code 1 replaces the list, and a success that returns null sets accountList to null.
      accountList = result;
    }
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    Map<String, String> requestBody = new HashMap<>();
    requestBody.put("accountType","1");
    ((WalletApiInterface) mApiService).getAccountList(requestBody);
  }

  public List<WithdrawAccount> accountList;
}
