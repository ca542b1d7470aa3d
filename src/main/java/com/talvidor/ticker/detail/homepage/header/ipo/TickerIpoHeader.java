/*
 * Header view for a ticker whose IPO has not started or is pre-IPO; for any other status, the bind
 * methods store the ticker and return without touching the views. Child views are looked up in
 * onFinishInflate, so binding must come after inflation. updateTickerInfo passes the ticker id to
 * the time view, reloads the background image on a region change when isCnLegacy() is true, and
 * applies the stored top margin. It also reports a page click once per ticker id while the header
 * is visible.
 */
package com.talvidor.ticker.detail.homepage.header.ipo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.TickerShareHelper;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;

public class TickerIpoHeader extends LinearLayout {
    private int exchangeCode;
    private AppCompatImageView ivIpoHeaderBg;
    private View infoRootView;
    private int topMarginPx;
    private TickerKey tickerInfo;
    private String lastTickerId;

    public TickerIpoHeader(Context context) {
        super(context);
        initView(context);
    }

    public TickerIpoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TickerIpoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    /**
     * The top margin is stored even when the header is not shown, so a later bindTicker that does
     * show it applies this value.
     */
    public void bindWithTopMargin(TickerKey tickerKey, int topMgr, IpoStatusViewModel statusViewModel) {
        this.tickerInfo = tickerKey;
        boolean needShow = statusViewModel.isIpoNotStarted() || statusViewModel.isPreIpo();
        topMarginPx = topMgr;
        if (!needShow) {
            return;
        }
        updateTickerInfo(this.tickerInfo, statusViewModel);
        applyTopMargin();
    }

    public void bindTicker(TickerKey tickerKey, IpoStatusViewModel statusViewModel) {
        this.tickerInfo = tickerKey;
        boolean needShow = statusViewModel.isIpoNotStarted() || statusViewModel.isPreIpo();
        if (!needShow) {
            return;
        }
        updateTickerInfo(tickerKey, statusViewModel);
    }

    private void updateTickerInfo(TickerKey tickerKey, IpoStatusViewModel statusViewModel) {
        // The region id is compared with the field of the same name from the previous update, so
        // the background is reloaded only when the region changes; the field starts at 0.
        int exchangeCode = ColorUtils.getRegionId(tickerKey.getExchangeCode());

        TickerIpoHeaderTimeView timeView = findViewById(R.id.ipoTimeView);
        if (!TextUtils.isEmpty(tickerKey.tickerId)) {
            timeView.setTickerId(tickerKey.tickerId);
        }
        if (this.exchangeCode != exchangeCode && BaseApplication.instance.isCnLegacy()) {
            ivIpoHeaderBg.setVisibility(View.VISIBLE);
            TickerShareHelper.setIpoHeaderBackground(exchangeCode, ivIpoHeaderBg);
        }

        applyTopMargin();
        this.exchangeCode = exchangeCode;

        // report once per ticker while the header is shown
        if (!TextUtils.equals(lastTickerId, tickerKey.tickerId) && getVisibility() == View.VISIBLE) {
            lastTickerId = tickerKey.tickerId;
            TalvidorReportManager.reportPageClick("IPO_details",
                    SuperBaseActivity.lastPageName, "click",
                    ReportParams
                            .builder()
                            .addKeyMap("ticker_id", lastTickerId)
                            .create());
        }
    }

    private void applyTopMargin() {
        // When isCnLegacy() is true, the layout's own top margin is left unchanged.
        if (BaseApplication.instance.isCnLegacy()) return;

        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) infoRootView.getLayoutParams();
        layoutParams.topMargin = topMarginPx;
        infoRootView.requestLayout();
    }

    /**
     * The layout must contain iv_ipo_header_bg and ipo_info_root; both fields stay null until
     * inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivIpoHeaderBg = findViewById(R.id.iv_ipo_header_bg);
        infoRootView = findViewById(R.id.ipo_info_root);
    }

    public void setIpoTimeStr(String timeStr) {
    }
}
