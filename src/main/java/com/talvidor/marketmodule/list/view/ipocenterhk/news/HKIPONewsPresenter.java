/*
 * Connects HKIPONewsModel to the news view. The constructor creates the model, registers as its
 * listener and starts a load at once. refreshNews restarts the cursor, while loadMoreNews
 * continues from the last loaded item. onLoadFinish sends each result to the view: replaced or
 * appended items on success, and error or retry states on failure.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * 港股新上市资讯快讯
 */
public class HKIPONewsPresenter extends BasePresenter<HKIPONewsPresenter.HKIPONewsView> implements BaseModel.ModelListener {

    private HKIPONewsModel newsModel;
    private int regionId;
    private boolean hasMore;

    public HKIPONewsPresenter(int regionId) {
        newsModel = new HKIPONewsModel(regionId);
        this.regionId = regionId;
        newsModel.register(this);
        newsModel.load();
    }

    public void refreshNews() {
        if (newsModel != null) {
            // A refresh always starts from cursor "0", not from the last item.
            newsModel.setCurrentNewsId("0");
            newsModel.refresh();
        }
    }

    public void loadMoreNews() {
        if (newsModel != null) {
            // With no items yet, the cursor keeps its previous value before the next page loads.
            if (!CollectionUtils.isEmpty(newsModel.getNewsItems())) {
                HKIPONewsItem item = newsModel.getNewsItems().get(newsModel.getNewsItems().size() - 1);
                newsModel.setCurrentNewsId(item.id);
            }
            newsModel.loadNextPage();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty,
            boolean isFirstPage, boolean hasNextPage) {
        // A result that arrives after the view is detached is dropped.
        if (getView() == null) {
            return;
        }
        // Both indicators are stopped before the result is handled, whether it succeeded or
        // failed.
        getView().onNoHardware();
        hasMore = hasNextPage;

        if (code == 1) {
            getView().onUnload();

            // The first page replaces the shown list, and later pages go to showMoreItems, which
            // counts the new rows from the old size.
            if (isFirstPage) {
                if (!CollectionUtils.isEmpty(newsModel.getNewsItems())) {
                    ((HKIPONewsView) getView()).showRefreshedItems(newsModel.getNewsItems());
                } else {
                    getView().onUnload();
                }
            } else {
                if (!CollectionUtils.isEmpty(newsModel.getNewsItems())) {
                    ((HKIPONewsView) getView()).showMoreItems(newsModel.getNewsItems());
                }
            }
            if (getView() != null) {
                if (hasNextPage) {
                    getView().onLoadMoreEnd();
                } else {
                    getView().onLoadMoreComplete();
                }
            }
        } else {
            // On a first-page failure, an empty model gets the retry prompt and otherwise only a
            // message. A later-page failure calls onNotEnrolled, which ends the refresh as failed.
            if (isFirstPage) {
                if (isEmpty) {
                    getView().onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    getView().onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                }
            } else {
                getView().onNotEnrolled();
            }
        }
    }

    /**
     * Callbacks the news screen must implement beyond ActivityCallbacks, used by onLoadFinish.
     */
    public interface HKIPONewsView extends ActivityCallbacks {
        void onNotEnrolled();

        void onLoadMoreComplete();

        void onLoadMoreEnd();

        void showRefreshedItems(List<HKIPONewsItem> dataItems);

        void showMoreItems(List<HKIPONewsItem> dataItems);

        void onNoHardware();
    }
}
