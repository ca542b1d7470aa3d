/*
 * Shows an account's margin risk: a dashboard gauge, its description text, margin calls, the
 * maintenance and initial requirement amounts, and a title that opens a web page when the data
 * carries a link. The constructor inflates the layout into this view and caches its children.
 * Callers then push data through setData, which also decides whether the title reacts to taps.
 * They may call refresh to redraw the gauge.
 */
package com.talvidor.library.broker.wbjp.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.RiskDashboardView;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;

public class RiskStatusViewV7 extends LinearLayout {
    private RiskDashboardView riskView;
    private TextView riskDescView;
    private CashCallLayout cashCallLayout;
    private TextView maintenanceRequireView;
    private TextView initRequireView;
    private View rootView;

    /**
     * Link taken from the last setData call. When it is null or empty, a title tap does nothing
     * and the more icon is hidden.
     */
    private String actionUrl;

    public RiskStatusViewV7(Context context) {
        this(context, null);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void refresh() {
        riskView.refresh();
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout directly, so the children found below
        // live inside this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wb_sg_account_details_risk_v7, this);

        riskView = rootView.findViewById(R.id.risk_view);
        riskDescView = rootView.findViewById(R.id.tv_risk_desc);
        cashCallLayout = rootView.findViewById(R.id.cashCallView);
        maintenanceRequireView = rootView.findViewById(R.id.tv_maintenance_require);
        initRequireView = rootView.findViewById(R.id.tv_init_require);
        rootView.findViewById(R.id.rl_title).setOnClickListener(this::onTitleClick);

        riskView.setStyle(1);
    }

    private void onTitleClick(View view) {
        if (TextUtils.isEmpty(actionUrl)) return;

        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(view.getContext(), actionUrl, "", false);
    }

    public void setData(MarginRiskInfo marginRiskInfo, int currencyId) {
        if(marginRiskInfo != null) {
            // An empty level leaves the gauge at its previous level rather than clearing it.
            if (!TextUtils.isEmpty(marginRiskInfo.level)) {
                riskView.setRiskLevel(marginRiskInfo.level);
            }
            cashCallLayout.setData(marginRiskInfo.marginCalls);
        }

        // Read after the level is set, because the description comes from the gauge's current
        // state.
        String riskDesc = riskView.getDescText();
        if (TextUtils.isEmpty(riskDesc)) {
            riskDescView.setVisibility(View.GONE);
        } else {
            riskDescView.setVisibility(View.VISIBLE);
            riskDescView.setText(riskDesc);
        }

        // Null info keeps whatever amounts were shown before.
        if (marginRiskInfo != null) {
            maintenanceRequireView.setText(NumberUtils.formatNumber(marginRiskInfo.mmRequirement, currencyId, false));
            initRequireView.setText(NumberUtils.formatNumber(marginRiskInfo.imRequirement, currencyId, false));
        }

        actionUrl = marginRiskInfo != null ? marginRiskInfo.url : null;
        // INVISIBLE rather than GONE keeps the icon's space, so the title row does not shift when
        // the link appears or disappears.
        rootView.findViewById(R.id.iv_more).setVisibility(TextUtils.isEmpty(actionUrl) ? View.INVISIBLE : View.VISIBLE);
    }
}
