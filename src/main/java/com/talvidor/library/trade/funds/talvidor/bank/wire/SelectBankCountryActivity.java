/*
 * Lets the user pick the country or region of a bank and hands the choice back to the caller as an
 * activity result under the "selectRegion" extra. Regions come from the RegionManager singleton. A
 * cached list is shown at once; otherwise a loading view waits on a listener. A reload is
 * requested either way. Three pinned regions (US, mainland China, Hong Kong) sit in an index
 * header above the full list, and the header and adapter read the topRegions and regions lists
 * that this activity clears and refills in place. Typing filters the list by case-insensitive
 * substring and drops the header while a keyword is present, and picking mainland China shows a
 * dialog instead of returning.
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
import com.talvidor.commonmodule.views.recyclerview.index.IndexHeader;
import com.talvidor.commonmodule.views.recyclerview.index.IndexableLayout;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.activity.TradeBasicActivity;
import com.talvidor.library.trade.funds.talvidor.manager.region.GlobalRegionListener;
import com.talvidor.library.trade.funds.talvidor.manager.region.RegionManager;
import com.talvidor.library.tradenetwork.bean.CountryCode;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择银行所在国家/地区
 */
public class SelectBankCountryActivity extends TradeBasicActivity implements TextWatcher, WireCountryAdapter.CountrySelectListener {

    /**
     * Picking a region with this id is refused with a dialog in onCountrySelected, and
     * buildDefaultRegions also pins it.
     */
    private static final int CHINESE_REGION_ID = 46;//中国大陆

    private StatisticalEditText searchInput;
    private View clearButton;
    private IndexableLayout indexableLayout;
    private WireCountryAdapter adapter;
    /**
     * Rows handed to the adapter in showRegions. filterRegions rebuilds this same list in place
     * and then only calls notifyDataChanged, without passing it to setDatas again.
     */
    private ArrayList<CountryCode> regions;
    /**
     * Pinned regions read by indexHeader, which is built around this list. It is emptied while a
     * search keyword is active and refilled when the keyword is cleared.
     */
    private ArrayList<CountryCode> topRegions;
    private LoadingLayout loadingLayout;
    /**
     * Trimmed search text set in onTextChanged and read by scrollToKeyword.
     */
    private String keyword;
    private IndexHeader indexHeader;


    /**
     * With RESULT_OK the caller gets the picked CountryCode under "selectRegion" for this
     * requestCode.
     */
    public static void start(Activity fromAct, int requestCode) {
        Intent intent = new Intent(fromAct, SelectBankCountryActivity.class);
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
        // Setting empty text fires the TextWatcher, so filterRegions restores the full list and
        // the pinned header.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        initData();
    }


    private void initData() {
        regions = new ArrayList<CountryCode>();
        topRegions = new ArrayList<CountryCode>();
        initViews();
        // The listener is registered only when nothing is cached, so a reload that finishes after
        // a cached list was shown is not delivered to this screen.
        ArrayList<CountryCode> globalRegions = RegionManager.getInstance().getGlobalRegions();
        if (CollectionUtils.isEmpty(globalRegions)) {
            loadingLayout.showLoading();
            RegionManager.getInstance().addGlobalRegionListener(regionCallback);
        } else {
            showRegions(globalRegions);
        }
        // Requested even when the cache was non-empty.
        RegionManager.getInstance().loadGlobalRegions();

        searchInput.addTextChangedListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only dismisses the keyboard, because filtering already runs on
                // every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    SelectBankCountryActivity.hideKeyboard(SelectBankCountryActivity.this);
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            //隐藏键盘
            SelectBankCountryActivity.hideKeyboard(SelectBankCountryActivity.this);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton stops calling back into this activity after it is
        // destroyed.
        RegionManager.getInstance().removeGlobalRegionListener(regionCallback);
    }

