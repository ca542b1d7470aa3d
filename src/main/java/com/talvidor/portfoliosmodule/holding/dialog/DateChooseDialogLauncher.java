package com.talvidor.portfoliosmodule.holding.dialog;

import java.util.Date;

/**
 * Builds the date dialog of the trade and cash forms, opened on the date the form holds.
 */
public final class DateChooseDialogLauncher {

    private DateChooseDialogLauncher() {
    }

    public static DateChooseDialog newInstance(Date startDate) {
        DateChooseDialog dialog = new DateChooseDialog();
        dialog.setStartDate(startDate);
        return dialog;
    }
}
