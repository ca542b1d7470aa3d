/*
 * Shows a bank card that is still awaiting verification next to the card already in use. From here
 * the user can verify the pending card, deposit with the current card, or cancel the pending card
 * through a link in the tip text. start puts the account and cards in the intent, and initData
 * reads them back. loadData fills the card views and registers a listener on the broker's
 * AccountStore, which onDestroy removes. A verification event from the store opens the deposit
 * screen, and a removal or cancellation event closes this screen.
 */
package com.talvidor.library.trade.funds.talvidor.bank.change;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankThirdStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter;
import com.talvidor.library.trade.funds.talvidor.bank.view.BankCardInfoView;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitActivity;
import com.talvidor.library.trade.views.ThemeLinkSpan;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.DepositMessage;

public class ChangeAccountPendingActivity extends TradeBaseActivity {
    /**
     * May be null when the four-argument start is used.
     */
    private DepositMessage depositMsg;
    private AccountInfo accountInfo;
    private AchAccount pendingCard;
    private AchAccount normalCard;
    private TradeHomeOperationView operationView;
    private BankCardInfoView pendingCardView;
    private BankCardInfoView normalCardView;
    private TextView cancelTipsView;

    public static void start(Context context, AccountInfo accountInfo, AchAccount pendingCard, AchAccount normalCard) {
        // Starts the screen with no deposit message.
        start(context,accountInfo,pendingCard,normalCard,null);
    }

    /**
     * The extras must be Serializable because initData reads them with getSerializableExtra. The
     * key strings must match the ones read there.
     */
    public static void start(Context context, AccountInfo accountInfo, AchAccount pendingCard, AchAccount normalCard, DepositMessage depositMessage) {
        Intent intent = new Intent(context, ChangeAccountPendingActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("pending_card", pendingCard);
        intent.putExtra("normal_card", normalCard);
        intent.putExtra("deposit_msg",depositMessage);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_Deposit_Link_1001);
    }

