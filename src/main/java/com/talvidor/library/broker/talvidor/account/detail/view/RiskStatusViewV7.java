/*
 * Displays an account's risk level on a dashboard widget together with its maintenance and initial
 * margin requirements. initView gives two help descriptions an appended link text that opens a
 * language-specific help page in a trade web view. It also makes the risk area open riskLink once
 * setRiskData has supplied one. setAccountInfo only toggles layout sections, while setRiskData
 * fills the dashboard, the description and the amounts. Called with an empty level, setRiskData
 * leaves everything as it was.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.RiskDashboardView;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.broker.talvidor.account.detail.view.span.ThemedClickableSpan;
import com.talvidor.library.broker.talvidor.account.views.RiskStatusLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeStringHolder;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

import java.util.List;

/**
 * 风险指标
 */
public class RiskStatusViewV7 extends LinearLayout {
    private RiskDashboardView riskDashboard;

    private LinearLayout descLayout;
    private TextView riskDescText;


    private RiskStatusLayout riskStatusLayout;
    private TextView initRequireText;
    private TextView maintenanceRequireText;

    private String riskLink;
    private AccountInfo accountInfo;

    public RiskStatusViewV7(Context context) {
        this(context, null);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Delegates to the dashboard only; the amount texts and riskLink stay as they are.
     */
    public void reset() {
        riskDashboard.reset();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_details_risk_v7, this);
        riskDashboard = (RiskDashboardView) view.findViewById(R.id.risk_view);
        riskDescText = (TextView) view.findViewById(R.id.tv_risk_desc);
        descLayout = (LinearLayout) view.findViewById(R.id.desc_layout);
        riskStatusLayout = (RiskStatusLayout) view.findViewById(R.id.risk_status_layout);
        maintenanceRequireText = (TextView) view.findViewById(R.id.tv_maintenance_require);
        TextView maintenanceDescText = (TextView) view.findViewById(R.id.tv_maintenance_desc);
        view.findViewById(R.id.risk_layout).setOnClickListener(this::onRiskLayoutClick);

        // 维持保证金帮助页, 按语言区分
        String helpUrl = (DeviceUtils.isChinese() ? HelpFaqUrl.MAINTENANCE_HELP_CN : HelpFaqUrl.MAINTENANCE_HELP_EN).toUrl();
        // Both click spans capture helpUrl, so the maintenance and initial descriptions open the
        // same page. The URL is chosen by device language once, at construction.
        setLinkText(maintenanceDescText, getContext().getString(R.string.JY_ZHZB_FKZT_1070), getContext().getString(R.string.JY_ZHZB_FDYK_1022),
                new ThemedClickableSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        TalvidorTradeWebViewActivity.start(RiskStatusViewV7.this.getContext(), helpUrl, "", DeviceUtils.getLanguage());
                    }
                });

        initRequireText = (TextView) view.findViewById(R.id.tv_init_require);
        setLinkText((TextView) view.findViewById(R.id.tv_initial_desc), getContext().getString(R.string.JY_ZHZB_FKZT_1072),
                getContext().getString(R.string.JY_ZHZB_FDYK_1022),
                new ThemedClickableSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        TalvidorTradeWebViewActivity.start(RiskStatusViewV7.this.getContext(), helpUrl, "", DeviceUtils.getLanguage());
                    }
                });
        // The dashboard starts at grade 0 until setRiskData supplies a level.
        riskDashboard.setRiskGrade(0);
    }

    private void onRiskLayoutClick(View view) {
        // Taps do nothing until setRiskData has stored a non-empty riskLink.
        if (TextUtils.isEmpty(riskLink)) {
            return;
        }
        JumpRouter.jump(view.getContext(), ActionCollection.buildWebViewAction(riskLink, ""));
    }

    // 在描述文字后拼接可点击的链接文字
    private void setLinkText(TextView textView, String desc, String linkText, ThemedClickableSpan span) {
        // Only the appended link text is clickable: with a 10-character desc and a 4-character
        // linkText, the span covers indices 10 to 14. LinkMovementMethod is what makes the
        // TextView pass taps on to the span.
        SpannableString spannable = new SpannableString(desc + linkText);
        spannable.setSpan(span, desc.length(), spannable.length(), 33);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * riskStatusLayout is hidden on every call, while the description block shows unless
     * TradeHelper.shouldHideRiskDesc returns true for this account.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        riskStatusLayout.setVisibility(View.GONE);
        if (TradeHelper.shouldHideRiskDesc(this.accountInfo)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setRiskData(String riskLevel, String riskLink, String maintenanceRequire, String initRequire, String currencyId,
                            List<WbAssetsMarginCall> marginCalls, TradeStringHolder extra) {
        // An empty riskLevel returns before anything is stored, so riskLink, the dashboard and the
        // amounts keep their previous values.
        if (TextUtils.isEmpty(riskLevel)) {
            return;
        }
        this.riskLink = riskLink;
        if (!TextUtils.isEmpty(riskLevel)) {
            riskDashboard.setRiskLevel(riskLevel);
        }
        // Read after setRiskLevel, so it matches the new level; an empty description hides the
        // text view instead of showing a blank line.
        String descText = riskDashboard.getDescText();
        if (TextUtils.isEmpty(descText)) {
            riskDescText.setVisibility(View.GONE);
        } else {
            riskDescText.setVisibility(View.VISIBLE);
            riskDescText.setText(descText);
        }
        // currencyId arrives as a string and is parsed to an int for formatting; both requirement
        // amounts use the same currency.
        maintenanceRequireText.setText(NumberUtils.formatMoney(maintenanceRequire, StringUtils.parseInt(currencyId), false));
        initRequireText.setText(NumberUtils.formatMoney(initRequire, StringUtils.parseInt(currencyId), false));
    }
}
