/*
 * Lets the user choose how to verify an ACH bank account for one broker account: real-time
 * verification through the Plaid web view, or micro deposits through the native first step. start
 * may instead show a lite-deposit bind-card dialog when a FragmentActivity is found and lite
 * deposit is available. After the views are set up, loadData fetches channel info for the
 * account's secAccountId. That info decides whether the micro-deposit entry is visible and becomes
 * the JSON sent to the Plaid screen. A listener on the broker's AccountStore closes the screen
 * once an account is created or linked.
 */
package com.talvidor.library.trade.funds.talvidor.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankFirstStepActivity;
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity;
import com.talvidor.library.trade.funds.talvidor.bank.model.AchChannelModel;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.IavChannelInfo;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher;

public class SelectAchLinkTypeActivity extends TradeBaseActivity {

    private AccountInfo account;

    private RelativeLayout plaidButton;
    private RelativeLayout microButton;
    private TextView microTipsView;

    /**
     * Channel info from the last successful AchChannelModel load. It is null until then, and in
     * that case a Plaid click builds a minimal one that sets only iavChannel.
     */
    private IavChannelInfo channelInfo;

    private AchChannelModel achChannelModel;

    /**
     * Read from the intent with false as the default, and passed through unchanged to both the
     * Plaid and micro-deposit screens.
     */
    private boolean changeAccount = false;

    public static void start(Context context, AccountInfo accountInfo, boolean changeAccount) {
        FragmentActivity activity = ContextKt.findFragmentActivity(context);
        // The dialog branch needs both a FragmentActivity found from the context and lite deposit
        // available for the account; otherwise the activity is started with the account and the
        // flag as extras.
        if (activity != null && LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
            LiteDepositBindCardDialogLauncher.newInstance(accountInfo).show(activity.getSupportFragmentManager());
        } else {
            Intent intent = new Intent(context, SelectAchLinkTypeActivity.class);
            intent.putExtra("account", accountInfo);
            intent.putExtra("intent_key_change_account", changeAccount);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        changeAccount = getIntent().getBooleanExtra("intent_key_change_account", false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wb_select_ach_link_type;
    }

    @Override
    protected void initListeners() {
        // Views are bound here because initObservers and the channel callback both use these
        // fields. The micro tips view is the one with id tv_select_title.
        microTipsView = (TextView) this.findViewById(R.id.tv_select_title);
        plaidButton = (RelativeLayout) this.findViewById(R.id.rl_plaid);
        microButton = (RelativeLayout) this.findViewById(R.id.rl_micro);

        // Each button gets a rounded background in a fixed color with a 3-unit corner radius.
        plaidButton.setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#1A7BEF"), new float[] {3.0f}));
        microButton.setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#13BA77"), new float[] {3.0f}));

        TalvidorReportManager.reportPageView("transfer_ACHVerify", null, null);
    }

    @Override
    protected void initObservers() {
        plaidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded channel, the Plaid screen still receives a JSON object naming
                // the PLAID channel. The click reports run before the account check, so a click is
                // reported even when nothing opens.
                if (channelInfo == null) {
                    channelInfo = new IavChannelInfo();
                    channelInfo.iavChannel = "PLAID";
                }
                TalvidorReportManager.reportPageClick("TalvidorBankAchTypeSelectController/WtradeDepositACH", SuperBaseActivity.lastPageName, "real_time_verification", null);
                TradeReportManager.reportPageAction("out_in_funds_dialog", "trade_out_in_funds_ach_plaid");
                if (account == null) {
                    return;
                }

                PlaidWebViewActivity.start(
                        SelectAchLinkTypeActivity.this,
                        account,
                        JSON.toJSONString(channelInfo),
                        changeAccount
                );
                TalvidorReportManager.reportPageWithExtra("transfer_ACHVerify",
                        "RealTime",
                        null
                );
            }
        });
        microButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMicroDepositClicked();
                TalvidorReportManager.reportPageWithExtra("transfer_ACHVerify",
                        "Micro",
                        null
                );
            }
        });

        // The listener is only registered when an account is set. onDestroy removes
        // the listener from the hub for the same brokerId.
        if (account != null) {
            AccountStore.forBroker(account.brokerId).addListener(accountChangeListener);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Without an account the screen closes before any channel request is made.
        if (account == null) {
            finish();
            return;
        }

        achChannelModel = new AchChannelModel(account.secAccountId);
        // The load result comes back through channelListener, which sets channelInfo and the
        // visibility of the micro entry.
        achChannelModel.register(channelListener);
        achChannelModel.load();
    }

    private void onMicroDepositClicked() {
        TradeReportManager.reportPageAction("out_in_funds_dialog", "trade_out_in_funds_ach_micro_deposit");
        if(account == null) {
            return;
        }
        // The first-step screen performs the account check and the launch, and it receives the
        // change-account flag.
        CreateACHBankFirstStepActivity.launchWithAccountCheck(this, account, changeAccount);
    }

    private BaseModel.ModelListener channelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Results from other models are ignored. Only code 1 is handled, so on any other code
            // the views keep their layout visibility and channelInfo keeps its previous value.
            if (!(model instanceof AchChannelModel)) return;
            if (code == 1) {
                // This replaces any channelInfo built earlier by a Plaid click.
                channelInfo = achChannelModel.getChannelInfo();
                // micro deposit entry is only shown when the channel supports it
                if(channelInfo != null && channelInfo.microDeposit) {
                    microTipsView.setVisibility(View.VISIBLE);
                    microButton.setVisibility(View.VISIBLE);
                } else {
                    microTipsView.setVisibility(View.GONE);
                    microButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only a successful create or link closes the screen; starts, failures and updates leave it
     * open.
     */
    private AccountChangeListener accountChangeListener = new AccountChangeListener() {

        @Override
        public void onCreateSuccess(AchAccount achAccount) {
            finish();
        }

        @Override
        public void onCreateFailed(String msg) {

        }

        @Override
        public void onLinkFailed(String msg) {

        }

        @Override
        public void onLinkSuccess(AchAccount achAccount) {
            finish();
        }

        @Override
        public void onUpdateSuccess(AchAccount achAccount) {

        }

        @Override
        public void onUpdateFailed(String msg) {

        }

        @Override
        public void onUpdateStart() {

        }

        @Override
        public void onLinkStart() {

        }

        @Override
        public void onCreateStart() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same null check as registration, so removal is only attempted for a
        // listener that was added.
        if (account != null) {
            AccountStore.forBroker(account.brokerId).removeListener(accountChangeListener);
        }
    }

    @Override
    protected String getPageName() {
        return "transfer_ACHVerify";
    }
}
