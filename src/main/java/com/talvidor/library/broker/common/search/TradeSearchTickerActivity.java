/*
 * Lets the user pick a ticker to trade under one broker account, then either opens an order or, in
 * select mode, returns the ticker to the caller. initData reads the broker id and flags from the
 * intent and resolves the account; loadData closes the screen when there is none, otherwise it
 * attaches the adapter and starts TickerLoadTask, whose filtered portfolio tickers reach
 * showTickers. Typed keywords go to the presenter, whose pages return through showResults and
 * appendResults; clearing the field restores the portfolio list. A tapped row passes a crypto
 * check, and portfolio rows also region and permission checks, before handleTickerSelected
 * finishes the screen.
 */
package com.talvidor.library.broker.common.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.common.views.CustomRefreshView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeClickHelper;
import com.talvidor.library.broker.wbhk.guard.AShareGuard;
import com.talvidor.library.broker.wbhk.guard.UsStockGuard;
import com.talvidor.library.broker.wbsg.etf.EtfAccountHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeFeatureChecker;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the presenter's view callbacks, the refresh view's load callbacks and the adapter's
 * click callback, so one instance serves all of them.
 */
@TypeAnnotation
@ScopedTypeAnnotation(value = TradePage.Search)
public class TradeSearchTickerActivity extends TradeMvpActivity implements View.OnClickListener,
        CustomRefreshView.OnLoadListener, ActivityResultListener, TradeSearchPresenter.TradeSearchView,
        TickerClickListener {

    private TalvidorTextView cancelView;
    private EditText searchInput;
    private IconFontTextView clearButton;
    private CustomRefreshView refreshView;
    private SearchResultAdapter adapter;
    private List<SearchItem> tickerList;
    private LoadingLayout searchLoadingLayout;

    private AccountInfo accountInfo;
    /**
     * Set from the intent in initData; decides whether handleTickerSelected returns a result or
     * opens an order.
     */
    private boolean selectMode = false;
    /**
     * When false, crypto tickers are dropped from the portfolio list, and the presenter is built
     * with the same flag.
     */
    private boolean needCrypto = true;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public boolean isTablet() {
        return !BaseApplication.instance.isCnLegacy();
    }

    @Override
    public int getSlideWidth() {
        return DensityUtils.dpToPx(this, 500f);
    }

    /**
     * Starts the screen in order mode: the select flag is not put, so initData reads false, and
     * crypto stays allowed by default.
     */
    public static void launch(Context context, int brokerId) {
        Intent intent = new Intent(context, TradeSearchTickerActivity.class);
        intent.putExtra("intent_key_BROKER_ID", brokerId);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in select mode, so the chosen ticker comes back to the caller's
     * onActivityResult under the given request code instead of opening an order.
     */
    public static void launchForResult(Activity activity, int brokerId, boolean needCrypto, int requestCode) {
        Intent intent = new Intent(activity, TradeSearchTickerActivity.class);
        intent.putExtra("intent_key_BROKER_ID", brokerId);
        intent.putExtra("intent_key_is_select", true);
        intent.putExtra("intent_key_is_need_crypto", needCrypto);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
    }

    @Override
    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
    }

    @Override
    protected void initData() {
        // A missing extra gives -1; if no account matches, accountInfo is null and loadData closes
        // the screen.
        int brokerId = getIntent().getIntExtra("intent_key_BROKER_ID", -1);
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        selectMode = getIntent().getBooleanExtra("intent_key_is_select", false);
        needCrypto = getIntent().getBooleanExtra("intent_key_is_need_crypto", true);
    }

    protected TradeSearchPresenter newPresenter() {
        return new TradeSearchPresenter(accountInfo, needCrypto);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_search;
    }

    @Override
    protected void initListeners() {
        // initObservers and loadData use these views, so they need this to have run first.
        cancelView = findViewById(R.id.tv_cancel);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.search_clear);
        refreshView = findViewById(R.id.customRefreshView);
        searchLoadingLayout = findViewById(R.id.search_loading_layout);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 1);
        refreshView.getRecyclerView().addItemDecoration(itemDecoration);
        refreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((DefaultItemAnimator) refreshView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        FontUtils.applyFontSize(searchInput);
        // ColorDrawable(0) makes the window background fully transparent for transparent themes
        // and landscape tablets.
        if (isTransparentTheme() || isLandscapeTablet()) {
            getWindow().getDecorView().setBackground(new ColorDrawable(0));
        }
    }

    @Override
    protected void initObservers() {
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 输入为空时先清空列表
                String keyword = searchInput.getText().toString();
                // The text read here is from before the edit, so this runs as the first character
                // goes into an empty field, blanking the portfolio list before the search starts.
                if (TextUtils.isEmpty(keyword)) {
                    showResults((List<SearchItem>) null);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = searchInput.getText().toString();
                // Any non-empty text starts a search and turns on pull-to-refresh, which reloads
                // that search.
                if (!TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.VISIBLE);
                    ((TradeSearchPresenter) presenter).search(keyword);
                    refreshView.setRefreshEnable(true);
                } else {
                    // Clearing shows the cached portfolio list again, which stays null until
                    // TickerLoadTask delivers; the pending search is cancelled and both refresh
                    // and load-more are turned off.
                    clearButton.setVisibility(View.GONE);
                    showResults(tickerList);
                    ((TradeSearchPresenter) presenter).cancelSearch();
                    refreshView.setLoadMoreEnable(false);
                    refreshView.setRefreshEnable(false);
                }
            }
        });
        refreshView.setOnLoadListener(this);
        searchLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        addActivityResultListener((ActivityResultListener) this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without an account nothing else is set up, and the adapter stays null.
        if (accountInfo == null) {
            finish();
            return;
        }
        adapter = new SearchResultAdapter(this, this);
        refreshView.setAdapter(adapter);
        // Refresh and load-more stay off until text is typed and the presenter reports another
        // page.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        // load portfolio tickers
        new TickerLoadTask(this, needCrypto, accountInfo).execute("");
        // focus the search input
        requestFocus(searchInput);
    }

    /**
     * Pull-to-refresh reloads the current search through the presenter.
     */
    @Override
    public void onRefreshTriggered() {
        ((TradeSearchPresenter) presenter).reload();
    }

    /**
     * Load-more asks the presenter for the next page, which arrives through appendResults.
     */
    @Override
    public void onLoadMoreTriggered() {
        ((TradeSearchPresenter) presenter).loadMore();
    }

    /**
     * Replaces the whole list, shows the list instead of the loading layout and ends any running
     * refresh or load-more.
     */
    @Override
    public void showResults(List<SearchItem> items) {
        refreshView.setVisibility(View.VISIBLE);
        searchLoadingLayout.setVisibility(View.GONE);
        adapter.setItems(items);
        refreshView.finishAllLoading();
    }

    @Override
    public void appendResults(List<SearchItem> items) {
        refreshView.setVisibility(View.VISIBLE);
        searchLoadingLayout.setVisibility(View.GONE);
        adapter.appendItems(items);
        refreshView.finishAllLoading();
    }

    /**
     * This is the only place load-more is turned on, after the presenter reports another page.
     */
    @Override
    public void showHasMore() {
        refreshView.setLoadMoreEnable(true);
    }

    @Override
    public void showNoMore() {
        refreshView.stopLoadMore();
    }

    @Override
    public void showEmptyState() {
        refreshView.resetNoMoreData();
    }

    /**
     * Hides the list and shows the empty-history message in the loading layout.
     */
    @Override
    public void onUnload() {
        refreshView.setVisibility(View.GONE);
        searchLoadingLayout.setVisibility(View.VISIBLE);
        searchLoadingLayout.showEmptyMessage(getString(R.string.Search_History_Rcrd_1004));
    }

    @Override
    public void showErrorState() {
        refreshView.setVisibility(View.GONE);
        searchLoadingLayout.setVisibility(View.VISIBLE);
        searchLoadingLayout.showErrorMessage(getString(com.talvidor.core.R.string.Android_error_code_network_error));
    }

    /**
     * Hides the list and shows the given scheme string in the error view.
     */
    @Override
    public void onSchemeNavigate(String scheme) {
        refreshView.setVisibility(View.GONE);
        searchLoadingLayout.setVisibility(View.VISIBLE);
        searchLoadingLayout.showErrorMessage(scheme);
    }

    /**
     * Retry from the error view shows the spinner and reloads the last search.
     */
    @Override
    protected void onRetry() {
        showLoading();
        ((TradeSearchPresenter) presenter).reload();
    }

    @Override
    public void showLoading() {
        searchLoadingLayout.setVisibility(View.VISIBLE);
        searchLoadingLayout.showLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.finish();
        } else if (v.getId() == R.id.search_clear) {
            searchInput.setText("");
        }
    }

    /**
     * Runs on the main thread via onPostExecute. The portfolio list is always stored for when the
     * field is cleared, but shown now only if the adapter is empty and nothing is typed, so search
     * results that arrived first are not overwritten.
     */
    public void showTickers(ArrayList<SearchItem> tickerList) {
        this.tickerList = tickerList;
        if (adapter.getItemCount() == 0) {
            String text = searchInput.getText().toString();
            if (TextUtils.isEmpty(text) && !CollectionUtils.isEmpty(tickerList)) {
                showResults(tickerList);
            }
        }
    }

    @Override
    public void onTickerClick(int position, SearchItem item) {
        // Rows without a ticker are ignored.
        if (item == null || item.tickerBase == null) {
            return;
        }
        // A non-empty field means the row is a search result, which skips the permission lookup
        // and gets only the crypto check.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            int brokerId1 = accountInfo.brokerId;
            if (!checkCryptoPermission(this, brokerId1, item.tickerBase)) {
                return;
            }
            handleTickerSelected(brokerId1, item.tickerBase);
            return;
        }
        // 输入为空（自选列表）时需要校验交易权限
        LoadingDialogManager.showLoading(this, "");
        // The callback checks this weak reference and stops right after hiding the dialog once the
        // activity has been collected.
        WeakReference<TradeSearchTickerActivity> activityRef = new WeakReference<>(this);
        BrokerPermissionManager.getInstance().loadPermissions(this, String.valueOf(item.tickerBase.getTickerId()), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache tickerTradeCache) {
                LoadingDialogManager.hideLoading();
                if (activityRef.get() == null) {
                    return;
                }
                // Guards run in a fixed order and any one that shows its own dialog ends the flow:
                // for accounts where TradeHelper.isBroker9 holds, the A-share then the US-stock
                // guard on the ticker's region, then the ETF application prompt for this one
                // account.
                if (tickerTradeCache != null) {
                    if (TradeHelper.isBroker9(accountInfo)) {
                        if (AShareGuard.showAShareDialogIfNeeded(TradeSearchTickerActivity.this, item.tickerBase.getRegionId())) {
                            return;
                        }
                        if (UsStockGuard.showUsStockDialogIfNeeded(TradeSearchTickerActivity.this, item.tickerBase.getRegionId())) {
                            return;
                        }
                    }
                    ArrayList<AccountInfo> accounts = new ArrayList<>();
                    accounts.add(accountInfo);
                    if (EtfAccountHelper.tryShowEtfApply(TradeSearchTickerActivity.this, item.tickerBase, accounts)) {
                        return;
                    }
                    // Trading is allowed only when the cache enables trade and lists this
                    // account's broker with at least one type, e.g. entries {broker 8, types [x]}
                    // and {broker 3, types []} with account broker 3 give no permission and a
                    // toast.
                    boolean canTrade = false;
                    if (!CollectionUtils.isEmpty(tickerTradeCache.brokerEnableTrades) && tickerTradeCache.enableTrade) {
                        for (TradePermission permission : tickerTradeCache.brokerEnableTrades) {
                            if (permission.brokerId == accountInfo.brokerId && !CollectionUtils.isEmpty(permission.types)) {
                                canTrade = true;
                                break;
                            }
                        }
                    }
                    if (canTrade) {
                        if (!checkCryptoPermission(TradeSearchTickerActivity.this, accountInfo.brokerId, item.tickerBase)) {
                            return;
                        }
                        handleTickerSelected(accountInfo.brokerId, item.tickerBase);
                    } else {
                        ToastHelper.showToast(R.string.Android_no_permission_to_trade);
                    }
                } else {
                    // A null cache is reported as a network error.
                    ToastHelper.showToast(R.string.Android_network_error);
                }
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                // A failed load shows the returned message after the dialog is hidden.
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * 检查虚拟币交易权限
     */
    private boolean checkCryptoPermission(Context context, int brokerId, TickerBase tickerBase) {
        // The account is looked up again by broker id; with none found the check passes, and it
        // fails only for a crypto ticker on an account where crypto is not open, after showing the
        // crypto dialog.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo != null && ColorUtils.isCrypto(tickerBase) && !accountInfo.isOpenCrypto()) {
            showCryptoDialog(this, accountInfo);
            return false;
        }
        return true;
    }

    private void showCryptoDialog(Context context, AccountInfo accountInfo) {
        String cryptoTipsStr;
        String cryptoTypeTipsStr;
        // Only the exact status NOT_APPLY picks the first pair of texts; any other status,
        // including null, picks the second.
        if ("NOT_APPLY".equals(accountInfo.cryptoOpenStatus)) {
            // 申请
            cryptoTipsStr = context.getString(R.string.JY_Crypto_Trade_1015);
            cryptoTypeTipsStr = context.getString(R.string.JY_Crypto_Trade_1016);
        } else {
            // 去启用
            cryptoTipsStr = context.getString(R.string.JY_Crypto_Trade_1017);
            cryptoTypeTipsStr = context.getString(R.string.JY_Crypto_Trade_1018);
        }
        String confirmTxt = context.getString(R.string.Operate_Button_Prs_1003);
        // Confirming opens the crypto account page for this account; cancelling does nothing.
        DialogHelper.showDialogWithResult(context, "", cryptoTipsStr, cryptoTypeTipsStr, confirmTxt,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CryptoTradeUtils.openCryptoAccountPage(context, accountInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Every non-null ticker ends the screen: select mode returns it under ticker_info with
     * RESULT_OK, otherwise a BUY order flow is opened for the broker first.
     */
    private void handleTickerSelected(int brokerId, TickerBase tickerBase) {
        if (tickerBase == null) {
            return;
        }
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("ticker_info", tickerBase);
            setResult(Activity.RESULT_OK, intent);
        } else {
            TickerTradeClickHelper.placeOrder(this, brokerId, "BUY", tickerBase, "", -1);
        }
        finish();
    }

    @Override
    protected void onResume() {
        // Focus returns to the search field each time the screen resumes.
        super.onResume();
        requestFocus(searchInput);
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Static with a weak reference so a running load does not keep the activity alive;
     * doInBackground runs off the main thread and onPostExecute delivers on it.
     */
    private static class TickerLoadTask extends AsyncTask {

        WeakReference<TradeSearchTickerActivity> activityRef;
        AccountInfo accountInfo;
        boolean needCrypto;

        public TickerLoadTask(TradeSearchTickerActivity activity, boolean needCrypto, AccountInfo accountInfo) {
            this.activityRef = new WeakReference<>(activity);
            this.accountInfo = accountInfo;
            this.needCrypto = needCrypto;
        }

        @Override
        protected ArrayList<SearchItem> doInBackground(Object[] objects) {
            // With no account the result is null, which showTickers then stores as the portfolio
            // list.
            if (accountInfo == null) {
                return null;
            }
            // get portfolio tickers
            ArrayList<TickerBase> tickers = TalvidorTradeApi.getTalvidorTradeAppCallback().getPortfolioList();
            if (tickers == null) {
                tickers = new ArrayList<>();
            }
            // 筛选出满足条件ticker
            ArrayList<String> hash = new ArrayList<>();
            // One pass removes null tickers, crypto tickers when needCrypto is false, tickers
            // failing matchesAccount, and repeats of a ticker id, keeping the first, e.g. ids [A,
            // B, A] become [A, B].
            Iterator<TickerBase> iterator = tickers.iterator();
            while (iterator.hasNext()) {
                TickerBase base = iterator.next();
                if (base == null || (!needCrypto && ColorUtils.isCrypto(base))) {
                    iterator.remove();
                    continue;
                }
                // 筛选出这个账户满足条件
                if (!matchesAccount(base)) {
                    iterator.remove();
                    continue;
                }
                if (!hash.contains(base.getTickerId())) {
                    hash.add(base.getTickerId());
                } else {
                    iterator.remove();
                }
            }
            ArrayList<SearchItem> items = new ArrayList<>();
            // When the stored quick_trade_option_jump_tip flag is false or missing, only the first
            // ticker allowed by TradeFeatureChecker gets the tip, while every allowed ticker is
            // marked for the US option check, e.g. X not allowed, Y and Z allowed gives the tip on
            // Y and the mark on Y and Z.
            boolean check = AppSettings.getInstance().getBoolean("quick_trade_option_jump_tip", false);
            boolean shouldShowTips = false;
            for (int i = 0; i < tickers.size(); i++) {
                TickerBase tickerBase = tickers.get(i);
                if (tickerBase != null) {
                    SearchItem item = SearchEntryFactory.fromTickerBase(tickerBase, "", accountInfo);
                    if (TradeFeatureChecker.Companion.isTradeFeatureAllowed(accountInfo, item.tickerBase)) {
                        // 只在第一个满足条件的ticker上展示提示
                        if (!shouldShowTips && !check) {
                            shouldShowTips = true;
                            item.isShowTipsDialog = true;
                        }
                        item.isNeedJudgmentUSOption = true;
                    }
                    // Each row carries the comma-joined portfolio names returned for its ticker.
                    item.portfolioListName = joinPortfolioNames(tickerBase.getTickerId());
                    items.add(item);
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The raw AsyncTask result is cast back to the list built in doInBackground.
            deliverTickers((ArrayList<SearchItem>) o);
        }

        protected void deliverTickers(ArrayList<SearchItem> items) {
            // Nothing is delivered once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            TradeSearchTickerActivity activity = activityRef.get();
            activity.showTickers(items);
        }

        /**
         * Joins the values returned for the ticker with commas and drops the trailing one, e.g.
         * [Tech, Watch] gives Tech,Watch; a null or empty list gives an empty string.
         */
        private String joinPortfolioNames(String tickerId) {
            StringBuilder portfolioNameSb = new StringBuilder();
            ArrayList<String> portfolioIds = TalvidorTradeApi.getTalvidorTradeAppCallback().getPortfolioNamesByTickerId(tickerId);
            if (portfolioIds != null) {
                for (String tempId : portfolioIds) {
                    portfolioNameSb.append(tempId).append(",");
                }
            }
            return portfolioNameSb.length() > 0 ?
                    portfolioNameSb.substring(0, portfolioNameSb.length() - 1) :
                    "";
        }

        /**
         * A ticker stays in the portfolio list only when TradeHelper.isOrderResultNotEmpty holds
         * for it and this account.
         */
        private boolean matchesAccount(TickerBase base) {
            return TradeHelper.isOrderResultNotEmpty(base, accountInfo);
        }
    }
}
