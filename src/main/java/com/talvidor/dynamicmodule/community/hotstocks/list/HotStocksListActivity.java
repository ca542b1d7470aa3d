/*
 * Shows the hot-stock list with a search box and pull-to-refresh, and when sourceId equals the
 * post-edit type it acts as a stock picker that returns the tapped stock. Views wired in
 * initListeners drive the presenter: typing calls search, pulling calls refresh, and the load-more
 * row calls refreshSearch. The presenter answers through the HotStocksView callbacks, which fill
 * the adapter, switch between list and empty layout, and stop the refresh spinner, including on
 * failure. The presenter is built with sourceId, so it gets whatever value that field holds when
 * createPresenter runs.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HotStocksListActivity extends MvpActivity<HotStocksListPresenter> implements
        TextWatcher,
        View.OnClickListener,
        OnRefreshListener,
        HotStocksListPresenter.HotStocksView,
        HotStocksListAdapter.LoadMoreListener,
        HotStocksListAdapter.StockClickListener {

    private EditText searchEdit;
    private View backView;
    private View clearView;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HotStocksListAdapter adapter;
    private LoadingLayout contentLoadingLayout;//内容布局
    private String sourceId;

    @Override
    protected HotStocksListPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Reuses the presenter once it exists, so repeated calls give one instance and its search
     * category stays as first set.
     */
    protected HotStocksListPresenter newPresenter() {
        if (presenter == null) {
            presenter = new HotStocksListPresenter(sourceId);
        }
        return presenter;
    }

    @Override
    protected void initData() {
        //是否是发帖
        sourceId = getIntentExtra("source_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_stocks_list_layout;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.action_bar_divider).setVisibility(View.GONE);
        View tvCancel = findViewById(R.id.ll_edit_layout);
        searchEdit = findViewById(R.id.et_search);
        new SearchViewModelAutoWatch(this, searchEdit);
        backView = findViewById(R.id.activity_search_back_id);
        clearView = this.findViewById(R.id.clear);
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DensityUtils.setupRecyclerView(recyclerView);
        // The activity serves as both the stock-click and the load-more listener of the adapter.
        adapter = new HotStocksListAdapter(this, this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        contentLoadingLayout = findViewById(R.id.content_loading_layout);

        searchEdit.addTextChangedListener(this);
        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The ll_edit_layout view is shown only in post-edit mode.
        if (ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        findViewById(R.id.fragment_action_bar_view).setVisibility(View.GONE);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is disabled while the search box holds text (see afterTextChanged), so a pull
        // always reloads the hot list.
        presenter.refresh();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.SQ_SY_STR_036);
        if (ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
            //发帖页面不展示
            hideActionBar();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
    }

    @Override
    protected boolean isLegacyReport() {
        return true;
    }

    @Override
    protected void loadData() {
        showLoading();
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        if (clearView == v) {
            // Clearing the text fires afterTextChanged, which searches with an empty keyword and
            // so brings back the hot list.
            searchEdit.setText("");

        } else if (backView == v) {
            finish();
        }
    }

    @Override
    protected void onRetry() {
        // Retry repeats the first load, with the same loading state.
        showLoading();
        presenter.loadData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void showItems(List<PositionItem> data) {
        // Copies the presenter's list so the footer added below never lands in the presenter's own
        // stocks.
        List<PositionItem> resultList = new ArrayList<>();
        resultList.addAll(data);
        // The disclaimer footer is added only outside post-edit mode, only to a non-empty list,
        // and only if the last item is not already a footer; for example [A, B] becomes [A, B,
        // footer], while an empty list stays empty.
        if (!(ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) && (data.size() > 0 && data.get(data.size() - 1).viewType != HotStocksListAdapter.TYPE_DISCLAIMER)) {
            //添加类型，避免重复添加
            PositionItem item = new PositionItem();
            item.viewType = HotStocksListAdapter.TYPE_DISCLAIMER;
            resultList.add(item);
        }
        adapter.setItems(resultList);
        // Ends the loading state begun by loadData or onRetry.
        hideLoading();
    }

    /**
     * 当前页面的名称，用于页面统计
     */
    @Override
    protected String getPageName() {
        return "Community_topticker_detail";
    }

    @Override
    public void showEmptyHotList() {
        // Empty hot list and empty search result get the same treatment: recycler hidden, empty
        // layout shown, spinner stopped.
        contentLoadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        contentLoadingLayout.showEmpty();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptySearch() {
        //无数据
        contentLoadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        contentLoadingLayout.showEmpty();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showContent() {
        // Reverses the empty state so the list shows again.
        contentLoadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onMessage(String msg) {
        // The presenter calls this after a failed load when it already has items, passing an empty
        // message, so the list stays and only the spinner stops.
        super.onMessage(msg);
        //失败处理
        refreshLayout.finishRefresh();
    }

    @Override
    public void onSchemeNavigate(String scheme) {
        // The presenter calls this after a failed load when it has nothing to show, passing the
        // retry text.
        super.onSchemeNavigate(scheme);
        //失败处理
        refreshLayout.finishRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // Adapter and presenter get the trimmed text, while the clear button and refresh switch
        // read the raw text: typing two spaces shows the clear button and disables refresh, yet
        // the presenter sees an empty keyword and restores the hot list.
        adapter.setKeyword(s.toString().trim());
        //进行搜索
        presenter.search(s.toString().trim());
        clearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        refreshLayout.setEnableRefresh(TextUtils.isEmpty(s.toString()));
    }

    @Override
    public void onStockClick(TickerBase item) {
        // In post-edit mode the tapped TickerBase goes back to the caller as JSON under
        // search_result_tuple with RESULT_OK and the screen closes; otherwise the ticker detail
        // page opens through JumpRouter.
        if (!TextUtils.isEmpty(sourceId) && ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId)) {
            //发帖页面点击返回选中的股票结果
            Intent intent = new Intent();
            String json = JsonUtils.toJson(item);
            intent.putExtra("search_result_tuple", json);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        TickerData tickerData = new TickerData(item);
        JumpRouter.jump(this, ActionCollection.tickerDetailUrl(tickerData));
    }


    @Override
    public void onLoadMore() {
        //加载更多
        presenter.refreshSearch();
    }
}
