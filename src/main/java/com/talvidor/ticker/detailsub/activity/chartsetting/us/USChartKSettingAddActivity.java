/*
 * Lets the user search the chart indicator catalogue and star or unstar indicators, in one of two
 * modes picked by launch extras: regular mode backed by ChartConfigManager, or tc-search mode
 * backed by TcIndicatorSettings. Each resume reloads the full catalogue, marks every entry as
 * selected or not from the stored settings, and in regular mode shows the saved search history.
 * Typing filters that catalogue into displayItems, which IndicatorListAdapter renders. Starring
 * writes the new selection straight back to the settings store and posts EventBus events, and in
 * regular mode a layout event follows on pause.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.TcIndicatorSettings;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventDetailActivity;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chartsetting.adapter.HistoryViewHolder;
import com.talvidor.ticker.chartsetting.adapter.IndicatorItem;
import com.talvidor.ticker.chartsetting.adapter.IndicatorListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own text watcher, click listener and adapter callback, so search, click and star
 * events all land in the methods below.
 */
public class USChartKSettingAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IndicatorListAdapter.IndicatorActionListener {
    private ImageView backButton;

    private AppCompatEditText searchInput;
    private View clearButton;
    protected IndicatorListAdapter adapter;

    private RecyclerView indicatorList;
    private InputMethodManager inputMethodManager;
    /**
     * Full catalogue for the current mode, refilled on every resume; every search scans this list,
     * not the rows on screen.
     */
    protected final List<ChartIndicatorItem> indicators = new ArrayList<>();
    /**
     * Rows the adapter shows; the same list object is handed to the adapter and is cleared and
     * refilled in place by search, history loading and history clearing.
     */
    protected final List<IndicatorItem> displayItems = new ArrayList<>();
    private boolean isCrypto;
    private LoadingLayout loadingLayout24;
    /**
     * Loaded only in regular mode and stays null in tc-search mode, so onNewTopicClick writes no
     * history there.
     */
    protected List<ChartIndicatorItem> savedIndicators;
    /**
     * Set by any star toggle; in regular mode onPause consumes it so one layout event covers a
     * whole batch of changes.
     */
    private boolean hasChanged = false;
    private boolean isTcSearch = false;

    /**
     * Both flags travel as intent extras under the keys initData reads; a caller that omits them
     * gets false for both, which is regular non-crypto mode.
     */
    public static void start(Context context, boolean isCrypto, boolean isTcSearch) {
        Intent intent = new Intent(context, USChartKSettingAddActivity.class);
        intent.putExtra("key_cry_pto", isCrypto);
        intent.putExtra("key_is_tc_search", isTcSearch);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsfrequentlyuseAdd";
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isCrypto = intent.getBooleanExtra("key_cry_pto", false);
            isTcSearch = intent.getBooleanExtra("key_is_tc_search", false);
        }
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected String getSkinTag() {
        return "zx008";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_us_chart_add;
    }

