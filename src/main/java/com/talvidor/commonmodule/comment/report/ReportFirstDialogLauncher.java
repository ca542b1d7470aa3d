/*
 * Carries a report-type list and a report target into ReportFirstDialog through its argument
 * Bundle. newInstance attaches the bundle from getBundleFrom, and bind later copies each present,
 * non-null value back through the dialog's setters.
 */
package com.talvidor.commonmodule.comment.report;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem;

import java.util.ArrayList;

public final class ReportFirstDialogLauncher {
    public static final String REPORT_TYPE_LIST_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportTypeListIntentKey";
    public static final String REPORT_DATA_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportDataIntentKey";

    public static void bind(ReportFirstDialog fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            // A fragment without arguments is left unchanged.
            return;
        }
        // A value is applied only when both present and non-null, so an absent one keeps the
        // dialog's existing state.
        if (arguments.containsKey(REPORT_TYPE_LIST_INTENT_KEY) && arguments.getSerializable(REPORT_TYPE_LIST_INTENT_KEY) != null) {
            fragment.setReportItems((ArrayList<FeedReportTypeItem>) arguments.getSerializable(REPORT_TYPE_LIST_INTENT_KEY));
        }
        if (arguments.containsKey(REPORT_DATA_INTENT_KEY) && arguments.getSerializable(REPORT_DATA_INTENT_KEY) != null) {
            fragment.setReportTarget((ReportData) arguments.getSerializable(REPORT_DATA_INTENT_KEY));
        }
    }

    public static ReportFirstDialog newInstance(ArrayList<FeedReportTypeItem> reportTypeList, ReportData reportData) {
        ReportFirstDialog fragment = new ReportFirstDialog();
        fragment.setArguments(getBundleFrom(reportTypeList, reportData));
        return fragment;
    }

    public static Bundle getBundleFrom(ArrayList<FeedReportTypeItem> reportTypeList, ReportData reportData) {
        Bundle bundle = new Bundle();
        // Null inputs are simply omitted from the bundle.
        if (reportTypeList != null) {
            bundle.putSerializable(REPORT_TYPE_LIST_INTENT_KEY, reportTypeList);
        }
        if (reportData != null) {
            bundle.putSerializable(REPORT_DATA_INTENT_KEY, reportData);
        }
        return bundle;
    }
}
