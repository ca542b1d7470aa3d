/*
 * Custom layout for the margin risk block: a risk dashboard, its description text, margin calls,
 * maintenance and initial requirements and, in the AU region only, a gearing ratio row. bindData
 * fills these from a MarginRiskInfo and stores its url, which the title row opens in a web view
 * when tapped. refreshRisk forwards to the dashboard. Child views are looked up once at
 * construction and reused by every bind.
 */
package com.talvidor.library.broker.wbau.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.RiskDashboardView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.trade.R;

public class RiskStatusViewV7 extends LinearLayout {

    private View rootView;
    private String detailUrl;

    private RiskDashboardView riskDashboard;
    private TextView riskDescView;
    private CashCallLayout cashCallView;
    private TextView maintenanceRequireView;
    private TextView initRequireView;
    private TextView gearingRatioRequireView;

    public RiskStatusViewV7(Context context) {
        this(context, null);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskStatusViewV7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void refreshRisk(){
        riskDashboard.refresh();
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout here and returns this view, so
        // rootView and findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wb_sg_account_details_risk_v7, this);
        riskDashboard = rootView.findViewById(R.id.risk_view);
        riskDescView = rootView.findViewById(R.id.tv_risk_desc);
        cashCallView = rootView.findViewById(R.id.cashCallView);
        maintenanceRequireView = rootView.findViewById(R.id.tv_maintenance_require);
        gearingRatioRequireView = rootView.findViewById(R.id.gearingRatioRequire);
        initRequireView = rootView.findViewById(R.id.tv_init_require);
        rootView.findViewById(R.id.rl_title).setOnClickListener(this::openDetailPage);
        riskDashboard.setStyle(1);
        // The gearing ratio row and its divider are both shown only in the AU region. The check is
        // made once, at construction.
        findViewById(R.id.rlGearingRatio).setVisibility(BaseApplication.instance.isAuRegion() ? VISIBLE : GONE);
        findViewById(R.id.gearingRatioSplit).setVisibility(BaseApplication.instance.isAuRegion() ? VISIBLE : GONE);
    }

    private void openDetailPage(View view) {
        // Taps are ignored until bindData has stored a non-empty url.
        if (TextUtils.isEmpty(detailUrl)) {
            return;
        }
        com.talvidor.library.trade.api.TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(view.getContext(), detailUrl, "", false);
    }

    public void bindData(MarginRiskInfo riskItem, int currencyId) {
        if (riskItem != null) {
            // An empty level leaves the dashboard at whatever level it already had.
            if (!TextUtils.isEmpty(riskItem.level)) {
                riskDashboard.setRiskLevel(riskItem.level);
            }
            cashCallView.setData(riskItem.marginCalls);
        }

        // The description is read back from the dashboard after the level is set. It therefore
        // reflects the level just applied, or the earlier level when riskItem is null or has no
        // level.
        String desc = riskDashboard.getDescText();
        if (TextUtils.isEmpty(desc)){
            this.riskDescView.setVisibility(GONE);
        }else{
            this.riskDescView.setVisibility(VISIBLE);
            this.riskDescView.setText(desc);
        }


        // With a null riskItem, the requirement fields keep their previous text.
        if(riskItem!=null){
            // Amounts are formatted in the currency id passed by the caller, not in one taken from
            // riskItem.
            maintenanceRequireView.setText(NumberUtils.formatWithCurrency(riskItem.mmRequirement, currencyId, false));
            initRequireView.setText(NumberUtils.formatWithCurrency(riskItem.imRequirement, currencyId, false));
            gearingRatioRequireView.setText(riskItem.gearingRatio);
        }

        // A null riskItem clears the url, which both hides the more arrow and disables the title
        // tap.
        detailUrl = riskItem!=null ? riskItem.url : null;
        // INVISIBLE instead of GONE keeps the arrow's space, so the title row layout does not
        // shift.
        rootView.findViewById(R.id.iv_more).setVisibility(TextUtils.isEmpty(detailUrl) ? View.INVISIBLE : View.VISIBLE);
    }
}
