/*
 * Check-statement model for daily statements. It shows dates with a weekday prefix, leaves the
 * file-prepare date empty and reports the type "day" to BaseCheckStatementModel, which handles
 * everything else.
 */
package com.talvidor.library.broker.talvidor.statement.day;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class DayCheckStatementModel extends BaseCheckStatementModel {
    public DayCheckStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatWeekdayDate(date);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo info) {
        // Daily check items show no preparation date, so an empty string is returned rather than
        // null.
        return "";
    }

    @Override
    protected String getStatementType() {
        return "day";
    }
}