    GlobalRegionListener regionCallback = new GlobalRegionListener() {
        @Override
        public void onGlobalRegionsLoaded() {
            showRegions(RegionManager.getInstance().getGlobalRegions());
        }

        @Override
        public void onGlobalRegionsFailed() {
            loadingLayout.showError();
            // Retry only re-requests the load. The listener registered in initData stays in place
            // to receive the result.
            loadingLayout.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingLayout.showLoading();
                    RegionManager.getInstance().loadGlobalRegions();
                }
            });
        }
    };

    /**
     * Resets both lists from regionList. If regionList is non-empty, it fills the pinned regions
     * and builds a new header over topRegions, replacing the one from initViews. It then adds that
     * header and hands regions to the adapter with a callback that runs scrollToKeyword. An empty
     * or null regionList shows the no-results message instead.
     */
    private void showRegions(ArrayList<CountryCode> regionList) {
        regions.clear();
        topRegions.clear();
        if (CollectionUtils.isEmpty(regionList)) {
            loadingLayout.showEmptyMessage(getString(R.string.Search_History_Rcrd_1004));
        } else {
            regions.addAll(regionList);
            topRegions.addAll(buildDefaultRegions(regionList));
            indexHeader = new IndexHeader(adapter, "#", getString(com.talvidor.commonmodule.R.string.GRZX_SY_61_1138),
                    topRegions);
            indexableLayout.addHeader(indexHeader);
            adapter.setDatas(regions, p -> scrollToKeyword(regionList, p));
            adapter.notifyDataChanged();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls to the row whose name equals the trimmed keyword exactly, case-sensitive, unless a
     * pinned region has that name. The position skips the pinned rows: with three pinned regions
     * and a match at index 10, it scrolls to 13, offset by the dd24 dimension. Every matching
     * index triggers a scroll, so the last match decides where the list ends up.
     */
    private void scrollToKeyword(ArrayList regionList, List list) {
        if (!TextUtils.isEmpty(keyword)) {
            //关键字是置顶地区时不滚动
            for (CountryCode index : topRegions) {
                if (index.name.equals(keyword)) {
                    return;
                }
            }
            for (int i = 0; i < regionList.size(); i++) {
                if (((CountryCode) regionList.get(i)).name.equals(keyword)) {
                    ((LinearLayoutManager) indexableLayout.getRecyclerView().getLayoutManager()).
                            scrollToPositionWithOffset(i + topRegions.size(), getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd24));
                }
            }
        }
    }

    private void initViews() {
        // The activity serves as both the context and the selection listener.
        adapter = new WireCountryAdapter(this, indexableLayout, this);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setAdapter(adapter);
        indexableLayout.setCompareMode(1);
        // This header is built over the still-empty topRegions. filterRegions uses it if text
        // changes before any data is shown; showRegions replaces it once data arrives.
        indexHeader = new IndexHeader(adapter, "#", getString(com.talvidor.commonmodule.R.string.GRZX_SY_61_1138),
                topRegions);
    }

    @Override
    public void onCountrySelected(CountryCode region) {
        // For mainland China only a message dialog appears, the screen stays open and no result is
        // set.
        if (region.id == CHINESE_REGION_ID) {
            DialogHelper.showSimpleDialog(this, "", getResources().getString(R.string.Withdraw_AML_Wire_1011));
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectRegion", region);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString().trim();
        clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the untrimmed text, so leading or trailing spaces take part in the substring
        // match, while the keyword field holds the trimmed form.
        filterRegions(s.toString());
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 根据关键字过滤地区
     */
    private void filterRegions(String keyword) {
        ArrayList<CountryCode> shawRegions = RegionManager.getInstance().getGlobalRegions();
        // When the cache is empty, regions keeps whatever it held before, possibly an earlier
        // filtered result.
        if (!CollectionUtils.isEmpty(shawRegions)) {
            regions.clear();
            regions.addAll(shawRegions);
        }
        if (TextUtils.isEmpty(keyword) || CollectionUtils.isEmpty(regions)) {
            topRegions.clear();
            topRegions.addAll(buildDefaultRegions(shawRegions));
            regions.addAll(0, buildDefaultRegions(shawRegions));
        } else {
            // Whether the header is showing is judged by topRegions being non-empty.
            if (!topRegions.isEmpty()) {
                indexableLayout.removeHeader(indexHeader);
                topRegions.clear();
            }
            for (Iterator<CountryCode> iterator = regions.iterator(); iterator.hasNext(); ) {
                CountryCode region = iterator.next();
                if (region != null && !TextUtils.isEmpty(region.name) && region.name.toLowerCase().contains(keyword.toLowerCase())) {
                    continue;
                }
                iterator.remove();
            }

        }
        // Only the no-keyword branch refills topRegions, so the header is re-added only there.
        if (!topRegions.isEmpty()) {
            indexableLayout.addHeader(indexHeader);
        }
        adapter.notifyDataChanged();
        if (CollectionUtils.isEmpty(regions)) {
            loadingLayout.showEmptyMessage(getString(R.string.Search_History_Rcrd_1004));
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns three entries in the order US, mainland China, Hong Kong. Each is taken from
     * shawRegions by id when present, and the scan stops once all three are found. A missing one
     * is built locally with its id, a name from string resources and an ISO code. With empty or
     * null input all three are built.
     */
    private List<CountryCode> buildDefaultRegions(List<CountryCode> shawRegions) {
        List<CountryCode> list = new ArrayList<>();
        int USA_REGION_ID = 229;//美国
        int CHINA_REGION_ID = 46;//中国大陆
        int HK_REGION_ID = 98;//中国香港
        if (!CollectionUtils.isEmpty(shawRegions)) {
            // 查找默认地区
            CountryCode usRegion = null;
            CountryCode chinaRegion = null;
            CountryCode hkRegion = null;

            boolean usNotFound = true;
            boolean cnNotFound = true;
            boolean hkNotFound = true;

            for (CountryCode region : shawRegions) {

                if (region.id == USA_REGION_ID) {
                    usRegion = region;
                    usNotFound = false;
                } else if (region.id == CHINESE_REGION_ID) {
                    chinaRegion = region;
                    cnNotFound = false;
                } else if (region.id == HK_REGION_ID) {
                    hkRegion = region;
                    hkNotFound = false;
                }

                if (!usNotFound && !cnNotFound && !hkNotFound) {
                    break;
                }
            }

            if (usRegion != null) {
                list.add(usRegion);
            } else {
                usRegion = new CountryCode();
                usRegion.id = USA_REGION_ID;
                usRegion.name = getString(R.string.Android_default_select_us_name);
                usRegion.isoCode3 = "USA";
                list.add(usRegion);
            }

            if (chinaRegion != null) {
                list.add(chinaRegion);
            } else {
                chinaRegion = new CountryCode();
                chinaRegion.id = CHINA_REGION_ID;
                chinaRegion.name  = getString(com.talvidor.networkapi.R.string.region_id_1_name);
                chinaRegion.isoCode3 = "CN";
                list.add(chinaRegion);
            }

            if (hkRegion != null) {
                list.add(hkRegion);
            } else {
                hkRegion = new CountryCode();
                hkRegion.id = HK_REGION_ID;
                // This placeholder name joins two string resources, whereas the empty-input branch
                // below uses only the second.
                hkRegion.name = getString(com.talvidor.networkapi.R.string.region_id_1_name) + getString(com.talvidor.networkapi.R.string.region_id_2_name);
                hkRegion.isoCode3 = "HKG";
                list.add(hkRegion);
            }
        } else {
            // 客户端默认
            CountryCode usRegion = new CountryCode();
            usRegion.id = USA_REGION_ID;
            usRegion.name = getString(R.string.Android_default_select_us_name);
            usRegion.isoCode3 = "USA";
            list.add(usRegion);

            CountryCode chinaRegion = new CountryCode();
            chinaRegion.id = CHINESE_REGION_ID;
            chinaRegion.name  = getString(com.talvidor.networkapi.R.string.region_id_1_name);
            chinaRegion.isoCode3 = "CN";
            list.add(chinaRegion);

            CountryCode hkRegion = new CountryCode();
            hkRegion.id = HK_REGION_ID;
            hkRegion.name = getString(com.talvidor.networkapi.R.string.region_id_2_name);
            hkRegion.isoCode3 = "HKG";
            list.add(hkRegion);
        }

        return list;
    }
}
