/*
 * Tax-statement variant of the list model: it tags items "tax", uses each item's name as its file
 * prepare date, and fetches history through the tax-statement call of the trade API.
 */
package com.talvidor.library.broker.talvidor.statement.year;

import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

public class YearListStatementModel extends BaseListStatementModel {

    public YearListStatementModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected String buildFilePrepareDate(StatementInfo statementInfo) {
        // The item name is used as stored, with no date formatting, unlike the month list, which
        // formats the item's date.
        return statementInfo.itemName;
    }

    /**
     * apiService must implement USTradeApiInterface, otherwise the cast throws ClassCastException.
     */
    @Override
    protected void requestStatements(long accountId, HashMap<String, String> query) {
        ((USTradeApiInterface) apiService)
                .listHisTaxStatement(accountId, query);
    }

    @Override
    protected String getStatementType() {
        return "tax";
    }
}
