/*
 * Asks the server for the status of one statement on a chosen date and keeps the reply as a
 * StatementItem for the presenter to read. The caller must set the date with setStatementDate
 * before load, because requestData sends that date together with the account's secAccountId and
 * the subclass's getStatementType. Subclasses supply the statement type and turn the raw date into
 * display text and file-preparation text.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

/**
 * 周报月度对账单 检查状态
 */
public abstract class BaseCheckStatementModel extends TradeSinglePageModel<USTradeApiInterface, StatementInfo> {

    private AccountInfo account;
    private String statementDate;
    private StatementItem statement;

    public BaseCheckStatementModel(AccountInfo account) {
        this.account = account;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    @Override
    protected void onDataLoaded(int code, String msg, StatementInfo data) {
        // Only code 1 replaces the held item; on any other code the previous statement, or null
        // before any success, is kept and only the result is reported.
        if(code == 1) {
            statement = new StatementItem();
            statement.formatDate = formatDate(data.date);
            statement.date = data.date;
            statement.status = data.status;
            statement.disFileType = data.fileType;
            statement.topDescStr = data.info;
            statement.topDescHighLight = data.highLight;
            statement.filePrepareDate = buildFilePrepareDate(data);
            statement.taxType = data.type;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    public StatementItem getStatement() {
        return statement;
    }

    @Override
    protected void requestData() {
        apiService.checkStatementStatus(account.secAccountId, statementDate, getStatementType());
    }

    protected abstract String getStatementType();
    protected abstract String formatDate(String date);
    protected abstract String buildFilePrepareDate(StatementInfo statementInfo);
}
