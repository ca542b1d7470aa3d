/*
 * Shows the paged hot discussion list and sends refresh, pull-up and retry to
 * HotDiscussionListPresenter, which answers through the HotDiscussionListView methods. loadData
 * sets up the list and asks for the first page. onListRefreshed swaps in a whole list,
 * onMoreListLoaded appends a page, and the other callbacks set whether pull-up loading stays on.
 */
package com.talvidor.dynamicmodule.community.discussion.list;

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
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;

import java.util.List;

/**
 * 热门讨论列表: the full list behind the hot discussion card, paged with pull-up loading.
 */
public class HotDiscussionListActivity extends MvpActivity implements HotDiscussionListPresenter.HotDiscussionListView {

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HotDiscussionAdapter adapter;

    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.GGXQ_Comments_21010_1177);
    }

    protected HotDiscussionListPresenter createPresenter() {
        return new HotDiscussionListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_discussion_list;
    }

    @Override
    protected void initListeners() {
        // The views are assigned here, and initObservers and loadData then use them without a null
        // check.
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
                // A null presenter makes the gesture do nothing, while loadData and onRetry use it
                // unchecked.
                if (presenter != null) {
                    ((HotDiscussionListPresenter) presenter).refreshList();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    ((HotDiscussionListPresenter) presenter).loadMoreList();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd08)
                .build()
        );
        // The adapter exists only from here on, and the list callbacks below use it, so they
        // depend on loadData having run.
        adapter = new HotDiscussionAdapter();
        recyclerView.setAdapter(adapter);

        // Only onListRefreshed clears the loading state; a failed first page goes to the
        // presenter's error branch instead.
        showLoading();
        ((HotDiscussionListPresenter) presenter).loadFirstPage();
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading state again and takes the pull-to-refresh path rather than
        // loadFirstPage.
        showLoading();
        ((HotDiscussionListPresenter) presenter).refreshList();
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "CommunityHotdiscussions";
    }

    @Override
    public void onListRefreshed(List<DiscussionRowItem> discussions) {
        // The whole list is replaced, so a full change is signalled, and both the refresh spinner
        // and the loading state end here.
        adapter.setItems(discussions);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        hideLoading();
    }

    @Override
    public void onMoreListLoaded(List<DiscussionRowItem> moreDiscussions) {
        // The count is taken before adding, so it is the index of the first new row: with 20 shown
        // and 20 more, rows 20 to 39 are reported as inserted.
        int cacheItemCount = adapter.getItemCount();
        adapter.addItems(moreDiscussions);
        adapter.notifyItemRangeInserted(cacheItemCount, moreDiscussions.size());
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void onMoreAvailable() {
        // Clears an earlier no-more-data state so pull-up loading works again.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // false ends the pull-up as failed, and the rows already shown stay.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }
}
