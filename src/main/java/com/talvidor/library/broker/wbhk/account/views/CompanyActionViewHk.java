/*
 * Builds a company-action menu with a dividend-selection entry and a rights-issue entry, and opens
 * each one in the trade web view. Feature flags are read once at inflation to hide the entries.
 * The rights-issue click reads the account held by setAccountInfo when it fires, so the account
 * can be set at any point before the user taps. When no account is set, the id "-1" goes into that
 * link.
 */
package com.talvidor.library.broker.wbhk.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class CompanyActionViewHk extends LinearLayout {

    private Context context;
    private AccountInfo accountInfo;

    public CompanyActionViewHk(Context context) {
        this(context, null);
    }

    public CompanyActionViewHk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyActionViewHk(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_company_action, this);

        // With HK selection off, the dividend row is removed from layout, but its click listener
        // below is still attached.
        if (!UserFeatures.getInstance().isHkSelectionEnabled()) {
            view.findViewById(R.id.dividend_selection).setVisibility(GONE);
        }

        // With rights issues off, the rights-issue row is hidden and the dividend row's div is
        // turned off along with it.
        if (!UserFeatures.getInstance().isRightsIssueEnabled()) {
            ((MenuItemView) view.findViewById(R.id.dividend_selection)).setDivVisibility(View.GONE);
            view.findViewById(R.id.rights_issue).setVisibility(GONE);
        }

        view.findViewById(R.id.dividend_selection).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dividend-selection URL is used as-is and carries no account id.
                TalvidorTradeWebViewActivity.start(v.getContext(), HkAccountUrl.DIVIDEND_SELECTION.toUrl(), "", DeviceUtils.getDeviceType());
            }
        });

        view.findViewById(R.id.rights_issue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default stays "-1" when no account has been set yet. A set account replaces
                // it with its secAccountId as a decimal string.
                String secAccId = "-1";
                if (accountInfo != null) {
                    secAccId = String.valueOf(accountInfo.secAccountId);
                }
                if (StringUtils.isEmpty(secAccId)) {
                    secAccId = "-1";
                }
                // The RIGHTS_ISSUE URL acts as a String.format pattern whose placeholder takes the
                // id, so account 123 yields the pattern with "123" substituted.
                String url = String.format(HkAccountUrl.RIGHTS_ISSUE.toUrl(), secAccId);
                TalvidorTradeWebViewActivity.start(v.getContext(), url, "", DeviceUtils.getDeviceType());
            }
        });
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(String secAccountId) {
    }
}
