/*
 * Presenter for the monthly statement screen. It gives the base presenter the month variants of
 * its three models (last-statement query, list and check), each built from the given AccountInfo.
 * It also supplies the fallback title "MONTH"; all other behaviour comes from
 * BaseStatementPresenter.
 */
package com.talvidor.library.broker.talvidor.statement.month;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseStatementPresenter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class MonthStatementPresenter extends BaseStatementPresenter {

    public MonthStatementPresenter(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public BaseQueryLastStatementModel createLastStatementModel(AccountInfo accountInfo) {
        return new MonthQueryLastStatementModel(accountInfo);
    }

    @Override
    public BaseListStatementModel createListModel(AccountInfo accountInfo) {
        return new MonthListStatementModel(accountInfo);
    }

    @Override
    public BaseCheckStatementModel createCheckModel(AccountInfo accountInfo) {
        return new MonthCheckStatementModel(accountInfo);
    }

    @Override
    public String getDefaultTitle() {
        // Fixed upper-case fallback, paired with the "month" type tag that all three models send.
        return "MONTH";
    }
}
