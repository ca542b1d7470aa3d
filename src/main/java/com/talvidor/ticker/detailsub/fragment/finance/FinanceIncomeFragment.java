/*
 * Loads one statement through FinanceIncomeModel, then builds the name column as TextViews and one
 * FinanceDataFragment page per kept report. Once the name column has been laid out, its height and
 * each row's height go to every child page that implements FinanceIncomeCallback, so the value
 * rows can match them. The pages and their titles share the order of the kept reports, and the
 * period title follows the selected page.
 */
package com.talvidor.ticker.detailsub.fragment.finance;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinanceIncomeBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.LableItem;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter2.ReportPagerAdapter;
import com.talvidor.ticker.detailsub.model.finance.FinanceIncomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One financial statement (statementType 1 income, 2 balance sheet, 3 cash flow): the row names
 * on the left and, to their right, one page per report period (FinanceDataFragment) whose rows are
 * given the heights of the name rows, so both sides line up. reporterType keeps only the reports
 * of that period kind; 0 or less keeps them all.
 */
public class FinanceIncomeFragment extends BaseFragment implements BaseModel.ModelListener {
    private static final String TICKER_ID_KEY = "ticker_id";
    private static final String STATEMENT_TYPE_KEY = "statement_type";
    private static final String REPORTER_TYPE_KEY = "reporter_type";

    /**
     * Told the height of the name column and of each of its rows once they are laid out.
     */
    public interface FinanceIncomeCallback {
        void onItemHeightsChanged(int height, List<Integer> heights);
    }

    private FinanceIncomeModel model;
    private LinearLayout labelsLayout;
    private TextView periodTitleView;
    private ViewPager reportsPager;
    /**
     * Filled together in showStatement, so index i of both lists belongs to the same report.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();
    private int reporterType;

    public static FinanceIncomeFragment newInstance(String tickerId, int statementType, int reporterType) {
        FinanceIncomeFragment fragment = new FinanceIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TICKER_ID_KEY, tickerId);
        bundle.putInt(STATEMENT_TYPE_KEY, statementType);
        bundle.putInt(REPORTER_TYPE_KEY, reporterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance_income;
    }

    @Override
    protected void initView() {
        labelsLayout = findViewById(R.id.ll_income_labels);
        periodTitleView = findViewById(R.id.tv_income_period);
        reportsPager = findViewById(R.id.vp_income_reports);
        // The adapter is given the pages list, which showStatement refills before notifying it.
        reportsPager.setAdapter(new ReportPagerAdapter(pages, getChildFragmentManager()));
        reportsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the lookup from reading past the titles list.
                if (position < pageTitles.size()) {
                    periodTitleView.setText(pageTitles.get(position));
                }
            }
        });
        Bundle bundle = getArguments();
        model = new FinanceIncomeModel();
        if (bundle != null) {
            model.setTickerId(bundle.getString(TICKER_ID_KEY));
            model.setStatementType(bundle.getInt(STATEMENT_TYPE_KEY));
            // Without arguments the model keeps its own defaults and reporterType stays 0, which
            // keeps every report.
            reporterType = bundle.getInt(REPORTER_TYPE_KEY);
        }
        // Registered before loading so the result reaches onLoadFinish; onDestroyView unregisters.
        model.register(this);
        showLoading();
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean firstPage, boolean hasMore) {
        FinanceIncomeBean data = model.getIncomeData();
        // Any code other than 1 is an error, and the data read above is then not used.
        if (code != 1) {
            showError();
            return;
        }
        // Both labels and reports are needed; missing either shows the empty state.
        if (data == null || CollectionUtils.isEmpty(data.lables) || CollectionUtils.isEmpty(data.reports)) {
            showEmpty();
            return;
        }
        hideLoading();
        showStatement(data);
    }

    private void showStatement(FinanceIncomeBean data) {
        labelsLayout.removeAllViews();
        // 12 dp converted to px: with density 2.0 this is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (LableItem label : data.lables) {
            TextView nameView = new TextView(getContext());
            nameView.setText(label.name);
            nameView.setPadding(padding, padding, padding, padding);
            if (label.isBold) {
                nameView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            labelsLayout.addView(nameView);
        }
        pages.clear();
        pageTitles.clear();
        for (FinanceIncomeBean.IncomeReport report : data.reports) {
            // Null reports are skipped; with reporterType 3, say, a report of type 1 is dropped.
            // If every report is dropped, the pager is left with no pages and the title keeps its
            // earlier text.
            if (report == null || (reporterType > 0 && report.reportType != reporterType)) {
                continue;
            }
            pages.add(FinanceDataFragment.newInstance(data.lables, report.values, new ArrayList<>(), 0));
            pageTitles.add(report.title);
        }
        // A limit of at least the page count keeps all pages alive, not only the neighbours of the
        // current one; it never goes below 1.
        reportsPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        reportsPager.getAdapter().notifyDataSetChanged();
        if (!pageTitles.isEmpty()) {
            // Changing the data does not fire onPageSelected, so the title for the current item is
            // set here.
            periodTitleView.setText(pageTitles.get(reportsPager.getCurrentItem()));
        }
        // The row heights are known once the name column is laid out.
        labelsLayout.post(this::dispatchItemHeights);
    }

    @Override
    public void onDestroyView() {
        // Stops later load results from reaching this fragment once its views are gone.
        model.unRegister(this);
        super.onDestroyView();
    }

    private void dispatchItemHeights() {
        // The post runs later; if the fragment has been removed by then, getChildFragmentManager
        // cannot be used.
        if (!isAdded()) {
            return;
        }
        List<Integer> heights = new ArrayList<>();
        // One height per name row, in the order of data.lables, e.g. [40, 40, 64] for three rows
        // where the third wraps.
        for (int i = 0; i < labelsLayout.getChildCount(); i++) {
            View row = labelsLayout.getChildAt(i);
            heights.add(row.getHeight());
        }
        int height = labelsLayout.getHeight();
        // Only the child pages the manager holds at this moment are told; pages created later get
        // nothing from this call.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof FinanceIncomeCallback) {
                ((FinanceIncomeCallback) page).onItemHeightsChanged(height, heights);
            }
        }
    }
}
