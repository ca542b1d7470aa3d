/*
 * Drives the simulated-trade ticker search screen. With an empty box it shows the user's tradable
 * portfolio tickers, which a background task loads once. With text it shows presenter-driven
 * search results that support refresh and load-more. The text watcher switches between the two
 * modes, and the presenter pushes results back through the SearchListener callbacks. Picking a
 * ticker either opens an option chain or opens a ticker page for a result. A successful result
 * closes this screen and jumps to the order detail of the order just placed.
 */
package com.talvidor.trade.simulated;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.tickerapi.callback.TradeCheckCallback;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.CustomRefreshView;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.library.broker.common.search.SearchEntryFactory;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.search.SearchItemClickListener;
import com.talvidor.trade.simulated.search.SimulateStockSearchPresenter;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchAdapter;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchItem;
import com.talvidor.trade.simulated.search.tickerpool.TradeCheckCache;
import com.talvidor.trademodule.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimulatedTradeSearchFragment extends PadBaseFragment
        implements View.OnClickListener, CustomRefreshView.OnLoadListener,
        ActivityResultListener, SimulateStockSearchPresenter.SearchListener,
        SearchItemClickListener {
    private TextView cancelView;
    private EditText searchInput;
    private View clearButton;
    private CustomRefreshView refreshView;
    private LoadingLayout loadingLayout;
    private SimulatedTradeSearchAdapter adapter;
    /**
     * Portfolio list from LoadPortfoliosTask, kept so it can be shown again whenever the search
     * box is cleared; it stays null until the task delivers.
     */
    private List<SimulatedTradeSearchItem> searchResults;
    private String paperId;
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing argument
     * means a plain ticker search.
     */
    private Boolean optionSearch;

    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    protected SimulateStockSearchPresenter createPresenter() {
        return new SimulateStockSearchPresenter(paperId, getStringArgument("account_id"));
    }

    @Override
    protected void initParameters() {
        paperId = getStringArgument("paper_id");
        optionSearch = Boolean.parseBoolean(getStringArgument("is_option_search"));
    }

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulate_stock_search_layout;
    }

    @Override
    protected void initView() {
        cancelView = findViewById(R.id.tv_cancel);
        searchInput = findViewById(R.id.search_input);
        searchInput.setHintTextColor(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc313, 0.16f));
        clearButton = findView(R.id.search_clear);
        refreshView = findViewById(R.id.customRefreshView);
        loadingLayout = findViewById(R.id.search_loading_layout);
        refreshView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(getContext(), 1));
        refreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((DefaultItemAnimator) refreshView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        FontUtils.applyFontSize(searchInput);

    }

    @Override
    protected void addListener() {

        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The watcher is the mode switch between the portfolio list and keyword search.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Runs before the edit is applied, so this sees the old text: typing the first
                // character into an empty box clears the portfolio rows before search results
                // arrive.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    setResults(null);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = searchInput.getText().toString();
                // A non-empty keyword starts a search and allows pull-to-refresh; load-more is
                // left off until the presenter calls enableLoadMore.
                if (!TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.VISIBLE);
                    ((SimulateStockSearchPresenter) presenter).search(key);
                    refreshView.setRefreshEnable(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    // Restores the stored portfolio list, which may be null if the task has not
                    // finished, and disables both refresh and load-more so the portfolio list
                    // cannot be paged.
                    setResults(searchResults);
                    ((SimulateStockSearchPresenter) presenter).clearSearch();
                    refreshView.setLoadMoreEnable(false);
                    refreshView.setRefreshEnable(false);
                }
            }
        });
        refreshView.setOnLoadListener(this);
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        ((SuperBaseActivity) getActivity()).addActivityResultListener(this);
    }

    @Override
    protected void initData() {
        adapter = new SimulatedTradeSearchAdapter(getContext(), this);
        adapter.setPaperId(paperId);
        refreshView.setAdapter(adapter);
        // Refresh and load-more start disabled because the screen opens in portfolio mode with no
        // keyword.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        // The portfolio list loads off the main thread and arrives through setPortfolioResults.
        new LoadPortfoliosTask(this).execute("");


    }

    @Override
    public void onRefreshTriggered() {
        ((SimulateStockSearchPresenter) presenter).refresh();
    }

    @Override
    public void onLoadMoreTriggered() {
        ((SimulateStockSearchPresenter) presenter).loadMore();
    }

    @Override
    public void setResults(List<SimulatedTradeSearchItem> items) {
        refreshView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        adapter.setItems(items);
        refreshView.finishAllLoading();
    }

    @Override
    public void appendResults(List<SimulatedTradeSearchItem> items) {
        refreshView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        adapter.appendItems(items);
        refreshView.finishAllLoading();
    }

    @Override
    public void enableLoadMore() {
        refreshView.setLoadMoreEnable(true);
    }

    @Override
    public void stopLoadMore() {
        refreshView.stopLoadMore();
    }

    @Override
    public void resetNoMoreData() {
        refreshView.resetNoMoreData();
    }

    @Override
    public void showEmptyState() {
        refreshView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmptyMessage((CharSequence) getString(R.string.Search_History_Rcrd_1004));
    }

    @Override
    public void showNetworkError() {
        refreshView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showErrorMessage(getString(com.talvidor.core.R.string.Android_error_code_network_error));

    }

    @Override
    public void showErrorMessage(String msg) {
        refreshView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showErrorMessage(msg);

    }

    @Override
    protected void onRetry() {
        // Shows the spinner first, because refresh gives feedback only when the presenter calls
        // back.
        showLoading();
        ((SimulateStockSearchPresenter) presenter).refresh();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();

    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingTrader";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            goBack();
        } else if (view.getId() == R.id.search_clear) {
            searchInput.setText("");
        }
    }

    @Override
    public void onItemClick(int index, SimulatedTradeSearchItem item) {
        // Search results open directly; rows from the portfolio list, shown when the box is empty,
        // first go through a tradability check for this paper account.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            openTicker(item.tickerBase);
        } else {
            TradeCheckCache.getInstance().checkTradable(paperId,
                    item.tickerId,
                    new TradeCheckCallback() {
                        @Override
                        public void onChecking() {
                            // Shows a blocking dialog while the check runs; both onResult and
                            // onError hide it again before acting.
                            LoadingDialogManager.showLoading(getActivity(), "");
                        }

                        @Override
                        public void onResult(String tickerId, String tickerName, boolean isAccessTrade) {
                            LoadingDialogManager.hideLoading();
                            if (isAccessTrade) {
                                openTicker(item.tickerBase);
                                return;
                            }
                            // The ticker was found but may not be traded in this account, so only
                            // a toast is shown.
                            ToastHelper.showToast(com.talvidor.library.trade.R.string.Android_no_permission_to_trade);
                        }

                        @Override
                        public void onError(String msg) {
                            LoadingDialogManager.hideLoading();
                            ToastHelper.showToast(msg);
                        }
                    });
        }

    }

    /**
     * Loads the portfolio tickers on a worker thread and turns them into search rows. It holds the
     * fragment only weakly, so a pending task does not keep a closed screen alive.
     */
    private static class LoadPortfoliosTask extends AsyncTask<String, Void, ArrayList<SimulatedTradeSearchItem>> {
        WeakReference<SimulatedTradeSearchFragment> fragmentRef;

        public LoadPortfoliosTask(SimulatedTradeSearchFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<SimulatedTradeSearchItem> doInBackground(String... voids) {
            // A null list from the app callback is treated as an empty portfolio, so the result is
            // an empty list and the screen shows the empty state.
            ArrayList<TickerBase> results = TalvidorTradeApi.getTalvidorTradeAppCallback().getPortfolioList();
            if (results == null) {
                results = new ArrayList<>();
            }
            // 剔除重复的ticker
            ArrayList<String> tickerIds = new ArrayList<>();
            Iterator<TickerBase> iterator = results.iterator();
            while (iterator.hasNext()) {
                TickerBase tickerBase = iterator.next();
                // Keeps the first tradable occurrence of each ticker id and removes all others,
                // null entries included; for example, tradable [A, B, A] becomes [A, B].
                if (isTradableStock(tickerBase)) {
                    if (!tickerIds.contains(tickerBase.getTickerId())) {
                        tickerIds.add(tickerBase.getTickerId());
                        continue;
                    }
                }
                iterator.remove();
            }
            ArrayList<SimulatedTradeSearchItem> list = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                TickerBase tickerBase = results.get(i);
                if (tickerBase != null) {
                    // Each ticker becomes a search entry and then a row. Its portfolio label is
                    // built from every portfolio that holds the ticker.
                    SimulatedTradeSearchItem item = SearchItemBuilder.build(SearchEntryFactory.fromTickerBase(tickerBase, "", null).tickerBase, "");
                    item.portfolioListName = joinPortfolioNames(tickerBase.getTickerId());
                    list.add(item);
                }
            }
            return list;
        }

        /**
         * A ticker qualifies when it is non-null and in a supported region, and then either has a
         * stock type or lists 34 anywhere in its security-type array.
         */
        private boolean isTradableStock(TickerBase tickerBase) {
            if (tickerBase == null) {
                return false;
            }
            if (!ColorUtils.isSupportedRegion(tickerBase.getRegionId())) {
                return false;
            }
            if (ColorUtils.isStockType(String.valueOf(tickerBase.getType()))) {
                return true;
            }
            int[] secTypes = tickerBase.getSecType();
            if (secTypes != null) {
                for (int i = 0; i < secTypes.length; i++) {
                    if (secTypes[i] == 34) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(ArrayList<SimulatedTradeSearchItem> tickerBases) {
            deliverResults(tickerBases);
        }

        protected void deliverResults(ArrayList<SimulatedTradeSearchItem> results) {
            // Skips delivery when the fragment has already been garbage collected.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().setPortfolioResults(results);
            }

        }

        /**
         * Joins the portfolio names with commas, dropping the trailing comma; for example,
         * ["Core", "Tech"] gives "Core,Tech". A null or empty list gives "".
         */
        private String joinPortfolioNames(String tickerId) {
            StringBuilder sb = new StringBuilder();
            ArrayList<String> tickerInPortfolioNames = TalvidorTradeApi.getTalvidorTradeAppCallback().getPortfolioNamesByTickerId(tickerId);
            if (tickerInPortfolioNames != null) {
                for (String name : tickerInPortfolioNames) {
                    sb.append(name);
                    sb.append(",");
                }
            }
            return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }
    }

    private void openTicker(TickerBase tickerBase) {
        // Option searches go to the option chain without waiting for a result. A normal search
        // opens the ticker page for a result under request code 4660, which onResult matches.
        if (optionSearch) {
            JumpRouter.jump(getContext(), ActionCollection.getOptionChainAction(tickerBase, false, -1, paperId));
            return;
        }
        TickerData data = new TickerData(tickerBase);
        data.paperId = paperId;
        startActivityForResult(JumpRouter.buildIntent(ActionCollection.getTickerAction(data), getContext(), -1), 4660);

    }

    /**
     * Always stores the list for later restores, but shows it only if nothing is displayed yet and
     * the box is empty. A search the user started before the task finished is therefore not
     * overwritten.
     */
    public void setPortfolioResults(ArrayList<SimulatedTradeSearchItem> items) {
        this.searchResults = items;
        if (adapter.getItemCount() == 0 && TextUtils.isEmpty(searchInput.getText().toString())) {
            if (!CollectionUtils.isEmpty(items)) {
                setResults(items);
            } else {
                showEmptyState();
            }
        }
    }


    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the ticker page opened by openTicker is handled.
        if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
            CommunityActivity nActivity = FragmentHostUtils.findHost(getView());
            // Pops this search screen off the host's back stack before moving on to the order
            // detail page.
            nActivity.getFragmentManager("").popBackStackImmediate();
            String orderId =
                    data == null ? "" : data.getStringExtra("order_id");
            // Uses the intent's order id when present, otherwise the last id held by
            // SimulatedOrderHolder; with neither, nothing more happens.
            if (TextUtils.isEmpty(orderId)) orderId = SimulatedOrderHolder.lastOrderId;
            if (CollectionUtils.isEmpty(orderId)) {
                return;
            }
            // The account is looked up by the numeric paper id. If none is found, an empty account
            // id is passed to the order detail action.
            SimulatedTradeAccount simulatedTradeAccount = SimulatedTradeAccountManager.getInstance().findByPaperId(NumberUtils.parseLong(paperId));
            JumpRouter.jump(nActivity, getActivity(),
                    ActionCollection.getPaperOrderDetailAction(
                            paperId,
                            simulatedTradeAccount != null ? String.valueOf(simulatedTradeAccount.id) : "",
                            orderId));
        }
    }
}
