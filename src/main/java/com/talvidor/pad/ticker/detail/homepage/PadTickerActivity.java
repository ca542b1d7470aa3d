/*
 * Shows one ticker's detail page on a tablet in a transparent window. In landscape it can also
 * show a ticker list on the left; in portrait the list is hidden and the content fills the screen.
 * The list fragment is added only when saved tickers, a region type or a portfolio exist, and that
 * choice is computed once and cached. Choosing a ticker runs onToggle, which replaces the single
 * detail fragment in tickerList and fragments; for a crypto chart the swap is delayed through
 * handler2. Touches that land inside touchView's on-screen bounds are forwarded to a
 * CommunityActivity found among the application's activities.
 */
package com.talvidor.pad.ticker.detail.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.view2.TickerToggleCallback;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.activity.TransparentPage;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.pad.ticker.R;
import com.talvidor.pad.ticker.detail.list.PadTickerListFragment;
import com.talvidor.ticker.detail.TickerActivityV2;
import com.talvidor.ticker.detail.tab.chart.ChartTabFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PadTickerActivity extends TickerActivityV2 implements TickerToggleCallback, TransparentPage {
    /**
     * This flag makes sure the enter animation is overridden only on the first onStart, not when
     * the page returns from the background.
     */
    private boolean transitionPlayed;
    /**
     * This strip's screen bounds decide which touches are forwarded. applyOrientationLayout sizes
     * it, and initViews must assign it before that method runs.
     */
    private View touchView;
    /**
     * This is the detail fragment now shown. onToggle checks its type to decide whether a crypto
     * chart must be released first.
     */
    private Fragment tickerFragment;
    /**
     * This caches the CommunityActivity found by initWindowFlags; it stays null until one is
     * found.
     */
    private Activity fullscreenActivity;
    /**
     * This is the entry ticker's id recorded by buildTickerList; refreshFragments passes it to the
     * list fragment.
     */
    private String tickerId;
    /**
     * This stays null until createReturnTransition first runs, then holds whether the left list is
     * shown for the rest of the page's life.
     */
    private Boolean listVisibleCache;
    /**
     * This main-thread handler holds the delayed crypto fragment swap. onToggle and onDestroy
     * clear it so a stale swap never runs.
     */
    private final Handler handler2 = new Handler(Looper.getMainLooper());
    private LinearLayout popLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window, decor view and both system bars are made transparent so the page underneath
        // stays visible around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // The layout for the starting orientation is applied here; onConfigurationChanged applies
        // it again after each rotation.
        this.applyOrientationLayout(checkOtherPaperTrade());
    }

    @Override
    protected void initViews() {
        super.initViews();

        touchView = findViewById(R.id.dispatchTouchView);

        // The list container's top margin is the status bar height minus 6dp. For example, a 72px
        // status bar at density 3 gives 72 - 18 = 54px.
        int topOffset = StatusBarUtils.getStatusBarHeightPx(this);
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) findViewById(R.id.left_list_container).getLayoutParams();
        listParams.topMargin = topOffset - DensityUtils.dpToPx(this, 6f);

        applyChartTheme();

        popLayout = findViewById(R.id.act_poplayout);
        // Tapping the pop layout only hides it; no other state changes.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
            }
        });
    }

    private void applyChartTheme() {
        // If the list should show, the list fragment is added under the tag portfolio; otherwise
        // the container is hidden and no fragment is created.
        if (createReturnTransition()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.left_list_container, refreshFragments(), "portfolio");
            transaction.commitAllowingStateLoss();
        } else {
            findViewById(R.id.left_list_container).setVisibility(View.GONE);
        }


        // needJumpTag is true when a portfolio or region type is set; onStart and finish then turn
        // off the slide animations.
        needJumpTag = !CollectionUtils.isEmpty(portfolioId) || !CollectionUtils.isEmpty(regionTypeId);
    }

    @Override
    protected void updateTicker(TickerData tickerData) {
        // As the phone page does, a ticker's snapshot rebuilds the page once; later snapshots of
        // the same ticker (each quote that still differs from the key) leave it.
        if (tickerData.tickerKey.tickerId.equals(lastTickerId)) return;
        // lastTickerId is recorded before the toggle, and isForce is true, so onToggle's same-id
        // shortcut cannot skip the first rebuild.
        lastTickerId = tickerData.tickerKey.tickerId;
        onToggle(tickerData, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pad_ticker_container_land;
    }

    /**
     * Returns the current Configuration orientation constant, which onCreate passes to
     * applyOrientationLayout.
     */
    public int checkOtherPaperTrade() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Builds a one-item list from the entry key and the price extras. A realtime price is created
     * only when a close price was passed, but the status is always set on the key, even if it is
     * null. paperId, brokerId and portfolioId are copied onto the data, and a non-empty option
     * bean JSON is parsed onto the key.
     */
    @Override
    protected List<TickerData> buildTickerList(TickerKey entryTicker) {
        List<TickerData> tickers = new ArrayList<>();
        String priceClose = getStringExtraSafe("key_ticker_close");
        String priceChange = getStringExtraSafe("key_ticker_change");
        String priceChangeRatio = getStringExtraSafe("key_ticker_change_ratio");
        String priceStatus = getStringExtraSafe("key_ticker_status");
        TickerData tickerData = new TickerData(entryTicker);
        entryTicker.setStatus(priceStatus);
        if (priceClose != null) {
            tickerData.realtimePrice = new RealtimePrice(priceClose, priceChange, priceChangeRatio);
            tickerData.realtimePrice.setStatus(priceStatus);
        }
        tickerData.paperId = paperId;
        tickerData.brokerId = brokerId;
        tickerData.portfolioID = portfolioId;
        tickerId = entryTicker.tickerId;
        entryTicker.paperId = paperId;
        String tickerOptionBean = getStringExtraSafe("key_ticker_option_bean");
        if (!CollectionUtils.isEmpty(tickerOptionBean)) {
            tickerData.tickerKey.setTickerOptionBean(JsonUtils.fromJson(tickerOptionBean, TickerOptionBean.class));
        }

        tickers.add(tickerData);
        return tickers;
    }

    @Override
    protected Fragment createFragment(TickerData tickerData) {
        Fragment tickerFragment;
        // Options get the option detail fragment, and other tickers get a PadTickerFragment. In
        // both cases the list-visibility flag is passed on, so quotes are enabled only when the
        // left list is shown.
        if (tickerData.tickerKey.isOption()) {
            tickerFragment = OptionFragments.createOptionDetailFragment(tickerData, true, false, createReturnTransition(), false, false);
        } else {
            PadTickerFragment pad = (PadTickerFragment)PadTickerFragment.newInstance(tickerData);
            pad.setQuotesEnabled(createReturnTransition());
            tickerFragment = pad;
        }
        return tickerFragment;
    }

    @Override
    public void onToggle(TickerData item, boolean isForce) {
        // If tickerList is empty, get(0) throws; the catch lets the call continue and build the
        // page instead of returning.
        try {
            if (item.tickerKey.tickerId.equals(tickerList.get(0).tickerKey.tickerId) && !isForce) return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ticker is saved for tracking only when it was opened with a region type or
        // portfolio, and it is stamped with those values first.
        if (!CollectionUtils.isEmpty(regionTypeId) || !CollectionUtils.isEmpty(portfolioId)) {
            item.mRegionType = regionTypeId;
            item.portfolioID = portfolioId;
            TrackUtils.saveTicker(item);
        }

        tickerList.clear();
        tickerList.add(item);

        boolean isCrypto = false;

        // When the current fragment shows a crypto floating chart, that chart is released first,
        // and the new fragment is created after a 30ms delay instead of at once.
        if (tickerFragment instanceof PadTickerFragment) {
            PadTickerFragment fragment = (PadTickerFragment) tickerFragment;
            ChartTabFragment chartFragment = fragment.clearTradeTicker();
            if (chartFragment != null && fragment.updateFloatingChart() != null
                    && fragment.updateFloatingChart().isCrypto()) {
                chartFragment.releaseChart();
                isCrypto = true;
            }
        }

        // Clearing pending callbacks means that during rapid toggles only the last swap runs. The
        // delayed runnable reads tickerList.get(0) when it runs, so it always builds the newest
        // item.
        handler2.removeCallbacksAndMessages(null);
        if (isCrypto) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tickerFragment = createFragment(tickerList.get(0));
                    fragments.clear();
                    fragments.add(tickerFragment);

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The fragment tag includes the ticker id, for example
                    // ticker_fragment_913256135, so each ticker's fragment has a distinct tag.
                    transaction.replace(R.id.ticker_framgent_container, tickerFragment, "ticker_fragment_" + tickerList.get(0).tickerKey.tickerId);
                    transaction.commitAllowingStateLoss();
                }
            }, 30);
        } else {
            tickerFragment = createFragment(tickerList.get(0));
            fragments.clear();
            fragments.add(tickerFragment);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.ticker_framgent_container, tickerFragment, "ticker_fragment_" + tickerList.get(0).tickerKey.tickerId);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler2 != null) {
            // This drops a pending crypto swap so it cannot commit a fragment after the activity
            // is destroyed.
            handler2.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getSharedElementId() {
        return R.id.ticker_framgent_container;
    }

    @Override
    protected View getSharedElementView() {
        return findViewById(R.id.ticker_framgent_container);
    }

    @Override
    public void setupViewPager(int selected) {
        // With an empty list nothing is added. Unlike onToggle, this adds the fragment instead of
        // replacing, so it serves the first fill of the container.
        if (tickerList.size() > 0) {
            tickerFragment = createFragment(tickerList.get(0));
            fragments.add(tickerFragment);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.ticker_framgent_container, tickerFragment, "ticker_fragment_" + tickerList.get(0).tickerKey.tickerId);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout(newConfig.orientation);
    }

    /**
     * Portrait makes the content full screen, gives the touch strip zero height at the bottom and
     * hides the list. Landscape makes the strip pad_ticker_toolbar_width wide on the left and
     * shifts the content right by the same width.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dismissVisibleLayout();
        } else {
            createEnterTransition();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The enter animation is the slide-in from the right, unless the page was opened with a
        // portfolio or region type.
        if (!transitionPlayed) {
            transitionPlayed = true;

            if (needJumpTag) {
                overridePendingTransition(0, 0);
            } else {
                overridePendingTransition(com.talvidor.ticker.R.anim.trans_right_in, 0);
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is overridden after super.finish; it is none for portfolio or region
        // launches and a slide-out to the right otherwise.
        super.finish();

        if (needJumpTag) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, com.talvidor.ticker.R.anim.trans_right_out);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch inside the strip goes to the CommunityActivity and its result is returned. Other
        // touches, or any touch when no such activity exists, follow normal dispatch.
        if (this.isTouchInsideView(ev.getRawX(), ev.getRawY())) {
            Activity activity = this.initWindowFlags();
            if (activity != null) {
                return activity.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * After the first success the cached activity is returned. If none is found the cache stays
     * null and the next touch searches again; with several matches, the last one in the list wins.
     */
    private Activity initWindowFlags() {
        if (fullscreenActivity != null) {
            return fullscreenActivity;
        } else {
            List<? extends Activity> activities = BaseApplication.instance.getActivities();
            for (Activity activity : activities) if (activity instanceof CommunityActivity){
                fullscreenActivity = activity;
            }
            return fullscreenActivity;
        }
    }

    private void dismissVisibleLayout() {
        View container = findViewById(R.id.fragmnet_content_layout);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.leftMargin = 0;
        containerParams.bottomMargin = 0;
        container.setLayoutParams(containerParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 0;
        params.gravity = Gravity.BOTTOM;
        touchView.setLayoutParams(params);

        findViewById(R.id.left_list_container).setVisibility(View.GONE);
    }

    private void createEnterTransition() {
        View container = findViewById(R.id.fragmnet_content_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchView.getLayoutParams();
        params.width = this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_ticker_toolbar_width);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT;
        touchView.setLayoutParams(params);

        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.leftMargin = this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_ticker_toolbar_width);
        containerParams.bottomMargin = 0;
        container.setLayoutParams(containerParams);

        if (createReturnTransition()) {
            findViewById(R.id.left_list_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.left_list_container).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the strip's on-screen position and measured size, with every edge included. For
     * example, left 0 and width 300 accept x from 0 to 300.
     */
    private boolean isTouchInsideView(float rawX, float rawY) {
        int[] location = new int[2];
        touchView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + touchView.getMeasuredWidth();
        int bottom = top + touchView.getMeasuredHeight();
        return rawY >= (float) top && rawY <= (float) bottom && rawX >= (float) left && rawX <= (float) right;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);

        // 接收启动对比页返回数据
        if (requestCode == 1013) {

            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            Serializable tickerEntry = bundle.getSerializable("compared_ticker_entry");
            Serializable tickerOne = bundle.getSerializable("compared_ticker_one");
            Serializable tickerTwo = bundle.getSerializable("compared_ticker_two");
            if (tickerOne instanceof TickerKey && tickerEntry instanceof TickerData) {
                JumpRouter.jump(this, ActionCollection.getTickerCompareAction((TickerData) tickerEntry, false, (TickerKey) tickerOne, tickerTwo));
            }
        }
    }

    /**
     * Computed once: the list shows if saved tickers exist or a region type or portfolio is set.
     * Later changes to any of these do not change the cached result.
     */
    private boolean createReturnTransition() {
        if (listVisibleCache == null) {
            listVisibleCache = !CollectionUtils.isEmpty(TrackUtils.getSavedTickers()) || !TextUtils.isEmpty(regionTypeId)
                    || !TextUtils.isEmpty(portfolioId);
        }
        return listVisibleCache;
    }

    /**
     * Creates the list fragment for the current portfolio, region type and ticker, and registers
     * this activity, a TickerToggleCallback, as its listener.
     */
    private Fragment refreshFragments() {
        Fragment fragment = PadTickerListFragment.newInstance(portfolioId, regionTypeId, tickerId);
        ((PadTickerListFragment) fragment).setListener(this);
        return fragment;
    }
}
