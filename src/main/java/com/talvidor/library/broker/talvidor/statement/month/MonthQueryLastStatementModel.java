/*
 * Month variant of the last-statement query model. It formats other dates as months, tags the type
 * as "month", and builds the file prepare date by running the monthly pre-date field through the
 * general date formatter.
 */
package com.talvidor.library.broker.talvidor.statement.month;

import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class MonthQueryLastStatementModel extends BaseQueryLastStatementModel {

    public MonthQueryLastStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // Unlike MonthCheckStatementModel, which hands back this field unchanged, this passes it
        // through formatDate first.
        return StatementDateFormats.formatDate(statementInfo.monthlyStatementPreDate); // preDate
    }

    @Override
    protected String formatDate(String date) {
        return StatementDateFormats.formatMonth(date);
    }

    @Override
    protected String getStatementType() {
        return "month";
    }
}
