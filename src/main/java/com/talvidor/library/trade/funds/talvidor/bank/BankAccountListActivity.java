/*
 * Shows the linked bank accounts of one broker account, or hands off to a lite bank-card fragment
 * when LiteDepositHelper reports lite deposit available for that account. The static open methods
 * pack the account, entry type and an optional switch flag into extras that initData reads back.
 * AccountStore.forBroker(brokerId) is the shared source: loadAccounts asks it to fetch,
 * showAccounts copies its cached lists into the adapter, and the change listener registered in
 * initObservers and removed in onDestroy reacts to link and verify events. In switch mode a tapped
 * account is returned to the caller with RESULT_OK.
 */
package com.talvidor.library.trade.funds.talvidor.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.core.framework.baseui.activity.AppContainerActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.FragmentJump;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.adapter.BankAccountListAdapter;
import com.talvidor.library.trade.funds.talvidor.bank.adapter.BankAccountSelectListener;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.manager.AccountLoadCallback;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.bank.LiteBankCardListFragmentLauncher;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

@Deprecated
public class BankAccountListActivity extends TradeBaseActivity
        implements OnRefreshListener, BankAccountSelectListener {

    /**
     * Entry codes travel as "intent_key_enter_type". They decide which accounts showAccounts lists
     * and whether add or verify events close the page.
     */
    public final static int ENTER_TYPE_FROM_ME = 0;
    public final static int ENTER_TYPE_FROM_ASSETS = 1;
    public final static int ENTER_TYPE_FROM_HOME = 2;

    /**
     * Bound by id in initListeners; hideLoading and onUnload always set refreshLayout and
     * emptyView to opposite visibilities.
     */
    WbSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyView;

    /**
     * Created in loadData; showAccounts and the load-failure callback read its contents.
     */
    private BankAccountListAdapter adapter;

    /**
     * Read from "intent_key_account_info". Its brokerId selects the AccountStore instance
     * everywhere, and a null value makes initObservers and loadData finish the page.
     */
    private AccountInfo brokerAccount;

    private int enterType = ENTER_TYPE_FROM_ME;

    /**
     * True only when opened through openBankAccountListForResult. It routes adapter selections to
     * onAccountSelected and keeps the page open after add events.
     */
    private boolean switchMode = false;

    /**
     * Same as the three-argument form with ENTER_TYPE_FROM_ME as the entry.
     */
    public static void openBankAccountList(Context context, AccountInfo brokerAccount) {
        openBankAccountList(context, brokerAccount, ENTER_TYPE_FROM_ME);
    }

    /**
     * A null context or account does nothing. When lite deposit applies, the fragment is opened
     * instead of this activity and still receives enterType.
     */
    public static void openBankAccountList(Context context, AccountInfo brokerAccount, int enterType) {
        if (context == null || brokerAccount == null) {
            return;
        }

        if (LiteDepositHelper.isLiteDepositAvailable(brokerAccount)) {
            FragmentJump.jumpToFragment(context, null, LiteBankCardListFragmentLauncher.newInstance(brokerAccount, enterType), "");
        } else {
            Intent intent = new Intent(context, BankAccountListActivity.class);
            intent.putExtra("intent_key_account_info", brokerAccount);
            intent.putExtra("intent_key_enter_type", enterType);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
            // there is no task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Makes the same lite or classic choice, but for a result. The lite fragment gets true in
     * newInstance and is hosted in AppContainerActivity. The classic path sets
     * "intent_key_switch", which turns on switchMode.
     */
    public static void openBankAccountListForResult(Activity activity, AccountInfo brokerAccount, int enterType, int reqCode) {
        if (activity == null || brokerAccount == null) {
            return;
        }
        if (LiteDepositHelper.isLiteDepositAvailable(brokerAccount)) {
            activity.startActivityForResult(AppContainerActivity.createIntent(activity, LiteBankCardListFragmentLauncher.newInstance(brokerAccount, enterType, true)), reqCode);
        } else {
            Intent intent = new Intent(activity, BankAccountListActivity.class);
            intent.putExtra("intent_key_account_info", brokerAccount);
            intent.putExtra("intent_key_enter_type", enterType);
            intent.putExtra("intent_key_switch", true);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Most events first redraw from the store's cached lists with showAccounts, then fetch fresh
     * data with loadAccounts, so the list updates at once and again after the reload.
     */
    private AccountChangeListener accountChangeListener = new AccountChangeListener() {
        @Override
        public void onVerifyRequired(AchAccount achAccount) {
            // Opens the second verification step for the account; the list behind it is refreshed
            // so it is current when the user returns.
            CreateACHBankSecondStepActivity.start(BankAccountListActivity.this, brokerAccount, achAccount);
            showAccounts();
            loadAccounts();
        }

        @Override
        public void onReloadRequired() {
            loadAccounts();
        }

        @Override
        public void onAccountRemoved() {
            showAccounts();
            loadAccounts();
        }

        @Override
        public void onAddFailed(String errMsg) {
            showAccounts();
            loadAccounts();
        }

        @Override
        public void onVerifyFailed(String errorMsg) {
            showAccounts();
            loadAccounts();
        }

        // A cancelled link and a plain error message leave the page as it is.
        @Override
        public void onLinkCancelled() {
        }

        @Override
        public void onErrorMessage(String errorMsg) {
        }

        @Override
        public void onAccountAdded(AchAccount achAccount) {
            // In switch mode the page stays open so the caller can pick the new account.
            // Otherwise, with enterType 2 (home) and switchMode false, the page finishes.
            if (switchMode) {
                showAccounts();
                loadAccounts();
                return;
            }
            switch (enterType) {
                case ENTER_TYPE_FROM_ASSETS:
                case ENTER_TYPE_FROM_HOME: {
                    finish();
                    break;
                }
                default: {
                    showAccounts();
                    loadAccounts();
                    break;
                }
            }
        }

        @Override
        public void onAccountVerified(AchAccount achAccount) {
            // Unlike onAccountAdded, switch mode only reloads without an immediate redraw.
            // ENTER_TYPE_FROM_ASSETS falls to default and does nothing.
            if (switchMode) {
                loadAccounts();
                return;
            }
            switch (enterType) {
                case ENTER_TYPE_FROM_HOME: {
                    finish();
                    break;
                }
                case ENTER_TYPE_FROM_ME: {
                    showAccounts();
                    loadAccounts();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected String getPageName() {
        // The name follows whichever view onUnload or hideLoading last made visible, so it needs
        // emptyView already bound by initListeners.
        if (emptyView.getVisibility() == View.VISIBLE) {
            return "transfer_addBankAccount";
        } else {
            return "transfer_bankAccount_list";
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.Account_Amt_Chck_1021);
        // The right-hand action item opens the route built from "RJ-107" through JumpRouter.
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                String url = JumpUrlUtils.buildJumpUrl("RJ-107");
                JumpRouter.jump(BankAccountListActivity.this, url);
            }
        });
        getCustomActionBar().showDivider();
    }

    @Override
    protected void initData() {
        enterType = getIntent().getIntExtra("intent_key_enter_type", ENTER_TYPE_FROM_ME);
        // Any other value collapses to ENTER_TYPE_FROM_ME; for example, 5 becomes 0.
        if (enterType != ENTER_TYPE_FROM_ASSETS && enterType != ENTER_TYPE_FROM_HOME) {
            enterType = ENTER_TYPE_FROM_ME;
        }
        // A missing extra leaves brokerAccount null, which the later setup methods handle by
        // finishing.
        brokerAccount = (AccountInfo) getIntent().getSerializableExtra("intent_key_account_info");
        switchMode = getIntent().getBooleanExtra("intent_key_switch", false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ach_account_list;
    }

    @Override
    protected void initListeners() {
        // Despite the method name, this binds the views that the other methods use; it registers
        // no listeners.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.llEmpty);
    }

    @Override
    protected void initObservers() {
        if (brokerAccount == null) {
            finish();
            return;
        }
        refreshLayout.setOnRefreshListener(this);
        // The same brokerId store must get removeListener in onDestroy, or the listener keeps this
        // activity reachable.
        AccountStore.forBroker(brokerAccount.brokerId).addListener(accountChangeListener);
        // The add button opens SelectMethodActivity with the same account and entry type, and
        // reports an "add_bankCard" event on the add-bank page.
        findViewById(R.id.btnAddBank).setOnClickListener(v -> {
            SelectMethodActivity.open(BankAccountListActivity.this, brokerAccount, enterType);
            TalvidorReportManager.reportPageWithExtra("transfer_addBankAccount", "add_bankCard", null);
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (brokerAccount == null) {
            finish();
            return;
        }


        adapter = new BankAccountListAdapter(brokerAccount, enterType, switchMode);
        // Only switch mode wires selections to onAccountSelected, which also checks switchMode
        // itself.
        if (switchMode) {
            adapter.setListener(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Loading stays visible until showAccounts calls hideLoading or onUnload, or until the
        // load fails.
        showLoading();
        loadAccounts();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadAccounts();
    }

    /**
     * Loads accounts from AccountStore and redraws through showAccounts. The isFinishing checks
     * keep the callbacks from touching views once the page is closing.
     */
    private void loadAccounts() {
        if (brokerAccount == null) {
            return;
        }
        // On failure, an empty adapter gets the base error page, whose retry goes through onRetry.
        // A non-empty one keeps its rows and only shows a toast.
        AccountStore.forBroker(brokerAccount.brokerId).loadAccounts(this, new AccountLoadCallback() {
            @Override
            public void onLoaded() {
                if (isFinishing()) return;
                showAccounts();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                if (isFinishing()) return;
                refreshLayout.finishRefresh();
                if (adapter.getItemCount() == 0) {
                    showError();
                } else {
                    ToastHelper.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Reads the store's cached lists without a network call: the assets entry lists only
     * getAvailableAccounts, and other entries list getAllAccounts. An empty or null list shows the
     * add-bank empty view via onUnload; otherwise hideLoading shows the list. Each path also
     * reports its page event, so every redraw reports once.
     */
    private void showAccounts() {
        List<AchAccount> achAccounts;
        if (enterType == ENTER_TYPE_FROM_ASSETS) {
            achAccounts = AccountStore.forBroker(brokerAccount.brokerId).getAvailableAccounts();
        } else {
            achAccounts = AccountStore.forBroker(brokerAccount.brokerId).getAllAccounts();
        }
        adapter.setBankAccountList(achAccounts);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(achAccounts)) {
            onUnload();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Loading is shown again because onLoadFailed replaced it with the error page.
        showLoading();
        loadAccounts();
    }

    @Override
    public void onTradeRefresh(int type) {
        super.onTradeRefresh(type);
        // A trade refresh from the base class fetches accounts again.
        loadAccounts();
    }

    /**
     * Serves as the no-accounts state. It calls super.hideLoading rather than this class's
     * override, which would switch the list back to visible.
     */
    @Override
    public void onUnload() {
        super.hideLoading();
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TalvidorReportManager.reportPageWithExtra("transfer_addBankAccount", null, null);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        TalvidorReportManager.reportPageWithExtra("transfer_bankAccount_list", null, null);
    }

    /**
     * The brokerAccount checks cover a page that finished in initObservers before registering
     * anything.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (brokerAccount != null) {
            AccountStore.forBroker(brokerAccount.brokerId).removeListener(accountChangeListener);
        }
        DepositLauncher.unregisterListener();

        if (brokerAccount != null) {
            AchLinkHelper.release(brokerAccount.brokerId);
        }
    }

    @Override
    public void onAccountSelected(AchAccount account) {
        // Ignored outside switch mode. Otherwise the account goes back under
        // "intent_key_select_item" to the caller of openBankAccountListForResult, and the page
        // closes.
        if (!switchMode) {
            return;
        }

        Intent result = new Intent();
        result.putExtra("intent_key_select_item", account);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
