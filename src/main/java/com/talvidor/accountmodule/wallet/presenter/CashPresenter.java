/*
 * Runs one withdrawal: the constructor builds a WithdrawCashModel from the account, amount and
 * pin, setAmount can change the amount, and withdraw shows a loading dialog and then starts the
 * load. onLoadFinish hides the dialog and then either reports success to the view or shows the
 * message as a toast.
 */
package com.talvidor.accountmodule.wallet.presenter;

import android.app.Activity;

import com.talvidor.accountmodule.wallet.model.WithdrawCashModel;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;

public class CashPresenter extends BasePresenter implements BaseModel.ModelListener {

  CashView view;
  WithdrawCashModel withdrawModel;
  public void setAmount(String amount){
    if(withdrawModel !=null){
      withdrawModel.setAmount(amount);
    }
  }
  public CashPresenter(CashView view,String accountNo, String amount,String pin){
    this.view = view;
    withdrawModel = new WithdrawCashModel(accountNo,amount,pin);
    withdrawModel.register(this);
  }

  public void withdraw(){
    // The Activity returned by the view's onDeleteSuccess is passed as the first argument to
    // showLoading, with an empty message.
    LoadingDialogManager.showLoading(view.onDeleteSuccess(),"");
    withdrawModel.load();
  }
  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String msgUi, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    // A finishing view skips everything after this, including hiding the loading dialog.
    if (view.isFinishing()) {
      return;
    }
    LoadingDialogManager.hideLoading();
    if(errorCode == 1){
      view.onWithdrawSuccess();
    }else{
      // For a null message "" + msgUi shows the text "null".
      ToastHelper.showToast("" + msgUi);
    }
  }

  public interface CashView {
    boolean isFinishing();
    Activity onDeleteSuccess();

    void onWithdrawSuccess();
  }
}
