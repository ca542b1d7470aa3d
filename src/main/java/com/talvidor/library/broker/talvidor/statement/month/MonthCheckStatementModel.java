/*
 * Month variant of the check-statement model. It formats dates with the month formatter, gives the
 * type tag "month", and takes the file prepare date from the monthly pre-date field of
 * StatementInfo.
 */
package com.talvidor.library.broker.talvidor.statement.month;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class MonthCheckStatementModel extends BaseCheckStatementModel {

    public MonthCheckStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatMonth(date);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // Returned as stored, unlike MonthQueryLastStatementModel, which runs the same field
        // through StatementDateFormats.formatDate; a null field is returned as null.
        return statementInfo.monthlyStatementPreDate;
    }

    @Override
    protected String getStatementType() {
        return "month";
    }
}
