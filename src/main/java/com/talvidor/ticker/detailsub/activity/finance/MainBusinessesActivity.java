/*
 * Shows a ticker's main-business breakdown as one page per business, with left and right arrows, a
 * title line and a bottom bar that picks the report period. Pages are built from the presenter's
 * data for the current period and cached per period. They are copied into the fragments list that
 * the pager adapter was given in loadData. setScrollEnabled applies both newly available data and
 * a changed period.
 */
package com.talvidor.ticker.detailsub.activity.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.detail.view.ScrollStateListener;
import com.talvidor.ticker.detailsub.adapter2.ReportPagerAdapter;
import com.talvidor.ticker.detailsub.fragment.finance.MainBusinessesFragment;
import com.talvidor.ticker.detailsub.presenter.MainBusinessesPresenter;
import com.talvidor.ticker.detailsub.view.FinanceBottomReportView;
import com.talvidor.ticker.network.bean.FinanceDataFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainBusinessesActivity extends MvpActivity<MainBusinessesPresenter>
        implements ScrollStateListener, FinanceBottomReportView.BottomReportClickListener {

    private TextView titleText;
    private ImageView arrowLeft, arrowRight;
    private ViewPager viewPager;
    private FinanceBottomReportView bottomReportView;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Keyed by period; an empty list is never reused, because lookups treat it like a missing
     * entry and rebuild it.
     */
    private Map<Integer, List<Fragment>> fragmentCache = new HashMap<>();
    private String tickerId;
    private int period;

    ReportPagerAdapter pagerAdapter;

    @Override
    protected MainBusinessesPresenter createPresenter() {
        // The presenter is built with whatever tickerId holds when this runs, and loading is shown
        // at the same time.
        return onSucceeded();
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            tickerId = getIntent().getStringExtra(FinanceKeys.tickerIdKey);
            period = getIntent().getIntExtra(FinanceKeys.reporterType, -1);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_businesses;
    }

    @Override
    protected void initListeners() {
        titleText = findViewById(R.id.tv_table_finance_content);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowRight = findViewById(R.id.arrow_right);
        viewPager = findViewById(R.id.main_businesses_viewpager);
        bottomReportView = findViewById(R.id.bottom_report_view);
    }

    @Override
    protected void initObservers() {
        bottomReportView.setmBottomReportClick(this);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == 1) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
                // The title is set for the page about to be shown; setCurrentItem then fires
                // onPageSelected for that page.
                if (!CollectionUtils.isEmpty(titles) && viewPager.getCurrentItem() - 1 < titles.size()) {
                    titleText.setText(titles.get(viewPager.getCurrentItem() - 1));
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == (fragments.size() - 1)) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
                // Titles are indexed like pages; the bounds check skips the title update when the
                // next index has no title.
                if (!CollectionUtils.isEmpty(titles) && viewPager.getCurrentItem() + 1 < titles.size()) {
                    titleText.setText(titles.get(viewPager.getCurrentItem() + 1));
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, with three pages position 0 shows only the right arrow, 1 shows
                // both and 2 shows only the left.
                if (position == 0) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else if (position == (fragments.size() - 1)) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isEmpty(titles) && position < titles.size()) {
                    titleText.setText(titles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onRetry() {
        presenter.refresh();
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.Android_core_business_constitution));
        showActionBar();
        // The adapter gets the fragments list itself; setScrollEnabled refills that list in place
        // and then calls notifyDataSetChanged.
        pagerAdapter = new ReportPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        // Only the enabled path shows and refreshes the bottom report bar; a period chosen from
        // that bar comes back with false, so the bar is not rebuilt then.
        if (enabled) {
            bottomReportView.setVisibility(View.VISIBLE);
            mBottomReportView();
        }
        List<Fragment> datas = fragmentCache.get(period);
        // A missing or empty cache entry is rebuilt from the presenter for this period; an empty
        // result is still stored but will be rebuilt next time.
        if (CollectionUtils.isEmpty(datas)) {
            datas = mFragments();
            fragmentCache.put(period, datas);
        }
        if (!CollectionUtils.isEmpty(datas)) {
            fragments.clear();
            fragments.addAll(datas);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        titles = presenter.getTitles(period);
        if (!CollectionUtils.isEmpty(titles)) {
            titleText.setText(titles.get(0));
            // For example, three titles show the first title and only the right arrow, since the
            // pager is on page 0; one title hides both arrows.
            if (titles.size() == 1) {
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBottomReportClick(int period, boolean isPreFinished) {
        // Stores the chosen period before rebuilding, since setScrollEnabled and mFragments read
        // the field; isPreFinished is not used here.
        this.period = period;
        setScrollEnabled(false);
    }

    protected MainBusinessesPresenter onSucceeded() {
        showLoading();
        return new MainBusinessesPresenter(tickerId);
    }

    private void mBottomReportView() {
        FinanceDataFlags flags = new FinanceDataFlags();
        // The all-data flag is based on the business list for period -1, while the annual and
        // semi-annual flags check the title lists for periods 1 and 4.
        flags.hasAllData = !CollectionUtils.isEmpty((presenter.getBusinesses(-1)));
        flags.hasAnnualData = !CollectionUtils.isEmpty((presenter.getTitles(1)));
        flags.hasSemiAnnualData = !CollectionUtils.isEmpty((presenter.getTitles(4)));
        bottomReportView.setReportData(period, flags);
    }

    /**
     * These view callbacks map onto the base activity's states: success hides loading, onResume5
     * runs onUnload, onPause5 shows loading and onDetach shows the error view.
     */
    @Override
    public void onDeleteSuccess() {
        hideLoading();
    }

    @Override
    public void onResume5() {
        onUnload();
    }

    @Override
    public void onPause5() {
        showLoading();
    }

    @Override
    public void onDetach() {
        showError();
    }

    private List<Fragment> mFragments() {
        List<Fragment> tmp = new ArrayList<>();
        List<MainbusinessesBean> list = presenter.getBusinesses(period);
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                // Each bean is handed to its page as a JSON string together with the presenter's
                // ticker id; with no beans the list comes back empty.
                tmp.add(MainBusinessesFragment.newInstance(JsonUtils.toJson(list.get(i)), presenter.getTickerId()));
            }
        }

        return tmp;
    }
}
