/*
 * Screen that lists monthly statements for one account, filtered by year. start() packs the
 * AccountInfo into the launch intent, and initData reads it back. getPresenter hands it to a
 * MonthStatementPresenter. The filter defaults to the current year, and loadByDate opens a year
 * picker whose choice is passed to applyDateFilter.
 */
package com.talvidor.library.broker.talvidor.statement.month;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.datepick.DatePickerMarker;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.library.broker.talvidor.statement.BaseStatementActivity;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitSelectYearDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthStatementActivity extends BaseStatementActivity {

    /**
     * Null until initData has read it from the intent, so a presenter built before then receives
     * null.
     */
    private AccountInfo accountInfo;

    /**
     * The extra key "account_info" must match the key initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, AccountInfo info) {
        Intent intent = new Intent(context, MonthStatementActivity.class);
        intent.putExtra("account_info", info);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Builds a new presenter on each call from whatever accountInfo holds at that moment.
     */
    protected MonthStatementPresenter getPresenter() {
        return new MonthStatementPresenter(accountInfo);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
    }

    @Override
    protected String getDateFilterText() {
        // Formats the current year from the device clock, e.g. "2024" in that year, for display;
        // it matches what getDefaultFilterDate returns unformatted.
        return StatementDateFormats.formatYear(new SimpleDateFormat("yyyy").format(new Date()));
    }

    @Override
    public String getDefaultFilterDate() {
        // The raw four-digit current year used as the initial filter value; SimpleDateFormat uses
        // the default locale and time zone.
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    @Override
    public String getSelectDialogTitle() {
        return getString(R.string.JY_ZHZB_ZH_1250);
    }

    @Override
    protected boolean hasAccount() {
        return true;
    }

    @Override
    protected void loadByDate(Date startDate) {
        // Opens the picker at startDate; nothing is filtered until the user confirms.
        new LimitSelectYearDialog()
                .setStartDate(startDate)
                .setSureListener(new OnDateSureListener() {
                    @Override
                    public void onSure(Date date) {
                        String year = new SimpleDateFormat("yyyy").format(date);
                        // Passes the chosen Date, its raw year string and the display-formatted
                        // year, the same pair of forms that getDefaultFilterDate and
                        // getDateFilterText produce for the current year.
                        applyDateFilter(date, year, StatementDateFormats.formatYear(year));
                    }
                })
                .setListener(new DatePickerMarker() {
                })
                .showByClassName(getSupportFragmentManager());
    }

    @Override
    protected String buildStatementTitle(StatementFileInfo statementItem) {
        // The fixed screen string, a space, then the file's own name.
        return getString(R.string.JY_ZHZB_ZH_1250) + " " + statementItem.name;
    }
}
