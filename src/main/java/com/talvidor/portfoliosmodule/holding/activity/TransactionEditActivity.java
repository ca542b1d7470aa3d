/*
 * Edits or adds a share transaction: intent extras describe the transaction, the portfolio and the
 * ticker, and the activity hands them to a TransactionEditPresenter that holds the working data.
 * initData copies extras into fields, initListeners and initObservers bind the header, portfolio
 * and trade views and the save controls, and loadData resolves the portfolio and ticker before
 * pushing everything into the presenter. The presenter's positionData.date is shared state: the
 * date dialog writes it, and the date picker and validation read it. Through ShareViewHost the
 * child views reach the activity, its views and the cash checkbox state, and the trade view
 * reports input validity to enable saving.
 */
package com.talvidor.portfoliosmodule.holding.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.dialog.DateChooseDialog;
import com.talvidor.portfoliosmodule.holding.dialog.PortfolioChooseDialog;
import com.talvidor.portfoliosmodule.holding.presenter.TransactionEditPresenter;
import com.talvidor.portfoliosmodule.holding.view.IShareHeaderView;
import com.talvidor.portfoliosmodule.holding.view.ISharePortfolioView;
import com.talvidor.portfoliosmodule.holding.view.IShareTradeView;
import com.talvidor.portfoliosmodule.holding.view.ShareViewHost;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionEditActivity extends MvpActivity
        implements View.OnClickListener, IShareTradeView.ButtonEnabledListener, ShareViewHost {

    /**
     * Settings key for the cash checkbox: written on each checkbox click and read in initData when
     * the intent carries no cash flag.
     */
    public static String useCashStatusKey = "shares_use_cash_status";

    /**
     * Source code from the activity_from extra; loadData branches on 3 and 4, and it stays 0
     * without the extra.
     */
    private int activityFrom;
    private int portfolioId;
    /**
     * Text values straight from intent extras, null when absent; shareId is filled only in
     * loadData and decides whether the detail icon shows.
     */
    private String transactionId, amount, price, commission, date, tickerId, shareId;
    private TextView saveButton;
    public TickerKey tickerInfo;
    private boolean useCash;
    private CheckBox cashCheckBox;
    private IShareHeaderView headerView;
    private ISharePortfolioView portfolioView;
    private IShareTradeView tradeView;

    /**
     * Defaults to 1 unless the type extra overrides it; handed to the presenter in loadData.
     */
    private int transactionType = 1;

    @Override
    protected BasePresenter createPresenter() {
        // The casts throughout this class depend on this returning a TransactionEditPresenter. Any
        // override of newPresenter must keep that.
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_add;
    }

    @Override
    protected void initData() {
        // Numeric extras are parsed only when present and must hold integer text when they are.
        String activityFromStr = getIntentExtra("activity_from");
        if (!CollectionUtils.isEmpty(activityFromStr)) {
            activityFrom = Integer.parseInt(activityFromStr);
        }

        String portfolioIdStr = getIntentExtra("portfolio_id");
        if (!CollectionUtils.isEmpty(portfolioIdStr)) {
            portfolioId = Integer.parseInt(portfolioIdStr);
        }
        transactionId = getIntentExtra("transaction_id");
        String typeStr = getIntentExtra("type");
        if (!CollectionUtils.isEmpty(typeStr)) {
            transactionType = Integer.parseInt(typeStr);
        }

        String useCashStr = getIntentExtra("transaction_incash_status");
        if (!CollectionUtils.isEmpty(useCashStr)) {
            // Only the exact text "1" checks the box; any other value, such as "0" or "true",
            // leaves it unchecked.
            useCash = "1".equals(useCashStr);
        } else {
            // Without the extra, the state the user last left the checkbox in is reused,
            // defaulting to false.
            useCash = AppSettings.getInstance().getBoolean(useCashStatusKey, false);
        }

        amount = getIntentExtra("transaction_amount");
        price = getIntentExtra("transaction_price");
        commission = getIntentExtra("transaction_commisition");
        date = getIntentExtra("transaction_date");
        tickerId = getIntentExtra("ticker_id");
    }

    @Override
    protected void initListeners() {
        headerView = findViewById(R.id.item_header_view);
        portfolioView = findViewById(R.id.item_porftolio_view);
        tradeView = findViewById(R.id.item_trade_view);
        // The header and trade views inflate their rows in their constructors; the portfolio row
        // inflates here, once.
        portfolioView.initView(this);

        // With a transaction id the portfolio row is hidden, so the portfolio chooser can't be
        // opened for it.
        if (!TextUtils.isEmpty(transactionId)) {
            portfolioView.setVisibility(View.GONE);
        }

        saveButton = findViewById(R.id.btn_save);
        saveButton.setBackground(DrawableUtils.getButtonBackground(this));
        // Sets the initial state. After this, onEnabledChanged keeps the button in step with the
        // trade inputs.
        saveButton.setEnabled(tradeView.isInputValid());
        cashCheckBox = findViewById(R.id.checkbox_cash);
    }

    @Override
    protected void initObservers() {
        // Wired after initListeners has looked up every view these listeners touch.
        portfolioView.setOnPortfolioChooseListener(v -> showPortfolioChooser(v));
        tradeView.setOnDateClickListener(v -> showDatePicker(v));
        saveButton.setOnClickListener(this);
        cashCheckBox.setOnClickListener(v -> onCashCheckChanged(v));
        // From here on the trade view drives the save button through onEnabledChanged.
        tradeView.setButtonEnabledListener(this);
    }

    private void showPortfolioChooser(View v) {
        // The dialog gets the presenter's portfolio list and current index, and reports the picked
        // index to selectPortfolio.
        PortfolioChooseDialog.newInstance(
                getString(R.string.Android_my_watch_list),
                ((TransactionEditPresenter) presenter).getPortfolios(),
                ((TransactionEditPresenter) presenter).getCurrentPortfolioIndex(),
                this::selectPortfolio
        ).show(getSupportFragmentManager(), "PortfolioChooseDialog");
    }

    /**
     * The dialog's index is passed as is to the presenter's setPortfolioId.
     */
    private void selectPortfolio(int portfolioIndex) {
        ((TransactionEditPresenter) presenter).setPortfolioId(portfolioIndex);
    }

    private void showDatePicker(View v) {
        // Reads the date the presenter already holds; if it doesn't parse as yyyy-MM-dd, the
        // picker is not shown.
        Date d = DateUtils2.parse(((TransactionEditPresenter) presenter).positionData.date, "yyyy-MM-dd");
        if (d != null) {
            DateChooseDialog dialog = DateChooseDialog.newInstance(d);
            dialog.setListener(this::onDateSelected);
            dialog.show(getSupportFragmentManager(), "DateChooseDialog");
        }
    }

    private void onDateSelected(Date date) {
        // The new date goes to both the presenter and the trade view in the same yyyy-MM-dd form,
        // so later parsing in showDatePicker and validateAndSave accepts it.
        String newDate = DateUtils2.format(date, "yyyy-MM-dd");
        ((TransactionEditPresenter) presenter).positionData.date = newDate;
        tradeView.setDate(newDate);
    }

    private void onCashCheckChanged(View v) {
        // Persists the new state at once, so the next screen opened without a cash extra starts
        // from it.
        AppSettings.getInstance().putBoolean(useCashStatusKey, cashCheckBox.isChecked());
    }

    /**
     * Hook used by createPresenter; a subclass can return its own TransactionEditPresenter
     * subclass here.
     */
    protected TransactionEditPresenter newPresenter() {
        return new TransactionEditPresenter();
    }

    @Override
    protected void loadData() {
        // Without a portfolio_id extra the first portfolio is used. A null or empty list makes
        // get(0) throw, which shows a toast and closes the screen before any other setup runs.
        if (CollectionUtils.isEmpty(getIntentExtra("portfolio_id"))) {

            try {
                portfolioId = ((TransactionEditPresenter) presenter).getPortfolios().get(0).getId();
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("Must have one Portfolio");
                finish();
                return;
            }
        }

        // For source 4 with a ticker id, the presenter learns the source, and a portfolioId of 0
        // or less is looked up from the ticker id. An existing position for that ticker supplies
        // shareId, which later shows the detail icon.
        if (activityFrom == 4 && ColorUtils.isNotEmpty(tickerId)) {
            ((TransactionEditPresenter) presenter).sourceType = activityFrom;
            try {
                if (portfolioId <= 0) {
                    portfolioId = ((TransactionEditPresenter) presenter).getPortfolioIdByName(tickerId + "");
                }
                PortfolioTicker ticker = ((TransactionEditPresenter) presenter).findPositionItem(portfolioId, tickerId);
                if (ticker != null) {
                    shareId = String.valueOf(ticker.getId());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Source 3 needs an existing position for this portfolio and ticker; without one the
        // screen closes.
        if (activityFrom == 3
                && ((TransactionEditPresenter) presenter).findPositionItem(portfolioId, tickerId) == null) {
            Logger.error("position is empty..");
            finish();
            return;
        }

        // tickerId must hold integer text here when present.
        if (!CollectionUtils.isEmpty(tickerId)) {
            ((TransactionEditPresenter) presenter).tickerId = Integer.parseInt(tickerId);
        }

        // The ticker is set up in the presenter before the edit values are passed in.
        initTicker();

        ((TransactionEditPresenter) presenter).updateEditData(transactionType, amount, price, date, portfolioId,
                commission);
        // The checkbox shows useCash from initData; isPortfolioEnabled reports this state to the
        // host views.
        cashCheckBox.setChecked(useCash);

        onDrawPrepared();
    }

    private void initTicker() {
        // With no current portfolio in the presenter, its portfolioId comes from a lookup by
        // ticker id; otherwise it is set to the first portfolio's id.
        if (((TransactionEditPresenter) presenter).getCurrentPortfolio() == null) {
            ((TransactionEditPresenter) presenter).portfolioId =
                    ((TransactionEditPresenter) presenter).getPortfolioIdByName(tickerId);
        } else {
            List<PortfolioInfo> portfolios = ((TransactionEditPresenter) presenter).getPortfolios();
            if (!CollectionUtils.isEmpty(portfolios)) {
                ((TransactionEditPresenter) presenter).portfolioId = portfolios.get(0).getId();
            }
        }
        tickerInfo = new TickerKey(tickerId);
        // A symbol extra means the caller passed full ticker details, copied field by field. Only
        // the text "true" marks it exchange traded, and region_id goes through NumberUtils.toInt.
        if (!CollectionUtils.isEmpty(getIntentExtra("symbol"))) {
            tickerInfo.setDisExchangeCode(getIntentExtra("dis_exchange_code"));
            tickerInfo.setDisSymbol(getIntentExtra("dis_symbol"));
            tickerInfo.setSymbol(getIntentExtra("symbol"));
            tickerInfo.setExchangeCode(getIntentExtra("exchange_code"));
            tickerInfo.setExchangeTrade("true".equals(getIntentExtra("exchange_trade_string")));
            tickerInfo.setTickerType(getIntentExtra("ticker_type"));
            tickerInfo.setName(getIntentExtra("name"));
            tickerInfo.setRegionId(NumberUtils.toInt(getIntentExtra("region_id")));
        } else {
            // Otherwise the details come from the ticker stored under portfolioId and tickerId,
            // and the screen closes if the service or the ticker is missing.
            PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
            if (portfolioService == null) {
                finish();
                return;
            }
            PortfolioTicker ticker = portfolioService.getPortfolioTicker(portfolioId, tickerId);
            if (ticker == null) {
                finish();
                return;
            }
            tickerInfo.setDisExchangeCode(ticker.getDisExchangeCode());
            tickerInfo.setDisSymbol(ticker.getDisSymbol());
            tickerInfo.setSymbol(ticker.getSymbol());
            tickerInfo.setExchangeCode(ticker.getExchangeCode());
            tickerInfo.setTickerType(ticker.getTickerType());
            tickerInfo.setName(ticker.getTickerName());
            tickerInfo.setRegionId(NumberUtils.toInt(ticker.getRegionID()));
        }
        ((TransactionEditPresenter) presenter).tickerInfo = tickerInfo;
        ((TransactionEditPresenter) presenter).loadRealTimeTicker(tickerId);
    }

    /**
     * Replaces the standard action bar and the status bar view with the layout's AppActionBar and
     * sets up its three icons, each routed to onClick.
     */
    private void onDrawPrepared() {
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        final AppActionBar appActionBar = findViewById(R.id.appActionBar);
        appActionBar.getAppTitleTv().setText(R.string.Android_add_holdings);
        ImageView menuIcon = appActionBar.findViewById(R.id.menuIcon);
        ImageView menuIcon2 = appActionBar.findViewById(R.id.menuIcon2);
        ImageView menuIcon3 = appActionBar.findViewById(R.id.menuIcon3);
        ArrayList<ImageView> menuIcons = new ArrayList<>();
        menuIcons.add(menuIcon);
        menuIcons.add(menuIcon2);
        menuIcons.add(menuIcon3);

        for (ImageView icon : menuIcons) {
            icon.setOnClickListener(this);
        }

        // The first icon is shown in every case and opens the help page.
        menuIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server);
        menuIcon.setVisibility(View.VISIBLE);

        // The detail icon needs a shareId, which only loadData's source 4 path sets; the delete
        // icon needs a transaction id.
        if (!TextUtils.isEmpty(shareId)) {
            menuIcon2.setImageResource(com.talvidor.resource.R.drawable.ic_ticker_detail);
            menuIcon2.setVisibility(View.VISIBLE);
        } else {
            menuIcon2.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(transactionId)) {
            menuIcon3.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_delete);
            menuIcon3.setVisibility(View.VISIBLE);
        } else {
            menuIcon3.setVisibility(View.GONE);
        }
    }

    /**
     * Menu ids mirror the icon actions in onClick (delete, share detail and help), plus home,
     * which closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        if (itemId == R.id.action_delete) {
            ((TransactionEditPresenter) presenter).showDeleteConfirm(transactionId);
            return true;
        }

        if (itemId == R.id.action_share_detail) {
            openShareOrDetail(portfolioId + "", shareId);
            return true;
        }

        if (itemId == R.id.action_help_detail) {
            JumpRouter.jump(this, JumpUrlUtils.buildUrl("SIM-101"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the inputs in order and stops at the first failure: shares, then price, then the
     * date, before choosing how to save.
     */
    private void validateAndSave() {

        try {

            // Empty or zero counts as missing: "0.00" parses to 0 and shows the shares alert.
            // Price is checked the same way next.
            if (TextUtils.isEmpty(tradeView.sharesEdit.getText().toString())
                    || StringUtils.parseDouble(tradeView.sharesEdit.getText().toString().trim()) == 0) {
                ToastHelper.showToast(getResources().getString(R.string.Android_transaction_separator_shares) + " " + getResources().getString(R.string.Android_shares_ling_alert));
                return;
            }

            if (TextUtils.isEmpty(tradeView.priceEdit.getText().toString())
                    || StringUtils.parseDouble(tradeView.priceEdit.getText().toString().trim()) == 0) {
                ToastHelper.showToast(getResources().getString(R.string.Portfolio_Holding_Scl_1005) + " " + getResources().getString(R.string.Android_shares_ling_alert));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // The date comes from the presenter, not the trade view; if it or today's date fails to
        // parse, nothing is saved and only a debug log is written.
        Date d = DateUtils2.parse(((TransactionEditPresenter) presenter).positionData.date, "yyyy-MM-dd");
        Date today = DateUtils2.toDate(DateUtils2.today());
        if (d == null || today == null) {
            Logger.debug("date is null...");
            return;
        }

        // The index from the portfolio row is applied only when it lies inside the list: with
        // three portfolios, index 2 selects the third, while 3 or -1 keeps the presenter's current
        // portfolioId.
        int index = portfolioView.getCurrentPortfolioIndex();
        List<PortfolioInfo> portfolios = ((TransactionEditPresenter) presenter).getPortfolios();
        if (!CollectionUtils.isEmpty(portfolios) && index >= 0 && index < portfolios.size()) {
            ((TransactionEditPresenter) presenter).portfolioId = portfolios.get(index).getId();
        }

        // Opened without a portfolio_id extra, the screen saves through saveOrInsertPosition with
        // the current portfolio's server id and skips the transaction calls; with no current
        // portfolio nothing is saved.
        if (CollectionUtils.isEmpty(getIntentExtra("portfolio_id"))) {
            PortfolioInfo info = ((TransactionEditPresenter) presenter).getCurrentPortfolio();
            if (info != null) {
                ((TransactionEditPresenter) presenter).saveOrInsertPosition(info.getServerId());
            }
            return;
        }

        // With a portfolio_id extra, an empty transaction id creates a new transaction and a set
        // one updates it.
        if (CollectionUtils.isEmpty(transactionId)) {
            ((TransactionEditPresenter) presenter).saveTransaction();
        } else {
            ((TransactionEditPresenter) presenter).updateTransaction(transactionId);
        }
    }

    /**
     * A ticker id takes priority and opens the ticker position page; shareId is used only when
     * tickerId is empty.
     */
    protected void openShareOrDetail(String PortfolioId, String shareId) {
        if (CollectionUtils.isEmpty(tickerId)) {
            JumpRouter.jump(this, ActionCollection.buildShareDetailUrl(PortfolioId + "", shareId));
        } else {
            JumpRouter.jump(this, ActionCollection.buildTickerPositionUrl(PortfolioId + "", tickerId));
        }
    }

    @Override
    protected String getPageName() {
        return "StockAddsimulationholdings";
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    public IShareTradeView getTradeView() {
        return tradeView;
    }

    @Override
    public IShareHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    public ISharePortfolioView getPortfolioView() {
        return portfolioView;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Hands the cash checkbox state to views that ask the host.
     */
    @Override
    public boolean isPortfolioEnabled() {
        return cashCheckBox.isChecked();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    /**
     * Handles the save button and the three action bar icons; a click from any other view does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.btn_save) {
            validateAndSave();
        } else if (id == R.id.menuIcon3) {
            ((TransactionEditPresenter) presenter).showDeleteConfirm(transactionId);
        } else if (id == R.id.menuIcon2) {
            openShareOrDetail(portfolioId + "", shareId);
        } else if (id == R.id.menuIcon) {
            JumpRouter.jump(this, JumpUrlUtils.buildUrl("SIM-101"));
        }
    }

    /**
     * Called by the trade view whenever its input validity changes.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        saveButton.setEnabled(enabled);
    }
}
