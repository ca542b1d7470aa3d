/*
 * Deposit-entry screen: the user types an amount to move from a linked bank account into a
 * brokerage account, and the screen submits it for a server check before confirmation.
 * startInternal obtains a trade token, then opens either a lite deposit container or this
 * activity, putting the bank account, brokerage account, amount and deposit message in the intent
 * extras. initData reads those extras into fields. loadData checks them, fills the header card and
 * the IRA section, and loads credit buying power. The submit button runs validateAmount, then
 * submitPreCheck, then duplicate and savings dialogs, and ends in a confirm page or a confirm
 * dialog. Server error codes are routed to dialogs, some of which unlink the bank account, and
 * onResume refreshes an operation banner.
 */
package com.talvidor.library.trade.funds.talvidor.deposit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.operation.AbstractOperationMessageView;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity;
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi;
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity;
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.DepositIRAInputLayout;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IRADepositConfirmActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.wire.WireDepositLauncher;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.library.tradenetwork.bean.IraContributionSummary;
import com.talvidor.library.tradenetwork.bean.account.CreditBpAndLimitBean;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity;
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivityLauncher;
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

/**
 * 提交转入
 */
@ScopedTypeAnnotation(value = TradePage.InOutGold)
@com.talvidor.library.trade.framework.annotation.TypeAnnotation
public class DepositSubmitActivity extends TradeBaseActivity implements View.OnClickListener, ActivityResultListener, AmountTextWatcher.InputCheckListener, DepositIRAInputLayout.DateChangeListener {

    /**
     * Shows the account and bank card. It is also registered as an activity result listener, and
     * its selection callback can replace ach or close the screen.
     */
    private DepositHeaderCardView headerCardView;
    private TextView tvDepositAmountTitle;
    /**
     * Amount input. Its text is read again at submit time in onClick, submitPreCheck and
     * submitContinue, so what is on screen is what gets sent.
     */
    private EditText etNumber;
    private TextView tvDepositMaxTips;
    /**
     * Stays null until setupIraSection inflates it from the ViewStub for an IRA customer.
     * checkInput, submitPreCheck and submitContinue all treat null as a non-IRA deposit.
     */
    private DepositIRAInputLayout depositIRAInputLayout;
    /**
     * Submit button whose clickable state is recomputed by checkInput on every input or date
     * change.
     */
    private SubmitButton btn;
    /**
     * The two contribution rows are shown only when the contribution query returns data. Each row
     * keeps its contribution year as a tag under its own view id.
     */
    private RelativeLayout rlOneContributionYearLayout;
    private TalvidorTextView tvOneContributionYear;
    private RelativeLayout rlTwoContributionYearLayout;
    private TalvidorTextView tvTwoContributionYear;
    /**
     * Holds the operation banner view. It is emptied and shown or hidden by onHotTopicClick and
     * hideOperationMessage.
     */
    private FrameLayout flOverViewPageContainer;

    /**
     * Bank account to deposit from. The header card's selection callback can replace it, and later
     * prechecks, error dialogs and unlinking use the current value.
     */
    private AchAccount ach;
    /**
     * Brokerage account being funded. loadData closes the screen if it is null, so later code
     * relies on it being set.
     */
    private AccountInfo account;
    private String amount;  // 渲染输入的金额

    /**
     * Registered on the broker's AccountStore in loadData and removed in onDestroy. Only a removal
     * event does anything, and only when the removed id matches the current bank account.
     */
    private final AccountChangeListener accountListener = new AccountChangeListener() {
        @Override
        public void onAccountsChanged() {
        }

        @Override
        public void onAccountsLoaded() {
        }

        @Override
        public void onAccountAdded(AchAccount account) {
        }

        @Override
        public void onAccountRemoved(String accntId) {
            if (TextUtils.equals(ach.id, accntId)) {
                finish(); // 当前绑卡被删除
            }
        }

        @Override
        public void onAccountListRefreshed() {
        }

        @Override
        public void onAccountSelected(String accntId) {
        }

        @Override
        public void onAccountFrozen(String accntId) {
        }

        @Override
        public void onAccountUpdated(AchAccount account) {
        }

        @Override
        public void onAccountDefaultChanged(AchAccount newDefaultAccount) {
        }
    };
    /**
     * Credit buying power line. Its text and visibility are set only when loadCreditBp succeeds.
     */
    private TalvidorTextView power;

