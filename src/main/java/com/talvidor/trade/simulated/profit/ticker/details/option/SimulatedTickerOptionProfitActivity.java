/*
 * Shows the option profit-and-loss rows of one ticker in a paper account for a date range. start
 * packs the paper, account and ticker ids and both dates into intent extras, and initData reads
 * them back under the same keys, so the two must stay in step. loadData builds a
 * SimulatedTickerOptionProfitModel from those values, registers the activity as its listener and
 * loads. onLoadFinish then either hands the model's rows to the OptionProfitAdapter or shows the
 * error state, and from that state onRetry refreshes the same model.
 */
package com.talvidor.trade.simulated.profit.ticker.details.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.talvidor.profit.adapter.OptionProfitAdapter;
import com.talvidor.library.trade.R;

/**
 * The option P/L rows of one underlying ticker of a paper account over the chosen period.
 */
public class SimulatedTickerOptionProfitActivity extends TradeBaseActivity implements BaseModel.ModelListener {
    private String paperId;
    private String accountId;
    private String tickerId;
    private String startDate;
    private String endDate;
    private OptionProfitAdapter adapter;
    private SimulatedTickerOptionProfitModel model;

    public static void start(Context context, String paperId, String accountId, String tickerId, String startDate, String endDate) {
        Intent intent = new Intent(context, SimulatedTickerOptionProfitActivity.class);
        intent.putExtra("paper_id", paperId);
        intent.putExtra("account_id", accountId);
        intent.putExtra("ticker_id", tickerId);
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", endDate);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        paperId = getIntent().getStringExtra("paper_id");
        accountId = getIntent().getStringExtra("account_id");
        tickerId = getIntent().getStringExtra("ticker_id");
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_option_profit;
    }

    @Override
    protected void initListeners() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OptionProfitAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void loadData() {
        // The model is created here, so onRetry, which reuses it, depends on loadData having run
        // first.
        showLoading();
        model = new SimulatedTickerOptionProfitModel(paperId, accountId, tickerId, startDate, endDate);
        model.register(this);
        model.load();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Status 1 is taken as success. Every other status shows the error state and leaves the
        // rows already in the adapter as they are.
        if (status == 1) {
            hideLoading();
            adapter.setItems(this.model.getItems());
        } else {
            showError();
        }
    }
}
