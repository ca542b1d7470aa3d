/*
 * Builds the JP account settings panel. It inflates a menu layout, may bind a withdrawal password
 * toggle, and wires five rows to screens for trade business, special account activation, personal
 * info, the JP policy page and account deletion. The click handlers dereference the accountInfo
 * field, so setAccountInfo must run before any row is tapped. That call also shows the trade
 * business row only when the account supports options or ETFs. Personal info opens only after
 * TradeTokenGuard reports a verified token.
 */
package com.talvidor.library.broker.wbjp.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.webview.url.AccountCenterUrl;
import com.talvidor.commonmodule.webview.url.JpPolicyUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.broker.common.home.page.fragment.setting.item.AccountToggleSetting;
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountTradeBusinessActivityV7Launcher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBJPUserInfoViewV7 extends LinearLayout {
    private Context context;
    private AccountInfo accountInfo;

    public WBJPUserInfoViewV7(Context context) {
        this(context, null);
    }

    public WBJPUserInfoViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBJPUserInfoViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wb_jp_account_user_info_v7, this);

        //提现密码设置
        AccountSettingMenu value = findViewById(R.id.withdrawPwdLayout);

        if (TradeHelper.isBrokerGroup13(accountInfo)) {
            AccountToggleSetting accountToggleSetting = new AccountToggleSetting(accountInfo);
            accountToggleSetting.bindView(value);
        }

        findViewById(R.id.tradeBusiness).setOnClickListener(this::onTradeBusinessClick);
        findViewById(R.id.specialAccountManage).setOnClickListener(this::onSpecificAccountClick);
        findViewById(R.id.openaccount_profile).setOnClickListener(this::onPersonalInfoClick);
        findViewById(R.id.agreement_layout).setOnClickListener(this::onAgreementClick);
        findViewById(R.id.delete_layout).setOnClickListener(this::onDeleteClick);
    }

    private void onTradeBusinessClick(View view) {
        // Starts the screen from the activity that hosts this view's context, passing an empty
        // extra string.
        WbAccountTradeBusinessActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, "");
    }

    private void onSpecificAccountClick(View view) {
        // Fills the URL template with the account id and passes the device id along to the web
        // view.
        TalvidorTradeWebViewActivity.start(view.getContext(),
                String.format(AccountCenterUrl.SPECIFIC_ACCOUNT_ACTIVE.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceId());
    }

    private void onPersonalInfoClick(View view) {
        // The page opens only from onSuccess; a failed verification leaves the screen unchanged.
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                TalvidorTradeWebViewActivity.start(getContext(),
                        String.format(AccountCenterUrl.PERSONAL_INFO.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceId());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void onAgreementClick(View view) {
        // The policy template takes the account id and then the broker id, in that order. The page
        // title comes from a string resource.
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(view.getContext(),
                String.format(JpPolicyUrl.WB_JP_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                view.getContext().getString(R.string.JY_ZHZB_ZH_1206), false);
    }

    private void onDeleteClick(View view) {
        DeleteAccountHelper.openDeleteAccount(view.getContext(), accountInfo);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        findViewById(R.id.tradeBusiness).setVisibility(isOptionTradeSupported() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tradeBusiness).setVisibility(isOptionTradeSupported() ? View.VISIBLE : View.GONE);
    }

    /**
     * True when either option trading or ETF support is flagged. It reads accountInfo directly, so
     * it runs only after setAccountInfo has assigned the field.
     */
    private boolean isOptionTradeSupported() {
        return accountInfo.isSupportOptionTrade() || accountInfo.supportEtf;
    }
}
