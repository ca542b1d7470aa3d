/*
 * Shows a vertical list of news-flash items with a shimmering skeleton while loading,
 * pull-to-refresh and load-more, and acts as the view of NewsFlashPresenter. initView wires the
 * refresh layout, RecyclerView and scroll listener, then shows the skeleton. The presenter later
 * calls showNewsItems, which hides the skeleton, ends the refresh and load-more animations and
 * fills the adapter. Scrolling reports the first visible position so the presenter can send a date
 * back through showHeaderDate. While the fragment is marked selected, the first item's detail page
 * is opened through JumpRouter.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.Skeleton;
import com.talvidor.core.framework.baseui.views.loading.SkeletonScreen;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.NewsFlashAdapter;
import com.talvidor.dynamicmodule.ui.newslistv2.presenter.NewsFlashPresenter;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;

import java.util.List;

public class NewsFlashFragment extends BaseCommunityChildFragment implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener, RecyclerViewProvider, NewsFlashPresenter.NewsFlashView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WbSwipeRefreshLayout refreshLayout;
    private LinearLayout loadingViewLayout;
    private SkeletonScreen loadingController;
    private TextView headerView;
    private NewsFlashAdapter adapter;

    /**
     * Runs on every scroll and casts the inherited presenter field, so a NewsFlashPresenter must
     * exist before the list can scroll.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            ((NewsFlashPresenter) presenter).updateHeaderDate(firstPosition);
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Creates the presenter lazily, so createPresenter and later callers share the one instance
     * kept in the inherited field.
     */
    protected NewsFlashPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NewsFlashPresenter();
        }
        return (NewsFlashPresenter) presenter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_flash;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Switches to the content state only when the base class has inflated a content view.
        if (contentView != null) {
            showContent();
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        loadingViewLayout = (LinearLayout) findViewById(R.id.loading_view_layout);
        headerView = (TextView) findViewById(R.id.item_header_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsFlashAdapter();
        recyclerView.setAdapter(adapter);
        // When nested in a TabNewsFragment, local pull-to-refresh is turned off and the content
        // view gets a 90 dp bottom margin, converted with dpToPx. The margin is applied only when
        // the layout params support margins.
        if (getParentFragment() instanceof TabNewsFragment) {
            refreshLayout.setEnableRefresh(false);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, DisplayKt.dpToPx(90, contentView.getContext()));
                contentView.setLayoutParams(layoutParams);
            }
        }
        addScrollListener();
        // The skeleton stays up until showNewsItems calls hideSkeleton.
        showLoading();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        trackPageStatistics();
        // adapter is null until initView runs, so the auto-open waits for views; showNewsItems
        // repeats the selected check once data arrives.
        if (selected && adapter != null) {
            openFirstNewsDetail();
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 统计页面打开和访问情况
     */
    private void trackPageStatistics() {
        // This runs on every onUserVisible, so the page-view event is sent per visit, while the
        // visitor key goes through reportOnce.
        StatisticsManager.reportOnce(StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_UV.name(),
                "7X24_explore_label_news_page_uv");
        StatisticsManager.reportGoogleEventCompat(StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_PV.name(),
                "7X24_explore_label_news_page_pv",
                "7X24_explore_label_news_page_pv");
    }

    @Override
    public void refreshData() {
        // Does nothing until the presenter exists, so a pull-to-refresh before createPresenter has
        // run is dropped.
        if (presenter != null) {
            getPresenter().resetAndRefresh();
        }
    }

    @Override
    public void onTabDeselected() {
        // When the first row is already visible, the list snaps to offset zero to align it
        // exactly; otherwise it animates back to the top.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void markSelected() {
        super.markSelected();
        if (adapter != null) {
            // Any NullPointerException from the cast or the jump is swallowed and no navigation
            // happens. Unlike openFirstNewsDetail, this path never clears selected.
            try {
                if (adapter.getItemCount() > 0) {
                    NewsFlashItem latestNews = (NewsFlashItem) adapter.getItem(0);
                    JumpRouter.jump(getView(), getActivity(), ActionCollection.getNewsFlashDetailUrl(
                            JSON.toJSONString(latestNews)));
                } else {
                    // With no items, the detail page is still opened, with an empty-string payload
                    // instead of an item.
                    JumpRouter.jump(getView(), getActivity(), ActionCollection.getNewsFlashDetailUrl(
                            JSON.toJSONString("")));
                }
            } catch (NullPointerException ignore) {
            }
        }
    }

    public void loadMore() {
        if (presenter != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    public void showNewsItems(@NonNull List<NewsFlashItem> items) {
        // hideSkeleton also nulls loadingController, so a later showLoading builds a fresh
        // skeleton.
        hideSkeleton();
        // Recreated if absent, so setList always has an adapter to fill.
        if (adapter == null) {
            adapter = new NewsFlashAdapter();
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            // Load-more stays enabled only while the presenter reports more pages.
            // stopParentRefreshing runs inside the same null check.
            refreshLayout.setEnableLoadmore(((NewsFlashPresenter) presenter).isHasMore());
            NewsRefreshHelperKt.stopParentRefreshing(this);
        }
        adapter.setList(items);
        // A selection made before data arrived is acted on here, once the list is filled.
        if (selected) {
            openFirstNewsDetail();
        }
    }

    /**
     * 打开第一条消息详情
     */
    private void openFirstNewsDetail() {
        // selected is cleared only when an item was opened. On an empty list the detail page still
        // opens with an empty payload and selected stays true, so the next showNewsItems tries
        // again.
        if (adapter.getItemCount() > 0) {
            // 自动打开第一条
            selected = false;
            NewsFlashItem latestNews = (NewsFlashItem) adapter.getItem(0);
            JumpRouter.jump(getView(), getActivity(), ActionCollection.getNewsFlashDetailUrl(
                    JSON.toJSONString(latestNews)));
        } else {
            JumpRouter.jump(getView(), getActivity(), ActionCollection.getNewsFlashDetailUrl(
                    JSON.toJSONString("")));
        }
    }

    @Override
    public void showHeaderDate(String dateText) {
        if (headerView != null) {
            headerView.setText(dateText);
        }
    }

    @Override
    public void onUnload() {
        // Clears the header date and reveals the empty-state layout; hideLoading hides that layout
        // again.
        headerView.setText("");
        findViewById(R.id.search_empty_ll).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Every end of loading also hides the empty-state layout that onUnload may have shown.
        hideEmptyView();
        super.hideLoading();
    }

    private void hideEmptyView() {
        findViewById(R.id.search_empty_ll).setVisibility(View.GONE);

    }

    /**
     * Unlike refreshData, this brings the skeleton back first, so placeholders cover the list
     * while the reset request runs.
     */
    protected void onTabSelected() {
        if (presenter != null) {
            showLoading();
            getPresenter().resetAndRefresh();
        }
    }

    @Override
    public void showLoading() {
        // Reuses a skeleton controller that is still alive. Otherwise it binds a new shimmer
        // skeleton over loadingViewLayout with angle 0, a 1200 ms cycle and the theme's skeleton
        // color.
        if (loadingController != null) {
            loadingController.show();
        } else {
            loadingController = Skeleton.bind(loadingViewLayout)
                    .angle(0)
                    .duration(1200)
                    .shimmer(true)
                    .color(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.skeleton_color))
                    .load(R.layout.skeleton_news_flash_loading_view)
                    .show();
        }
        // The refresh layout is hidden behind the skeleton. contentView is set GONE and then
        // VISIBLE, so it ends up visible.
        loadingViewLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void hideSkeleton() {
        // With no active skeleton, nothing changes, and the refresh layout keeps its current
        // visibility.
        if (loadingController != null) {
            loadingController.hide();
            loadingViewLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            loadingController = null;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    protected String getPageName() {
        return "newsletter_detail";
    }

    @Override
    public int getTabType() {
        return 3;
    }
}
