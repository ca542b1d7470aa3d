/*
 * Renames a linked device. setDeviceAndAlias stores the device and its new alias, then refresh
 * leads to editDevice with the device's did and that alias, and the result code and message are
 * relayed to the UI unchanged.
 */
package com.talvidor.accountmodule.login.ui.other.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountDeviceBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class AccountLockEditModel extends SinglePageModel {

  private AccountDeviceBean device;
  private String deviceAlias;

  public AccountDeviceBean getDevice() {
    return device;
  }

  public String getDeviceAlias() {
    return deviceAlias;
  }

  public void setDeviceAndAlias(AccountDeviceBean device, String deviceAlias) {
    this.device = device;
    this.deviceAlias = deviceAlias;
    // Both fields are assigned before refresh(), since sendNetworkRequest reads device.did and
    // deviceAlias.
    refresh();
  }

  @Override
  protected void onDataLoadFinish(int code, String msg, Object object) {
    // The response body is not used. Only code and msg are forwarded.
    handleEditResult(code, msg, (Void) object);
  }

  protected void handleEditResult(int reqId, String content, Void data) {
    sendMessageToUI(reqId, content, false);
  }

  @Override
  protected void sendNetworkRequest() {
    ((UserApiInterface) getApiService()).editDevice(device.did, deviceAlias);
  }
}
