/*
 * Tax-statement variant of the check model, shown on the yearly screen. It formats dates as years,
 * tags the type "tax", and returns the tax pre-date field of StatementInfo unchanged as the file
 * prepare date.
 */
package com.talvidor.library.broker.talvidor.statement.year;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class YearCheckStatementModel extends BaseCheckStatementModel {

    public YearCheckStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatYear(date);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // Returned as stored, while YearQueryLastStatementModel passes the same field through
        // StatementDateFormats.formatDate; a null field stays null.
        return statementInfo.apexTaxPreDate;
    }

    @Override
    protected String getStatementType() {
        return "tax";
    }
}
