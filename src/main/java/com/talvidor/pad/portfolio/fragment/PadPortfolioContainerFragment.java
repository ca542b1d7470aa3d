/*
 * Hosts the pad watchlist tab: a pager with one page per portfolio and a title bar bound to it.
 * initView wires the pager, its PadPortfolioPagerAdapter and the title, then asks the presenter
 * for portfolios. onPortfoliosLoaded puts them into the adapter, and the title follows whichever
 * page is current. Title actions open search, add a portfolio, open the edit screen or jump to a
 * chosen portfolio's page. The current page, reached through the adapter, is asked to open its
 * first ticker or scroll to the top.
 */
package com.talvidor.pad.portfolio.fragment;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.pad.portfolio.R;
import com.talvidor.pad.portfolio.adapter.PadPortfolioPagerAdapter;
import com.talvidor.pad.portfolio.presenter.PadPortfolioListContainerPresenter;
import com.talvidor.pad.portfolio.widget.PadPortfolioSmallTitleLayout;
import com.talvidor.portfoliosmodule.add_portfolio.launcher.AddPortfolioLauncher;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioFragmentListener;
import com.talvidor.portfoliosmodule.list.presenter.PortfolioListContainerPresenter;
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;
import com.talvidor.portfoliosmodule.widget.PortfolioSmallTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad watchlist tab: a title bar with one tab per portfolio above a pager of portfolio pages
 * (list or chart cards, PadPortfolioPagerAdapter). The title's menu switches, adds and edits
 * portfolios.
 */
public class PadPortfolioContainerFragment extends BaseViewPagerVisibleFragment<PadPortfolioListContainerPresenter>
        implements PortfolioListContainerPresenter.ContainerView, PortfolioFragmentListener,
        PortfolioSmallTitleLayout.TitleActionListener, PadPortfolioSmallTitleLayout.PadMenuListener {

    /**
     * These three are set in initView; of the methods that use them, only onPortfoliosLoaded
     * checks that the adapter exists.
     */
    private PadPortfolioSmallTitleLayout titleLayout;
    private ViewPager viewPager;
    private PadPortfolioPagerAdapter pagerAdapter;

    @Override
    protected PadPortfolioListContainerPresenter createPresenter() {
        return new PadPortfolioListContainerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_portfolio_container;
    }

    @Override
    protected void initView() {
        super.initView();
        titleLayout = findViewById(R.id.portfolio_title_layout);
        viewPager = findViewById(R.id.portfolio_view_pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new PadPortfolioPagerAdapter(getContext(), getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // bindViewPager builds the title's tabs, so it comes before anything sets the title.
        titleLayout.bindViewPager(viewPager);
        titleLayout.setOnMenuItemClickListener(this);
        titleLayout.setOnPadMenuListener(this);
        // Each page change retitles the bar with that page's portfolio.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // The presenter's first load comes before the views exist, so the pages are filled now.
        presenter.loadPortfolios();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Portfolios added or removed elsewhere show when the tab comes back.
        if (presenter != null) {
            presenter.loadPortfolios();
        }
    }

    @Override
    public void onPortfoliosLoaded(List<PortfolioInfo> portfolios) {
        // A result that arrives before initView made the adapter is dropped; the load in initView
        // fills the pages once they exist.
        if (pagerAdapter == null) {
            return;
        }
        // The adapter is updated before the title so the title reads the portfolio now at the
        // current index.
        pagerAdapter.setPortfolios(portfolios);
        updateTitle();
    }

    private void updateTitle() {
        PortfolioInfo portfolio = pagerAdapter.getPortfolio(viewPager.getCurrentItem());
        // When the adapter has no portfolio at the current index, the title keeps what it showed.
        if (portfolio != null) {
            titleLayout.setTitle(portfolio);
        }
    }

    /**
     * A page's tickers changed: the title's tabs are drawn again.
     */
    @Override
    public void onListUpdated() {
        titleLayout.bindLifecycle();
    }

    @Override
    public void onLoadFinished() {
        // Retitles once the presenter's load has finished.
        updateTitle();
    }

    /**
     * The page now shown opens its first ticker.
     */
    public void openFirstTicker() {
        // Only a current page that is a PadPortfolioPage takes this; with any other page, or none,
        // nothing happens.
        if (pagerAdapter.getCurrentFragment() instanceof PadPortfolioPage) {
            ((PadPortfolioPage) pagerAdapter.getCurrentFragment()).openFirstTicker();
        }
    }

    public void scrollToTop() {
        if (pagerAdapter.getCurrentFragment() instanceof PadPortfolioPage) {
            ((PadPortfolioPage) pagerAdapter.getCurrentFragment()).scrollToTop();
        }
    }

    @Override
    public void onTitleClick() {
        titleLayout.showMenu();
    }

    @Override
    public void onSearchClick() {
        GlobalSearchPadActivity.start(getContext());
    }

    @Override
    public void onAddClicked() {
        // Starts the add-portfolio screen with an empty list and no extra argument.
        AddPortfolioLauncher.launch(getContext(), new ArrayList<>(), null);
    }

    @Override
    public void onEditClicked() {
        JumpRouter.jump(getContext(), ActionCollection.portfolioManagerEditUrl());
    }

    /**
     * The chosen portfolio's page is brought forward.
     */
    @Override
    public void onPortfolioItemClicked(PortfolioItem item) {
        if (item == null || item.mWBPortfolio == null) {
            return;
        }
        // The first page whose portfolio id equals the item's is shown without animation; when
        // none matches, the pager stays where it is.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PortfolioInfo portfolio = pagerAdapter.getPortfolio(i);
            if (portfolio != null && portfolio.getId() == item.mWBPortfolio.getId()) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onRuleItemClicked(RuleItem item) {
        // Rule items are left to the presenter, which gets the pager and the activity to act on.
        presenter.jumpToCollect(viewPager, getActivity(), item);
    }
}
