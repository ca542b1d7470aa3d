/*
 * Month variant of the list-statement model: it tags each item with the type "month" and derives
 * each item's file prepare date from that item's own date.
 */
package com.talvidor.library.broker.talvidor.statement.month;

import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class MonthListStatementModel extends BaseListStatementModel {

    public MonthListStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // Formats the item's date field as a month instead of reading the monthly pre-date field
        // that the check and last-statement models use.
        return StatementDateFormats.formatMonth(statementInfo.date);
    }

    @Override
    protected String getStatementType() {
        return "month";
    }
}
