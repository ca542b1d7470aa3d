/*
 * User info menu for an account. It inflates the menu layout and wires rows to trading
 * permissions, the account profile, agreements, account deletion and the fees page. Every handler
 * reads accountInfo, which only setAccountInfo supplies, so setAccountInfo must be called before
 * the rows are tapped. The profile page opens only after TradeTokenGuard confirms a trade token,
 * while the agreement and fees pages open directly with URLs built by formatting the account's ids
 * into URL masks.
 */
package com.talvidor.library.broker.wbau.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountTradeBusinessActivityV7Launcher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBAUUserInfoViewV7 extends LinearLayout {
    /**
     * Kept from construction and used as the context for the agreement and fees pages. Other
     * handlers use getContext or the clicked view's context.
     */
    private Context context;
    private AccountInfo accountInfo;

    private MenuItemView aboutFeesItem;

    public WBAUUserInfoViewV7(Context context) {
        this(context, null);
    }

    public WBAUUserInfoViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBAUUserInfoViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wb_au_account_user_info_v7, this);
        findViewById(R.id.tradeBusiness).setOnClickListener(this::onTradeBusinessClick);
        findViewById(R.id.openaccount_profile).setOnClickListener(this::onOpenAccountClick);
        findViewById(R.id.agreement_layout).setOnClickListener(this::onAgreementClick);
        findViewById(R.id.delete_layout).setOnClickListener(this::onDeleteClick);
        aboutFeesItem = findViewById(R.id.aboutFees);
    }

    private void onTradeBusinessClick(View view) {
        WbAccountTradeBusinessActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, "");
    }

    private void onOpenAccountClick(View view) {
        // The profile page opens only when token verification succeeds, and a failed verification
        // does nothing.
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                String urlMask = AuUrl.ACCOUNT_BASIC_INFO.toUrl();
                // secAccountId fills the placeholder in the mask returned by
                // AuUrl.ACCOUNT_BASIC_INFO.
                String url = String.format(urlMask, accountInfo.secAccountId);
                TalvidorTradeWebViewActivity.start(getContext(), url, "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void onAgreementClick(View view) {
        // The policy URL mask takes two arguments in order, secAccountId and then brokerId. The
        // page title comes from a string resource.
        String url = String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId);
        com.talvidor.library.trade.api.TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, url, context.getString(R.string.JY_ZHZB_ZH_1206), false);
    }

    private void onDeleteClick(View view) {
        DeleteAccountHelper.openDeleteAccount(view.getContext(), accountInfo);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // The trading business row is shown only when the account supports option trading or ETFs.
        findViewById(R.id.tradeBusiness).setVisibility(isSupportOptionOrEtf() ? VISIBLE : GONE);
        // The listener is replaced on every call and captures the accountInfo passed to this call,
        // so the fees URL always uses the latest account's secAccountId and brokerAccountId.
        aboutFeesItem.setOnClickListener(v -> {
            String urlMask = AuUrl.COMMISSION.toUrl();
            String url = String.format(urlMask, accountInfo.secAccountId, accountInfo.brokerAccountId);
            TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType());
        });
        findViewById(R.id.tradeBusiness).setVisibility(isSupportOptionOrEtf() ? VISIBLE : GONE);
    }

    private boolean isSupportOptionOrEtf() {
        // Requires accountInfo to be set. It is called only from setAccountInfo, after the field
        // has been assigned.
        return accountInfo.isSupportOptionTrade() || accountInfo.supportEtf;
    }
}