    @Override
    protected void initListeners() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        backButton = findViewById(R.id.activity_search_back_id);
        // Legacy tablet builds get a cancel icon in place of the normal back image.
        if (BaseApplication.instance.isCnLegacy() && isTablet()){
            backButton.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel);
        }
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear);
        indicatorList = findViewById(R.id.rv_indicator_list);
        loadingLayout24 = findViewById(R.id.loading_layout);

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(keyboardShowListener);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                boolean result = false;

                // Only the ACTION_DOWN of Enter is consumed, after hiding the keyboard; the
                // matching ACTION_UP and all other keys return false and get default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    protected void initObservers() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
    }

    @Override
    protected void loadData() {
        hideActionBar();
    }

    /**
     * Forces the soft keyboard onto the search box once a layout pass has run, then detaches so
     * later layouts don't reopen it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardShowListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            searchInput.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            searchInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);  // Only shows the keyboard once.
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume lets star marks pick up settings changed while the activity
        // was paused.
        onNotEnrolled();
    }

    /**
     * Refills the catalogue and its star marks, loads history into displayItems in regular mode,
     * then builds a fresh adapter over displayItems. Tc-search mode loads no history, so the list
     * starts with whatever displayItems already holds.
     */
    private void onNotEnrolled() {
        indicators.clear();
        if (isTcSearch) {
            indicators.addAll(TcIndicatorSettings.getInstance().getAllIndicatorItems());
            for (ChartIndicatorItem chartIndicatorItem : indicators) {
                chartIndicatorItem.setSelect(isIndicatorSelected(chartIndicatorItem.mIndicatorType));
            }
        } else {
            indicators.addAll(ChartConfigManager.getInstance().getAllIndicatorItems(isCrypto));
            for (ChartIndicatorItem chartIndicatorItem : indicators) {
                chartIndicatorItem.setSelect(isIndicatorSelected(chartIndicatorItem.mIndicatorType));
            }
            onSucceeded();
        }
        indicatorList.setLayoutManager(new LinearLayoutManager(this));
        indicatorList.setHasFixedSize(true);
        this.adapter = new IndicatorListAdapter(this.displayItems);
        adapter.setListener(this);
        // Clearing history from the history row routes to onNoHardware.
        adapter.setHistoryListener(new HistoryViewHolder.HistoryClickListener() {
            @Override
            public void onClickIndicatorHistory() {
                onNoHardware();
            }
        });
        indicatorList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_search_back_id) {
            finish();
        } else if (view.getId() == R.id.clear) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Empty or whitespace-only text restores the history rows in regular mode and leaves the list
     * empty in tc-search mode; other text shows matches from the full catalogue. Example: typing "
     * ma " trims to "ma" and matches an indicator whose text is "EMA".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Text can change before the first resume builds the adapter; without this check the
        // adapter calls below would throw.
        if (adapter == null) {
            return;
        }
        String key = editable.toString().trim();
        displayItems.clear();
        if (TextUtils.isEmpty(key)) {
            if (!isTcSearch) {
                onSucceeded();
            }
        } else {
            List<IndicatorItem> list = searchIndicators(key);
            displayItems.addAll(list);
        }

        // The empty view appears only for a non-empty query with no matches; an empty query with
        // no history still shows the (empty) list.
        if (displayItems.isEmpty() && !TextUtils.isEmpty(key)) {
            onUnload();
        } else {
            hideLoading();
        }
        adapter.setKeyword(key);
        adapter.setItems(displayItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onUnload() {
        indicatorList.setVisibility(View.GONE);
        loadingLayout24.setEmptyViewText(getString(R.string.Search_History_Rcrd_1004));
        loadingLayout24.setVisibility(View.VISIBLE);
        loadingLayout24.showEmpty();
    }

    @Override
    public void hideLoading() {
        indicatorList.setVisibility(View.VISIBLE);
        loadingLayout24.setVisibility(View.GONE);
    }

    /**
     * Case-insensitive substring match that keeps catalogue order. Matches get row type 30 in
     * regular mode and 40 in tc-search mode. In tc-search mode a type-60 row goes first, but only
     * when there is at least one match, so a query with no hits stays empty and triggers the empty
     * view.
     */
    private List<IndicatorItem> searchIndicators(String key) {
        List<IndicatorItem> list = new ArrayList<>();

        for (ChartIndicatorItem item : indicators) {
            if (item.getText().toUpperCase().contains(key.toUpperCase())) {
                int typeSearch = 30;
                if (isTcSearch) {
                    typeSearch = 40;
                }
                list.add(new IndicatorItem(typeSearch, item));
            }
        }
        if (isTcSearch && list.size() > 0) {
            list.add(0, new IndicatorItem(60, new IndicatorItem(60)));
        }
        return list;
    }

    /**
     * Linear scan of the stored id list in tc-search mode, or of both the main and sub type arrays
     * in regular mode; a type found in any of them counts as selected.
     */
    private boolean isIndicatorSelected(int type) {
        if (isTcSearch) {
            for (int id : TcIndicatorSettings.getInstance().getIndicatorIdList()) {
                if (id == type) {
                    return true;
                }
            }
        } else {
            int[] mainIndicatorType = ChartConfigManager.getInstance().getMainIndicatorTypes();
            int[] subIndicatorType = ChartConfigManager.getInstance().getSubIndicatorTypes();

            for (int element : mainIndicatorType) {
                if (element == type) {
                    return true;
                }
            }

            for (int element : subIndicatorType) {
                if (element == type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStarClick(ChartIndicatorItem item, int position) {
        if (!isTcSearch) {
            // 如果有至少选择一个主图指标或副图指标
            if (item.isSelect()) {
                if (ChartConfigManager.isMainIndicator(item.mIndicatorType)
                        && ChartConfigManager.getInstance().getMainIndicatorCount() <= 1) {
                    ToastHelper.showToast(getString(R.string.Android_keep_at_last_one));
                    return;
                }
                if (!ChartConfigManager.isMainIndicator(item.mIndicatorType)
                        && ChartConfigManager.getInstance().getSubIndicatorCount() <= 1) {
                    ToastHelper.showToast(getString(R.string.GGXQ_Chart_ZB_1008));
                    return;
                }
            }
            // Toggle before persisting: updateIndicatorSelection reads isSelect() to decide
            // whether to add or remove the type.
            item.setSelect(!item.isSelect());
            adapter.notifyItemChanged(position);
            updateIndicatorSelection(item);
            hasChanged = true;
            // Only removing a sub indicator posts an IntValueHolder with its type; main removals
            // and all additions rely on the ChartLayoutFlag posted from onPause.
            if (!item.isSelect() && !ChartConfigManager.isMainIndicator(item.getIndicatorType())) {
                EventBus.getDefault().post(new IntValueHolder(item.getIndicatorType()));
            }
        } else {
            item.setSelect(!item.isSelect());
            adapter.notifyItemChanged(position);
            // onPortfolioEdit also reads the already toggled state.
            onPortfolioEdit(item);
            hasChanged = true;
            if (!item.isSelect()) {
                EventBus.getDefault().post(new UsChartTcSettingRemoveEvent(item.getIndicatorType()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reset before posting so later pauses without new changes post nothing; tc-search changes
        // never post this event and leave hasChanged set.
        if (hasChanged && !isTcSearch) {
            hasChanged = false;
            EventBus.getDefault().post(new ChartLayoutFlag());
        }
    }

    @Override
    public void onItemClick(ChartIndicatorItem item, int position) {
        // Regular mode records the click in search history before opening the indicator detail
        // route; tc-search mode opens the event detail screen and leaves history untouched.
        if (!isTcSearch) {
            onNewTopicClick(item);
            JumpRouter.jump(this,
                    ActionCollection.buildIndicatorDetailAction(String.valueOf(item.mIndicatorType)));
        } else {
            TcEventDetailActivity.launch(this, item.mIndicatorType);
        }

    }


    /**
     * Rebuilds the stored tc id list from the item's new state: when selected, all ids are kept
     * and the type is appended if absent; when unselected, every occurrence of the type is
     * dropped. Example: ids [3, 7, 9] become [3, 9] after unstarring 7, and [3, 7, 9, 5] after
     * starring 5.
     */
    private void onPortfolioEdit(ChartIndicatorItem item) {
        List<Integer> tempList = new ArrayList<>();
        for (int id : TcIndicatorSettings.getInstance().getIndicatorIdList()) {
            if (item.isSelect() || id != item.getIndicatorType()) {
                tempList.add(id);
            }
        }
        if (item.isSelect()) {
            if (!tempList.contains(item.getIndicatorType())) {
                tempList.add(item.getIndicatorType());
            }
        }
        TcIndicatorSettings.getInstance().saveIndicatorIds(tempList);
    }

    /**
     * Same add-or-remove rebuild as onPortfolioEdit, run on the main or sub type array chosen by
     * isMainIndicator and saved back to that same group.
     */
    private void updateIndicatorSelection(ChartIndicatorItem item) {
        List<Integer> tempList = new ArrayList<>();
        int[] array;
        if (ChartConfigManager.isMainIndicator(item.mIndicatorType)) {
            array = ChartConfigManager.getInstance().getMainIndicatorTypes();
        } else {
            array = ChartConfigManager.getInstance().getSubIndicatorTypes();
        }

        for (int id : array) {

            if (item.isSelect() || id != item.getIndicatorType()) {
                tempList.add(id);
            }
        }

        if (item.isSelect()) {
            if (!tempList.contains(item.getIndicatorType())) {
                tempList.add(item.getIndicatorType());
            }
        }
        ChartConfigManager.getInstance().saveIndicatorTypes(ChartConfigManager.isMainIndicator(item.mIndicatorType), tempList);
    }

    /**
     * Replaces displayItems with the saved history only when it is non-empty, skipping null
     * entries and refreshing each entry's star mark; a null or empty history leaves displayItems
     * as it was. History rows use type 20, or 50 when mIndicatorCategory is 1.
     */
    protected void onSucceeded() {
        if (!isTcSearch) {
            savedIndicators = ChartConfigManager.getInstance().getSearchHistoryItems();
            if (savedIndicators != null && savedIndicators.size() > 0) {
                displayItems.clear();
                if (isTcSearch) {
                    displayItems.add(new IndicatorItem(10));
                }
                for (ChartIndicatorItem item : savedIndicators) {
                    if (item == null) {
                        continue;
                    }
                    item.setSelect(isIndicatorSelected(item.mIndicatorType));
                    int typeTitle = 20;
                    if (item.mIndicatorCategory == 1) {
                        typeTitle = 50;
                    }
                    displayItems.add(new IndicatorItem(typeTitle, item));
                }
            }
        }
    }


    /**
     * Appends the clicked item to the in-memory history and saves the whole list, with no check
     * for an existing entry, so clicking one indicator twice stores it twice. Does nothing until
     * onSucceeded has loaded the history.
     */
    protected void onNewTopicClick(ChartIndicatorItem item) {
        if (item != null && savedIndicators != null) {
            savedIndicators.add(item);
            if (isTcSearch) {
                TcIndicatorSettings.getInstance().saveSearchHistory(savedIndicators);
            } else {
                ChartConfigManager.getInstance().saveSearchHistory(savedIndicators);
            }
        }
    }

    /**
     * Empties the shown rows in both modes, but clears and saves the stored history only in
     * regular mode.
     */
    protected void onNoHardware() {
        displayItems.clear();
        adapter.setItems(displayItems);
        adapter.notifyDataSetChanged();
        if (!isTcSearch) {
            if (savedIndicators != null) {
                savedIndicators.clear();
            }
            ChartConfigManager.getInstance().saveSearchHistory(savedIndicators);
        }
    }

}
