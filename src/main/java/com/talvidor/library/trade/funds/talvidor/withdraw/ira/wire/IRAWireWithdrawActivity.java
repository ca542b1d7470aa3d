/*
 * Shows an IRA wire withdrawal screen with three distribution rows and submits the row the user
 * picks. The screen reads the AccountInfo passed by start. It loads the holder name through
 * GetHodlerNameModel while a loading state is shown, then fills three tip texts with that name; a
 * failed load shows the error state, and onRetry repeats the same load. Tapping a row builds an
 * IRAWireWithdrawModel with that row's type string, blocks the screen with a non-cancelable
 * dialog, and reports the result as a toast. The action bar adds customer service and funds record
 * buttons.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira.wire;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.trade.funds.talvidor.bank.wire.GetHodlerNameModel;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class IRAWireWithdrawActivity extends TradeBaseActivity {

    private RelativeLayout firstItemLayout;
    private RelativeLayout secondItemLayout;
    private RelativeLayout thirdItemLayout;
    private TextView rmdTipsView;
    private TextView firstTipsView;
    private TextView rothTipsView;

    /**
     * Read from the "account_info" extra in initData; it is null when the extra is absent, and
     * then the history button does nothing.
     */
    private AccountInfo account;
    /**
     * Set by holderNameCallback only on a successful load, and reused later in the success toast;
     * it stays null until then.
     */
    private String holderName;

    /**
     * The "account_info" key must match the key initData reads back with getSerializableExtra.
     */
    public static void start(Context context, AccountInfo accountInfo) {
        Intent intent = new Intent(context, IRAWireWithdrawActivity.class);
        intent.putExtra("account_info", accountInfo);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.IRA_Withdraw_1003);

        // The R2 button reports a click with the deposit page keys, then routes to the customer
        // service URL.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                TradeReportManager.reportPageAction("deposit_page", "trade_out_in_funds_deposit_customer");
                JumpRouter.jump(IRAWireWithdrawActivity.this, JumpUrlUtils.getCustomerServiceUrl(""));
            }
        });

        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_history;
            }

            @Override
            public void performAction(View view) {
                // Ignores the tap when no account was passed in, so the record screen never gets a
                // null "account" extra.
                if (account == null) {
                    return;
                }

                Intent intent = new Intent(IRAWireWithdrawActivity.this, TalvidorFundsRecordActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account_info");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ira_wire_withdraw_layout;
    }

    @Override
    protected void initListeners() {
        // The views are bound here, so initObservers, which attaches listeners to the three rows,
        // has to run after this; holderNameCallback also writes to the tip views found here.
        firstItemLayout = findViewById(R.id.first_item);
        secondItemLayout = findViewById(R.id.second_item);
        thirdItemLayout = findViewById(R.id.third_item);
        firstTipsView = findViewById(R.id.tv_first_tips);
        rmdTipsView = findViewById(R.id.tv_rmd_tips);
        rothTipsView = findViewById(R.id.tv_roth_tips);
    }

    @Override
    protected void initObservers() {
        firstItemLayout.setOnClickListener(distributionClickListener);
        secondItemLayout.setOnClickListener(distributionClickListener);
        thirdItemLayout.setOnClickListener(distributionClickListener);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The loading state stays up until holderNameCallback either hides it on success or
        // replaces it with the error state.
        showLoading();
        loadHolderName();
    }

    private void loadHolderName() {
        GetHodlerNameModel model = new GetHodlerNameModel(account);
        // The listener is registered before load so that the result reaches holderNameCallback.
        model.register(holderNameCallback);
        model.load();
    }


    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        loadHolderName();
    }

    /**
     * Only response code 1 counts as success; any other code shows the error page, from which
     * onRetry reloads.
     */
    private BaseModel.ModelListener holderNameCallback = (baseModel, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> {
        if (baseModel instanceof GetHodlerNameModel) {
            if (responseCode == 1) {
                // The value from getEmail is what the three tip strings and the later success
                // toast insert as the holder name.
                holderName = ((GetHodlerNameModel)baseModel).getEmail();
                firstTipsView.setText(getString(R.string.IRA_Withdraw_1010, holderName));
                rmdTipsView.setText(getString(R.string.IRA_Withdraw_1012, holderName));
                rothTipsView.setText(getString(R.string.IRA_Withdraw_1014, holderName));
                hideLoading();
            } else {
                showError();
            }
        }
    };

    private DebouncedClickListener distributionClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View view) {
            // Maps the tapped row's id to the type string sent with the request; the three rows
            // are the only views using this listener.
            String withdrawType = "";
            if (view.getId() == R.id.first_item) {
                withdrawType = "ira_distribution";
            } else if (view.getId() == R.id.second_item) {
                withdrawType = "required_minimum_distribution";
            } else if (view.getId() == R.id.third_item) {
                withdrawType = "roth_ira_distribution";
            }

            IRAWireWithdrawModel model = new IRAWireWithdrawModel(account, withdrawType);
            model.register(withdrawCallback);
            // The non-cancelable dialog blocks further taps until withdrawCallback hides it.
            LoadingDialogManager.showLoadingNotCancelable(IRAWireWithdrawActivity.this, "");
            model.refresh();
        }
    };

    private BaseModel.ModelListener withdrawCallback = (baseModel, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> {
        // The dialog is hidden first, whatever the outcome.
        LoadingDialogManager.hideLoading();
        // With code 1 and an empty prompt, a generic success text naming the holder is shown.
        // Otherwise the prompt is shown as is; this covers both error messages and the tips text
        // that IRAWireWithdrawModel puts into the prompt on success.
        if (responseCode == 1 && TextUtils.isEmpty(prompt)) {
            ToastHelper.showToast(getString(R.string.IRA_Withdraw_1055, holderName));
        } else {
            ToastHelper.showToast(prompt);
        }
    };
}
