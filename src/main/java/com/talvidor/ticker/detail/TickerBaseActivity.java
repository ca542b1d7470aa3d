package com.talvidor.ticker.detail;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.ticker.R;

/**
 * Base of the ticker pages (TickerActivityV2, the pad's PadTickerActivity). A page is built in
 * three steps after onCreate: initParameters reads the intent and picks the theme before any view
 * exists, the layout from getLayoutId is set, initViews finds the views, and initData starts
 * loading.
 */
public abstract class TickerBaseActivity extends SuperBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameters();
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    /**
     * The page's layout; it holds the ticker pager (ticker_pager).
     */
    protected int getLayoutId() {
        return R.layout.activity_ticker_container;
    }

    protected abstract void initParameters();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Extra fields of the page report (ReportParams.create()); null reports the page alone.
     */
    protected String getTrackParams() {
        return null;
    }

    @Override
    protected String getReportTag() {
        return getTrackParams();
    }
}
