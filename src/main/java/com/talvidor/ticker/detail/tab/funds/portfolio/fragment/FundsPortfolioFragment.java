/*
 * A tab fragment that shows a fund's portfolio as a recycler list. A FundsPortfolioPresenter,
 * built lazily for the ticker id, loads the data and sends rows back through showItems. The first
 * showItems call builds the PortfolioAdapter; later calls only replace its items. Reloads, the
 * pre-load hook and ticker changes all route to the presenter, and the presenter's view is
 * detached in onDestroy.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.fragment;

import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.funds.portfolio.adapter.PortfolioAdapter;
import com.talvidor.ticker.detail.tab.funds.portfolio.presenter.FundsPortfolioPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class FundsPortfolioFragment extends BaseRecyclerTabFragment implements FundsPortfolioPresenter.PortfolioView {

    private PortfolioAdapter adapter;

    @Override
    protected MvpPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Reuses the presenter field once it exists, so getPresenter and repeated calls share one
     * instance. tickerKey must already be set at the first call.
     */
    protected FundsPortfolioPresenter createPresenter() {
        if (presenter == null) {
            presenter = new FundsPortfolioPresenter(tickerKey.tickerId);
        }
        return (FundsPortfolioPresenter) presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((FundsPortfolioPresenter) presenter).detachView();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc101);
    }

    @Override
    public void showItems(List<ListItem> items) {
        hideLoading();
        Logger2.log("FundsPortfolioFragment", "showListData");
        // The adapter is created and attached only once. Later batches replace its items and
        // trigger a full refresh.
        if (adapter == null) {
            adapter = new PortfolioAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void onReload() {
        super.onReload();
        ((FundsPortfolioPresenter) presenter).refreshData();
        // Shows the spinner after asking for fresh data. showItems hides it again when rows
        // arrive.
        showLoading();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        ((FundsPortfolioPresenter) presenter).refreshData();
    }

    @Override
    public void setTickerArgs(TickerChangeState t, int scrollY) {
        super.setTickerArgs(t, scrollY);
        // Skips the reload when ticker args arrive before any presenter has been created.
        if (presenter != null) {
            ((FundsPortfolioPresenter) presenter).reload(t);
        }
    }


    @Override
    protected boolean hasItemDecoration() {
        return true;
    }

    @Override
    protected void setupItemDecoration() {
        super.setupItemDecoration();
        // Adds a 6dp divider in the same theme color as the background, so rows appear separated
        // by plain spacing.
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext()).setSize(DensityUtils.dpToPx(getContext(), 6.0F)).setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc101)).build());
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    @Override
    protected String getPageName() {
        // Only the component tab type gets its own page name. Every other case falls back to the
        // parent's.
        if (tabType != null && tabType == TabType.COMPONENT) return "FundPortfolioDetail";
        return super.getPageName();
    }

}
