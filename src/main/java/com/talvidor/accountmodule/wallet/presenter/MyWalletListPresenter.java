/*
 * Loads the wallet list through a MyWalletListModel created and registered in the constructor.
 * Each finished load either passes the stored list to the view or shows an error, and repeated
 * loadWalletList calls reuse the same model and listener.
 */
package com.talvidor.accountmodule.wallet.presenter;

import com.talvidor.accountmodule.network.bean.response.WalletListResult;
import com.talvidor.accountmodule.wallet.model.MyWalletListModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class MyWalletListPresenter extends BasePresenter implements BaseModel.ModelListener {

  public interface MyWalletListView {

    boolean isFinishing();

    void showWalletList(WalletListResult walletList);

    void showError();
  }

  private MyWalletListView view;
  private MyWalletListModel walletListModel;

  public MyWalletListPresenter(MyWalletListView view) {
    this.view = view;
    walletListModel = new MyWalletListModel();
    walletListModel.register(this);
  }

  public void loadWalletList() {
    walletListModel.load();
  }

  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String msgUi, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    // Results that arrive after the view starts finishing are dropped.
    if (view.isFinishing()) {
      return;
    }
    // Every finishing model is treated as the wallet-list model, since that is the only one this
    // presenter registers with.
    if(errorCode == 1){
      view.showWalletList(walletListModel.getWalletList2());
    }else{
      view.showError();
    }
  }
}
