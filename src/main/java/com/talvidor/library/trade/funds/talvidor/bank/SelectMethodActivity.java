/*
 * Lets the user choose a funding method for one broker account. The first option leads to ACH
 * link-type selection; the second leads to wire deposit, wire withdraw or wire bank creation.
 * openWithDepositMsg may show a lite-deposit bind-card dialog instead of starting the screen.
 * enterType, read from the intent, selects the title, the tip texts under each option, whether the
 * wire option is hidden for IRA accounts, and which wire screen opens. A listener registered on
 * the broker's AccountStore closes the screen when an ACH account is created, linked or updated,
 * and onDestroy removes it along with DepositLauncher's listener.
 */
package com.talvidor.library.trade.funds.talvidor.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeHomeOperationView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.wire.CreateWireBankActivity;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.deposit.WireDepositLoader;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.wire.WireDepositLauncher;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.wire.IRAWireWithdrawActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.trade.views.ThemeLinkSpan;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.lite.deposit.LiteDepositHelper;
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher;

import java.util.HashMap;
import java.util.Map;

public class SelectMethodActivity extends TradeBaseActivity implements View.OnClickListener {

    private AccountInfo account;

    /**
     * Option rows and their texts are bound in initListeners; the first row is the ACH option and
     * the second row is the wire option.
     */
    RelativeLayout firstOption;
    RelativeLayout secondOption;
    TextView firstTypeText;
    TextView firstTipsText;
    TextView secondTypeText;
    TextView secondTipsText;
    TextView tipsText;
    IconFontTextView firstIcon;
    IconFontTextView secondIcon;

    private TradeHomeOperationView operationView;

    /**
     * 0：绑卡及出入金（默认）
     * 1：入金
     * 2：出金
     */
    private int enterType = 0;

    /**
     * Same as openWithDepositMsg with no deposit message.
     */
    public static void open(Context context, AccountInfo accountInfo, int enterType) {
        openWithDepositMsg(context, accountInfo, enterType, null);
    }

