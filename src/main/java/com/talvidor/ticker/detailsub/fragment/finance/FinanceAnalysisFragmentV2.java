/*
 * Shows a paged list of financial-analysis detail rows for one ticker inside a list with
 * pull-to-refresh and load-more. The arguments built by newInstance are parsed by the summary
 * helper in initParameter. onCreate builds a FinancialAnalysisTabItemModel from the helper's
 * ticker, period and filter values and registers this fragment as its listener, and onViewCreated
 * shows loading and starts the first load. Refresh clears and reloads, load-more asks for the next
 * page, and every result comes back through onLoadFinish. That method rebuilds the adapter rows
 * from the model's current items, binds the header and hands the data to the helper; no presenter
 * is used.
 */
package com.talvidor.ticker.detailsub.fragment.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialAnalysisTabItemDetailBean;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.baseui.fragment.MvpWithLoadingFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageItem;
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.IndustryHeadHolder;
import com.talvidor.ticker.detailsub.adapter2.ReportAdapter;
import com.talvidor.ticker.detailsub.model.finance.FinancialAnalysisTabItemModel;

import java.util.ArrayList;
import java.util.List;

public class FinanceAnalysisFragmentV2 extends MvpWithLoadingFragment implements OnLoadmoreListener,
        OnRefreshListener, ScrollableViews.Scrollable, BaseModel.ModelListener {

    private ScrollableLayout scrollLayout;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private IndustryHeadHolder headViewHolder;

    /**
     * The helper holds the parsed arguments, so the getters called in onCreate, initView and
     * onLoadFinish only return what parseArguments stored from getArguments().
     */
    private final FinanceAnalysisSummaryHelper helper = new FinanceAnalysisSummaryHelper(this);

    private WbSwipeRefreshLayout refreshLayout;

    private FinancialAnalysisTabItemModel tabItemModel;

    /**
     * Every numeric argument is stored as a String under a FinanceKeys key, so the reader has to
     * parse it back; for example, tabId 3 is stored as "3".
     */
    public static FinanceAnalysisFragmentV2 newInstance(String rowHeadName, String tickerId,
                                                        int tabId,
                                                        int financeYear, int fiscalPeriod,
                                                        String industry, String regionId,
                                                        String typeFactor) {
        Bundle bundle = new Bundle();
        bundle.putString(FinanceKeys.tickerIdKey, tickerId);
        bundle.putString(FinanceKeys.rowHeadName, rowHeadName);
        bundle.putString(FinanceKeys.tabIdKey, String.valueOf(tabId));
        bundle.putString(FinanceKeys.financeYear, String.valueOf(financeYear));
        bundle.putString(FinanceKeys.fiscalPeriod, String.valueOf(fiscalPeriod));
        bundle.putString(FinanceKeys.industry, industry);
        bundle.putString(FinanceKeys.regionId, regionId);
        bundle.putString(FinanceKeys.typeFactor, typeFactor);
        FinanceAnalysisFragmentV2 fragment = new FinanceAnalysisFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        helper.parseArguments(getArguments());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing model if onCreate runs again on the same instance, so
        // the filter is applied only when the model is first built.
        if (null == tabItemModel) {
            tabItemModel = new FinancialAnalysisTabItemModel(helper.getTickerId(), helper.getPeriodType());
            tabItemModel.setFilter(helper.getSortOrder(), helper.getPeriodValue(), helper.getIndustryName(), helper.getSectorId(), helper.getUnit());
        }

        tabItemModel.register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null == tabItemModel) {
            tabItemModel = new FinancialAnalysisTabItemModel(helper.getTickerId(), helper.getPeriodType());
        }

        // The loading state stays visible until onLoadFinish switches to content or empty.
        this.showLoading();
        tabItemModel.load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance_analysis_v2;
    }

    @Override
    protected void initView() {
        scrollLayout = findViewById(R.id.scrollLayout);
        scrollLayout.getHelper().setCurrentScrollable(this);

        recyclerView = findViewById(R.id.sec_tab_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = findViewById(R.id.sec_tab_swiprefresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        adapter = new ReportAdapter(getContext());
        adapter.setReportId(helper.getUnit());
        recyclerView.setAdapter(adapter);
        // The header holder is bound to a layout outside the list, and onLoadFinish fills it with
        // a type-1 item that is never added to the adapter.
        headViewHolder = new IndustryHeadHolder(findView(R.id.rowHeadLayout));

        helper.initView();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (tabItemModel != null) {
            // The model's items are dropped before the fresh first page is requested.
            tabItemModel.clearItems();
            tabItemModel.refresh();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        if (null != tabItemModel) {
            tabItemModel.loadNextPage();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean currentPageEmpty, boolean isFirstPage, boolean hasMore) {
        // Results that arrive while the page is not initialized are ignored, because the views
        // used below may not exist yet.
        if (!isPageInitialized()) {
            return;
        }
        // The refresh indicator only belongs to first-page loads, but finishLoadmore runs for
        // every result so the load-more indicator stops on both success and failure.
        if (isFirstPage) {
            refreshLayout.finishRefresh(0);
        }

        refreshLayout.finishLoadmore();
        // A code of 1 is treated as success; any other code counts as failure.
        if (code == 1) {
            FinancialAnalysisTabItemModel model1 = (FinancialAnalysisTabItemModel) model;
            if (!CollectionUtils.isEmpty(model1.getItems())) {
                showContent();
                // Load-more stays enabled only while the model reports more pages.
                refreshLayout.setEnableLoadmore(hasMore);

                List<FinancialAnalysisTabItemDetailBean> detailBeans = model1.getItems();
                if (null != detailBeans && detailBeans.size() > 0) {
                    List<FinanceDetailPageItem> items = new ArrayList<>();
                    FinanceDetailPageItem headItem = new FinanceDetailPageItem();
                    // Type 1 marks the header item; the rows below are type 2.
                    headItem.setItemType(1);
                    headItem.setTitle(model1.getData().getFactor());
                    headItem.setSubtitle(helper.getSymbolName());
                    headViewHolder.bindData(headItem);
                    for (FinancialAnalysisTabItemDetailBean bean : detailBeans) {
                        FinanceDetailPageItem item = new FinanceDetailPageItem();
                        item.setItemType(2);
                        // This flags the row whose ticker id matches the fragment's own ticker.
                        bean.setCurrentTicker(TextUtils.equals(bean.getTickerId(), helper.getTickerId()));
                        item.setDetailBean(bean);
                        items.add(item);
                    }
                    // The adapter gets the whole rebuilt list on each result and redraws it fully.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }

                helper.setDetailData(model1.getData());
            } else {
                showEmpty();
            }
        } else if (isFirstPage) {
            if (CollectionUtils.isEmpty(this.tabItemModel.getItems())) {
                showEmpty();
            }
        }
    }

}
