/*
 * Fetches the latest statement of the subclass's type for one account and keeps it as a
 * StatementItem, which the presenter reads once the load succeeds. It works like the check model
 * but sends no date. Subclasses supply the type and the date text.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

/**
 * 周报月度对账单 查看最后一个
 */
public abstract class BaseQueryLastStatementModel extends TradeSinglePageModel<USTradeApiInterface, StatementInfo> {

    private AccountInfo account;
    /**
     * Null until the first successful load.
     */
    private StatementItem lastStatement;

    public BaseQueryLastStatementModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void onDataLoaded(int code, String msg, StatementInfo data) {
        // Only code 1 replaces lastStatement; other codes leave the previous value in place.
        if(code == 1) {
            lastStatement = new StatementItem();
            lastStatement.formatDate = formatDate(data.date);
            lastStatement.date = data.date;
            lastStatement.disFileType = data.fileType;
            lastStatement.status = data.status;
            lastStatement.topDescStr = data.info;
            lastStatement.topDescHighLight = data.highLight;
            lastStatement.filePrepareDate = buildFilePrepareDate(data);
            lastStatement.taxType = data.type;
        }

        sendMessageToUI(code, msg, isDataEmpty());
    }

    public StatementItem getLastStatement() {
        return lastStatement;
    }

    @Override
    protected void requestData() {
        // With no account, no request is sent.
        if (account != null) {
            apiService.queryLastStatementStatus(account.secAccountId, getStatementType());
        }
    }

    protected abstract String buildFilePrepareDate(StatementInfo statementInfo);

    protected abstract String formatDate(String date);

    protected abstract String getStatementType();
}
