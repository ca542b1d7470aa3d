/*
 * Shows one of three financial statements for a ticker, switched from a spinner title in the
 * toolbar. loadData reads the ticker id, the starting statement and the reporter type from the
 * intent extras, sets up the toolbar and SpinnerTitleController, then creates all three
 * FinanceIncomeFragment instances and shows the starting one. Choosing another spinner position
 * replaces the content fragment with the one at that index, so statement types 1, 2 and 3 map to
 * indices 0, 1 and 2.
 */
package com.talvidor.ticker.detailsub.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter2.SpinnerTitleController;
import com.talvidor.ticker.detailsub.fragment.finance.FinanceIncomeFragment;

public class FinanceListDataActivity extends BaseActivity implements View.OnClickListener, SpinnerTitleController.OnPositionSelectedListener {

    private String[] tabTitles;

    int statementType = -1; // 1：损益表 2：资产负债表 3：现金流量表
    String tickerId;
    private static String tickerIdKey = "ticker_id_key";
    private static String incomeDebtCashKey = "income_debt_cash";
    private static String reporterTypeKey = "reporterType";
    /**
     * Tags are indexed like fragments and tabTitles, so index i names the fragment for statement
     * type i + 1.
     */
    private static final String[] fragmentTags = {"Income_Fragment", "Balance_Fragment", "Cash_Fragment"};
    private FinanceIncomeFragment[] fragments;
    private SpinnerTitleController tabSwitcher;
    private int reporterType;
    private View actionBarDivider;
    Context context;
    Toolbar toolbar;
    Spinner spinner;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_finance_list_data;
    }

    @Override
    protected void loadData() {
        hideActionBar();
        context = this;
        tabTitles = new String[]{getString(R.string.Android_income_statement), getString(R.string.Android_balance_sheet), getString(R.string.Trade_Analysis_Gain_1012)};

        // The order matters: onNoHardware hands tabTitles to the spinner controller, and
        // onNotEnrolled needs that controller plus the statement type read by onSucceeded.
        onSucceeded();
        onNoHardware();
        onNotEnrolled();
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    private void onSucceeded() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        tickerId = bundle.getString(tickerIdKey);
        // The statement type is 1-based; for example 2 selects the balance sheet, at index 1
        // below.
        statementType = bundle.getInt(incomeDebtCashKey);
        reporterType=bundle.getInt(reporterTypeKey);
    }

    private void onNoHardware() {
        toolbar = findViewById(R.id.search_category_toolbar);
        setSupportActionBar(toolbar);
        tabSwitcher = new SpinnerTitleController(this, getSupportActionBar(), tabTitles);
        tabSwitcher.setupActionBar();
        tabSwitcher.setOnPositionSelectedListener(this);
        actionBarDivider = findViewById(R.id.action_bar_div);
        // The divider under the action bar is shown only in the light theme.
        if (ThemeUtils.isDarkThemeActive()) {
            actionBarDivider.setVisibility(View.GONE);
        } else {
            actionBarDivider.setVisibility(View.VISIBLE);
        }
    }

    private void onNotEnrolled() {
        fragments = new FinanceIncomeFragment[3];
        // If the extras were never read, statementType stays -1 and nothing is created or shown.
        if (statementType != -1) {
            fragments[0] = FinanceIncomeFragment.newInstance(tickerId, 1, reporterType);
            fragments[1] = FinanceIncomeFragment.newInstance(tickerId, 2, reporterType);
            fragments[2] = FinanceIncomeFragment.newInstance(tickerId, 3, reporterType);

            tabSwitcher.setTitle(tabTitles[statementType - 1]);
            tabSwitcher.setSelectedIndex(statementType - 1);
            showFragment(statementType - 1);
        }
    }

    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whichever statement was shown; commitAllowingStateLoss lets the switch go
        // through even after state has been saved, at the cost of it not being kept in that saved
        // state.
        transaction.replace(R.id.fragment_content, fragments[index], fragmentTags[index]).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_arrow_drop_down) {
            spinner.performClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositionSelected(int position) {
        showFragment(position);
    }

}
