/*
 * Drives the news flash list. It owns a NewsFlashModel, starts the first load as soon as it is
 * constructed, and turns each load result into calls on NewsFlashView. Paging uses the id of the
 * last loaded item as the cursor. A refresh clears that cursor and resets the time-group state so
 * headers are worked out afresh. The view reports scroll positions through updateHeaderDate to
 * change the header date, while onLoadFinish shows the first item's date after each successful
 * load.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.ui.newslistv2.model.NewsFlashModel;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class NewsFlashPresenter extends BasePresenter<NewsFlashPresenter.NewsFlashView>
        implements BaseModel.ModelListener {

    private final NewsFlashModel model;
    /**
     * Copy of the model's paging flag from the last reported result, read by the view through
     * isHasMore.
     */
    private boolean hasMore;
    /**
     * Last index passed to updateHeaderDate. It starts at -1, so the first valid index always
     * updates the header.
     */
    private int selectedPosition = -1;

    public NewsFlashPresenter() {
        model = new NewsFlashModel();
        model.setLastTimeFlag(-1);
        model.setCurrentNewsId(null);
        // Registered before load, so this presenter is already listening when the first result is
        // reported.
        model.register(this);
        model.load();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void resetAndRefresh() {
        if (model != null) {
            model.setCurrentNewsId(null);
            // Resetting to -1 lets the first item of the refreshed list show its group header
            // again.
            model.setLastTimeFlag(-1);
            model.refresh();
        }
    }

    public void loadMore() {
        if (model != null) {
            // With an empty list, the previous cursor (or null) is kept for the request.
            if (!CollectionUtils.isEmpty(model.getNewsItems())) {
                NewsFlashItem lastItem = model.getNewsItems().get(model.getNewsItems().size() - 1);
                model.setCurrentNewsId(lastItem.id);
            }
            model.loadNextPage();
        }
    }

    public void updateHeaderDate(int index) {
        List<NewsFlashItem> list = model.getNewsItems();
        // A repeated call with the same index does nothing, so repeated scroll callbacks do not
        // redraw the header. An out-of-range index is only recorded.
        if (!CollectionUtils.isEmpty(list) && selectedPosition != index && index >= 0 && index < list.size()) {
            selectedPosition = index;
            NewsFlashItem item = list.get(index);
            if (item != null) {
                getView().showHeaderDate(item.pubHeaderDate);
            }
        } else {
            selectedPosition = index;
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results that arrive after the view is gone are dropped, including the hasMore update.
        if (getView() == null) return;
        if (baseModel instanceof NewsFlashModel) {
            getView().hideLoading();
            this.hasMore = hasMore;
            // Only code 1 renders the list. The header date follows the first item.
            if (code == 1) {
                // Passes the model's live list, which holds every page loaded so far, not just the
                // latest one.
                getView().showNewsItems(model.getNewsItems());
                if (CollectionUtils.isEmpty(model.getNewsItems())) {
                    getView().onUnload();
                } else {
                    NewsFlashItem item = model.getNewsItems().get(0);
                    if (item != null) {
                        getView().showHeaderDate(item.pubHeaderDate);
                    }
                }
            } else {
                // A failed first page shows the error state. A failed later page keeps what is on
                // screen and shows a toast only when the message is non-empty.
                if (isFirstPage) {
                    getView().showError();
                } else {
                    if (!CollectionUtils.isEmpty(msg)) {
                        ToastHelper.showToast(msg);
                    }
                }
            }
        }
    }

    public interface NewsFlashView extends ActivityCallbacks {

        void showNewsItems(List<NewsFlashItem> newsItems);

        void showHeaderDate(String dateStr);
    }
}
