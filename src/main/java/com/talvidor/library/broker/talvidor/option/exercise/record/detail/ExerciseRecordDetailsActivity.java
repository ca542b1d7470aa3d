/*
 * Shows the detail rows of one option exercise record in a pull-to-refresh list. The static start
 * method packs the two ids, the exercise summary and the account into intent extras, and initData
 * reads them back. The presenter is created lazily with the ids and the summary it is given at
 * that moment, so those fields must already be read from the intent when it is first obtained.
 * loadData, pull-to-refresh and retry each ask the presenter to refreshDetails. The presenter
 * answers through showDetails or finishRefresh, which fill the adapter and stop the refresh
 * spinner.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.adapter.ExerciseDetailAdapter;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.bean.ExerciseDetailItem;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.presenter.ExerciseRecordDetailPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;

import java.util.List;

/**
 * @description: 行权记录详情
 */
public class ExerciseRecordDetailsActivity extends TradeMvpActivity
        implements View.OnClickListener, OnRefreshListener, ExerciseRecordDetailPresenter.ExerciseRecordDetailView {
    private String exerciseId;
    private String exerciseResultId;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExerciseDetailAdapter adapter;
    private AccountInfo account;
    private OptionExecutionSummary exerciseInfo;

    @Override
    protected MvpPresenter createPresenter() {
        return obtainPresenter();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on the stack instead of stacking a
     * second one. NEW_TASK is added only for a non-Activity context, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void start(Context context, AccountInfo accountInfo, String exerciseId, String exerciseResultId, OptionExecutionSummary exerciseInfo) {
        Intent intent = new Intent(context, ExerciseRecordDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the ones read in initData, or the detail screen starts with
        // null ids.
        intent.putExtra("exercise_detail_intent_key_exercise", exerciseId);
        intent.putExtra("exercise_detail_intent_key_exercise_result_id", exerciseResultId);
        intent.putExtra("exercise_detail_intent_key_exercise_info", exerciseInfo);
        intent.putExtra("intent_key_account", accountInfo);
        context.startActivity(intent);
    }

    /**
     * Builds the presenter once and then returns the same instance. It captures exerciseId,
     * exerciseResultId and exerciseInfo at that moment, so later field changes do not reach it.
     */
    protected ExerciseRecordDetailPresenter obtainPresenter() {
        if (presenter == null) {
            presenter = new ExerciseRecordDetailPresenter(exerciseId, exerciseResultId, exerciseInfo);
        }
        return (ExerciseRecordDetailPresenter) presenter;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_XD_Options_Exercise_1035);
    }

    @Override
    protected void initData() {
        exerciseId = getIntent().getStringExtra("exercise_detail_intent_key_exercise");
        exerciseResultId = getIntent().getStringExtra("exercise_detail_intent_key_exercise_result_id");
        // The summary and the account are read with getSerializableExtra and cast, so the objects
        // passed to start are expected to arrive as Serializable extras.
        exerciseInfo = (OptionExecutionSummary) getIntent().getSerializableExtra("exercise_detail_intent_key_exercise_info");
        account = (AccountInfo) getIntent().getSerializableExtra("intent_key_account");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_record_detail;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.rv_exercise_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the account at construction, so initData must already have filled
        // it; otherwise every side and cost decision in the adapter sees a null account.
        adapter = new ExerciseDetailAdapter(this, account);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The account is handed to the presenter before the first refreshDetails call, so that
        // request already has it.
        super.loadData();
        ((ExerciseRecordDetailPresenter) presenter).setAccount(account);
        ((ExerciseRecordDetailPresenter) presenter).refreshDetails();
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The null check guards against a refresh gesture arriving before the presenter exists.
        if (presenter != null) {
            ((ExerciseRecordDetailPresenter) presenter).refreshDetails();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (presenter != null) {
            ((ExerciseRecordDetailPresenter) presenter).refreshDetails();
        }
    }

    @Override
    public void showDetails(List<ExerciseDetailItem> details) {
        // A null or empty result keeps the rows already on screen instead of clearing them. The
        // spinner is stopped in either case.
        if (details != null && details.size() != 0) {
            adapter.setItems(details);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Clicks are ignored; the listener interface is implemented with an empty body.
     */
    @Override
    public void onClick(View v) {

    }
}
