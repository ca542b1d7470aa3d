/*
 * Loads a ticker's split list page by page through a SplitModel and shows it in a SplitView. The
 * constructor starts the first load, refreshData reloads from the start, and release asks for the
 * next page. Each result returns through onLoadFinish.
 */
package com.talvidor.ticker.detail.tab.stock.announce.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.announce.model.SplitModel;

import java.util.List;

public class SplitPresenter extends BasePresenter<SplitPresenter.SplitView> implements BaseModel.ModelListener {

    private SplitModel model;

    public SplitPresenter(String tickerId) {
        model = new SplitModel(tickerId);
        model.register(this);

        // Loading starts at construction, so a result that arrives before a view is attached only
        // updates the model.
        model.load();
    }

    public void refreshData() {
        // hasNum is set to 0 before each refresh.
        model.setHasNum(0);
        model.refresh();
    }

    public void release() {
        // Requests the next page rather than freeing anything.
        model.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The model argument is never checked; results are read from this.model.
        if (getView() == null) return;

        getView().hideLoading();
        // On success (code 1) a non-empty list is shown, and an empty list shows the empty page
        // only once isFirstPage. On failure the error page needs isFirstPage; otherwise a non-empty
        // msg is toasted.
        if (code == 1) {
            // For example, code 1 with an empty list on a later page only hides the loading
            // indicator.
            if (!CollectionUtils.isEmpty(this.model.getDataList())) {
                getView().showItems(this.model.getDataList());
            } else if (isFirstPage) {
                getView().onUnload();
            }
        } else {
            if (isFirstPage) {
                getView().showError();
            } else if (!CollectionUtils.isEmpty(msg)){
                ToastHelper.showToast(msg);
            }
        }
    }

    public boolean hasMoreData() {
        // Paging comes from the model, since the hasNextPage argument is unused here.
        return model.getHasMore();
    }

    public interface SplitView extends ActivityCallbacks {
        void showItems(List<ListItem> items);
    }

}
