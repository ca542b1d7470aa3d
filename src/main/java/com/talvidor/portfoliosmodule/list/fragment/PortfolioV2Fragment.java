/*
 * Portrait list page for one portfolio. The id comes from the fragment arguments and is passed to
 * the presenter, the indicator bar and the content layout. The fragment is the presenter's
 * ViewCallback: the presenter pushes positions, page mode and refresh signals in, and the fragment
 * forwards user events back to it (scroll idle, load more, pull refresh, show-mode change,
 * position selection). Showing or hiding the page updates the content layout's visibility flag,
 * notifies the presenter and adds or removes the rotate guide. An empty list swaps the content for
 * an empty view whose add-stock button opens search.
 */
package com.talvidor.portfoliosmodule.list.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.guide.manager.GuideManager2;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.statistics.performance.PageKind;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.component.PortfolioComponentListener;
import com.talvidor.portfoliosmodule.router.PortfolioUrls;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioTickerAdapter;
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep;
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStepKt;
import com.talvidor.portfoliosmodule.list.presenter.PortfolioV2Presenter;
import com.talvidor.portfoliosmodule.list.view.PositionSelectListener;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioPortraitContentLayout;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioPortraitIndicatorBarView;
import com.talvidor.portfoliosmodule.list.view.portrait.PortfolioTickerWithMicroTrendItemView;

import java.util.List;

