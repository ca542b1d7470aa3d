/*
 * Drives a screener list screen. It owns one model for the paged list, one for deleting and one
 * for updating a screener, and turns their results into calls on a StockScreenerView. The list
 * model reports to the presenter itself, while the delete and update models report to their own
 * listeners, so each outcome reaches its own view callbacks. Every callback first checks that a
 * view is attached and its activity is alive, and it drops the result otherwise.
 */
package com.talvidor.marketmodule.screener.stocks.home.presenter;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.EmptyViewModel2;
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerDeleteModel;
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerListModel;
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerUpdateModel;
import com.talvidor.marketmodule.utils.ScreenerRedPointManager;

import java.util.ArrayList;

public class StockScreenerPresenter extends BasePresenter<StockScreenerPresenter.StockScreenerView> implements BaseModel.ModelListener {

    private StockScreenerListModel listModel;
    private StockScreenerDeleteModel deleteModel;
    private StockScreenerUpdateModel updateModel;

    /**
     * deleteListener and updateListener are declared below the constructor, but as field
     * initializers they are set before the constructor body runs, so register never receives null.
     * Creating the presenter also clears the screener red point.
     */
    public StockScreenerPresenter() {
        listModel = new StockScreenerListModel();
        deleteModel = new StockScreenerDeleteModel();
        updateModel = new StockScreenerUpdateModel();
        listModel.register(this);
        deleteModel.register(deleteListener);
        updateModel.register(updateListener);
        ScreenerRedPointManager.getInstance().clearRedPoint();
    }

    public void loadScreeners() {
        // The loading indicator is shown only for a live view, but the load starts either way.
        if (getView() != null && getView().isActivityAlive()) {
            getView().showLoading();
        }
        listModel.load();
    }

    public void deleteScreener(StockScreenerListBean bean) {
        deleteModel.setScreenerBean(bean);
        deleteModel.load();
    }

    /**
     * These cache calls edit only the cached copy. The displayed items change only when a list
     * load finishes.
     */
    public void removeCachedScreener(StockScreenerListBean bean) {
        if (listModel != null) {
            listModel.removeFromCache(bean);
        }
    }

    public void addCachedScreener(StockScreenerListBean bean) {
        if (listModel != null) {
            listModel.addToCache(bean);
        }
    }

    public void updateCachedScreener(StockScreenerListBean bean) {
        if (listModel != null) {
            listModel.updateInCache(bean);
        }
    }

    public void updateScreener(StockScreenerListBean bean) {
        updateModel.setScreenerBean(bean);
        updateModel.load();
    }

    public void refreshList() {
        listModel.refresh();
    }

    public void loadMore() {
        listModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int requestCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }

        // Code 1 is the success case, and the view then gets a fresh copy of the model's items.
        if (1 == requestCode) {
            ArrayList<ListItem> list = new ArrayList<>(listModel.getItems());
            // When more pages remain, the plain list is shown with the content state. On the last
            // page, an EmptyViewModel2 row is appended and the load-more footer is shown.
            if (hasNextPage) {
                getView().showScreeners(list);
                getView().showContent();
            } else {
                // list is a copy of the model's items, so this placeholder row is added to the copy,
                // not to the model's own list.
                list.add(new EmptyViewModel2());
                getView().showScreeners(list);
                getView().showLoadMoreFooter();
            }
        } else {
            // For a failed first page, the message goes through onSchemeNavigate when the view
            // reports a first-page load and through onMessage otherwise, and onSucceeded is called
            // in both cases. For a failed later page, the message is shown followed by the load
            // error. A connected device gets the retry text and a disconnected one gets the
            // network error text.
            if (isFirstPage) {
                if (getView().isFirstPageLoad()) {
                    if (NetStatusManager.getInstance().isConnected()) {
                        getView().onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    } else {
                        getView().onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_network_error));
                    }
                } else {
                    if (NetStatusManager.getInstance().isConnected()) {
                        getView().onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    } else {
                        getView().onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                    }
                }
                getView().onSucceeded();
            } else {
                if (NetStatusManager.getInstance().isConnected()) {
                    getView().onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    getView().onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                }
                getView().showLoadError();
            }
        }
    }

    /**
     * Code 1 maps to onDeleteSuccess and any other code maps to onDeleteFailed.
     */
    private BaseModel.ModelListener deleteListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int requestCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (requestCode == 1) {
                if (getView() != null && getView().isActivityAlive()) {
                    getView().onDeleteSuccess();
                }
            } else {
                if (getView() != null && getView().isActivityAlive()) {
                    getView().onDeleteFailed();
                }
            }
        }
    };

    /**
     * Code 1 maps to onUpdateSuccess and any other code maps to onUpdateFailed.
     */
    private BaseModel.ModelListener updateListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int requestCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (requestCode == 1) {
                if (getView() != null && getView().isActivityAlive()) {
                    getView().onUpdateSuccess();
                }
            } else {
                if (getView() != null && getView().isActivityAlive()) {
                    getView().onUpdateFailed();
                }
            }
        }
    };

    /**
     * These are the callbacks the presenter drives. isFirstPageLoad decides whether a failed first
     * page is shown through onSchemeNavigate or through onMessage.
     */
    public interface StockScreenerView extends ActivityCallbacks {

        void showScreeners(ArrayList<ListItem> list);

        void showContent();

        void showLoadMoreFooter();

        void showLoadError();

        boolean isFirstPageLoad();

        void onDeleteSuccess();

        void onDeleteFailed();

        void onUpdateSuccess();

        void onUpdateFailed();

        void onSucceeded();
    }
}
