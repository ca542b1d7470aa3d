/*
 * Handles the bind-account screen: bindAccount creates and loads a BindAccountModel, and
 * loadRealNames creates and loads a SelectedRealNameModel. Both report to onLoadFinish, which
 * routes each result by comparing the model with the latest field of its kind, and does nothing
 * while getView() returns null.
 */
package com.talvidor.accountmodule.wallet.presenter;

import com.talvidor.accountmodule.wallet.model.BindAccountModel;
import com.talvidor.accountmodule.wallet.model.SelectedRealNameModel;
import com.talvidor.accountmodule.wallet.ui.BindAccountActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;

public class BindAccountPresenter extends BasePresenter<BindAccountActivity> implements BaseModel.ModelListener {

  BindAccountModel bindModel;
  SelectedRealNameModel realNameModel;


  public void bindAccount(String accountName, String accountNumber, String accountCode){
    bindModel = new BindAccountModel(accountName,accountNumber,accountCode);
    bindModel.register(this);
    bindModel.load();
  }

  public void loadRealNames(){
    realNameModel = new SelectedRealNameModel();
    realNameModel.register(this);
    realNameModel.load();
  }
  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String msgUi, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    if(this.getView() == null ){
      return ;
    }
    if(model == bindModel){
      getView().hideLoadingDialog();
      if(errorCode == 1){
        // On success the returned id goes back to the view only when a result object exists, and a
        // null result gives no callback.
        if(bindModel.getResult() !=null){
         getView().returnResult(bindModel.getResult().id);
        }
      }else{
        // The empty-string prefix turns a null message into the text "null" instead of throwing.
        ToastHelper.showToast("" + msgUi);
      }
    }else if(model == realNameModel){
      // Real-name results reach the view whatever the code, after both the shared loading dialog
      // and the view's own loading state are hidden.
      LoadingDialogManager.hideLoading();
      getView().hideLoading();
      getView().onRealNamesLoaded(realNameModel.getRealNameList());
    }
  }
}
