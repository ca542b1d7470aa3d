/*
 * Packs a report-type list, a selected item and a report target into a fragment Bundle for
 * ReportConfirmDialog and restores them onto the dialog. newInstance attaches arguments built by
 * getBundleFrom, and bind reads them back through the dialog's setters, so bind has effect only
 * after arguments are set.
 */
package com.talvidor.commonmodule.comment.report;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem;

import java.util.ArrayList;

public final class ReportConfirmDialogLauncher {
    /**
     * These three key strings have the same values as the like-named keys in the other report
     * launchers of this package.
     */
    public static final String REPORT_TYPE_LIST_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportTypeListIntentKey";
    public static final String SELECTED_ITEM_INTENT_KEY = "com.talvidor.commonmodule.comment.report.selectedItemIntentKey";
    public static final String REPORT_DATA_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportDataIntentKey";

    public static void bind(ReportConfirmDialog fragment) {
        Bundle arguments = fragment.getArguments();
        // Without arguments the fragment is left unchanged.
        if (arguments == null) {
            return;
        }
        // Each value is applied only when present and non-null, so a missing key leaves the
        // dialog's current value in place.
        if (arguments.containsKey(REPORT_TYPE_LIST_INTENT_KEY) && arguments.getSerializable(REPORT_TYPE_LIST_INTENT_KEY) != null) {
            fragment.setReportItems((ArrayList<FeedReportTypeItem>) arguments.getSerializable(REPORT_TYPE_LIST_INTENT_KEY));
        }
        if (arguments.containsKey(SELECTED_ITEM_INTENT_KEY) && arguments.getSerializable(SELECTED_ITEM_INTENT_KEY) != null) {
            fragment.setSelectedItem((FeedReportTypeItem) arguments.getSerializable(SELECTED_ITEM_INTENT_KEY));
        }
        if (arguments.containsKey(REPORT_DATA_INTENT_KEY) && arguments.getSerializable(REPORT_DATA_INTENT_KEY) != null) {
            fragment.setReportTarget((ReportData) arguments.getSerializable(REPORT_DATA_INTENT_KEY));
        }
    }

    public static ReportConfirmDialog newInstance(ArrayList<FeedReportTypeItem> reportTypeList, FeedReportTypeItem selectedItem, ReportData reportData) {
        ReportConfirmDialog fragment = new ReportConfirmDialog();
        fragment.setArguments(getBundleFrom(reportTypeList, selectedItem, reportData));
        return fragment;
    }

    public static Bundle getBundleFrom(ArrayList<FeedReportTypeItem> reportTypeList, FeedReportTypeItem selectedItem, ReportData reportData) {
        Bundle bundle = new Bundle();
        // Null inputs are left out of the bundle rather than stored, matching bind's null checks.
        if (reportTypeList != null) {
            bundle.putSerializable(REPORT_TYPE_LIST_INTENT_KEY, reportTypeList);
        }
        if (selectedItem != null) {
            bundle.putSerializable(SELECTED_ITEM_INTENT_KEY, selectedItem);
        }
        if (reportData != null) {
            bundle.putSerializable(REPORT_DATA_INTENT_KEY, reportData);
        }
        return bundle;
    }
}
