/*
 * Fetches the list of files for one statement, given the account, a type string and a date, and
 * keeps the latest successful list for the presenter to read. The constructor fixes all three
 * inputs, so each lookup needs a new instance.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class QueryStatementUrlModel extends TradeSinglePageModel<USTradeApiInterface, List<StatementFileInfo>> {

    private AccountInfo account;
    private String type;
    private String date;

    /**
     * Never null. getStatementUrls returns this same list, so its contents change when a later
     * result arrives.
     */
    private List<StatementFileInfo> statementUrls = new ArrayList<>();

    public QueryStatementUrlModel(AccountInfo account, String type, String date) {
        this.account = account;
        this.type = type;
        this.date = date;
    }

    @Override
    protected void onDataLoaded(int code, String msg, List<StatementFileInfo> data) {
        if (code == 1) {
            // Clearing and refilling happen under a lock on the class, which all instances share.
            // A null reply leaves the list empty and is logged.
            synchronized (QueryStatementUrlModel.class) {
                statementUrls.clear();
                if (data != null) {
                    statementUrls.addAll(data);
                } else {
                    Logger2.log("QueryStatementUrlModel", "responseData is null, type:" + type + ", date:" + date);
                }
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    public List<StatementFileInfo> getStatementUrls() {
        return statementUrls;
    }

    @Override
    protected void requestData() {
        apiService.getStatementFileList(account.secAccountId, type, date);
    }
}
