package com.talvidor.commonmodule.option;

import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

/**
 * Reports what the user does on the option screens (chain type, contract clicks, analysis modes,
 * watchlist adds) as click events of the option page.
 */
public class OptionTracker {
    public static final String PAGE = "Option";

    private OptionTracker() {
    }

    public static void track(String action, ReportParams params) {
        TalvidorReportManager.reportPageClick(PAGE, action, params);
    }
}
