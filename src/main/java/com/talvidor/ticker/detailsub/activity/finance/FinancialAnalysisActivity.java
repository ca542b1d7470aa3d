/*
 * Shows an earnings-analysis screen whose tabs are driven by FinanceTabController. initData gets
 * the FinanceIndustryCompareDetailViewModel, lets it parse the intent extras and passes its
 * industry id to the controller as the ticker id. initListeners then builds the tabs from the view
 * model's card response and sort order, and loadData titles the page with the sort field in
 * brackets.
 */
package com.talvidor.ticker.detailsub.activity.finance;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.finance.controller.FinanceTabController;
import com.talvidor.ticker.detailsub.viewmodel.FinanceIndustryCompareDetailViewModel;

public class FinancialAnalysisActivity extends BaseActivity {

    private FinanceIndustryCompareDetailViewModel viewModel;

    private FinanceTabController helper = new FinanceTabController(this);

    @Override
    protected void initData() {
        onSucceeded();
    }

    private void onSucceeded() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        viewModel = new ViewModelProvider(this).get(FinanceIndustryCompareDetailViewModel.class);
        viewModel.parseArguments(bundle);
        helper.setTickerId(viewModel.getIndustryId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_financial_analysis;
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initListeners() {
        helper.setupTabs();
        // The sort order is passed in its string form; for example 1 becomes "1".
        helper.updateTabs(viewModel.getCardResponse(), String.valueOf(viewModel.getSortOrder()));
    }

    @Override
    protected void loadData() {
        showActionBar();
        setTitle(getString(R.string.Trade_Earnings_Anls_1011) + "(" +viewModel.getSortField() + ")");
    }
}
