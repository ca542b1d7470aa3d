/*
 * Builds and manages the tab strip and swipeable pages of a ticker detail screen. bindTicker picks
 * an ordered list of TabType values for the ticker and creates one fragment per type into
 * fragmentList. setupNavigator then builds the title strip from tabTypes, and setupViewPager puts
 * fragmentList behind the pager, so tabTypes and fragmentList must stay index-aligned through
 * every later add or remove. Per-kind counters (chart, quotes, option, position, ipo, news) are 0
 * or 1 and give the slots where tabs are inserted or removed at runtime. EventBus subscriptions,
 * live only while the view is attached, swap the tab strip for a chart touch overlay and lock
 * pager swiping.
 */
package com.talvidor.ticker.detail.homepage.tabpager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.event.ChartParams;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.ChartViewEvent;
import com.talvidor.commonmodule.ticker.support.HkWarrantSupportManager;
import com.talvidor.commonmodule.ticker.support.UsOptionSupportManager;
import com.talvidor.commonmodule.views.ChartTouchLayout;
import com.talvidor.commonmodule.views.DelayloadLinearLayout;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseTabFragment;
import com.talvidor.ticker.detail.tab.base.TabFragmentFactory;
import com.talvidor.ticker.detail.tab.option.OptionTabFragment;
import com.talvidor.ticker.detail.tab.quotes.QuotesFragment;
import com.talvidor.ticker.detail.view.TickerFragmentViewPager;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.event.ViewState;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TickerTabPagerLayoutV2 extends DelayloadLinearLayout {
    /**
     * Marks commentIndex as "comment tab not yet inserted by addCommentTab"; -1 is never a valid
     * list position.
     */
    private static int unsetIndex = -1;

    /**
     * Holds -1 until addCommentTab inserts a comments tab, and then the slot it used; a
     * non-negative value stops a second insertion.
     */
    private int commentIndex = unsetIndex;
    /**
     * Scale of a fully selected title; onEnter and onLeave interpolate between 1 and this value as
     * the pager moves.
     */
    private float selectedScale = 1.2142857F;
    /**
     * Set by updatePositionBroker when it runs before bindTicker; bindTicker then copies
     * brokerPositionId into the ticker key, and isPositionEnabled returns this flag, so a
     * positions tab is built.
     */
    private boolean hasPendingPosition;
    private int brokerPositionId;
    private PageSelectListener pageSelectListener;
    private ScrollableLayout scrollableLayout;

    /**
     * Created once in setupViewPager and reused; releaseViews drops it, after which
     * isAdapterMissing returns true.
     */
    private BidAskAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Page fragments in tab order; every index must match the same index in tabTypes, because the
     * pager reads this list and the title strip reads tabTypes.
     */
    private final ArrayList<BaseTabFragment> fragmentList = new ArrayList<>();
    private ArrayList<TabType> tabTypes;
    public MagicIndicator magicIndicator;
    public TickerFragmentViewPager viewPager;
    public FragmentManager fragmentManager;
    /**
     * Version passed to each fragment when it is created or re-targeted; onTickerUpdated raises it
     * by 1000 each time, so after the first update it is 2000.
     */
    private int loadVersion = 1000;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * Set once refreshPages starts a refresh; only a forced refresh clears it, so later non-forced
     * calls return without doing anything.
     */
    private boolean isLoadingPages;
    private final Context context;
    /**
     * Tab type last reported as selected by the title strip; used to skip duplicate page reports,
     * to suppress red dots on the visible tab, and to find the new selection after a tab is
     * removed.
     */
    private TabType currentTab;
    protected TickerKey tickerKey;
    private TickerData tickerData;
    /**
     * Latest comment id announced by showCommentRedDot; saved for the ticker when the comments tab
     * is next selected.
     */
    private String pendingCommentId;
    private String pendingNewsId;
    /**
     * optionTabView is the title view of the option or warrant tab, reused when the title strip is
     * rebuilt; the red-dot views are captured from the built titles so they can be shown later.
     */
    private View commentRedDot, newsRedDot, indicatorContainer, optionTabView;
    private boolean indicatorBackgroundSet;
    private View tableIndicatorDivider;
    private ChartTouchLayout chartTouchLayout;
    private boolean hasCommentTab;
    /**
     * The count fields are 0 or 1 and say whether that kind of tab occupies a slot; sums of them
     * give insertion and removal indexes, and buildTabTypes only ever sets them to 1.
     */
    private int chartCount;
    private int quotesCount;
    private int positionCount;
    private int optionCount;
    private int ipoCount;
    private int newsCount = 0;
    private int[] edgeOffsets;
    private View guideOptionView;//美股期权的view
    private View guideWarrantView;//港股牛熊界面的

    /**
     * Notified after each page selection with the selected fragment and its index; the fragment
     * can be null when fragmentList holds null at that index.
     */
    public interface PageSelectListener {
        void onSelect(BaseTabFragment fragment, int index);
    }

    public TickerTabPagerLayoutV2(Context context) {
        this(context, null);
    }

    public TickerTabPagerLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts 1dp and -1dp to pixels once at construction for this device's density.
     */
    public TickerTabPagerLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        edgeOffsets = new int[]{
                DensityUtils.dpToPx(getContext(), 1),
                DensityUtils.dpToPx(getContext(), -1)
        };
    }

    /**
     * Looks up child views after inflation, so the layout must contain view_pager and
     * magic_indicator; the touch overlay may be absent, in which case the chart event handlers
     * return early. When there is no separate indicator container, the indicator itself is shown
     * and hidden in its place. Turning off state saving keeps the pager from restoring its own
     * saved state over the tabs that bindTicker builds.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        indicatorContainer = findViewById(R.id.magic_indicator_contian);
        if (indicatorContainer == null) {
            indicatorContainer = magicIndicator;
        }
        tableIndicatorDivider = findViewById(R.id.table_indicator_div);
        viewPager.setSaveEnabled(false);

        chartTouchLayout = findViewById(R.id.view_chart_touch);
    }

    /**
     * Drops the adapter and pager references; the methods that null-check viewPager then do
     * nothing, while the others expect a live pager.
     */
    public void releaseViews() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        viewPager = null;
    }

    /**
     * Delivered on the main thread. A cross config turns on the touch overlay and hides the tab
     * strip; a null config does the reverse. The config, possibly null, is always forwarded to the
     * overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CrossChartParams chartParams) {
        if (chartTouchLayout == null) {
            return;
        }
        if (chartParams.crossConfig == null) {
            chartTouchLayout.setVisibility(View.GONE);
            indicatorContainer.setVisibility(VISIBLE);
        } else {
            chartTouchLayout.setVisibility(VISIBLE);
            indicatorContainer.setVisibility(View.GONE);
        }
        chartTouchLayout.setLineTouch(chartParams.crossConfig, chartParams.timeZone);
    }

    /**
     * Same swap as the cross-chart handler, for candle charts; with no thread mode given, EventBus
     * runs it on the posting thread.
     */
    @Subscribe
    public void onEvent(ChartParams chartParams) {
        if (chartTouchLayout == null) {
            return;
        }
        if (chartParams.chartConfig == null) {
            chartTouchLayout.setVisibility(View.GONE);
            indicatorContainer.setVisibility(VISIBLE);
        } else {
            chartTouchLayout.setVisibility(VISIBLE);
            indicatorContainer.setVisibility(View.GONE);
        }
        chartTouchLayout.setKTouch(chartParams.chartConfig, chartParams.timeZone, chartParams.period, chartParams.extendedHours);
    }

    /**
     * Does nothing before bindTicker or when the type has no tab; otherwise jumps there without a
     * swipe animation.
     */
    public void selectTab(TabType type) {
        if (tabTypes != null) {
            int index = tabTypes.indexOf(type);
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    /**
     * Caches the last choice so repeated calls do not reset the background; the flag starts false,
     * so a first call with false changes nothing.
     */
    public void setIndicatorBackground(boolean bg) {
        if (bg != indicatorBackgroundSet) {
            if (bg) {
                magicIndicator.setBackgroundResource(com.talvidor.resource.R.drawable.bg_ticker_header);
            } else {
                magicIndicator.setBackgroundColor(Color.TRANSPARENT);
            }
            indicatorBackgroundSet = bg;
        }
    }

    public ArrayList<BaseTabFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Call after fragmentManager is set and before setupViewPager, which reads tabTypes and
     * tickerData built here. The pending broker is applied first because buildTabTypes decides on
     * the positions tab from it.
     */
    public void bindTicker(TickerKey tickerKey, TickerData tickerData) {
        this.tickerKey = tickerKey;
        this.tickerData = tickerData;

        if (hasPendingPosition) {
            tickerKey.defaultPositionBrokerId = brokerPositionId;
        }

        // Copies the latest close price into the key before the fragments are created with it.
        if (tickerData != null && tickerData.realtimePrice != null) {
            this.tickerKey.close = tickerData.realtimePrice.close;
        }
        // Each tab type gets one fragment, appended in the same order, which keeps fragmentList
        // aligned with tabTypes.
        tabTypes = buildTabTypes(tickerKey);
        for (int i = 0; i < tabTypes.size(); i++) {
            addFragment(createTabFragment(tabTypes.get(i), this.tickerKey));
        }
        // Null on the first bind, because setupViewPager creates the adapter later.
        if (pagerAdapter != null) {
            try {
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setupNavigator();
        // With a single page there is nothing to switch to, so the tab strip is hidden.
        if (fragmentList.size() <= 1) {
            magicIndicator.setVisibility(GONE);
        }
    }

    /**
     * Builds a new navigator and adapter each call and binds them to the pager, so the titles
     * follow tabTypes and the pager's current page.
     */
    private void setupNavigator() {
        MagicIndicator magicIndicator = this.magicIndicator;
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setLeftPadding(DensityUtils.dpToPx(getContext(), 4.0F));
        commonNavigator.setRightPadding(DensityUtils.dpToPx(getContext(), 12.0F));
        selectedTextColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);
        normalTextColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);
        // Builds titles from tabTypes on demand; navigatorAdapter.notifyDataSetChanged rebuilds
        // them after tabs are added or removed.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View titleContainer;
                // When titles are rebuilt, the existing option or warrant title view is detached
                // from its old parent and reused instead of inflating a new one, so the guide
                // target views keep the same instance.
                if (optionTabView != null && (tabTypes.get(index) == TabType.OPTION
                        || tabTypes.get(index) == TabType.HK_WARRANT)) {
                    ((ViewGroup) optionTabView.getParent()).removeView(optionTabView);
                    titleContainer = optionTabView;
                } else {
                    titleContainer = LayoutInflater.from(context)
                            .inflate(com.talvidor.commonmodule.R.layout.ticker_pager_title_layout, null);
                }
                final TalvidorTextView titleText = titleContainer.findViewById(R.id.title_text);
                // Remembers the option or warrant title so it can be reused and returned as a
                // guide target.
                if (tabTypes.get(index) == TabType.OPTION) {
                    optionTabView = titleContainer;
                    guideOptionView = titleContainer;
                }
                if (tabTypes.get(index) == TabType.HK_WARRANT) {
                    optionTabView = titleContainer;
                    guideWarrantView = titleContainer;
                }
                final AppCompatImageView icon = titleContainer.findViewById(R.id.title_img);
                TickerTabIconHelper.setTabIcon(icon, tabTypes.get(index));
                // Pads the title with two spaces on each side to widen the tab.
                titleText.setText("  " + TickerTabPagerLayoutV2.this.context.getResources()
                        .getString(tabTypes.get(index).getTitleImageID()) + "  ");

                titleView.setContentView(titleContainer);

                final View redDot = titleContainer.findViewById(R.id.common_tab_red_iv);
                // The red-dot flag lives on the shared enum constant, so it carries over between
                // title rebuilds and between instances of this layout.
                if (tabTypes.get(index).hasRedPoint) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.INVISIBLE);
                }
                if (tabTypes.get(index) == TabType.NEWS) {
                    newsRedDot = redDot;
                }
                if (tabTypes.get(index) == TabType.COMMENTS) {
                    commentRedDot = redDot;
                }
                // The index passed to these callbacks shadows the captured one; both refer to this
                // title's position.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        TickerTabIconHelper.setTabIconVisibility(icon, titleText, tabTypes.get(index), true);
                        titleText.setTextColor(selectedTextColor);
                        titleText.setPaintBold(true);

                        // Selecting a tab clears its red dot both on screen and on the enum flag.
                        tabTypes.get(index).hasRedPoint = false;
                        redDot.setVisibility(View.INVISIBLE);
                        // Computed before currentTab is updated, so selecting the tab that was
                        // already current does not send a second page report.
                        boolean tabChanged = currentTab != tabTypes.get(index);
                        currentTab = tabTypes.get(index);
                        if (currentTab == TabType.COMMENTS) {
                            // A pending comment id from showCommentRedDot is stored against the
                            // ticker once the user opens the comments tab.
                            if (!TextUtils.isEmpty(pendingCommentId)) {
                                BrokerCacheSettings.getInstance().saveCommentId(tickerKey.tickerId, pendingCommentId);
                            }
                            try {
                                TalvidorReportManager.reportPageWithSource("MarketTickerComment",
                                        SuperBaseActivity.lastPageName, "Comments", ReportParams.from("C_socialUuid", CommentSettingsManager.Companion.getInstance().getSocialUuid2()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (currentTab == TabType.NEWS) {
                            // News selection reports a ticker view and stores any pending news id,
                            // both only when a ticker key exists.
                            if (tickerKey != null) {
                                TalvidorReportManager.reportTickerView(tickerKey.tickerId, tickerKey.getSymbol());
                            }
                            if (!TextUtils.isEmpty(pendingNewsId)) {
                                if (tickerKey != null) {
                                    BrokerCacheSettings.getInstance().saveNewsId(tickerKey.tickerId, pendingNewsId);
                                }
                            }
                        }
                        // For ticker id 123 extraInfo is {tickerid:"123"}; the comments tab is
                        // reported as a page enter and every other tab as a page view.
                        if (tabChanged) {
                            String extraInfo = null;
                            if (tickerKey != null) {
                                extraInfo = String.format("{tickerid:\"%s\"}", tickerKey.tickerId);
                            }
                            BaseTabFragment baseTabFragment = getFragment(index);
                            if (baseTabFragment != null) {
                                if (currentTab == TabType.COMMENTS) {
                                    TalvidorReportManager.reportPageEnter(baseTabFragment.getTabName(), SuperBaseActivity.lastPageName, extraInfo);
                                } else {
                                    TalvidorReportManager.reportPageView(baseTabFragment.getTabName(), SuperBaseActivity.lastPageName, extraInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TickerTabIconHelper.setTabIconVisibility(icon, titleText, tabTypes.get(index), false);
                        titleText.setTextColor(normalTextColor);
                        titleText.setBold(false);
                    }

                    // At leavePercent 0 the scale is selectedScale and at 1 it is 1, so the title
                    // shrinks back as the page moves away.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        titleText.setScaleX(selectedScale + (1 - selectedScale) * leavePercent);
                        titleText.setScaleY(selectedScale + (1 - selectedScale) * leavePercent);
                    }

                    // The reverse of onLeave: at enterPercent 0 the scale is 1 and at 1 it is
                    // selectedScale; halfway it is about 1.107.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        titleText.setScaleX((selectedScale - 1) * enterPercent + 1);
                        titleText.setScaleY((selectedScale - 1) * enterPercent + 1);
                    }
                });
                // Clicking a title animates the pager to that page; any exception is printed and
                // passed to the application's handler.
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            viewPager.setCurrentItem(index);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BaseApplication.instance.handleException(ex);
                        }
                    }
                });
                return titleView;
            }

            // Line height 0 leaves only the indicator shape itself, drawn in the theme color.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                WbTriangularPagerIndicator indicatorView = new WbTriangularPagerIndicator(context);
                indicatorView.setLineColor(ThemeUtils.resolveThemeColor(TickerTabPagerLayoutV2.this.getContext(), com.talvidor.resource.R.attr.c609));
                indicatorView.setLineHeight(0);

                return indicatorView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding links pager scroll and selection events to the indicator, which in turn fires
        // the title callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Needs fragmentManager set and bindTicker run first, since it reads tabTypes and
     * tickerData.initPage.
     */
    public void setupViewPager(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        if (pagerAdapter == null) {
            pagerAdapter = new BidAskAdapter(fragmentManager);
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Ignores selections that arrive before any fragment exists.
                if (CollectionUtils.isEmpty(fragmentList)) {
                    return;
                }
                // Asks for a refresh on every selection, but after the first run it returns early
                // unless a forced refresh has cleared isLoadingPages.
                refreshPages(false);
                final BaseTabFragment fragment = fragmentList.get(position);
                if (fragment != null) {
                    // Only a fragment that reports itself ready is allowed to load now.
                    if (fragment.isFragmentReady()) {
                        fragment.enableLoad();
                    }
                }

                if (fragment != null) {
                    // Non-empty paper trading ids on the key trigger two extra reports when the
                    // option tab opens.
                    boolean isOptionTab = fragment instanceof OptionTabFragment;
                    if (isOptionTab) {
                        if (!CollectionUtils.isEmpty(tickerKey.paperId)) {
                            TalvidorReportManager.reportShareDefault("Menu_papertrading_stock", SuperBaseActivity.lastPageName, "option");
                            TalvidorReportManager.reportPageView("Menu_papertrading_option", SuperBaseActivity.lastPageName, (String) null);
                        }
                    }
                    BaseApplication.instance.logMessage("enter-TickerFragment--Tab--->" + position);
                    // Scrolls the new page to its top when the outer layout is neither pinned nor
                    // expanded, and always for the option tab.
                    if (scrollableLayout != null
                            && (!scrollableLayout.isPinned() && !scrollableLayout.isExpanded() || isOptionTab)) {
                        try {
                            scrollToTop(fragment.getScrollableView());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The quotes page gets the theme background; every other page is transparent.
                if (fragment instanceof QuotesFragment) {
                    viewPager.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
                } else {
                    viewPager.setBackgroundColor(Color.TRANSPARENT);
                }

                // After 50 ms, announces the page's header and footer views over EventBus; the
                // footer is tagged with its page index so receivers know which page it belongs to.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment == null) {
                            return;
                        }
                        EventBus.getDefault().post(new ViewState(fragment.getHeaderView(), false, fragment.isHeaderFixed()));
                        View footerView = fragment.getFooterView();
                        if (footerView != null) {
                            footerView.setTag(com.talvidor.resource.R.id.tag_page_index, position);
                        }
                        EventBus.getDefault().post(new ChartViewEvent(footerView));
                    }
                }, 50);
                // The listener runs right away, before the delayed header and footer events.
                if (pageSelectListener != null) {
                    pageSelectListener.onSelect(fragment, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Matches the tab name to tickerData.initPage ignoring case, so "news" selects the NEWS
        // tab.
        int initIndex = -1;
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i).name().equalsIgnoreCase(tickerData.initPage)) {
                initIndex = i;
                break;
            }
        }
        // Moving to a page other than 0 fires onPageSelected, which posts that page's events.
        if (initIndex > 0 && initIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(initIndex, false);
        }

        //如果没有初始首页自定义.则需要再手动post一遍事件
        if (initIndex <= 0 && pagerAdapter.getCount() > 0) {
            final BaseTabFragment fragment = fragmentList.get(0);
            viewPager.postDelayed(() -> postTabEvents(fragment), 50);
        }
    }

    /**
     * Same events as onPageSelected posts, for page 0 only, without the header-fixed flag.
     */
    private static void postTabEvents(BaseTabFragment fragment) {
        EventBus.getDefault().post(new ViewState(fragment.getHeaderView(), false));
        View footerView = fragment.getFooterView();
        if (footerView != null) {
            footerView.setTag(com.talvidor.resource.R.id.tag_page_index, 0);
        }
        EventBus.getDefault().post(new ChartViewEvent(footerView));
    }

    /**
     * 滚动到顶
     */
    private void scrollToTop(View view) {
        // A ScrollView already at the top is left alone; other views that match none of the three
        // kinds, including null, are ignored.
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            if (scrollView.getScrollY() != 0) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
            return;
        }

        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.scrollToPosition(0);
            return;
        }

        // Resets the outer layout and also the inner list it reports as its current view.
        if (view instanceof com.talvidor.commonmodule.views.scollable.ScrollableLayout) {
            com.talvidor.commonmodule.views.scollable.ScrollableLayout scrollableLayout = (com.talvidor.commonmodule.views.scollable.ScrollableLayout) view;
            scrollableLayout.scrollTo(0, 0);
            if (scrollableLayout.getHelper() != null
                    && scrollableLayout.getHelper().getCurrentView() instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollableLayout.getHelper().getCurrentView();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Does nothing unless a quotes tab exists.
     */
    public void clearQuotesSelection() {
        if (CollectionUtils.isEmpty(tabTypes)) {
            return;
        }
        int index = CollectionsKt.indexOfFirst(tabTypes, tabType -> tabType == TabType.QUOTES);
        if (index == -1) {
            return;
        }
        // ViewPager clamps -1 to the first page.
        viewPager.setCurrentItem(-1, false);
    }

    /**
     * Runs through TaskExecutor; passing true clears the in-progress flag first so the refresh
     * always runs.
     */
    public void refreshPages(final boolean forceRefresh) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (forceRefresh) {
                    isLoadingPages = false;
                }
                if (isLoadingPages) {
                    return;
                }
                isLoadingPages = true;
                refreshFragments();
            }
        });
    }

    /**
     * Skips when a comments tab was already inserted here or built by buildTabTypes, and for
     * warrant and HK fund tickers.
     */
    public void addCommentTab() {
        if (commentIndex >= 0) {
            return;
        }
        if (hasCommentTab) {
            return;
        }
        if (tickerKey.isHkWarrantAllType() || tickerKey.isHKFundMUTF()) {
            return;
        }
        // With chart, quotes, option and news present the sum is 4, so comments lands right after
        // news.
        commentIndex = getCommentIndex();
        TabType.COMMENTS.hasRedPoint = false;
        // The fragment goes in before tabTypes, and both are changed before the adapters are
        // notified, so the two lists match when the adapters read them.
        insertFragment(commentIndex, createTabFragment(TabType.COMMENTS, this.tickerKey));
        int commentTitleId = TabType.COMMENTS.getTitleImageID();
        context.getString(commentTitleId);
        try {
            tabTypes.add(commentIndex, TabType.COMMENTS);
            navigatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            if (fragmentList.size() <= 1) {
                magicIndicator.setVisibility(GONE);
            }
        } catch (Exception ex) {
            Logger.error("TickerTabPagerLayout", "error:reload comment error" + tickerKey.getName() + "--" + tickerKey.tickerId);
            ex.printStackTrace();
        }
        onPagerReset();
    }

    /**
     * Counts the slots that come before comments in buildTabTypes order.
     */
    private int getCommentIndex() {
        return newsCount + chartCount + optionCount + quotesCount + positionCount + ipoCount;
    }

    /**
     * Options need an overseas or unset (0) region, a stock, ETF or index, no pre-IPO status, and
     * support from UsOptionSupportManager.
     */
    private boolean isOptionEnabled() {
        boolean isEnabled = (ColorUtils.isOverseasRegion(tickerKey.getRegionId()) || tickerKey.getRegionId() == 0) &&
                (tickerKey.isETF() || tickerKey.isStock() || tickerKey.isIndex()) && !tickerKey.isPreIpoStatus();
        if (isEnabled) {
            return UsOptionSupportManager.getInstance().isSupported(tickerKey);
        }
        return false;
    }

    /**
     * Positions need a non-legacy build, a logged-in user, and a broker registered through
     * updatePositionBroker before bindTicker.
     */
    private boolean isPositionEnabled() {
        if (BaseApplication.instance.isCnLegacy()) {
            return false;
        }
        if (!AccountUtils.checkLoggedIn(false)) {
            return false;
        }
        return hasPendingPosition;
    }

    /**
     * Warrants need a restricted region, a stock, ETF or index, and support from
     * HkWarrantSupportManager.
     */
    private boolean isHkWarrantEnabled() {
        boolean isEnabled = ColorUtils.isRestrictedRegion(tickerKey.getRegionId()) &&
                (tickerKey.isETF() || tickerKey.isStock() || tickerKey.isIndex());
        if (isEnabled) {
            return HkWarrantSupportManager.getInstance().isSupported(tickerKey);
        }
        return false;

    }


    /**
     * Tab order here sets the indexes the counters rely on: chart, quotes or the fund tabs, option
     * or warrant, positions, IPO, news, comments, tool kits, then the type-specific tabs. The
     * option, warrant and position checks read the field tickerKey, so that field must be set
     * before this runs.
     */
    protected ArrayList<TabType> buildTabTypes(TickerKey tickerKey) {
        ArrayList<TabType> tabTypes = new ArrayList<>();
        // The chart tab appears unless the ticker is pre-IPO without IPO status, and never in the
        // legacy build.
        if (!tickerKey.isPreIpoStatus() || tickerKey.isIpoStatus()) {
            if (!BaseApplication.instance.isCnLegacy()) {
                tabTypes.add(TabType.CHART);
                chartCount = 1;
            }
        }

        // Quotes appears for stocks, ETFs, warrants and keys without a template, unless pre-IPO.
        if ((tickerKey.isStock() || tickerKey.isETF() || TextUtils.isEmpty(tickerKey.getTemplate()) || tickerKey.isHkWarrantAllType()) && !tickerKey.isPreIpoStatus()) {
            tabTypes.add(TabType.QUOTES);
            quotesCount = 1;
        }
        // The legacy build adds quotes for every non-HK-fund ticker that did not get it above.
        if (BaseApplication.instance.isCnLegacy() && !tickerKey.isPreIpoStatus()) {
            if (!tickerKey.isHKFundMUTF() && quotesCount == 0) {
                tabTypes.add(TabType.QUOTES);
                quotesCount = 1;
            }

        }
        // HK funds mark the quotes slot as used and add achievement and component tabs.
        if (tickerKey.isHKFundMUTF()) {
            quotesCount = 1;
            tabTypes.add(TabType.ACHIEVEMENT);
            tabTypes.add(TabType.COMPONENT);
        }
        // Either the option or the warrant tab fills the single slot counted by optionCount.
        if (isOptionEnabled() && UsOptionSupportManager.getInstance().isSupported(this.tickerKey)) {
            tabTypes.add(TabType.OPTION);
            optionCount = 1;
        }
        if (isHkWarrantEnabled()) {
            tabTypes.add(TabType.HK_WARRANT);
            optionCount = 1;
        }
        if (isPositionEnabled()) {
            tabTypes.add(TabType.POSITIONS);
            positionCount = 1;
        }
        if ((tickerKey.isIpoStatus() || tickerKey.isPreIpoStatus()) && BaseApplication.instance.isCnLegacy()) {
            tabTypes.add(TabType.IPO);
            ipoCount = 1;
        }
        TreatyAuthManager.getInstance().getRegionConfigSync();
        // The A/B flag defaults to true, so in the CN region news is hidden unless the test turns
        // it off.
        boolean cnHideNewsTab = BaseApplication.instance.isCnRegion() && ABTestManager.getInstance().getBooleanValue("cn_hide_news", true);

        if (!cnHideNewsTab && !tickerKey.isHKFundMUTF()) {
            tabTypes.add(TabType.NEWS);
            newsCount = 1;
        }
        // Comments depend on the comment settings and are left out for warrants and HK funds.
        final boolean showComment = CommentSettingsManager.Companion.getInstance().isTickerCommentEnabled(tickerKey);
        if (showComment && !tickerKey.isHkWarrantAllType() && !tickerKey.isHKFundMUTF()) {
            tabTypes.add(TabType.COMMENTS);
            TabType.COMMENTS.hasRedPoint = false;
            hasCommentTab = true;
        }
        // The news red dot is cleared on every build.
        TabType.NEWS.hasRedPoint = false;

        if (tickerKey.isStock()) {
            tabTypes.add(TabType.TOOL_KITS);
        }

        // Stocks get company, indexes get related stocks and ETFs (ETFs only in the legacy build),
        // funds get introduction or fund info, and crypto gets a summary.
        if (tickerKey.isStock()) {
            tabTypes.add(TabType.COMPANY);
        } else if (tickerKey.isIndex()) {
            if (BaseApplication.instance.isCnLegacy()) {
                tabTypes.add(TabType.INDEX_ETF);
            } else {

                tabTypes.addAll(Arrays.asList(TabType.RELATED_STOCK, TabType.INDEX_ETF));
            }
        } else if (tickerKey.isFund()) {
            if (tickerKey.isHKFundMUTF()) {
                tabTypes.add(TabType.INTRODUCTION);
            } else {
                tabTypes.add(TabType.FUND);
            }
        } else if (tickerKey.isCrypto()) {
            tabTypes.addAll(Arrays.asList(TabType.CRYPTO_SUMMARY));
        }
        // Gives the pager the quotes background up front, since quotes is usually the first or
        // second page.
        if (quotesCount == 1) {
            viewPager.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
        }
        return tabTypes;
    }

    public BaseTabFragment getCurrentTabFragment() {
        return getFragment(viewPager.getCurrentItem());
    }

    /**
     * Returns null for an empty list or an index out of range, so callers can pass the pager's
     * current item directly.
     */
    public BaseTabFragment getFragment(int index) {
        if (fragmentList.isEmpty() || index >= fragmentList.size() || index < 0) {
            return null;
        }
        return fragmentList.get(index);
    }

    public void refreshFragments() {
        for (BaseTabFragment tabFragment : fragmentList) {
            // A page the pager has not added yet has no presenter; it sets itself up when first shown.
            if (tabFragment.isAdded()) {
                tabFragment.updateTicker(tickerKey, true);
            }
        }
    }

    public void notifyCurrentTabShown() {
        if (viewPager != null) {
            notifyTabShown(viewPager.getCurrentItem());
        }
    }

    /**
     * Stops loading on the visible page, for example while the screen is hidden.
     */
    public void disableCurrentLoad() {
        if (viewPager == null) {
            return;
        }
        if (CollectionUtils.isEmpty(fragmentList)) {
            return;
        }
        BaseTabFragment fragment = fragmentList.get(viewPager.getCurrentItem());
        if (fragment != null && fragment.isAdded()) {
            fragment.disableLoad();
        }
    }

    /**
     * The position must be a valid index; unlike getFragment there is no bounds check.
     */
    public void notifyTabShown(final int position) {
        if (CollectionUtils.isEmpty(fragmentList)) {
            return;
        }
        // A fragment the pager has not added yet is not told it is shown.
        BaseTabFragment fragment = fragmentList.get(position);
        if (fragment != null && fragment.isAdded()) {
            fragment.onShow();
        }
    }

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    private void onPagerReset() {
    }

    public void setCurrentTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    /**
     * Ignored while comments is the visible tab. Otherwise the enum flag is set too, so a title
     * rebuilt later still shows the dot.
     */
    public void showCommentRedDot(String newCommentId) {
        if (currentTab != null && currentTab == TabType.COMMENTS) {
            return;
        }
        TabType.COMMENTS.hasRedPoint = true;
        if (commentRedDot != null) {
            commentRedDot.setVisibility(VISIBLE);
        }
        pendingCommentId = newCommentId;
    }

    /**
     * Same as showCommentRedDot, for the news tab.
     */
    public void showNewsRedDot(String newNewsId) {
        if (currentTab != null && currentTab == TabType.NEWS) {
            return;
        }
        TabType.NEWS.hasRedPoint = true;
        if (newsRedDot != null) {
            newsRedDot.setVisibility(VISIBLE);
        }
        pendingNewsId = newNewsId;
    }


    /**
     * Removes the warrant tab and its fragment; the fragment sits right after chart and quotes,
     * for example index 2 when both exist.
     */
    public void removeHkWarrantTab() {

        if (tabTypes != null && tabTypes.contains(TabType.HK_WARRANT)) {
            tabTypes.remove(TabType.HK_WARRANT);
            fragmentList.remove(chartCount + quotesCount);
            try {
                // Looked up after the type is removed, so it gives currentTab's new index, or -1
                // when that tab was the one removed, in which case the selection is left to the
                // pager.
                int selected = getNewSelected();
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                optionCount = 0;
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same as removeHkWarrantTab, for the option tab, which uses the same slot.
     */
    public void removeOptionTab() {

        if (tabTypes != null && tabTypes.contains(TabType.OPTION)) {
            tabTypes.remove(TabType.OPTION);
            fragmentList.remove(chartCount + quotesCount);
            try {
                int selected = getNewSelected();
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                optionCount = 0;
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the positions tab at getPositionIndex, which must be read before positionCount is
     * reset.
     */
    public void removePositionTab() {
        if (tabTypes != null && tabTypes.contains(TabType.POSITIONS)) {
            tabTypes.remove(TabType.POSITIONS);
            fragmentList.remove(getPositionIndex());
            try {
                int selected = getNewSelected();
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                positionCount = 0;
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Before bindTicker, the broker is only remembered and applied when tabs are built;
     * afterwards, a missing positions tab is inserted at its slot.
     */
    public void updatePositionBroker(int positionBroker) {
        this.brokerPositionId = positionBroker;
        if (tickerKey != null) {
            tickerKey.defaultPositionBrokerId = positionBroker;
        }
        if (tabTypes == null) {
            hasPendingPosition = true;
            return;
        }
        if (positionCount != 0) {
            return;
        }
        int index = getPositionIndex();
        insertFragment(index, createTabFragment(TabType.POSITIONS, this.tickerKey));
        try {
            tabTypes.add(index, TabType.POSITIONS);
            positionCount = 1;
            navigatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            if (fragmentList.size() <= 1) {
                magicIndicator.setVisibility(GONE);
            }
        } catch (Exception ex) {
            Logger.error("TickerTabPagerLayout", "error:reload postion error" + tickerKey.getName() + "--" + tickerKey.tickerId);
            ex.printStackTrace();
        }

    }

    /**
     * With chart, quotes and option present, positions goes at index 3, ahead of IPO and news.
     */
    public int getPositionIndex() {
        return chartCount + quotesCount + optionCount;
    }

    /**
     * Phones show the chart above the tabs, so it is no tab of its own; tablets give it one.
     */
    public void showPortraitTabs() {
        removeChartTab();
        indicatorContainer.setVisibility(VISIBLE);
    }

    public void showTabletTabs() {
        addChartTab();
        indicatorContainer.setVisibility(VISIBLE);
    }

    public void hideTabs() {
        indicatorContainer.setVisibility(GONE);
    }

    /**
     * Before an IPO starts the page opens on its IPO tab, where there is one.
     */
    public void showIpoTabs() {
        if (tabTypes != null && tabTypes.contains(TabType.IPO)) {
            selectTab(TabType.IPO);
        }
    }

    /**
     * Does nothing before bindTicker or when a chart tab already exists; the chart always goes
     * first.
     */
    public void addChartTab() {
        if (tabTypes == null) {
            return;
        }
        if (tabTypes.contains(TabType.CHART)) {
            return;
        }
        TabType.CHART.hasRedPoint = false;
        insertFragment(0, createTabFragment(TabType.CHART, this.tickerKey));
        try {
            tabTypes.add(0, TabType.CHART);
            navigatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            chartCount = 1;
            if (fragmentList.size() <= 1) {
                magicIndicator.setVisibility(GONE);
            }
        } catch (Exception ex) {
            Logger.error("TickerTabPagerLayout", "error:reload comment error" + tickerKey.getName() + "--" + tickerKey.tickerId);
            ex.printStackTrace();
        }
    }

    /**
     * Removing the chart shifts every other page down by one; the selection then follows
     * currentTab to its new index.
     */
    public void removeChartTab() {
        if (tabTypes == null) {
            return;
        }
        if (tabTypes.contains(TabType.CHART)) {
            tabTypes.remove(TabType.CHART);
            fragmentList.remove(0);
            try {
                int selected = getNewSelected();
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                chartCount = 0;
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An achievement tab counts as an existing quotes slot, so HK funds never get a quotes tab
     * this way.
     */
    public void addQuotesTab() {
        if (tabTypes == null) {
            return;
        }
        if (tabTypes.contains(TabType.QUOTES) || tabTypes.contains(TabType.ACHIEVEMENT)) {
            return;
        }
        TabType.QUOTES.hasRedPoint = false;
        // Quotes is inserted right after the chart tab, if any.
        insertFragment(chartCount, createTabFragment(TabType.QUOTES, this.tickerKey));
        try {
            tabTypes.add(chartCount, TabType.QUOTES);
            navigatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            if (fragmentList.size() <= 1) {
                magicIndicator.setVisibility(GONE);
            }
            quotesCount = 1;
        } catch (Exception ex) {
            Logger.error("TickerTabPagerLayout", "error:reload comment error" + tickerKey.getName() + "--" + tickerKey.tickerId);
            ex.printStackTrace();
        }
    }

    /**
     * The quotes fragment sits right after the chart, so its index equals chartCount.
     */
    public void removeQuotesTab() {
        if (tabTypes == null) {
            return;
        }
        if (tabTypes.contains(TabType.QUOTES)) {
            tabTypes.remove(TabType.QUOTES);
            fragmentList.remove(chartCount);
            try {
                int selected = getNewSelected();
                navigatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                quotesCount = 0;
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when currentTab is null or no longer in the list.
     */
    private int getNewSelected() {
        return CollectionsKt.indexOfFirst(tabTypes, tabType -> currentTab == tabType);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        pageSelectListener = listener;

    }

    /**
     * Creates the fragment by reflection through the factory; if it fails, the exception is
     * printed and null is returned.
     */
    private BaseTabFragment createTabFragment(TabType tabType, TickerKey tickerKey) {
        try {
            TabFragmentFactory tabFragmentFactory = getFragmentFactory(tabType);
            return (BaseTabFragment) tabFragmentFactory.createFragment(tickerKey, loadVersion, tabType);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<TabType> getTabTypes() {
        return tabTypes;
    }

    /**
     * Subclasses can override this to supply a different factory per tab.
     */
    protected TabFragmentFactory getFragmentFactory(TabType tabType) {
        return new TabFragmentFactory(tabType.getTabFragmentClass());
    }

    /**
     * Points every fragment at the new ticker with a newer loadVersion; a fragment that throws is
     * skipped, so the rest still update.
     */
    public void onTickerUpdated(TickerChangeState stateChange) {
        loadVersion += 1000;
        tickerKey = stateChange.info;
        for (int i = 0; i < fragmentList.size(); i++) {
            BaseTabFragment fragment = fragmentList.get(i);
            try {
                fragment.setTickerArgs(stateChange, loadVersion);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Restyles the current title by selecting it again, with the index capped at the list
        // size.
        int currentTab = viewPager.getCurrentItem();
        commonNavigator.onPageSelected(Math.min(currentTab, fragmentList.size()));
    }

    private void addFragment(BaseTabFragment baseTabFragment) {
        insertFragment(-1, baseTabFragment);
    }

    /**
     * A fragment already in the list is moved rather than duplicated; an index of -1 appends it.
     */
    private void insertFragment(int index, BaseTabFragment baseTabFragment) {
        if (fragmentList == null) {
            return;
        }
        if (fragmentList.contains(baseTabFragment)) {
            fragmentList.remove(baseTabFragment);
        }
        if (index >= 0) {
            fragmentList.add(index, baseTabFragment);
        } else {
            fragmentList.add(baseTabFragment);
        }
    }

    /**
     * Serves fragmentList to the pager; because item ids come from the fragment's class name, a
     * page keeps its identity in the FragmentManager when tabs before it are added or removed.
     */
    class BidAskAdapter extends FragmentPagerAdapter {

        public BidAskAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment with this id, so the same class finds its
            // existing fragment at a new position.
            try {
                return fragmentList.get(position).getClass().getName().hashCode();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Falls back to the position when the lookup fails, for example on an index out of
            // range.
            return position;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged re-evaluate every page, which the tab add and
         * remove methods depend on.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public boolean isAdapterMissing() {
        return pagerAdapter == null;
    }

    /**
     * An enabled ScrollState turns pager swiping off, and a disabled one turns it back on.
     */
    @Subscribe
    public void onEvent(ScrollState scrollState) {
        if (viewPager != null) {
            viewPager.setScrollable(!scrollState.enabled);
        }
    }

    /**
     * Turns swiping back on so the pager is not left locked, and stops event delivery until the
     * view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.setScrollable(true);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing on attach pairs with the unregister on detach, so events reach this layout only
     * while it is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Both guide targets stay null until the title strip has built an option or warrant title.
     */
    public View getGuideOptionTargetView() {
        return guideOptionView;
    }

    public View getGuideWarrantTargetView() {
        return guideWarrantView;
    }
}
