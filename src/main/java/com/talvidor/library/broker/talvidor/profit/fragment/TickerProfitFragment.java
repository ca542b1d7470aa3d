/*
 * The model is created once through the subclass's createModel. It loads the whole list and
 * reports through onLoadFinish, which copies it into dataList and gives the adapter a filtered
 * copy. The search box re-runs that filter on every edit, and each successful load re-runs it with
 * the current text, so the rows follow the box. Row taps come back through the adapter's listener
 * and go to the subclass's onItemClick.
 */
package com.talvidor.library.broker.talvidor.profit.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.adapter.TickerProfitAdapter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个股收益: the profit and loss of every ticker an account has held, with a search box that
 * narrows the list by symbol or name. Subclasses give the model of their account kind and open a
 * ticker's detail on a tap.
 */
public abstract class TickerProfitFragment extends MvpFragment<MvpPresenter>
        implements BaseModel.ModelListener, TickerProfitAdapter.OnTickerClickListener {

    /**
     * The view the page's jumps start from.
     */
    protected View jumpSource;
    protected BaseTickerProfitModel model;
    /**
     * Every ticker of the last load, before the search narrows it.
     */
    protected final ArrayList<TickerProfitLossInfo> dataList = new ArrayList<>();
    protected TickerProfitAdapter adapter;
    protected RecyclerView recyclerView;
    protected EditText searchEdit;

    protected abstract BaseTickerProfitModel createModel();

    public abstract void onItemClick(int position, TickerProfitLossInfo profitLossInfo, DateTimeBean dateTimeBean);

    /**
     * The page works on its model directly and has no presenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticker_profit;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.et_search);
        // Jumps from this page start from the list.
        jumpSource = recyclerView;
    }

    @Override
    protected void setupViews() {
        adapter = new TickerProfitAdapter(getContext(), true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Every edit re-filters the tickers already loaded; no new request is made.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTickers();
            }
        });
    }

    @Override
    protected void loadData() {
        // The model is created and registered only once, so repeated loads reuse it and the
        // fragment is never registered twice.
        if (model == null) {
            model = createModel();
            model.register(this);
        }
        showLoading();
        model.load();
    }

    @Override
    protected void onLoadingRetry() {
        showLoading();
        // Relies on loadData having created the model.
        model.refresh();
    }

    @Override
    public void onTickerClick(int position, TickerProfitLossInfo tickerProfitLossInfo, DateTimeBean dateTimeBean) {
        onItemClick(position, tickerProfitLossInfo, dateTimeBean);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Callbacks from any other model, or ones that arrive after the activity has gone, are
        // dropped.
        if (model != this.model || !isActivityAlive()) {
            return;
        }
        // On success the copy is replaced, and an empty result shows the empty state. The filter
        // runs in both cases, so the adapter is either cleared or refilled.
        if (code == 1) {
            dataList.clear();
            if (this.model.getData() != null) {
                dataList.addAll(this.model.getData());
            }
            if (CollectionUtils.isEmpty(dataList)) {
                showEmpty();
            } else {
                hideLoading();
            }
            showTickers();
        } else if (CollectionUtils.isEmpty(dataList)) {
            showError();
        } else {
            onMessage(msg);
        }
    }

    /**
     * Shows the tickers whose symbol or name holds the searched text; all of them while the search
     * box is empty.
     */
    protected void showTickers() {
        // The key is trimmed and lower-cased with Locale.ROOT, like the fields that matches
        // compares, so case never matters. For example, typing " Ab " gives "ab", which matches a
        // symbol "XAB1" or a name containing "AB".
        String key = searchEdit == null ? "" : searchEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<TickerProfitLossInfo> shown = new ArrayList<>();
        for (TickerProfitLossInfo info : dataList) {
            if (TextUtils.isEmpty(key) || matches(info.ticker, key)) {
                shown.add(info);
            }
        }
        adapter.setTickers(shown);
    }

    /**
     * Returns true when the display symbol, symbol or name contains the key. Null fields are
     * skipped, and a row with no ticker never matches a non-empty key.
     */
    private static boolean matches(TickerBase ticker, String key) {
        if (ticker == null) {
            return false;
        }
        return (ticker.getDisSymbol() != null && ticker.getDisSymbol().toLowerCase(Locale.ROOT).contains(key))
                || (ticker.getSymbol() != null && ticker.getSymbol().toLowerCase(Locale.ROOT).contains(key))
                || (ticker.getName() != null && ticker.getName().toLowerCase(Locale.ROOT).contains(key));
    }
}
