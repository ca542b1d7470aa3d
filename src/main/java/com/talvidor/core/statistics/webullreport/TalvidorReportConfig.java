package com.talvidor.core.statistics.webullreport;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * How report events are sent: gathered in a file and sent in batches, or one request per event
 * (the default). Kept in AppSettings so that the developer options can switch it.
 */
public final class TalvidorReportConfig {
    private static final String KEY_REPORT_VIA_FILE = "talvidor_report_via_file";

    private TalvidorReportConfig() {
    }

    public static boolean isReportViaFile() {
        return AppSettings.getInstance().getBoolean(KEY_REPORT_VIA_FILE, false);
    }

    public static void setReportViaFile(boolean viaFile) {
        AppSettings.getInstance().putBoolean(KEY_REPORT_VIA_FILE, viaFile);
    }
}
