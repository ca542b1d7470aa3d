/*
 * Shows interest ledger items for one account and one type id, with the date range chosen through
 * a DateSelectLayout. start packs the account, dates, date type and type id into the intent, and
 * initData reads them back. loadData seeds the date selector, builds the adapter and one
 * InterestDetailModel carrying typeId, then starts the load. onLoadFinish binds either the list or
 * an empty view. Date selections and retries change that same model and load it again. No total,
 * sign theme or shared period state is kept here.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.talvidor.profit.adapter.InterestLedgerAdapter;
import com.talvidor.library.broker.talvidor.profit.model.InterestDetailModel;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.library.trade.R;

/**
 * Registers itself with dateSelectLayout in loadData to receive date changes.
 */
public class TickerInterestDetailsV2Activity extends TradeBaseActivity implements BaseModel.ModelListener, DateSelectLayout.OnDateSelectedListener {
    protected long secAccountId;
    private String dateType;
    protected TextView titleValueView;
    protected TextView titleDateView;
    private RecyclerView recyclerView;
    private LoadingLayout contentLoadingLayout;
    InterestDetailModel interestModel;
    /**
     * The date texts from the intent, used only to seed the selector and the model. Later
     * selections go straight into the model and leave these fields unchanged.
     */
    private String startDate;
    private String endDate;
    /**
     * Picks the page title and column headers, and is passed to both the adapter and the model.
     */
    private String typeId;
    private DateSelectLayout dateSelectLayout;
    private InterestLedgerAdapter adapter;

    /**
     * The extra keys must match those read in initData.
     */
    public static void start(Context context, long secAccountId, String startDate, String endDate, String dateType, String typeId) {
        Intent intent = new Intent(context, TickerInterestDetailsV2Activity.class);
        intent.putExtra("key_sec_account", secAccountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", startDate);
        intent.putExtra("key_end_date", endDate);
        intent.putExtra("key_type_id", typeId);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // equals is called on the literal, so a missing type id safely falls through to the
        // default title.
        if ("005003".equals(typeId)) {
            setTitle(getString(R.string.JY_ZHZB_YK_1127));
        } else {
            setTitle(getString(R.string.JY_ZHZB_YK_1125));
        }
    }

    @Override
    protected void initData() {

        if (getIntent() == null) {
            finish();
            return;
        }

        // An absent account extra yields account id 0.
        this.secAccountId = getIntent().getLongExtra("key_sec_account", 0L);
        this.startDate = getIntent().getStringExtra("key_start_date");
        this.endDate = getIntent().getStringExtra("key_end_date");
        this.dateType = getIntent().getStringExtra("key_date_type");
        this.typeId = getIntent().getStringExtra("key_type_id");
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interest_detail_v2;
    }

    @Override
    protected void initView() {
        this.dateSelectLayout = findViewById(R.id.ll_date_select);
        // Names are crossed: titleValueView is bound to the date header and titleDateView to the
        // value header. The texts set in loadData follow these bindings.
        this.titleValueView = (TextView) findViewById(R.id.tv_list_title_date);
        this.titleDateView = (TextView) findViewById(R.id.tv_list_title_value);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.contentLoadingLayout = findViewById(R.id.loading_layout);
    }


    @Override
    protected void loadData() {
        super.loadData();
        // The selector starts from the intent's dates and date type, so its initial display
        // matches the first request.
        this.dateSelectLayout.setShareData(getString(R.string.JY_ZHZB_SY_60_1026), startDate, endDate, dateType);
        this.dateSelectLayout.setTypeText(getString(R.string.JY_ZHZB_SY_60_1025));
        this.dateSelectLayout.setOnDateSelectedListener(this);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets the type id as well, unlike the single-argument constructor used in
        // TickerInterestDetailActivity.
        adapter = new InterestLedgerAdapter(this, typeId);
        this.recyclerView.setAdapter(adapter);
        this.showLoading();
        // createModel reads the typeId field, so initData must have filled it before this runs.
        interestModel = createModel(secAccountId, startDate, endDate);
        interestModel.register(this);
        interestModel.load();

        // The headers depend only on typeId, so setting them after the load has started is fine.
        if ("005003".equals(typeId)) {
            titleDateView.setText(R.string.JY_ZHZB_YK_1131);
            titleValueView.setText(R.string.JY_ZHZB_YQ_1001);
        } else {
            titleDateView.setText(R.string.JY_ZHZB_YK_1069);
            titleValueView.setText(R.string.JY_ZHZB_YK_1068);
        }
    }

    /**
     * The parameters shadow the date fields; only typeId is taken from the instance.
     */
    protected InterestDetailModel createModel(long secAccountId, String startDate, String endDate) {
        return new InterestDetailModel(secAccountId, startDate, endDate, typeId);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof InterestDetailModel) {
            // code == 1 is success; any other value shows the error view. A null detail leaves the
            // screen with nothing bound.
            if (code == 1) {
                hideLoading();
                InterestDetailModel amodel = (InterestDetailModel) model;
                if (amodel.getDetail() != null) {
                    bindDetail(amodel.getDetail());
                }
            } else {
                showError();
            }
        }
    }

    private void bindDetail(CashFlowInfo cashFlowInfo) {
        // A null or empty item list shows the empty view; otherwise the list is shown and filled.
        if (CollectionUtils.isEmpty(cashFlowInfo.items)) {
            showEmptyState();
        } else {
            showListState();
            adapter.setItems(cashFlowInfo.items, false);
        }
    }

    private void showEmptyState() {
        this.recyclerView.setVisibility(View.GONE);
        this.contentLoadingLayout.setVisibility(View.VISIBLE);
        this.contentLoadingLayout.showEmpty();

    }

    private void showListState() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.contentLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDateSelected(DateSelectLayout.DateType dateType, String startDate, String endDate, String text, int position) {
        // Only the new dates are used; the date type, text and position from the selector are
        // ignored. The reload uses the page-level loading view.
        interestModel.setStartDate(startDate);
        interestModel.setEndDate(endDate);
        this.showLoading();
        interestModel.load();
    }

    @Override
    protected void onRetry() {
        // Retries with the dates last passed to the model, which may come from the selector rather
        // than the intent.
        super.onRetry();
        this.showLoading();
        interestModel.load();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceMargininterest";
    }
}
