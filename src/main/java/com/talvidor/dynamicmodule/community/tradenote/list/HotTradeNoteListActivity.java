/*
 * Runs the full hot trade note page as the view of an MVP trio with HotTradeNoteListPresenter and
 * HotTradeNoteModel. loadData sets up the list and asks the presenter for the first page.
 * Pull-to-refresh and load-more gestures call the presenter's refresh and next-page methods. The
 * presenter answers through the HotTradeNoteListView callbacks. These replace the adapter's items
 * or append to them, and they set the refresh layout's load-more state from whether more pages
 * remain.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

import java.util.List;

/**
 * 热门点评列表
 */
public class HotTradeNoteListActivity extends MvpActivity implements HotTradeNoteListPresenter.HotTradeNoteListView{

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HotTradeNoteAdapter adapter;

    /**
     * The framework gets its presenter here. It is always a HotTradeNoteListPresenter, which the
     * casts below depend on.
     */
    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The title is set after super so it is not overwritten by the base action bar setup.
        setTitle(R.string.GGXQ_Comments_21010_1121);
    }

    protected HotTradeNoteListPresenter createPresenter() {
        return new HotTradeNoteListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_trade_note_list;
    }

    @Override
    protected void initListeners() {
        // Only view lookups happen here. initObservers and loadData use these fields, so this must
        // run before them.
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Gestures are ignored while there is no presenter.
                if (presenter != null) {
                    ((HotTradeNoteListPresenter) presenter).refreshList();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    ((HotTradeNoteListPresenter) presenter).loadMoreList();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The layout manager, the dd08 transparent spacing and the adapter are attached before the
        // first load, so the first result has a list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd08)
                .build()
        );
        adapter = new HotTradeNoteAdapter();
        recyclerView.setAdapter(adapter);

        // The loading view stays up until onListRefreshed hides it.
        showLoading();
        ((HotTradeNoteListPresenter) presenter).loadFirstPage();
    }

    @Override
    protected void onRetry() {
        // Retry runs a refresh, which reloads from the first page.
        showLoading();
        ((HotTradeNoteListPresenter) presenter).refreshList();
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "CommunityHottradingreviews";
    }

    @Override
    public void onListRefreshed(List<HotTradeNoteItem> tradeNotes) {
        // A first page or a refresh replaces every row and redraws the whole list.
        adapter.setItems(tradeNotes);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation and hides the loading view that loadData or onRetry
        // showed.
        refreshLayout.finishRefresh();
        hideLoading();
    }

    @Override
    public void onMoreListLoaded(List<HotTradeNoteItem> moreTradeNotes) {
        // The count is read before appending, so it is the index where the new rows begin. For
        // example, with 20 rows and 20 more, rows 20 to 39 are inserted and row 19 is rebound.
        int cacheItemCount = adapter.getItemCount();
        adapter.addItems(moreTradeNotes);
        adapter.notifyItemRangeInserted(cacheItemCount, moreTradeNotes.size());
        if (cacheItemCount > 0) {
            adapter.notifyItemChanged(cacheItemCount - 1);
        }
        // Passing true ends the load-more animation as a success.
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void onMoreAvailable() {
        // The earlier no-more-data state is cleared before load-more is enabled again, so a
        // refresh after the end can page again.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onNoMoreData() {
        // Ends the load-more animation and marks the list as having no more pages.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false ends the load-more animation as a failure.
        refreshLayout.finishLoadmore(false);
    }


    @Override
    protected boolean isLegacyReport() {
        return true;
    }
}
