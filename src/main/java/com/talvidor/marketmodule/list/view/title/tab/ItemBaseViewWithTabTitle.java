/*
 * Base view for a market card with a title, a grid of tabs, and a content list that switches
 * between content, loading, empty and error states. A tab click does the following in order:
 * updates the checked flags, passes card and tab names to the content adapter, sends a click
 * report, cancels every cached tab model, then refreshes the model for the chosen tab. That model
 * is created by the subclass on first use and cached by tab id. Each model reports back through
 * onLoadFinish, which fills the view model's dataList, capped at getMaxItems, and hands it to the
 * content adapter. The checked tab also drives the values in reportData.
 */
package com.talvidor.marketmodule.list.view.title.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.CardTabClickable;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.option.OptionMainActivity;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.marketmodule.report.MarketReportData;
import com.talvidor.marketmodule.report.ReportDataImpl;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 包含title,tab和列表的基础View基类
 */
public abstract class ItemBaseViewWithTabTitle<T extends MarketBlockViewModel> extends ItemBaseViewWithTitle implements ItemView<T>, BaseModel.ModelListener, CardTabClickListener, CardTabClickable {
    protected T viewModel;
    protected RecyclerView tabRecyclerView;
    protected RecyclerView contentRecyclerView;
    protected CardTabAdapter tabAdapter;
    /**
     * Created by createContentAdapter in initViews, which runs from the constructor.
     */
    protected BaseTabCardAdapter contentAdapter;
    protected LoadingLayoutV2 loadingLayout;
    protected List<TabViewModel> tabViewModels = new ArrayList<>();
    /**
     * Outer listener, told of a tab click after this view has handled it, with the card view
     * model's id.
     */
    private CardTabClickListener cardTabClickListener;
    //tab id 对应的 model 缓存
    protected Map<String, BaseMarketTabModel> tabModels = new HashMap<>();
    /**
     * Model of the most recently selected tab; onRetry refreshes it.
     */
    protected BaseMarketTabModel currentTabModel;

    public ItemBaseViewWithTabTitle(Context context) {
        super(context);
        initViews();
    }

    public ItemBaseViewWithTabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemBaseViewWithTabTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setOnCardTabClickListener(CardTabClickListener cardTabClickListener) {
        this.cardTabClickListener = cardTabClickListener;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_base_tab_title_layout;
    }

