/*
 * Shows an account's info menu and routes its rows to trade business, profile, agreement, delete
 * and account-type change screens. Click listeners are registered at construction, but the
 * handlers read the accountInfo field, so setAccountInfo is expected to run before any row is
 * tapped. setAccountInfo decides whether the trade business row is shown and whether the
 * account-type row is clickable. setData can later override that row's text.
 */
package com.talvidor.library.broker.wbsg.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountTradeBusinessActivityV7Launcher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBSGUserInfoViewV7 extends LinearLayout {
    private Context context;

    private AccountInfo accountInfo;
    private MenuItemView accountTypeItem;

    public WBSGUserInfoViewV7(Context context) {
        this(context, null);
    }

    public WBSGUserInfoViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBSGUserInfoViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Kept for the agreement handler, which uses it both to open the page and to look up its
        // title; the other handlers use getContext().
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wb_sg_account_user_info_v7, this);
        findViewById(R.id.tradeBusiness).setOnClickListener(this::onTradeBusinessClick);
        findViewById(R.id.openaccount_profile).setOnClickListener(this::onProfileClick);
        findViewById(R.id.agreement_layout).setOnClickListener(this::onAgreementClick);
        findViewById(R.id.delete_layout).setOnClickListener(this::onDeleteClick);

        accountTypeItem = findViewById(R.id.accoutType);
        // The end arrow is hidden by default; setAccountInfo shows it only for accounts that can
        // change type.
        accountTypeItem.setEndIconVisibility(GONE);
    }

    private void onTradeBusinessClick(View v) {
        // The launcher gets the Activity resolved from this view's context together with the
        // current accountInfo.
        WbAccountTradeBusinessActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, "");
    }

    private void onProfileClick(View v) {
        // The profile page opens only after token verification succeeds, and a failure does
        // nothing. Its URL is the template with secAccountId inserted.
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                TalvidorTradeWebViewActivity.start(getContext(), String.format(SgAccountUrl.ACCOUNT_BASIC_INFO.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceType());

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void onAgreementClick(View view) {
        // The policy URL template receives secAccountId and then brokerId, in that order.
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context,
                String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                context.getString(R.string.JY_ZHZB_ZH_1206), false);
    }

    private void onDeleteClick(View v) {
        DeleteAccountHelper.openDeleteAccount(v.getContext(), accountInfo);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // supportsTradeBusiness reads fields of accountInfo, so a non-null account is required
        // here.
        findViewById(R.id.tradeBusiness).setVisibility(supportsTradeBusiness() ? VISIBLE : GONE);
        accountTypeItem.setExtraText(TradeHelper.isCashAccount(this.accountInfo) ? getContext().getString(R.string.JY_ZHZB_SY_1142) : getContext().getString(R.string.HK_Accou_Details_1028));

        // The row becomes clickable unless the account is cash without margin support. For
        // example, a cash account with supportMargin false keeps a plain row, while a margin
        // account, or a cash account with supportMargin true, gets the arrow and the change
        // handler.
        if (!TradeHelper.isCashAccount(this.accountInfo) || this.accountInfo.supportMargin) {
            accountTypeItem.setEndIconVisibility(VISIBLE);
            accountTypeItem.setOnClickListener(this::onChangeAccountClick);
        }

        findViewById(R.id.tradeBusiness).setVisibility(supportsTradeBusiness() ? VISIBLE : GONE);
    }

    private void onChangeAccountClick(View v) {
        // Unlike the profile row, this opens without a token check, using secAccountId in the
        // change-account URL.
        String urlStr = String.format(SgAccountUrl.WB_SG_CHANGE_ACCOUNT.toUrl(), accountInfo.secAccountId);
        TalvidorTradeWebViewActivity.start(getContext(), urlStr, "", DeviceUtils.getDeviceType());
    }

    /**
     * Non-empty text wins. Null or empty text falls back to the same cash-versus-margin label that
     * setAccountInfo picks.
     */
    public void setData(String text) {
        if (!TextUtils.isEmpty(text)) {
            accountTypeItem.setExtraText(text);
            return;
        }

        accountTypeItem.setExtraText(TradeHelper.isCashAccount(this.accountInfo) ? getContext().getString(R.string.JY_ZHZB_SY_1142) : getContext().getString(R.string.HK_Accou_Details_1028));
    }

    /**
     * The row is shown when the account supports either option trading or ETF trading.
     */
    private boolean supportsTradeBusiness() {
        return accountInfo.isSupportOptionTrade() || accountInfo.supportEtf;
    }

}
