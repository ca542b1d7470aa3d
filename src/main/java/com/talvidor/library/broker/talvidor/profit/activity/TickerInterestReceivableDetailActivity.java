/*
 * Reuses TickerInterestDetailActivity's screen for receivable interest income, with its own model,
 * headers and description. Before the base loadData runs, it works out whether a cash-management
 * filter applies, because createModel depends on that flag. When the filter applies, the period
 * drop-down is swapped for an InterestIncomeDetailDialogFragment that picks both a type tab and a
 * period. The dialog's callback pushes the type filter and date texts into the inherited model
 * through setTypeFilter and reloadForPeriod.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.library.broker.talvidor.profit.fragment.InterestIncomeDetailDialogFragment;
import com.talvidor.library.broker.talvidor.profit.model.InterestDetailModel;
import com.talvidor.library.broker.talvidor.profit.model.InterestReceivableDetailModel;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.R;

/**
 * 利息详情
 */
public class TickerInterestReceivableDetailActivity extends TickerInterestDetailActivity {
    /**
     * An index into filterTypes, kept across dialog uses so the dialog reopens on the last tab.
     */
    private int selectedTabIndex = 0;
    /**
     * Created once. Its initial tab, dates and texts are seeded only on that first creation.
     */
    private InterestIncomeDetailDialogFragment incomeDetailDialog = null;
    /**
     * Tab indexes from the dialog map onto this array; index 0 is also the initial filter when
     * cash management applies.
     */
    private String[] filterTypes = new String[]{
            "all", "cashManagement", "stockLending"
    };
    private boolean hasCashManagement = false;

    /**
     * No type id is sent; the filter comes from the dialog instead.
     */
    public static void start(Context context, long secAccountId, String startDate, String endDate, String dateType) {
        Intent intent = new Intent(context, TickerInterestReceivableDetailActivity.class);
        intent.putExtra("key_sec_account", secAccountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", startDate);
        intent.putExtra("key_end_date", endDate);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.JY_ZHZB_YK_1117));
    }


    @Override
    protected InterestDetailModel createModel(long mAccountId, String interestStartTime, String interestEndTime) {
        // Called from super.loadData, so hasCashManagement must already be set when it runs.
        if (hasCashManagement) {
            // With cash management the model starts with filter filterTypes[0]; without it, the
            // filter is null.
            return new InterestReceivableDetailModel(mAccountId, interestStartTime, interestEndTime, filterTypes[0]);
        } else {
            return new InterestReceivableDetailModel(mAccountId, interestStartTime, interestEndTime, null);
        }
    }

    @Override
    protected void loadData() {
        // The flag is set only if the service exists, the A/B switch is on, the per-account
        // preference is true and getTradeType() is positive. For example, account 42 reads key
        // "wm_cash_manage_open_key_42".
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null) {
            Boolean sp_key_pl_interest_income_btn_show = PreferenceExtensionsKt.get("wm_cash_manage_open_key_" + secAccountId,
                    false, "wm_cash_manage_file_name");
            if (ABTestManager.getInstance().isPlInterestIncomeEnabled()) {
                // The preference is a boxed Boolean, so it is checked for null before unboxing.
                if (sp_key_pl_interest_income_btn_show != null
                        && sp_key_pl_interest_income_btn_show && tradeService.getTradeType() > 0) {
                    hasCashManagement = true;
                }
            }
        }
        // Must come after hasCashManagement is settled, since it calls createModel and installs
        // the drop-down listener.
        super.loadData();
        // These labels run after super.loadData, so they overwrite the base texts.
        interestTitleView.setText(R.string.JY_ZHZB_YK_1118);
        descView.setVisibility(View.VISIBLE);
        descView.setText(R.string.PL_InterestIncome_TitleContent_0001);
        descView.setTextColor(getResources().getColor(com.talvidor.commonmodule.R.color.white));
        listTitleDateView.setText(R.string.JY_ZHZB_YK_1123);
        listTitleTypeView.setText(R.string.JY_ZHZB_YK_1122);
        listTitleValueView.setText(R.string.JY_ZHZB_YK_1121);

        if (hasCashManagement) {
            changeDateView.setText(getString(R.string.JY_ZHZB_ZH_1172));
            // Replaces the period drop-down listener installed by super.loadData.
            changeDateLayout.setOnClickListener(
                    view -> showIncomeDetailDialog(view)
            );
        }
    }

    private void showIncomeDetailDialog(View view) {
        if (incomeDetailDialog == null) {
            incomeDetailDialog = new InterestIncomeDetailDialogFragment();
            incomeDetailDialog.setTypeIndex(selectedTabIndex);
            incomeDetailDialog.setDateIndex(selectedPosition);
            // These are the inherited Date fields, which may still be unset if no custom range has
            // been used.
            incomeDetailDialog.setFromDate(startDate);
            incomeDetailDialog.setToDate(endDate);
            incomeDetailDialog.setStartDateText(startDateText);
            incomeDetailDialog.setEndDateText(endDateText);
            incomeDetailDialog.setOnFilterChanged((tabIndex, position, profitType, start, end) -> {
                selectedTabIndex = tabIndex;
                // An out-of-range tab index leaves the current filter in place, but the dates
                // still reload.
                if (selectedTabIndex < filterTypes.length) {
                    setTypeFilter(filterTypes[selectedTabIndex]);
                }
                selectedPosition = position;
                startDateText = start;
                endDateText = end;
                // Saves the shared selection so onResume on this and other screens sees the
                // change.
                ProfitPeriodHelper.saveSelectType(profitType);
                reloadForPeriod();
                // reloadForPeriod set the label to the period title, so the filter label is restored
                // afterwards.
                changeDateView.setText(getString(R.string.JY_ZHZB_ZH_1172));
                incomeDetailDialog.dismiss();
                return null;
            });
        }
        // Shows the same instance each time, so it keeps its state between openings.
        incomeDetailDialog.show(getSupportFragmentManager());
    }
}
