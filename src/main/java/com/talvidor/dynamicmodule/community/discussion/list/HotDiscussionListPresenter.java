/*
 * Sits between HotDiscussionModel and the list screen. It registers with the model when built,
 * passes load requests on, and in onLoadFinish turns each result into calls on the attached
 * HotDiscussionListView. It keeps its own copy of every row loaded so far, and that copy decides
 * how a failed first page is reported.
 */
package com.talvidor.dynamicmodule.community.discussion.list;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotDiscussionListPresenter extends BasePresenter<HotDiscussionListPresenter.HotDiscussionListView> implements BaseModel.ModelListener {
    /**
     * Rows of all pages so far, reset on each successful first page.
     */
    private List<DiscussionRowItem> discussions = new ArrayList<>();
    private HotDiscussionModel model;

    public HotDiscussionListPresenter() {
        model = new HotDiscussionModel();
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
        HotDiscussionListView activityView = getAttachedView();
        // A result that arrives with no attached view is dropped.
        if (activityView == null) {
            return;
        }
        // code 1 marks success, as in HotDiscussionModel.
        if (code == 1) {
            // A first page replaces the shown list; later pages are added to it.
            if (isFirstPage) {
                discussions.clear();
                discussions.addAll(model.getItems());
                activityView.onListRefreshed(discussions);
                // An empty first page is still passed on, so the old rows are cleared, and
                // onUnload follows.
                if (CollectionUtils.isEmpty(discussions)) {
                    activityView.onUnload();
                }
            } else {
                discussions.addAll(model.getItems());
                // Only the new page is passed, which matches the append in onMoreListLoaded.
                activityView.onMoreListLoaded(model.getItems());
            }
            if (isHasMore) {
                activityView.onMoreAvailable();
            } else {
                activityView.onNoMoreData();
            }
        } else {
            if (isFirstPage) {
                // A failed first page with nothing shown gets the retry message; if rows are
                // already shown, they stay and only an empty message is sent.
                if (discussions.isEmpty()) {
                    activityView.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    activityView.onMessage("");
                }
            } else {
                activityView.onLoadMoreFailed();
            }
        }
    }

    public interface HotDiscussionListView extends ActivityCallbacks {
        void onListRefreshed(List<DiscussionRowItem> discussions);

        void onMoreListLoaded(List<DiscussionRowItem> moreDiscussions);

        void onMoreAvailable();

        void onNoMoreData();

        void onLoadMoreFailed();
    }
}
