/*
 * Screen listing the ETFs for one query id, with direction and leverage filter dropdowns, a
 * sortable indicator bar, pull-to-refresh and a collect item in the action bar. initData reads the
 * intent extras that the presenter and the collect calls need. Taps on the filters and the
 * indicator bar go through the presenter, which updates the model and reloads. Results come back
 * through showEtfs and finishRefresh into etfList, which the adapter shares. Popup selections
 * return through onDirectionSelected and onLeverageSelected, which update both the presenter and
 * the filter labels.
 */
package com.talvidor.marketmodule.list.view.hotetf.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.view.hotetf.details.filter.DirectionFilterPopup;
import com.talvidor.marketmodule.list.view.hotetf.details.filter.LeverageFilterPopup;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotEtfDetailsActivity extends MarketBaseCollectMvpActivity
        implements View.OnClickListener, HotETFDetailsPresenter.HotEtfDetailsView, HotEtfIndicatorBarView.OnSortOrderChangeListener, DirectionFilterPopup.DirectionFilterListener, LeverageFilterPopup.LeverageFilterListener {
    private String queryId;
    private String keyTitle;
    private String pageName;
    private String source;
    private RecyclerView recyclerView;
    private TextView directionText;
    private TextView leverageText;
    private AppCompatImageView directionIcon;
    private AppCompatImageView leverageIcon;
    private HotEtfIndicatorBarView indicatorBar;
    private HotEtfDetailAdapter adapter;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout directionLayout;
    private LinearLayout leverageLayout;
    /**
     * Handed by reference to the adapter. showEtfs refills this same instance and notifies the
     * adapter, so it must not be replaced with a new list.
     */
    private List<PositionItem> etfList = new ArrayList<>();
    private LeverageFilterPopup leveragePopup;
    private DirectionFilterPopup directionPopup;

    @Override
    protected MvpPresenter createPresenter() {
        // Creating the presenter reads queryId and source, so it depends on initData having
        // already filled them. Otherwise the presenter receives nulls.
        return onSucceeded();
    }

    protected HotETFDetailsPresenter onSucceeded() {
        return new HotETFDetailsPresenter(this.queryId, this.source);
    }

    @Override
    protected String getPageName() {
        // A missing or empty page_name extra falls back to the fixed default name.
        return CollectionUtils.isEmpty(pageName)
                ? "MarketsHotetfsMarketdetail"
                : pageName;
    }

    @Override
    protected String getReportTag() {
        return ReportParams.from("name", queryId).create();
    }

    @Override
    protected void initData() {
        this.queryId = getIntent().getStringExtra("query_id");
        this.keyTitle = getIntent().getStringExtra("key_title");
        // An absent or empty source becomes "source_normal". This value reaches the model, which
        // passes it to IpoDataMapper for every row.
        this.source = getIntentExtra("source");
        if (CollectionUtils.isEmpty(source)) {
            source = "source_normal";
        }
        this.pageName = getIntent().getStringExtra("page_name");
        // These collect fields are read by refreshActionBar2 and showFilledHeader to look up, add
        // or remove the collect entry for this query id.
        this.collectType = 6;
        this.collectKey = "hotEtf";
        this.collectSubKey = "boxlistWithHotEtf";

        // Without a query id there is nothing to request, so the screen closes.
        if(CollectionUtils.isEmpty(queryId)) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hot_etf_detail_layout;
    }

    @Override
    protected void initListeners() {
        contentLayout = findViewById(R.id.custom_content_layout);
        loadingLayout = findViewById(R.id.custom_loading_layout);

        directionLayout = findViewById(R.id.directionLayout);
        leverageLayout = findViewById(R.id.leverageLayout);

        // Both filter buttons get the same rounded background with an 8-unit radius.
        directionLayout.setBackground(DrawableUtils.createRoundDrawable(this, com.talvidor.resource.R.attr.zx007, new float[]{8.0f}));
        leverageLayout.setBackground(DrawableUtils.createRoundDrawable(this, com.talvidor.resource.R.attr.zx007, new float[]{8.0f}));
        directionText = findViewById(R.id.tvDirection);
        leverageText = findViewById(R.id.tvLeverage);
        directionIcon = findViewById(R.id.ivDirection);
        leverageIcon = findViewById(R.id.ivLeverage);
        indicatorBar = findViewById(R.id.indicator_bar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }
    
    @Override
    protected void initObservers() {
        super.initObservers();
        directionLayout.setOnClickListener(this);
        leverageLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(keyTitle);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // An index of -1 puts both filter labels in their unselected colours.
        highlightFilters(-1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DensityUtils.setupRecyclerView(recyclerView);
        // The adapter receives etfList itself, so updates in showEtfs show up after
        // notifyDataSetChanged.
        adapter = new HotEtfDetailAdapter(this, keyTitle, etfList);
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is wired up. A pull calls refreshList, which re-requests with the
        // current filters and sort.
        swipeRefreshLayout.setEnableLoadmore(false);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((HotETFDetailsPresenter) presenter).refreshList();
            }
        });

        indicatorBar.setOnSortOrderChangeListener(this);

        // The loading state shows until the presenter calls hideLoading after a non-empty success.
        // An empty result calls onUnload instead, and a failure shows the retry prompt.
        showLoading();
        ((HotETFDetailsPresenter) presenter).loadData();
    }

    @Override
    protected void refreshActionBar2() {
        // Without both collect keys, no collect item is added to the action bar.
        if (CollectionUtils.isEmpty(collectKey) || CollectionUtils.isEmpty(collectSubKey)) {
            return;
        }

        // The collect state is captured when the item is built, so a click removes or adds based
        // on the state at that moment.
        boolean filledHeader = showFilledHeader();
        getCustomActionBar().setR2Item(new ActionBar.CallbackMenuItem(onDrawPrepared(), new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // Nothing happens unless the login check passes.
                if (AccountUtils.checkLoggedIn(true)) {
                    if (filledHeader) {
                        collectService.removeAlert(collectType, collectKey, queryId, defaultCollectCallback);
                    } else {
                        collectService.addOptionAlertFull(collectType, collectKey, collectSubKey, "",
                                queryId, tabCollectCallback);
                    }
                }
            }
        }));
    }

    @Override
    protected boolean showFilledHeader() {
        return collectService.hasTickerAlert(collectType, collectKey, queryId);
    }

    @Override
    public void onSortOrderChanged(int order, boolean isPrice) {
        // Order 0 means the bar was reset, so a null sort is sent and the server default order
        // applies.
        if (order == 0) {
            ((HotETFDetailsPresenter) presenter).applySortOrder(null);
        } else {
            GetEtfFinderModel.EtfFinderQuery.SortOrder sortOrder = new GetEtfFinderModel.EtfFinderQuery.SortOrder();
            // Example: a first tap on the price column gives order -1 and isPrice true. The field
            // becomes "close" and desc becomes true.
            if (isPrice) {
                sortOrder.field = "close";
            } else {
                sortOrder.field = "changeRatio";
            }
            // -1 for desc, 1 for asc
            sortOrder.desc = (order == -1);
            ((HotETFDetailsPresenter) presenter).applySortOrder(sortOrder);
        }
    }

    @Override
    public void showEtfs(List<TickerItemData> data) {
        etfList.clear();
        etfList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh(boolean success) {
        // Passes the outcome to the refresh header as it finishes.
        swipeRefreshLayout.finishRefresh(0, success);
    }

    @Override
    public void showDirectionPicker(String selected) {
        // Highlights the direction filter while its popup is open. The dismiss listener restores
        // both filters to unselected.
        highlightFilters(0);

        // The popup is created once and reused. The listener and dismiss handler are attached only
        // at creation.
        if (directionPopup == null) {
            directionPopup = new DirectionFilterPopup(this);
            directionPopup.setListener(this);
            directionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightFilters(-1);
                }
            });
        }
        // The popup matches the button's current width, and the current choice is marked before
        // showing.
        directionPopup.setWidth(directionLayout.getWidth());
        directionPopup.updateSelection(selected);
        // Tapping the button again while the popup is open closes it.
        if (!directionPopup.isShowing()) {
            directionPopup.showAsDropDown(directionLayout, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06));
        } else {
            directionPopup.dismiss();
        }
    }

    @Override
    public void showLeveragePicker(String selected) {
        // Same as the direction picker, with index 1 highlighting the leverage filter.
        highlightFilters(1);

        if (leveragePopup == null) {
            leveragePopup = new LeverageFilterPopup(this);
            leveragePopup.setListener(this);
            leveragePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightFilters(-1);
                }
            });
        }
        leveragePopup.setWidth(leverageLayout.getWidth());
        leveragePopup.updateSelection(selected);
        if (!leveragePopup.isShowing()) {
            leveragePopup.showAsDropDown(leverageLayout, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06));
        } else {
            leveragePopup.dismiss();
        }
    }

    /**
     * Index 0 highlights direction and 1 highlights leverage. Any other value, such as -1, leaves
     * both unselected.
     */
    private void highlightFilters(int index) {
        directionText.setTextColor(ThemeUtils.resolveThemeColor(this, index == 0 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        leverageText.setTextColor(ThemeUtils.resolveThemeColor(this, index == 1 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        directionIcon.setBackgroundResource(index == 0 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
        leverageIcon.setBackgroundResource(index == 1 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Shows loading again before re-requesting, so the retry goes back through the same
        // hideLoading, onUnload or retry-prompt outcomes.
        showLoading();
        ((HotETFDetailsPresenter) presenter).refreshList();
    }

    @Override
    public void onLeverageSelected(String value) {
        ((HotETFDetailsPresenter) presenter).setLeveraged(value);
        // The label is updated after the presenter has already started the refresh.
        leverageText.setText(getLeverageLabel(value));
    }

    @Override
    public void onDirectionSelected(String value) {
        ((HotETFDetailsPresenter) presenter).setDirection(value);
        directionText.setText(getDirectionLabel(value));
    }

    /**
     * An empty or unrecognised value keeps the default "all directions" label.
     */
    private String getDirectionLabel(String value) {
        // default to include all direction
        String label = getString(R.string.SC_ETF_49_1009);
        if (!TextUtils.isEmpty(value)) {
            switch (value) {
                case "long":
                    label = getString(R.string.SC_ETF_49_1010);
                    break;
                case "short":
                    label = getString(R.string.SC_ETF_49_1011);
                    break;
                case "all":
                    label = getString(R.string.SC_ETF_49_1009);
                    break;
            }
        }
        return label;
    }

    /**
     * An empty or unrecognised value keeps the default "all leverage" label.
     */
    private String getLeverageLabel(String value) {
        // default is to include all leveraged
        String label = getString(R.string.SC_ETF_49_1012);
        if (!TextUtils.isEmpty(value)) {
            switch (value) {
                case "all":
                    label = getString(R.string.SC_ETF_49_1012);
                    break;
                case "rate1":
                    label = getString(R.string.SC_ETF_49_1013);
                    break;
                case "rate2":
                    label = getString(R.string.SC_ETF_49_1014);
                    break;
                case "rate3":
                    label = getString(R.string.SC_ETF_49_1015);
                    break;
            }
        }
        return label;
    }

    @Override
    public void onClick(View view) {
        // Clicks go through the presenter, which supplies the remembered selection back to
        // showDirectionPicker or showLeveragePicker.
        if (view.getId() == R.id.directionLayout) {
            ((HotETFDetailsPresenter) presenter).showDirectionPicker();
        } else if (view.getId() == R.id.leverageLayout) {
            ((HotETFDetailsPresenter) presenter).showLeveragePicker();
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }
}
