/*
 * Query-last-statement model for daily statements. Dates get a weekday prefix, the file-prepare
 * date is always empty and the type is "day"; the request flow itself lives in
 * BaseQueryLastStatementModel.
 */
package com.talvidor.library.broker.talvidor.statement.day;

import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class DayQueryLastStatementModel extends BaseQueryLastStatementModel {

    public DayQueryLastStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatWeekdayDate(date);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo info) {
        return "";
    }

    @Override
    protected String getStatementType() {
        return "day";
    }
}
