/*
 * Starts deposits through one RealDepositCashModel created and registered in the constructor, and
 * deposit forwards the amount, real name and account number, which the model stores before
 * loading. onLoadFinish hides the shared loading dialog and then either calls onDepositSuccess or
 * shows the message as a toast.
 */
package com.talvidor.accountmodule.wallet.presenter;

import com.talvidor.accountmodule.wallet.model.RealDepositCashModel;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;

public class RealWalletCashPresenter extends BasePresenter<RealWalletCashPresenter.RealWalletCashView> implements BaseModel.ModelListener {

  private RealDepositCashModel depositModel;

  public RealWalletCashPresenter() {
    depositModel = new RealDepositCashModel();
    depositModel.register(this);
  }

  public void deposit(String amount, String realName, String accountNo){
    depositModel.deposit(amount,realName,accountNo);
  }

  public interface RealWalletCashView {
    void onDepositSuccess();
  }

  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isDataEmpty, boolean isFirstPage, boolean hasNextPage) {
    RealWalletCashView view = getView();
    // With no view the result is dropped before the loading dialog is hidden.
    if (view == null) {
      return;
    }
    LoadingDialogManager.hideLoading();
    if (errorCode == 1) {
      view.onDepositSuccess();
    }else{
      // For a null message the empty-string prefix shows the text "null".
      ToastHelper.showToast("" + errorMsg);
    }
  }
}
