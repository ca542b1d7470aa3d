/*
 * Creates a DateSelectDialog with a selected WeekDay and the list of WeekDay choices in its
 * arguments, then restores them through bind. Both values are optional: getBundleFrom skips nulls,
 * and bind calls setSelected and setItems only for keys holding non-null values.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay;

import java.util.ArrayList;

public final class DateSelectDialogLauncher {
    public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";
    public static final String DATA_LIST_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.dataListIntentKey";

    public static void bind(DateSelectDialog t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(CUR_SELECT_INTENT_KEY) && arguments.getSerializable(CUR_SELECT_INTENT_KEY) == null) {
        } else if (arguments.containsKey(CUR_SELECT_INTENT_KEY)) {
            t.setSelected((WeekDay)arguments.getSerializable(CUR_SELECT_INTENT_KEY));
        }
        // Type erasure makes this an unchecked cast; only the ArrayList itself is checked, not its
        // WeekDay elements.
        if (arguments.containsKey(DATA_LIST_INTENT_KEY) && arguments.getSerializable(DATA_LIST_INTENT_KEY) == null) {
        } else if (arguments.containsKey(DATA_LIST_INTENT_KEY)) {
            t.setItems((ArrayList<WeekDay>)arguments.getSerializable(DATA_LIST_INTENT_KEY));
        }
    }

    /**
     * For example, newInstance(null, days) produces a Bundle holding only the list, so the dialog
     * gets setItems(days) and no setSelected call.
     */
    public static DateSelectDialog newInstance(WeekDay selected, ArrayList<WeekDay> items) {
        DateSelectDialog dialog = new DateSelectDialog();
        dialog.setArguments(getBundleFrom(selected, items));
        return dialog;
    }

    public static Bundle getBundleFrom(WeekDay selected, ArrayList<WeekDay> items) {
        Bundle bundle = new Bundle();
        if (selected != null) {
            bundle.putSerializable(CUR_SELECT_INTENT_KEY, selected);
        }

        if (items != null) {
            bundle.putSerializable(DATA_LIST_INTENT_KEY, items);
        }

        return bundle;
    }
}
