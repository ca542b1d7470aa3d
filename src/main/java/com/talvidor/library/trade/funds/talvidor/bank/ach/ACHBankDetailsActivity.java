/*
 * Shows one linked ACH bank account and lets the user deposit, withdraw, confirm or delete it.
 * launch sends pending accounts to the second verification step. Other accounts open either a
 * lite-deposit fragment or this screen, which reads the account info and bank id from the intent
 * and fetches the detail. A successful fetch fills bankAccount, installs the action bar items and
 * picks the frozen, normal or rejected layout. An AccountStore listener registered in initLayout
 * and removed in onDestroy refetches on updates and closes the page when an account is closed.
 */
package com.talvidor.library.trade.funds.talvidor.bank.ach;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.framework.activity.TradeBasicActivity;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankThirdStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragmentLauncher;

/**
 * desc:绑定的银行卡信息，展示
 */
@TypeAnnotation
@Deprecated
public class ACHBankDetailsActivity extends TradeBasicActivity implements View.OnClickListener {

    private TextView nameKey;
    private TextView bankCodeKey;
    private TextView bankAccountKey;
    private TextView typeKey;
    private TextView nameValue;
    private TextView bankCodeValue;
    private TextView bankAccountValue;
    private TextView typeValue;
    private AppCompatImageView statusIcon;
    private TextView statusText;
    private TextView descText;
    private RelativeLayout buttonLayout;
    private SubmitButton confirmButton;
    private SubmitButton depositButton;
    private SubmitButton withdrawButton;
    private TextView helpView;
    private TextView frozenReasonText;
    private LinearLayout unfreezeLayout;
    private LinearLayout itemLayout;

    /**
     * Read from the intent in initLayout; the page finishes at once if it is null, so every later
     * method may dereference it.
     */
    private AccountInfo secAccountInfo;
    private String bankAccountId;
    /**
     * Null until the first detail fetch succeeds; the click handler, the delete action and
     * updateViews return early while it is null.
     */
    private AchAccount bankAccount;

    /**
     * Of these callbacks, only updates and account closes are handled; closes finish the page
     * without comparing the closed id to bankAccountId.
     */
    private AccountChangeListener brokerListener = new AccountChangeListener() {
        @Override
        public void onAccountAdded(AchAccount accountInfo) {

        }

        @Override
        public void onAccountIdChanged(String accountId) {

        }

        @Override
        public void onAccountUpdated(AchAccount accountInfo) {
            // Refetches the detail rather than using the passed object, so the shown data always
            // comes from the server.
            initViews();
        }

        @Override
        public void onAccountsCleared() {

        }

        @Override
        public void onAccountChanged(AchAccount account) {

        }

        @Override
        public void onAccountClosed() {
            finish();
        }

        @Override
        public void onAccountIdRemoved(String accountId) {

        }

        @Override
        public void onAccountsSynced() {

        }

        @Override
        public void onAccountIdClosed(String accountId) {
            finish();
        }
    };

    @Override
    protected String getPageName() {
        // The same page name is passed to reportPageView and reportPageWithExtra below.
        return "Transfer_bankAccountDeatils";
    }

    /**
     * bankAccount must not be null, because its status is read before any check.
     */
    public static void launch(Context context, AccountInfo accountInfo, AchAccount bankAccount) {
        // A pending account still needs verification, so it skips the detail screen and goes
        // straight to the second step.
        if ("PENDING".equals(bankAccount.status)) {
            CreateACHBankSecondStepActivity.start(context, accountInfo, bankAccount);
        } else {
            startDetailActivity(context, accountInfo, bankAccount.id);
        }
    }

