/*
 * Passes a selected report item, the report data and, optionally, a child index into
 * ReportSuccessDialog through its argument Bundle. The two newInstance and getBundleFrom overloads
 * differ only in whether the index is written. bind restores the values, routing the report data
 * to onFieldChanged and the index to setSelectedPosition.
 */
package com.talvidor.commonmodule.comment.report;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem;

public final class ReportSuccessDialogLauncher {
    public static final String SELECTED_ITEM_INTENT_KEY = "com.talvidor.commonmodule.comment.report.selectedItemIntentKey";
    public static final String REPORT_DATA_INTENT_KEY = "com.talvidor.commonmodule.comment.report.reportDataIntentKey";
    public static final String CHILD_INDEX_INTENT_KEY = "com.talvidor.commonmodule.comment.report.childIndexIntentKey";

    public static void bind(ReportSuccessDialog fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            // No arguments leaves the dialog unchanged.
            return;
        }
        if (arguments.containsKey(SELECTED_ITEM_INTENT_KEY) && arguments.getSerializable(SELECTED_ITEM_INTENT_KEY) != null) {
            fragment.setSelectedItem((FeedReportTypeItem) arguments.getSerializable(SELECTED_ITEM_INTENT_KEY));
        }
        if (arguments.containsKey(REPORT_DATA_INTENT_KEY) && arguments.getSerializable(REPORT_DATA_INTENT_KEY) != null) {
            // Report data is delivered through onFieldChanged rather than a setter, and only when
            // present and non-null.
            fragment.onFieldChanged((ReportData) arguments.getSerializable(REPORT_DATA_INTENT_KEY));
        }
        // The index is applied only when its key exists, so bundles from the two-argument overload
        // never call setSelectedPosition; with the key present, getInt returns the stored value.
        if (arguments.containsKey(CHILD_INDEX_INTENT_KEY)) {
            fragment.setSelectedPosition(arguments.getInt(CHILD_INDEX_INTENT_KEY));
        }
    }

    public static ReportSuccessDialog newInstance(FeedReportTypeItem selectedItem, ReportData reportData, int childIndex) {
        ReportSuccessDialog fragment = new ReportSuccessDialog();
        fragment.setArguments(getBundleFrom(selectedItem, reportData, childIndex));
        return fragment;
    }

    public static Bundle getBundleFrom(FeedReportTypeItem selectedItem, ReportData reportData, int childIndex) {
        Bundle bundle = new Bundle();
        if (selectedItem != null) {
            bundle.putSerializable(SELECTED_ITEM_INTENT_KEY, selectedItem);
        }
        if (reportData != null) {
            bundle.putSerializable(REPORT_DATA_INTENT_KEY, reportData);
        }
        // The index is written unconditionally, so even 0 counts as present and reaches
        // setSelectedPosition.
        bundle.putInt(CHILD_INDEX_INTENT_KEY, childIndex);
        return bundle;
    }


    public static ReportSuccessDialog newInstance(FeedReportTypeItem selectedItem, ReportData reportData) {
        ReportSuccessDialog fragment = new ReportSuccessDialog();
        fragment.setArguments(getBundleFrom(selectedItem, reportData));
        return fragment;
    }

    /**
     * Omits the child index key entirely, so bind leaves the dialog's selected position untouched.
     */
    public static Bundle getBundleFrom(FeedReportTypeItem selectedItem, ReportData reportData) {
        Bundle bundle = new Bundle();
        if (selectedItem != null) {
            bundle.putSerializable(SELECTED_ITEM_INTENT_KEY, selectedItem);
        }
        if (reportData != null) {
            bundle.putSerializable(REPORT_DATA_INTENT_KEY, reportData);
        }
        return bundle;
    }
}
