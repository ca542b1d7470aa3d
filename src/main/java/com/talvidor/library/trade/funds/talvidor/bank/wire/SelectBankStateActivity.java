/*
 * Lets the user pick a state or province inside a parent region passed in under the "selectRegion"
 * extra, and returns the choice under the same key with RESULT_OK. States come from RegionManager,
 * keyed by the parent's id. A cached list is shown at once; otherwise a loading view waits on a
 * listener. A load is requested either way. Typing filters the regions list in place by
 * case-insensitive substring. Unlike the country screen, there is no pinned header and no refused
 * choice.
 */
package com.talvidor.library.trade.funds.talvidor.bank.wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.views.recyclerview.index.IndexableLayout;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.activity.TradeBasicActivity;
import com.talvidor.library.trade.funds.talvidor.manager.region.ChildRegionListener;
import com.talvidor.library.trade.funds.talvidor.manager.region.RegionManager;
import com.talvidor.library.tradenetwork.bean.CountryCode;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择省份
 */
public class SelectBankStateActivity extends TradeBasicActivity implements TextWatcher, WireCountryAdapter.CountrySelectListener {

    private StatisticalEditText searchInput;
    private View clearButton;
    private IndexableLayout indexableLayout;
    private WireCountryAdapter adapter;
    private ArrayList<CountryCode> regions;
    private LoadingLayout loadingLayout;
    /**
     * Set from the launching intent. Its id keys every lookup, load and callback check.
     */
    private CountryCode parentRegion;


    /**
     * parentRegion must be non-null, because initData reads its id without a check.
     */
    public static void start(Activity fromAct, CountryCode parentRegion, int requestCode) {
        Intent intent = new Intent(fromAct, SelectBankStateActivity.class);
        intent.putExtra("selectRegion", parentRegion);
        fromAct.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initLayout() {
        hideActionBar();
        setContentView(R.layout.layout_create_talvidor_bank_account_select);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        searchInput = findViewById(R.id.search_input);
        FontUtils.applyRegularTypeface(searchInput);
        loadingLayout = findViewById(R.id.loadingLayout);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        searchInput.setHint(getString(R.string.Android_wire_gold_out_bank_state));
        loadingLayout = findViewById(R.id.loadingLayout);
        initData();
    }

    private void initData() {
        // Read back as a Serializable extra, the same way it was stored by start.
        parentRegion = (CountryCode) getIntent().getSerializableExtra("selectRegion");
        regions = new ArrayList<CountryCode>();
        initViews();

        searchInput.addTextChangedListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    SelectBankStateActivity.hideKeyboard(SelectBankStateActivity.this);
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            //隐藏键盘
            SelectBankStateActivity.hideKeyboard(SelectBankStateActivity.this);
            finish();
        });

        // The listener is registered only when nothing is cached, so the result of the load below
        // reaches this screen only in that case.
        ArrayList<CountryCode> stateList = RegionManager.getInstance().getChildRegions(parentRegion.id);
        if (CollectionUtils.isEmpty(stateList)) {
            loadingLayout.showLoading();
            RegionManager.getInstance().addChildRegionListener(stateCallback);
        } else {
            loadingLayout.setVisibility(View.GONE);
            regions.addAll(stateList);
            adapter.setDatas(regions);
            adapter.notifyDataChanged();
        }
        // Requested even when cached states were already shown.
        RegionManager.getInstance().loadChildRegions(parentRegion.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegionManager.getInstance().removeChildRegionListener(stateCallback);
    }

    ChildRegionListener stateCallback = new ChildRegionListener() {
        @Override
        public void onChildRegionsLoaded(int regionId) {
            // The listener hears loads for any parent id. Results for other parents are ignored.
            if (regionId != parentRegion.id) {
                return;
            }

            // Rebuilt from the cache. An empty cache leaves the list empty and shows the
            // no-results message.
            regions.clear();
            ArrayList<CountryCode> regionList = RegionManager.getInstance().getChildRegions(parentRegion.id);
            if (!CollectionUtils.isEmpty(regionList)) {
                regions.addAll(regionList);
            }

            adapter.setDatas(regions);
            adapter.notifyDataChanged();

            if (CollectionUtils.isEmpty(regions)) {
                loadingLayout.showEmptyMessage(getString(R.string.Search_History_Rcrd_1004));
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChildRegionsFailed() {
            loadingLayout.showError();
            // Retry only re-requests the load. The still-registered listener receives the outcome.
            loadingLayout.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingLayout.showLoading();
                    RegionManager.getInstance().loadChildRegions(parentRegion.id);
                }
            });
        }
    };

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Same guards as the country screen: null or finishing activities are skipped, and nothing
        // is hidden if no decor view exists yet.
        if (activity != null && !activity.isFinishing()) {
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initViews() {
        adapter = new WireCountryAdapter(this, indexableLayout, this);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setAdapter(adapter);
        indexableLayout.setCompareMode(1);
    }

    @Override
    public void onCountrySelected(CountryCode region) {
        Intent intent = new Intent();
        intent.putExtra("selectRegion", region);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Local only. Unlike the country screen, the keyword is not kept for scrolling and only
        // toggles the clear button.
        String keyword = s.toString().trim();
        clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the untrimmed text, so spaces count in the substring match.
        filterStates(s.toString());
    }

    /**
     * 根据关键字过滤地区
     */
    private void filterStates(String keyword) {
        ArrayList<CountryCode> shawRegions = RegionManager.getInstance().getChildRegions(parentRegion.id);
        if (!CollectionUtils.isEmpty(shawRegions)) {
            regions.clear();
            regions.addAll(shawRegions);
        }
        // Skips filtering for empty text or an empty list, leaving the restored list whole.
        if (!TextUtils.isEmpty(keyword) && !CollectionUtils.isEmpty(regions)) {
            for (Iterator<CountryCode> iterator = regions.iterator(); iterator.hasNext(); ) {
                CountryCode region = iterator.next();
                if (region != null && !TextUtils.isEmpty(region.name) && region.name.toLowerCase().contains(keyword.toLowerCase())) {
                    continue;
                }
                iterator.remove();
            }
        }
        // The adapter is only notified here, not handed the list again.
        adapter.notifyDataChanged();
        if (CollectionUtils.isEmpty(regions)) {
            loadingLayout.showEmptyMessage(getString(R.string.Search_History_Rcrd_1004));
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

}
