/*
 * Abstract titled card that shows a grid of selectable tabs above a list of market rows, with a
 * loading layout that switches among the loading, error, empty and content states. Tapping a tab
 * marks it checked, cancels all tab models, shows loading and refreshes the model for that tab id;
 * the subclass creates that model once, and it is reused after that. When a model reports back
 * through onLoadFinish, up to getMaxItemCount items replace the current data's list and go to the
 * content adapter. Clicks are also forwarded to an optional outer CardTabClickListener.
 */
package com.talvidor.pad.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.adapter.PadMarketTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PadItemBaseViewWithTabTitle<T extends MarketBlockViewModel> extends PadItemBaseViewWithTitle
        implements ItemView<T>, BaseModel.ModelListener, CardTabClickListener {

    protected RecyclerView contentRecyclerView;
    protected BaseTabCardAdapter tabAdapter;

    protected RecyclerView tabRecyclerView;
    protected PadMarketTabAdapter cardTabAdapter;

    protected LoadingLayout loadingLayout;

    /**
     * Tab rows in display order; their marketCommonTabBean.checked flags record which tab is
     * selected.
     */
    protected List<TabViewModel> cardTabViewModelList = new ArrayList<>();

    protected BaseMarketTabModel currentTabModel;
    /**
     * One tab model per tab id, each registered with this view as its listener when it is first
     * created.
     */
    protected Map<String, BaseMarketTabModel> tabModelMap = new HashMap<>();
    protected T currentData;
    private CardTabClickListener onCardTabClickListener;

    /**
     * Upper bound on the rows taken from a loaded tab model; with 10 items, 6 are shown.
     */
    public int getMaxItemCount() {
        return 6;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_pad_base_tab_title_layout;
    }

    public PadItemBaseViewWithTabTitle(Context context) {
        super(context);
        applyTheme();
    }

    public PadItemBaseViewWithTabTitle(Context context, AttributeSet attr) {
        super(context, attr);
        applyTheme();
    }

    public PadItemBaseViewWithTabTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    /**
     * Runs from each constructor right after super, so it relies on the views and mContext the
     * superclass sets up. getTabCol and createTabAdapter are called here before any subclass field
     * initializers run.
     */
    protected void applyTheme() {
        tabRecyclerView = findViewById(R.id.cardTabRecyclerView);
        GridLayoutManager cardLayoutManager = new GridLayoutManager(mContext, getTabCol());
        tabRecyclerView.setLayoutManager(cardLayoutManager);
        // The divider color is 0, which is fully transparent, so the dividers act as dd06-sized
        // spacing between tabs.
        tabRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(mContext).sizeRes(com.talvidor.resource.R.dimen.dd06).color(0).build());
        cardTabAdapter = new PadMarketTabAdapter(mContext);
        cardTabAdapter.setListener(this);
        tabRecyclerView.setAdapter(cardTabAdapter);
        DensityUtils.setupRecyclerView(tabRecyclerView);
        tabRecyclerView.setFocusable(false);

        contentRecyclerView = findViewById(R.id.contentRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        contentRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = createTabAdapter();
        tabAdapter.setCardTabClickListener(this);
        contentRecyclerView.setAdapter(tabAdapter);
        DensityUtils.setupRecyclerView(contentRecyclerView);
        contentRecyclerView.setFocusable(false);
        loadingLayout = findViewById(R.id.card_content_loading_layout);
    }

    /**
     * Copies the given tabs into this view's own list; a null or empty list clears all tabs before
     * the adapter is refreshed.
     */
    public void setCardTabViewModelList(List<TabViewModel> list) {
        cardTabViewModelList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            cardTabViewModelList.addAll(list);
        }
        cardTabAdapter.replaceItems(cardTabViewModelList);
        cardTabAdapter.notifyDataSetChanged();
    }

    public void setOnCardTabClickListener(CardTabClickListener onCardTabClickListener) {
        this.onCardTabClickListener = onCardTabClickListener;
    }

    /**
     * tabAdapter stays null until applyTheme creates it, hence the guard.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (tabAdapter != null) {
            tabAdapter.setTitle(title);
        }
    }

    /**
     * Rebinds every tab row and content row so they are redrawn after a skin change.
     */
    @Override
    public void onSkinChanged(int skinType) {
        super.onSkinChanged(skinType);
        if (cardTabAdapter != null) {
            cardTabAdapter.notifyDataSetChanged();
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setData(T data) {
        this.currentData = data;
        showContent();
    }

    /**
     * Restores moreView, which showEmpty hides.
     */
    private void showContent() {
        loadingLayout.setVisibility(GONE);
        contentRecyclerView.setVisibility(VISIBLE);
        moreView.setVisibility(VISIBLE);
    }

    /**
     * The load-state text acts as the retry button, and its listener is set again each time an
     * error is shown.
     */
    private void showError() {
        loadingLayout.setVisibility(VISIBLE);
        contentRecyclerView.setVisibility(GONE);
        loadingLayout.showError();
        loadingLayout.findViewById(com.talvidor.marketmodule.R.id.load_state_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * Uses INVISIBLE, unlike GONE in the error and empty states, so the list keeps its space in
     * the layout while loading.
     */
    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        contentRecyclerView.setVisibility(INVISIBLE);
        loadingLayout.showLoading();
    }

    private void showEmpty() {
        loadingLayout.setVisibility(VISIBLE);
        contentRecyclerView.setVisibility(GONE);
        loadingLayout.showEmpty();
        moreView.setVisibility(GONE);
    }

    /**
     * Does nothing until a tab has been clicked, since only getOrCreateTabModel sets
     * currentTabModel.
     */
    protected void retry() {
        if (currentTabModel != null) {
            showLoading();
            currentTabModel.refresh();
        }
    }

    /**
     * Gives a retry button a stroke background of width 1 in a theme color; a null button is
     * ignored.
     */
    protected void setRetryBtnBackground(View retryBtn) {
        if (retryBtn == null) {
            return;
        }
        retryBtn.setBackground(DrawableUtils
                .createStrokeDrawable(1,
                        ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.c609),
                        new float[]{4f}));
    }

    /**
     * Collects each tab's bean in order; with no tabs it returns a zero-length array.
     */
    public MarketCommonTabBean[] getMarketCommonTabBeanArray() {
        List<MarketCommonTabBean> marketCommonTabBeans = new ArrayList<>();

        if (!CollectionUtils.isEmpty(cardTabViewModelList)) {
            for (TabViewModel cardTabViewModel : cardTabViewModelList) {
                marketCommonTabBeans.add(cardTabViewModel.marketCommonTabBean);
            }
        }

        MarketCommonTabBean[] marketCommonTabBeanArray = new MarketCommonTabBean[marketCommonTabBeans.size()];
        return marketCommonTabBeans.toArray(marketCommonTabBeanArray);
    }

    /**
     * Returns the first checked tab's bean, or null when no tab is checked.
     */
    public MarketCommonTabBean getSelectedMarketCommonTabBean() {
        for (TabViewModel tabViewModel : cardTabViewModelList) {
            if (tabViewModel.marketCommonTabBean.checked) {
                return tabViewModel.marketCommonTabBean;
            }
        }
        return null;
    }

    /*CardTabClickListener*/
    @Override
    public void onTabClick(String moduleId, MarketCommonTabBean marketCommonTabBean) {
        if (!CollectionUtils.isEmpty(cardTabViewModelList)) {
            int size = cardTabViewModelList.size();
            for (int i = 0; i < size; i++) {
                TabViewModel cardTabViewModel = cardTabViewModelList.get(i);
                // Example: with tabs A, B and C, A checked and C clicked, A flips to false and C
                // to true, so only rows 0 and 2 are notified. B stays false and is not redrawn.
                boolean change = TextUtils.equals(cardTabViewModel.id, marketCommonTabBean.id);
                if (cardTabViewModel.marketCommonTabBean.checked != change) {
                    cardTabViewModel.marketCommonTabBean.checked = TextUtils.equals(cardTabViewModel.id, marketCommonTabBean.id);
                    cardTabAdapter.notifyItemChanged(i);
                }
            }
        }
        // Every cached model is cancelled, not just the current one, before the clicked tab's
        // model refreshes.
        cancelTabModels();
        showLoading();
        BaseMarketTabModel tabModel = getOrCreateTabModel(marketCommonTabBean.id);
        tabModel.refresh();
        if (onCardTabClickListener != null) {
            // This dereferences currentData, so setData must have been called before a tab click
            // whenever an outer listener is set.
            onCardTabClickListener.onTabClick(currentData.id, marketCommonTabBean);
        }
    }

    /**
     * Reuses the cached model for tabId, or creates, registers and caches a new one. Either way it
     * becomes currentTabModel, which retry refreshes.
     */
    protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
        BaseMarketTabModel tabModel = tabModelMap.get(tabId);
        if (tabModel == null) {
            tabModel = createTabModel(tabId);
            tabModel.register(this);
            tabModelMap.put(tabId, tabModel);
        }
        currentTabModel = tabModel;
        return tabModel;
    }

    protected abstract BaseMarketTabModel createTabModel(String tabId);

    protected void cancelTabModels() {
        if (!CollectionUtils.isEmpty(tabModelMap)) {
            for (BaseMarketTabModel baseMarketTabModel : tabModelMap.values()) {
                baseMarketTabModel.cancel();
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Status 1 from a tab model counts as success; any other status or model type shows the
        // error state.
        if (status == 1 && baseModel instanceof BaseMarketTabModel) {
            if (isEmpty) {
                showEmpty();
            } else {
                long now = System.currentTimeMillis();
                BaseMarketTabModel tabModel = (BaseMarketTabModel) baseModel;
                // Items are cast to CommonBaseMarketViewModel, so a tab model must hold only that
                // type.
                List<CommonBaseMarketViewModel> list = new ArrayList<CommonBaseMarketViewModel>();
                List<?> items = tabModel.getItems();
                if (!CollectionUtils.isEmpty(items)) {
                    int itemCount = items.size();
                    // only the first getMaxItemCount() items are shown
                    for (int i = 0; i < itemCount && i < getMaxItemCount(); i++) {
                        list.add((CommonBaseMarketViewModel) items.get(i));
                    }
                }
                // With no current data or no items, the old rows stay, but the content state is
                // still shown below.
                if (currentData != null && !CollectionUtils.isEmpty(list)) {
                    currentData.dataList.clear();
                    currentData.dataList.addAll(list);
                    setContentDataList(currentData.dataList);
                }
                showContent();
            }
        } else {
            showError();
        }
    }

    /**
     * Also called from onLoadFinish with currentData.dataList; an empty list switches to the empty
     * state after the adapter is updated.
     */
    public void setContentDataList(List<CommonBaseMarketViewModel> list) {
        if (tabAdapter != null) {
            tabAdapter.replaceItems(list);
        }
        if (CollectionUtils.isEmpty(list)) {
            showEmpty();
        }
    }

    /**
     * Four tab columns, so six tabs lay out as a row of four and a row of two.
     */
    protected int getTabCol() {
        return 4;
    }

    protected abstract BaseTabCardAdapter createTabAdapter();

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setStyle(int style) {
    }

}
