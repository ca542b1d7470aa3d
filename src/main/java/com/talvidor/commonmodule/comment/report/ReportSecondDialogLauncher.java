/*
 * Moves a report-type list, a selected item and a report target into ReportSecondDialog through
 * its argument Bundle. getBundleFrom stores only non-null values, newInstance attaches that
 * bundle, and bind restores each stored value onto the dialog through its setters once arguments
 * exist.
 */
package com.talvidor.commonmodule.comment.report;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem;

import java.util.ArrayList;

public final class ReportSecondDialogLauncher {
    /**
     * The key values match the like-named keys of the other report launchers here.
     */
    public static final String REPORT_TYPE_LIST_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportTypeListIntentKey";
    public static final String SELECTED_ITEM_INTENT_KEY = "com.talvidor.commonmodule.comment.report.selectedItemIntentKey";
    public static final String REPORT_DATA_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportDataIntentKey";

    public static void bind(ReportSecondDialog fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            // Missing arguments mean nothing is restored.
            return;
        }
        // Each key is checked for presence and a non-null value before casting, so absent entries
        // keep the dialog's defaults.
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

    public static ReportSecondDialog newInstance(ArrayList<FeedReportTypeItem> reportTypeList, FeedReportTypeItem selectedItem, ReportData reportData) {
        ReportSecondDialog fragment = new ReportSecondDialog();
        fragment.setArguments(getBundleFrom(reportTypeList, selectedItem, reportData));
        return fragment;
    }

    public static Bundle getBundleFrom(ArrayList<FeedReportTypeItem> reportTypeList, FeedReportTypeItem selectedItem, ReportData reportData) {
        Bundle bundle = new Bundle();
        // Null inputs are not written, so bind finds no key and skips them.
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
