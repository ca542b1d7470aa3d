/*
 * Shows a margin risk panel: a dashboard gauge with its description, a margin-call list,
 * maintenance and initial requirement figures, and a title row that opens a web page. The
 * constructors inflate the layout and cache the child views once. bindRiskData pushes a
 * MarginRiskInfo into them and stores its url, which the title click handler reads later. refresh
 * only asks the dashboard to redraw.
 */
package com.talvidor.library.broker.wbsg.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.RiskDashboardView;
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;

public class RiskStatusViewV7 extends LinearLayout {
    private View rootView;
    private RiskDashboardView riskView;
    private TextView riskDescView;
    private CashCallLayout cashCallView;
    private TextView maintenanceRequireView;
    private TextView initRequireView;

    private String detailsUrl;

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

    public void refresh(){
        riskView.refresh();
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this view, so the returned
        // rootView is this view and ids are found under it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wb_sg_account_details_risk_v7, this);
        riskView = rootView.findViewById(R.id.risk_view);
        riskDescView = rootView.findViewById(R.id.tv_risk_desc);
        cashCallView = rootView.findViewById(R.id.cashCallView);
        maintenanceRequireView = rootView.findViewById(R.id.tv_maintenance_require);
        initRequireView = rootView.findViewById(R.id.tv_init_require);

        // Wired once here, but taps do nothing until bindRiskData stores a non-empty url.
        rootView.findViewById(R.id.rl_title).setOnClickListener(this::openDetails);

        riskView.setStyle(1);
    }

    private void openDetails(View v) {
        // A null or empty url makes the tap a no-op.
        if (TextUtils.isEmpty(detailsUrl)) {
            return;
        }
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(v.getContext(), detailsUrl, "", false);
    }

    public void bindRiskData(MarginRiskInfo data, int digit) {
        if (data != null) {
            // Without a level in the data, the dashboard keeps its previous level.
            if(!TextUtils.isEmpty(data.level))
                riskView.setRiskLevel(data.level);
            cashCallView.setData(data.marginCalls);
        }

        // The description is read back from the dashboard after the level is set, so with null
        // data or no level it shows whatever the dashboard already held; it is hidden when empty
        // so no blank line is left.
        String desc = riskView.getDescText();
        if(TextUtils.isEmpty(desc)) {
            riskDescView.setVisibility(View.GONE);
        } else {
            riskDescView.setVisibility(View.VISIBLE);
            riskDescView.setText(desc);
        }

        if (data != null) {
            // digit is the number of decimal places passed to the formatter; with null data the
            // previous figures stay on screen.
            maintenanceRequireView.setText(NumberUtils.formatNumber(data.mmRequirement, digit, false));
            initRequireView.setText(NumberUtils.formatNumber(data.imRequirement, digit, false));
        }

        // Null data clears the url, so the more icon becomes INVISIBLE, keeping its space, and
        // title taps stop.
        detailsUrl = data != null ? data.url : null;
        rootView.findViewById(R.id.iv_more).setVisibility(TextUtils.isEmpty(detailsUrl) ? View.INVISIBLE : View.VISIBLE);
    }
}
