/*
 * Fetches the account lock status with getAccountLockInfo, caches the response in lockInfo and
 * notifies the UI with the result code and message.
 */
package com.talvidor.accountmodule.login.ui.other.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountLockQueryResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class AccountLockInfoModel extends SinglePageModel {

  private AccountLockQueryResponse lockInfo;

  public AccountLockQueryResponse getLockInfo() {
    return lockInfo;
  }

  @Override
  protected void onDataLoadFinish(int code, String msg, Object object) {
    handleLockInfoResult(code, msg, (AccountLockQueryResponse) object);
  }

  protected void handleLockInfoResult(int reqId, String content, AccountLockQueryResponse data) {
    // A null response keeps the previously cached lockInfo, so getLockInfo still returns the last
    // good value after a call that brought no data.
    if (data != null) {
      lockInfo = data;
    }
    sendMessageToUI(reqId, content, false);
  }

  @Override
  protected void sendNetworkRequest() {
    ((UserApiInterface) getApiService()).getAccountLockInfo();
  }
}
