/*
 * Links a holder detail list view to a HoldersDetailListModel. The constructor registers as the
 * model's listener and starts the first load, and loadMore, reload and setHasNum pass straight to
 * the model. onLoadFinish turns each result into view calls: the unload state, the item list, a
 * full error view or a toast. The preload methods let a tab start loading before its view exists
 * and then replay the model's items once the view is attached.
 */
package com.talvidor.ticker.detail.tab.stock.holders.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.holders.model.HoldersDetailListModel;

import java.util.List;

public class HoldersDetialListPresenter extends
        BasePreloadTabPresenter<HoldersDetialListPresenter.DetailView> implements BaseModel.ModelListener {
    private HoldersDetailListModel model;

    public HoldersDetialListPresenter(String tickerId, String type) {
        this.model = new HoldersDetailListModel(tickerId, type);
        // Registering before load lets the first result reach onLoadFinish.
        this.model.register(this);
        this.model.load();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public void reload() {
        model.refresh();
    }

    public void setHasNum(int hasNum) {
        model.setHasNum(hasNum);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage,
                             boolean hasMore) {
        // Results that arrive while no view is attached are dropped, but the model still keeps its
        // items for refreshPreloaded.
        if (getView() == null) {
            return;
        }
        getView().hideLoading();
        getView().showContent();
        if (code == 1) {
            if (isFirstPage && CollectionUtils.isEmpty(this.model.getItems())) {
                getView().onUnload();
            } else {
                // The whole list goes to the view each time, not just the newest page.
                getView().showItems(this.model.getItems());
                getView().setHasMore(hasMore);
            }
        } else {
            // A failure on the first page replaces the screen with an error. On later pages the
            // list stays as it is, and the message is shown as a toast only if it is non-empty.
            if (this.model.isFirstPage()) {
                getView().showError();
            } else {
                if (!CollectionUtils.isEmptyString(msg)) {
                    ToastHelper.showToast(msg);
                }
            }
        }
    }

    public interface DetailView extends ActivityCallbacks {
        void showItems(List<ListItem> items);

        void setHasMore(boolean hasMore);

        void showContent();
    }

    @Override
    public void preload() {
        model.load();
    }

    @Override
    public boolean isPreloaded() {
        return model != null && model.isRequesting();
    }

    @Override
    public void refreshPreloaded() {
        if (getView() == null) {
            return;
        }
        // Shows the model's items directly when the list exists; otherwise the last request status
        // picks the empty, error or loading view.
        if (model.getItems() != null) {
            getView().hideLoading();
            getView().showItems(model.getItems());
        } else {
            Logger2.log("HoldersDetialListPresenter", "showData isDataEmpty");
            if (model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.EMPTY) {
                getView().onUnload();
            } else if (model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                getView().showError();
            } else {
                getView().showLoading();
            }
        }
    }
}
