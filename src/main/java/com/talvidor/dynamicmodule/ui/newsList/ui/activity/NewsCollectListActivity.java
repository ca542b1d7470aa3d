/*
 * Shows the user's saved news as a pull-to-refresh list with paging, and lets the user select rows
 * and delete them from the favorites. The presenter holds loading, paging, selection and the item
 * list. The activity forwards refresh, load-more and row taps to it, and calls refreshAdapter()
 * after each change to the selection or the list. A long press starts the support action mode; its
 * callback stores the mode, titles it with the selected count and offers a delete item. Deleting
 * asks for confirmation, sends the selected ids through FavoritesDelModel, and on success removes
 * the rows locally and ends the mode, which clears the selection.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.activity;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.utils.NewsJumpUtils;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.presenter.CollectNewsFragmentPresenter;
import com.talvidor.dynamicmodule.ui.newsList.presenter.NewsListView;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CollectMasterAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem2;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.FavoritesDelModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists saved news. An open action mode serves as multi-select mode, and isActionModeOpen() reports
 * whether it is open.
 */
public class NewsCollectListActivity extends MvpActivity implements SwipeRefreshLayout.OnRefreshListener, LMRecyclerView.LoadMoreListener,
        NewsListView, CollectMasterAdapter.OnItemActionListener {
    /**
     * Both views are looked up in initListeners(), so any method that uses them must run after it.
     */
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private LMRecyclerView recyclerView;
    /**
     * Non-null only while the selection action mode is open; it is set in onCreateActionMode and
     * cleared in onDestroyActionMode.
     */
    private ActionMode actionMode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_collect;
    }

    /**
     * Sets the inherited presenter field as well as returning it, and every cast to
     * CollectNewsFragmentPresenter in this class relies on that field holding this object.
     */
    protected CollectNewsFragmentPresenter newCollectNewsPresenter() {
        presenter = new CollectNewsFragmentPresenter();
        return (CollectNewsFragmentPresenter) presenter;
    }

    @Override
    protected void loadData() {
        ((CollectNewsFragmentPresenter) this.presenter).loadFavorites();
    }


    @Override
    protected void initListeners() {
        setTitle(this.getResources().getString(R.string.Account_Set_Security_1014)); //标题
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout); //下拉刷新组件。
        swipeRefreshLayout.setOnRefreshListener(this); //下拉刷新监听
        recyclerView = findViewById(R.id.recyclerView);  //列表组件
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), 1);
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initObservers() {
        // Scrolling to the end of the list calls loadMore(), which asks the presenter for the next
        // page.
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public CollectMasterAdapter.OnItemActionListener getListener() {
        return this;
    }

    @Override
    public LMRecyclerView onDeleteSuccess() {
        return this.recyclerView;
    }

    @Override
    public WbSwipeRefreshLayout getSwipeRefreshLayout() {
        return this.swipeRefreshLayout;
    }

    @Override
    public void showEmptyTip(String msg) {
        this.showMessage(msg);
    }

    @Override
    public void loadMore() {
        ((CollectNewsFragmentPresenter) this.presenter).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((CollectNewsFragmentPresenter) this.presenter).resetAndRefresh();
        ((CollectNewsFragmentPresenter) this.presenter).clearSelection();
        if (this.isActionModeOpen()) {
            this.finishActionMode();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Shows the loading view first, then reuses onRefresh() for the reload and the selection
        // reset.
        this.showLoading();
        this.onRefresh();
    }

    /**
     * Outside action mode a tap opens the article. Inside it, the tap toggles the row's selection
     * and startOrRefreshActionMode() invalidates the mode so the title count updates.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!this.isActionModeOpen()) {
            // position indexes the presenter's item list directly, so the adapter and that list
            // must stay in the same order; the cast requires every saved item to be a NewsItem2.
            NewsItem2 item = (NewsItem2)((CollectNewsFragmentPresenter)this.presenter).items.get(position);
            if (item == null) {
                return;
            }
            // Logs the open with the source tag "favorite" before navigating.
            TalvidorReportManager.reportNewsCollect(item.getNewsId(), "", "", "", "favorite");
            NewsJumpUtils.openNews(this, 0, item.getNewsId(), item.getAddSuffixUrl(), item.getTitle(), "", null,null,null,null,null,null, true);
        } else {
            ((CollectNewsFragmentPresenter) this.presenter).toggleSelection(position);
            ((CollectNewsFragmentPresenter) this.presenter).refreshAdapter();
            this.startOrRefreshActionMode();
        }
    }

    /**
     * The first startOrRefreshActionMode() starts action mode before the toggle. The second one, after the
     * toggle, invalidates the mode so onPrepareActionMode counts the new selection.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        this.updateActionMode();
        ((CollectNewsFragmentPresenter) this.presenter).toggleSelection(position);
        ((CollectNewsFragmentPresenter) this.presenter).refreshAdapter();
        view.invalidate();
        this.startOrRefreshActionMode();
    }

    private void updateActionMode() {
        this.startOrRefreshActionMode();
    }

    /**
     * This is the test for selection mode that onItemClick, onRefresh and the action-mode helpers
     * branch on.
     */
    public boolean isActionModeOpen() {
        return this.actionMode != null;
    }

    /**
     * Starting the mode sets actionMode, so after the first call later calls only invalidate.
     * Invalidating reruns onPrepareActionMode, which updates the count in the title.
     */
    public void startOrRefreshActionMode() {
        if (this.isActionModeOpen()) {
            this.invalidateActionMode();
        } else {
            this.startSupportActionMode(new ActionModeCallback());
        }
    }

    private void invalidateActionMode() {
        if (this.isActionModeOpen()) {
            this.actionMode.invalidate();
        }
    }

    public void finishActionMode() {
        if (this.isActionModeOpen()) {
            this.actionMode.finish();
        }
    }

    public void deleteSelected() {
        // Fetched once and captured by the confirm listener below, which uses it both for the ids
        // it sends and for the rows it removes on success.
        final ArrayList<ListItem> selected = ((CollectNewsFragmentPresenter) this.presenter).getSelectedItems();
        if (selected.size() == 0) {
            ToastHelper.showToast(R.string.Android_toast_no_item_selected);
        } else {
            // Picks singular wording for exactly one item. For example, 1 selected uses
            // Account_Set_Security_1009, while 2 or more use the plural delete-alerts message; 0
            // never reaches here because of the toast above.
            int message = selected.size() == 1 ? R.string.Account_Set_Security_1009 : R.string.Android_news_dialog_message_delete_alerts;
            DialogHelper.showActivityDialog(this, getString(R.string.Account_Set_Security_1010), getString(message), getString(R.string.Android_btn_delete), getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Collects each selected item's id; every selected item must be a NewsItem2,
                    // or the cast throws.
                    ArrayList<String> ids = new ArrayList();
                    Iterator iterator = selected.iterator();

                    while (iterator.hasNext()) {
                        ListItem item = (ListItem) iterator.next();
                        ids.add(((NewsItem2) item).getId());
                    }

                    // The loading dialog stays up until the model's callback hides it, on success
                    // and on failure alike.
                    LoadingDialogManager.showLoading(NewsCollectListActivity.this, NewsCollectListActivity.this.getString(R.string.Android_loading_str));
                    FavoritesDelModel model = new FavoritesDelModel();
                    // Registered before load() is called, so the callback is in place when the
                    // request starts.
                    model.register((m, code, msg, hasNets, needLogin, needLoadingView) -> {
                        LoadingDialogManager.hideLoading();
                        // A code of 1 is treated as success; any other value keeps the rows and
                        // shows an error toast.
                        if (code == 1) {
                            // Removes the deleted rows from the presenter's list instead of
                            // reloading from the server.
                            for (ListItem item : selected) {
                                ((CollectNewsFragmentPresenter) NewsCollectListActivity.this.presenter).items.remove(item);
                            }
                            ((CollectNewsFragmentPresenter) NewsCollectListActivity.this.presenter).refreshAdapter();
                            // Ending the mode triggers onDestroyActionMode, which clears the
                            // selection.
                            NewsCollectListActivity.this.finishActionMode();
                        } else {
                            ToastHelper.showToast(NewsCollectListActivity.this.getString(R.string.Account_Set_Security_1011));
                        }
                    });
                    model.addFavoriteIds(ids);
                    model.load();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected String getPageName() {
        return "MenuSavedarticles";
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates so that the inherited presenter field is set in the same step.
        return this.newCollectNewsPresenter();
    }

    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Storing the mode here makes isActionModeOpen() true; this runs inside
            // startSupportActionMode.
            actionMode = mode;
            ((CollectNewsFragmentPresenter) presenter).refreshAdapter();
            // Returning true after inflation lets the mode be shown with its delete item.
            this.inflateMenu(menu);
            return true;
        }

        private void inflateMenu(Menu menu) {
            NewsCollectListActivity.this.getMenuInflater().inflate(R.menu.collectlist_edit_option, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs when the mode starts and on each invalidate. For example, with three rows
            // selected, the count 3 is formatted into the Android_action_mode_select title.
            int count = ((CollectNewsFragmentPresenter) presenter).getSelectedItems().size();
            String title = StringUtils.format(getString(R.string.Android_action_mode_select), new Object[]{Integer.valueOf(count)});
            mode.setTitle(title);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item acts, but true is returned for every item, so each click counts
            // as handled.
            if (item.getItemId() == R.id.delete_menu) {
                NewsCollectListActivity.this.deleteSelected();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            NewsCollectListActivity.this.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarItemBackground}).recycle();
            // Clearing actionMode ends selection mode for onItemClick and startOrRefreshActionMode;
            // finishSelection then drops the selected rows.
            actionMode = null;
            this.finishSelection();
        }

        private void finishSelection() {
            ((CollectNewsFragmentPresenter) presenter).clearSelection();
            if (NewsCollectListActivity.this.isActionModeOpen()) {
                NewsCollectListActivity.this.finishActionMode();
            }

        }
    }
}
