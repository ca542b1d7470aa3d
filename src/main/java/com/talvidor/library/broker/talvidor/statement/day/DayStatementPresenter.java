/*
 * Wires daily-statement behaviour into BaseStatementPresenter. The base presenter gets its three
 * models from these factory methods (query-last, list and check), and each factory builds the Day
 * variant for the given account. getDefaultTitle supplies "DAY".
 */
package com.talvidor.library.broker.talvidor.statement.day;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseStatementPresenter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class DayStatementPresenter extends BaseStatementPresenter {

    public DayStatementPresenter(AccountInfo cur_account) {
        super(cur_account);
    }

    @Override
    public BaseQueryLastStatementModel createLastStatementModel(AccountInfo accountInfo) {
        return new DayQueryLastStatementModel(accountInfo);
    }

    @Override
    public BaseListStatementModel createListModel(AccountInfo accountInfo) {
        return new DayListStatementModel(accountInfo);
    }

    @Override
    public BaseCheckStatementModel createCheckModel(AccountInfo accountInfo) {
        return new DayCheckStatementModel(accountInfo);
    }

    @Override
    public String getDefaultTitle() {
        return "DAY";
    }
}
