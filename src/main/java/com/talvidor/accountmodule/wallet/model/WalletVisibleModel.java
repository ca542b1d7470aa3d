/*
 * Asks the fintech API's isChinaRegion call and keeps the answer in the visible flag, which starts
 * false, inside a single instance created lazily through getInstance. Unlike the history model, it
 * gives the base class a cache file name.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.VisibleResult;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class WalletVisibleModel extends SinglePageModel {

  private static WalletVisibleModel instance ;
  private boolean visible = false;

  @Override
  protected void onDataLoadFinish(int errorCode, String msgUi, Object result) {
    handleResult(errorCode, msgUi, (VisibleResult) result);
  }

  private WalletVisibleModel() {
  }

  public static WalletVisibleModel getInstance() {
    // The instance is created on the first call and reused afterwards, so every caller shares the
    // same visible flag.
    if( instance == null){
      instance = new WalletVisibleModel();
    }
    return instance;
  }

  protected void handleResult(int errorCode, String msgUi, VisibleResult result) {
    if(errorCode == 1){
      // A null result counts as not visible, and a failed call keeps the previous value.
      visible = result !=null && result.result;
    }
    sendMessageToUI(errorCode,msgUi, isDataEmpty());
  }

  @Override
  protected void sendNetworkRequest() {
    ((AppFintechApiInterface) mApiService).isChinaRegion();
  }

  public boolean isVisible() {
    return visible;
  }

  @Override
  protected String getCacheFileName() {
    return "wallet_menu_item_is_visible_data";
  }
}
