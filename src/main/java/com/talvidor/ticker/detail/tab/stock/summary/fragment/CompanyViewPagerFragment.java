/*
 * Shows a ticker's company pages as child tab fragments in a ViewPager with a MagicIndicator title
 * strip, choosing the set of tabs from the ticker's kind (stock, index, HK mutual fund, other fund
 * or crypto). initView runs refreshTicker first, which fills the parallel lists tabTypes and
 * tabFragments and builds the title strip, and then setupViewPager attaches the adapter; a page
 * position indexes both lists. Page changes enable lazy loading on the page, refresh all tabs at
 * most once until a forced refresh, and post RefreshEvent and ViewState events. When the finance
 * page is current, getHeaderView supplies a bottom view driven by the finance view model, and
 * onUserVisible and onUserInvisible add and remove observers on that model. getShareBitmap joins a
 * capture of the title strip with the current page's own share bitmap.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.share.bitmap.ShareBitmapHelper;
import com.talvidor.commonmodule.views.enterprise.TickerEnterpriseLayout;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.event.RefreshEvent;
import com.talvidor.ticker.event.ViewState;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabIconHelper;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseTabFragment;
import com.talvidor.ticker.detail.tab.base.TabFragmentFactory;
import com.talvidor.ticker.detail.tab.quotes.QuotesFragment;
import com.talvidor.ticker.detail.tab.stock.finance.FinanceReportTypesViewData;
import com.talvidor.ticker.detail.tab.stock.finance.FinanceTabViewData;
import com.talvidor.ticker.detail.tab.stock.finance.FinanceTabViewModelHolder;
import com.talvidor.ticker.detail.tab.stock.finance.FinanceTabViewModelV700;
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceTabBottomView;
import com.talvidor.ticker.detail.tab.stock.reportv2.ReportV2ContainActivity;
import com.talvidor.ticker.chart.ScreenshotUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 公司 - 带 ViewPager  Tab
 */
public class CompanyViewPagerFragment extends BaseTabFragment {

    /**
     * Ticker the tabs are built for. It is read from the "mTickerKey" argument and replaced by
     * refreshTicker, setupViewPager and initWithTicker, and refreshAllTabs passes it to every tab.
     */
    protected TickerKey tickerInfo;

    protected FragmentManager childFragmentManager;
    protected MagicIndicator tabIndicator;
    protected ViewPager viewPager;

    private int selectedTitleColor;
    private int normalTitleColor;
    protected TabPagerAdapter pagerAdapter;
    protected CommonNavigator navigator;
    protected CommonNavigatorAdapter navigatorAdapter;

    /**
     * One entry per entry of tabTypes, in the same order. Once this list is non-empty, loadTabs
     * returns early, so the tab set is fixed after the first load.
     */
    protected final @NonNull
    ArrayList<BaseTabFragment> tabFragments = new ArrayList<>();
    /**
     * Stays null until loadTabs runs. The navigator adapter reads it directly for its count and
     * titles, so it must be filled before setupNavigator.
     */
    protected @Nullable
    ArrayList<TabType> tabTypes;
    private TickerEnterpriseLayout enterpriseLayout;
    /**
     * Passed unchanged to every tab created by createTabFragment. This class only reads it.
     */
    protected int initialTabIndex = 9999;

