/*
 * Base for the ticker detail tabs: reads the ticker, loop id and tab type from the fragment
 * arguments, then drives loading through the presenter when the tab is shown. The first onShow
 * calls updateTicker, which shows loading and creates the presenter, preloading it if it is a
 * BasePreloadTabPresenter. Later shows refresh a preloading presenter, or show loading once it has
 * preloaded. Visibility callbacks time each stretch the tab is seen and report it as page
 * residence, or through a content provider in the H5 process. canLoad, switched by enableLoad and
 * disableLoad, decides whether onRefreshTab shows loading.
 */
package com.talvidor.ticker.detail.tab.base;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.ticker.chart.ScreenshotUtils;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.ticker.event.TabFragmentEvent;
import com.talvidor.ticker.event.TickerChangeState;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab Fragment的基础类
 */
public abstract class BaseTabFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T> implements ScrollableHelper.ScrollableViewCallback {
    /**
     * Read from the arguments in onCreate and replaced by setTickerArgs; getPageInfo dereferences
     * it, so a null key makes residence reporting fail inside reportDuration's catch.
     */
    public TickerKey tickerKey;

    /**
     * Defaults to 1000 when the arguments carry no LOOP_ID.
     */
    private int loopId;
    /**
     * The constant passed as TAB_TYPE; null when the arguments lack it.
     */
    protected TabType tabType;
    /**
     * Set by the first updateTicker call and never cleared, so every later call takes the refresh
     * path.
     */
    private boolean hasInitialized = false;
    protected boolean tabActive;
    /**
     * False until enableLoad; needLoadData reports its inverse, and onRefreshTab shows loading
     * only while it is true.
     */
    private boolean canLoad;
    protected boolean hasAppearedFirst = false;
    protected boolean isResumed = false;
    /**
     * Set at the first onShow and never cleared in this class; isFragmentReady and the centering
     * in onViewCreated read it.
     */
    protected boolean isViewCreated = false;
    /**
     * Set in onUserVisible and reset to 0 after the report in onUserInvisible.
     */
    protected long startTimeNanos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the fields are already set when the
        // base class's onCreate runs. A serialized TickerKey under mTickerKey takes priority; the
        // JSON text under key_ticker_key is parsed only without it. Any exception here, such as
        // bad JSON, is printed, and the fields keep whatever was set before it.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                tickerKey = (TickerKey) bundle.getSerializable("mTickerKey");
                if (tickerKey == null) {
                    tickerKey = JSON.parseObject(bundle.getString("key_ticker_key"), TickerKey.class);
                }
                loopId = bundle.getInt("LOOP_ID", 1000);
                tabType = (TabType) bundle.getSerializable("TAB_TYPE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isViewCreated becomes true only at the first onShow, so centering applies only to
        // views created before the tab was first shown.
        if (!isViewCreated) {
            if (loadingLayout != null && isEmptyViewCentered()) {
                loadingLayout.setEmptyCenterInParentV2(0.5f);
            }
        }

    }

    /**
     * The tab's picture for a shared screenshot: its content view as shown; null without one.
     */
    public Bitmap getShareBitmap() {
        return contentView == null ? null : ScreenshotUtils.captureView(contentView);
    }

