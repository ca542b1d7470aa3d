/*
 * Connects the wallet history screen to two models: a MyWalletHistoryModel created once per
 * presenter and a PerDrawCashModel created for each preDrawCash call. Page numbers come from the
 * view through getPageIndex and are pushed into the history model before each refresh or next-page
 * load, because the model holds only the page it was last given. Both models report to
 * onLoadFinish, which routes by identity and passes each history page to showHistory with
 * load-more and end flags.
 */
package com.talvidor.accountmodule.wallet.presenter;

import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.network.bean.response.WalletHistoryResult;
import com.talvidor.accountmodule.wallet.model.MyWalletHistoryModel;
import com.talvidor.accountmodule.wallet.model.PerDrawCashModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.networkapi.logging.CollectionUtils;

public class MyWalletHistoryPresenter extends BasePresenter implements BaseModel.ModelListener {

  public interface MyWalletHistoryView {

    boolean isFinishing();

    void showError();

    int getPageSize();

    void onPreDrawCash(PreDrawCashResult result);

    void showLoading();

    void hideLoading();
    int getPageIndex(boolean isNext);

    void  onListCleared();
    void showHistory(WalletHistoryResult value, boolean isLoadMore, boolean isEnd);

    void showEmpty();

    void showContent();
  }

  MyWalletHistoryView view;
  MyWalletHistoryModel historyModel;
  PerDrawCashModel preDrawModel;
  public MyWalletHistoryPresenter(MyWalletHistoryView view,String accountId) {
    this.view = view;
    // The starting page index and the page size are read from the view once here, and the page
    // size stays fixed for the presenter's life.
    historyModel = new MyWalletHistoryModel(accountId, view.getPageIndex(false),this.view.getPageSize());
    historyModel.register(this);
  }

  public void preDrawCash(String accountId) {
    preDrawModel = new PerDrawCashModel(accountId);
    preDrawModel.register(this);
    preDrawModel.load();
  }

  public void loadHistory(){
    view.showLoading();
     historyModel.load();
  }

  public void refreshHistory() {
    // This reads history directly, so a successful load must have set it first.
    if(!CollectionUtils.isEmpty(historyModel.history.detailList)){
      historyModel.history.detailList.clear();
    }
    view.onListCleared();
    // The page index for isNext false replaces whatever page the model held, and only then is
    // refresh() called.
    historyModel.setPage(view.getPageIndex(false));
    historyModel.refresh();
  }
  public void loadNextPage() {
    if (historyModel != null) {
      historyModel.setPage(view.getPageIndex(true));
      historyModel.loadNextPage();
    }
  }
  @Override
  public void onLoadFinish(BaseModel model, int errorCode, String msgUi, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    if (view.isFinishing()) {
      return;
    }
    if (model == historyModel) {
      if (errorCode == 1) {
        view.hideLoading();
        if(isFirstPage){
          view.showEmpty();
        }else{
          view.showContent();
        }
      }else{
        view.showError();
      }
      // This runs on success and on error alike: isLoadMore is the inverse of isFirstPage, and
      // isEnd is the inverse of hasNextPage, which the model takes from whether the last page was
      // full.
      view.showHistory(historyModel.history, !isFirstPage, !hasNextPage);

    }else if(model == preDrawModel){
      // preDrawResult can be null after a failed call, because the model stores it only on code 1.
      view.onPreDrawCash(preDrawModel.preDrawResult);
    }
  }
}
