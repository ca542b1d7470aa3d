/*
 * Robolectric tests of fundamentals screens. Some start a page through its route or an intent and
 * compare what it shows with what the running server answers when asked directly. Others drive
 * adapters, data models and chart views with data built in the test. Direct requests go to
 * ServedApplication.server's baseUrl, and the @After step signs out, resets the host override and
 * stops that server. shownTexts and shownViews walk the view tree for shown TextViews that contain
 * a piece of text, and waitFor runs the main looper in 100 ms steps until a condition holds or a
 * deadline passes.
 */
package com.talvidor.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.talvidor.ServedScreens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.JsonObject;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.google.gson.JsonParser;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListReporting;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnalysisInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.PointsInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeForecastBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.ItemMainBusinessesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SubItemMainBusinessesInfo;
import com.talvidor.finance.fiscal.FiscalPeriod;
import com.talvidor.financechats.finance.view.FinanceCombinedChartViewV2;
import com.talvidor.financechats.finance.view.combined.renderer.CustomXAxisRenderer;
import com.talvidor.ticker.chart.ChartDataBuilder;
import com.talvidor.ticker.chart.FinanceKeys;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsModel;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem;
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData;
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportPageData;
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceDetailListDataV8Activity;
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.ReportValueKt;
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceDetailListDataV8ActivityLauncher;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceEPSViewModel;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceIncomeStatementViewV8;
import com.talvidor.ticker.detail.tab.stock.summary.activity.SummarySectorDetailActivity;
import com.talvidor.ticker.detailsub.activity.finance.FinancialForecastActivity;
import com.talvidor.ticker.detailsub.activity.overview.MoneyFlowActivity;
import com.talvidor.ticker.detailsub.adapter2.IncomeForecastAdapter;
import com.talvidor.ticker.detailsub.adapter2.MainBusinessAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import lecho.lib.hellocharts.view.ColumnChartView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Fundamentals (job 16): the money-flow page shows the server's inflow and outflow of its ticker, the financial
 * forecast page the server's forecast rows, the statement pages the server's reported figures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerFundamentalsTest {

    @After
    public void stopTheServer() {
        // Signs out before the server stops, undoing the sign-in made by the tests that need one.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theMoneyFlowPageShowsItsTickersInflowAndOutflow() throws Exception {
        // Opened by its route (money_flow_activity), the ticker's id the link's one parameter.
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(),
                ActionCollection.withQuery("money_flow_activity", Map.of("ticker_key_id", "10001"))));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoneyFlowActivity.class.getName(), intent.getComponent().getClassName());
        // The server's session moves on while the page loads (its start alone may outlast a bar on a loaded machine):
        // each flow it gives meanwhile, taken by a thread of the test's own, is one the page may show.
        Set<JsonObject> served = ConcurrentHashMap.newKeySet();
        // One flow is taken before the page starts, so the set is never empty, even if the
        // scheduled thread never runs.
        served.add(servedFlow());
        ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, each fetch starts 200 ms after the previous one ends, so slow
        // replies never overlap.
        watch.scheduleWithFixedDelay(() -> {
            try {
                served.add(servedFlow());
            } catch (Exception e) {
                // A fetch that throws ends the scheduled task, and no further fetches run after
                // it.
                throw new IllegalStateException(e);
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
        MoneyFlowActivity page = Robolectric.buildActivity(MoneyFlowActivity.class, intent).setup().get();
        // Polls for up to 30 seconds until ll_parent is visible, running the main looper for 250
        // ms on each pass.
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && page.findViewById(R.id.ll_parent).getVisibility() != View.VISIBLE; ) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The watch stops and is waited for before the set is read, so nothing is added to it
        // while the loop below iterates.
        watch.shutdownNow();
        watch.awaitTermination(5, TimeUnit.SECONDS);

        // Column 0 of the income chart is read as the large inflow and column 2 of the outcome
        // chart as the small outflow, each from its column's first value.
        float largeIn = columnValue(page.findViewById(R.id.income_chart), 0);
        float smallOut = columnValue(page.findViewById(R.id.outcome_chart), 2);
        boolean matched = false;
        // Passes if any one served flow matches both values within 1, since the page may show any
        // snapshot taken while it loaded. For example, a served 1200.4 and a shown 1200.0 differ
        // by 0.4 and match.
        for (JsonObject flow : served) {
            matched |= Math.abs(flow.get("newLargeInflow").getAsFloat() - largeIn) < 1f
                    && Math.abs(flow.get("smallOutflow").getAsFloat() - smallOut) < 1f;
        }
        assertTrue(largeIn + " / " + smallOut + " is none of " + served, matched);
        // Keeps a page that shows only zeros from passing against a flow of zeros.
        assertTrue(largeIn > 0);
    }

    @Test
    public void theForecastPageShowsItsTickersRows() {
        // Nothing in the tree opens the page: started as the finance tab starts its statement pages (the ticker, the
        // statement page, the report period).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialForecastActivity.class)
                .putExtra(FinanceKeys.tickerIdKey, "10001")
                .putExtra(FinanceKeys.incomeDebtCash, 0)
                .putExtra(FinanceKeys.reporterType, 1);
        FinancialForecastActivity page = Robolectric.buildActivity(FinancialForecastActivity.class, intent).setup().get();
        // The income statement's page, the first of the pager's four.
        ViewPager pager = page.findViewById(R.id.financial_forecast_viewpager);
        // The pager starts on its first page.
        assertEquals(0, pager.getCurrentItem());
        Fragment income = null;
        // Keeps the last fragment whose arguments carry a statement_type of 1; getInt gives 0 when
        // the key is missing, so fragments without the key are skipped.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("statement_type") == 1) {
                income = f;
            }
        }
        assertNotNull(income);
        // Copied into a local that is never reassigned, so the lambda below can use it.
        Fragment incomePage = income;
        waitFor(() -> incomePage.getView() != null && !shownTexts(incomePage.getView(), "(USD)").isEmpty(), 30);

        // The order is the order of shownViews' depth-first walk, and every text containing
        // "(USD)" on the page counts.
        assertEquals(List.of("Revenue (USD)", "Net income (USD)"), shownTexts(incomePage.getView(), "(USD)"));
    }

    @Test
    public void aForecastRowHiddenForWantOfFiguresShowsAgainWhenItsViewTakesARowWithFigures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialForecastActivity.class)
                .putExtra(FinanceKeys.tickerIdKey, "10001");
        FinancialForecastActivity page = Robolectric.buildActivity(FinancialForecastActivity.class, intent).setup().get();
        IncomeForecastAdapter adapter = new IncomeForecastAdapter(page);
        // Gross profit is the only row built without figures.
        adapter.setItems(List.of(forecastRow("Revenue", true), forecastRow("Gross profit", false),
                forecastRow("Net income", true), forecastRow("EPS", true)));
        // One view of the middle rows' type, bound to the row with no figures, then, scrolled on, to the next row.
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        // The view type of position 1 is used, so one holder can be bound to both row 1 and row 2.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        // Bound to the row with no points, the row's view is GONE.
        assertEquals(View.GONE, row.itemView.getVisibility());
        adapter.onBindViewHolder(row, 2);
        // Rebinding the same holder to a row that has a point must make it VISIBLE again.
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
    }

    @Test
    public void aMainBusinessCardBoundAgainListsEachBusinessOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialForecastActivity.class)
                .putExtra(FinanceKeys.tickerIdKey, "10001");
        FinancialForecastActivity page = Robolectric.buildActivity(FinancialForecastActivity.class, intent).setup().get();
        ItemMainBusinessesBean card = new ItemMainBusinessesBean();
        card.title = "By product";
        card.rows = List.of(business("Phones", "201183000000"), business("Services", "96169000000"));
        MainBusinessAdapter adapter = new MainBusinessAdapter(page);
        adapter.setItems(List.of(card));
        // The card's view bound, then bound again as a scroll back or a refresh does.
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        RecyclerView.ViewHolder view = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(view, 0);
        // A second bind to the same position must not append the businesses again: list_ll ends
        // with exactly two children, one per row.
        adapter.onBindViewHolder(view, 0);
        assertEquals(2, ((ViewGroup) view.itemView.findViewById(R.id.list_ll)).getChildCount());
    }

    @Test
    public void theStatementPagesShowTheServersFigures() throws Exception {
        // Opened as the finance tab opens them: the ticker, the statement (0 income statement, 1 balance sheet, 2 cash
        // flow) and the annual period. Each page's table shows its first line's row, beside the line's name the
        // server's newest figure of it as the page writes figures.
        String[] routes = {"incomestatement", "balancesheet", "cashflow"};
        // The statement index follows the order of routes and is also passed to the launcher as
        // the statement.
        for (int statement = 0; statement < routes.length; statement++) {
            // The served statement is fetched directly, with the ticker, fiscalPeriod 0, type 101
            // and a limit of 30.
            URL url = new URL(ServedApplication.server.baseUrl() + "api/information/financial/" + routes[statement]
                    + "?tickerId=10001&fiscalPeriod=0&type=101&limit=30");
            JsonObject served;
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                served = JsonParser.parseReader(in).getAsJsonObject();
            }
            // The first reporting entry gives the line's key and name; the first data entry gives
            // the figures, read by that key.
            JsonObject line = served.getAsJsonArray("reporting").get(0).getAsJsonObject();
            JsonObject newest = served.getAsJsonArray("data").get(0).getAsJsonObject();
            String key = line.get("key").getAsString();
            Intent intent = FinanceDetailListDataV8ActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(),
                    new TickerKey("10001"), statement, FiscalPeriod.ANNUAL.getId());
            FinanceDetailListDataV8Activity page = Robolectric.buildActivity(FinanceDetailListDataV8Activity.class, intent).setup().get();
            View table = page.findViewById(R.id.financeDetailPageRecyclerView);
            String name = line.get("name").getAsString();
            // Waits until the table shows a text containing the line's name.
            waitFor(() -> table.isShown() && !shownTexts(table, name).isEmpty(), 30);

            View row = table;
            // Climbs from each match to the table's child that holds it; the row of the last match
            // is kept.
            for (View v : shownViews(table, name)) {
                row = v;
                while (row.getParent() != table) row = (View) row.getParent();
            }
            // The row's first two shown texts, in tree order, must be the name and the newest
            // figure formatted by formatValue with decimalsFor(key). The route name is the failure
            // message, and subList throws if fewer than two texts are shown.
            assertEquals(routes[statement], List.of(name, ReportValueKt.formatValue(newest.get(key).getAsString(),
                    ReportValueKt.decimalsFor(key))), shownTexts(row, "").subList(0, 2));
        }
    }

    @Test
    public void aStatementLineListedBeforeItsTotalStaysUnderIt() {
        // The server lists a total's part before the total itself: the table shows the total with its name, its part
        // below it.
        FinanceDetailListServerData served = new FinanceDetailListServerData(
                List.of(Map.of("quoteId", "10001", "fiscalYear", "2024", "fiscalPeriod", "0", "cash", "5", "totalAssets", "9")),
                List.of(new FinanceDetailListReporting("cash", "Cash", "totalAssets", 1),
                        new FinanceDetailListReporting("totalAssets", "Total assets", null, 1)),
                "101", null);
        // Built and loaded with 1, the balance sheet in the numbering above.
        ReportPageData page = new ReportPageData(1);
        page.load(served, 1, "10001", null, 0, null);

        List<String> names = new ArrayList<>();
        // Only rows with a catalog add a name; any others are skipped.
        for (FinanceDetailPageRowData row : page.getDisplayRows()) {
            if (row.getCatalog() != null) names.add(row.getCatalog().getName());
        }
        // Cash's third argument, totalAssets, places it under the total, so it is listed after
        // Total assets even though the server gave it first.
        assertEquals(List.of("Total assets", "Cash"), names);
    }

    @Test
    public void theEpsChartShowsTheLastFiveOfSixYears() {
        // The analysts' EPS of six years: the finance tab's EPS chart has five slots and shows the last five years.
        AnalysisInfo info = new AnalysisInfo();
        info.forecastEps = new ForecastEpsInfo();
        List<PointsInfo> points = new ArrayList<>();
        // 2019 to 2024 gives six points, with actual values 1 to 6.
        for (int year = 2019; year <= 2024; year++) {
            PointsInfo point = new PointsInfo();
            point.xAxis = "FY" + year;
            point.valueActual = year - 2018f;
            points.add(point);
        }
        info.forecastEps.points = points;
        // The anonymous subclass calls handleAnalysisResult from its initializer, so the model
        // holds the analysis before loadForecast reads it.
        TickerAnalystsModel analysts = new TickerAnalystsModel("10001") {{
            handleAnalysisResult(1, "", info);
        }};
        FinanceEPSViewModel eps = new FinanceEPSViewModel();

        eps.loadForecast(analysts);
        // Six points in five slots: FY2019 drops off the front.
        assertEquals(List.of("FY2020", "FY2021", "FY2022", "FY2023", "FY2024"), eps.getXLabels());
        assertEquals(5, eps.getChartData().getEntryCount());
    }

    @Test
    public void aFinanceChartsYearsStandUnderTheirBars() throws Exception {
        // A finance card's chart of three years, each a bar with its year-on-year line as the finance tab builds it:
        // the first year's label stands half a unit in, under the first bar group and the line's first point, and
        // each next label one unit further.
        Context context = RuntimeEnvironment.getApplication();
        List<ChartBarItem> years = List.of(new ChartBarItem(10f, 5f, "2022"), new ChartBarItem(12f, 20f, "2023"),
                new ChartBarItem(15f, 25f, "2024"));
        FinanceCombinedChartViewV2 card = new FinanceCombinedChartViewV2(context);
        card.applyChartData(ChartDataBuilder.buildBarData(context, years), false);

        CombinedChart chart = card.findViewById(com.talvidor.financechats.R.id.finance_combined_chart);
        // labelPositions is a private field of CustomXAxisRenderer, so it is read by reflection;
        // the chart's x-axis renderer must be that class or a subclass of it for get to succeed.
        Field positions = CustomXAxisRenderer.class.getDeclaredField("labelPositions");
        positions.setAccessible(true);
        List<?> shown = (List<?>) positions.get(chart.getRendererXAxis());
        // 0.5 and 1.5 are compared with zero tolerance, one unit apart.
        assertEquals(0.5f, (Float) shown.get(0), 0f);
        assertEquals(1.5f, (Float) shown.get(1), 0f);
    }

    @Test
    public void theFinanceTabsStatementCardOpensItsStatementPage() {
        // Signed in, on AAPL's page, the user opens the company tab, whose first page is the finance tab: its income
        // statement card names the server's first income line and, its title tapped, opens the statement's page.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity page = TickerPageTest.openApple();
        View window = page.getWindow().getDecorView();
        // Each pager title's first TextView is compared, trimmed, with the localized string, and
        // the matching title is clicked.
        for (View tab : find(window, v -> v instanceof CommonPagerTitleView)) {
            if (((TextView) find(tab, v -> v instanceof TextView).get(0)).getText().toString().trim()
                    .equals(page.getString(R.string.GGXQ_Profile_2101_1017))) tab.performClick();
        }
        Predicate<View> named = v -> v instanceof FinanceIncomeStatementViewV8 && v.isShown()
                && ((FinanceIncomeStatementViewV8) v).getBinding().tvActual.getText().toString().equals("Revenue (USD)");
        // This wait's result is not asserted; get(0) fails below if no card appeared.
        waitFor(() -> !find(window, named).isEmpty(), 30);
        FinanceIncomeStatementViewV8 card = (FinanceIncomeStatementViewV8) find(window, named).get(0);

        // Tapping the card's title starts the statement page, whose intent is read from the
        // application's shadow.
        card.getBinding().financeCardTitleView.performClick();
        assertEquals(FinanceDetailListDataV8Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSectorPagesProportionRowsFollowTheCountsItsHeaderShows() {
        // The company tab's sector row opens the sector's page with the counts the summary had, here none yet. The
        // page's first page brings the server's counts into the header; beneath them each proportion row then holds
        // a part for each count that is not zero.
        SectorInfo sector = new SectorInfo();
        sector.id = 1001;
        sector.regionId = 6;
        sector.name = "Information Technology";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummarySectorDetailActivity.class)
                .putExtra("intent_key_related_sector", sector);
        Activity page = Robolectric.buildActivity(SummarySectorDetailActivity.class, intent).setup().get();
        // Indices 0, 1 and 2 pair each count view with its proportion line.
        int[] countViews = {R.id.tv_up, R.id.tv_flat, R.id.tv_down};
        int[] lineViews = {R.id.left_line, R.id.mid_line, R.id.right_line};
        int[] counts = new int[3];
        // Each pass parses the three counts into the array, so after the wait it holds the last
        // values read; parseInt throws on text that is not a number.
        waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                counts[i] = Integer.parseInt(((TextView) page.findViewById(countViews[i])).getText().toString());
            }
            return counts[0] + counts[1] + counts[2] > 0;
        }, 30);
        // Asserted again, since waitFor's result is not returned here.
        assertTrue(counts[0] + counts[1] + counts[2] > 0);

        List<Float> parts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // A line is visible exactly when its count is not zero. For example, counts of 12, 0
            // and 30 hide the middle line and give the parts [12.0, 30.0].
            assertEquals("line " + i, counts[i] != 0, page.findViewById(lineViews[i]).getVisibility() == View.VISIBLE);
            if (counts[i] != 0) parts.add((float) counts[i]);
        }
        List<Float> drawn = new ArrayList<>();
        // The drawn items' counts, in the view's order, must equal the non-zero counts in the same
        // order.
        for (ProportionItem item : ((HorizontalProportionView) page.findViewById(R.id.red_green_line_view)).getData()) {
            drawn.add(item.count);
        }
        assertEquals(parts, drawn);
    }

    private static IncomeForecastBean forecastRow(String name, boolean withFigures) {
        IncomeForecastBean row = new IncomeForecastBean();
        row.name = name;
        row.currency = "USD";
        row.points = new ArrayList<>();
        // A row with figures gets one point; a row without them keeps an empty list, the case the
        // forecast adapter hides.
        if (withFigures) {
            IncomeForecastBean.ForecastPoint point = new IncomeForecastBean.ForecastPoint();
            point.date = "2026";
            point.forecast = "428000000000";
            row.points.add(point);
        }
        return row;
    }

    private static SubItemMainBusinessesInfo business(String name, String value) {
        SubItemMainBusinessesInfo business = new SubItemMainBusinessesInfo();
        business.name = name;
        business.value = value;
        business.yoy = "0.05";
        return business;
    }

    private static float columnValue(ColumnChartView chart, int column) {
        // Reads the first value of the column at the index; it throws if the column or the value
        // is missing.
        return chart.getColumnChartData().getColumns().get(column).getValues().get(0).getValue();
    }

    /** Today's money flow of AAPL as the page's own route gives it now. */
    private static JsonObject servedFlow() throws Exception {
        URL url = new URL(ServedApplication.server.baseUrl() + "api/stock/capitalflow/ticker?tickerId=10001");
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Returns the reply's latest.item object, whose newLargeInflow and smallOutflow the
            // money-flow test compares.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("latest").getAsJsonObject("item");
        }
    }

    private static List<String> shownTexts(View view, String part) {
        List<String> found = new ArrayList<>();
        for (View v : shownViews(view, part)) found.add(((TextView) v).getText().toString());
        return found;
    }

    private static List<View> shownViews(View view, String part) {
        List<View> found = new ArrayList<>();
        // An empty part matches every shown TextView, which the statement test uses to list all of
        // a row's texts.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            found.add(view);
        }
        // Parents come before their children, and children in index order, so the list follows
        // that order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shownViews(((ViewGroup) view).getChildAt(i), part));
            }
        }
        return found;
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        // The condition is checked before each pass, so a condition that is already true returns
        // at once.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
