/*
 * Deletes one linked device on the server. setDevice stores the target and calls refresh,
 * sendNetworkRequest sends its did, and the result code and message go straight to the UI.
 */
package com.talvidor.accountmodule.login.ui.other.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountDeviceBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class AccountLockDeleteModel extends SinglePageModel {

  private AccountDeviceBean device;

  public AccountDeviceBean getDevice() {
    return device;
  }

  public void setDevice(AccountDeviceBean device) {
    // The field is assigned before refresh() because sendNetworkRequest reads device.did.
    this.device = device;
    refresh();
  }

  @Override
  protected void onDataLoadFinish(int code, String msg, Object object) {
    // The response payload is ignored. Only code and msg reach the UI.
    handleDeleteResult(code, msg, (Void) object);
  }

  protected void handleDeleteResult(int reqId, String content, Void data) {
    sendMessageToUI(reqId, content, false);
  }

  @Override
  protected void sendNetworkRequest() {
    ((UserApiInterface) getApiService()).deleteDevice(device.did);
  }
}
