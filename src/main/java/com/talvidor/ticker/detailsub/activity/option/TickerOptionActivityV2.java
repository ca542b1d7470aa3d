/*
 * Shows option details for one ticker by putting one of three fragments into a single container,
 * chosen once in loadData from the intent extras. initData parses the ticker and paper id and
 * finishes the activity when no ticker arrives. The presenter is then built lazily from that
 * ticker. One pull-to-refresh layout is shared: it is handed to the chain and tab fragments, and
 * each refresh is forwarded to whichever fragment is current. The action bar's delay icon and hint
 * popup follow the presenter's lock state. EventBus ViewState events fill or hide a bottom
 * container.
 */
package com.talvidor.ticker.detailsub.activity.option;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.detail.tab.option.OptionTabFragment;
import com.talvidor.ticker.detail.view.NbQuestionDialog;
import com.talvidor.ticker.detailsub.activity.option.delay.DelayHintPopup;
import com.talvidor.ticker.detailsub.activity.option.simple.PhoneEasyOptionFragment;
import com.talvidor.ticker.detailsub.presenter.option.TickerOptionPresenterV2;
import com.talvidor.ticker.event.ViewState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：期权详情-V2业务类
 */
public class TickerOptionActivityV2 extends MvpActivity implements View.OnClickListener, TickerOptionPresenterV2.TickerOptionView {
    /**
     * Parsed from the "ticker" JSON extra in initData; the report tag, presenter and loadData all
     * dereference it, so they rely on initData having set it.
     */
    private Ticker ticker;
    /**
     * Starts empty and is replaced by the "key_ticker_paperid" extra. A non-empty value selects
     * the tab fragment, suppresses the search button and shows the R3 label.
     */
    private String paperId = "";
    /**
     * Checked before paperId in loadData, so a true value shows the simple fragment even when a
     * paper id is present.
     */
    private boolean discoverStrikes = false;

    /**
     * Captured from the action bar in refreshActionBar; header updates and setOpraLocked both
     * change it.
     */
    private AppCompatImageView delayIcon;

    private WbSwipeRefreshLayout refreshLayout;
    private FrameLayout bottomLayout;
    /**
     * The fragment on screen; the show methods hide it before showing the next one, and the
     * refresh listener dispatches by its type.
     */
    private Fragment currentFragment;

    @Override
    protected String getPageName() {
        // The page name depends only on whether the paper id extra is present.
        return CollectionUtils.isEmpty(getIntentExtra("key_ticker_paperid")) ? "StockOptions" : "Menu_papertrading_option_detail";
    }