    /**
     * Set by the first run of refreshTabs and cleared only by refreshTabs(true), so later page
     * selections, which pass false, skip refreshing every tab.
     */
    protected boolean refreshing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_view_pager;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args != null) {
            Serializable k = args.getSerializable("mTickerKey");
            if (k != null) {
               // A stored value of another Serializable type throws ClassCastException on the
               // cast. The exception is printed, and tickerInfo keeps its previous value.
               try {
                   tickerInfo = (TickerKey) k;
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
        }
    }

    @Override
    protected void initView() {
        tabIndicator = (MagicIndicator) findView(R.id.company_tab_magic_indicator);
        viewPager = (ViewPager) findView(R.id.company_viewPager);
        // With saving disabled, the pager stores no instance state of its own, so a recreated view
        // does not restore the pager position from the saved bundle.
        viewPager.setSaveEnabled(false);
        childFragmentManager = getChildFragmentManager();
        enterpriseLayout = (TickerEnterpriseLayout) findView(R.id.cEnterpriseLayout);
        enterpriseLayout.setSourcePage("Stock_company");
        enterpriseContainer = findView(R.id.companyEnterpriseLayout);
        // The enterprise layout reports its visibility through this callback, which shows or hides
        // the enclosing container.
        enterpriseLayout.setVisibleChanged(this::setEnterpriseVisible);
        // Order matters here. refreshTicker builds the tabs and the title strip while pagerAdapter
        // is still null, so its notifyDataSetChanged step is skipped, and setupViewPager then
        // creates and attaches the adapter.
        refreshTicker(tickerInfo, null);
        setupViewPager(tickerInfo);
    }

    private View enterpriseContainer;
    /**
     * Returns null as the Unit result that the Kotlin callback type expects.
     */
    private Unit setEnterpriseVisible(Boolean visible){
        ViewKt.setVisible(enterpriseContainer,visible);
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads tickerInfo.tickerId, so a ticker must already have been supplied through the
        // arguments or refreshTicker.
        enterpriseLayout.requestTickerInfo(tickerInfo.tickerId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Replaces tickerInfo with data and copies the live close price into that same object, so the
     * caller's TickerKey is modified. Tabs are built only on the first call. Later calls only
     * notify the adapter and rebuild the title strip. This method can hide the strip but never
     * shows it again.
     */
    public void refreshTicker(TickerKey data, TickerData tickerData) {
        tickerInfo = data;
        if (tickerData != null && tickerData.realtimePrice != null) {
            tickerInfo.close = tickerData.realtimePrice.close;
        }
        loadTabs(data);
        if (pagerAdapter != null) {
            try {
                // Because getItemPosition returns POSITION_NONE, this re-evaluates every page. Any
                // exception is printed and ignored.
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupNavigator();
        // For example, a crypto ticker yields only CRYPTO_SUMMARY, so with one tab the strip is
        // hidden.
        if (tabFragments.size() <= 1) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order and the first match wins. A ticker that is both an HK mutual fund
     * and a fund gets the four HK fund tabs, not the three generic fund tabs. A ticker matching no
     * branch gets an empty list and an empty pager. Every branch yields at most four types.
     */
    protected @NonNull
    ArrayList<TabType> createTabTypes(TickerKey data) {
        ArrayList<TabType> types = new ArrayList<>();
        if (data.isStock()) {
            types.addAll(Arrays.asList(TabType.FINANCE, TabType.ANNOUNCE, TabType.SUMMARY));
        } else if (data.isIndex()) {
            types.addAll(Arrays.asList(TabType.RELATED_STOCK, TabType.INDEX_ETF));
        } else if (data.isHKFundMUTF()) {
            types.addAll(Arrays.asList(TabType.FUND_INFO, TabType.FUND_MANAGER, TabType.FUND_FILE, TabType.FUND_DIVIDEND));
        } else if (data.isFund()) {
            types.addAll(Arrays.asList(TabType.FUND_PERFORM, TabType.FUND_PORTFOLIO, TabType.FUND_SUMMARY));
        } else if (data.isCrypto()) {
            types.addAll(Arrays.asList(TabType.CRYPTO_SUMMARY));
        }
        return types;
    }

    private void addTabFragment(BaseTabFragment baseTabFragment) {
        insertTabFragment(-1, baseTabFragment);
    }

    /**
     * Moves a fragment that is already in the list instead of adding it twice, and appends when
     * index is negative. For example, inserting B at 0 into [A, B] gives [B, A].
     */
    private void insertTabFragment(int index, BaseTabFragment fragment) {
        if (tabFragments != null) {
            if (tabFragments.contains(fragment)) {
                tabFragments.remove(fragment);
            }
            if (index >= 0) {
                tabFragments.add(index, fragment);
            } else {
                tabFragments.add(fragment);
            }
        }
    }

    /**
     * Every call builds a new navigator and adapter, resolves the selected and normal title
     * colours from the current theme again, and binds the indicator to viewPager again.
     */
    private void setupNavigator() {
        final MagicIndicator indicator = tabIndicator;
        navigator = new CommonNavigator(getContext());
        selectedTitleColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        normalTitleColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002);
        // Pixel size of 1dp, used below as the unit of the title width correction.
        int marginLeftSize = DensityUtils.dpToPx(getContext(), 1.0f);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Relies on tabTypes, not tabFragments, so the title count follows the type list
                // built by loadTabs.
                return tabTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Resources resources = getContext().getResources();
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                final View customLayout = LayoutInflater.from(context)
                        .inflate(R.layout.item_company_tab_title_layout, null);
                View background = customLayout.findViewById(R.id.tab_title_bg_layout);
                // Each title after the first gets a 6dp left margin, which spaces the pills apart.
                if (index>0){
                    ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dpToPx(context, 6.0f);
                    }
                }
                DrawableUtils.GradientDrawableBuilder builder = new DrawableUtils.GradientDrawableBuilder();
                builder.setShape(0);
                builder.setCornerRadius((float) DensityUtils.dpToPx(context, 8.0f));
                // Starting fill is theme colour cg006 at 8% alpha. onSelected and onDeselected
                // replace this colour once the strip is bound to the pager.
                builder.setColors(new int[]{
                        ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f)
                });
                background.setBackground(builder.build());
                final TalvidorTextView titleText = (TalvidorTextView) customLayout.findViewById(R.id.title_text);
                AppCompatImageView imageView = (AppCompatImageView) customLayout.findViewById(R.id.title_img);
                TickerTabIconHelper.setTabIcon(imageView, tabTypes.get(index));
                if (resources != null) {
                    // The title is padded with two spaces on each side.
                    titleText.setText("  " + resources.getString(tabTypes.get(index).getTitleImageID()) + "  ");
                    if (!BaseApplication.instance.isCnLegacy()){
                        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
                        // The title width is set by hand: measured text width plus the text view's
                        // padding plus a correction of about one dp for every 18dp of text, plus
                        // half a dp. For example, at a density of 3, marginLeftSize is 3px; text
                        // measuring 108px gives rate 108/54 = 2.0, so dpToPx(2.5) adds about 7.5px
                        // before DensityUtils rounds it.
                        int width = (int) DensityUtils.measureTextWidth(titleText.getText().toString(),titleText.getTextSize());

                        float rate = width*1.0f/(18*marginLeftSize);
                        int marginFix = DensityUtils.dpToPx(getContext(),rate+0.5f);
                        layoutParams.width = width+ titleText.getPaddingLeft()+titleText.getPaddingRight()+marginFix;
                    }
                }
                // In CN legacy mode the width correction above is skipped, and the text size is
                // taken from the td05 dimension instead.
                if (BaseApplication.instance.isCnLegacy()) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.talvidor.resource.R.dimen.td05));
                }
                commonPagerTitleView.setContentView(customLayout);

                final View redIv = customLayout.findViewById(R.id.common_tab_red_iv);
                //如果有红点提示，同步状态
                if (tabTypes.get(index).hasRedPoint) {
                    redIv.setVisibility(View.VISIBLE);
                } else {
                    redIv.setVisibility(View.INVISIBLE);
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(selectedTitleColor);
                        titleText.setBold(true);
                        //清空红点状态
                        tabTypes.get(index).hasRedPoint = false;
                        redIv.setVisibility(View.INVISIBLE);
                        // The background is recoloured only if the builder produced a
                        // GradientDrawable; otherwise the colour stays unchanged.
                        Drawable drawable = background.getBackground();
                        if (drawable instanceof GradientDrawable) {
                            ((GradientDrawable) drawable).setColor(ThemeUtils.resolveThemeColorAlphaRatio(
                                    context, com.talvidor.resource.R.attr.cg006,
                                    ThemeUtils.getShadowAlphaStrong()));
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(normalTitleColor);
                        titleText.setBold(false);
                        Drawable drawable = background.getBackground();
                        if (drawable instanceof GradientDrawable) {
                            ((GradientDrawable) drawable).setColor(ThemeUtils.resolveThemeColor(
                                    context, com.talvidor.resource.R.attr.zx007));
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager. The selected and deselected styling then arrives
                        // through the ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator shape is drawn. Selection shows only through the title colour, bold
                // text and background fill.
                return null;
            }
        };

        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator, which drives the
        // title change callbacks above.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
    }

    public void setupViewPager(TickerKey data) {
        tickerInfo = data;
        // The adapter is created only once and reused by later calls.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(childFragmentManager);
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side attached. With at most four tabs from
        // createTabTypes, every page stays created once it has been reached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Nothing to select when no tabs were built.
                if (CollectionUtils.isEmpty(tabFragments)) {
                    return;
                }
                // Refreshes all tabs only if no earlier refresh has run since the last
                // refreshTabs(true); see refreshing.
                refreshTabs(false);
                BaseTabFragment fragment = tabFragments.get(position);
                // Turns on loading only for a page that reports it still needs data, so each page
                // loads when it is first shown.
                if (fragment != null && fragment.needLoadData()) {
                    fragment.enableLoad();
                }
                if (fragment != null){
                    BaseApplication.instance.logMessage("enter-CompanyViewPagerFragment--Tab--->"+position);
                }

                // Quotes pages get the nc101 theme background. Every other page gets colour 0,
                // which is fully transparent.
                if (fragment instanceof QuotesFragment) {
                    viewPager.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
                } else {
                    viewPager.setBackgroundColor(0);
                }
                EventBus.getDefault().post(new RefreshEvent());
                // The ViewState event carries the finance bottom view when the finance page is
                // current and ready; otherwise it carries null.
                EventBus.getDefault().post(new ViewState(getHeaderView(), false));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Passing true clears the guard and forces a refresh. Passing false refreshes only if no
     * refresh has happened yet. For example, initWithTicker calls this with false and every tab is
     * updated; a later page change also passes false and is skipped.
     */
    public void refreshTabs(final boolean refresh) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (refresh){
                    refreshing = false;
                }
                if (refreshing)return;
                refreshing = true;
                refreshAllTabs();
            }
        });
    }

    public void refreshAllTabs() {
        // Sends the current tickerInfo to every tab, always with true as the second argument.
        for (BaseTabFragment fragment : tabFragments) {
            fragment.updateTicker(tickerInfo, true);
        }
    }

    /**
     * Any InstantiationException or IllegalAccessException from the factory is printed, and null
     * is returned instead of a fragment.
     */
    private BaseTabFragment createTabFragment(TabType type, TickerKey tickerInfo) {
        try {
            return getFragmentFactory(type).createFragment(tickerInfo, initialTabIndex, type);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new factory on each call around the fragment class that the tab type names.
     * Subclasses can override this to choose a different factory.
     */
    protected TabFragmentFactory getFragmentFactory(TabType type) {
        return new TabFragmentFactory<>(type.getTabFragmentClass());
    }

    @Override
    protected void initWithTicker(TickerKey k) {
        super.initWithTicker(k);
        tickerInfo = k;
        // loadTabs does nothing if tabs already exist, so this call mainly refreshes the existing
        // tabs with the new ticker.
        loadTabs(k);
        refreshTabs(false);
    }


    /**
     * Builds tabTypes and their fragments together and in the same order, which keeps both lists
     * aligned by page position. Tabs are rebuilt only when tabFragments is empty.
     */
    private void loadTabs(TickerKey k) {
        if (!CollectionUtils.isEmpty(tabFragments)) {
            return;
        }
        tabTypes = createTabTypes(k);
        for (int i = 0; i < tabTypes.size(); i++) {
            addTabFragment(createTabFragment(tabTypes.get(i), k));
        }
    }

    /**
     * Serves pages straight from tabFragments, so the page order equals the tab order.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public long getItemId(int position) {
            try {
                // FragmentPagerAdapter tags each page's fragment with this id, so the id follows
                // the fragment's class name rather than its position. If reading the class fails,
                // the position is used instead.
                return tabFragments.get(position).getClass().getName().hashCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so each notifyDataSetChanged re-evaluates all pages
            // rather than keeping cached positions.
            return POSITION_NONE;
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Posts the current header view first. The finance observers below only exist once
        // getHeaderView has created the view model holder.
        EventBus.getDefault().post(new ViewState(getHeaderView(), false));
        if (financeViewModelProvider != null) {
            final FinanceTabViewModelV700 viewModel = financeViewModelProvider.getViewModel();
            if (viewModel != null) {
                viewModel.getLoadState().observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onLoadStateChanged((FinanceTabViewData) o);
                    }

                    public void onLoadStateChanged(FinanceTabViewData data) {
                        Integer state = (Integer) viewModel.getViewState().getValue();
                        if (state == null) {
                            return;
                        }
                        // Acts only when the view state is 3 or 4, the same states getHeaderView
                        // accepts.
                        if (state != 4 && state != 3) {
                            return;
                        }
                        // Nothing in this class sets firstFinanceEvent back to true, so between
                        // them these two observers post at most one extra ViewState per fragment
                        // instance.
                        if (firstFinanceEvent) {
                            EventBus.getDefault().post(new ViewState(getHeaderView(), false));
                            firstFinanceEvent = false;
                        }
                    }
                });
                viewModel.getViewState().observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onViewStateChanged((Integer) o);
                    }

                    public void onViewStateChanged(Integer state) {
                        // This observer reacts to state 4 only, while the load-state observer also
                        // accepts state 3.
                        if (state != null && state == 4) {
                            if (firstFinanceEvent) {
                                EventBus.getDefault().post(new ViewState(getHeaderView(), false));
                                firstFinanceEvent = false;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Each page of the company tab shows its own loading state, so the tab shows no loading layer over them.
     */
    @Override
    public void showLoading() {
    }

    /**
     * With a null presenter, the detach step in onDestroy is skipped.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (financeViewModelProvider != null) {
            FinanceTabViewModelV700 viewModel = financeViewModelProvider.getViewModel();
            if (viewModel != null) {
                // Both the load-state and view-state observers added in onUserVisible are removed
                // here.
                viewModel.getLoadState().removeObservers(this);
                viewModel.getViewState().removeObservers(this);
            }
        }
    }

    // 财务 Start
    protected FinanceTabBottomView financeBottomView;
    /**
     * Created lazily by getHeaderView from the root view, the first time the finance page is
     * current.
     */
    protected FinanceTabViewModelHolder financeViewModelProvider;
    protected boolean firstFinanceEvent = true;

    /**
     * Returns null unless every condition holds: the view exists, the current page is FINANCE, the
     * view state is 3 or 4, the loaded data has report types, and the report is not OTC. For
     * example, a stock ticker's first page is FINANCE, so once its data loads with non-OTC report
     * types, this returns the bottom view. That view is built once and then reused.
     */
    @Override
    public View getHeaderView() {
        View rootView = getView();
        if (rootView == null) return null;
        int position = viewPager.getCurrentItem();
        // Guards against a pager position past the type list, such as before the tabs have been
        // loaded.
        if (tabTypes == null || tabTypes.size() <= position) {
            return null;
        }
        TabType tabType = tabTypes.get(position);
        if (tabType != TabType.FINANCE) {
            return null;
        }
        if (financeViewModelProvider == null) {
            financeViewModelProvider = new FinanceTabViewModelHolder(rootView);
        }
        final FinanceTabViewModelV700 viewModel = financeViewModelProvider.getViewModel();
        if (viewModel == null) {
            return null;
        }
        MutableLiveData<FinanceTabViewData> loadState = viewModel.getLoadState();
        if (loadState == null) {
            return null;
        }
        Integer state = (Integer) viewModel.getViewState().getValue();
        if (state == null) {
            return null;
        }
        if (state != 4 && state != 3) {
            return null;
        }
        FinanceTabViewData data = loadState.getValue();
        if (data == null || data.isReportTypesEmpty()) {
            return null;
        }
        FinanceReportTypesViewData report = data.getReportTypesViewData();
        if (report != null && !report.isOtc()) {
            Context context = getContext();
            if (financeBottomView == null && context != null) {
                financeBottomView = new FinanceTabBottomView(context);
                financeBottomView.setFinanceTabViewModelDelegate(financeViewModelProvider);
                financeBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                financeBottomView.setFinanceDetailsClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in gets an account refresh instead of the
                        // report page. If no LoginService is registered, the report opens
                        // directly.
                        LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
                        if (service != null && !service.isLoggedIn()) {
                            service.refreshAccount();
                            return;
                        }
                        ReportV2ContainActivity.start(CompanyViewPagerFragment.this.getContext(), tickerInfo);
                    }
                });
            }
            return financeBottomView;
        }
        return null;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any dialog the bottom view has open when the fragment pauses.
        if (financeBottomView != null) {
            financeBottomView.dismissDialog();
        }
    }
    // 财务 End


    @Override
    public void onShow() {
        super.onShow();
        // Forwards onShow only to the page currently shown, after checking that its position is
        // within the adapter's range.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int currentItemIndex = viewPager.getCurrentItem();
        int count = pagerAdapter.getCount();
        if (currentItemIndex < 0 || currentItemIndex >= count) {
            return;
        }
        Fragment f = pagerAdapter.getItem(currentItemIndex);
        if (!(f instanceof BaseTabFragment)) {
            return;
        }

        ((BaseTabFragment) f).onShow();
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_ticker_tab_company_skeleton;
    }

    @Override
    public Bitmap getShareBitmap() {
        Bitmap bitmap = null;
        // The strip is captured only while visible, so with a single tab the share image is the
        // page's bitmap alone.
        if (tabIndicator.getVisibility() == View.VISIBLE) {
            bitmap = ScreenshotUtils.captureView(tabIndicator);
        }
        if (viewPager.getVisibility() == View.VISIBLE) {
            ViewPager viewPager = this.viewPager;
            if (viewPager == null || pagerAdapter == null) {
                return bitmap;
            }
            int currentItemIndex = viewPager.getCurrentItem();
            int count = pagerAdapter.getCount();
            if (currentItemIndex < 0 || currentItemIndex >= count) {
                return bitmap;
            }
            Fragment f = pagerAdapter.getItem(currentItemIndex);
            Bitmap b = null;
            if (f instanceof BaseTabFragment) {
                b = ((BaseTabFragment) f).getShareBitmap();
            }
            if (b != null) {
                // When both images exist, the strip capture is merged with the page image;
                // otherwise whichever one exists is returned.
                if (bitmap != null) {
                    bitmap = ShareBitmapHelper.mergeBitmaps(bitmap, b);
                } else {
                    bitmap = b;
                }
            }
        }
        return bitmap;
    }

    @Override
    protected String getPageName() {
        // The INTRODUCTION tab type from the base class takes priority over the ticker checks.
        // Funds that are not HK mutual funds report the ETF fund page name.
        if (tabType != null && tabType == TabType.INTRODUCTION) {
            return "FundIntroductionDetail";
        }
        if (tickerInfo != null && tickerInfo.isFund() && !tickerInfo.isHKFundMUTF()) {
            return "Stock_etf_Fund";
        }
        return super.getPageName();
    }
}
