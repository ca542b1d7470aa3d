/*
 * List model for daily statements. It reuses BaseListStatementModel and only supplies the "day"
 * type and how each item's file-prepare date is built.
 */
package com.talvidor.library.broker.talvidor.statement.day;

import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;

public class DayListStatementModel extends BaseListStatementModel {
    public DayListStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo si) {
        return StatementDateFormats.formatWeekdayDate(si.date);
    }

    @Override
    protected String getStatementType() {
        return "day";
    }
}
