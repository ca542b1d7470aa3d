/*
 * Builds the HK account profile menu, including rows for commission, opening profile, option risk,
 * agreement, deletion, trade business, account type and fund trading. Each row opens a web page or
 * a screen. Feature flags are read once at inflation, and the account from setAccountInfo is read
 * at click time. updateAccountStatus fills the account-type, fund and risk labels from the status
 * and risk info it receives. Several handlers and updateAccountStatus dereference accountInfo
 * without a null check, so setAccountInfo must run before them.
 */
package com.talvidor.library.broker.wbhk.account.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountTradeBusinessActivityV7Launcher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.HKAccountRiskInfo;
import com.talvidor.library.tradenetwork.bean.account.RiskTolerance;

public class UserInfoViewV7Hk extends LinearLayout {

    private Context context;
    private AccountInfo accountInfo;
    private MenuItemView riskItem;
    private MenuItemView accountTypeItem;

    public UserInfoViewV7Hk(Context context) {
        this(context, null);
    }

    public UserInfoViewV7Hk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoViewV7Hk(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_user_info_hk_v7, this);

        // This only switches the fee row on. When the flag is off, the row keeps the visibility
        // set in the layout.
        if (UserFeatures.getInstance().isHkFeeStandardEnabled()) {
            view.findViewById(R.id.hk_charging_fee).setVisibility(View.VISIBLE);
        }

        // The click listener is attached whether or not the fee row is visible.
        view.findViewById(R.id.hk_charging_fee).setOnClickListener(this::onHkCommissionClick);
        view.findViewById(R.id.openaccount_profile).setOnClickListener(this::onOpeningProfileClick);
        riskItem = view.findViewById(R.id.option_risk_layout);
        // The option-risk row is only clickable when the flag shows it. Its label is still set
        // later by updateAccountStatus.
        if (UserFeatures.getInstance().isOptionRiskEnabled()) {
            riskItem.setVisibility(VISIBLE);
            riskItem.setOnClickListener(this::onRiskClick);
        } else {
            riskItem.setVisibility(GONE);
        }
        view.findViewById(R.id.agreement_layout).setOnClickListener(this::onAgreementClick);
        view.findViewById(R.id.delete_layout).setOnClickListener(this::onDeleteClick);

        MenuItemView tradeBusinessView = view.findViewById(R.id.tradeBusiness);
        // The trade-business row starts with no extra text, and nothing in this view fills it
        // later.
        tradeBusinessView.setExtraText("");
        accountTypeItem = view.findViewById(R.id.accoutType);