    @Override
    protected String getReportTag() {
        return ReportParams.from("Symbol", ticker.getTickerId()).create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to sensor portrait unless isCnLegacy reports true.
        if (!BaseApplication.instance.isCnLegacy()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Delegating to onSucceeded means repeated calls return the same presenter instance.
        return onSucceeded();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        getCustomActionBar()
                .setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        TickerOptionActivityV2.this.onBackPressed();
                    }
                }))
                .setL2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        TickerOptionActivityV2.this.finish();
                    }
                }));
        if (CollectionUtils.isEmpty(paperId)) {
            getCustomActionBar()
                    .setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_search, new ActionBar.ClickCallback() {
                        @Override
                        public void click() {
                            JumpRouter.jump(
                                    TickerOptionActivityV2.this,
                                    ActionCollection.getSearchAction(ModuleConstants.MessageTypes.MessageType.OPTION));
                        }
                    }));
        }
        // Later code dereferences delayIcon, so this assignment has to run before loadData and
        // setOpraLocked.
        delayIcon = getCustomActionBar().getIvHeaderDelay();
        getCustomActionBar().getTitleLayout().setOnClickListener(this);
    }

    protected TickerOptionPresenterV2 onSucceeded() {
        // Built once, from the ticker id and discoverStrikes, so it needs initData to have run
        // first.
        if (null == presenter) {
            presenter = new TickerOptionPresenterV2(
                    ticker.getTickerId(), discoverStrikes);
        }
        return (TickerOptionPresenterV2) presenter;
    }

    @Override
    protected void initData() {
        String tickerStr = getIntentExtra("ticker");
        // When the extra is empty, ticker stays null and the activity finishes before
        // discoverStrikes is read.
        if (!CollectionUtils.isEmpty(tickerStr)) {
            ticker = JsonUtils.fromJson(tickerStr, Ticker.class);
        }
        paperId = getIntentExtra("key_ticker_paperid");
        if (ticker == null) {
            finish();
            return;
        }
        // parseBoolean gives true only for "true" in any letter case; a missing extra or any other
        // text gives false.
        discoverStrikes = Boolean.parseBoolean(getIntentExtra("discoverStrikes"));
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.ticker.R.layout.activity_ticker_option_layoutv2;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(com.talvidor.ticker.R.id.refresh_layout);
        bottomLayout = findViewById(com.talvidor.ticker.R.id.bottom_layout);
    }

    @Override
    protected int getNavBarColor() {
        return Color.parseColor(ThemeUtils.isDarkThemeActive() ? "#262B3E" : "#FFFFFF");
    }

    private boolean onNotEnrolled() {
        // Reads the "derivative.page.push" config flag, default false, and passes it to
        // BrokerCacheSettings to pick which delay-hint-shown flag is read or written.
        return AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false);
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the chain and tab fragments receive the refresh; the simple fragment
                // disables pulling instead.
                if (currentFragment instanceof PhoneOptionChainFragment) {
                    ((PhoneOptionChainFragment)currentFragment).onRefresh(refreshLayout);
                } else if (currentFragment instanceof OptionTabFragment) {
                    ((OptionTabFragment)currentFragment).onRefreshTab();
                }
                // The spinner always stops after 500 ms, whether or not the fragment's reload has
                // finished.
                TickerOptionActivityV2.this.refreshLayout.finishRefresh(500);
            }
        });
    }

    @Override
    protected void loadData() {
        // Despite its name, this sets the title and subtitle and shows the delay icon. It runs
        // before the fragment choice, so simple mode hides the icon again right afterwards.
        sendPageReport(ticker.getName(), ticker.getDisSymbol(), ticker.getDisExchangeCode());
        // Example: discoverStrikes true with paper id "p1" shows the simple view; false with "p1"
        // shows the tab view; false with an empty id shows the chain.
        if (discoverStrikes) {
            showSimpleOption();
        } else if (!TextUtils.isEmpty(paperId)) {
            showOptionTab();
        } else {
            showOptionChain();
        }
    }

    /**
     * Looking the fragment up by tag reuses one the FragmentManager restored after recreation,
     * instead of adding a second copy; the current one is hidden, not removed.
     */
    private void showSimpleOption() {
        refreshLayout.setEnableRefresh(false);
        String tag = "simpleOption";
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            fragmentTransaction.hide(this.currentFragment);
        }
        if (targetFragment == null) {
            targetFragment = new PhoneEasyOptionFragment();
            targetFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(com.talvidor.ticker.R.id.fragmentLayout, targetFragment, tag);
        }
        this.currentFragment = targetFragment;
        fragmentTransaction.show(this.currentFragment);
        fragmentTransaction.setPrimaryNavigationFragment(this.currentFragment);
        // The commit runs synchronously, so the fragment is attached before the header changes
        // below. Allowing state loss avoids the exception thrown after onSaveInstanceState.
        fragmentTransaction.commitNowAllowingStateLoss();

        // Simple mode hides the delay icon, the subtitle and the search button.
        updateHeaderVisibility(true);
        getCustomActionBar().getR1View().setVisibility(View.GONE);
    }

    private void showOptionChain() {
        refreshLayout.setEnableRefresh(true);
        String tag = "optionChain";
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            fragmentTransaction.hide(this.currentFragment);
        }
        if (targetFragment == null) {
            targetFragment = new PhoneOptionChainFragment();
            targetFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(com.talvidor.ticker.R.id.fragmentLayout, targetFragment, tag);
        }
        // The refresh layout is handed over on every show, including for a reused fragment, so a
        // restored fragment also gets the reference.
        if (targetFragment instanceof PhoneOptionChainFragment) {
            ((PhoneOptionChainFragment)targetFragment).setRefreshLayout(refreshLayout);
        }
        this.currentFragment = targetFragment;
        fragmentTransaction.show(this.currentFragment);
        fragmentTransaction.setPrimaryNavigationFragment(this.currentFragment);
        fragmentTransaction.commitNowAllowingStateLoss();

        getCustomActionBar().getL2View().setVisibility(View.GONE);
        updateHeaderVisibility(false);
    }

    private void showOptionTab() {
        refreshLayout.setEnableRefresh(true);
        String tag = "optionTab";
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            fragmentTransaction.hide(this.currentFragment);
        }
        if (targetFragment == null) {
            targetFragment = new OptionTabFragment();
            // The intent's extras gain a TickerKey under "mTickerKey" that carries the paper id,
            // and become the new fragment's arguments.
            Bundle bundle = getIntent().getExtras();
            TickerKey tickerKey = new TickerKey(ticker);
            tickerKey.paperId = paperId;
            bundle.putSerializable("mTickerKey", tickerKey);
            targetFragment.setArguments(bundle);
            fragmentTransaction.add(com.talvidor.ticker.R.id.fragmentLayout, targetFragment, tag);
        }
        if (targetFragment instanceof OptionTabFragment) {
            ((OptionTabFragment)targetFragment).setSwipeRefreshLayout(refreshLayout);
        }
        this.currentFragment = targetFragment;
        fragmentTransaction.show(this.currentFragment);
        fragmentTransaction.setPrimaryNavigationFragment(this.currentFragment);
        fragmentTransaction.commitNowAllowingStateLoss();

        getCustomActionBar().getL2View().setVisibility(View.GONE);
        if (!TextUtils.isEmpty(paperId)) {
            getCustomActionBar().showR3Label();
        }
        updateHeaderVisibility(false);
    }

    /**
     * Lets other code bring back the cancel button that the chain and tab views hide.
     */
    public void setL2Visible(boolean visible) {
        getCustomActionBar().getL2View().setVisibility(visible ? View.VISIBLE :View.GONE);
    }

    /**
     * Hides the title's right image in every mode; simple=true also hides the delay icon and the
     * subtitle, while false shows them.
     */
    private void updateHeaderVisibility(boolean simple) {
        getCustomActionBar().setTitleRightImageVisible(false);
        delayIcon.setVisibility(simple ? View.GONE : View.VISIBLE);
        getCustomActionBar().getSubTitleTextView().setVisibility(simple ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // A title tap shows OPRA details when the presenter reports them available; otherwise it
        // drops the delay hint popup below the action bar with a dd06 horizontal offset.
        if (v == getCustomActionBar().getTitleLayout()) {
            if (((TickerOptionPresenterV2) presenter).isOpraAvailable()) {
                ((TickerOptionPresenterV2) presenter).showOpraDetails(this);
            } else {
                new DelayHintPopup(this).showAsDropDown(getCustomActionBar(),
                        getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06), 0);
            }
        }
    }

    public void sendPageReport(String name, String symbol, String exchangeCode) {
        if (!CollectionUtils.isEmpty(symbol)) {
            setTitle(symbol);
        }

        getCustomActionBar().setSubTitleTextView(getString(com.talvidor.ticker.R.string.GGXQ_Option_List_1033));

        delayIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoHardware() {
        new NbQuestionDialog(TickerOptionActivityV2.this, "OPRA").show();
    }

    @Override
    public void setOpraLocked(boolean isLocked) {
        // The automatic hint appears only while the stored flag for this config key is unset and
        // the state is locked. It is posted 100 ms later through the icon, and isFinishing is
        // checked again because the activity may close in between. The flag is set only after the
        // popup is shown.
        if (!BrokerCacheSettings.getInstance().isDelayHintShown(onNotEnrolled())) {
            if (isLocked && !isFinishing()) {
                delayIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            new DelayHintPopup(TickerOptionActivityV2.this).showAsDropDown(getCustomActionBar(),
                                    getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06), 0);
                            BrokerCacheSettings.getInstance().setDelayHintShown(true, onNotEnrolled());
                        }
                    }
                }, 100);
            }
        }

        // One of four drawables is chosen from the theme family (light or not) and the lock state.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            delayIcon.setBackgroundResource(isLocked ? com.talvidor.resource.R.drawable.ic_option_delay_light : com.talvidor.resource.R.drawable.ic_option_realtime_light);
        } else {
            delayIcon.setBackgroundResource(isLocked ? com.talvidor.resource.R.drawable.ic_option_delay_dark : com.talvidor.resource.R.drawable.ic_option_realtime_dark);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void addBottomLayout(View view) {
        // A View that still has a parent cannot be added elsewhere (addView throws), so it is
        // detached first; -1, -1 means MATCH_PARENT in both directions.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(view);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.removeAllViews();
        bottomLayout.addView(view, -1, -1);
    }

    @Subscribe
    public void onEvent(ViewState viewState) {
        // An enabled state hides the bottom area; otherwise the event's view replaces whatever the
        // container held.
        if (viewState.enabled) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            addBottomLayout(viewState.view);
        }
    }
}
