/*
 * Shows one wire-transfer bank account's details and lets the user delete it or start a withdrawal
 * to it. launch either opens a fragment page for lite-deposit accounts or starts this activity
 * with the security account and bank id as extras. initData reads those extras back, initListeners
 * finds the views, and loadData checks the extras, sets fixed labels and fetches the account
 * through AchBankAccountApi. A successful fetch stores the result in bankAccountInfo, which the
 * action bar items, the bind step and onClick all read and which guards them until it is set.
 * Deletion goes through a token check, a confirm dialog, the delete request and removal from
 * AccountStore before the activity closes.
 */
package com.talvidor.library.trade.funds.talvidor.bank.wire;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.FragmentJump;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi;
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragmentLauncher;
import com.talvidor.lite.deposit.ui.bank.LiteBankWireCardDetailFragment;

import retrofit2.Call;

@Deprecated
public class WireBankDetailsActivity extends TradeBaseActivity implements View.OnClickListener {

    /**
     * Security account passed in by launch; its secAccountId is sent with the fetch and the
     * delete, and its brokerId selects the AccountStore entry on delete.
     */
    private AccountInfo secAccountInfo;
    private String bankAccountId;

    /**
     * Null until the first successful fetch, replaced on every successful reload, and read by the
     * delete, bind and withdraw paths.
     */
    private AchAccount bankAccountInfo;

    private SubmitButton confirmButton;

    private TextView descView;
    private TextView statusView;

    private TextView nameKeyView;
    private TextView bankCodeKeyView;
    private TextView bankAccountKeyView;
    private TextView typeKeyView;

    private TextView nameValueView;
    private TextView bankCodeValueView;
    private TextView bankAccountValueView;
    private TextView typeValueView;

