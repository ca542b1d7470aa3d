/*
 * Shows a paged list of fund transfer records for one account in a pull-to-refresh RecyclerView,
 * and opens a deposit or withdraw detail screen when a row is tapped. Paging uses a cursor: lastId
 * holds the id of the last loaded record, and an empty lastId means the next response is a fresh
 * first page. Each successful page is written into the records list that the adapter renders. When
 * the host is a SuperBaseActivity, the fragment registers with it for activity results. When a
 * detail screen started with request code 256 returns OK with a transfer id, the matching row is
 * marked CANCELED locally, without a reload.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.funds.adapter.FundsRecordAdapter;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import java.util.ArrayList;
import java.util.List;

public class TalvidorFundsRecordFragment extends BaseFragment implements LoadMoreRecyclerAdapter.OnItemClickListener, ActivityResultListener {
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private FundsRecordAdapter adapter;
    /**
     * The adapter is built over this same list instance, so rows are changed in place. Reassigning
     * the field would leave the adapter showing the old list.
     */
    private List<TransferRecord2> records = new ArrayList<>();
    /**
     * Paging cursor. Empty means the next successful load replaces the list. Otherwise it holds
     * the id of the last record loaded and is sent so the server returns the following page.
     */
    private String lastId = "";
    /**
     * Number of records requested per page.
     */
    private final int pageSize = 20;
    private AccountInfo accountInfo;
    private String direction;

    public static TalvidorFundsRecordFragment newInstance(AccountInfo account, String direction) {
        TalvidorFundsRecordFragment fragment = new TalvidorFundsRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("talvidor_funds_record_info", account);
        args.putSerializable("direction", direction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so accountInfo and direction are already set when the adapter is
        // built and the first request is sent.
        initParameter();
        // Only a SuperBaseActivity host delivers results to onResult. With any other host,
        // returning from a detail screen does not update the list.
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).addActivityResultListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof SuperBaseActivity) {
            ((SuperBaseActivity) getActivity()).removeActivityResultListener(this);
        }
    }

    protected void initParameter() {
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("talvidor_funds_record_info");
            direction = getArguments().getString("direction");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ach_in_gold_history;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FundsRecordAdapter(recyclerView, accountInfo, records);
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration decoration = new SpacingItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setHideLastDivider(false);
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setEnableLoadMore(true);
        setupListeners();
        showLoading();
        // The first load sends an empty lastId, so its response clears and fills the list.
        loadRecords(pageSize, lastId);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 256 is the request code that both openDepositDetail and openWithdrawDetail pass, so a
        // result from either screen is handled here.
        if (256 == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String transferId = data.getStringExtra("transfer_id");
                cancelRecord(transferId);
            }
        }
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadRecords(pageSize, lastId);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Only the cursor is reset here, not the list. Old rows stay visible until the
                // response arrives and the empty-cursor check in onSuccess clears them.
                lastId = "";
                refreshLayout.setEnableLoadMore(true);
                loadRecords(pageSize, lastId);
            }
        });
    }

    @MethodAnnotation
    private void loadRecords(int pageSize, String lastId) {
        // Without an account, no request is made and no callback runs.
        if (accountInfo == null) return;
        UsTradeRequests.queryTalvidorTransferList(accountInfo.secAccountId, pageSize, lastId, direction, new ApiCallback<List<TransferRecord2>>() {
            @Override
            public void onSuccess(retrofit2.Call<List<TransferRecord2>> call, List<TransferRecord2> response) {
                if (getActivity() == null) return;
                hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (response != null) {
                    // This reads the field, not the parameter. Example: a refresh sets lastId to
                    // "", so the response clears the list, appends 20 records and sets lastId to
                    // the 20th id. The next load more sends that id, the field is no longer empty,
                    // and the new page is appended.
                    if (TextUtils.isEmpty(TalvidorFundsRecordFragment.this.lastId)) {
                        records.clear();
                    }
                    if (!response.isEmpty()) {
                        records.addAll(response);
                        TalvidorFundsRecordFragment.this.lastId = records.get(records.size() - 1).id;
                    } else {
                        // An empty page means there is nothing more to load, so load more is
                        // turned off until the next refresh. The no-data message appears only when
                        // the list is empty overall.
                        refreshLayout.setEnableLoadMore(false);
                        if (records.size() == 0) {
                            showMessage(getString(R.string.Android_talvidor_trade_no_data));
                        }
                    }
                }
                // This also runs when the response is null, which leaves the list unchanged.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorResponse resp) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                hideLoading();
                WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A network error shows the error page, from which onReload can retry. Any other
                // code shows a toast with the mapped message.
                if ("network_error_code".equals(resp.code)) {
                    showError();
                } else {
                    ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(getContext(), resp.code, resp.msg));
                }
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
        // Only direction "IN" opens the deposit screen. Any other value, including null, opens the
        // withdraw screen.
        if (TextUtils.equals(data.direction, "IN")) {
            openDepositDetail(data.id);
        } else {
            openWithdrawDetail(data.id);
        }
    }

    public void openDepositDetail(String transferId) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        TalvidorFundsDepositRecordDetailActivity2Launcher.startForResult(activity, transferId, accountInfo, null,
                256);
    }

    public void openWithdrawDetail(String transferId) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        TalvidorFundsWithdrawRecordDetailActivity.start(activity, accountInfo, transferId,
                256);
    }

    /**
     * Finds the first non-null record whose id equals transferId, using a linear scan. If none
     * matches, nothing changes.
     */
    public void cancelRecord(String transferId) {
        //Cancel the record locally
        int index = -1;
        if (records != null && !records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i) == null) continue;
                if (TextUtils.equals(records.get(i).id, transferId)) {
                    index = i;
                    break;
                }
            }
        }

        if (index != -1 && records != null) {
            TransferRecord2 record = records.get(index);
            // The record is changed in place and only that row is redrawn, so the list and cursor
            // stay as loaded.
            record.status = "CANCELED";
            records.set(index, record);
            adapter.notifyItemChanged(index);
        }
    }
}
