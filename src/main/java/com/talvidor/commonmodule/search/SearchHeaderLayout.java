/*
 * A search-page header that shows shortcut labels for the screener, top gainer, earnings, crypto,
 * OTC and wefolio pages. initView inflates one of two layouts and wires every label to this view's
 * onClick. It sets wefolio visibility from the region config and crypto visibility from the
 * feature gate; OTC is shown later by an asynchronous subscription check. onClick routes each
 * label through JumpRouter and passes paperId to the screener, gainer and earnings routes. refresh
 * and hideCrypto change visibility after construction.
 */
package com.talvidor.commonmodule.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.feature.FeatureGate;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

public class SearchHeaderLayout extends LinearLayout implements View.OnClickListener {
    private TalvidorTextView screenerView;
    private TalvidorTextView topGainerView;
    private TalvidorTextView cryptoView;
    private TalvidorTextView otcView;
    private TalvidorTextView earningsView;
    private TalvidorTextView wefolioView;
    /**
     * Kept for the JumpRouter calls in onClick.
     */
    private Context context;
    /**
     * Passed to routes unchanged; setPaperId replaces this default.
     */
    private String paperId = "source_normal";

    public SearchHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The legacy CN build uses the pad layout. Both layouts must provide all six ids, or the
        // listener calls below fail on a null view.
        if (BaseApplication.instance.isCnLegacy()) {
            inflate(context, R.layout.view_search_header_layout_pad, this);
        } else {
            inflate(context, R.layout.view_search_header_layout, this);
        }
        cryptoView = findViewById(R.id.tv_crypto);
        otcView = findViewById(R.id.tv_otc);
        screenerView = findViewById(R.id.tv_screener);
        topGainerView = findViewById(R.id.tv_top_gainer);
        earningsView = findViewById(R.id.tv_earnings);
        wefolioView = findViewById(R.id.tv_wefolio);
        cryptoView.setOnClickListener(this);
        otcView.setOnClickListener(this);
        screenerView.setOnClickListener(this);
        topGainerView.setOnClickListener(this);
        earningsView.setOnClickListener(this);
        wefolioView.setOnClickListener(this);
        wefolioView.setVisibility(TreatyAuthManager.getInstance().getRegionConfigSync() ? View.VISIBLE : View.GONE);
        // The page view is reported only if the wefolio label is visible at construction; refresh
        // does not report it again.
        if (wefolioView.getVisibility() == View.VISIBLE) {
            TalvidorReportManager.reportPageView("Search", SuperBaseActivity.lastPageName, (String) null);
        }

        if (!FeatureGate.INSTANCE.isEnabled()) {
            cryptoView.setVisibility(View.GONE);
        } else {
            cryptoView.setVisibility(View.VISIBLE);
        }

        // OTC visibility is never set directly here. It keeps the layout's value unless the
        // callback below makes it visible, which can happen after construction returns.
        ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscriptionService != null) {
            subscriptionService.isUserSubscribed("PINC", new ISubscriptionService.DatalevelListener() {
                @Override
                public void onPermissonGet(boolean b, boolean b1, boolean b2) {
                    if (b) {
                        //权限已开通，判断下注册地
                        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                        // Only the first callback flag is checked. OTC is then shown when a
                        // TradeService is registered and returns a non-null code for 6, and
                        // nothing in this class hides it again.
                        if (tradeService != null && tradeService.getTradeCode(6) != null) {
                            otcView.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void hideCrypto() {
        // A later refresh shows the label again if the feature gate is on.
        cryptoView.setVisibility(GONE);
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /**
     * Applies the crypto feature gate and the wefolio region config again, as at construction.
     */
    public void refresh() {
        // OTC is left as it is, because its visibility comes only from the subscription callback.
        cryptoView.setVisibility(FeatureGate.INSTANCE.isEnabled() ? View.VISIBLE : View.GONE);
        wefolioView.setVisibility(TreatyAuthManager.getInstance().getRegionConfigSync() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, so only these six labels
        // trigger a route.
        if (v == screenerView) {
            JumpRouter.jump(context, ActionCollection.searchTabRoute(paperId, null));
        } else if (v == topGainerView) {
            // The label's current text is passed into the route along with paperId.
            JumpRouter.jump(context, ActionCollection.stockRankRoute(topGainerView.getText().toString(), 6, "gainers", "gainers", "", true, paperId));
        } else if (v == earningsView) {
            JumpRouter.jump(context, ActionCollection.stockListRoute(String.valueOf(6), earningsView.getText().toString(), paperId));
        } else if (v == cryptoView) {
            JumpRouter.jump(context, ActionCollection.tabRoute("tab_crypto_currency", cryptoView.getText().toString()));
        } else if (v == otcView) {
            JumpRouter.jump(context, ActionCollection.otcRoute(otcView.getText().toString()));
        } else if (v == wefolioView) {
            // Without a login service no page opens, but the wefolio share event is still
            // reported.
            LoginService loginService = ServiceKt.getService(LoginService.class);
            if (loginService != null) {
                String timeLineUrl = ActionCollection.wefolioUserRoute(loginService.getUsername());
                JumpRouter.jump(context, timeLineUrl);
            }
            TalvidorReportManager.reportShareDefault("Search", SuperBaseActivity.lastPageName, "wefolio");
        }
    }
}
