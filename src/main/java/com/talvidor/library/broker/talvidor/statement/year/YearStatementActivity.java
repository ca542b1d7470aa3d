/*
 * Screen listing yearly tax statements for one account. start() passes the AccountInfo through the
 * intent and initData reads it back for the YearStatementPresenter. The screen has a fixed filter
 * label and no default filter year. Its loadByDate does nothing, so it offers no year picking as
 * the month screen does.
 */
package com.talvidor.library.broker.talvidor.statement.year;

import android.content.Context;
import android.content.Intent;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.library.broker.talvidor.statement.BaseStatementActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;

import java.util.Date;

public class YearStatementActivity extends BaseStatementActivity {

    /**
     * Null until initData reads it, so a presenter built before then gets a null account.
     */
    private AccountInfo accountInfo;

    /**
     * The extra key must match the one initData reads.
     */
    public static void start(Context context, AccountInfo info) {
        Intent intent = new Intent(context, YearStatementActivity.class);
        intent.putExtra("account_info", info);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    protected YearStatementPresenter getPresenter() {
        return new YearStatementPresenter(accountInfo);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
    }

    @Override
    protected String getDateFilterText() {
        // A fixed label, not a formatted year as on the month screen.
        return getString(R.string.JY_ZHZB_ZH_1284);
    }

    @Override
    public String getDefaultFilterDate() {
        // Returns no date, so the list loads unfiltered, unlike the month screen, which returns
        // the current year.
        return null;
    }

    @Override
    public String getSelectDialogTitle() {
        return getString(R.string.JY_ZHZB_ZH_1266);
    }

    @Override
    protected boolean hasAccount() {
        // Reports false where the month screen reports true.
        return false;
    }

    @Override
    protected String buildStatementTitle(StatementFileInfo statementItem) {
        // Same fixed string as the dialog title, a space, then the file name.
        return getString(R.string.JY_ZHZB_ZH_1266) + " " + statementItem.name;
    }

    @Override
    protected void loadByDate(Date startDate) {
        // do nothing
    }
}
