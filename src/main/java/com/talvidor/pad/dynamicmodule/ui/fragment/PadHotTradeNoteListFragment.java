/*
 * Shows the hot trade note list through HotTradeNoteListPresenter. initData asks for the first
 * page, while onRetry and pull-to-refresh call refreshList and pulling up calls loadMoreList. The
 * presenter reports back through the view callbacks. onListRefreshed replaces the rows,
 * onMoreListLoaded appends a page, and onMoreAvailable, onNoMoreData and onLoadMoreFailed set the
 * load-more footer. The adapter only holds the items, so this fragment sends every change
 * notification itself.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteAdapter;
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteItem;
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteListPresenter;

import java.util.List;

/**
 * Pad版 -- 热门点评列表 ("simulated_hot_trade_note_list"): the full hot trade note list, with
 * pull-to-refresh and paging.
 */
public class PadHotTradeNoteListFragment extends PadBaseFragment implements HotTradeNoteListPresenter.HotTradeNoteListView {

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HotTradeNoteAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return new HotTradeNoteListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_trade_note_list;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.GGXQ_Comments_21010_1121);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A transparent dd08 divider gives spacing between rows without drawing a line.
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd08)
                .build()
        );
        adapter = new HotTradeNoteAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A null presenter makes the pull a no-op, and the spinner is not finished here.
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
    protected void initData() {
        // The loading state set here is cleared in onListRefreshed.
        showLoading();
        ((HotTradeNoteListPresenter) presenter).loadFirstPage();
    }

    @Override
    protected void onRetry() {
        // Retry goes through refreshList rather than loadFirstPage.
        showLoading();
        ((HotTradeNoteListPresenter) presenter).refreshList();
    }

    @Override
    protected String getPageName() {
        return "CommunityHottradingreviews";
    }

    @Override
    public void onListRefreshed(List<HotTradeNoteItem> tradeNotes) {
        adapter.setItems(tradeNotes);
        // The whole list was replaced, so a full data-set change is sent rather than ranges.
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        hideLoading();
    }

    @Override
    public void onMoreListLoaded(List<HotTradeNoteItem> moreTradeNotes) {
        // The count before adding is the position of the first new row. For example, with 20 rows
        // and 10 new ones, positions 20 to 29 are inserted and row 19 is rebound.
        int cacheItemCount = adapter.getItemCount();
        adapter.addItems(moreTradeNotes);
        adapter.notifyItemRangeInserted(cacheItemCount, moreTradeNotes.size());
        // The last old row is rebound as well as the new rows inserted.
        if (cacheItemCount > 0) {
            adapter.notifyItemChanged(cacheItemCount - 1);
        }
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void onMoreAvailable() {
        // This clears the no-more-data state left by finishLoadmoreWithNoMoreData, so pulling up
        // can load again.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false ends the load-more animation and marks it as failed.
        refreshLayout.finishLoadmore(false);
    }
}
