/*
 * Shows one portfolio's tickers as a grid of chart cells on a tablet, with pull-to-refresh, a
 * loading/empty layout and a search shortcut. newInstance stores the portfolio id in the
 * arguments, readArguments restores it, and getPresenter then builds a
 * PadHorizontalPortfolioChartPresenter with that id. showTickers, refreshItem and
 * onRefreshComplete are the view callbacks that update the grid and the refresh header. The grid
 * has 3 columns in landscape and 2 otherwise, and the stored orientation is checked again on
 * resume, on becoming user-visible and on configuration change. The visibility callbacks forward
 * onVisible or onInvisible to the presenter and mark the on-screen holders visible or hidden, and
 * the adapter enables charts only while the page is visible.
 */
package com.talvidor.pad.portfolio.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.pad.common.decoration.GridDividerDecoration;
import com.talvidor.pad.portfolio.R;
import com.talvidor.pad.portfolio.adapter.PortfolioChartAdapter;
import com.talvidor.pad.portfolio.presenter.PadHorizontalPortfolioChartPresenter;
import com.talvidor.portfoliosmodule.list.fragment.BasePortfolioFragment;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioFragmentListener;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalPortfolioPresenter;
import com.talvidor.portfoliosmodule.list.view.horizontal.HorizontalPortfolioView;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioTickerItemListener;

import java.util.ArrayList;
import java.util.List;

