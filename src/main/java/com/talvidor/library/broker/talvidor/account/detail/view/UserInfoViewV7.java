/*
 * Account-information panel that inflates its own layout, wires click handlers for changing
 * open-account details, the disclosure page, account deletion, trade-business and account-type
 * applications and the risk-status page, and labels its menu rows from the account. setExtraInfo
 * reads the stored accountInfo for its IRA check, so setAccountInfo is expected to run first.
 * Click handlers read accountInfo and the three extra-info fields at click time, not when the
 * handlers are wired. A later setter call therefore changes what the next click opens.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountAccountTypeActivityV7Launcher;
import com.talvidor.library.broker.talvidor.account.detail.WbAccountTradeBusinessActivityV7Launcher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 账户信息页面
 */
public class UserInfoViewV7 extends LinearLayout {

    /**
     * Kept for the disclosure click handler, which passes it to the web-view callback and reads
     * the page title string from it.
     */
    private Context context;
    private MenuItemView riskItem;
    private MenuItemView tradeBusinessItem;
    private MenuItemView accountTypeItem;
    /**
     * accountTypeName, tradeBusinessName and accountTypeFlag are set only by setExtraInfo and
     * forwarded to the launchers on click; until that call they are null, null and false.
     */
    private String accountTypeName;
    private String tradeBusinessName;
    private boolean accountTypeFlag;

    public UserInfoViewV7(Context context) {
        this(context, null);
    }

    public UserInfoViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoViewV7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.layout_wb_account_user_info_v7, this);
        View openaccount_profile = findViewById(R.id.openaccount_profile);
        openaccount_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更换开户信息
                TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        String urlTemplate = DeviceUtils.isChinese() ? AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_CN.toUrl() : AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_EN.toUrl();
                        // The template is filled with the securities account id, or with -1 when
                        // no account has been set yet, so the page still opens before
                        // setAccountInfo.
                        String url = String.format(urlTemplate, accountInfo == null ? -1 : accountInfo.secAccountId);
                        TalvidorTradeWebViewActivity.start(getContext(), url, "", "", DeviceUtils.getLanguage(), false);
                    }

                    @Override
                    public void onFailure() {
                    }
                });

            }
        });
        View agreement_layout = findViewById(R.id.agreement_layout);
        agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 披露声明
                if (accountInfo == null) {
                    return;
                }
                TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId), context.getString(R.string.JY_ZHZB_ZH_1206), false);
            }
        });
        View delete_layout = findViewById(R.id.delete_layout);
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除账户
                DeleteAccountHelper.openDeleteAccount(getContext(), accountInfo);
            }
        });

        tradeBusinessItem = (MenuItemView) findViewById(R.id.tradeBusiness); //交易业务申请
        accountTypeItem = (MenuItemView) findViewById(R.id.accoutType); //账户申请
        riskItem = (MenuItemView) findViewById(R.id.account_risk); //账户风险状态

        tradeBusinessItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WbAccountTradeBusinessActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, tradeBusinessName);
            }
        });
        accountTypeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // accountTypeFlag and accountTypeName come from the last setExtraInfo call.
                WbAccountAccountTypeActivityV7Launcher.startActivity(ContextUtils.getActivity(getContext()), accountInfo, accountTypeFlag, accountTypeName);
            }
        });

        riskItem.setOnClickListener(v -> openAccountStatus(v));
    }

    /**
     * 打开账户状态页面
     */
    private void openAccountStatus(View view) {
        // Same guard as the disclosure row: the URL needs fields of the account.
        if (accountInfo == null) {
            return;
        }
        // This template takes brokerId first and secAccountId second, the reverse of the
        // disclosure URL's argument order.
        String url = String.format(HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl(), accountInfo.brokerId, accountInfo.secAccountId);
        TalvidorTradeWebViewActivity.start(view.getContext(), url, "", DeviceUtils.getLanguage());
    }

    private AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo data) {
        this.accountInfo = data;
        // The risk row is visible only when TradeHelper.isArmsBroker accepts the account; GONE
        // also removes its space from the layout.
        riskItem.setVisibility(TradeHelper.isArmsBroker(accountInfo) ? VISIBLE : GONE);
        // With option trading, crypto support picks string 1193 and its absence picks 1203; in
        // every other case the row's extra text is left as it was, so a reused view keeps an
        // earlier label.
        if (TradeHelper.isArmsBroker(accountInfo) && accountInfo.isSupportOptionTrade()) {
            if (accountInfo.isSupportCrypto()) {
                tradeBusinessItem.setExtraText(getResources().getString(R.string.JY_ZHZB_ZH_1193));
            } else {
                tradeBusinessItem.setExtraText(getResources().getString(R.string.JY_ZHZB_ZH_1203));
            }
        }
        // Non-IRA accounts get a fixed account-type label tinted with the theme's nc401 colour;
        // IRA accounts get their label from setExtraInfo instead.
        if (!TradeHelper.isIraBroker(accountInfo)) {
            accountTypeItem.setExtraText(getContext().getResources().getString(R.string.JY_ZHZB_ZH_1191));
            accountTypeItem.getExtraTextView().setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        }
    }

    public void setExtraInfo(String accountTypeName, String tradeBusinessName, String risk, boolean accountTypeFlag) {
        // The risk text is set for every account, even when setAccountInfo has hidden the row.
        riskItem.setExtraText(risk);
        this.accountTypeName = accountTypeName;
        this.tradeBusinessName = tradeBusinessName;
        this.accountTypeFlag = accountTypeFlag;
        // Only for IRA accounts with a non-empty name does this override the account-type label;
        // otherwise the label from setAccountInfo stays.
        if (TradeHelper.isIraBroker(accountInfo) && !TextUtils.isEmpty(this.accountTypeName)) {
            this.accountTypeItem.setExtraText(this.accountTypeName); // set account type name for ira accounts
        }
    }
}
