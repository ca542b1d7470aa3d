/*
 * Entry points for starting a deposit, all kept in static state so that only one launch runs at a
 * time. launchWithSource fetches the transfer summary and stores the bank list in the broker's
 * AccountStore. It then opens the light deposit dialog, the detail of an inbound transfer still in
 * progress, or the regular flow chosen by launchDeposit. A non-null context marks a launch in
 * progress; resetState and finishWithError clear it. accountInfo and listenerDepositMessage
 * survive those resets so the static AccountChangeListener can keep the flow going when the store
 * later reports a linked or updated bank. unregisterListener detaches that listener from every
 * store it was added to.
 */
package com.talvidor.library.trade.funds.talvidor.deposit;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity;
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.change.ChangeAccountPendingActivity;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.library.tradenetwork.bean.TransferAccountOverview;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher;
import com.talvidor.networkapi.logging.CollectionUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class DepositLauncher {

    /**
     * Non-null only while a launch is in progress; isBusy reads it to refuse any launch that
     * overlaps.
     */
    private static Context context;
    /**
     * Neither reset clears this field, so listener callbacks and unregisterListener still use the
     * last launched account afterwards.
     */
    private static AccountInfo accountInfo;
    private static String sourcePage;
    private static DepositMessage depositMessage;
    /**
     * Copied from depositMessage at every launchDeposit call, so the message outlives resetState,
     * which clears depositMessage.
     */
    private static DepositMessage listenerDepositMessage;
    /**
     * Accounts whose broker store has had the listener added, kept so unregisterListener can
     * remove it from each one.
     */
    private static final List<AccountInfo> listenerAccounts = new ArrayList<>();

    private static final AccountChangeListener accountChangeListener = new AccountChangeListener() {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onLoadError(String error) {
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPending(String pendingAchId) {
        }

        // Runs once the flow has handed off, so it starts the next screen from the application
        // instance rather than the cleared launch context.
        @Override
        public void onNeedSetup(AchAccount acct) {
            if (accountInfo != null) {
                CreateACHBankSecondStepActivity.start(BaseApplication.instance, accountInfo, acct);
            }
        }

        @Override
        public void onAccountError(String bankId) {
        }

        @Override
        public void onAccountUpdated(AchAccount acct) {
            if (accountInfo != null) {
                // Uses the message captured by launchDeposit, which resetState does not clear.
                DepositSubmitActivity.start(BaseApplication.instance, acct, accountInfo, listenerDepositMessage);
            }
        }

        @Override
        public void onAccountRemoved(AchAccount achAccount) {

        }
    };

    /**
     * Package-level way to end a launch: shows the message as a toast and clears the launch state.
     */
    static void reportError(String error) {
        finishWithError(error);
    }

    /**
     * The message is stored before launch runs; launch's own isBusy check still passes because
     * context is still null here.
     */
    public static void launchWithMessage(Context context, AccountInfo accountInfo, DepositMessage message) {
        if (isBusy()) return;
        DepositLauncher.depositMessage = message;
        launch(context, accountInfo);
    }

    public static void launch(Context context, AccountInfo accountInfo) {
        if (isBusy()) return;
        launchWithSource(context, accountInfo, "");
    }

    public static void launchWithSource(Context context, AccountInfo accountInfo, String sourcePage) {
        if (isBusy()) return;
        // State is set before the request starts, so any further launch returns early until the
        // callback resets it.
        DepositLauncher.context = context;
        DepositLauncher.accountInfo = accountInfo;
        DepositLauncher.sourcePage = sourcePage;
        // If either argument is null, finishWithError clears the context just stored, so later
        // launches are not blocked.
        if (accountInfo != null && context != null) {
            LoadingDialogManager.showLoading(context, "");
            UsTradeRequests.queryTalvidorTransferSummary(accountInfo.secAccountId, new ApiCallback<TransferAccountOverview>() {
                @Override
                public void onSuccess(Call<TransferAccountOverview> call, TransferAccountOverview data) {
                    if (data != null) {
                        // The bank list is stored before branching because launchDeposit reads
                        // accounts from this same store.
                        AccountStore.forBroker(accountInfo.brokerId).setBankAccounts(data.bankAccountList);
                        // Checked in this order: the light deposit dialog wins over a pending
                        // inbound transfer, which wins over the regular flow.
                        if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                            FragmentActivity activity = ContextKt.findFragmentActivity(context);
                            if (activity != null) {
                                LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 1).show(activity.getSupportFragmentManager());
                            }
                        } else if (data.latestPendingTransfer != null && TextUtils.equals(data.latestPendingTransfer.direction, "IN")) {
                            // 存在转账记录，且在处理中
                            TalvidorFundsDepositRecordDetailActivity2Launcher.startActivity(DepositLauncher.context, data.latestPendingTransfer.id, accountInfo, depositMessage);
                        } else {
                            launchDeposit(DepositLauncher.context, accountInfo, false);
                        }
                        // Runs after every branch. Each branch has already passed or captured
                        // depositMessage, so clearing it here loses nothing.
                        resetState();
                    } else {
                        reportError("response is null");
                    }
                }

                @Override
                public void onError(ErrorResponse errorData) {
                    // Network errors end the launch through the same path, so the loading dialog
                    // is hidden and the busy flag cleared.
                    reportError(ErrorMessageMapper.getErrorMessage(DepositLauncher.context, errorData.code, errorData.msg));
                }
            });
        } else {
            finishWithError("error params");
        }
    }

    private static boolean isBusy() {
        return context != null;
    }

    /**
     * Skips the summary request and branches only on bank data the store already holds, then
     * resets straight away.
     */
    public static void launchAndReset(Context context, AccountInfo accountInfo, DepositMessage message) {
        if (isBusy()) return;
        DepositLauncher.context = context;
        DepositLauncher.accountInfo = accountInfo;
        DepositLauncher.depositMessage = message;
        launchDeposit(context, accountInfo, false);
        resetState();
    }

    /**
     * Differs from finishWithError only in showing no toast; both keep accountInfo and
     * listenerDepositMessage.
     */
    private static void resetState() {
        LoadingDialogManager.hideLoading();
        context = null;
        sourcePage = "";
        depositMessage = null;
    }

    private static void finishWithError(String error) {
        LoadingDialogManager.hideLoading();
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showToast(error);
        }
        context = null;
        sourcePage = "";
        depositMessage = null;
    }

    /**
     * Neither checks isBusy nor sets launch state; it reads whatever depositMessage holds at the
     * time of the call.
     */
    public static void launchLinkFlow(Context context, AccountInfo accountInfo) {
        launchDeposit(context, accountInfo, true);
    }

    /**
     * Picks the next screen from the store. With a default account, a pending change comes first,
     * then either the web link flow or the submit screen. Without one, no ACH accounts means link
     * selection or method choice, exactly 1 means its second step, and 2 or more means the list.
     * Every branch that hands off to another screen registers the listener first, except the web
     * and submit paths.
     */
    public static void launchDeposit(Context context, AccountInfo accountInfo, boolean showLinkFlow) {
        listenerDepositMessage = depositMessage;
        AchAccount achAcct = AccountStore.forBroker(accountInfo.brokerId).getDefaultAccount(true);
        if (achAcct != null) {
            AchAccount pendingAcct = AccountStore.forBroker(accountInfo.brokerId).getPendingAccount();
            if (pendingAcct != null) {
                registerListener(accountInfo);
                ChangeAccountPendingActivity.start(context, accountInfo, pendingAcct, achAcct, depositMessage);
            } else {
                if (showLinkFlow) {
                    // 链接到网页
                    String url = String.format(AccountWebUrl.CRYPTO_RECURRING.toUrl(), accountInfo.secAccountId);
                    TalvidorTradeWebViewActivity.start(context, url, "", "", null, false);
                } else {
                    DepositSubmitActivity.start(context, achAcct, accountInfo, depositMessage);
                }
            }
        } else {
            List<AchAccount> achAccounts = AccountStore.forBroker(accountInfo.brokerId).getAchAccounts(true);
            if (CollectionUtils.isEmpty(achAccounts)) {
                if (showLinkFlow) {
                    SelectAchLinkTypeActivity.start(context, accountInfo, false);
                } else {
                    registerListener(accountInfo);
                    SelectMethodActivity.openWithDepositMsg(context, accountInfo, 1, depositMessage);
                }
            } else if (achAccounts.size() == 1) {
                // With a single account, its second-step screen is opened directly instead of the
                // list.
                registerListener(accountInfo);
                CreateACHBankSecondStepActivity.start(context, accountInfo, achAccounts.get(0));
            } else {
                registerListener(accountInfo);
                BankAccountListActivity.openBankAccountList(context, accountInfo, 1);
            }
        }
    }

    /**
     * Removes the listener from every broker it was registered on. Nothing happens when no
     * launch has set accountInfo.
     */
    public static void unregisterListener() {
        if (accountInfo != null) {
            AccountStore.forBroker(accountInfo.brokerId).removeListener(accountChangeListener);
        }
        for (AccountInfo info : listenerAccounts) {
            AccountStore.forBroker(info.brokerId).removeListener(accountChangeListener);
        }
        listenerAccounts.clear();
    }

    /**
     * Each call appends, so an account can appear more than once until unregisterListener clears
     * the list.
     */
    private static void registerListener(AccountInfo info) {
        AccountStore.forBroker(info.brokerId).addListener(accountChangeListener);
        listenerAccounts.add(info);
    }
}