    private static void startDetailActivity(Context context, AccountInfo accountInfo, String achAccountId) {
        // When lite deposit applies, a fragment inside the shared container activity replaces this
        // screen and takes only the id, not the extras below.
        if(accountInfo != null && LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            Intent intent = AppContainerActivity.createIntent(context, LiteBankAchCardDetailFragmentLauncher.newInstance(accountInfo, achAccountId));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ACHBankDetailsActivity.class);
            // These extra keys must match the ones initLayout reads back.
            intent.putExtra("intent_key_sec_account_info", accountInfo);
            intent.putExtra("intent_key_bank_account_id", achAccountId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.Account_Bnk_Dtls_1002);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ach_bank_account_status_details);
        TalvidorReportManager.reportPageView("Transfer_bankAccountDeatils", null, null);

        statusIcon = findViewById(R.id.ivStatus);
        statusText = findViewById(R.id.tvStatus);
        descText = findViewById(R.id.tvDesc);
        frozenReasonText = findViewById(R.id.tv_frozen_reason);
        unfreezeLayout = findViewById(R.id.ll_unfreeze);
        itemLayout = findViewById(R.id.itemLayout);
        nameKey = findViewById(R.id.tvNameKey);
        typeKey = findViewById(R.id.tvTypeKey);
        bankCodeKey = findViewById(R.id.tvBankCodeKey);
        bankAccountKey = findViewById(R.id.tvBankAccountKey);
        nameValue = findViewById(R.id.tvNameValue);
        typeValue = findViewById(R.id.tvTypeValue);
        bankCodeValue = findViewById(R.id.tvBankCodeValue);
        bankAccountValue = findViewById(R.id.tvBankAccountValue);
        buttonLayout = findViewById(R.id.rlBtn);
        confirmButton = findViewById(R.id.btnConfirm);
        depositButton = findViewById(R.id.btnDeposit);
        withdrawButton = findViewById(R.id.btnWithdraw);
        confirmButton.applyEmptyStyle();
        depositButton.applyEmptyStyle();
        withdrawButton.applyEmptyStyle();
        helpView = findViewById(R.id.tvHelp);

        // The account info comes back through Serializable, so AccountInfo must stay serializable
        // for this handoff.
        secAccountInfo = (AccountInfo) getIntent().getSerializableExtra("intent_key_sec_account_info");
        bankAccountId = getIntent().getStringExtra("intent_key_bank_account_id");

        // Both values are needed to query the detail; without them the page closes before any
        // listener is registered.
        if (secAccountInfo == null || TextUtils.isEmpty(bankAccountId)) {
            finish();
            return;
        }

        nameKey.setText(R.string.Account_Amt_Chck_1019);
        typeKey.setText(R.string.Dividend_Record_Hstry_1021);
        bankCodeKey.setText(R.string.Android_aba_code);
        bankAccountKey.setText(R.string.JY_ZHZB_ZH_1199);

        // Despite its name, this only attaches this activity as the click handler for the help
        // text and the three buttons.
        updatePadLayoutWidth();
        // Registered only after validation; onDestroy removes it under the same non-null check on
        // secAccountInfo.
        AccountStore.forBroker(secAccountInfo.brokerId).addListener(brokerListener);

        // The loading views must be bound before showLoading, and both run before the async fetch
        // so the spinner covers the wait.
        bindLoadingViews();
        showLoading();
        initViews();