    /**
     * A null secAcct skips the lite check and starts the activity anyway, where loadData then
     * finishes at once because the account info is missing.
     */
    public static void launch(Context context, AccountInfo secAcct, String bankId) {
        // Lite deposit accounts show the fragment-based detail page instead
        if (secAcct != null && LiteDepositHelper.isLiteDepositAvailable(secAcct)) {
            Fragment wireDepositFragment = new LiteBankWireCardDetailFragment();
            wireDepositFragment.setArguments(LiteBankAchCardDetailFragmentLauncher.getBundleFrom(secAcct, bankId));
            FragmentJump.jumpToFragment(context, null, wireDepositFragment, "");
            return;
        }

        Intent intent = new Intent(context, WireBankDetailsActivity.class);
        // These extra keys must match the ones read in initData, or the activity receives null and
        // closes itself in loadData.
        intent.putExtra("intent_key_sec_account_info", secAcct);
        intent.putExtra("intent_key_bank_account_id", bankId);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.Account_Bnk_Dtls_1002);
    }

    @Override
    protected void initData() {
        // The cast holds because launch stored an AccountInfo under this key; a different
        // Serializable here would throw ClassCastException.
        secAccountInfo = (AccountInfo) getIntent().getSerializableExtra("intent_key_sec_account_info");
        bankAccountId = getIntent().getStringExtra("intent_key_bank_account_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ach_bank_account_status_details;
    }

    @Override
    protected void initListeners() {
        // Views must be looked up here before initObservers runs, since it attaches the click
        // listener to the confirmButton found below.
        descView = findViewById(R.id.tvDesc);
        statusView = findViewById(R.id.tvStatus);

        nameKeyView = findViewById(R.id.tvNameKey);
        typeKeyView = findViewById(R.id.tvTypeKey);
        bankCodeKeyView = findViewById(R.id.tvBankCodeKey);
        bankAccountKeyView = findViewById(R.id.tvBankAccountKey);

        nameValueView = findViewById(R.id.tvNameValue);
        typeValueView = findViewById(R.id.tvTypeValue);
        bankCodeValueView = findViewById(R.id.tvBankCodeValue);
        bankAccountValueView = findViewById(R.id.tvBankAccountValue);

        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.applyEmptyStyle();
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    protected void initObservers() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Both extras are required for the fetch, so with either one missing the screen closes
        // instead of issuing a request.
        if (secAccountInfo == null || TextUtils.isEmpty(bankAccountId)) {
            finish();
            return;
        }

        initWireLabels();

        // The loading state covers the first fetch; onRetry shows it again, while onTradeRefresh
        // reloads without it.
        showLoading();
        loadAccountDetail();
    }

    private void initWireLabels() {
        statusView.setTextColor(ThemeAttrUtils.getThemeColor(this, com.talvidor.resource.R.attr.talvidor_trade_status_success));

        descView.setText(R.string.Withdepo_Amt_Fnd_1027);
        descView.setVisibility(View.GONE);

        nameKeyView.setText(R.string.Account_Amt_Chck_1019);
        typeKeyView.setText(R.string.Android_swift_code);
        bankCodeKeyView.setText(R.string.JY_ZHZB_ZH_1199);
        bankAccountKeyView.setText(R.string.Dividend_Record_Hstry_1019);

        confirmButton.setText(R.string.Android_wire_gold_out);
    }

    private void loadAccountDetail() {
        // Requests the account detail with the fixed type "WIRE" and the ids from the intent; both
        // callbacks check isFinishing so a response that arrives after the screen has closed does
        // not touch views or state.
        AchBankAccountApi.fetchAccountDetail(this, secAccountInfo.secAccountId, "WIRE", bankAccountId, new ApiCallback<AchAccount>() {
            @Override
            public void onSuccess(Call<AchAccount> call, AchAccount response) {
                if (WireBankDetailsActivity.this.isFinishing()) return;

                hideLoading();
                bankAccountInfo = response;
                // Action bar items are set only after data arrives, so the delete and support
                // icons never appear for an account that failed to load; each successful reload
                // sets them again.
                setupActionBar();
                bindBankAccountInfo();
            }

            @Override
            public void onError(ErrorResponse ex) {
                if (WireBankDetailsActivity.this.isFinishing()) return;

                // Failure only switches to the error state; bankAccountInfo keeps its previous
                // value, so a failed refresh leaves earlier data for the other handlers.
                showError();
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        showLoading();
        loadAccountDetail();
    }

    @Override
    public void onTradeRefresh(int type) {
        super.onTradeRefresh(type);

        // Refresh reloads quietly, without showing the loading state first.
        loadAccountDetail();
    }

    private void setupActionBar() {
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_shanchu_24;
            }

            @Override
            public void performAction(View view) {
                // Guards against a null response, since deletion reads bankAccountInfo.id.
                if (bankAccountInfo == null)
                    return;

                checkAndDelete();
            }
        });

        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(WireBankDetailsActivity.this, JumpUrlUtils.buildJumpUrl("RJ-108"));
            }
        });
    }

    private void bindBankAccountInfo() {
        if (bankAccountInfo == null)
            return;

        nameValueView.setText(bankAccountInfo.name);
        typeValueView.setText(bankAccountInfo.accountCode);
        bankCodeValueView.setText(bankAccountInfo.accountNum);
        bankAccountValueView.setText(bankAccountInfo.bankAccountName);

        // The status text is fixed rather than taken from the response, and uses the success
        // colour set in initWireLabels.
        statusView.setText(R.string.Account_Amt_Chck_1028);
    }

    private void deleteBankAccount() {
        LoadingDialogManager.showLoading(this, "");

        // Uses the fetched account's id, not the bankAccountId extra, so this request depends on a
        // completed load.
        UsTradeRequests.deleteWireAccount(secAccountInfo.secAccountId, bankAccountInfo.id, new ApiCallback<TransferResult>() {
            @Override
            public void onSuccess(Call<TransferResult> call, TransferResult response) {
                LoadingDialogManager.hideLoading();

                onDeleteSucceeded();
            }

            @Override
            public void onError(ErrorResponse ex) {
                showDeleteError(ex);
            }
        });
    }

    private void onDeleteSucceeded() {
        // Removes the deleted id from the store for this account's broker, then closes the screen.
        AccountStore.forBroker(secAccountInfo.brokerId).removeAccount(bankAccountInfo.id);
        finish();
    }

    private void showDeleteError(ErrorResponse ex) {
        // The loading dialog opened in deleteBankAccount is hidden here on the error path, just as
        // onSuccess hides it on its own path.
        LoadingDialogManager.hideLoading();

        // The server's error code and message are mapped to user-facing text before being shown.
        ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(this, ex.code, ex.msg));
    }

    private void checkAndDelete() {
        // Deletion starts only after the token check passes; the confirm dialog follows, and the
        // request is sent only if the user confirms.
        TradeTokenGuard.ensureToken(this, false, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                showDeleteNotice();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void showDeleteNotice() {
        // Title, message and two button texts come from string resources; only onConfirm triggers
        // the delete request.
        DialogHelper.showActivityDialog(this, getString(R.string.JY_Deposit_Notice_1020),
                getString(R.string.JY_Deposit_Notice_1021),
                getString(R.string.JY_Deposit_Notice_1023),
                getString(R.string.JY_Deposit_Notice_1022),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteBankAccount();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks before a successful load are ignored because the withdraw page needs the fetched
        // account.
        if (bankAccountInfo == null)
            return;

        if (id == R.id.btnConfirm) {
            // Withdrawal uses verifyToken while deletion uses ensureToken; the withdraw page opens
            // only on token success and receives both the bank and the security account.
            TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    WithdrawSubmitActivity.start(WireBankDetailsActivity.this, bankAccountInfo, secAccountInfo);
                }

                @Override
                public void onFailure() {

                }
            });
        }

    }
}
