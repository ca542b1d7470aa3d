/*
 * Presenter for the yearly tax statement screen. It gives the base presenter the year variants of
 * its three models: last-statement query, list and check. It also sets "TAX" as the fallback title
 * and prefers a record's tax type as its title.
 */
package com.talvidor.library.broker.talvidor.statement.year;

import android.text.TextUtils;

import com.talvidor.library.broker.talvidor.statement.BaseCheckStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseListStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseQueryLastStatementModel;
import com.talvidor.library.broker.talvidor.statement.BaseStatementPresenter;
import com.talvidor.library.broker.talvidor.statement.StatementItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class YearStatementPresenter extends BaseStatementPresenter {


    public YearStatementPresenter(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public BaseQueryLastStatementModel createLastStatementModel(AccountInfo accountInfo) {
        return new YearQueryLastStatementModel(accountInfo);
    }

    @Override
    public BaseListStatementModel createListModel(AccountInfo accountInfo) {
        return new YearListStatementModel(accountInfo);
    }

    @Override
    public BaseCheckStatementModel createCheckModel(AccountInfo accountInfo) {
        return new YearCheckStatementModel(accountInfo);
    }

    // Tax statements are titled by their tax type when one is given
    @Override
    public String getStatementTitle(StatementItem statementRecord) {
        // A null record, or one whose taxType is null or empty, goes to the base title with that
        // same record, so the base must cope with a null argument.
        if (statementRecord != null && !TextUtils.isEmpty(statementRecord.taxType)) {
            return statementRecord.taxType;
        } else {
            return super.getStatementTitle(statementRecord);
        }
    }

    @Override
    public String getDefaultTitle() {
        // Fixed upper-case fallback, paired with the "tax" type tag used by all three year models.
        return "TAX";
    }
}
