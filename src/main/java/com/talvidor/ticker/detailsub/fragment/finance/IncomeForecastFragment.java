/*
 * Loads one forecast statement through IncomeForecastModel and shows its rows in a RecyclerView
 * built in code. initView sets the ticker and statement type from the arguments and starts the
 * first load. onReload repeats the load with the same model, and onLoadFinish chooses between the
 * error state, the empty state and the filled list.
 */
package com.talvidor.ticker.detailsub.fragment.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detailsub.adapter2.IncomeForecastAdapter;
import com.talvidor.ticker.detailsub.model.finance.IncomeForecastModel;

/**
 * One page of the financial forecast (statementType 1 income, 2 balance sheet, 3 cash flow, 4 the
 * other figures): a row a figure with its reported and estimated values by period. The forecast
 * request takes no report period, so reportType is only kept with the page's arguments.
 */
public class IncomeForecastFragment extends BaseFragment implements BaseModel.ModelListener {
    private static final String TICKER_ID_KEY = "ticker_id";
    private static final String STATEMENT_TYPE_KEY = "statement_type";
    private static final String REPORT_TYPE_KEY = "report_type";

    private IncomeForecastModel model;
    private IncomeForecastAdapter adapter;

    public static IncomeForecastFragment newInstance(String tickerId, int statementType, int reportType) {
        IncomeForecastFragment fragment = new IncomeForecastFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TICKER_ID_KEY, tickerId);
        bundle.putInt(STATEMENT_TYPE_KEY, statementType);
        bundle.putInt(REPORT_TYPE_KEY, reportType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is used: the content view is a bare vertical list, and its adapter exists
        // before initView starts any load.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new IncomeForecastAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    protected void initView() {
        model = new IncomeForecastModel();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the ticker and statement type reach the model; without arguments it loads with
            // its own defaults.
            model.setTickerId(bundle.getString(TICKER_ID_KEY));
            model.setStatementType(bundle.getInt(STATEMENT_TYPE_KEY));
        }
        model.register(this);
        showLoading();
        model.load();
    }

    @Override
    protected void onReload() {
        // The same model is reused, so the retry asks for the same ticker and statement type.
        showLoading();
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean firstPage, boolean hasMore) {
        // A code other than 1 is an error, whatever the model holds.
        if (code != 1) {
            showError();
            return;
        }
        // Emptiness is judged from the model's items, not from the isEmpty flag passed in.
        if (CollectionUtils.isEmpty(model.getItems())) {
            showEmpty();
            return;
        }
        // The adapter is given the model's list and redrawn in full before the loading state is
        // hidden.
        adapter.setItems(model.getItems());
        adapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        // Unregistered here so a late result does not reach a fragment without views.
        model.unRegister(this);
        super.onDestroyView();
    }
}