    @Override
    protected void initData() {
        depositMsg=(DepositMessage) getIntent().getSerializableExtra("deposit_msg");
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        pendingCard = (AchAccount) getIntent().getSerializableExtra("pending_card");
        normalCard = (AchAccount) getIntent().getSerializableExtra("normal_card");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_funs_change_bankl_account_pending;
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.rl_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAchVerify();
            }
        });
        findViewById(R.id.rl_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A frozen current card shows the frozen-account dialog with its reason instead of
                // opening the deposit screen.
                if (normalCard.isFrozen) {
                    BankSelfHelpRouter.showAchFrozenDialog(v.getContext(), accountInfo, normalCard, normalCard.frozenReason);
                    return;
                }
                goToDeposit();
            }
        });
    }

    @Override
    protected void initListeners() {
        // loadData and initCancelTips use these view fields, so the lookups must already have run
        // when those methods execute.
        this.operationView = findViewById(R.id.operation_view);
        this.pendingCardView = findViewById(R.id.pending_card);
        this.cancelTipsView = findViewById(R.id.tv_cancel_tips);
        this.normalCardView = findViewById(R.id.normal_card);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The cancel link is set up even when the intent extras are missing.
        initCancelTips();

        // All three extras are required. If any is missing, the card views stay empty and no store
        // listener is registered.
        if (accountInfo != null && pendingCard != null && normalCard != null) {
            AccountStore.forBroker(accountInfo.brokerId).addListener(depositListener);
            pendingCardView.setData(pendingCard);
            normalCardView.setData(normalCard);

            // With a frozen current card, the deposit label and icon are hidden and the frozen tip
            // text is shown in their place.
            if (this.normalCard.isFrozen) {
                findViewById(R.id.tv_deposit).setVisibility(View.GONE);
                findViewById(R.id.iv_deposit_font).setVisibility(View.GONE);

                TextView tvTip = findViewById(R.id.tv_frozen_tips);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(String.format("%s%s",
                        getString(R.string.Android_account_frozen_tips),
                        getString(R.string.Withdraw_Dpst_Dtls_1005)));
            }
        }
    }

    /**
     * 设置取消提示中的可点击链接
     */
    private void initCancelTips() {
        String cancelTips = getString(R.string.JY_Deposit_Link_1052);
        String cancelTipsClick = getString(R.string.JY_Deposit_Link_1052_Click);
        SpannableString spannableString = new SpannableString(cancelTips);
        // If the clickable phrase is not a substring of the full tip, index is -1 and the tip is
        // shown as plain text with no link.
        int index = cancelTips.indexOf(cancelTipsClick);
        if (index != -1) {
            spannableString.setSpan(new ThemeLinkSpan(this) {
                @Override
                public void onClick(View view) {
                    showCancelConfirmDialog();
                }
            }, index, index + cancelTipsClick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cancelTipsView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the span, so the link
        // would not respond.
        cancelTipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 确认是否取消待验证的银行卡
     */
    private void showCancelConfirmDialog() {
        DialogHelper.showOptionDialog(this,
                getString(R.string.Account_Amt_Chck_1069),
                getString(R.string.JY_Deposit_Link_1047),
                getString(R.string.JY_Deposit_Link_1061),
                getString(R.string.JY_Deposit_Link_1060),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only confirming sends the removal request, and cancelling leaves
                        // everything unchanged.
                        removeAchAccount();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
    }

    /**
     * 删除ACH账户
     */
    private void removeAchAccount() {
        // The loading dialog cannot be dismissed, so the user cannot act on the screen while the
        // request is in flight.
        LoadingDialogManager.showLoadingNotCancelable(this,"");
        AchBankAccountApi.removeAccount(this, accountInfo.secAccountId, pendingCard.id, new ApiCallback<Void>() {
            @Override
            public void onSuccess(retrofit2.Call<Void> call, Void data) {
                LoadingDialogManager.hideLoading();
                // The local store drops the pending card only after the server confirms the
                // removal, and then the screen closes.
                AccountStore.forBroker(accountInfo.brokerId).removeAccount(pendingCard.id);
                ChangeAccountPendingActivity.this.finish();
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialogManager.hideLoading();
                // The user sees an error text derived from the response code and message, and the
                // screen stays open.
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(ChangeAccountPendingActivity.this, response.code, response.msg));
            }
        });
    }

    /**
     * 去Ach扣款验证
     */
    private void goToAchVerify() {
        // Opens verification of the pending card.
        CreateACHBankThirdStepActivity.start(this, accountInfo, pendingCard);
    }

    /**
     * 去入金
     */
    private void goToDeposit() {
        // Deposits with the current card and the optional deposit message, and finishes this
        // screen so that Back does not return to it.
        DepositSubmitActivity.start(this,normalCard, accountInfo, depositMsg);
        this.finish();
    }

    /**
     * Only the verified, removed and cancelled events act on this screen, and every other callback
     * is left empty.
     */
    private AccountChangeListener depositListener = new AccountChangeListener() {
        @Override
        public void onAccountListChanged() {

        }

        @Override
        public void onAchAccountAdded(AchAccount achAcct) {

        }

        @Override
        public void onAchAccountVerified(AchAccount achAcct) {
            // The newly verified card opens the deposit screen without the deposit message that
            // goToDeposit passes.
            DepositSubmitActivity.start(ChangeAccountPendingActivity.this, achAcct, accountInfo);
            ChangeAccountPendingActivity.this.finish();
        }

        @Override
        public void onAchAccountUpdated(AchAccount achAcct) {

        }

        @Override
        public void onRefreshStart() {

        }

        @Override
        public void onRefreshFinish() {

        }

        @Override
        public void onAchAccountRemoved(String achAcctId) {
            // Any removal of an ACH account closes this screen, whatever its id.
            ChangeAccountPendingActivity.this.finish();
        }

        @Override
        public void onAchAccountCancelled(String achAcctId) {
            // Any cancellation closes the screen, whatever the id.
            ChangeAccountPendingActivity.this.finish();
        }

        @Override
        public void onAchAccountStatusChanged(String achAcctId) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // accountInfo is the only value needed to find the store, so this is the only null check
        // before removing the listener.
        if (accountInfo != null) {
            AccountStore.forBroker(accountInfo.brokerId).removeListener(depositListener);
        }
        DepositLauncher.unregisterListener();
    }
}
