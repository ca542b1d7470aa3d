/*
 * Connects HotTradeNoteModel to the hot trade note list view. It starts first loads, refreshes and
 * next-page loads, and it turns each finished load into view callbacks. The model only holds the
 * latest page. The presenter's tradeNotes therefore builds the full list: it is replaced on a
 * first page and appended to on later pages. Results are dropped when no view is attached.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTradeNoteListPresenter extends BasePresenter<HotTradeNoteListPresenter.HotTradeNoteListView> implements BaseModel.ModelListener {
    /**
     * Every page loaded since the last first-page result, in the order shown. The model's own list
     * holds only the newest page.
     */
    private List<HotTradeNoteItem> tradeNotes = new ArrayList<>();
    private HotTradeNoteModel model;

    /**
     * Registering here means every model load reports to onLoadFinish.
     */
    public HotTradeNoteListPresenter() {
        model = new HotTradeNoteModel();
        model.register(this);
    }

    public void loadFirstPage() {
        model.load();
    }

    public void refreshList() {
        model.refresh();
    }

    public void loadMoreList() {
        model.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean isHasMore) {
        HotTradeNoteListView activityView = getAttachedView();
        // A result that arrives after the view has detached is dropped.
        if (activityView == null) {
            return;
        }

        // A code of 1 means success. Any other code takes the failure branch.
        if (code == 1) {
            // When isFirstPage is set, the shown list is replaced by the model's items. Otherwise
            // those items are added to it.
            if (isFirstPage) {
                tradeNotes.clear();
                // The presenter's own list is handed to the view, not the model's, so the view
                // sees what has built up.
                tradeNotes.addAll(model.getItems());
                activityView.onListRefreshed(tradeNotes);
                // An empty first page makes the view show its unloaded state.
                if (CollectionUtils.isEmpty(tradeNotes)) {
                    getAttachedView().onUnload();
                }
            } else {
                tradeNotes.addAll(model.getItems());
                // Only the new page is passed on, because the view inserts it after its existing
                // rows.
                activityView.onMoreListLoaded(model.getItems());
            }

            if (isHasMore) {
                activityView.onMoreAvailable();
            } else {
                activityView.onNoMoreData();
            }
        } else {
            // A failed first load shows the retry text only when nothing is on screen. Otherwise
            // the current rows stay and an empty message is sent.
            if (isFirstPage) {
                if (tradeNotes.isEmpty()) {
                    activityView.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    activityView.onMessage("");
                }
            } else {
                // A failed next page only ends load-more and keeps the rows already shown.
                activityView.onLoadMoreFailed();
            }
        }
    }

    /**
     * The callbacks the activity implements. ActivityCallbacks adds onUnload, onSchemeNavigate and
     * onMessage.
     */
    public interface HotTradeNoteListView extends ActivityCallbacks {
        void onListRefreshed(List<HotTradeNoteItem> tradeNotes);
        void onMoreListLoaded(List<HotTradeNoteItem> moreTradeNotes);
        void onMoreAvailable();
        void onNoMoreData();
        void onLoadMoreFailed();
    }
}