public class PadHorizontalPortfolioChartFragment extends BasePortfolioFragment implements View.OnClickListener,
        OnRefreshListener, PadPortfolioPage, HorizontalPortfolioPresenter.PortfolioView, PortfolioTickerItemListener, HorizontalPortfolioView {

    private PadPortfolioChartHorizontalIndicatorBarView indicatorBar;
    private WbSwipeRefreshLayout refreshLayout;
    protected RecyclerView portfolioTableView;
    protected TextView addStockView;
    private LoadingLayout loadingLayout;
    private PortfolioFragmentListener callback;
    private HorizontalPortfolioView menuClickListener;
    /**
     * Read from the "portfolio_id" argument; stays 0 if there are no arguments.
     */
    private int portfolioId;
    private GridLayoutManager layoutManager;
    private PortfolioChartAdapter adapter;
    /**
     * Last orientation the span count was set for; -1 until initView reads the real one, so the
     * first comparison after that always counts as a change only if the configuration differs.
     */
    private int orientation = -1;
    private boolean initialized = false;


    /**
     * Delegates to the lazy getter so the base class and this class share the same presenter
     * instance.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * The id goes into the fragment arguments rather than a field so it survives the framework
     * re-creating the fragment; readArguments reads it back under the same key.
     */
    public static PadHorizontalPortfolioChartFragment newInstance(int portfolioId) {
        PadHorizontalPortfolioChartFragment portfolioFragment = new PadHorizontalPortfolioChartFragment();
        Bundle args = new Bundle();
        args.putInt("portfolio_id", portfolioId);
        portfolioFragment.setArguments(args);
        Logger.debug("PadPortfolioFragment", portfolioFragment.hashCode() + "  PadHorizontalPortfolioChartFragment newInstance  portfolioId: " + portfolioId);
        return portfolioFragment;
    }

    public void setCallback(PortfolioFragmentListener callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_horizontal_portfolio_chart_layout;
    }


    @Override
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            this.portfolioId = args.getInt("portfolio_id");
        }
    }

    protected boolean useDefaultStyle() {
        return false;
    }

    /**
     * Created lazily with portfolioId, so initArguments must have run first or the presenter gets
     * 0.
     */
    protected PadHorizontalPortfolioChartPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PadHorizontalPortfolioChartPresenter(portfolioId);
        }
        return (PadHorizontalPortfolioChartPresenter) presenter;
    }


    @Override
    protected void initView() {
        if (initialized) {
            initialized = true;
            return;
        }
        indicatorBar = (PadPortfolioChartHorizontalIndicatorBarView) findView(R.id.indicator_bar);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.mWbSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);


        orientation = getResources().getConfiguration().orientation;
        // A local is used for setup and only assigned to the field once the adapter is attached.
        RecyclerView portfolioTableView = (RecyclerView) findView(R.id.custom_portfolio_table_view);

        // Span count follows the orientation just read: 3 columns in landscape, 2 in portrait.
        layoutManager = new GridLayoutManager(getContext(), isLandscape() ? 3 : 2, GridLayoutManager.VERTICAL, false);
        portfolioTableView.setLayoutManager(layoutManager);

        portfolioTableView.addItemDecoration(new GridDividerDecoration(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd03), layoutManager, ThemeUtils.getThemeAccentColor()));

        // Charts are drawn only while this page is user-visible, so hidden pages do not render
        // them.
        adapter = new PortfolioChartAdapter(getContext()) {
            @Override
            public boolean isChartEnabled() {
                return PadHorizontalPortfolioChartFragment.this.isPageVisible();
            }
        };
        adapter.setListener(this);
        portfolioTableView.setAdapter(adapter);
        this.portfolioTableView = portfolioTableView;
        loadingLayout = (LoadingLayout) findView(R.id.portfolio_loading_layout);
        addStockView = loadingLayout.findViewById(com.talvidor.portfoliosmodule.R.id.tv_add_stock);
        addStockView.setOnClickListener(this);

        // The grid starts hidden behind the loading state until showTickers decides between
        // content and empty.
        showLoading();
        updateAddStockBackground();
    }


    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the current configuration, since the orientation may have changed while this page was
     * not in front.
     */
    private void checkOrientation() {
        int newOrientation = getResources().getConfiguration().orientation;
        updateOrientation2(newOrientation);
    }

    /**
     * Does nothing when the orientation is unchanged; otherwise, for example going from portrait
     * to landscape, the span count goes from 2 to 3 and every cell is rebound for its new width.
     */
    private void updateOrientation2(int newOrientation) {
        if (newOrientation != orientation) {
            orientation = newOrientation;
            layoutManager.setSpanCount(isLandscape() ? 3 : 2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base initData so the indicator bar gets the id already read from the
        // arguments.
        indicatorBar.setPortfolioId(portfolioId);
    }

    @Override
    public void onClick(View view) {
        GlobalSearchPadActivity.start(getContext());
    }

    /**
     * Resuming tells the presenter the page is visible, re-checks the column count, and flags the
     * holders currently on screen as visible.
     */
    @Override
    public void doOnResume() {
        ((HorizontalPortfolioPresenter) presenter).onVisible();

        checkOrientation();
        updateVisibleHolders(true);

    }

    @Override
    public void onUserVisible() {
        ((HorizontalPortfolioPresenter) presenter).onVisible();
        checkOrientation();
        updateVisibleHolders(true);
    }

    /**
     * Pausing reverses doOnResume: the presenter is told the page is hidden and the on-screen
     * holders are flagged invisible.
     */
    @Override
    public void doOnPause() {
        ((HorizontalPortfolioPresenter) presenter).onInvisible();
        updateVisibleHolders(false);
    }

    @Override
    public void onUserInvisible() {
        ((HorizontalPortfolioPresenter) presenter).onInvisible();
        updateVisibleHolders(false);
    }


    /**
     * The adapter is updated at once, while the switch between empty and content is posted to the
     * grid's message queue and so runs after this call returns.
     */
    @Override
    public void showTickers(final List<PortfolioTicker> list, boolean isVisibleToUser, boolean isFull) {
        adapter.updateItems(list, isFull);
        portfolioTableView.post(new Runnable() {
            @Override
            public void run() {
                refreshEmptyState(list);
            }
        });

    }

    /**
     * A null or empty list shows the empty layout; anything else shows the grid.
     */
    public void refreshEmptyState(List<PortfolioTicker> list) {
        if (CollectionUtils.isEmpty(list)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        portfolioTableView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
        portfolioTableView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        portfolioTableView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();

    }

    /**
     * Passes a non-null payload, so RecyclerView rebinds just that cell as a partial update
     * instead of a full rebind.
     */
    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position, "aa");
    }

    public void refreshData() {
        ((HorizontalPortfolioPresenter) presenter).refresh();
    }


    /**
     * Tells the listener loading ended before closing the pull-to-refresh header; a null callback
     * is skipped.
     */
    @Override
    public void onRefreshComplete() {
        if (callback != null) {
            callback.onLoadFinished();
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Collects tickers for the laid-out range of positions; findFirst and
     * findLastVisibleItemPosition return -1 when nothing is laid out, and then the list stays
     * empty. Null items are skipped.
     */
    @Override
    public List<PortfolioTicker> getVisibleTickers() {
        List<PortfolioTicker> currentTickers = new ArrayList<>();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (firstPosition != -1 && lastPosition != -1) {
            for (int index = firstPosition; index <= lastPosition; ++index) {
                if (index < adapter.getItemCount() - 1 &&  index >= 0) {
                    PortfolioTicker item = adapter.getItem(index);
                    if (item != null) {
                        currentTickers.add(item);
                    }
                }
            }
        }
        return currentTickers;
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void resetScrollPosition() {
        layoutManager.scrollToPosition(0);
    }

    @Override
    public void showSubscriptionTip() {
        HkSubscriptionHelper.showTip(getContext());
    }

    @Override
    public void showSubscriptionDialog() {
        HkSubscriptionHelper.showDialog(getContext());
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    @Override
    public void hideAddStock() {
        addStockView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isPageVisible() {
        return isUserVisible();
    }

    @Override
    public void onPreferenceChange(int which) {
        super.onPreferenceChange(which);
        if (which == 2) {
            // 更新添加标的背景色
            updateAddStockBackground();
        }
    }

    /**
     * Returns when the fragment has no context; otherwise builds a rounded drawable from the
     * theme's nc401 color and a 1dp value.
     */
    private void updateAddStockBackground() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        addStockView.setBackground(DrawableUtils.createRoundDrawable(
                2,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401),
                new float[]{ScreenUtils.dpToPx(context, 1f)}));
    }

    /**
     * Walks the positions between the first and last laid-out items and, for each one that has a
     * view bound to a CommonViewHolder, lets the adapter mark it visible or invisible.
     */
    private void updateVisibleHolders(boolean v) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        Logger.debug("PadPortfolioChartAdapter", "firstItem  :" + firstItem + " lastItem : " + lastItem + "  isVisible :" + v);
        for (int index = firstItem; index <= lastItem; ++index) {
            View childView = layoutManager.findViewByPosition(index);
            if (childView != null) {
                Logger.debug("PadPortfolioChartAdapter", index + " View is Not null ");
                RecyclerView.ViewHolder viewHolder = portfolioTableView.getChildViewHolder(childView);
                if (viewHolder != null && viewHolder instanceof CommonViewHolder) {
                    Logger.debug("PadPortfolioChartAdapter", index + " viewHolder is Not null ");
                    adapter.setHolderVisible((CommonViewHolder) viewHolder, v);
                }
            }
        }
    }

    @Override
    public void onMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(view);
        }

    }

    @Override
    public void onItemClick(View view, int position, PortfolioTicker ticker) {
        TickerData tickerData = new TickerData(ticker);
        JumpRouter.jump(jumpSource, getActivity(), ActionCollection.tickerDetailUrl(TrackUtils.createTickerEntry(tickerData)));
    }

    /**
     * Returns false, so the long press is not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, int position, PortfolioTicker ticker) {
        return false;
    }

    /**
     * Uses the orientation from the new configuration directly rather than reading resources
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        updateOrientation2(newOrientation);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Opens the detail page for the first grid item, only if the adapter has items and that item
     * is not null.
     */
    @Override
    public void openFirstTicker() {
        if (adapter.getItemCount() > 0) {
            PortfolioTicker item = adapter.getItem(0);

            if (item != null) {
                JumpRouter.jump(jumpSource, getActivity(), ActionCollection.tickerDetailUrl(TrackUtils.createTickerEntry(new TickerData(item))));
            }
        }
    }

    @Override
    public void scrollToTop() {
        portfolioTableView.smoothScrollToPosition(0);
    }
}
