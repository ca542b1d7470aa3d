/*
 * Drives a paged list of collected news items. It builds one CollectMasterAdapter over a shared
 * items list, starts FavoritesListModel loads, and receives their results in onLoadFinish, which
 * replaces or appends items and works out the next page index. attachView must run before any
 * load, because it creates the adapter and the list. Later attaches only rebind the same adapter
 * to the new view, so loaded items and their selection flags are kept. Selection lives on each
 * NewsItem2, and getSelectedItems reads it back.
 */
package com.talvidor.dynamicmodule.ui.newsList.presenter;

import android.content.Context;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CollectMasterAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem2;
import com.talvidor.dynamicmodule.ui.newsList.ui.model.FavoritesListModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class CollectNewsFragmentPresenter extends BasePresenter<NewsListView> implements BaseModel.ModelListener {
    private FavoritesListModel model;
    public CollectMasterAdapter adapter;
    public ArrayList<ListItem> items;
    /**
     * Next page index to request. It starts at 1 and is recalculated from the item count after
     * each successful load.
     */
    private int page = 1;
    /**
     * Set when the last load returned a code other than 1, and cleared at the start of every
     * onLoadFinish.
     */
    public boolean loadFailed = false;
    /**
     * Guards initAdapter so the adapter and items list are created once per presenter and survive
     * view re-attachment.
     */
    private boolean hasInit = false;

    @Override
    public void attachView(NewsListView view) {
        super.attachView(view);
        if (!hasInit) {
            initAdapter();
            hasInit = true;
        } else {
            // On re-attach, the existing adapter and its items go to the new view's list, and the
            // click listener is rebound to that view.
            getView().onDeleteSuccess().setRecyclerAdapter(adapter);
            adapter.setOnItemClickListener(getView().getListener());
        }
    }

    private void initAdapter() {
        items = new ArrayList<>();
        // The adapter shares the items list by reference, so onLoadFinish only changes items and
        // then notifies the adapter.
        adapter = new CollectMasterAdapter(getView().onDeleteSuccess(), items, -1);
        adapter.setHasLoadMore(true);
        getView().onDeleteSuccess().setRecyclerAdapter(adapter);
        adapter.setOnItemClickListener(getView().getListener());
    }

    public void loadFavorites() {
        getView().showLoading();
        // Each call creates a fresh model and registers this presenter as its listener.
        // loadNextPage and resetAndRefresh use this model, so loadFavorites must be called first.
        model = new FavoritesListModel();
        model.register(this);
        model.setPageIndex(page);
        model.load();
    }

    public void loadNextPage() {
        model.setPageIndex(page);
        model.loadNextPage();
    }

    /**
     * Resets paging to 1. The refresh result arrives in onLoadFinish, where isFirstPage makes it
     * replace the list.
     */
    public void resetAndRefresh() {
        page = 1;
        model.setPageIndex(1);
        model.refresh();
    }

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // position indexes items directly, and every entry must be a NewsItem2, or the cast throws
        // ClassCastException.
        NewsItem2 item = (NewsItem2) items.get(position);
        item.setSelect(!item.isSelect());
    }

    /**
     * Collects, in list order, the items whose select flag is set. The result is an empty list
     * when none are selected.
     */
    public ArrayList<ListItem> getSelectedItems() {
        ArrayList<ListItem> selectedItems = new ArrayList<>();
        for (ListItem item : items) {
            if (((NewsItem2) item).isSelect()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void clearSelection() {
        for (ListItem item : items) {
            ((NewsItem2) item).setSelect(false);
        }
        refreshAdapter();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int responseCode, String message, boolean isEmpty, boolean isFirstPage, boolean hasMoreData) {
        loadFailed = false;
        // A result that arrives after the view is detached is dropped, with loadFailed already
        // cleared.
        if (getView() == null) return;
        getView().getSwipeRefreshLayout().setRefreshing(false);
        adapter.setLoadMoreState(0);
        // 1 表示加载成功
        if (responseCode != 1) {
            loadFailed = true;
            Context context = getView().getContext();
            // The empty tip replaces the error only on a first page with no items held, while the
            // network is connected and a context exists. Every other failure shows the error view.
            if (isFirstPage && CollectionUtils.isEmpty(items) && NetStatusManager.getInstance().isConnected() && context != null)
                getView().showEmptyTip(context.getString(R.string.Android_collect_news_empty_tip));
            else getView().showError();
            return;
        }
        //获取数据
        ArrayList<ListItem> listItems = new ArrayList<>();
        // Only a FavoritesListModel result supplies items and the load-more flag. Any other model
        // leaves listItems empty, which on a first page shows the empty tip.
        if (baseModel instanceof FavoritesListModel) {
            model = (FavoritesListModel) baseModel;
            adapter.setHasLoadMore(hasMoreData);
            listItems.addAll(model.getItems());
        }
        // isFirstPage marks a first load or a refresh. The old items are replaced, and an empty
        // result shows the empty tip and resets paging. Otherwise the new items are appended.
        if (isFirstPage) {
            if (CollectionUtils.isEmpty(listItems)) {
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                getView().showEmptyTip(getView().getContext().getString(R.string.Android_collect_news_empty_tip));
                return;
            } else {
                items.clear();
            }
        }
        items.addAll(listItems);
        adapter.notifyDataSetChanged();
        // The next page is derived from the count, assuming 20 items per page. For example, 45
        // items gives 45 / 20 + 1 = 3, and 40 items gives 40 / 20 + 1 = 3 as well.
        if (items.size() > 0) page = items.size() / 20 + 1;
        getView().hideLoading();
    }
}