        // For IRA brokers both buttons get other labels, and withdraw is hidden for brokers that
        // are not allowed. This runs after initViews, but the fetch is async, so the labels are
        // set before any result arrives.
        if (TradeHelper.isIraBroker(secAccountInfo)) {
            depositButton.setText(R.string.IRA_Open_Account_1030);
            withdrawButton.setText(R.string.IRA_Deposit_1027);
            if (!TradeHelper.isBrokerIdAllowed(secAccountInfo.brokerId)) {
                withdrawButton.setVisibility(View.GONE);
            }
        }
    }

    private void updatePadLayoutWidth() {
        helpView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @MethodAnnotation
    private void initViews() {
        // Each call replaces bankAccount on success, so it serves for the first load, for retries
        // and for listener-driven refreshes.
        AchBankAccountApi.fetchAccountDetail(this, secAccountInfo.secAccountId, "ACH", bankAccountId, new ApiCallback<AchAccount>() {
            @Override
            public void onSuccess(retrofit2.Call<AchAccount> call, AchAccount data) {
                // Skips view work when the activity is already closing, for example after a close
                // event arrived during the request.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                bankAccount = data;
                // The action bar items are only installed once data exists, so the delete icon
                // never appears before the first success.
                setupActionBar();
                updateViews();
            }

            @Override
            public void onError(ErrorResponse response) {
                if (isFinishing()) {
                    return;
                }
                showLoadError(getString(R.string.Android_no_data_on_click_load));
                // The retry handler repeats the whole load, so a failure can be retried any number
                // of times.
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        initViews();
                    }
                });
            }
        });
    }

    private void setupActionBar() {
        getTradeActionBar().setLeftItem(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_back;
            }

            @Override
            public void performAction(View view) {
                finish();
            }
        });

        getTradeActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_lajitong;
            }

            @Override
            public void performAction(View view) {
                // Kept as a guard even though the item only exists after a successful fetch.
                if (bankAccount == null) return;
                // The token is checked before the confirm dialog is shown; removeAccount then
                // checks the token again inside AchBankAccountApi.
                checkAuthBeforeRemove();
            }
        });

        getTradeActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(ACHBankDetailsActivity.this, JumpUrlUtils.buildUrl("RJ-108"));
            }
        });
    }

    private void updateViews() {
        if (bankAccount == null) return;

        nameValue.setText(bankAccount.name);
        bankCodeValue.setText(bankAccount.accountCode);
        bankAccountValue.setText(bankAccount.accountNum);
        typeValue.setText(bankAccount.achTypeName);
        // Both frozen-only views are hidden first, so an account that was frozen on a previous
        // fetch and is no longer frozen loses them on refresh.
        frozenReasonText.setVisibility(View.GONE);
        unfreezeLayout.setVisibility(View.GONE);

        // 账户冻结的优先级重于账户状态
        if (bankAccount.isFrozen) {
            showFrozenState();
        } else {
            // A status outside these five cases leaves the status views as they were. For example,
            // a non-frozen account with status CANCEL gets the rejected layout.
            switch (bankAccount.status) {
                case "NORMAL":
                case "PROCESS":
                    showNormalState();
                    break;
                case "REJECT":
                case "CANCEL":
                    showRejectedState();
                    break;
                case "PENDING":
                    // A detail that turns pending opens the second step but does not finish this
                    // page.
                    CreateACHBankSecondStepActivity.start(this, secAccountInfo, bankAccount);
                    break;
            }
        }
    }

    private void showFrozenState() {
        statusIcon.setImageDrawable(ThemeAttrUtils.getThemeDrawable(ACHBankDetailsActivity.this, com.talvidor.resource.R.attr.abank_frozen_card));
        // The arrow drawable is appended to the builder before it is set on descText.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.JY_Deposit_Unfrozen_1001));
        SpannableStringKt.appendDrawable(builder, this, com.talvidor.resource.R.drawable.ic_vector_arrow_nc606_dd12);
        descText.setText(builder);
        // The description text and the unfreeze row both lead to the same frozen-account self-help
        // route.
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankSelfHelpRouter.routeAchFrozen(ACHBankDetailsActivity.this, secAccountInfo, bankAccount);
            }
        });

        frozenReasonText.setText(bankAccount.frozenReason);
        frozenReasonText.setVisibility(View.VISIBLE);
        unfreezeLayout.setVisibility(View.VISIBLE);
        unfreezeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankSelfHelpRouter.routeAchFrozen(ACHBankDetailsActivity.this, secAccountInfo, bankAccount);
            }
        });

        // Confirm and deposit are hidden, but withdraw keeps the visibility set in initLayout, so
        // a frozen account can still withdraw where allowed.
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        depositButton.setVisibility(View.GONE);
    }

    private void showNormalState() {
        statusText.setText(R.string.Account_Amt_Chck_1028);
        statusText.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_success));
        descText.setText(R.string.Android_account_ach_in_tip);
        // Clears any handler left from a previous frozen state, so tapping the normal description
        // does nothing.
        descText.setOnClickListener(null);
        statusIcon.setImageDrawable(ThemeAttrUtils.getThemeDrawable(this, com.talvidor.resource.R.attr.abank_normal_card));

        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        depositButton.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.GONE);
    }

    private void showRejectedState() {
        statusIcon.setImageDrawable(ThemeAttrUtils.getThemeDrawable(ACHBankDetailsActivity.this, com.talvidor.resource.R.attr.abank_unbind));
        statusText.setText(R.string.Account_Amt_Chck_1025);
        statusText.setTextColor(ThemeAttrUtils.getThemeColor(ACHBankDetailsActivity.this, com.talvidor.resource.R.attr.talvidor_trade_status_failure));
        descText.setText(R.string.Android_blank_unbind_tip);
        // The whole button row is hidden, so no deposit or withdraw is offered for rejected or
        // cancelled accounts.
        buttonLayout.setVisibility(View.GONE);
        helpView.setVisibility(View.GONE);
    }

    private void removeAccount() {
        // This global loading dialog is hidden on success, on error, or by AchBankAccountApi when
        // the token check fails.
        LoadingDialogManager.showLoading(this, "");
        AchBankAccountApi.removeAccount(this, secAccountInfo.secAccountId, bankAccount.id, new ApiCallback<Void>() {
            @Override
            public void onSuccess(retrofit2.Call<Void> call, Void data) {
                LoadingDialogManager.hideLoading();
                // The local store is updated before finish; its listeners, including this page's
                // own brokerListener, may fire as a result.
                AccountStore.forBroker(secAccountInfo.brokerId).removeAccount(bankAccount.id);
                finish();
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.hideLoading();
                // The error code and message from the server are mapped to display text before the
                // toast.
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(ACHBankDetailsActivity.this, response.code, response.msg));
            }
        });
    }

    private void checkAuthBeforeRemove() {
        // A failed token check does nothing, so the user stays on the page with no dialog.
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {

            @Override
            public void onSuccess() {
                confirmRemoveAccount();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void confirmRemoveAccount() {
        // The four strings fill the dialog text and its two button labels; only the confirm
        // callback triggers the delete.
        DialogHelper.showActivityDialog(this,
                getString(R.string.JY_Deposit_Notice_1020),
                getString(R.string.JY_Deposit_Notice_1021),
                getString(R.string.JY_Deposit_Notice_1023),
                getString(R.string.JY_Deposit_Notice_1022),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        removeAccount();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that come before the first successful fetch are ignored for every button, the help
        // text included.
        if (bankAccount == null) return;

        if (id == R.id.btnConfirm) {
            CreateACHBankThirdStepActivity.start(ACHBankDetailsActivity.this, secAccountInfo, bankAccount);
        } else if (id == R.id.btnDeposit) {
            DepositSubmitActivity.start(this, bankAccount, secAccountInfo);
            TalvidorReportManager.reportPageWithExtra("Transfer_bankAccountDeatils", "deposit", null);
        } else if (id == R.id.btnWithdraw) {
            // Withdraw, unlike deposit, needs a valid trade token before its screen opens.
            checkAuthBeforeWithdraw();
        } else if (id == R.id.tvHelp) {
            JumpRouter.jump(ACHBankDetailsActivity.this, ActionCollection.buildWebUrl(TradeHelper.getAchConfirmHelpUrl(), ""));
        }
    }

    private void checkAuthBeforeWithdraw() {
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                WithdrawSubmitActivity.start(ACHBankDetailsActivity.this, bankAccount, secAccountInfo);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the page may finish in initLayout before secAccountInfo is read.
        if (secAccountInfo != null) {
            AccountStore.forBroker(secAccountInfo.brokerId).removeListener(brokerListener);
        }
    }
}