    protected boolean isEmptyViewCentered() {
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public String getTabName() {
        return getPageName();
    }

    /**
     * 内容可见且为当前选中的Tab
     */
    public boolean isContentActive() {
        return isContentVisible() && isTabSelected();
    }

    public void onViewFirstCreated() {
    }

    /**
     * TabItem被切换到时
     */
    @Override
    public void onShow() {
        // Order matters: onViewFirstCreated runs before updateTicker on the first show. After the
        // first show, updateTicker itself calls onTabShown, so onTabShown runs twice on each later
        // show, once there and once below.
        super.onShow();
        if (!isViewCreated) {
            isViewCreated = true;
            onViewFirstCreated();
        }
        updateTicker(tickerKey, false);
        onTabShown();
    }

    public View getHeaderView() {
        return null;
    }

    public boolean shouldReloadOnShow() {
        return false;
    }

    public View getFooterView() {
        return null;
    }

    /**
     * Whether the page header stays fixed while this tab shows; tabs with a fixed header say so.
     */
    public boolean isHeaderFixed() {
        return false;
    }

    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public boolean isTabSelected() {
        return tabActive;
    }

    /**
     * 首次调用时初始化，之后在数据未变化时刷新
     */
    public void updateTicker(TickerKey tickerKey, boolean dataChanged) {
        // Worked through: the first call shows loading and initialises. A later call with
        // dataChanged false runs onTabShown, then shows loading if the presenter reports
        // isPreloaded, or else asks it to refresh. With dataChanged true after the first call,
        // nothing happens.
        if (!hasInitialized) {
            showLoading();
            initWithTicker(tickerKey);
            hasInitialized = true;
        } else {
            if (!dataChanged) {
                onTabShown();
                //如果presenter是可预加载的且已经预加载完，则显示loading动画
                if (isPresenterPreloaded()) {
                    showLoading();
                } else {
                    refreshPresenter();
                }
            }
        }
    }

    /**
     * 如果Presenter是可预加载的，则初始化方式是preload
     */
    protected void initWithTicker(TickerKey tickerKey) {
        // The presenter is created only once; on later calls the tickerKey argument is not stored
        // and the existing presenter is kept. When a subclass's getPresenter returns null,
        // presenter stays null and nothing is preloaded.
        if (presenter == null) {
            this.tickerKey = tickerKey;
            presenter = this.getPresenter();
        }
        if (presenter != null && presenter instanceof BasePreloadTabPresenter) {
            ((BasePreloadTabPresenter) presenter).preload();
        }
    }

    /**
     * 判断如果是可预加载的，是否已经完成预加载
     */
    protected boolean isPresenterPreloaded() {
        if (presenter != null && presenter instanceof BasePreloadTabPresenter) {
            return ((BasePreloadTabPresenter) presenter).isPreloaded();
        }
        return false;
    }

    protected void refreshPresenter() {
        // Refreshes only a preloading presenter whose view is still attached.
        if (presenter != null && presenter instanceof BasePreloadTabPresenter && presenter.getView() != null) {
            ((BasePreloadTabPresenter) presenter).refreshPreloaded();
        }
    }

    /**
     * 每次内容显示都执行此方法，子类可重写
     */
    protected void onTabShown() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Posts this fragment on the default EventBus each time it becomes visible to the user,
        // then starts timing the visit.
        EventBus.getDefault().post(new TabFragmentEvent(this));
        startTimeNanos = System.nanoTime();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // If no onUserVisible came first, startTimeNanos is 0, and that value is what gets
        // reported.
        reportDuration(startTimeNanos);
        startTimeNanos = 0;
    }

    private void reportDuration(long startTimeNanos) {
        try {
            // Outside the H5 process the report manager takes the page name, start time and page
            // info directly; inside it, the same three values go through the content provider. Any
            // exception, including one from getPageInfo, is printed and the report is dropped.
            if (!BaseApplication.instance.isH5Process()) {
                TalvidorReportManager.reportPageResidenceWithInfo(getPageName(), startTimeNanos, getPageInfo());
            } else {
                writeStatsToProvider(new String[]{getPageName(), String.valueOf(startTimeNanos), getPageInfo()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过ContentProvider上报统计数据
     */
    private void writeStatsToProvider(String[] values) {
        final Uri codeUri = Uri.parse("content://org.quadarix.stocks.data/" + 167);
        // The values go as selection arguments of a query with one projected column; the call
        // itself carries the data, so the cursor is closed unread.
        Cursor cursor = BaseApplication.instance.getContentResolver().query(codeUri,
                new String[]{"value"}, null,
                values, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab hears that the page resumed or paused; hidden tabs get no
        // onPageResume or onPagePause.
        if (isUserVisible()) {
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isUserVisible()) {
            onPagePause();
        }
    }

    /**
     * The page came back to the front while this tab is shown (live quotes resume here).
     */
    protected void onPageResume() {
    }

    /**
     * The page went to the back while this tab is shown (live quotes stop here).
     */
    protected void onPagePause() {
    }

    protected String getPageInfo() {
        // Built by string concatenation with the id unescaped: a tickerId of 123 gives
        // {"tickerid":"123"}.
        return "{\"tickerid\":\"" + tickerKey.tickerId + "\"}";
    }

    /**
     * Works out again whether this tab is seen, after its content has been set up, so the tab and
     * its pages are told.
     */
    protected void refreshVisibleState() {
        helper().onVisibleHintChanged(getUserVisibleHint());
    }

    public boolean isFragmentReady() {
        // True only after the first onShow.
        return isAdded() && isViewCreated;
    }

    public void onRefreshTab() {
        // enableLoad therefore shows loading, while the call from disableLoad shows nothing.
        if (canLoad) {
            showLoading();
        }
    }

    /**
     * True while loading is still off for this tab (see enableLoad).
     */
    public boolean needLoadData() {
        return !canLoad;
    }

    public void enableLoad() {
        canLoad = true;
        onRefreshTab();
    }

    public void disableLoad() {
        canLoad = false;
        onRefreshTab();
    }

    public void setTickerArgs(TickerChangeState state, int loopId) {
        // Updates the arguments so a later onCreate reads the new ticker and loop id; without
        // arguments nothing is stored there. The field is replaced only when it already holds a
        // key, so a null tickerKey stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt("LOOP_ID", loopId);
            bundle.putSerializable("mTickerKey", state.info);
        }
        if (null != tickerKey) {
            tickerKey = state.info;
        }

    }

}
