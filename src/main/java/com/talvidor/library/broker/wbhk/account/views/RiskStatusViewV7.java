/*
 * Shows a margin-risk dashboard, its description text and the margin amount used from a
 * MarginRiskInfo, under a title row that can open a "more" web page. bindData stores the page URL
 * that the title click later reads. Until bindData supplies a non-empty url, tapping the title
 * does nothing. refresh only passes through to the dashboard view.
 */
package com.talvidor.library.broker.wbhk.account.views;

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
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;

public class RiskStatusViewV7 extends LinearLayout {
    private RiskDashboardView riskView;
    private TextView riskDescView;
    private TextView initRequireView;
    private String moreUrl;
    private View rootView;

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

    public void refresh() {
        this.riskView.refresh();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_wb_hk_account_details_risk_v7, this);
        riskView = rootView.findViewById(R.id.risk_view);
        riskDescView = rootView.findViewById(R.id.tv_risk_desc);
        initRequireView = rootView.findViewById(R.id.tv_init_require);
        // Clicks read moreUrl at tap time, so they follow whatever the latest bindData stored.
        rootView.findViewById(R.id.rl_title).setOnClickListener(this::openMoreUrl);
        riskView.setStyle(1);
    }

    private void openMoreUrl(View view) {
        // No link from bindData, or an empty one, makes the tap a no-op.
        if (TextUtils.isEmpty(moreUrl))
            return;
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(view.getContext(), moreUrl, "", false);
    }

    public void bindData(MarginRiskInfo info, int currencyId) {
        // A null info or an empty level leaves the dashboard on its previous level. The
        // description read next then reflects that earlier level.
        if (info != null && !TextUtils.isEmpty(info.level)) {
            riskView.setRiskLevel(info.level);
        }
        String desc = riskView.getDescText();
        // The description row collapses when the dashboard has no text for its current level.
        if (TextUtils.isEmpty(desc)) {
            riskDescView.setVisibility(GONE);
        } else {
            riskDescView.setVisibility(VISIBLE);
            riskDescView.setText(desc);
        }
        // With a null info, formatMoney receives null, and whatever it returns for null is shown.
        initRequireView.setText(NumberUtils.formatMoney(info != null ? info.marginAmountUsed : null, currencyId));

        moreUrl = info != null ? info.url : null;
        // INVISIBLE rather than GONE keeps the arrow's space, so the title row does not shift
        // between bindings.
        rootView.findViewById(R.id.iv_more).setVisibility(TextUtils.isEmpty(moreUrl) ? View.INVISIBLE : View.VISIBLE);
    }
}
