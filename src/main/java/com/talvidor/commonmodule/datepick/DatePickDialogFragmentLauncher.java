/*
 * Moves date-picker settings into and out of a DatePickDialogFragment's argument Bundle under
 * fixed string keys. newInstance packs the settings through getBundleFrom, and bind later reads
 * them back into the fragment's setters. Keys absent from the Bundle leave the fragment's own
 * defaults in place.
 */
package com.talvidor.commonmodule.datepick;

import android.os.Bundle;

import com.talvidor.commonmodule.datepick.type.DatePickType;

import java.util.Date;

public final class DatePickDialogFragmentLauncher {
    public static final String IS_CYCLIC_INTENT_KEY = "com.talvidor.commonmodule.datepick.isCyclicIntentKey";
    public static final String IS_SHOW_DATE_BEFORE_INTENT_KEY = "com.talvidor.commonmodule.datepick.isShowDateBeforeIntentKey";
    public static final String START_DATE_INTENT_KEY = "com.talvidor.commonmodule.datepick.startDateIntentKey";
    public static final String TYPE_INTENT_KEY = "com.talvidor.commonmodule.datepick.typeIntentKey";
    public static final String YEAR_LIMIT_INTENT_KEY = "com.talvidor.commonmodule.datepick.yearLimitIntentKey";

    public static void bind(DatePickDialogFragment fragment) {
        Bundle args = fragment.getArguments();
        // A fragment created without arguments keeps all its defaults.
        if (args == null) {
            return;
        }
        // Serializable entries are applied only when present and non-null, since getBundleFrom
        // leaves out a null type or start date.
        if (args.containsKey(TYPE_INTENT_KEY) && args.getSerializable(TYPE_INTENT_KEY) != null) {
            fragment.setPickType((DatePickType) args.getSerializable(TYPE_INTENT_KEY));
        }
        if (args.containsKey(START_DATE_INTENT_KEY) && args.getSerializable(START_DATE_INTENT_KEY) != null) {
            fragment.setStartDate((Date) args.getSerializable(START_DATE_INTENT_KEY));
        }
        // Primitive entries need only the key check: getBundleFrom always writes them, but a
        // Bundle built elsewhere may not.
        if (args.containsKey(YEAR_LIMIT_INTENT_KEY)) {
            fragment.setYearLimit(args.getInt(YEAR_LIMIT_INTENT_KEY));
        }
        if (args.containsKey(IS_SHOW_DATE_BEFORE_INTENT_KEY)) {
            fragment.setShowDateBefore(args.getBoolean(IS_SHOW_DATE_BEFORE_INTENT_KEY));
        }
        if (args.containsKey(IS_CYCLIC_INTENT_KEY)) {
            fragment.setCyclic(args.getBoolean(IS_CYCLIC_INTENT_KEY));
        }
    }

    public static DatePickDialogFragment newInstance(DatePickType pickType, Date startDate, int yearLimit, boolean showDateBefore, boolean isCyclic) {
        DatePickDialogFragment fragment = new DatePickDialogFragment();
        fragment.setArguments(getBundleFrom(pickType, startDate, yearLimit, showDateBefore, isCyclic));
        return fragment;
    }

    public static Bundle getBundleFrom(DatePickType pickType, Date startDate, int yearLimit, boolean showDateBefore, boolean isCyclic) {
        Bundle args = new Bundle();
        if (pickType != null) {
            args.putSerializable(TYPE_INTENT_KEY, pickType);
        }
        if (startDate != null) {
            args.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        // yearLimit, showDateBefore and isCyclic are stored unconditionally, so bind always
        // overrides the fragment's defaults for them.
        args.putInt(YEAR_LIMIT_INTENT_KEY, yearLimit);
        args.putBoolean(IS_SHOW_DATE_BEFORE_INTENT_KEY, showDateBefore);
        args.putBoolean(IS_CYCLIC_INTENT_KEY, isCyclic);
        return args;
    }
}
