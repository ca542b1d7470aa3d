/*
 * Hosts the simulated-trade ticker profit detail screen. initData reads the paper id, account id,
 * ticker JSON and start time from the intent. initView places a detail fragment built from those
 * same extras into the content layout. afterContentSet uses the parsed ticker to title the action
 * bar and load its logo. If the JSON cannot be parsed, only the title and logo are skipped; the
 * fragment still receives the raw JSON string.
 */
package com.talvidor.trade.simulated.profit.ticker.details;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.ticker.icon.TickerIconLoader;

public class SimulatedTradeTickerProfitDetailActivity extends BaseActivity  {

    private SimulatedTradeTickerProfitDetailFragment detailFragment;
    private String paperId;
    private String accountId;
    private String tickerJsonInfo;
    protected TickerBase tickerInfo;
    private String tickerStartTime;
    @Override
    protected void initData() {
        paperId = getIntentExtra("paper_id");
        accountId = getIntentExtra("account_id");
        tickerJsonInfo = getIntentExtra("ticker_json_info");
        tickerStartTime = getIntentExtra("ticker_start_time");
        try {
            // Any parse exception is swallowed and tickerInfo stays null, which afterContentSet
            // checks before using it.
            tickerInfo = JSON.parseObject(tickerJsonInfo, TickerBase.class);
        }catch (Exception ignored){}

    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_ticker_profit_content_layout;
    }

    @Override
    protected void initView() {
        contentLayout = (ViewGroup) findViewById(com.talvidor.trademodule.R.id.content_layout);
        // The fragment is created only once per activity instance, so a repeated initView places
        // the same fragment again.
        if (detailFragment == null) {
            detailFragment = SimulatedTradeTickerProfitDetailFragment.newInstance(paperId, accountId, tickerJsonInfo,tickerStartTime);
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(com.talvidor.trademodule.R.id.content_layout, detailFragment);
        // commitNow attaches the fragment synchronously, so it is in place when this method
        // returns instead of on a later pass of the main thread.
        mFragmentTransaction.commitNow();
    }


    @Override
    protected void afterContentSet() {
        super.afterContentSet();

        if (tickerInfo != null) {
            String headerImg = null;
            // 期权使用所属正股的图标
            if (tickerInfo.isOption()) {
                getCustomActionBar().setTitle(tickerInfo.getSymbol());
                headerImg = TickerIconLoader.getIconUrl(tickerInfo.getBelongTickerId());
            } else {
                getCustomActionBar().setTitle(tickerInfo.getDisSymbol());
                headerImg = TickerIconLoader.getIconUrl(tickerInfo.getTickerId());
            }
            // The logo appears only when an icon URL exists and the logo feature is on; otherwise
            // the round view's visibility is left as it is.
            if (!TextUtils.isEmpty(headerImg) && QuotesFeatures.getInstance().isLogoEnabled()) {
                getCustomActionBar().getL1RoundView().setVisibility(View.VISIBLE);

                // One locally built icon serves both as the placeholder while the image loads and
                // as the fallback on error. It is built from the ticker's own id, even for an
                // option.
                Drawable deftImg = TickerIconLoader.loadIcon(this,tickerInfo.getTickerId(), tickerInfo.getName());
                ImageLoader.withContext(this)
                        .load(headerImg)
                        .placeholder(deftImg)
                        .error(deftImg)
                        .into(getCustomActionBar().getL1RoundView());
            }
        }
        // This runs whether or not the ticker parsed, so the quote level refreshes even without a
        // title or logo.
        getCustomActionBar().refreshQuoteLevel();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getPageName() {
        return "WtradePerformance.StockplDetail";
    }



}
