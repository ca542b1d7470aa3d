/*
 * Lists transfer history records fetched with queryAcatsList for one account, in a pull-to-refresh
 * RecyclerView with load more. Paging uses the same cursor idea as the funds record list: lastId
 * holds the last record's id, and each page of 10 is appended to the records list the adapter
 * renders. Unlike that list, a refresh clears the rows at once, before the request is sent.
 * Tapping a transfer opens a web page for its detail, built from the account id and record id in a
 * language-specific URL.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.funds.talvidor.record.fragment.adapter.TransferHistoryAdapter;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TransferHistoryRecord;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TalvidorTransferHistoryFragment extends BaseFragment implements LoadMoreRecyclerAdapter.OnItemClickListener, TransferHistoryAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private TransferHistoryAdapter adapter;
    private List<TransferHistoryRecord> records = new ArrayList<>();
    private String lastId = "";
    /**
     * Number of records requested per page.
     */
    private final int pageSize = 10;
    private AccountInfo accountInfo;

    public static TalvidorTransferHistoryFragment newInstance(AccountInfo account) {
        TalvidorTransferHistoryFragment fragment = new TalvidorTransferHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("talvidor_funds_history_info", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_acats_transfer_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // accountInfo must be set here, because loadRecords reads accountInfo.secAccountId with no
        // null check.
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("talvidor_funds_history_info");
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares this records list, so appends and clears show after a notify call.
        adapter = new TransferHistoryAdapter(recyclerView, records, R.layout.item_acats_transfer);
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration decoration = new SpacingItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setHideLastDivider(false);
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setEnableLoadMore(true);
        showLoading();
        setupListeners();
        loadRecords(pageSize, lastId);
    }

    private void setupListeners() {
        adapter.setItemClickListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadRecords(pageSize, lastId);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is emptied and redrawn before the request. The response then only
                // appends, which is why onSuccess has no clearing step.
                lastId = "";
                records.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadMore(true);
                loadRecords(pageSize, lastId);
            }
        });
    }

    @MethodAnnotation
    private void loadRecords(int pageSize, String lastId) {
        UsTradeRequests.queryAcatsList(accountInfo.secAccountId, pageSize, lastId, new ApiCallback<List<TransferHistoryRecord>>() {
            @Override
            public void onSuccess(retrofit2.Call<List<TransferHistoryRecord>> call, List<TransferHistoryRecord> response) {
                if (getActivity() == null) return;
                hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // A null response and an empty response are both treated as the end of the data,
                // and load more is turned off.
                if (response != null && !response.isEmpty()) {
                    records.addAll(response);
                    // The cursor becomes the id of the last record in the list, and the next load
                    // more sends it.
                    TalvidorTransferHistoryFragment.this.lastId = records.get(records.size() - 1).id;
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    // Any exception from showing the no-data message is printed and not rethrown.
                    try {
                        if (records.size() == 0) {
                            showMessage(getString(R.string.Android_talvidor_trade_no_data));
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorResponse resp) {
                // Any exception in error handling is swallowed, so a failure here shows nothing.
                try {
                    if (getActivity() == null) return;
                    refreshLayout.finishLoadMore();
                    // Passing false reports to the refresh layout that the refresh did not
                    // succeed.
                    refreshLayout.finishRefresh(false);
                    // With no rows loaded, the error page is shown and onReload can retry.
                    // Otherwise the loaded rows stay and a toast shows the mapped message.
                    if (CollectionUtils.isEmpty(records)) {
                        showError();
                    } else {
                        ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(getContext(), resp.code, resp.msg));
                    }
                } catch (Exception ignored) { }
            }
        });
    }

    @Override
    protected void onReload() {
        super.onReload();
        showLoading();
        loadRecords(pageSize, lastId);
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        onRecordClick(view, (TransferRecord2) o, position);
    }

    public void onRecordClick(View view, TransferRecord2 data, int position) {

    }

    @Override
    public void onTransferClick(TransferHistoryRecord item) {
        // Language "en" picks the English template, and any other language picks the ZH template.
        // Both are formatted with the account id first and the record id second.
        String url = DeviceUtils.getLanguage().equals("en") ?
                String.format(AccountWebUrl.WB_TRANSFER_DETAIL_H5_EN.toUrl(), accountInfo.secAccountId, item.id)
                : String.format(AccountWebUrl.WB_TRANSFER_DETAIL_H5_ZH.toUrl(), accountInfo.secAccountId, item.id);
        // An empty title is passed, along with the current language.
        TalvidorTradeWebViewActivity.start(getContext(), url, "", DeviceUtils.getLanguage());
    }
}
