/*
 * Sits between MarketSocialSentimentActivity and GetSocialSentimentListModel. It registers as the
 * model's listener and turns load, refresh, load-more and sort requests into model calls. In
 * onLoadFinish it keeps the full row list and tells the view what to show. The model only holds
 * the latest page, so this class's items list is what grows across pages and what the view
 * receives.
 */
package com.talvidor.marketmodule.list.view.socialsentiment.details;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketSocialSentimentPresenter extends BasePresenter<MarketSocialSentimentPresenter.MarketSocialSentimentView> implements BaseModel.ModelListener {

    /**
     * The rows shown so far: replaced on a first page and appended to on later pages.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private GetSocialSentimentListModel model;

    public MarketSocialSentimentPresenter(int collectType) {
        this.model = new GetSocialSentimentListModel(collectType);
        // onLoadFinish ignores results while no view is attached.
        model.register(this);

    }

    public void loadData() {
        MarketSocialSentimentView view = getView();
        if (view != null) {
            view.showLoading();
        }
        this.model.load();
    }

    public void refresh() {
        this.model.refresh();
    }

    public void loadMore() {
        this.model.loadNextPage();
    }


    public void sort(String field, int direction) {
        // The new sort is stored before cancelling and refreshing, so the restarted request
        // already carries it.
        this.model.setSort(field, direction);
        this.model.cancel();
        this.model.refresh();
    }


    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        MarketSocialSentimentView view = getView();
        if (view == null) {
            return;
        }
        // code 1: request succeeded
        if (code == 1) {
            if (isFirstPage) {
                // A first page replaces everything, for example after a refresh or sort. An empty
                // result still clears the table and then triggers onUnload.
                items.clear();
                items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    view.showItems(items);
                } else {
                    view.showItems(items);
                    view.onUnload();
                }

            } else {
                // A later page is appended; an empty later page changes nothing on screen.
                items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    view.showItems(items);
                }
            }
            if (getView() != null) {
                // The next-page state is pushed after every success: onNotEnrolled when more pages
                // exist, onNoHardware after the last one.
                if (hasNextPage) {
                    getView().onNotEnrolled();
                } else {
                    getView().onNoHardware();
                }
            }

        } else {
            if (isFirstPage) {
                // With nothing on screen, the retry text goes to onSchemeNavigate. With rows
                // already shown, onMessage("") keeps them, and the activity ends its indicators as
                // failed.
                if (items.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                // A failed later page ends load-more instead of showing an error.
                view.setNoMoreData();
            }
        }
    }

    /**
     * The callbacks the activity implements, beyond the shared ActivityCallbacks.
     */
    public interface MarketSocialSentimentView extends ActivityCallbacks {

        void showItems(List<CommonBaseMarketViewModel> items);

        void onNoHardware();

        void onNotEnrolled();

        void setNoMoreData();
    }
}
