/*
 * Lets the user withdraw cash from a brokerage account to a linked bank account. The static
 * launchers build the intent. The lifecycle hooks bind the chosen bank card, fetch the
 * withdrawable maximum and set the submit button clickable only while the typed amount passes the
 * checks. checkInput is the shared gate: it runs from the text watchers, the IRA input layout
 * callback, the maximum-amount response and each rebinding of a card, and it reads achBean,
 * maxWithdrawAmount and iraInputLayout. A click runs checkAmount and an agreement check, then
 * either opens a confirmation dialog or, for IRA brokers, takes a pre-check and confirm-activity
 * path whose result returns through onResult.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.TransferFeesInfoLayout;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.WithdrawIRAInputLayout;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.WithdrawSubmitDialog;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm.IRAWithdrawConfirmActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.wire.IRAWireWithdrawActivity;
import com.talvidor.library.trade.order.common.confirm.waring.CheckBoxWaringDialogLauncher;
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeViewStyler;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivity;
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawContainerActivityLauncher;
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Acts as its own click handler, as the input-check listener for AmountTextWatcher and as the
 * change listener for the IRA input layout, so all of these feed back into checkInput or onClick.
 */
@TypeAnnotation
@ScopedTypeAnnotation(value = TradePage.InOutGold)
public class WithdrawSubmitActivity extends TradeBaseActivity implements View.OnClickListener, ActivityResultListener, AmountTextWatcher.InputCheckListener, WithdrawIRAInputLayout.OnInputChangeListener {
    private EditText amountEdit;
    private TextView cardTypeView, achTypeView, accountNameView, cardNumberStartView, cardNumberEndView, frozenView, maxDescView;
    private ImageView cardLogoView;
    private TextView amountTitleView;
    private TextView iraWireView, wireWarningView;
    private WithdrawIRAInputLayout iraInputLayout;
    private TransferFeesInfoLayout transferFeesLayout;
    private View frozenSplitView;
    private SubmitButton submitButton;
    /**
     * Bank account currently shown; set from the intent and replaced when the user picks another
     * account in the bank list.
     */
    private AchAccount achBean;
    /**
     * withdrawAmount is captured at click time and passed on to the dialog or confirm screen;
     * maxWithdrawAmount stays null until queryAvailableToWithdraw succeeds, and while it is not
     * numeric the wire-fee and maximum checks are skipped.
     */
    private String withdrawAmount, maxWithdrawAmount;
    private AccountInfo account;

    public static void start(Context context, AchAccount achBean, AccountInfo account) {
        // Card-page entry with an empty amount and no intent customisation.
        startWithMode(context, achBean, account, WithdrawPage.Card);
    }


    public static void startWithMode(Context context, AchAccount achBean, AccountInfo account, WithdrawPage page) {
        startWithAmount(context, achBean, account, "", page, null);
    }

