/*
 * Lists hot stocks and, as text is typed, search results, with HotStocksListPresenter answering
 * through the HotStocksView callbacks. Each text change goes through afterTextChanged, which
 * passes the trimmed keyword to the adapter and to the presenter's search. Pull-to-refresh is
 * enabled only while the box is empty. The empty and content callbacks switch between the
 * LoadingLayout and the RecyclerView, and each of them ends the pull-down indicator. A tapped
 * stock either opens its ticker page or, in picker mode, goes back to the hosting activity as
 * JSON.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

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
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.hotstocks.list.HotStocksListAdapter;
import com.talvidor.dynamicmodule.community.hotstocks.list.HotStocksListPresenter;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pad版 -- 热门股票 ("hot_stock_list_activity"): hot stocks and stock search results. When the
 * "source_id" argument is the POST_EDIT type it works as a picker for a post: the tapped stock is
 * handed back to the caller instead of opening its detail page.
 */
public class PadHotStocksListFragment extends PadBaseFragment implements TextWatcher, View.OnClickListener, OnRefreshListener,
        HotStocksListPresenter.HotStocksView, HotStocksListAdapter.LoadMoreListener, HotStocksListAdapter.StockClickListener {

    private EditText searchEdit;
    private View backView;
    private View clearView;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HotStocksListAdapter adapter;
    private LoadingLayout stocksLoadingLayout;
    /**
     * Null when the argument is missing; isPicker is then false.
     */
    private String sourceId;

    @Override
    protected void initParameters() {
        //是否是发帖
        sourceId = getStringArgument("source_id");
    }

    /**
     * sourceId is passed on as the search category, so initParameters must have run first.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return new HotStocksListPresenter(sourceId);
    }

    private HotStocksListPresenter stocksPresenter() {
        return (HotStocksListPresenter) presenter;
    }

    private boolean isPicker() {
        // With the constant on the left, a null sourceId gives false rather than an exception.
        return ModuleConstants.PostEditTypes.PostEditType.POST_EDIT.getType().equals(sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_stocks_list_layout;
    }

    @Override
    protected void initView() {
        setTitle(R.string.SQ_SY_STR_036);
        findView(R.id.action_bar_divider).setVisibility(View.GONE);
        View tvCancel = findView(R.id.ll_edit_layout);
        searchEdit = (EditText) findView(R.id.et_search);
        new SearchViewModelAutoWatch(getContext(), searchEdit);
        backView = findView(R.id.activity_search_back_id);
        clearView = findView(R.id.clear);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DensityUtils.setupRecyclerView(recyclerView);
        adapter = new HotStocksListAdapter(getContext(), this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        stocksLoadingLayout = (LoadingLayout) findView(R.id.content_loading_layout);
        // The view held as tvCancel is shown only in picker mode.
        tvCancel.setVisibility(isPicker() ? View.VISIBLE : View.GONE);
        // The action bar view is hidden, and backView in the search row gives the way back.
        findView(R.id.fragment_action_bar_view).setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
        // Attached here, after initView has found the views.
        searchEdit.addTextChangedListener(this);
        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        stocksPresenter().loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        stocksPresenter().refresh();
    }

    @Override
    public void onClick(View v) {
        if (clearView == v) {
            // setText fires afterTextChanged with an empty string, which searches with "" and
            // turns pull-to-refresh back on.
            searchEdit.setText("");
        } else if (backView == v) {
            goBack();
        }
    }

    @Override
    protected void onRetry() {
        showLoading();
        stocksPresenter().loadData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Outside the picker a disclaimer row closes the list, unless the list already ends with one.
     */
    @Override
    public void showItems(List<PositionItem> data) {
        // Copied, so the list passed in by the presenter is not changed.
        List<PositionItem> resultList = new ArrayList<>(data);
        // An empty list gets no disclaimer row. Example: 5 stock rows become 6, while a list whose
        // last row is already the disclaimer stays as it is.
        if (!isPicker() && (data.size() > 0 && data.get(data.size() - 1).viewType != HotStocksListAdapter.TYPE_DISCLAIMER)) {
            PositionItem item = new PositionItem();
            item.viewType = HotStocksListAdapter.TYPE_DISCLAIMER;
            resultList.add(item);
        }
        adapter.setItems(resultList);
        hideLoading();
    }

    @Override
    protected String getPageName() {
        return "Community_topticker_detail";
    }

    @Override
    public void showEmptyHotList() {
        // Both empty states take the same steps; the empty view is shown for the hot list and for
        // a search alike.
        stocksLoadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        stocksLoadingLayout.showEmpty();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptySearch() {
        stocksLoadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        stocksLoadingLayout.showEmpty();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showContent() {
        stocksLoadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // Messages and scheme navigation also end the pull-down, so its indicator does not stay
        // running after the request is over.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onSchemeNavigate(String scheme) {
        super.onSchemeNavigate(scheme);
        refreshLayout.finishRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards against a null Editable; an empty text still goes through below.
        if (s == null) {
            return;
        }
        // The keyword is trimmed, so "  abc " is searched as "abc".
        adapter.setKeyword(s.toString().trim());
        stocksPresenter().search(s.toString().trim());
        // The untrimmed text decides these: for "  " the clear view shows and refresh stays off,
        // while the search runs with "".
        clearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        refreshLayout.setEnableRefresh(TextUtils.isEmpty(s.toString()));
    }

    /**
     * In the picker the stock goes back as the result of the activity that holds this page, which
     * then closes; otherwise the ticker page opens.
     */
    @Override
    public void onStockClick(TickerBase item) {
        if (isPicker()) {
            Activity activity = getActivity();
            // A detached fragment has no activity. Nothing is returned then, yet the detail page
            // still does not open.
            if (activity != null) {
                Intent intent = new Intent();
                // The whole TickerBase goes back as JSON under "search_result_tuple".
                intent.putExtra("search_result_tuple", JsonUtils.toJson(item));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            return;
        }
        // The ticker is wrapped in TickerData to build the detail route.
        JumpRouter.jump(getView(), getContext(), ActionCollection.tickerDetailUrl(new TickerData(item)));
    }

    @Override
    public void onLoadMore() {
        // The adapter's load-more callback is answered with refreshSearch.
        stocksPresenter().refreshSearch();
    }
}