    /**
     * Runs from every constructor, so overrides of createContentAdapter and getTabCol execute
     * before the subclass's own fields are initialized.
     */
    protected void initViews() {
        contentLayout.setPadding(0, 0, 0, 0);
        tabRecyclerView = findViewById(R.id.cardTabRecyclerView);
        tabRecyclerView.setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0);
        // Tabs sit in a grid of getTabCol columns, 4 by default, so five tabs wrap onto a second
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, getTabCol());
        tabRecyclerView.setLayoutManager(gridLayoutManager);

        // Both decorations use color 0, which is fully transparent in Android, so they only add
        // spacing: dd07 from the first builder and dd06 from the second.
        RecyclerView.ItemDecoration horizontalDividerItemDecoration = new DividerDecoration.DividerBuilder(context).sizeResId(com.talvidor.resource.R.dimen.dd07).color(0).build();
        tabRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration.DividerBuilder(context)
                .sizeResId(com.talvidor.resource.R.dimen.dd06)
                .color(0)
                .build();
        tabRecyclerView.addItemDecoration(dividerItemDecoration);
        tabAdapter = new CardTabAdapter(context);
        // Tab clicks come back into this view's onTabClick.
        tabAdapter.setClickListener(this);
        tabRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);
        tabRecyclerView.setFocusable(false);

        contentRecyclerView = findViewById(R.id.contentRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentAdapter = createContentAdapter();
        contentRecyclerView.setAdapter(contentAdapter);
        DensityUtils.setupRecyclerView(contentRecyclerView);
        contentRecyclerView.setFocusable(false);

        loadingLayout = findViewById(R.id.card_content_loading_layout);
    }

    /**
     * 子类创建内容列表的adapter
     */
    protected abstract BaseTabCardAdapter createContentAdapter();

    /**
     * 子类创建tab对应的Model
     */
    protected abstract BaseMarketTabModel createTabModel(String id);

    public void setCardTabViewModelList(List<TabViewModel> tabViewModels) {
        // The list container is copied, so later changes the caller makes to its own list don't
        // alter the tabs.
        this.tabViewModels.clear();
        if (!CollectionUtils.isEmpty(tabViewModels)) {
            this.tabViewModels.addAll(tabViewModels);
            for (TabViewModel tabViewModel : tabViewModels) {
                if (tabViewModel != null && tabViewModel.marketCommonTabBean != null && tabViewModel.marketCommonTabBean.checked) {
                    String id = tabViewModel.marketCommonTabBean.id;
                    if (!TextUtils.isEmpty(id)) {
                        // Splits on every dot. For example, "hot.gainers.us" gives card name "hot"
                        // and tab name "gainers".
                        String[] split = id.split("\\.");
                        if (split.length > 1 && null != contentAdapter) {
                            contentAdapter.setCardName(split[0]);
                            contentAdapter.setTabName(split[1]);
                            // The loop breaks only on a usable id. A checked tab whose id has no
                            // dot lets the loop go on to later checked tabs.
                            break;
                        }
                    }
                }
            }
        }
        tabAdapter.replaceItems(this.tabViewModels);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTitleText(String titleText, boolean showMore) {
        super.setTitleText(titleText, showMore);
        if (contentAdapter != null) {
            contentAdapter.setTitle(titleText);
        }
    }

    @Override
    public void onSkinChanged(int skinManager) {
        super.onSkinChanged(skinManager);
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(T viewModel) {
        // Only stores the view model and shows the content state. No tab model is loaded here.
        // onTabClick reads viewModel, so it must be set before a tab is clicked.
        this.viewModel = viewModel;
        showContent();
    }

    /**
     * 显示内容状态
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误状态
     */
    private void showErrorState() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentRecyclerView.setVisibility(View.GONE);
        // The retry text's click listener is set again each time the error state is shown, and it
        // calls onRetry.
        loadingLayout.showErrorWithRetry("", true);
        View loadTv = loadingLayout.findViewById(R.id.load_state_tv);
        loadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * 显示加载状态
     */
    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while loading, whereas the error state
        // uses GONE.
        contentRecyclerView.setVisibility(View.INVISIBLE);
        loadingLayout.showLoading();
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        // Unlike the other states, this one leaves contentRecyclerView's visibility as it was.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmptyWithIcon(null, 0, true);
    }

    /**
     * Does nothing until a tab model has been made current by getOrCreateTabModel.
     */
    protected void onRetry() {
        if (currentTabModel != null) {
            showLoadingState();
            currentTabModel.refresh();
        }
    }

    protected void setRetryBtnBackground(View loadTv) {
        if (loadTv != null) {
            Drawable drawable = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{4.0F});
            loadTv.setBackground(drawable);
        }
    }

    /**
     * Returns the beans in tab order. An empty tab list gives an empty array.
     */
    public MarketCommonTabBean[] getMarketCommonTabBeanArray() {
        List<MarketCommonTabBean> tabBeanList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tabViewModels)) {
            for (TabViewModel tabViewModel : tabViewModels) {
                tabBeanList.add(tabViewModel.marketCommonTabBean);
            }
        }
        return tabBeanList.toArray(new MarketCommonTabBean[tabBeanList.size()]);
    }

    /**
     * Returns the first checked tab's bean, or null when no tab is checked.
     */
    public MarketCommonTabBean getSelectedMarketCommonTabBean() {
        for (TabViewModel viewModel : tabViewModels) {
            if (viewModel.marketCommonTabBean.checked) {
                return viewModel.marketCommonTabBean;
            }
        }
        return null;
    }

    @Override
    public void onTabClick(String method, MarketCommonTabBean marketCommonTabBean) {
        TabViewModel selectedTabViewModel = null;
        if (!CollectionUtils.isEmpty(tabViewModels)) {
            for (int i = 0; i < tabViewModels.size(); i++) {
                TabViewModel vm = tabViewModels.get(i);
                // Only tabs whose checked flag changes are rewritten and rebound. For example,
                // moving from tab 0 to tab 2 notifies positions 0 and 2. A click on the already
                // checked tab changes nothing, so selectedTabViewModel stays null and the name and
                // report steps below are skipped, but the model still refreshes.
                if (vm.marketCommonTabBean.checked != TextUtils.equals(vm.id, marketCommonTabBean.id)) {
                    vm.marketCommonTabBean.checked = TextUtils.equals(vm.id, marketCommonTabBean.id);
                    if (vm.marketCommonTabBean.checked) {
                        selectedTabViewModel = vm;
                    }
                    tabAdapter.notifyItemChanged(i);
                }
            }
        }

        if (selectedTabViewModel != null && !TextUtils.isEmpty(selectedTabViewModel.id)) {
            String[] split = selectedTabViewModel.id.split("\\.");
            if (split.length > 1 && null != contentAdapter) {
                contentAdapter.setCardName(split[0]);
                contentAdapter.setTabName(split[1]);
            }
        }
        // On the options screen a fixed options report is sent. Elsewhere the click is reported on
        // the region's market page, and only when the region id is non-empty.
        if (ActivityTracker.getTopActivity() instanceof OptionMainActivity) {
            if (selectedTabViewModel != null) {
                TalvidorReportManager.reportPageWithExtra("OptionsLandingPage", "click", ReportParams.from("card_name", "TopOptions").addKeyMap("content_type", selectedTabViewModel.id));
            }
        } else {
            final String regionId = viewModel.getRegionId();
            if (!TextUtils.isEmpty(regionId)) {
                final ReportParams report = ReportParams.from("card", viewModel.type);
                if (selectedTabViewModel != null && !TextUtils.isEmpty(selectedTabViewModel.id)) {
                    String[] split = selectedTabViewModel.id.split("\\.");
                    if (split.length > 1) {
                        report.addKeyMap("tab", split[1]);
                    }
                }
                TalvidorReportManager.reportPageWithExtra("Market." + regionId, "click_tab", report);
            }
        }

        // Every cached model is cancelled first, including the one about to refresh.
        // getOrCreateTabModel then makes the chosen model current before it refreshes.
        showLoadingState();
        cancelTabModels();
        getOrCreateTabModel(marketCommonTabBean.id).refresh();
        if (cardTabClickListener != null) {
            cardTabClickListener.onTabClick(viewModel.id, marketCommonTabBean);
        }
    }

    /**
     * Models are created once per tab id, registered with this view as listener, and cached, and
     * later calls reuse them. Each call also makes the returned model current.
     */
    protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
        BaseMarketTabModel tabModel = tabModels.get(tabId);
        if (tabModel == null) {
            tabModel = createTabModel(tabId);
            tabModel.register(this);
            tabModels.put(tabId, tabModel);
        }
        currentTabModel = tabModel;
        return tabModel;
    }

    protected void cancelTabModels() {
        if (!CollectionUtils.isEmpty(tabModels)) {
            for (BaseMarketTabModel tabModel : tabModels.values()) {
                tabModel.cancel();
            }
        }
    }

    /**
     * Only code == 1 from a BaseMarketTabModel counts as a result; anything else shows the error
     * state.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (code == 1 && baseModel instanceof BaseMarketTabModel) {
            if (isEmpty) {
                showEmptyState();
            } else {
                System.currentTimeMillis();
                List<CommonBaseMarketViewModel> resultList = new ArrayList<>();
                List rawItems = ((BaseMarketTabModel) baseModel).getItems();
                // The size is read before the empty check below.
                if (rawItems.size() == 1) {//只有一个成员的时候展示空状态页面
                    showEmptyState();
                    return;
                }
                if (!CollectionUtils.isEmpty(rawItems)) {
                    // At most getMaxItems rows are kept. With 10 items and the default cap of 6,
                    // rows 0 to 5 are copied.
                    for (int i = 0, size = rawItems.size(); i < size && i < getMaxItems(); i++) {
                        resultList.add((CommonBaseMarketViewModel) rawItems.get(i));
                    }
                }
                // If the view model is unset or nothing was copied, the adapter keeps its previous
                // rows but the content state is still shown.
                if (viewModel != null && !CollectionUtils.isEmpty(resultList)) {
                    viewModel.dataList.clear();
                    viewModel.dataList.addAll(resultList);
                    // The adapter receives viewModel.dataList itself, not a copy made here.
                    setContentDataList(viewModel.dataList);
                }
                showContent();
            }
        } else {
            showErrorState();
        }
    }

    /**
     * 无数据返回时 展示空视图
     */
    public void setContentDataList(List<CommonBaseMarketViewModel> dataList) {
        if (contentAdapter != null) {
            contentAdapter.replaceItems(dataList);
        }
        // Mirrors onLoadFinish: an empty list and a one-item list both show the empty state.
        if (CollectionUtils.isEmpty(dataList) || dataList.size() == 1) {
            showEmptyState();
        }
    }

    /**
     * Every getter reads the current view model and checked tab at call time, so each report
     * reflects the latest selection.
     */
    protected final ReportDataImpl reportData = new ReportDataImpl() {
        @Override
        public String getTitle() {
            return viewModel != null ? "Market." + viewModel.getRegionId() : "";
        }

        @Override
        public String getCode() {
            String id = "";
            TabViewModel tabViewModel = null;
            try {
                if (!CollectionUtils.isEmpty(tabViewModels)) {
                    for (int i = 0, size = tabViewModels.size(); i < size; i++) {
                        TabViewModel vm = tabViewModels.get(i);
                        if (vm.marketCommonTabBean.checked) {
                            tabViewModel = vm;
                            break;
                        }
                    }
                }
                if (tabViewModel != null && !TextUtils.isEmpty(tabViewModel.id)) {
                    // Takes the second dot-separated part of the checked tab's id. An id with no
                    // dot throws ArrayIndexOutOfBoundsException, which the catch turns into an
                    // empty code.
                    id = tabViewModel.id.split("\\.")[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public String getDescription() {
            return viewModel != null ? viewModel.name : "";
        }

        @Override
        public ReportParams getReport() {
            // For example, a card named "Top Movers" with checked id "movers.gainers" gives card
            // "Top Movers" and tab "gainers".
            return ReportParams.from("card", getDescription()).addKeyMap("tab", getCode());
        }
    };

    @Override
    public MarketReportData getMarketReportData() {
        return reportData;
    }

    /**
     * 内容列表最大展示条目数据，默认6条
     */
    public int getMaxItems() {
        // Subclasses override this to change the row cap used in onLoadFinish.
        return 6;
    }

    /**
     * 获取tab列数
     */
    protected int getTabCol() {
        // Read once in initViews when the grid is built, so later changes to the returned value
        // have no effect.
        return 4;
    }
}
