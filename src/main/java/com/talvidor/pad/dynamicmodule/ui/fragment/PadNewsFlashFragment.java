/*
 * Shows a paged, pull-to-refresh list of news-flash items in a fragment, driven by a
 * NewsFlashPresenter that calls back through the NewsFlashView methods. initView builds the list
 * and its scroll listener, then shows a shimmer skeleton until the first showNewsItems call swaps
 * it for the content. Refresh and load-more gestures are passed to the presenter's resetAndRefresh
 * and loadMore. Scrolling reports the top visible position so the presenter can update the sticky
 * header date. When the tab is selected, the first item opens on a detail page, either directly or
 * once items arrive.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.Skeleton;
import com.talvidor.core.framework.baseui.views.loading.SkeletonScreen;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.presenter.NewsFlashPresenter;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.pad.dynamicmodule.ui.adapter.PadTimeNewsAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PadNewsFlashFragment extends BaseCommunityChildFragment implements OnRefreshLoadmoreListener, NewsFlashPresenter.NewsFlashView {
    private PadTimeNewsAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;
    private SkeletonScreen skeletonLoader;
    private LinearLayoutManager layoutManager = null;
    private RecyclerView recyclerView = null;
    private LinearLayout loadingViewLayout = null;
    private TextView headerView = null;
    /**
     * Reports the first visible adapter position on every scroll. The presenter works out the date
     * for that item, and the header text itself is set in showHeaderDate.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Not null here, because initView assigns layoutManager before addScrollListener
            // attaches this listener.
            int item = PadNewsFlashFragment.this.layoutManager.findFirstVisibleItemPosition();
            ((NewsFlashPresenter) PadNewsFlashFragment.this.presenter).updateHeaderDate(item);
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return getNewsFlashPresenter();
    }

    /**
     * Creates the presenter lazily in the inherited field, so createPresenter and any later caller
     * share one instance.
     */
    protected NewsFlashPresenter getNewsFlashPresenter() {
        if (this.presenter == null) {
            this.presenter = new NewsFlashPresenter();
        }
        return (NewsFlashPresenter) this.presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_new_flash;
    }

    @Override
    protected void initView() {
        ((MagicIndicator) findView(R.id.news_flash_indicator)).setNavigator(new CommonNavigator(getContext()));
        this.refreshLayout = (WbSwipeRefreshLayout) findView(R.id.refresh);
        this.refreshLayout.setOnRefreshListener(this);
        this.loadingViewLayout = (LinearLayout) findView(R.id.loading_view_layout);
        this.headerView = (TextView) findView(R.id.item_header_view);
        this.recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // An orientation of 1 is vertical, and false keeps the item order unreversed.
        this.layoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new PadTimeNewsAdapter(getChildFragmentManager());
        this.recyclerView.setAdapter(this.adapter);
        // Must run after setLayoutManager, because onScrolled reads layoutManager.
        addScrollListener();
        // The skeleton stays until the presenter first delivers items.
        showLoading();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        trackPageStatistics();
    }

    private void addScrollListener() {
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    private void trackPageStatistics() {
        // The UV key goes through reportOnce, while the PV event below is sent on every resume.
        StatisticsManager.reportOnce(StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_UV.name(), "7X24_explore_label_news_page_uv");
        StatisticsManager.reportGoogleEventCompat(StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_PV.name(), "7X24_explore_label_news_page_pv", "7X24_explore_label_news_page_pv");
    }

    @Override
    public void refreshData() {
        if (this.presenter != null) {
            ((NewsFlashPresenter) this.presenter).resetAndRefresh();
        }
    }

    /**
     * Returns the list to the top when the tab is left. If item 0 is already the first visible
     * item, it snaps with a zero offset so its top edge aligns. Otherwise it animates a smooth
     * scroll. Either field may still be null if the view was never built.
     */
    @Override
    public void onTabDeselected() {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            this.layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    // Opens the detail of the first flash item, or an empty detail page when the list is empty.
    @Override
    public void markSelected() {
        super.markSelected();
        if (this.adapter != null) {
            try {
                if (this.adapter.getItemCount() > 0) {
                    NewsFlashItem newsFlashItem = (NewsFlashItem) this.adapter.getItem(0);
                    JumpRouter.jump(getView(), getActivity(), ActionCollection.newFlashDetailUrl(JSON.toJSONString(newsFlashItem)));
                } else {
                    JumpRouter.jump(getView(), getActivity(), ActionCollection.newFlashDetailUrl(JSON.toJSONString("")));
                }
            } catch (NullPointerException e2) {
            }
        }
    }

    public void loadMore() {
        if (this.presenter != null) {
            ((NewsFlashPresenter) this.presenter).loadMore();
        }
    }

    @Override
    public void showNewsItems(List<NewsFlashItem> items) {
        // Does nothing after the first load, because hideSkeleton clears skeletonLoader.
        hideSkeleton();
        // Rebuilds the adapter if it is missing, so the setList below always has a target.
        if (this.adapter == null) {
            this.adapter = new PadTimeNewsAdapter(getChildFragmentManager());
            this.recyclerView.setAdapter(this.adapter);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoadMore();
            // Re-evaluated on every delivery, so load-more stays disabled once the presenter
            // reports no further pages, until a later delivery reports more.
            this.refreshLayout.setEnableLoadMore(((NewsFlashPresenter) this.presenter).isHasMore());
        }
        this.adapter.setList(items);
        // This runs after setList so the first item comes from the new list.
        if (this.selected) {
            openFirstNews();
        }
        // Redraws the rows after the new list is set. Without it, the list would keep showing the
        // previous items.
        this.adapter.notifyDataSetChanged();
    }

    private void openFirstNews() {
        // Clears the selected flag only when there is an item to open. With an empty list it still
        // opens the empty detail page but leaves the flag set, so the next delivery while selected
        // opens the first item again.
        if (this.adapter.getItemCount() > 0) {
            this.selected = false;
            NewsFlashItem newsFlashItem = (NewsFlashItem) this.adapter.getItem(0);
            JumpRouter.jump(getView(), getActivity(), ActionCollection.newFlashDetailUrl(JSON.toJSONString(newsFlashItem)));
            return;
        }
        JumpRouter.jump(getView(), getActivity(), ActionCollection.newFlashDetailUrl(JSON.toJSONString("")));
    }

    @Override
    public void showHeaderDate(String date) {
        // Guards against a header callback arriving before initView has run.
        if (this.headerView != null) {
            this.headerView.setText(date);
        }
    }

    @Override
    public void onUnload() {
        // Clears the sticky date and shows the empty-state view (0 is View.VISIBLE).
        this.headerView.setText("");
        findView(R.id.search_empty_ll).setVisibility(0);
    }

    @Override
    public void hideLoading() {
        // The empty state is hidden before the base class hides its own loading UI.
        hideEmptyState();
        super.hideLoading();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Shows the skeleton again before reloading, so the old content is hidden until new items
        // arrive.
        if (this.presenter != null) {
            showLoading();
            ((NewsFlashPresenter) this.presenter).resetAndRefresh();
        }
    }

    private void hideEmptyState() {
        // 8 is View.GONE.
        findView(R.id.search_empty_ll).setVisibility(8);
    }

    /**
     * Swaps the skeleton for the content container. Setting skeletonLoader to null makes repeated
     * calls harmless and marks the first load as done.
     */
    private void hideSkeleton() {
        if (this.skeletonLoader != null) {
            this.skeletonLoader.hide();
            this.loadingViewLayout.setVisibility(8);
            findView(R.id.content_ll).setVisibility(0);
            this.skeletonLoader = null;
        }
    }

    @Override
    public void showLoading() {
        // Binds a shimmering skeleton to loadingViewLayout, with no gradient angle, a 1200 ms
        // animation, the theme's skeleton colour and the news-flash placeholder layout. It
        // replaces any previous skeletonLoader reference.
        this.skeletonLoader = Skeleton.bind(this.loadingViewLayout).angle(0).duration(1200).shimmer(true).color(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.skeleton_color)).load(com.talvidor.dynamicmodule.R.layout.skeleton_news_flash_loading_view).show();
        this.loadingViewLayout.setVisibility(0);
        // The real content stays hidden until hideSkeleton makes it visible again.
        findView(R.id.content_ll).setVisibility(8);
        // The base class's content view ends visible: it holds the skeleton (as the phone page).
        this.contentView.setVisibility(8);
        this.contentView.setVisibility(0);
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // The load-more gesture goes through loadMore, which skips the request when there is no
        // presenter yet.
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Pull-to-refresh resets paging through refreshData, and showNewsItems ends the refresh
        // animation when data arrives.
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
