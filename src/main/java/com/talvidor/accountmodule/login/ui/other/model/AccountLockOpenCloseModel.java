/*
 * Turns the account lock on or off. enableLock or disableLock sets the requested state and calls
 * refresh, and the result is turned into errorCode, message and an updated lockInfo before the UI
 * is notified.
 */
package com.talvidor.accountmodule.login.ui.other.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountLockQueryResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class AccountLockOpenCloseModel extends SinglePageModel {
  private boolean lockEnabled;
  private AccountLockQueryResponse lockInfo;
  public String errorCode;
  public String message;

  public AccountLockQueryResponse getLockInfo() {
    return lockInfo;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  public void enableLock() {
    lockEnabled = true;
    refresh();
  }

  public void disableLock() {
    lockEnabled = false;
    refresh();
  }

  @Override
  protected void onDataLoadFinish(int code, String msg, Object object) {
    handleOpenCloseResult(code, msg, (AccountLockQueryResponse) object);
  }

  protected void handleOpenCloseResult(int reqId, String content, AccountLockQueryResponse data) {
    // Both fields are cleared first so values from an earlier call never carry over; for example,
    // a failure with no errorResponse sends an empty message.
    errorCode = "";
    message = "";
    // Code 1 is the success path, which keeps the server message and any returned lock state; any
    // other code takes its code and text from the inherited errorResponse.
    if (reqId == 1) {
      message = content;
      if (data != null) {
        lockInfo = data;
      }
    } else if (errorResponse != null) {
      errorCode = errorResponse.code;
      message = errorResponse.msg;
    }
    sendMessageToUI(reqId, message, false);
  }

  @Override
  protected void sendNetworkRequest() {
    ((UserApiInterface) getApiService()).openOrCloseAccountLock(lockEnabled);
  }
}
