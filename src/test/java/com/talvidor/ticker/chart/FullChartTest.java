package com.talvidor.ticker.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.chart.fullschart.chart.UsChartContainerLayout;
import com.talvidor.ticker.detailsub.view.UsChartDetailBottomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The full-screen chart, opened from the ticker page as its chart's full-screen button opens it: it draws the
 * server's bars of the ticker as candles, and a chart style picked there is the one it opens with the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class FullChartTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theChartDrawsTheServersBarsAndKeepsItsStyle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TickerKey key = new TickerKey("10001", "2", null);
        key.setSymbol("AAPL");
        key.setDisSymbol("AAPL");
        key.setExchangeCode("NAS");
        key.setRegionId(6);
        TickerData ticker = new TickerData(key);
        JumpRouter.jump(app, ActionCollection.tickerDetailUrl(ticker));
        Intent pageIntent = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
                Class.forName(pageIntent.getComponent().getClassName()).asSubclass(Activity.class), pageIntent).setup().get();

        ChartHelper.openChartPage(page, ticker, false, -1);
        Intent chartIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(UsChartDetailActivity.class.getName(), chartIntent.getComponent().getClassName());
        ActivityController<UsChartDetailActivity> first = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup();

        CandleData candles = null;
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && (candles == null || candles.getEntryCount() == 0); ) {
            idle();
            BaseCombinedChartView chart = find(first.get().getWindow().getDecorView(), UsChartContainerLayout.class)
                    .getChartLayout().getCombinedChartView();
            candles = chart == null ? null : chart.getCandleData();
        }
        assertNotNull(candles);
        assertTrue(candles.getEntryCount() > 1);
        // The oldest bar the server gives for the day is the chart's first candle.
        String[] served = servedDay("10001").get(0).getAsString().split(",");
        ICandleDataSet set = candles.getDataSetByIndex(0);
        CandleEntry oldest = set.getEntryForIndex(0);
        assertEquals(Float.parseFloat(served[1]), oldest.getOpen(), 0.001f);
        assertEquals(Float.parseFloat(served[2]), oldest.getClose(), 0.001f);
        assertEquals(Float.parseFloat(served[3]), oldest.getHigh(), 0.001f);
        assertEquals(Float.parseFloat(served[4]), oldest.getLow(), 0.001f);

        // The line style (501), picked from the bottom bar, is the style the chart opens with again: no candles.
        find(first.get().getWindow().getDecorView(), UsChartDetailBottomView.class).selectDrawType(501);
        idle();
        first.pause().stop().destroy();
        UsChartDetailActivity again = Robolectric.buildActivity(UsChartDetailActivity.class, chartIntent).setup().get();
        BaseCombinedChartView chart = null;
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && (chart == null || chart.getLineData() == null || chart.getLineData().getEntryCount() == 0); ) {
            idle();
            chart = find(again.getWindow().getDecorView(), UsChartContainerLayout.class).getChartLayout().getCombinedChartView();
        }
        assertTrue(chart.getLineData().getEntryCount() > 1);
        assertTrue(chart.getCandleData() == null || chart.getCandleData().getEntryCount() == 0);
    }

    /** The day's minute bars of the ticker, oldest first, as the server answers the chart's request. */
    private static JsonArray servedDay(String tickerId) throws Exception {
        URL url = new URL(ServedApplication.server.baseUrl() + "api/quote/charts/queryMinutesMin?period=d1&tickerId=" + tickerId);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("data");
        }
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
