/*
 * Tax-statement variant of the last-statement query model. It formats other dates as years, tags
 * the type "tax", and runs the tax pre-date field through the general date formatter to get the
 * file prepare date.
 */
package com.talvidor.library.broker.talvidor.statement.year;

import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class YearQueryLastStatementModel extends BaseQueryLastStatementModel {

    public YearQueryLastStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // Formatted here, while YearCheckStatementModel returns the same field unchanged.
        return StatementDateFormats.formatDate(statementInfo.apexTaxPreDate);
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatYear(date);
    }

    @Override
    protected String getStatementType() {
        return "tax";
    }
}
