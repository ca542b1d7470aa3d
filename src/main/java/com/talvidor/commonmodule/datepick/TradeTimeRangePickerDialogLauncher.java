/*
 * Builds TradeTimeRangePickerDialog instances whose settings travel in an arguments Bundle, and
 * copies those settings back onto the dialog. Each newInstance overload creates a dialog and
 * attaches the Bundle made by the getBundleFrom overload with the same parameters. Later, bind
 * applies every entry it finds through the dialog's setters. The two sides agree only through the
 * key constants. A missing key leaves the matching dialog property untouched by bind. The
 * overloads differ only in which optional values they carry: the sub title text, the two year
 * limits and the isSelectStart flag.
 */
package com.talvidor.commonmodule.datepick;

import android.os.Bundle;

import java.util.Date;

public final class TradeTimeRangePickerDialogLauncher {
    /**
     * bind and every getBundleFrom overload use these same constants, so changing a key's value
     * here changes the writing side and the reading side together.
     */
    public static final String END_DATE_INTENT_KEY = "com.talvidor.commonmodule.datepick.endDateIntentKey";
    public static final String LIMIT_STR_INTENT_KEY = "com.talvidor.commonmodule.datepick.limitStrIntentKey";
    public static final String LIMIT_YEAR_MAX_INTENT_KEY = "com.talvidor.commonmodule.datepick.limitYearMaxIntentKey";
    /**
     * The only key written with putBoolean; the other non-string values go through
     * putSerializable.
     */
    public static final String M_IS_SELECT_START_INTENT_KEY = "com.talvidor.commonmodule.datepick.mIsSelectStartIntentKey";
    public static final String START_DATE_INTENT_KEY = "com.talvidor.commonmodule.datepick.startDateIntentKey";
    public static final String TITLE_INTENT_KEY = "com.talvidor.commonmodule.datepick.titleIntentKey";
    public static final String YEAR_LIMIT_INTENT_KEY = "com.talvidor.commonmodule.datepick.yearLimitIntentKey";

