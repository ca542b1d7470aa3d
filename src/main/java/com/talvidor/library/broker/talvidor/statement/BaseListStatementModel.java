/*
 * Pages through the statement history of one account and keeps every loaded item in one growing
 * list. Paging uses a date cursor, not page numbers: after each non-empty page, minDate becomes
 * the date of that page's last item and the next request sends it. Refresh clears the cursor, so
 * the next request is a first page again. Each page's raw entries become StatementItem rows, and
 * the subclass supplies the statement type and the date text.
 */
package com.talvidor.library.broker.talvidor.statement;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementInfo;
import com.talvidor.library.tradenetwork.bean.StatementListInfo;
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseListStatementModel extends TradeMultiPageModel<USTradeApiInterface, StatementListInfo> {

    private AccountInfo account;
    private String filterDate;
    /**
     * Page size sent as the pageSize parameter on every request.
     */
    private int pageSize7 = 20;
    private String minDate;
    /**
     * True after a page that brought at least one item; reported to the UI as whether more can be
     * loaded.
     */
    private boolean hasMore;

    public List<StatementItem> statements = new ArrayList<>();

    public BaseListStatementModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public void refresh() {
        minDate = "";
        super.refresh();
    }

    @Override
    protected boolean useCache() {
        // Returns true when no statements are held; onPageResult passes this value as the
        // emptiness flag of its result.
        return CollectionUtils.isEmpty(statements);
    }

    @Override
    protected boolean shouldShowLoading() {
        return hasMore;
    }

    @Override
    public boolean isFirstPage() {
        // A first page is decided by the cursor alone. If the first page comes back empty, minDate
        // stays empty and the next loadNextPage is again treated as a first page.
        return TextUtils.isEmpty(minDate);
    }

    @Override
    protected void onPageResult(boolean isFirstPage, int code, String msg, StatementListInfo data) {
        // On a failed code the list, the cursor and hasMore stay as they were, so a failed later
        // page keeps what is already shown.
        if(code == 1) {
            if(isFirstPage) {
                statements.clear();
            }
            List<StatementItem> rst = toStatements(data.data);
            if (!CollectionUtils.isEmpty(rst)) {
                statements.addAll(rst);
                StatementItem statement = rst.get(rst.size() - 1);
                minDate = statement.date;
            }
            // An empty or null page ends paging: a page of 20 items keeps hasMore true, and a page
            // of 0 items sets it false.
            hasMore = !CollectionUtils.isEmpty(rst);
        }
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading());
    }

    protected List<StatementItem> toStatements(List<StatementInfo> statements) {
        // Returns null, not an empty list, when the server list is null; null entries inside the
        // list are skipped.
        List<StatementItem> rst = null;
        if(statements != null) {
            rst = new ArrayList<>();
            for(StatementInfo statementInfo : statements) {
                if(statementInfo == null) {
                    continue;
                }
                StatementItem statement = new StatementItem();
                statement.formatDate = buildFilePrepareDate(statementInfo);
                statement.date = statementInfo.date;
                statement.status = statementInfo.status;
                statement.disFileType = statementInfo.fileType;
                statement.topDescStr = statementInfo.info;
                statement.topDescHighLight = statementInfo.highLight;
                statement.taxType = statementInfo.type;
                rst.add(statement);
            }
        }
        return rst;
    }

    public List<StatementItem> getStatements() {
        return statements;
    }

    public void setFilterDate(String date) {
        this.filterDate = date;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize7));
        if (!TextUtils.isEmpty(minDate)) {
            params.put("minDate", minDate);
        }
        if (!TextUtils.isEmpty(filterDate)) {
            params.put("date", filterDate);
        }
        params.put("type", getStatementType());
        requestStatements(account.secAccountId, params);
    }

    protected void requestStatements(long secAccountId, HashMap<String, String> params) {
        apiService.listHisStatement(secAccountId, params);
    }

    protected abstract String getStatementType();
    protected abstract String buildFilePrepareDate(StatementInfo statementInfo);
}