        tradeBusinessView.setOnClickListener(this::onTradeBusinessClick);
        accountTypeItem.setOnClickListener(v -> onAccountTypeClick(context, v));
    }

    private void onHkCommissionClick(View view) {
        TalvidorTradeWebViewActivity.start(context, HkAccountUrl.HK_COMMISSION.toUrl(), "", DeviceUtils.getDeviceType());
    }

    private void onOpeningProfileClick(View view) {
        // The opening profile opens only after token verification succeeds. A failed verification
        // leaves the user where they are.
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                String url = WebUrl.WB_HK_OPENING_INFORMATION.toUrl();
                // The account is read inside the callback, so it must still be set when
                // verification completes.
                long secAccountId = accountInfo.secAccountId;
                String targetUrl = String.format(url, secAccountId);
                TalvidorTradeWebViewActivity.start(getContext(), targetUrl, "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void onRiskClick(View view) {
        String url = HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl();
        // The risk URL is a format pattern filled with the account's secAccountId, and it requires
        // setAccountInfo to have been called.
        long secAccountId = accountInfo.secAccountId;
        url = String.format(url, secAccountId);
        TalvidorTradeWebViewActivity.start(getContext(), url, "", DeviceUtils.getDeviceType());
    }

    private void onAgreementClick(View view) {
        WebUrl webUrl = WebUrl.WB_HK_PRIVACY;
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, webUrl.toUrl(), "", false);
    }

    private void onDeleteClick(View view) {
        DeleteAccountHelper.openDeleteAccount(view.getContext(), accountInfo);
    }

    private void onTradeBusinessClick(View view) {
        WbAccountTradeBusinessActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, "");
    }


    private void onAccountTypeClick(Context context, View view) {
        // This repeats the convertibility test from updateAccountStatus. For in-progress statuses
        // the row shows an end icon, but a tap still does nothing unless the account is
        // convertible.
        if (!UserFeatures.getInstance().isHkAccountConvertEnabled() || !TradeHelper.canConvertToMargin(accountInfo)) {
            return;
        }
        String url = String.format(HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl(), accountInfo.secAccountId);
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType());
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void updateAccountStatus(String status, String accountType, HKAccountRiskInfo hkAccountRiskInfo) {
        // Conversions in progress show the supplied type with the end icon visible.
        if ("PREHANDLE".equals(status) || "HANDLING".equals(status)) {
            accountTypeItem.setExtraText(accountType);
            accountTypeItem.setEndIconVisibility(VISIBLE);
        } else if ("COMPLETED".equals(status) || "CONVERTED".equals(status)) {
            accountTypeItem.setExtraText(accountType);
            accountTypeItem.setEndIconVisibility(GONE);
        } else {
            // Any other status, including null, shows a plain label unless the flag is on and the
            // account can convert to margin.
            if (!UserFeatures.getInstance().isHkAccountConvertEnabled() || !TradeHelper.canConvertToMargin(accountInfo)) {
                accountTypeItem.setExtraText(accountType);
                accountTypeItem.setEndIconVisibility(GONE);
            } else {
                // Highlight the bracketed part of the label in the theme color
                int colorId = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011);
                // The supplied accountType is replaced by the margin-upgrade string, and only its
                // bracketed part is colored.
                accountType = context.getString(R.string.HK_Margin_Act_1053);
                int indexLast;
                // ASCII and full-width brackets are searched independently, so an opening of one
                // kind may pair with a closing of the other.
                int indexFirst = accountType.indexOf("(");
                if (indexFirst < 0) {
                    indexFirst = accountType.indexOf("（");
                }
                indexLast = accountType.indexOf(")");
                if (indexLast < 0) {
                    indexLast = accountType.indexOf("）");
                }
                // If either bracket is missing, or the closing one comes before the opening one,
                // the string is shown uncolored.
                if (indexFirst < 0 || indexLast < 0 || indexLast <= indexFirst || indexLast > accountType.length()) {
                    accountTypeItem.setExtraText(accountType);
                } else {
                    SpannableString ss = new SpannableString(accountType);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
                    // The end is indexLast + 1, so the closing bracket is colored too. For "Abc
                    // (xy)", the span covers indices 4 to 8, the whole "(xy)".
                    ss.setSpan(colorSpan, indexFirst, indexLast + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    accountTypeItem.setExtraText(ss);
                }
                accountTypeItem.setEndIconVisibility(VISIBLE);
            }
        }

        MenuItemView riskLayoutView = findViewById(R.id.risk_layout);
        // The fund row appears only for fund-capable accounts. Its label depends on whether the
        // fund account is already open.
        if (accountInfo.isSupportFund()) {
            riskLayoutView.setVisibility(View.VISIBLE);
            String text = accountInfo.isOpenFund() ? getContext().getString(R.string.JY_Crypto_Trade_1053) : getContext().getString(R.string.Account_Stn_Type_1088);
            riskLayoutView.setExtraText(text);
            riskLayoutView.setOnClickListener(this::onFundTradeClick);
        } else {
            riskLayoutView.setVisibility(View.GONE);
        }
        // The risk label is set even when the option-risk row is hidden.
        riskItem.setExtraText(getRiskText(hkAccountRiskInfo));
    }

    private void onFundTradeClick(View view) {
        // Without an account, "-1" fills the fund-trade URL in place of the id.
        String url = String.format(HkAccountUrl.WB_HK_FUND_TRADE.toUrl(), accountInfo == null ? "-1" : accountInfo.secAccountId);
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType());
    }

    private String getRiskText(HKAccountRiskInfo hkAccountRiskInfo) {
        if (hkAccountRiskInfo == null) {
            return "";
        } else if (hkAccountRiskInfo.getExpired() != null && hkAccountRiskInfo.getExpired()) {
            return getContext().getString(R.string.FC_PERSONAL_DETAILS_0052);
        }

        // Each constant's level is compared against the info's level, so a null or unknown level
        // falls through to an empty label.
        if (RiskTolerance.ConservativeRisk.INSTANCE.getLevel().equals(hkAccountRiskInfo.getRiskLevel())) {
            return getContext().getString(R.string.FC_PERSONAL_DETAILS_0019);
        } else if (RiskTolerance.ModerateRisk.INSTANCE.getLevel().equals(hkAccountRiskInfo.getRiskLevel())) {
            return getContext().getString(R.string.FC_PERSONAL_DETAILS_0020);
        } else if (RiskTolerance.ModerateHighRisk.INSTANCE.getLevel().equals(hkAccountRiskInfo.getRiskLevel())) {
            return getContext().getString(R.string.FC_PERSONAL_DETAILS_0021);
        } else if (RiskTolerance.AggressiveRisk.INSTANCE.getLevel().equals(hkAccountRiskInfo.getRiskLevel())) {
            return getContext().getString(R.string.FC_PERSONAL_DETAILS_0022);
        }
        return "";
    }
}
