/*
 * Shows paper-trading profit and loss as a pager of one or two child fragments under a tab
 * indicator, with back and share buttons in a custom title bar. The paper id and account id read
 * from the arguments decide, through an account lookup, which pages exist. The page list is built
 * once and passed by reference to the adapter. Sharing reads chart data from the page at index 0,
 * so the page order set in initFragments controls which page can be shared.
 */
package com.talvidor.trade.simulated;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.broker.common.position.share.PositionSharePreViewActivity;
import com.talvidor.library.broker.talvidor.profit.fragment.AccountProfitFragment;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.views.tablayout.TabLayoutHelper;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.profit.account.SimulatedTradeAccountProfitFragment;
import com.talvidor.trade.simulated.profit.ticker.SimulatedTradeTickerProfitFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SimulatedTradeAccountProfitHomeFragment extends PadBaseFragment implements View.OnClickListener {
    private String paperId;
    private String accountId;
    protected LinearLayout titleLayout;
    private ImageView backImage;
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private View shareView;
    protected ProfitPagerAdapter pagerAdapter;
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Only onDestroyView touches this main-thread handler, clearing any callbacks still queued on
     * it.
     */
    private Handler handler= new Handler(Looper.getMainLooper());


    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideActionBar();
    }

    @Override
    public void parseArguments() {
        // Both ids may be null if absent. They feed the account lookup and every child fragment
        // created in initFragments.
        paperId = getStringArgument("paper_id");
        accountId = getStringArgument("account_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_loss;
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout)findViewById(R.id.titleLayout);
        backImage = (ImageView)findViewById(R.id.ivBack);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (MagicIndicator) findViewById(R.id.tabLayout);
        shareView = findViewById(R.id.ivShare);
    }

    @Override
    protected void addListener() {
        backImage.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list must be filled before the adapter is created because the adapter keeps this
        // same list. Its getCount reports whatever the list holds when the pager asks.
        initFragments();
        pagerAdapter = new ProfitPagerAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        TabLayoutHelper.bind(getContext(), viewPager, tabIndicator, true, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When only the ticker page exists, position 1 never occurs, so the share button
                // stays visible throughout.
                tabIndicator.requestFocus();
                // The share button is hidden on the second page
                if (position == 1) {
                    shareView.setVisibility(View.INVISIBLE);
                } else {
                    shareView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * The account page is added only when the account is found and its paperType is not 1;
     * otherwise the ticker page alone sits at index 0. getPageTitle labels the ticker page with the
     * second title and the account page at index 0 with the first.
     */
    protected void initFragments() {
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        if (account != null && account.paperType != 1) {
            fragments.add(SimulatedTradeAccountProfitFragment.newInstance(paperId, accountId));
        }
        fragments.add(SimulatedTradeTickerProfitFragment.newInstance(paperId, accountId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            goBack();
        } else if (id == R.id.ivShare) {
            TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "S");
            shareAccountProfit();
        }
    }

    /**
     * Index 0 is the account page only when initFragments added it. Otherwise this returns the
     * ticker page.
     */
    protected Fragment getAccountFragment() {
        return pagerAdapter.getItem(0);
    }

    protected void shareAccountProfit() {
        Fragment fragment = getAccountFragment();
        // Sharing does nothing unless the page at index 0 is an AccountProfitFragment. The date,
        // value and chart points are read from that page at click time, so they reflect whatever
        // it has loaded so far.
        if (fragment instanceof AccountProfitFragment) {
            AccountProfitFragment accountProfitFragment = (AccountProfitFragment) fragment;
            List<ChartPoint> chartPointList = accountProfitFragment.getChartPoints();
            String date = accountProfitFragment.getProfitDate();
            String value = accountProfitFragment.getProfitValue();
            PositionSharePreViewActivity.start(getContext(), value, date, chartPointList);
        }
    }

    @Override
    protected String getPageName() {
        return "WtradeNotice.Accountpl";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * getItem hands back the prebuilt instances instead of creating new ones, so the pager shows
     * the exact fragments built in initFragments.
     */
    private class ProfitPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        ProfitPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // With both pages present, index 0 gets the first title and index 1 the second. With
            // only the ticker page, index 0 fails the instanceof check and also gets the second
            // title.
            if (position == 0 && !(fragments.get(position) instanceof SimulatedTradeTickerProfitFragment)) {
                return getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1001);
            } else {
                return getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1048);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This drops every pending message and callback, so nothing posted through the handler
        // runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
