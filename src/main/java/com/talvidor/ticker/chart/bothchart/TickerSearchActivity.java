/*
 * Lets a logged-in user search for a ticker and returns the pick to the launching activity as a
 * result. launch and launchWithFilter put a TickerData key, plus an optional filter list and hint,
 * into the intent. initData reads the same extra keys back and finishes when the key is missing.
 * loadData shows the ticker list in MultiTickerFullSearchView, and a chosen row comes back under
 * "key_response_key" with result code 1010. The activity listens to SearchHistoryManager from
 * initObservers until onDestroy and rebuilds the list when history is cleared.
 */
package com.talvidor.ticker.chart.bothchart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detailsub.view.MultiTickerFullSearchView;

import java.util.ArrayList;
import java.util.List;

public class TickerSearchActivity extends BaseActivity implements SearchHistoryManager.HistoryClearListener {

    private MultiTickerFullSearchView searchView;
    /**
     * Both stay null when the activity was started through launch rather than launchWithFilter.
     */
    private List<String> filterResults = null;
    private String searchHint = null;
    private TickerData tickerKey;

    /**
     * Nothing starts while no user is logged in, so in that case the caller never receives a
     * result.
     */
    public static void launch(Activity context,TickerData tickerKey,int requestCode) {
        if (!AccountUtils.isLoggedIn()) return;
        Intent intent = new Intent(context, TickerSearchActivity.class);
        intent.putExtra("key_ticker_key", tickerKey);
        context.startActivityForResult(intent, requestCode);
    }


    public static void launchWithFilter(Activity context, TickerData tickerKey, ArrayList<String> filterResultList, String searchHint, int requestCode) {
        if (!AccountUtils.isLoggedIn()) return;
        Intent intent = new Intent(context, TickerSearchActivity.class);
        intent.putExtra("key_ticker_key", tickerKey);
        intent.putStringArrayListExtra("key_filter_result", filterResultList);
        intent.putExtra("key_search_hint", searchHint);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        // These extra keys must match the ones written in launch and launchWithFilter.
        this.tickerKey = (TickerData) getIntent().getSerializableExtra("key_ticker_key");
        this.filterResults = getIntent().getStringArrayListExtra("key_filter_result");
        this.searchHint = getIntent().getStringExtra("key_search_hint");
        // finish does not stop the rest of the setup, which is why loadData checks the key again.
        if (null == tickerKey) {
            finish();
        }

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multiple_search;
    }

    @Override
    protected void initListeners() {
        // searchView is bound here, and initObservers and loadData both use it.
        searchView = findViewById(R.id.multi_ticker_left_search);
        searchView.setSearchHint(searchHint);
        searchView.setFilterResultList(filterResults);
        searchView.showKeyboard();
    }

    @Override
    protected void initObservers() {
        searchView.setOnBackFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paired with unregisterClearListener in onDestroy.
        SearchHistoryManager.getInstance().registerClearListener(this);
    }

    @Override
    protected void loadData() {
        hideActionBar();
        if (tickerKey == null) return;

        // Lists items for the launching key's ticker and portfolio; the listener below turns a
        // click into the activity result.
        loadSearchResults(tickerKey.tickerKey, tickerKey.portfolioID, new MultiTickerChooseContentLayout.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                handleItemSelected(v, (TickerItem) item, pos);
            }

            // Rows without a ticker are ignored. Otherwise the pick becomes a new TickerData with
            // orientation 2 and portfolioID taken from the row. jumpFlag and the default
            // land type are carried over from the launching key.
            private void handleItemSelected(View view, TickerItem data, int position) {
                if (data == null || data.getTicker() == null) return;
                TickerData tickerData = new TickerData(data.getTicker());
                tickerData.orientation = 2;
                tickerData.portfolioID = data.portfolioId;
                if (tickerKey != null) {
                    tickerData.jumpFlag = tickerKey.jumpFlag;
                    tickerData.mDefaultLandType = tickerKey.mDefaultLandType;
                }
                Intent intent = new Intent();
                intent.putExtra("key_response_key", tickerData);
                // The caller must check for result code 1010 and read the TickerData stored under
                // "key_response_key".
                setResult(1010, intent);
                finish();
            }
        });
    }

    private void loadSearchResults(final TickerKey tickerEntry, final String portfolioId,
                                   final MultiTickerChooseContentLayout.ItemClickListener itemClickListener) {
        TickerItem tickerItem = new TickerItem(tickerEntry, 1);
        searchView.showTickers(portfolioId, itemClickListener, tickerItem, null, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchHistoryManager.getInstance().unregisterClearListener(this);
    }

    /**
     * This callback and onMessage do nothing here.
     */
    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onHistoryCleared() {
        // Clearing history runs loadData again, which hides the action bar once more and rebuilds
        // the ticker list.
        loadData();
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}
