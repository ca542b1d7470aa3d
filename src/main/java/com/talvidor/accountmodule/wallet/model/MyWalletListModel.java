/*
 * Fetches the wallet list through getWalletList and exposes the WalletListResult through the
 * public walletList field and getWalletList2. handleResult stores the response whatever the code,
 * so a failure replaces the previous list with the failure's result object.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.bean.response.WalletListResult;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class MyWalletListModel extends SinglePageModel {

  public WalletListResult walletList;

  @Override
  protected void onDataLoadFinish(int code, String msgUi, Object result) {
    handleResult(code, msgUi, (WalletListResult) result);
  }

  protected void handleResult(int code, String msgUi, WalletListResult result) {
    // This is stored even when the code is not 1.
    walletList = result;
    sendMessageToUI(code, msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    ((WalletApiInterface) mApiService).getWalletList();
  }

  public WalletListResult getWalletList2() {
    return walletList;
  }
}
