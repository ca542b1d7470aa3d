/*
 * Presents a paged subscription history by forwarding load, refresh, next-page and cancel requests
 * from the screen to a SubscriptionHistoryModel and turning the model's load results into view
 * updates. The model calls back into onLoadFinish on this presenter, which is the only place the
 * view learns of results. Every view call is skipped when the view is gone or its activity is no
 * longer alive.
 */
package com.talvidor.subscription.list.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.subscription.list.item.HistoryItem;
import com.talvidor.subscription.list.model.SubscriptionHistoryModel;

import java.util.List;

public class SubscriptionHistoryPresenter extends BasePresenter<SubscriptionHistoryPresenter.SubscriptionHistoryView> implements BaseModel.ModelListener {

    public interface SubscriptionHistoryView extends ActivityCallbacks {

        void showHistory(List<HistoryItem> historyItems);

        void showEmpty();

        void showHasMore();

        void onSucceeded();
    }

    private final SubscriptionHistoryModel historyModel = new SubscriptionHistoryModel(this);

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean empty, boolean isFirstPage, boolean hasMore) {
        // Results arriving after the screen closed are dropped here, so nothing touches a dead
        // activity.
        if ((getView() == null) || !getView().isActivityAlive()) {
            return;
        }

        // Status 1 shows the items; any other status falls to the failure handling below.
        if (1 == status) {
            getView().showHistory(historyModel.getHistoryItems());
            if (hasMore) {
                getView().showHasMore();
            } else {
                getView().onSucceeded();
            }
        } else {
            // Offline is checked first, so a load error while disconnected only hides loading; an
            // error while online shows the error state; otherwise nothing was returned and the
            // empty state is shown.
            if (NetStatusManager.getInstance().isDisconnected()) {
                getView().hideLoading();
            } else if (historyModel.hasLoadError()) {
                getView().showError();
            } else {
                getView().showEmpty();
            }
        }
    }

    public void load() {
        if ((getView() != null) && getView().isActivityAlive()) {
            getView().showLoading();
        }
        historyModel.load();
    }

    public void refresh() {
        if ((getView() != null) && getView().isActivityAlive()) {
            getView().onBeforeLoad();
        }
        historyModel.refresh();
    }

    /**
     * Asks the model for the next page; the result comes back through onLoadFinish.
     */
    public void release() {
        historyModel.loadMore();
    }

    public void cancel() {
        historyModel.cancel();
    }
}
