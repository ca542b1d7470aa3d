/*
 * Shows hot discussions in a RecyclerView, while HotDiscussionListPresenter loads the pages and
 * answers through the HotDiscussionListView callbacks. initData starts with loadFirstPage behind
 * the loading view, and onRetry repeats the request with refreshList. Pull-down calls refreshList
 * and pull-up calls loadMoreList. The callbacks replace or extend the adapter's rows and tell the
 * refresh layout whether more pages exist.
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
import com.talvidor.dynamicmodule.community.discussion.list.HotDiscussionAdapter;
import com.talvidor.dynamicmodule.community.discussion.list.HotDiscussionListPresenter;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;

import java.util.List;

/**
 * Pad版 -- 热门讨论列表 ("hot_discussion_list_activity"): the full list behind the hot discussion
 * card, paged with pull-up loading.
 */
public class PadHotDiscussionListFragment extends PadBaseFragment implements HotDiscussionListPresenter.HotDiscussionListView {

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HotDiscussionAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return new HotDiscussionListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_discussion_list;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.GGXQ_Comments_21010_1177);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A transparent divider of dd08 size spaces the rows apart without drawing a visible line.
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                .colorRes(com.talvidor.resource.R.color.transparent)
                .sizeRes(com.talvidor.resource.R.dimen.dd08)
                .build()
        );
        adapter = new HotDiscussionAdapter();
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
                // The pull callbacks check for a presenter, whereas initData and onRetry cast it
                // without a check and need createPresenter to have supplied one.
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
    protected void initData() {
        showLoading();
        ((HotDiscussionListPresenter) presenter).loadFirstPage();
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((HotDiscussionListPresenter) presenter).refreshList();
    }

    @Override
    protected String getPageName() {
        return "CommunityHotdiscussions";
    }

    @Override
    public void onListRefreshed(List<DiscussionRowItem> discussions) {
        // A refresh replaces every row, so the whole list is redrawn. hideLoading then removes the
        // loading view that initData or onRetry showed.
        adapter.setItems(discussions);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        hideLoading();
    }

    @Override
    public void onMoreListLoaded(List<DiscussionRowItem> moreDiscussions) {
        // The count taken before the append is where the new rows start. Example: 20 rows and 10
        // more give an insert at positions 20 to 29.
        int cacheItemCount = adapter.getItemCount();
        adapter.addItems(moreDiscussions);
        adapter.notifyItemRangeInserted(cacheItemCount, moreDiscussions.size());
        // Passing true ends the pull-up footer as a success.
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void onMoreAvailable() {
        // Clears an earlier no-more-data state, for example one left from before a refresh, so
        // pull-up loads pages again.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onNoMoreData() {
        // Puts the footer into its end state, so further pull-ups load nothing.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false ends the footer as a failure; the rows already shown stay.
        refreshLayout.finishLoadmore(false);
    }
}
