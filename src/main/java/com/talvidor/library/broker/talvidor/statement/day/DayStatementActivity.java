/*
 * Screen for daily statements, filtered by month. start() passes the account in the intent,
 * initData reads it back, and getPresenter builds a DayStatementPresenter around it. The month
 * filter defaults to the current month. Picking a month in LimitSelectMonthDialog reformats it as
 * "yyyy-MM" and hands the date, key and localized label to applyDateFilter.
 */
package com.talvidor.library.broker.talvidor.statement.day;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.datepick.DatePickerMarker;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.library.broker.talvidor.statement.BaseStatementActivity;
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats;
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitSelectMonthDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayStatementActivity extends BaseStatementActivity {

    /**
     * Set only in initData from the intent extra; stays null until then.
     */
    private AccountInfo account;


    @Override
    protected MvpPresenter createPresenter() {
        // Relies on initData having stored account, since getPresenter passes it straight to the
        // presenter.
        return getPresenter();
    }

    public static void start(Context context, AccountInfo account) {
        Intent intent = new Intent(context, DayStatementActivity.class);
        // The "account_info" key must match the one initData reads.
        intent.putExtra("account_info", account);
        context.startActivity(intent);
    }

    @Override
    public String getDefaultFilterDate() {
        // Uses the default locale, unlike the localized label from getDateFilterText; "yyyy-MM" is
        // the key format that formatMonth parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(new Date());
    }

    @Override
    public String getSelectDialogTitle() {
        return getString(R.string.JY_ZHZB_ZH_1235);
    }

    protected DayStatementPresenter getPresenter() {
        return new DayStatementPresenter(account);
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account_info");
    }

    @Override
    protected String getDateFilterText() {
        // Labels the current month, e.g. "yyyy年MM月" in Chinese or "MMM yyyy" otherwise.
        String value = new SimpleDateFormat("yyyy-MM").format(new Date());
        return StatementDateFormats.formatMonth(value);
    }

    @Override
    protected void loadByDate(Date curDate) {
        // The dialog opens on curDate; on confirm the picked date is reduced to its "yyyy-MM" key
        // and localized label before applyDateFilter is called.
        new LimitSelectMonthDialog().setStartDate(curDate).setSureListener(new OnDateSureListener() {
            @Override
            public void onSure(Date date) {
                String value = new SimpleDateFormat("yyyy-MM").format(date);
                applyDateFilter(date, value, StatementDateFormats.formatMonth(value));
            }
        }).setListener(new DatePickerMarker() {
        }).show(getSupportFragmentManager());
    }

    @Override
    protected String buildStatementTitle(StatementFileInfo statementRecord) {
        // Prefixes the record name with the daily-statement title string, which also serves as the
        // dialog title.
        return getString(R.string.JY_ZHZB_ZH_1235) + " " + statementRecord.name;
    }

    @Override
    protected boolean hasAccount() {
        return true;
    }
}