    public static void openWithDepositMsg(Context context, AccountInfo accountInfo, int enterType, DepositMessage depositMsg) {
        // A null context does nothing. The dialog path needs a FragmentActivity, a non-null
        // account and lite deposit availability, and it passes enterType on. Otherwise the
        // account, enterType and deposit message all go into the intent.
        if (context != null) {
            FragmentActivity activity = ContextKt.findFragmentActivity(context);
            if (activity != null && accountInfo != null && LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                LiteDepositBindCardDialogLauncher.newInstance(accountInfo, enterType).show(activity.getSupportFragmentManager());
            } else {
                Intent intent = new Intent(context, SelectMethodActivity.class);
                intent.putExtra("account", accountInfo);
                intent.putExtra("enterType", enterType);
                intent.putExtra("deposit_msg", depositMsg);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // trackEvent sends US_B1 to both Firebase and the general event report before the page
        // view is reported.
        trackEvent("US_B1");
        TalvidorReportManager.reportPageWithExtra("transfer_bankCard_selectType", null, null);

    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The R2 item opens the customer service route, and the R1 item opens the funds record
        // screen for this account.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                TradeReportManager.reportPageAction("out_in_funds_page", "trade_out_in_funds_customer");
                JumpRouter.jump(SelectMethodActivity.this, JumpUrlUtils.getUrl("RJ-102"));
            }
        });
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_history;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(SelectMethodActivity.this, TalvidorFundsRecordActivity.class);
                intent.putExtra("account", account);
                SelectMethodActivity.this.startActivity(intent);
            }

        });
        // The title is chosen by enterType: 2 and 1 each have their own string, and every other
        // value falls back to the default title.
        if (enterType == 2) {
            setTitle(getString(R.string.Account_Amt_Chck_1058));
        } else if (enterType == 1) {
            setTitle(getString(R.string.Account_Amt_Chck_1057));
        } else {
            setTitle(getString(R.string.Account_Amt_Chck_1050));
        }
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        // Defaults to 0 when the extra is absent.
        enterType = getIntent().getIntExtra("enterType", 0);
        // Any exception thrown while building or sending this report is caught and printed, so
        // initData still finishes.
        try {
            // 埋点facebook
            FacebookEventReporter.logEvent(FacebookEventReporter.FacebookEvent.EVENT_FACEBOOK_PAYMENT_INFO, account.brokerId + "", UserRegionId.getInstance().getRegionId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_out_in_funds_action;
    }

    @Override
    protected void initListeners() {
        operationView = (TradeHomeOperationView) findViewById(R.id.operation_view);
        firstOption = findViewById(R.id.first_ll);
        secondOption = findViewById(R.id.second_ll);
        firstTypeText = findViewById(R.id.first_type);
        firstTipsText = findViewById(R.id.first_tips);
        secondTypeText = findViewById(R.id.second_type);
        secondTipsText = findViewById(R.id.second_tips);
        tipsText = findViewById(R.id.tips);
        firstIcon = findViewById(R.id.first_iv);
        secondIcon = findViewById(R.id.second_iv);
    }

    @Override
    protected void initObservers() {
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        // Registered for the account's broker; onDestroy removes it using the same broker id.
        AccountStore.forBroker(account.brokerId).addListener(listener);
        // The swap runs once, on the first global layout pass. The listener removes itself first
        // so that later layout passes do not repeat the swap.
        if (!isUsRegion()) {
            // move the second option above the first one
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    firstOption.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The result is the order second option, first option, tips: the second row
                    // loses its BELOW rule, the first row goes below the second, and the tips text
                    // goes below the first.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondOption.getLayoutParams();
                    params.removeRule(RelativeLayout.BELOW);
                    secondOption.setLayoutParams(params);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) firstOption.getLayoutParams();
                    params1.removeRule(RelativeLayout.BELOW);
                    params1.addRule(RelativeLayout.BELOW, secondOption.getId());
                    firstOption.setLayoutParams(params1);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
                    params2.removeRule(RelativeLayout.BELOW);
                    params2.addRule(RelativeLayout.BELOW, firstOption.getId());
                    tipsText.setLayoutParams(params2);
                }
            };

            firstOption.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each icon is an icon-font glyph over a colored round background whose 20dp radius is
        // converted to pixels.
        firstIcon.setText(com.talvidor.core.R.string.icon_card);
        firstIcon.setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#018FFC"),
                new float[]{ScreenUtils.dpToPx(this, 20f)}));

        secondIcon.setText(com.talvidor.core.R.string.icon_bank);
        secondIcon.setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#FF7700"),
                new float[]{ScreenUtils.dpToPx(this, 20f)}));

        firstTypeText.setText(getString(R.string.Withdepo_Amt_Fnd_1007));
        secondTypeText.setText(getString(R.string.Withdepo_Amt_Fnd_1008));

        // IRA accounts get dedicated deposit or withdraw texts when enterType is 1 or 2. IRA
        // accounts with any other enterType, and all non-IRA accounts, get the general ACH and
        // wire tips. Each ACH tip has one substring highlighted through highlightLink.
        if (TradeHelper.isIraBroker(account)) {
            if (enterType == 1 || enterType == 2) {
                if (enterType == 1) {
                    firstTipsText.setText(highlightLink(
                            getString(R.string.IRA_Deposit_1003),
                            getString(R.string.IRA_Withdraw_1002_click_str)));
                    secondTipsText.setText(getString(R.string.Android_wire_tips));
                } else {
                    firstTipsText.setText(highlightLink(
                            getString(R.string.IRA_Withdraw_1002),
                            getString(R.string.IRA_Withdraw_1002_click_str)));
                    secondTipsText.setText(getString(R.string.IRA_Withdraw_1004));
                }
            } else {
                firstTipsText.setText(highlightLink(
                        getString(R.string.Android_ach_tips),
                        getString(R.string.Account_Amt_Chck_1016)));
                secondTipsText.setText(getString(R.string.Android_wire_tips));
            }
        } else {
            firstTipsText.setText( highlightLink(
                    getString(R.string.Android_ach_tips),
                    getString(R.string.Account_Amt_Chck_1016)));
            secondTipsText.setText(getString(R.string.Android_wire_tips));
        }

        // In the default mode, IRA accounts see only the ACH option; in deposit and withdraw modes
        // the wire option stays visible.
        if (TradeHelper.isIraBroker(account) && enterType == 0) {
            secondOption.setVisibility(View.GONE);
        }

        // The same GradientDrawable instance is set on both rows.
        GradientDrawable cardBackground = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.color_background_has_card_item), new float[]{16});
        firstOption.setBackground(cardBackground);
        secondOption.setBackground(cardBackground);

        // The username event is sent only when a LoginService is registered; the Firebase event is
        // attempted in either case. Exceptions are caught and printed so loadData completes.
        try {
            LoginService softReference = ServiceRegistry.getInstance().getService(LoginService.class);
            if (null != softReference) {
                LoginService loginService = softReference;
                String usrName = loginService.getUsername();
                Map<String,String> map = new HashMap<String,String>();
                map.put("WBParameterUserId",usrName);
                StatisticsManager.reportEventWithMap("ADD_PAYMENT_INFO", map);
            }
            StatisticsManager.reportEventToFirebase(StatisticsTypes.StatisticsKey.ADD_PAYMENT_INFO.toString(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Styles the first occurrence of part inside tips with a ThemeLinkSpan whose click does
     * nothing. For example, tips "Read terms here" with part "terms" gets a span from 5 to 10. If
     * part is not found, the text is returned without a span.
     */
    private SpannableString highlightLink(String tips, String part) {
        SpannableString ss = new SpannableString(tips);
        ThemeLinkSpan linkSpan = new ThemeLinkSpan(this) {
            @Override
            public void onClick(View widget) {
            }
        };
        int start = tips.indexOf(part);
        if (start != -1) {
            ss.setSpan(linkSpan, start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private boolean isUsRegion() {
        // Returns true only for region id 6; any other id triggers the layout swap in
        // initObservers.
        return UserRegionId.getInstance().getRegionId() == 6;
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for both rows, so the row is identified by its view
        // id.
        if (v.getId() == R.id.first_ll) {
            onAchSelected();
        } else if (v.getId() == R.id.second_ll) {
            onWireSelected();
        }
    }

    private void onAchSelected() {
        trackEvent("US_B2");
        TradeReportManager.reportPageAction("out_in_funds_page", "trade_out_in_funds_ach");
        // ACH always opens the ACH link-type selection with change-account false, whatever the
        // enterType.
        SelectAchLinkTypeActivity.start(this, account, false);
        TalvidorReportManager.reportPageWithExtra(
                "transfer_bankCard_selectType",
                "ACH",
                null
        );
    }


    private void onWireSelected() {
        TradeReportManager.reportPageAction("out_in_funds_page", "trade_out_in_funds_wire");
        // The wire target depends on enterType and IRA status. Deposit (1) opens the IRA wire
        // deposit launcher or the wire deposit loader. Every other value, 0 included, opens IRA
        // wire withdraw or wire bank creation.
        if (enterType == 1) {
            if (TradeHelper.isIraBroker(account)) {
                WireDepositLauncher.launch(this, account);
            } else {
                WireDepositLoader.load(this, account);
            }
        } else {
            if (TradeHelper.isIraBroker(account)) {
                IRAWireWithdrawActivity.start(this, account);
            } else {
                CreateWireBankActivity.startAfterTokenCheck(this, account);
            }
        }
        TalvidorReportManager.reportPageWithExtra(
                "transfer_bankCard_selectType",
                "WIRE",
                null
        );
    }

    /**
     * Unlike the ACH selection screen, this screen also closes on update success.
     */
    private AccountChangeListener listener = new AccountChangeListener() {
        @Override
        public void onCreateStart() {
        }

        @Override
        public void onCreateFailed(String msg) {
        }

        @Override
        public void onCreateSuccess(AchAccount achAccount) {
            finish();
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
            finish();
        }

        @Override
        public void onUpdateFailed(String msg) {
        }

        @Override
        public void onLinkStart() {
        }

        @Override
        public void onUpdateStart() {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back action is reported on every destroy of the screen, whatever caused it.
        TradeReportManager.reportPageAction("out_in_funds_page", "trade_out_in_funds_back");
        AccountStore.forBroker(account.brokerId).removeListener(listener);
        DepositLauncher.unregisterListener();
    }

    /**
     * Sends the same tag to Firebase and to the general event report.
     */
    private void trackEvent(String tag) {
        StatisticsManager.reportEventToFirebase(tag, null);
        StatisticsManager.reportEvent(tag);
    }

    @Override
    protected String getPageName() {
        return "transfer_bankCard_selectType";
    }
}