    /**
     * Routes to the lite container activity when lite deposit is available for a non-null account,
     * otherwise to this screen; both targets get the same extras.
     */
    public static void startWithAmount(Context context, AchAccount achBean, AccountInfo account, String amount,
                                       WithdrawPage page,
                                       Function1<Intent, Void> intentConsumer) {
        Intent intent;
        if (account != null && LiteDepositHelper.isLiteDepositAvailable(account)) {
            intent = new Intent(context, LiteWithdrawContainerActivity.class);
        } else {
            intent = new Intent(context, WithdrawSubmitActivity.class);
        }
        LiteWithdrawContainerActivityLauncher.addIntentParams(intent, page, account);
        intent.putExtra("ach", achBean);
        intent.putExtra("account", account);
        intent.putExtra("amount", amount);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top receives onNewIntent instead
        // of a new one being created; NEW_TASK lets a non-activity context launch it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gives callers a last chance to add extras or flags before the launch; its return value
        // is ignored.
        if (null != intentConsumer) {
            intentConsumer.invoke(intent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Title depends on whether the account belongs to an IRA broker; the subtitle is the
        // broker name, with the account id in brackets when present, e.g. "Name (123)".
        if (TradeHelper.isIraBroker(account)) {
            setTitle(R.string.IRA_Withdraw_1001);
        } else {
            setTitle(R.string.Account_Amt_Chck_1058);
        }
        if (account != null) {
            if(TextUtils.isEmpty(account.brokerAccountId)){
                getCustomActionBar().setSubTitleTextView(account.brokerName);
            }else{
                getCustomActionBar().setSubTitleTextView(String.format("%s (%s)", account.brokerName, account.brokerAccountId));
            }
        }
        // Right-hand action items: one jumps to the customer-service link, the other opens the
        // funds record list for this account.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(WithdrawSubmitActivity.this, JumpUrlUtils.getUrl("CJ-102"));
            }
        });
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_history;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(WithdrawSubmitActivity.this, TalvidorFundsRecordActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
        loadData();
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101);
    }

    @Override
    protected void initListeners() {
        // Looks up every view used later; the button starts in its empty style before any
        // validation has run.
        cardTypeView = findViewById(R.id.tv_card_type);
        cardNumberStartView = findViewById(R.id.tvCardNumberStart);
        cardNumberEndView = findViewById(R.id.tvCardNumberEnd);
        achTypeView = findViewById(R.id.tvCardType);
        accountNameView = findViewById(R.id.tvName);
        cardLogoView = findViewById(R.id.card_logo);
        frozenSplitView = findViewById(R.id.frozen_split);
        frozenView = findViewById(R.id.tv_frozen);
        transferFeesLayout = findViewById(R.id.transfer_fees_layout);
        amountTitleView = findViewById(R.id.tv_amount_title);
        amountEdit = findViewById(R.id.etNumber);
        maxDescView = findViewById(R.id.tvMaxDesc);
        submitButton = findViewById(R.id.btn);
        iraWireView = findViewById(R.id.tv_ira_withdraw_wire);
        wireWarningView = findViewById(R.id.tv_wire_waring);
        submitButton.applyEmptyStyle();
    }

    @Override
    public void initObservers() {
        submitButton.setOnClickListener(this);
        // The pattern allows up to ten integer digits and up to two decimals, so "1234.56" matches
        // and "1.234" does not; the second watcher re-runs checkInput after every edit.
        amountEdit.addTextChangedListener(new AmountTextWatcher("^[0-9]{0,10}((\\.)[0-9]{0,2})?$", this));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        findViewById(R.id.iv_help).setOnClickListener(this);
        // Registers this screen so results from the bank list and IRA confirm screens reach
        // onResult.
        addActivityResultListener(this);
    }

    @Override
    protected void initData() {
        // Both extras are Serializable and may be null; loadData and checkInput react to a missing
        // value.
        achBean = (AchAccount) getIntent().getSerializableExtra("ach");
        account = (AccountInfo) getIntent().getSerializableExtra("account");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ach_broker_to_bank_transfer;
    }

    @Override
    public void loadData() {
        // Both the bank account and the brokerage account are required for this screen.
        if (achBean == null || account == null) {
            finish();
        }
        // IRA views are set up first so that iraInputLayout exists before checkInput validates
        // against it.
        setupIraViews();
        bindAchInfo();
        queryAvailableToWithdraw();
        wireWarningView.setTextColor(TradeHelper.getFz008Attr(this));
        checkInput();
        KeyboardUtils.showKeyboard(amountEdit, 200);
        // Paired with the "quit" report in onDestroy; because loadData also runs from onNewIntent,
        // "enter" can be reported more than once.
        StatisticsManager.reportActionState("withdrawal", "enter");
    }

    private void setupIraViews() {
        if (TradeHelper.isIraBroker(account)) {
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
            // inflated layout is cached for repeated loadData calls.
            if (iraInputLayout == null) {
                iraInputLayout = (WithdrawIRAInputLayout) ((ViewStub) findViewById(R.id.ira_view_stub)).inflate();
            }
            iraInputLayout.setInputChangeListener(this);
            iraWireView.setVisibility(View.VISIBLE);
            iraWireView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IRAWireWithdrawActivity.start(WithdrawSubmitActivity.this, account);
                }
            });
            amountTitleView.setText(R.string.IRA_Withdraw_1015);
            submitButton.setText(R.string.Account_Amt_Chck_1059);
        }
    }

    @MethodAnnotation
    private void queryAvailableToWithdraw() {
        // Reads the broker's withdrawable amount and stores it as the upper bound used by the
        // wire-fee and amount checks.
        if (account == null) return;
        AccountInfo accountInfo = account;
        UsTradeRequests.queryAvailableToWithdraw(accountInfo.secAccountId, new ApiCallback<AvailableFundsInfo>() {
            @Override
            public void onSuccess(retrofit2.Call<AvailableFundsInfo> call, AvailableFundsInfo response) {
                if (response == null) return;
                // The response can arrive after the screen has started finishing, when updating
                // views is pointless.
                if (isFinishing()) return;
                // A non-numeric value leaves the maximum unchanged and its row hidden; a numeric
                // one is shown with two decimals, or "--" when formatting fails, and triggers a
                // recheck.
                if (NumberUtils.isNumber(response.availableToWithdraw)) {
                    maxWithdrawAmount = response.availableToWithdraw;
                    findViewById(R.id.ll_max_desc).setVisibility(View.VISIBLE);
                    maxDescView.setText(getString(R.string.Android_ach_withdraw_submit_max_amount, NumberUtils.formatAmount(response.availableToWithdraw, "--", 2)));
                    checkInput();
                }
            }

            @Override
            public void onError(ErrorResponse response) {

            }
        });
    }

    /**
     * Runs on load and again after a new account is picked, so it must fully overwrite the card
     * row, fee layout and validation state.
     */
    private void bindAchInfo() {
        if (achBean == null) {
            return;
        }
        setCardNumberText(cardNumberStartView, cardNumberEndView, achBean.accountNum);
        accountNameView.setText(achBean.name);
        achTypeView.setText(achBean.achTypeName);
        findViewById(R.id.rootView).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this, ThemeUtils.isDarkThemeActive() ? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.nc104), new float[]{16.0F}));
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4097 is the request code that onResult matches to receive the selected account.
                BankAccountListActivity.openBankAccountListForResult(WithdrawSubmitActivity.this, account, 2, 4097);
            }
        });
        BankCardUtils.loadBankCardImage(this, cardLogoView, achBean);
        // TextUtils.equals is null-safe; any type other than "WIRE", null included, is labelled
        // "ACH".
        if (TextUtils.equals(achBean.type, "WIRE")) {
            ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401);
            cardTypeView.setText("Wire");
        } else {
            ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc401);
            cardTypeView.setText("ACH");
        }
        TradeViewStyler.applyTradeTextStyle(cardTypeView, achBean.type);
        // 重置提现中的ui
        frozenSplitView.setVisibility(View.GONE);
        frozenView.setVisibility(View.GONE);
        // Weight 1 lets the name take the free width of the row once the frozen views are gone.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accountNameView.getLayoutParams();
        params.weight = 1;
        accountNameView.setLayoutParams(params);

        // Fee data and the wire rules depend on the new card, so the fees layout is updated and
        // the input is checked again.
        transferFeesLayout.setData(achBean);
        checkInput();
    }

    /**
     * Writes the last four characters followed by ")", so "123456789" becomes "6789)"; numbers of
     * four or fewer are shown whole, and an empty number keeps the previous text.
     */
    private void setCardNumberText(TextView dotTextView, TextView cardNumberTextView, String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) return;
        if (cardNumber.length() > 4) {
            cardNumberTextView.setText(cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + ")");
        } else {
            cardNumberTextView.setText(cardNumber + ")");
        }
    }

    @Override
    public void checkInput() {
        // Without a bank account the screen cannot submit, so it closes.
        if (achBean == null) {
            finish();
            return;
        }
        String amountStr = amountEdit.getText().toString();
        // validateWireFees runs first so its warning is refreshed even when the amount is not yet
        // a number; the IRA amount rule is applied only once that layout is inflated.
        boolean enable = validateWireFees() && NumberUtils.isNumber(amountStr);
        if (enable && iraInputLayout != null && !iraInputLayout.validateAmount(amountStr)) {
            enable = false;
        }
        submitButton.setClickable(enable);
    }

    private boolean validateWireFees() {
        String amountStr = amountEdit.getText().toString();
        // The warning is hidden up front so a stale message disappears when the card or amount no
        // longer fails.
        wireWarningView.setVisibility(View.GONE);
        // Only wire transfers with a known maximum are checked; any other transfer method falls
        // through to true.
        if (!"WIRE".equals(achBean.type)) return true;
        if (!NumberUtils.isNumber(maxWithdrawAmount)) {
            return true;
        }
        if ("Domestic Wire".equals(achBean.transferMethod)) {
            // Fails when the fee alone exceeds the maximum, or when amount plus fee does; with a
            // maximum of 100 and a fee of 25, an amount of 80 gives 105 and fails, while 75 gives
            // exactly 100 and passes. The international branch applies the same rule with its own
            // messages.
            if (NumberUtils.toBigDecimal(achBean.transferFees).compareTo(NumberUtils.toBigDecimal(maxWithdrawAmount)) > 0) {
                wireWarningView.setVisibility(View.VISIBLE);
                wireWarningView.setText(R.string.JY_Wire_Withdraw_Notice_1006);
                return false;
            } else if (NumberUtils.toBigDecimal(amountStr).add(NumberUtils.toBigDecimal(achBean.transferFees)).compareTo(NumberUtils.toBigDecimal(maxWithdrawAmount)) > 0) {
                wireWarningView.setVisibility(View.VISIBLE);
                wireWarningView.setText(R.string.JY_Wire_Withdraw_Notice_1008);
                return false;
            }
        } else if ("International Wire".equals(achBean.transferMethod)) {
            if (NumberUtils.toBigDecimal(achBean.transferFees).compareTo(NumberUtils.toBigDecimal(maxWithdrawAmount)) > 0) {
                wireWarningView.setVisibility(View.VISIBLE);
                wireWarningView.setText(R.string.JY_Wire_Withdraw_Notice_1007);
                return false;
            } else if (NumberUtils.toBigDecimal(amountStr).add(NumberUtils.toBigDecimal(achBean.transferFees)).compareTo(NumberUtils.toBigDecimal(maxWithdrawAmount)) > 0) {
                wireWarningView.setVisibility(View.VISIBLE);
                wireWarningView.setText(R.string.JY_Wire_Withdraw_Notice_1009);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onInputChanged() {
        checkInput();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // The amount is captured once here and used by both the dialog and IRA paths, even if
            // the field changes later.
            withdrawAmount = amountEdit.getText().toString();
            if (!checkAmount(withdrawAmount)) {
                return;
            }
            List<AgreementBizType> typeList = new ArrayList<>();
            typeList.add(AgreementBizType.WB_WITHDRAW);

            // The withdrawal agreement for this broker must be accepted before anything is
            // submitted; rejecting it leaves the user on this screen.
            AgreementManager.getInstance().checkAgreement(this, account.brokerId, typeList, new AgreementManager.AgreementCallback() {
                @Override
                public void onConfirm() {
                    // The IRA path needs the inflated input layout; every other case shows the
                    // confirmation dialog, which cannot be dismissed by cancelling.
                    if (TradeHelper.isIraBroker(account) && iraInputLayout != null) {
                        submitWithdraw();
                    } else {
                        WithdrawSubmitDialog withdrawSubmitDialog = WithdrawSubmitDialog.newInstance(account, achBean, withdrawAmount);
                        withdrawSubmitDialog.showByClassName(getSupportFragmentManager());
                        withdrawSubmitDialog.setCancelable(false);
                    }
                }

                @Override
                public void onReject() {
                }
            });

        } else if (v.getId() == R.id.iv_help) {
            // Opens the available-funds help page with the current account mask value.
            TalvidorTradeWebViewActivity.start(this, TradeHelper.getAvailableFundsHelpUrl(), "", AccountMaskSwitch.getMaskValue());
        }
    }

    private void submitWithdraw() {
        // Withholding fields must pass first; the layout handles reporting a failure.
        if (!iraInputLayout.validateWithholding()) {
            return;
        }
        // Anything other than ACH goes straight to the confirm screen, and only ACH gets a server
        // pre-check.
        if (!TextUtils.equals(achBean.type, "ACH")) {
            IRAWithdrawConfirmActivity.start(this, account, achBean, withdrawAmount, iraInputLayout.getRequestParams(), 291);
            return;
        }
        // The loading dialog cannot be cancelled, and both callbacks hide it before continuing.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        UsTradeRequests.preCheckIraWithdraw(account.secAccountId,
                "ACH", "OUT", withdrawAmount, achBean.id + "", achBean.achId, iraInputLayout.getRequestParams(), new ApiCallback<OrderCheckResult>() {
                    @Override
                    public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult response) {
                        LoadingDialogManager.hideLoading();
                        handleWithdrawResult(response);
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        LoadingDialogManager.hideLoading();
                        // A failed pre-check only shows the server message, and the user stays on
                        // this screen.
                        DialogHelper.showSimpleDialog(WithdrawSubmitActivity.this, "", response.msg);
                    }
                });
    }

    protected void handleWithdrawResult(OrderCheckResult result) {
        // A null result still proceeds to the confirm screen; 291 is the request code onResult
        // watches.
        if (result == null) {
            IRAWithdrawConfirmActivity.start(this, account, achBean, withdrawAmount, iraInputLayout.getRequestParams(), 291);
            return;
        }
        // When the check does not allow going forward directly, the user must confirm the checkbox
        // warnings first; cancelling them stops the flow.
        if (!result.forward) {
            CheckBoxWaringDialogLauncher.newInstance(result.checkResultList, true).onFieldChanged(new WarningCallback() {
                @Override
                public void onConfirm() {
                    IRAWithdrawConfirmActivity.start(WithdrawSubmitActivity.this, account, achBean, withdrawAmount, iraInputLayout.getRequestParams(), 291);
                }

                @Override
                public void onCancel() {
                }
            }).showByClassName(getSupportFragmentManager());
        } else {
            IRAWithdrawConfirmActivity.start(this, account, achBean, withdrawAmount, iraInputLayout.getRequestParams(), 291);
        }
    }

    private boolean checkAmount(String amount) {
        // Logs the click with the entered amount before validating it.
        TradeEventTracker.trackEvent(this, EventType.Click, TradeEvent.OutInFunds.getDesc() + ":amount=" + amount);
        String errorMsg = null;
        // An amount of zero or less is rejected; above the known maximum is rejected too.
        // BigDecimal compareTo ignores scale, so "500" against "500.00" passes while "500.01"
        // fails.
        if (NumberUtils.toDouble(amount) <= 0) {
            errorMsg = getString(R.string.Account_Amt_Chck_1073);
        } else if (!TextUtils.isEmpty(maxWithdrawAmount) && NumberUtils.isNumber(maxWithdrawAmount) && NumberUtils.isNumber(amount)) {
            BigDecimal amountB = new BigDecimal(amount);
            BigDecimal amountMax = new BigDecimal(maxWithdrawAmount);
            if (amountB.compareTo(amountMax) > 0) {
                errorMsg = getString(R.string.JY_Wire_Withdraw_Notice_1010);
            }
        }
        // A null message means no rule failed.
        if (TextUtils.isEmpty(errorMsg)) {
            return true;
        }
        // Shows the error in a dialog whose only button dismisses it, and reports failure so
        // onClick stops.
        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessage(errorMsg)
                .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // A successful pick from the bank list replaces the card and rebinds the screen; a missing
        // item keeps the current card.
        if (requestCode == 4097
                && resultCode == Activity.RESULT_OK && data != null) {
            AchAccount item = (AchAccount) data.getSerializableExtra("intent_key_select_item");
            if (item != null) {
                achBean = item;
                bindAchInfo();
            }
        } else if (requestCode == 291) {
            // An OK result from the IRA confirm screen also closes this screen.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsManager.reportActionState("withdrawal", "quit");
    }

    @Override
    protected String getPageName() {
        // Page identifier reported to the base activity.
        return "withdraw_step1";
    }
}
