/*
 * A vertical card header inflated from its own layout, with a title, an optional description, a
 * top icon, a tips icon, a next arrow and a divider that callers show or hide through setters.
 * Taps on the top and tips icons come back to this view's onClick. A top-icon tap is reported when
 * report data is available and then forwarded to its listener. A tips-icon tap goes to its
 * listener. The title color is resolved from the current theme at setup and again on every skin
 * change, so it follows theme switches without rebinding.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.Refreshable;
import com.talvidor.marketmodule.list.callback.TopClickListener;
import com.talvidor.marketmodule.report.MarketReportData;
import com.talvidor.marketmodule.report.MarketReportDataProvider;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class MarketCardTitleView extends LinearLayout implements View.OnClickListener, SkinChangeListener {
    private TalvidorTextView titleView;
    private IconFontTextView topIcon;
    private IconFontTextView tipsIcon;
    private IconFontTextView nextIcon;

    private TalvidorTextView desView;
    private View divider;

    /**
     * Kept for resolving theme colors after construction, in refreshTitleColor.
     */
    private Context context;

    public MarketCardTitleView(Context context) {
        super(context);
        init(context);
    }

    public MarketCardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketCardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated into this LinearLayout first,
     * because initViews can only look up the children after that.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_market_card_title_layout, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        divider = findViewById(R.id.div);
        titleView = findViewById(R.id.tv_title);
        desView = findViewById(R.id.tv_des);
        topIcon = findViewById(R.id.tv_top);
        topIcon.setOnClickListener(this);

        tipsIcon = findViewById(R.id.icon_tips);
        tipsIcon.setOnClickListener(this);

        // The next icon gets no click listener and is only shown through showNextIcon.
        nextIcon = findViewById(R.id.icon_next);
        refreshTitleColor();
    }

    public void setTitleWithTopIcon(String title, boolean hasTop) {
        titleView.setText(title);
        // INVISIBLE still reserves the icon's space, whereas hideTopIcon uses GONE and lets the
        // row collapse. This setter also hides the description, so call setTitleAndDescription
        // afterwards if one is needed.
        topIcon.setVisibility(hasTop ? VISIBLE : INVISIBLE);
        desView.setVisibility(View.GONE);
    }

    public void setTitleAndDescription(String title, String descri) {
        titleView.setText(title);
        desView.setText(descri);
        // The description row is hidden for an empty string, and the top icon's visibility is left
        // as it was.
        desView.setVisibility(StringUtils.isEmpty(descri) ? View.GONE : View.VISIBLE);
    }

    public void showNextIcon() {
        nextIcon.setVisibility(View.VISIBLE);
    }

    public void showTipsIcon() {
        tipsIcon.setVisibility(View.VISIBLE);
    }

    public void hideTopIcon() {
        topIcon.setVisibility(View.GONE);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    public void setOnTopClickListener(TopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public void setOnTipsCLickListener(Refreshable i) {
        this.tipsClickListener = i;
    }

    private TopClickListener topClickListener;
    private Refreshable tipsClickListener;

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, and only the top and tips icons route here.
        if (view.getId() == topIcon.getId()) {
            // Reporting needs both a provider and non-null data from it. Without either, the event
            // is skipped but the listener still runs, and it always runs after the report.
            if (marketReportDataProxy != null) {
                MarketReportData reportData = marketReportDataProxy.getMarketReportData();
                if (reportData != null) {
                    TalvidorReportManager.reportPageWithExtra(reportData.getTitle(), "click_top_icon", ReportParams.from("card", reportData.getDescription()).addKeyMap("tab", reportData.getCode()));
                }
            }
            if (topClickListener != null) {
                topClickListener.onTopClick();
            }
        } else if (view.getId() == tipsIcon.getId()) {
            if (tipsClickListener != null) {
                // A tips tap asks the registered Refreshable to refresh through refresh10, and
                // with no listener set the tap does nothing.
                tipsClickListener.refresh10();
            }
        }
    }

    @Override
    public void onSkinChanged(int i) {
        refreshTitleColor();
    }

    public void refreshTitleColor() {
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
    }

    /**
     * Optional source of the page title, card description and tab code sent with the top-icon
     * click report.
     */
    private MarketReportDataProvider marketReportDataProxy;

    public void setMarketReportDataProxy(MarketReportDataProvider marketReportDataProxy) {
        this.marketReportDataProxy = marketReportDataProxy;
    }
}
