/*
 * Shows the holdings overview as a list whose rows are built again after each load of the gain
 * model. Creating the presenter registers it with the model and starts a refresh. Destroying it
 * unregisters it. Each finished load leads to one of three results: an error page when the
 * response code is not 1, the empty page when the model has no gain data, or a new list. That list
 * has one overview row copied from the gain data, followed by one card per non-region portfolio
 * from PortfolioService. Every load builds a new adapter and sets it on the page's RecyclerView,
 * replacing the previous one.
 */
package com.talvidor.portfoliosmodule.holding.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AllPortfolioGainBase;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.adapter.PortfolioListAdapter;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.holding.model.AllPortfolioShareData;
import com.talvidor.portfoliosmodule.holding.model.PortfolioData;
import com.talvidor.portfoliosmodule.holding.model.TotalGainModel;
import com.talvidor.portfoliosmodule.holding.view.contract.TotalPortfolioView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the holdings overview: the gain over all portfolios on top, then one card per
 * portfolio. Tapping the overview's currency asks the page for the currency picker.
 */
public class TotalPortfolioPresenter extends BasePresenter<TotalPortfolioView> implements BaseModel.ModelListener {

    /**
     * The currency the overview is counted in, as the server last answered; null before that.
     */
    public Currency currentCurrency;

    /**
     * The one model whose results onLoadFinish accepts; results from any other model fail the
     * identity check and are dropped.
     */
    private final TotalGainModel gainModel = TotalGainModel.getInstance();

    @Override
    protected void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Registering before the first refresh lets that load's result reach onLoadFinish.
        gainModel.register(this);
        reloadData();
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // After this, later loads of the model no longer call back into this presenter.
        gainModel.unRegister(this);
    }

    /**
     * Nothing is returned here; the outcome arrives later through onLoadFinish.
     */
    public void reloadData() {
        gainModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        TotalPortfolioView view = getView();
        // A null view means the page is gone, so the result has nowhere to be shown.
        if (view == null || model != gainModel) {
            return;
        }
        // Only response code 1 counts as success; every other code shows the no-network error.
        if (responseCode != 1) {
            // The page shows the error with a retry.
            view.showLoadError(R.string.Android_no_network);
            return;
        }
        AllPortfolioGainBase gain = gainModel.getGainData();
        if (gain == null) {
            view.showEmptyPage();
            return;
        }
        // With no currency id the previous currentCurrency is kept, so it stays null until an
        // answer carries one. The currency code fills both of the first two Currency fields.
        if (gain.currencyId != null) {
            String code = CurrencyUtils.getCurrencyCode(gain.currencyId);
            currentCurrency = new Currency(code, code, "", "", true);
        }
        List<ListItem> items = new ArrayList<>();
        // The overview row is added first, so it is always at index 0, above the portfolio cards.
        AllPortfolioShareData all = new AllPortfolioShareData();
        all.viewType = PortfolioListAdapter.TYPE_ALL_PORTFOLIOS;
        all.currencyId = gain.currencyId;
        all.marketValue = gain.marketValue;
        all.dayGain = gain.dayGain;
        all.dayGainRatio = gain.dayGainRatio;
        all.openGain = gain.openGain;
        all.openGainRatio = gain.openGainRatio;
        all.totalGain = gain.totalGain;
        all.totalGainRatio = gain.totalGainRatio;
        items.add(all);
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            for (PortfolioInfo info : portfolioService.getPortfolios()) {
                // Region entries are skipped, so only real portfolios get a card.
                if (info.isRegion()) {
                    continue;
                }
                PortfolioData data = new PortfolioData();
                data.viewType = PortfolioListAdapter.TYPE_SINGLE_PORTFOLIO;
                data.name = info.getTitle();
                // Every card takes the overall gain's currency id, not a currency of its own
                // portfolio.
                data.currencyId = gain.currencyId;
                data.jumpUrl = ActionCollection.sharesListUrl(String.valueOf(info.getId()));
                items.add(data);
            }
        }
        // new ArrayList copies the items, so the adapter gets a list separate from the local one.
        PortfolioListAdapter adapter = new PortfolioListAdapter(view.getRecyclerView(), new ArrayList<>(items),
                R.layout.item_common_empty, view.getFragmentCallback());
        adapter.setOnItemClickListener((ActionListener) (source, item) -> {
            // The view is read again at tap time because the page may have gone since the list was
            // built.
            TotalPortfolioView current = getView();
            if (current != null) {
                current.showCurrencyPicker();
            }
        });
        view.getRecyclerView().setAdapter(adapter);
        view.showList();
    }
}
