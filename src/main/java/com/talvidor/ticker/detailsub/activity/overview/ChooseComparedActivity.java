/*
 * Transparent full-screen activity where the user picks tickers to compare against a base ticker.
 * parseIntent builds the base TickerKey from string extras, decodes up to two already-compared
 * tickers from JSON, and wraps the base in a TickerData entry. setupContent hands all of it to
 * MultiTickerChooseContentLayout. On confirm, the chosen tickers and the entry are returned as the
 * result extras. Every exit path, including back, runs closeWithAnimation, which finishes only
 * after the panel's exit animation ends.
 */
package com.talvidor.ticker.detailsub.activity.overview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.TransparentSuperBaseActivity;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detailsub.view.MultiTickerRightCompareList;

import java.util.ArrayList;
import java.util.List;

public class ChooseComparedActivity extends TransparentSuperBaseActivity {
    private MultiTickerChooseContentLayout contentLayout;
    private int screenWidth;
    private int regionId;
    private String portfolioId;
    private String regionTypeId;
    private TickerKey tickerParams;
    private String tickerId;
    private TickerKey compareOne;
    private TickerKey compareTwo;
    private TickerData compareEntry;
    /**
     * Once cleared it is never set back to true, so only the first non-base ticker of this
     * activity's lifetime goes under the "one" key.
     */
    private boolean isFirstCompare = true;