public class PortfolioV2Fragment extends BasePortfolioFragment implements View.OnClickListener,
        ScrollableViews.Scrollable, PortfolioComponentListener,
        PortfolioTickerAdapter.OnItemLongClickListener, RefreshListener,
        LoadListener, PortfolioV2Presenter.ViewCallback, PositionSelectListener,
        PortfolioTickerWithMicroTrendItemView.ShowModeChangeListener {
    private final String TAG = PortfolioV2Fragment.class.getSimpleName();

    /**
     * Read from the "portfolio_id" argument in readArguments; it stays 0 when no arguments are
     * set.
     */
    private int portfolioId;
    private PortfolioPortraitIndicatorBarView indicatorBar;
    private PortfolioPortraitContentLayout contentLayout;
    private NestedScrollView emptyView;
    private TalvidorTextView emptyInfoText, addStockText;
    /**
     * Optional; onPortfolioUpdated does nothing while it is null.
     */
    private PortfolioFragmentListener refreshCallback;

    private boolean initialized = false;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Stores the id under "portfolio_id", the key that readArguments reads back.
     */
    public static PortfolioV2Fragment newInstance(int portfolioId) {
        PortfolioV2Fragment fragment = new PortfolioV2Fragment();
        Bundle args = new Bundle();
        args.putInt("portfolio_id", portfolioId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_v2;
    }

    public void setRefreshCallback(PortfolioFragmentListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            portfolioId = getArguments().getInt("portfolio_id");
        }
    }

    /**
     * Creates the presenter lazily and gives it portfolioId at that moment, so the id must already
     * be read from the arguments before the first call.
     */
    protected PortfolioV2Presenter getPresenter() {
        if (presenter == null) {
            presenter = new PortfolioV2Presenter(portfolioId);
        }
        return (PortfolioV2Presenter) presenter;
    }

    /**
     * Releases the presenter and clears the reference after the base teardown; callbacks that
     * check for null skip their work from then on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((PortfolioV2Presenter) presenter).release();
            presenter = null;
        }
    }

    @Override
    protected void initViews() {
        if (initialized) {
            initialized = true;
            return;
        }
        indicatorBar = (PortfolioPortraitIndicatorBarView) findView(R.id.indicator_bar);
        contentLayout = (PortfolioPortraitContentLayout) findView(R.id.scrollContentLayout);
        emptyView = (NestedScrollView) findView(R.id.rl_empty_view);
        emptyInfoText = (TalvidorTextView) findView(R.id.tv_info_top);
        addStockText = (TalvidorTextView) findView(R.id.tv_add_stock);
        // addStockText is the only view registered with this fragment as its click listener, so
        // onClick handles only the add-stock button.
        addStockText.setOnClickListener(this);
        updateAddButtonBackground();
        contentLayout.setOnShowModeChangeListener(this);
        contentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The presenter is told only when scrolling comes to rest, not during scrolling or
                // flinging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((PortfolioV2Presenter) presenter).onScrollIdle();
                }
            }
        });
        contentLayout.setmOnItemLongClickJumpListener(this);
        // The indicator bar and the content layout both receive the same id that the presenter was
        // created with.
        indicatorBar.setPortfolioId(portfolioId);
        contentLayout.setPortfolioId(portfolioId);
        indicatorBar.setOnSortOrderChangeListener(this);
    }

    @Override
    public void showPositions(List<PortfolioTicker> positions, boolean force) {
        // The list is set before the empty check, so an empty list still clears the layout before
        // the layout is hidden.
        contentLayout.setData(positions, force);
        setEmptyVisible(CollectionUtils.isEmpty(positions));
    }

    @Override
    public void applyPageMode(int pageMode) {
        contentLayout.setPageMode(pageMode);
    }

    @Override
    public void refreshContent() {
        contentLayout.notifyDataChanged();
    }

    @Override
    public void onLoad() {
        // presenter is null after onDestroy, so a late load request is dropped.
        if (presenter != null) {
            ((PortfolioV2Presenter) presenter).loadMore();
        }
    }

    @Override
    public void onPortfolioUpdated() {
        if (refreshCallback != null) {
            refreshCallback.onListUpdated();
        }
    }

    @Override
    public boolean isListReady() {
        // The list counts as ready only while the fragment is visible.
        return isFragmentVisible();
    }

    @Override
    public void onPortfolioChanged() {
        indicatorBar.setPortfolioId(portfolioId);
    }

    @Override
    public void showEmptyState() {
        emptyInfoText.setText(R.string.GGXQ_SY_PK_221_1041);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the empty text
        // does not shift.
        addStockText.setVisibility(View.INVISIBLE);
    }

    @Override
    public List<PortfolioTicker> getPositionList() {
        return contentLayout.getPositionListInLayout();
    }

    @Override
    public int getItemCount2() {
        return contentLayout.getItemCount();
    }

    @Override
    public void clearContent() {
        contentLayout.clear();
    }

    @Override
    public void openSettings() {
        HkSubscriptionHelper.openSettings(getContext());
    }

    @Override
    public void openStockSearch() {
        HkSubscriptionHelper.openStockSearch(getContext());
    }

    @Override
    public void onFragmentShow() {
        // The layout learns it is visible before the base class runs. A reload happens only when
        // needsRefresh is set, and then the presenter is told the page is visible.
        if (contentLayout != null) {
            contentLayout.setPageVisible(true);
        }
        super.onFragmentShow();
        if (needsRefresh) {
            ((PortfolioV2Presenter) presenter).reload();
        }
        ((PortfolioV2Presenter) presenter).onPageVisible();
        if (getView() != null) {
            View rotateView = getView().findViewById(R.id.switch_landscape);
            if (rotateView != null) {
                // The rotate guide is anchored to the landscape switch with no offset and a 16 dp
                // value, and only when that view exists in this layout.
                PortfolioGuideStepKt.showGuide(rotateView,
                        PortfolioGuideStep.Rotate,
                        new Point(0, 0),
                        DisplayKt.dpToPx(16));
            }
        }
    }

    @Override
    public void onFragmentHide() {
        // Mirrors onFragmentShow: the layout is marked hidden first, the page trace is flushed
        // only when shouldTrackPage is set, and the presenter is told.
        if (contentLayout != null) {
            contentLayout.setPageVisible(false);
        }
        super.onFragmentHide();
        if (shouldTrackPage) {
            Tracer.flushTrace(PageKind.portfolioPage.name());
        }
        ((PortfolioV2Presenter) presenter).onPageInvisible();
        if (getView() != null) {
            View rotateView = getView().findViewById(R.id.switch_landscape);
            if (rotateView != null) {
                // Removes the guide by the same step's group and name that onFragmentShow used to
                // show it.
                GuideManager2.INSTANCE.removeGuide(PortfolioGuideStep.Rotate.getGroup(),
                        PortfolioGuideStep.Rotate.name());
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
        ((PortfolioV2Presenter) presenter).selectPosition(position);
    }

    @Override
    public void onShowModeChanged(int showMode) {
        // The indicator bar is updated before the presenter, so the bar already shows the new mode
        // when the presenter reacts.
        indicatorBar.setShowMode(showMode);
        ((PortfolioV2Presenter) presenter).changeShowMode(showMode);
    }

    public void setEmptyVisible(boolean isEmpty) {
        // Exactly one of the empty view and the content layout is visible at a time.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The jump happens only when the login check returns true.
        if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
            JumpRouter.jump(getContext(), ActionCollection.searchAction());
        }
    }

    @Override
    public void onPreferenceChange(int code) {
        super.onPreferenceChange(code);
        // Only code 2 rebuilds the button background; the base class handles every code.
        if (code == 2) {
            updateAddButtonBackground();
        }
    }

    private void updateAddButtonBackground() {
        Context context = getContext();
        // A detached fragment has no context, and in that case the background is left unchanged.
        if (context != null) {
            float radius = ScreenUtils.dpToPx(getContext(), 1.0f);
            // The corner radius is 1 dp by default and 16 dp under the Japan theme.
            if (ThemeUtils.isJapanThemeActive()) {
                radius = DisplayKt.dpToFloat(16);
            }
            addStockText.setBackground(DrawableUtils.createRoundDrawable(
                    2, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{radius}));
        }
    }

    @Override
    public void onItemLongClick(int tickerId, int type, int portfolioId) {
        // The ticker id is passed to the route as a string, together with the type and the
        // portfolio id.
        JumpRouter.jump(getActivity(), PortfolioUrls.itemAction(String.valueOf(tickerId), type, portfolioId));
    }

    @Override
    public void onRegionItemLongClick(String regionName, int type, int portfolioId) {
        JumpRouter.jump(getActivity(), ActionCollection.regionAction(regionName, type, portfolioId));
    }

    @Override
    public View getScrollableView() {
        return contentLayout.getScrollableView();
    }

    @Override
    public void onRefresh() {
        // Skipped once onDestroy has released the presenter.
        if (presenter != null) {
            ((PortfolioV2Presenter) presenter).refresh();
        }
    }

    @Override
    public void onRefreshLayoutFinished() {
        contentLayout.finishRefreshLayout();
    }
}
