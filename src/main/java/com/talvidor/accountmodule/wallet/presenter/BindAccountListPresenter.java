/*
 * Drives the bound-account list screen with two models: SelectBindAccountListModel starts loading
 * the accounts as soon as the presenter is constructed, and a new DeleteBindAccountModel is
 * created for each deleteAccount call. Both report to onLoadFinish, which tells them apart by
 * identity against the current model fields and updates the view. A finishing view ignores all
 * results.
 */
package com.talvidor.accountmodule.wallet.presenter;

import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.accountmodule.wallet.model.DeleteBindAccountModel;
import com.talvidor.accountmodule.wallet.model.SelectBindAccountListModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

import java.util.List;

public class BindAccountListPresenter extends BasePresenter implements BaseModel.ModelListener {

  public interface BindAccountListView {

    boolean isFinishing();

    void showError();

    void showLoading();

    void hideLoading();

    void showAccounts(List<WithdrawAccount> accountList);

    void onDeleteSuccess();
  }

  BindAccountListView view;
  SelectBindAccountListModel accountListModel;
  DeleteBindAccountModel deleteModel;
  public BindAccountListPresenter(BindAccountListView view) {
    this.view = view;
    // Construction starts the first load and calls showLoading, so the view must be ready before
    // this constructor returns.
    this.initialize();
  }

  public void initialize() {
    accountListModel = new SelectBindAccountListModel();
    accountListModel.register(this);
    view.showLoading();
    reloadAccounts();
  }

  public void reloadAccounts() {
    accountListModel.load();
  }

  /**
   * Each call replaces deleteModel, so a late response from an earlier delete no longer matches
   * either field and is ignored.
   */
  public void deleteAccount(String id){
    deleteModel = new DeleteBindAccountModel(id);
    deleteModel.register(this);
    deleteModel.load();
  }
  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String msgUi, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    if (view.isFinishing()) {
      return;
    }
    if (model == accountListModel) {
      if (errorCode == 1) {
        // hideLoading is called only on success, and on error only showError is called.
        view.hideLoading();
        view.showAccounts(accountListModel.accountList);
      } else {
        view.showError();
      }
    }else if(model == deleteModel){
      // A failed delete gives the view no callback.
      if (errorCode == 1) {
        view.onDeleteSuccess();
      }
    }
  }
}