    // Applies the values stored in the dialog's arguments to the dialog.
    public static void bind(TradeTimeRangePickerDialog tradeTimeRangePickerDialog) {
        // When getArguments returns null, nothing is applied and every property keeps its current
        // value. Every newInstance overload attaches a Bundle, even one with no entries.
        Bundle arguments = tradeTimeRangePickerDialog.getArguments();
        if (arguments == null) {
            return;
        }
        // Each optional entry needs both the key and a non-null value. getBundleFrom never stores
        // null, so the null check only matters for a Bundle filled some other way in which a key
        // maps to null.
        if (arguments.containsKey(TITLE_INTENT_KEY) && arguments.getString(TITLE_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setTitle(arguments.getString(TITLE_INTENT_KEY));
        }
        // Dates come back through getSerializable and are cast to Date; a value of another type
        // under this key would throw ClassCastException at the cast.
        if (arguments.containsKey(START_DATE_INTENT_KEY) && arguments.getSerializable(START_DATE_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setStartDate((Date) arguments.getSerializable(START_DATE_INTENT_KEY));
        }
        if (arguments.containsKey(END_DATE_INTENT_KEY) && arguments.getSerializable(END_DATE_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setEndDate((Date) arguments.getSerializable(END_DATE_INTENT_KEY));
        }
        // Both year limits are stored as Integer through putSerializable and read back the same
        // way. This one goes to setYearSpanLimit, while YEAR_LIMIT below goes to
        // setPickerYearLimit.
        if (arguments.containsKey(LIMIT_YEAR_MAX_INTENT_KEY) && arguments.getSerializable(LIMIT_YEAR_MAX_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setYearSpanLimit((Integer) arguments.getSerializable(LIMIT_YEAR_MAX_INTENT_KEY));
        }
        // The text passed as limitStr becomes the dialog's sub title, not a numeric limit.
        if (arguments.containsKey(LIMIT_STR_INTENT_KEY) && arguments.getString(LIMIT_STR_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setSubTitle(arguments.getString(LIMIT_STR_INTENT_KEY));
        }
        if (arguments.containsKey(YEAR_LIMIT_INTENT_KEY) && arguments.getSerializable(YEAR_LIMIT_INTENT_KEY) != null) {
            tradeTimeRangePickerDialog.setPickerYearLimit((Integer) arguments.getSerializable(YEAR_LIMIT_INTENT_KEY));
        }
        // Checked by presence alone, because getBoolean cannot yield null. Overloads without
        // isSelectStart leave the key out, so setStartPickerActive is called only when the caller
        // supplied a value, false included.
        if (arguments.containsKey(M_IS_SELECT_START_INTENT_KEY)) {
            tradeTimeRangePickerDialog.setStartPickerActive(arguments.getBoolean(M_IS_SELECT_START_INTENT_KEY));
        }
    }

    /**
     * Carries all five optional values plus the flag. For example, newInstance("Range", start,
     * end, 3, "Up to 3 years", 5, true) yields a Bundle with all seven keys, and bind then calls
     * every setter, ending with setStartPickerActive(true).
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, Integer yearLimit, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, limitStr, yearLimit, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Each nullable argument is written only when it is non-null, so a null leaves its key absent
     * and bind leaves that property alone. isSelectStart is a primitive and is always written.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, Integer yearLimit, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * The full set of optional values without isSelectStart. The flag's key is never written, so
     * bind does not call setStartPickerActive for dialogs built this way.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, Integer yearLimit) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, limitStr, yearLimit));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Matches the seven-argument builder except for the final putBoolean.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, Integer yearLimit) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        return bundle;
    }

    /**
     * Omits yearLimit, so bind never calls setPickerYearLimit for dialogs built this way.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, limitStr, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * At most five optional keys plus the flag; YEAR_LIMIT is never present.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * For example, newInstance("Range", start, end, 3, "Up to 3 years") stores five entries, and
     * bind calls setTitle, setStartDate, setEndDate, setYearSpanLimit(3) and setSubTitle. A bare
     * null literal for limitStr does not compile, because it also fits the Integer yearLimit of
     * the overload taking two Integers; such a call needs a cast.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, limitStr));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Neither YEAR_LIMIT nor the isSelectStart key is ever present in this Bundle.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, String limitStr) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        return bundle;
    }

    /**
     * Drops limitStr, so bind never calls setSubTitle for these dialogs. A bare null literal as
     * limitYearMax is ambiguous with the overload that takes a String in that position, so such a
     * call must cast the null.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, Integer yearLimit, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, yearLimit, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * The two Integer limits are stored under separate keys.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, Integer yearLimit, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * With limitYearMax 3 and yearLimit 10, the Bundle holds the title, the dates, 3 and 10, and
     * bind calls setYearSpanLimit(3) and then setPickerYearLimit(10).
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, Integer yearLimit) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, yearLimit));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Both limits have the same type, so swapping the two arguments compiles and silently swaps
     * which setter receives which number.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, Integer yearLimit) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        return bundle;
    }

    /**
     * Passing false still writes the flag's key, so bind calls setStartPickerActive(false) rather
     * than skipping it.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * limitYearMax is the only limit carried here; the sub title and YEAR_LIMIT keys stay absent.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * A bare null literal for limitYearMax is ambiguous with the overload whose fourth parameter
     * is String limitStr, so such a call needs a cast to choose between them.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, Integer limitYearMax) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitYearMax));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Stores at most four entries; bind applies only the title, the dates and setYearSpanLimit.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, Integer limitYearMax) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitYearMax != null) {
            bundle.putSerializable(LIMIT_YEAR_MAX_INTENT_KEY, limitYearMax);
        }
        return bundle;
    }

    /**
     * A String in the fourth position selects this group of overloads, none of which writes
     * LIMIT_YEAR_MAX, so setYearSpanLimit is never called.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, String limitStr, Integer yearLimit, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitStr, yearLimit, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Sub title, picker year limit and flag only; no span limit.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, String limitStr, Integer yearLimit, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * Same as the overload above without the flag, so setStartPickerActive is not called.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, String limitStr, Integer yearLimit) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitStr, yearLimit));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Written under the same keys as the fuller builders, so bind needs no knowledge of which
     * overload produced the Bundle.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, String limitStr, Integer yearLimit) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        if (yearLimit != null) {
            bundle.putSerializable(YEAR_LIMIT_INTENT_KEY, yearLimit);
        }
        return bundle;
    }

    /**
     * Carries the sub title text and the flag; neither year limit reaches the dialog.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, String limitStr, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitStr, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * The flag is written whatever its value, after the optional entries.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, String limitStr, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * The smallest overload carrying a sub title; with limitStr null, the Bundle matches what the
     * three-date overload would produce.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, String limitStr) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, limitStr));
        return tradeTimeRangePickerDialog;
    }

    /**
     * Holds at most the title, the two dates and the sub title.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, String limitStr) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        if (limitStr != null) {
            bundle.putString(LIMIT_STR_INTENT_KEY, limitStr);
        }
        return bundle;
    }

    /**
     * For example, newInstance("Range", start, null, false) stores the title, the start date and
     * the flag false; bind calls setTitle, setStartDate and setStartPickerActive(false) and leaves
     * the end date untouched.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate, boolean isSelectStart) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate, isSelectStart));
        return tradeTimeRangePickerDialog;
    }

    /**
     * With every nullable argument null, only the flag remains in the Bundle.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate, boolean isSelectStart) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        bundle.putBoolean(M_IS_SELECT_START_INTENT_KEY, isSelectStart);
        return bundle;
    }

    /**
     * Carries only the title and the two dates. If all three are null, an empty Bundle is still
     * attached, so bind finds arguments but applies nothing.
     */
    public static TradeTimeRangePickerDialog newInstance(String title, Date startDate, Date endDate) {
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = new TradeTimeRangePickerDialog();
        tradeTimeRangePickerDialog.setArguments(getBundleFrom(title, startDate, endDate));
        return tradeTimeRangePickerDialog;
    }

    /**
     * The base builder that every other getBundleFrom repeats before adding its own extra entries.
     */
    public static Bundle getBundleFrom(String title, Date startDate, Date endDate) {
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (startDate != null) {
            bundle.putSerializable(START_DATE_INTENT_KEY, startDate);
        }
        if (endDate != null) {
            bundle.putSerializable(END_DATE_INTENT_KEY, endDate);
        }
        return bundle;
    }
}
