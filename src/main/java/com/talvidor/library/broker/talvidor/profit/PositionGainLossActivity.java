/*
 * Hosts a two-page ViewPager for profit and loss. The title bar is custom, with a back button, a
 * share button and a tab indicator, and the action bar is hidden. initData reads the account from
 * the intent, initListeners looks up the views and initObservers wires the two clicks. loadData
 * then lets the subclass prepare data and fill the fragments list, builds the pager adapter over
 * that same list and binds the indicator. Each page change toggles the share button and reports a
 * page view. The share button reports a share event and then hands off to the subclass.
 */
package com.talvidor.library.broker.talvidor.profit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.talvidor.profit.fragment.TickerProfitFragment;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.tablayout.TabLayoutHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Two-tab profit/loss screen: position 0 is account P/L and position 1 is stock P/L. Subclasses
 * must fill fragments in initData2 and provide share and addFragments.
 */
public abstract class PositionGainLossActivity extends TradeBaseActivity implements View.OnClickListener {

    /**
     * Protected, so subclasses can reach the title bar; it is assigned in initListeners.
     */
    protected LinearLayout titleLayout;
    /**
     * Subclasses fill this list in addFragments. The pager adapter keeps this same list instance,
     * so the list order decides the tab order.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    protected TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private ImageView backButton;
    private View shareButton;

    private MagicIndicator tabIndicator;
    private AccountInfo secAccount;

    /**
     * Main-thread handler; onPause drops all of its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The layout supplies its own title bar, so the standard action bar is hidden after the
        // base class has refreshed it.
        hideActionBar();
    }

    @Override
    protected void initData() {
        // Without an intent there is no account to read, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing extra leaves secAccount null, and an extra of another type makes the cast
        // throw.
        secAccount = (AccountInfo) getIntent().getSerializableExtra("key_sec_account_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profit_loss;
    }

    @Override
    protected void initListeners() {
        // The view fields are assigned only here, so initObservers and loadData need this to have
        // run first; otherwise those fields are null.
        titleLayout = findViewById(R.id.titleLayout);
        backButton = findViewById(R.id.ivBack);
        viewPager = findViewById(R.id.pager);
        tabIndicator = findViewById(R.id.tabLayout);
        shareButton = findViewById(R.id.ivShare);
    }


    @Override
    protected void initObservers() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The subclass hooks run before the adapter is built, because the adapter is created over
        // the fragments list as it stands after addFragments.
        initData2();
        addFragments();

        pagerAdapter = new TabPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Links the indicator to the pager; the last argument is the dd16 dimension converted to
        // pixels.
        TabLayoutHelper.bind(this,viewPager, tabIndicator, true, true,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.requestFocus();
                String pageName = "";
                // Page 1, the stock P/L page, hides the share button with INVISIBLE, which keeps
                // its space in the title bar; any other page shows it again. Each selection is
                // reported as a page view, with the previously recorded page name as the source.
                if (position == 1) {
                    shareButton.setVisibility(View.INVISIBLE);
                    pageName = "WtradePerformance.Stockpl";
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    pageName = "WtradePerformance.Accountpl";
                }

                if (!TextUtils.isEmpty(pageName)) {
                    TalvidorReportManager.reportPageView(pageName, SuperBaseActivity.lastPageName, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            onBackPressed();
        } else if (viewId == R.id.ivShare) {
            // The share event is reported first, under this screen's page name, and only then does
            // the subclass share.
            TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "S");
            share();
        }
    }

    protected abstract void share();

    protected abstract void initData2();

    protected abstract void addFragments();


    /**
     * Valid only after loadData has built pagerAdapter and at least one fragment was added. Before
     * loadData, pagerAdapter is null; with no fragments, get(0) throws.
     */
    protected Fragment getFirstFragment() {
        return pagerAdapter.getItem(0);
    }

    /**
     * Page i is the fragment at index i of the list. getCount follows the list size, so changing
     * the list after binding needs a notification to the adapter.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        TabPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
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
            // Position 0 gets the first title unless it holds the ticker page; every other position
            // gets the second.
            if (position == 0 && !(fragments.get(position) instanceof TickerProfitFragment)) return getString(R.string.JY_ZHZB_YK_1001);
            return getString(R.string.JY_ZHZB_YK_1048);
        }


    }

    @Override
    protected String getPageName() {
        // Used as the page name in the share report sent from onClick.
        return "WtradeNotice.Accountpl";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null matches every token, so all pending callbacks and messages are removed when
        // the screen pauses.
        handler.removeCallbacksAndMessages(null);
    }
}