    private MultiTickerRightCompareList.CompareListener compareListListener = new MultiTickerRightCompareList.CompareListener() {
        @Override
        public void onSelectionConfirmed(List<TickerItem> selectedList) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < selectedList.size(); ++i) {
                if (!selectedList.get(i).tickerId.equals(tickerId)) {
                    if (isFirstCompare) {
                        bundle.putSerializable("compared_ticker_one", selectedList.get(i).getTicker());
                        isFirstCompare = false;
                    } else {
                        bundle.putSerializable("compared_ticker_two", selectedList.get(i).getTicker());
                    }
                    bundle.putSerializable("compared_ticker_entry", compareEntry);
                }
            }
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            closeWithAnimation(true);
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeWithAnimation(true);
        }
    };

    /**
     * Absent extras come back from getStringExtraSafe as "", not null. So the null guards below
     * mostly pass, and empty strings get applied to the key. They skip only when an extra is
     * present but is not a String.
     */
    protected void parseIntent() {
        String tickerIdStr = getStringExtraSafe("key_ticker_id");
        String tickerType = getStringExtraSafe("key_ticker_type");
        String tickerSecType = getStringExtraSafe("key_ticker_sec_type");
        String tickerExchangeCodes = getStringExtraSafe("key_ticker_exchange_code");
        String tickerDisSymbol = getStringExtraSafe("key_ticker_dis_symbol");
        String tickerDisExchangeCode = getStringExtraSafe("key_ticker_dis_exchange_code");
        String tickerExchangeID = getStringExtraSafe("key_ticker_exchange_id");
        String tickerExchangeTrade = getStringExtraSafe("key_ticker_exchange_trade");
        String tickerName = getStringExtraSafe("key_ticker_name");
        String regionIdStr = getStringExtraSafe("key_ticker_region_id");
        String tickerSymbol = getStringExtraSafe("key_ticker_symbol");
        this.portfolioId = getStringExtraSafe("key_portfolio_id");
        this.regionTypeId = getStringExtraSafe("key_region_type_id");
        String tickerDataLevel = getStringExtraSafe("key_ticker_data_level");
        final String tickerTemplate = getStringExtraSafe("key_ticker_template");

        final TickerKey tickerKey = new TickerKey(tickerIdStr, tickerType, TickerKey.parseSecTypeString(tickerSecType));
        if (tickerExchangeCodes != null) {
            tickerKey.setExchangeCode(tickerExchangeCodes);
        }
        if (tickerSymbol != null) {
            tickerKey.setSymbol(tickerSymbol);
        }
        if (tickerDisExchangeCode != null) {
            tickerKey.setDisExchangeCode(tickerDisExchangeCode);
        }
        if (tickerDisSymbol != null) {
            tickerKey.setDisSymbol(tickerDisSymbol);
        }
        if (tickerExchangeID != null) {
            tickerKey.setExchangeID(tickerExchangeID);
        }
        if (tickerName != null) {
            tickerKey.setName(tickerName);
        }
        if (tickerExchangeTrade != null) {
            tickerKey.setExchangeTrade(TickerKey.getBoolean(tickerExchangeTrade));
        }
        if (regionIdStr != null) {
            this.regionId = NumberUtils.parseInt(regionIdStr, 0);
        }
        if (tickerDataLevel != null) {
            tickerKey.setDataLevel(TickerKey.parseStringArr(tickerDataLevel));
        }
        // The template is set unconditionally, unlike the guarded fields above.
        tickerKey.setTemplate(tickerTemplate);

        this.tickerParams = tickerKey;

        String tickerPkKey1 = getStringExtraSafe("key_us_pk_key1");
        String tickerPkKey2 = getStringExtraSafe("key_us_pk_key2");

        if (tickerPkKey1 != null) {
            // The compare keys arrive as JSON text and are decoded into TickerKey objects. A
            // missing extra still reaches fromJson as an empty string.
            compareOne = JsonUtils.fromJson(tickerPkKey1, TickerKey.class);
        }

        if (tickerPkKey2 != null) {
            compareTwo = JsonUtils.fromJson(tickerPkKey2, TickerKey.class);
        }

        // The same entry object is placed in every result bundle, carrying the base key plus
        // portfolio and region type.
        this.compareEntry = new TickerData(tickerKey);
        this.compareEntry.portfolioID = this.portfolioId;
        this.compareEntry.mRegionType = this.regionTypeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  //锁定横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        parseIntent();
        setContentView(getLayoutId());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setupWindow();
        bindListeners();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_choose_compared_layout;
    }

    /**
     * Returns "" when the key is empty, the intent is null, or the extra is absent. Otherwise it
     * returns getStringExtra's value, which is null when the stored extra is not a String.
     */
    public String getStringExtraSafe(String key) {
        Intent intent = getIntent();
        if (CollectionUtils.isEmpty(key)
                || intent == null || !intent.hasExtra(key)) {
            return "";
        }

        return intent.getStringExtra(key);
    }

    /**
     * contentLayout is assigned here, so bindListeners and setupContent depend on this running
     * first.
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentLayout = (MultiTickerChooseContentLayout) findViewById(R.id.choose_compared_content);
        contentLayout.setUsChart(true);
    }

    protected void bindListeners() {
        contentLayout.setListeners(closeClickListener, compareListListener);
    }

    protected void initData() {
        setupContent();
    }

    /**
     * Width comes from the default display's metrics in pixels. The preselected list holds zero to
     * two keys, skipping any compare key that was not decoded.
     */
    private void setupContent() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

        tickerId = tickerParams.tickerId;

        List<TickerKey> selectedTickers = new ArrayList<>();
        if (compareOne != null) {
            selectedTickers.add(compareOne);
        }
        if (compareTwo != null) {
            selectedTickers.add(compareTwo);
        }
        contentLayout.setData(portfolioId, tickerParams, screenWidth, regionId, selectedTickers);
        contentLayout.animateVisibility(true);

        // The split view is revealed only after the entry animation ends. The listener removes
        // itself so it fires once.
        contentLayout.setAnimationListener(new MultiTickerChooseContentLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                contentLayout.setAnimationListener(null);
                findViewById(R.id.view_split).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * peekDecorView returns null instead of creating a decor view when none exists yet, and the
     * hide is skipped in that case.
     */
    public static void hideKeyboard(Activity pActivity) {
        if (pActivity == null || pActivity.isFinishing())
            return;
        View view = pActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The split view is hidden at once, then the panel animates out. The activity finishes with a
     * fade only when that animation ends. Every caller here passes true.
     */
    private void closeWithAnimation(final boolean finishActivity) {
        findViewById(R.id.view_split).setVisibility(View.GONE);
        hideKeyboard(ChooseComparedActivity.this);
        contentLayout.animateVisibility(false);

        contentLayout.setAnimationListener(new MultiTickerChooseContentLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                contentLayout.setAnimationListener(null);
                if (finishActivity) {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    /**
     * Replaces the default immediate finish with the animated close. super is not called, so the
     * activity only finishes through closeWithAnimation.
     */
    @Override
    public void onBackPressed() {
        closeWithAnimation(true);
    }

    @Override
    protected String getPageName() {
        return "StockFullchartCompareselect";
    }
}
