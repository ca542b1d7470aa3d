/*
 * Moves the IPO history filter values (date value, order status, start and end time) into a Bundle
 * for IPOFiltersDialogFragment and later back onto it. newInstance stores the Bundle from
 * getBundleFrom as the fragment's arguments, and bind applies each stored value through the
 * fragment's setters, skipping keys that are missing or hold null.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog;

import android.os.Bundle;

/**
 * 历史订单 IPO筛选 Launch
 */

public final class IPOFiltersDialogFragmentLauncher {
    public static final String DATE_VALUE_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.dateValueIntentKey";
    public static final String ORDER_STATUS_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.orderStatusIntentKey";
    public static final String START_TIME_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.startTimeIntentKey";
    public static final String END_TIME_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.endTimeIntentKey";

    public static void bind (IPOFiltersDialogFragment target) {
        Bundle data = target.getArguments();
        // With no arguments no setter runs. The date value is passed to setDateType and the order
        // status to setStatusType.
        if (data == null) return;if (data.containsKey(DATE_VALUE_INTENT_KEY)) {
            if (data.getString(DATE_VALUE_INTENT_KEY) != null) {
                target.setDateType(data.getString(DATE_VALUE_INTENT_KEY));
            }
        }
         if (data.containsKey(ORDER_STATUS_INTENT_KEY)) {
            if (data.getString(ORDER_STATUS_INTENT_KEY) != null) {
                target.setStatusType(data.getString(ORDER_STATUS_INTENT_KEY));
            }
        }
         // getBundleFrom writes both times unconditionally, so these keys are present whenever the
         // Bundle came from it.
         if (data.containsKey(START_TIME_INTENT_KEY)) {
            target.setStartTime(data.getLong(START_TIME_INTENT_KEY));
        }
         if (data.containsKey(END_TIME_INTENT_KEY)) {
            target.setEndTime(data.getLong(END_TIME_INTENT_KEY));
        }
    }

    public static IPOFiltersDialogFragment newInstance(String dateValue, String orderStatus, long startTime, long endTime) {
        IPOFiltersDialogFragment target = new IPOFiltersDialogFragment();
        Bundle data = getBundleFrom(dateValue, orderStatus, startTime, endTime);
        target.setArguments(data);
        return target;
    }

    /**
     * Null strings are left out rather than stored, which is why bind can skip them; the two times
     * have no such check.
     */
    public static Bundle getBundleFrom(String dateValue, String orderStatus, long startTime, long endTime) {
        Bundle data = new Bundle();
        if (dateValue != null) {
            data.putString(DATE_VALUE_INTENT_KEY, dateValue);
        }
        if (orderStatus != null) {
            data.putString(ORDER_STATUS_INTENT_KEY, orderStatus);
        }
        data.putLong(START_TIME_INTENT_KEY, startTime);
        data.putLong(END_TIME_INTENT_KEY, endTime);
        return data;
    }

}
