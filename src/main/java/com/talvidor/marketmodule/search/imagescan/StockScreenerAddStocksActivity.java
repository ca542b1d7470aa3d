/*
 * Lets the user pick from a list of pending tickers and submit the picked ones. initData copies
 * the tickers handed over through ActionCollection into both the shown list and the selection map,
 * so they start selected, then clears the pending list. The same map goes to ScreenerStockAdapter,
 * and row taps and the action-bar toggle both change it; each change refreshes the save button's
 * count text and enabled state. Saving passes the selected tickers, in list order, to AlertService
 * and finishes with their count when it calls back.
 */
package com.talvidor.marketmodule.search.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockScreenerAddStocksActivity extends BaseActivity implements View.OnClickListener, ScreenerStockAdapter.SelectionListener {
    private String titleText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScreenerStockAdapter adapter;
    /**
     * Owned here and shared by reference with the adapter; both read and write it, keyed by ticker
     * id.
     */
    private Map<String, PortfolioTicker> selectedTickers = new HashMap<>();
    private List<PortfolioTicker> tickers = new ArrayList<>();
    private TalvidorTextView saveButton;

    @Override
    protected void initData() {
        titleText = getIntentExtra("key_title");
        List<PortfolioTicker> pendingTickers = com.talvidor.commonmodule.navigation.ActionCollection.getPendingTickers();
        if (!CollectionUtils.isEmpty(pendingTickers)) {
            for (PortfolioTicker ticker : pendingTickers) {
                // The map doubles as a duplicate filter: a ticker whose id was already seen is
                // neither listed nor selected again, so pending ids A, B, A give two rows.
                if (!selectedTickers.containsKey(ticker.getTickerId())) {
                    tickers.add(ticker);
                    selectedTickers.put(ticker.getTickerId(), ticker);
                }
            }
        }
        // Cleared even when nothing was pending, so a later opening does not reuse these tickers.
        com.talvidor.commonmodule.navigation.ActionCollection.clearPendingTickers();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stocks_screener_add_stocks;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // An empty or missing title falls back to the default title; the same check also picks the
        // toast and the button text further down.
        if (CollectionUtils.isEmpty(titleText)) {
            setTitle(R.string.Android_stock_screener_add_stocks_title);
        } else {
            setTitle(titleText);
        }
        getCustomActionBar().setR2Item(new ActionBar.TextItem() {
            @Override
            public String getText() {
                return StockScreenerAddStocksActivity.this.getString(R.string.Android_stock_screener_all_select);
            }

            @Override
            public void performAction(View view) {
                // Toggles between selecting every ticker and clearing the selection
                if (!onSucceeded()) {
                    selectedTickers.clear();
                    for (PortfolioTicker ticker : tickers) {
                        selectedTickers.put(ticker.getTickerId(), ticker);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    selectedTickers.clear();
                    adapter.notifyDataSetChanged();
                }

                // Changes made here bypass the adapter's listener, so the button text and enabled
                // state are refreshed directly.
                onNotEnrolled();
                onNoHardware();
            }
        });

        getCustomActionBar().getR2TextView().setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609));
    }

    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // All durations are zero and change animations are off, so notifyDataSetChanged after a
        // bulk toggle redraws rows with no animation.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        animator.setMoveDuration(0);
        animator.setSupportsChangeAnimations(false);
        animator.setChangeDuration(0);
        recyclerView.setItemAnimator(animator);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setBackground(DrawableUtils.getButtonBackground(this));
        saveButton.setTextColor(DrawableUtils.getButtonTextColor(this));
        // Sets the enabled state from whatever the selection holds at this point.
        onNoHardware();

    }

    // Whether every ticker in the list is currently selected
    private boolean onSucceeded() {
        if (CollectionUtils.isEmpty(tickers)) {
            return false;
        }
        // Comparing sizes is enough because the map only ever receives tickers from this list,
        // e.g. 5 listed and 5 selected give true.
        return selectedTickers.size() == tickers.size();
    }

    private void onNoHardware() {
        // Save stays disabled while nothing is selected, e.g. right after clearing all.
        saveButton.setEnabled(!CollectionUtils.isEmpty(selectedTickers));
    }

    @Override
    protected void initObservers() {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Needs recyclerView and saveButton from initListeners; the adapter gets the live list and
        // map, not copies.
        adapter = new ScreenerStockAdapter(recyclerView, tickers, selectedTickers);
        adapter.setSelectionListener(this);
        recyclerView.setAdapter(adapter);
        onNotEnrolled();
        onNoHardware();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Walking the list rather than the map keeps the result in display order.
            List<PortfolioTicker> list = new ArrayList<>();
            for (PortfolioTicker ticker : tickers) {
                if (selectedTickers.containsKey(ticker.getTickerId())) {
                    list.add(ticker);
                }
            }
            AlertService service = ServiceKt.getService(AlertService.class);
            // Nothing happens while the service is unavailable; otherwise the activity finishes
            // only from the loadAlerts callback.
            if (service != null) {
                service.loadAlerts(this, list, () -> finishWithResult(list));
            }
        }
    }

    private void finishWithResult(List<PortfolioTicker> list) {
        if (CollectionUtils.isEmpty(titleText)) {
            ToastHelper.showToast(R.string.Portfolio_Holding_Scl_1030);
        }
        Intent intent = new Intent();
        // Reports only how many tickers were saved, e.g. 3 selected give key_result_number 3.
        intent.putExtra("key_result_number", list.size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSelectionChanged(PortfolioTicker ticker, boolean selected) {
        onNotEnrolled();
        onNoHardware();
    }

    // Shows the number of selected tickers on the save button
    private void onNotEnrolled() {
        if (CollectionUtils.isEmpty(titleText)) {
            // The count goes into the resource's placeholder as a string; which resource is used
            // depends on whether a title was passed.
            saveButton.setText(String.format(getString(R.string.Android_stock_screener_add_stocks_to_portfolio), selectedTickers.size() + ""));
        } else {
            saveButton.setText(String.format(getString(R.string.Android_stock_screener_add_stocks_to_portfolio_perimage), selectedTickers.size() + ""));

        }
    }
}
