package com.talvidor.portfoliosmodule.holding.constant;

import com.talvidor.portfoliosmodule.R;

/**
 * The ranges of the portfolio gain chart, in tab order. mScope is the value sent as the history
 * request's "scope" and kept on each tab; mTitleId is the tab's title.
 */
public enum ChartScope {
    FIVE_DAT(1, R.string.portfolio_chart_scope_5d),
    ONE_MONTH(2, R.string.portfolio_chart_scope_1m),
    THREE_MONTH(3, R.string.portfolio_chart_scope_3m),
    SIX_MONTH(4, R.string.portfolio_chart_scope_6m),
    YTD(5, R.string.portfolio_chart_scope_ytd),
    ONE_YEAR(6, R.string.portfolio_chart_scope_1y),
    MAX(7, R.string.portfolio_chart_scope_max);

    public final int mScope;
    public final int mTitleId;

    ChartScope(int scope, int titleId) {
        this.mScope = scope;
        this.mTitleId = titleId;
    }

    /**
     * Short ranges label their points by month and day rather than by full date.
     */
    public static boolean isShortChartScope(int scope) {
        return scope == FIVE_DAT.mScope || scope == ONE_MONTH.mScope;
    }
}