    /**
     * Opens the screen with an empty prefilled amount and no deposit message.
     */
    public static void start(Context context, AchAccount ach, AccountInfo account) {
        startInternal(context, ach, account, "", null);
    }

    /**
     * Same as the shorter overload, but forwards a deposit message in the "deposit_msg" extra.
     */
    public static void start(Context context, AchAccount ach, AccountInfo account, DepositMessage depositMessage) {
        startInternal(context, ach, account, "", depositMessage);
    }

    /**
     * Nothing opens until TradeTokenGuard reports success. onFailure is empty, so a failed token
     * check leaves the user where they were.
     */
    public static void startInternal(final Context context, final AchAccount ach, final AccountInfo account, final String amount, final DepositMessage depositMessage) {
        TradeTokenGuard.ensureToken(context, false, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                Intent intent = null;
                // Accounts eligible for the lite flow go to the container activity instead of this
                // one. The same four extras are still attached below.
                if (account != null && LiteDepositHelper.isLiteDepositAvailable(account)) {
                    intent = new Intent(context, LiteDepositContainerActivity.class);
                    LiteDepositContainerActivityLauncher.addIntentParams(intent, DepositPage.Card, account);
                } else {
                    intent = new Intent(context, DepositSubmitActivity.class);
                }
                intent.putExtra("ach", ach);
                intent.putExtra("account", account);
                intent.putExtra("amount", amount);
                intent.putExtra("deposit_msg", depositMessage);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws at startActivity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Returns the legacy flag directly. isTablet returns its inverse, so exactly one of the two
     * overrides is true.
     */
    @Override
    public boolean isLandscape() {
        return BaseApplication.instance.isCnLegacy();
    }

    @Override
    public boolean isTablet() {
        return !BaseApplication.instance.isCnLegacy();
    }

    @Override
    public int getSlideWidth() {
        // Converts 375 dp to pixels for the current screen density. At a density of 2.0 this gives
        // 750 px.
        return DensityUtils.dpToPx(this, 375);
    }

    /**
     * Runs loadData again on the fields that initData has already read. The new intent's extras
     * are not read here.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        loadData();
    }

    /**
     * The title depends on whether the account belongs to the IRA broker. The subtitle shows the
     * broker name, plus the broker account id in parentheses when there is one; for example name
     * "B" with id "42" gives "B (42)". R2 opens the support link and R1 opens the funds record
     * list.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (TradeHelper.isIraBroker(this.account)) {
            setTitle(R.string.IRA_Deposit_1001);
        } else{
            setTitle(R.string.Account_Amt_Chck_1057);
        }
        if (account != null) {
            if (TextUtils.isEmpty(account.brokerAccountId)) {
                getCustomActionBar().setSubTitleTextView(account.brokerName);
            } else {
                getCustomActionBar().setSubTitleTextView(String.format("%s (%s)", account.brokerName, account.brokerAccountId));
            }
        }
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                TradeReportManager.reportPageAction("deposit_page", "trade_out_in_funds_deposit_customer");
                JumpRouter.jump(DepositSubmitActivity.this, JumpUrlUtils.getUrlByCode("RJ-105"));
            }
        });
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_history;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(DepositSubmitActivity.this, TalvidorFundsRecordActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view field that initObservers, loadData and the callbacks use later. It also
     * themes the content background and reports the page view, so it must run before any of those.
     */
    @Override
    protected void initListeners() {
        headerCardView = findViewById(R.id.header_card_layout);
        tvDepositAmountTitle = findViewById(R.id.tv_deposit_amount_title);
        etNumber = findViewById(R.id.etNumber);
        tvDepositMaxTips = findViewById(R.id.tv_deposit_max_tips);
        rlOneContributionYearLayout = findViewById(R.id.rlOneContributionYearLayout);
        tvOneContributionYear = findViewById(R.id.tvOneContributionYear);
        rlTwoContributionYearLayout = findViewById(R.id.rlTwoContributionYearLayout);
        tvTwoContributionYear = findViewById(R.id.tvTwoContributionYear);
        flOverViewPageContainer = this.findViewById(R.id.flOverViewPageContainer);
        btn = findViewById(R.id.btn);
        btn.applyEmptyStyle();
        power = findViewById(R.id.power);
        View contentView = findViewById(R.id.contentView);
        // Dark and light themes read different theme attributes for the content background.
        if (ThemeUtils.isDarkThemeActive()) {
            contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009));
        } else {
            contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101));
        }
        TalvidorReportManager.reportPageView("Transfer_inputDepositMoney", SuperBaseActivity.lastPageName, null);
    }

    /**
     * Wires the input watcher and click handlers. The header card is cast to
     * ActivityResultListener, so its class must implement that interface or the cast throws.
     */
    @Override
    protected void initObservers() {
        // The pattern accepts up to ten integer digits and an optional dot with up to two
        // decimals. "1234.56" and "12." match, while "1.234" and a twelve-digit whole number do
        // not. This activity is passed as the InputCheckListener.
        etNumber.addTextChangedListener(new AmountTextWatcher("^[0-9]{0,10}((\\.)[0-9]{0,2})?$", this));
        btn.setOnClickListener(this);
        findViewById(R.id.tv_deposit_wire).setOnClickListener(this::onWireClicked);
        addActivityResultListener(this);
        addActivityResultListener((ActivityResultListener) headerCardView);
        rlOneContributionYearLayout.setOnClickListener(this);
        rlTwoContributionYearLayout.setOnClickListener(this);
    }

    /**
     * IRA customers go through WireDepositLauncher and all others through WireDepositLoader. The
     * click is reported either way.
     */
    private void onWireClicked(View view) {
        if (TradeHelper.isIraCustomer(account)) {
            WireDepositLauncher.launch(this, account);
        } else {
            WireDepositLoader.load(this, account);
        }
        TalvidorReportManager.reportPageWithExtra("Transfer_inputDepositMoney", "click",
                ReportParams.from("click_type", "changeToWire"));
    }

    /**
     * Reads the three extras that startInternal puts into the intent. The two Serializable extras
     * are cast to their bean types, and any missing extra leaves its field null.
     */
    @Override
    protected void initData() {
        ach = (AchAccount) getIntent().getSerializableExtra("ach");
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ach_bank_to_broker_transfer;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    /**
     * Needs the views from initListeners and the fields from initData. If either required bean is
     * missing, the screen finishes and logs both beans as JSON, and the early return keeps the
     * rest of the code away from null fields.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (ach == null || account == null) {
            finish();
            Logger2.error("ACHBankToBrokerTransferActivity", "init params error:" + JSON.toJSONString(ach) + "---" + JSON.toJSONString(account));
            return;
        }
        // The prefilled amount goes into the field before checkInput runs, so the button state
        // reflects it. Placing the cursor at the end is wrapped in a try block, so a failure is
        // only logged.
        if (!CollectionUtils.isEmpty(amount)) {
            etNumber.setText(amount);
            try {
                etNumber.setSelection(amount.length());
            } catch (Exception e) {
                Logger2.error("ACHBankToBrokerTransferActivity", "setSelection error:" + e.toString());
            }
        }
        setupHeaderCard();
        setupIraSection();
        loadCreditBp();
        // The listener is keyed by broker id. onDestroy removes it with the same broker id.
        AccountStore.forBroker(account.brokerId).addListener(accountListener);
        showSavingsTipsDialog();
        // Runs after setupIraSection so that an inflated IRA layout's validity counts toward the
        // button state.
        checkInput();
        StatisticsManager.reportActionState("deposit", "enter");
        StatisticsManager.reportEventToFirebase("US_R1", null);
        StatisticsManager.reportEvent("US_R1");
    }

    /**
     * Shows the savings tips dialog only when the bank account's showSavingsTips flag is set.
     */
    private void showSavingsTipsDialog() {
        if (ach.showSavingsTips) {
            DialogHelper.showActivityDialog(this, "", getString(R.string.JY_Deposit_Link_1081), getString(R.string.JY_Deposit_Link_1083), "", null);
        }
    }

    /**
     * A newly selected bank account replaces ach, so the next precheck uses it. A change event
     * closes the screen instead.
     */
    private void setupHeaderCard() {
        headerCardView.bindAccount(account, ach);
        headerCardView.setAchAcctListener(new DepositHeaderCardView.AchAccountListener() {
            @Override
            public void onAchAccountSelected(AchAccount newAchAccount) {
                ach = newAchAccount;
            }

            @Override
            public void onAchAccountChanged() {
                finish();
            }
        });
    }

    /**
     * Non-IRA customers only have an existing IRA layout hidden. For IRA customers the stub is
     * inflated only while the field is null, because a ViewStub can be inflated just once. The
     * title, the two-line tips (formatted as "1. ...\n2. ..."), the button text and the date
     * listener are then set.
     */
    private void setupIraSection() {
        if (!TradeHelper.isIraCustomer(account)) {
            if (depositIRAInputLayout != null) {
                depositIRAInputLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (depositIRAInputLayout == null) {
            ViewStub viewStub = findViewById(R.id.ira_view_stub);
            depositIRAInputLayout = (DepositIRAInputLayout) viewStub.inflate();
        }
        tvDepositAmountTitle.setText(R.string.IRA_Deposit_1006);
        tvDepositMaxTips.setText(String.format("1. %s\n2. %s",
                getString(R.string.IRA_Deposit_1007), getString(R.string.App_Updates_IRAFee_0000)));
        depositIRAInputLayout.setDateChangeListener(this);
        btn.setText(R.string.Account_Amt_Chck_1059);
        // Only IRA broker accounts query the last two contribution years. An error leaves both
        // rows in their current state.
        if (TradeHelper.isIraBroker(account)) {
            UsTradeRequests.queryLast2YearContribution(account.secAccountId, new ApiCallback<List<IraContributionSummary>>() {
                @Override
                public void onSuccess(retrofit2.Call<List<IraContributionSummary>> call, List<IraContributionSummary> data) {
                    // The first item fills row one and a second item fills row two; any further
                    // items are ignored. An empty or null list hides both rows.
                    if (!CollectionUtils.isEmpty(data)) {
                        rlOneContributionYearLayout.setVisibility(View.VISIBLE);
                        tvOneContributionYear.setText(getString(R.string.IRA_Deposit_210705_1001, data.get(0).contributionYear, NumberUtils.formatNumber((Object) data.get(0).totalAmount, CurrencyUtils.decimalPlaces)));
                        rlOneContributionYearLayout.setTag(rlOneContributionYearLayout.getId(), data.get(0).contributionYear);
                        if (data.size() > 1) {
                            rlTwoContributionYearLayout.setVisibility(View.VISIBLE);
                            tvTwoContributionYear.setText(getString(R.string.IRA_Deposit_210705_1001, data.get(1).contributionYear, NumberUtils.formatNumber((Object) data.get(1).totalAmount, CurrencyUtils.decimalPlaces)));
                            rlTwoContributionYearLayout.setTag(rlTwoContributionYearLayout.getId(), data.get(1).contributionYear);
                        }
                    } else {
                        rlOneContributionYearLayout.setVisibility(View.GONE);
                        rlTwoContributionYearLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorResponse response) {
                }
            }, null);
        }

    }

    /**
     * The back action is reported after super.onBackPressed has started closing the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TradeReportManager.reportPageAction("deposit_page", "trade_out_in_funds_deposit_back");
    }

    /**
     * The submit tap is reported both before and after validation, whether or not validation
     * passes. A contribution row opens the funds records with direction "IN".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            TradeReportManager.reportPageAction("deposit_page", "trade_out_in_funds_deposit_next");
            String amount = etNumber.getText().toString();
            if (validateAmount(amount)) {
                submitPreCheck();
            }
            TalvidorReportManager.reportPageWithExtra("Transfer_inputDepositMoney", "click",
                    ReportParams.from("click_type", "fundIn"));
        } else if (v == rlTwoContributionYearLayout || v == rlOneContributionYearLayout) {
            // A contribution row opens the account's deposit records.
            Intent intent = new Intent(this, TalvidorFundsRecordActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("direction", "IN");
            startActivity(intent);
        }
    }

    /**
     * Shows a loader that can't be cancelled while the server checks the transfer. The type is
     * "ACH" only when ach.type equals "ACH", and any other value is sent as "WIRE". IRA request
     * parameters go only for IRA broker accounts with an inflated layout, and both callbacks
     * return early if the screen is finishing.
     */
    private void submitPreCheck() {
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        String amount = etNumber.getText().toString();
        String transferType = TextUtils.equals(ach.type, "ACH") ? "ACH" : "WIRE";
        IraContributionRequest request = null;
        if (TradeHelper.isIraBroker(account) && depositIRAInputLayout != null) {
            request = depositIRAInputLayout.getRequestParams();
        }
        UsTradeRequests.checkTalvidorTransfer(account.secAccountId, transferType, "IN", amount, "" + ach.id, ach.achId, request, 1, new ApiCallback<AchTransferInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<AchTransferInfo> call, AchTransferInfo data) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.hideLoading();
                handleTransferInfo(data);
            }

            @Override
            public void onError(ErrorResponse response) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.hideLoading();
                handleError(DepositSubmitActivity.this, response);
            }
        });
    }


    /**
     * IRA broker accounts go to the confirm activity with request code 291, which onResult matches
     * to close this screen. Other accounts get a confirm dialog that can't be cancelled.
     */
    private void submitContinue(AchTransferInfo data) {
        String amount = etNumber.getText().toString();
        if (TradeHelper.isIraBroker(account) && depositIRAInputLayout != null) {
            IRADepositConfirmActivity.start(this, account, ach, amount, depositIRAInputLayout.getRequestParams(), depositIRAInputLayout.isSignRequired(), data, 291);
        } else {
            DepositSubmitDialog depositConfirmDialog = DepositSubmitDialog.create(account, ach, amount, data);
            depositConfirmDialog.show(getSupportFragmentManager());
            depositConfirmDialog.setCancelable(false);
        }
    }

    /**
     * Rejects amounts that parse to 0 or less, and amounts above 50000, each with its own message
     * in a simple dialog. For example, "0" gets the first message, "50000.01" gets the second, and
     * "50000" passes.
     */
    private boolean validateAmount(String amount) {
        String tips = null;
        if (NumberUtils.parseDouble(amount) <= 0) {
            tips = getString(R.string.Android_talvidor_funds_deposit_submit_amount_error_tips);
        } else if (NumberUtils.parseDouble(amount) > 50000) {
            tips =  getString(R.string.JY_Deposit_Link_1019);
        }
        if (TextUtils.isEmpty(tips)) {
            return true;
        }
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), tips);
        return false;
    }

    /**
     * The button is clickable only when the amount text is non-empty, and either there is no IRA
     * layout or that layout reports valid input. This sets clickability, not the enabled state.
     */
    @Override
    public void checkInput() {
        btn.setClickable(NumberUtils.isNotEmpty((Object) etNumber.getText().toString()) && (depositIRAInputLayout == null || depositIRAInputLayout.isInputValid()));
    }

    /**
     * Unregisters what initObservers and loadData registered. The store listener is removed only
     * when account is set, because loadData may have finished early without adding it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityResultListener(this);
        removeActivityResultListener((ActivityResultListener) headerCardView);
        if (account != null) {
            AccountStore.forBroker(account.brokerId).removeListener(accountListener);
        }
        DepositLauncher.unregisterListener();
        StatisticsManager.reportActionState("deposit", "quit");
    }

    /**
     * A changed IRA date can change isInputValid, so the button state is recomputed.
     */
    @Override
    public void onDateChanged() {
        checkInput();
    }


    /**
     * Request code 291 is the one submitContinue uses for the IRA confirm page. A RESULT_OK from
     * that page closes this screen too.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 291 && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    /**
     * A null response, an empty code or a null context shows the generic mapped message built from
     * empty code and message. Otherwise the server code picks the dialog; codes that share a
     * dialog share a case, and unknown codes fall to the mapped message.
     */
    protected void handleError(Context context, ErrorResponse response) {
        if (response == null|| TextUtils.isEmpty(response.code) || context == null) {
            String mapErrorMessage = ErrorMessageMapper.getErrorMessage(context, "", ""); // 统一格式
            showErrorDialog(context, mapErrorMessage);
            return;
        }
        String errorCode = response.code;
        String message = response.msg;
        switch (errorCode) {
            case "trade.talvidor.ERROR_ACH_TRANSFER_AML_REQUIREMENTS":
                showLinkDialog(context, message, context.getString(R.string.Operate_Button_Prs_1004));
                break;
            case "trade.talvidor.ERROR_DONT_SUPPORT_BANK":
                showLinkDialog(context, message, context.getString(R.string.Operate_Button_Prs_1003));
                break;
            case "trade.talvidor.ACH_FROZEN_DUPLICATE_CARD":
            case "trade.talvidor.ACH_FROZEN_MANUAL":
            case "trade.talvidor.ACH_FROZEN_MULTI_REVERSAL":
                BankSelfHelpRouter.showAchFrozenDialog(context, account, ach, message);
                break;
            case "trade.talvidor.ACH_RELATIONSHIP_IS_FROZEN":
                showFeedbackDialog(context, message);
                break;
            // response.data is read as a string, parsed as JSON, and its "mfaMessage" value is
            // passed to showConfirmDialog as the URL for the web view button.
            case "trade.talvidor.ACH_MFA":
                // 需要二次验证，弹窗返回的链接
                showConfirmDialog(context, message, JSON.parseObject(String.valueOf(response.data)).getString("mfaMessage"));
                break;
            case "trade.talvidor.ACCOUNT_BALANCE_INSUFFICIENT":
            case "trade.talvidor.ACCOUNT_DEPOSIT_BALANCE_INSUFFICIENT":
                showErrorDialog(context, message);
                break;
            case "trade.talvidor.ERROR_INVALID_ACCOUNT_ID":
            case "trade.talvidor.ERROR_UNEXPECTED_OCCURRED":
                showBalanceDialog(context, message);
                break;
            case "trade.talvidor.ACH_INCOMING_DAY_INCOMING_TIMES_MORE_THAN_LIMIT":
            case "trade.talvidor.ACH_INCOMING_DAY_INCOMING_CAN_NOT_EXCEEL_50K":
            case "trade.talvidor.ACH_OUTGOING_DAY_OUTGOING_TIMES_MORE_THAN_LIMIT":
                showErrorDialog(context, message);
                break;
            // The channel is set on pwdResult before it is serialized. The resulting JSON string
            // is passed as the third argument of showConfirmDialog, which hands it to the web view
            // start.
            case "trade.talvidor.ACH_YODLEE_CHANGE_DETAIL":
                if (response.pwdResult != null) {
                    response.pwdResult.iavChannel = "YODLEE";
                }
                showConfirmDialog(context, message, JSON.toJSONString(response.pwdResult));
                break;
            case "trade.talvidor.ERROR_ACH_PLAID_LOGIN_DETAILS_CHANGED":
                if (response.pwdResult != null) {
                    response.pwdResult.iavChannel = "PLAID";
                }
                showConfirmDialog(context, message, JSON.toJSONString(response.pwdResult));
                break;
            // Passes null data, so choosing to continue leads to continueDeposit(null) and then
            // submitContinue(null).
            case "trade.talvidor.ira.transfer.possible.duplicate":
            case "trade.talvidor.transfer.exsit.period":
                showDuplicateDialog(message, null);
                break;
            default:
                String mapErrorMessage1 = ErrorMessageMapper.getErrorMessage(context, errorCode, message); // 统一格式
                showErrorDialog(context, mapErrorMessage1);
                break;
        }
    }

    /**
     * Confirming asks the app callback to open feedback. The dialog can't be cancelled by back or
     * an outside touch.
     */
    private void showFeedbackDialog(Context context, String message) {
        Dialog dialog = DialogHelper.showDialogWithResult(context, context.getString(R.string.Account_Amt_Chck_1069), message, context.getString(R.string.GRZX_Help_63_1002), context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                TalvidorTradeApi.getTalvidorTradeAppCallback().requestFeedBack(DepositSubmitActivity.this);
            }
        });
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Confirming opens the ACH link type selection for this account. primaryText lets each error
     * code set its own button label.
     */
    private void showLinkDialog(Context context, String message, String primaryText) {
        Dialog dialog = DialogHelper.showDialogWithResult(context, context.getString(R.string.Account_Amt_Chck_1069), message, context.getString(R.string.JY_Deposit_Link_1041), primaryText, new DialogHelper.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                SelectAchLinkTypeActivity.start(DepositSubmitActivity.this, account, true);
            }
        });
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Confirming calls submitAchBinding, which removes the current bank link.
     */
    private void showBalanceDialog(Context context, String message) {
        Dialog dialog = DialogHelper.showDialogWithResult(context, context.getString(R.string.Account_Amt_Chck_1069), message, context.getString(R.string.Deposit_Balance_Error_1011), context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                submitAchBinding();
            }
        });
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Offers three buttons: the positive one opens the web view with url, the negative one removes
     * the bank link, and the neutral one only dismisses. The styling helpers are wrapped in a try
     * block so a styling failure does not stop the dialog.
     */
    private void showConfirmDialog(Context context, String title, String url) {
        AlertDialog dialog = DialogHelper.createBuilder(context)
                .setTitle(context.getString(R.string.Account_Amt_Chck_1069))
                .setMessage(title)
                .setPositiveButton(R.string.Deposit_Balance_Error_1010, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    PlaidWebViewActivity.start(DepositSubmitActivity.this, account, url);
                })
                .setNegativeButton(R.string.Deposit_Balance_Error_1011, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    submitAchBinding();
                })
                .setNeutralButton(R.string.Operate_Button_Prs_1003, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                })
                .setCancelable(false)
                .show();
        try {
            DialogHelper.adjustTextSizes(dialog);
            DialogHelper.applyDialogSize(dialog, context);
            DialogHelper.tintTitle(context, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A duplicate record is checked first, then the savings confirmation, and only then does the
     * submit continue. Null data skips both checks.
     */
    private void handleTransferInfo(AchTransferInfo data) {
        if (data != null) {
            if (data.duplicateInfo != null && data.duplicateInfo.isRecordExist()) {
                showDuplicateDialog(data.duplicateInfo.message, data);
                return;
            }
            if (data.savingConfirm) {
                showSavingConfirmDialog(data);
                return;
            }
        }
        submitContinue(data);
    }

    /**
     * Confirming opens the funds records and closes this screen. Cancelling goes to
     * continueDeposit, so the savings check still runs after a duplicate warning.
     */
    private void showDuplicateDialog(String message, AchTransferInfo data) {
        Dialog dialog = DialogHelper.showActivityDialog(this, "", message, getString(R.string.JY_Deposit_Link_1069),
                getString(R.string.JY_Deposit_Link_1070), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.getDesc() + "exist deposit record -> view funds record list");
                        Intent intent = new Intent(DepositSubmitActivity.this, TalvidorFundsRecordActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.getDesc() + "exist deposit record -> deposit continue");
                        continueDeposit(data);
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Repeats the savings check from handleTransferInfo for the path that comes from the duplicate
     * dialog.
     */
    private void continueDeposit(AchTransferInfo data) {
        if (data != null && data.savingConfirm) {
            showSavingConfirmDialog(data);
        } else {
            submitContinue(data);
        }
    }

    private void showSavingConfirmDialog(AchTransferInfo data) {
        String leadText = getString(R.string.States_Deposit_0000);
        String highlightedText = getString(R.string.JY_Deposit_Income_1031);
        SpannableString content = new SpannableString(leadText + "\n\n" + highlightedText);
        // Colours everything from the end of leadText to the end of the text, which covers the "\n\n"
        // and all of highlightedText. With a 10-character leadText, the span runs from index 10 to the end.
        content.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc203)), leadText.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only confirm continues the submit. Cancel leaves the user on the input screen.
        DialogHelper.showButtonsDialog(this, getString(R.string.JY_Deposit_Income_1029), content, getString(R.string.JY_Deposit_Income_1032),
                getString(R.string.JY_Deposit_Income_1033), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitContinue(data);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Single-button dialog with no title that does nothing on confirm or cancel. It can't be
     * cancelled by back or an outside touch.
     */
    protected void showErrorDialog(Context context, String errorContent) {
        Dialog dialog = DialogHelper.showDialogWithResult(context, "", errorContent, getString(R.string.Operate_Button_Prs_1006), "", new DialogHelper.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Removes the bank link on the server, then removes it from the local store, opens method
     * selection and closes this screen. On error the loader is hidden and a mapped toast is shown.
     */
    private void submitAchBinding() {
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        AchBankAccountApi.removeAccount(this, account.secAccountId, ach.id, new ApiCallback<Void>() {
            @Override
            public void onSuccess(retrofit2.Call<Void> call, Void data) {

                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.hideLoading();
                AccountStore.forBroker(account.brokerId).removeAccount(ach.id);
                SelectMethodActivity.open(DepositSubmitActivity.this, account, 1);   // 删除原绑定的卡，跳转到选择添加绑卡界面
                finish();
            }

            @Override
            public void onError(ErrorResponse response) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(DepositSubmitActivity.this, response.code, response.msg));
            }
        });
    }

    /**
     * Both values are formatted to two decimals and put into one string. For example, 1234.5 and
     * 5000 become "1234.50" and "5000.00". Any exception in this block is rethrown only on an
     * emulator and swallowed elsewhere.
     */
    private void loadCreditBp() {
        UsTradeRequests.queryCreditBpAndLimit(account.secAccountId, new ApiCallback<CreditBpAndLimitBean>() {
            @Override
            public void onSuccess(retrofit2.Call<CreditBpAndLimitBean> call, CreditBpAndLimitBean data) {
                try {
                    String creditBp = NumberUtils.formatDecimal(data.getCreditBp(), 2);
                    String creditBpUpLimit = NumberUtils.formatDecimal(data.getCreditBpUplimit(), 2);
                    power.setText(getString(R.string.Deposit_ZH_BP_1001, creditBp, creditBpUpLimit));
                    power.setVisibility(View.VISIBLE);
                    if (ThemeUtils.isDarkThemeActive()) {
                        power.setTextColor(ThemeUtils.resolveThemeColor(DepositSubmitActivity.this, com.talvidor.resource.R.attr.zx002));
                    } else {
                        power.setTextColor(ThemeUtils.resolveThemeColor(DepositSubmitActivity.this, com.talvidor.resource.R.attr.zx003));
                    }
                } catch (Exception e) {
                    if (BaseApplication.instance.isEmulator()) {
                        throw e;
                    }
                }
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        });
    }

    /**
     * The banner request runs on every resume, not only once at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOperationMessage();
    }

    private void loadOperationMessage() {
        OperationService operationService = ServiceRegistry.getInstance().getService(OperationService.class);
        if (null == operationService) {
            return;
        }
        // The listener is registered on each resume. A loaded message fills the banner, and an
        // empty result or a closed message hides it.

        operationService.registerListener(operationListener);
        // Uses this broker's id, with operationListener as both the registered listener and the
        // request callback.
        operationService.requestOperation(15, account.brokerId, null, null, operationListener);
    }

    /**
     * Renders the loaded message: the container is cleared and shown, and a new message view is
     * added with a rounded theme background. A click on that view hides the banner through
     * onOperationClick.
     */
    private void onHotTopicClick(OperationMessage operationMessage) {
        flOverViewPageContainer.setVisibility(View.VISIBLE);
        flOverViewPageContainer.removeAllViews();
        OperationService operationService = ServiceRegistry.getInstance().getService(OperationService.class);
        if (null == operationService) {
            return;
        }
        AbstractOperationMessageView hotTopicView = operationService.createMessageView(this, v -> onOperationClick(v), operationMessage);
        hotTopicView.setIconColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.fz011));
        hotTopicView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, ThemeUtils.isBlackThemeActive() ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.nc104), new float[]{6.0F}));
        flOverViewPageContainer.addView(hotTopicView);
        hotTopicView.setSelected(true);
        hotTopicView.setFocusable(true);
    }

    private void onOperationClick(View view) {
        hideOperationMessage();
    }

    /**
     * Returns early when the container has not been bound yet. Otherwise it clears the container
     * and hides it.
     */
    private void hideOperationMessage() {
        if (flOverViewPageContainer == null) {
            return;
        }
        flOverViewPageContainer.removeAllViews();
        flOverViewPageContainer.setVisibility(View.GONE);
    }

    /**
     * A loaded message is rendered through onHotTopicClick. A closed or empty result hides the
     * banner.
     */
    private final OperationCallback operationListener = new OperationCallback() {

        @Override
        public void onMessageLoaded(OperationMessage operationMessage) {
            onHotTopicClick(operationMessage);
        }

        @Override
        public void onMessageClosed() {

            hideOperationMessage();
        }

        @Override
        public void onMessageEmpty() {
            hideOperationMessage();
        }
    };

    @Override
    protected String getSkinTag() {
        return "zx008";
    }

    /**
     * The same name is used in the page-view and click reports in initListeners and onWireClicked.
     */
    @Override
    protected String getPageName() {
        return "Transfer_inputDepositMoney";
    }
}
