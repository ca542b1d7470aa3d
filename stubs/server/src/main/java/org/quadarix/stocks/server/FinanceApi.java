// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement server for the app's own APIs: a ticker's fundamentals (FastjsonQuoteGwInterface, QuotesGwV2ApiInterface):
 * its main businesses and quant rating (data/fundamentals.json), its statements, the finance tab's figures, the statement
 * lines a custom finance table may show and how a ticker's figures stand in its sector (data/forecast.json's reported
 * figures, market.json's sectors), its
 * dividend plans and splits and the announcement tab that shows them (data/calendar.json), and its warrants (none in
 * the data).
 */
public class FinanceApi {

    private final MarketData market;
    private final JsonObject fundamentals;
    private final JsonObject forecast;
    private final JsonObject calendar;
    private final JsonObject marketConfig;

    public FinanceApi(MarketData market, JsonObject fundamentals, JsonObject forecast, JsonObject calendar, JsonObject marketConfig) {
        this.market = market;
        this.fundamentals = fundamentals;
        this.forecast = forecast;
        this.calendar = calendar;
        this.marketConfig = marketConfig;
    }

    public void register(Routes routes) {
        // The company's main businesses (MainbusinessesBean): one annual report a year, newest first, each breakdown's
        // rows with their revenue, share of the year's total, change from the year before and gross margin.
        routes.get("api/information/financial/mainBusiness", r -> businesses(market.require(r.param("tickerId"))));
        // The statement lines the data has figures for (FinanceSubjectsServerData, as the text the app parses): the
        // income statement's, balance sheet's and cash flow's lines and the per-share figures as key indicators.
        routes.get("api/information/financial/subjects", r -> subjects());
        // A statement's reported figures (FinanceDetailListServerData): its lines as the reporting tree, one row a
        // fiscal year, newest first, limit of them; the data holds annual figures alone (fiscalPeriod 0, typeList 1).
        routes.get("api/information/financial/incomestatement", r -> statement(r, 1));
        routes.get("api/information/financial/balancesheet", r -> statement(r, 2));
        routes.get("api/information/financial/cashflow", r -> statement(r, 3));
        routes.get("api/information/financial/indicators", r -> statement(r, 4));
        // The fiscal years the data has figures for (FinanceReportTypesData): annual reports alone, newest first.
        routes.get("api/information/financial/getReportTypes", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonArray items = new JsonArray();
            for (String year : years(t.id())) {
                JsonObject item = new JsonObject();
                item.addProperty("fiscalYear", year);
                item.addProperty("fiscalPeriod", 0);
                items.add(item);
            }
            JsonObject annual = new JsonObject();
            annual.addProperty("type", 1);
            annual.addProperty("isLatest", true);
            annual.add("items", items);
            JsonObject types = new JsonObject();
            types.add("annual", annual);
            types.addProperty("isOtc", false);
            return types;
        });
        // The finance tab's charts (FinanceTabData): count fiscal years up to fiscalYear (the latest without one) of
        // each figure with its change from the year before.
        routes.get("api/information/financial/getFinanceValueList", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            List<String> years = years(t.id());
            String last = r.param("fiscalYear", years.isEmpty() ? "" : years.get(0));
            JsonObject values = new JsonObject();
            for (String id : INDICATORS) {
                JsonArray list = new JsonArray();
                for (String year : years) {
                    if (year.compareTo(last) > 0 || list.size() >= Integer.parseInt(r.param("count", "5"))) continue;
                    Double value = figures(t.id(), year).get(id);
                    if (value == null) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("type", 1);
                    item.addProperty("fiscalYear", Integer.parseInt(year));
                    item.addProperty("fiscalPeriod", 0);
                    item.addProperty("value", number(value));
                    Double before = figures(t.id(), String.valueOf(Integer.parseInt(year) - 1)).get(id);
                    if (before != null) item.addProperty("yoy", MarketData.ratio(value / before - 1));
                    list.add(item);
                }
                values.add(id, list);
            }
            JsonObject data = new JsonObject();
            data.add("values", values);
            data.addProperty("currencyId", t.identity.get("currencyId").getAsInt());
            return data;
        });
        // The older finance tab (FinanceIndexNewV2Bean): the newest main business report and the indicators' menu with
        // the first one's figures; one indicator's figures by its menu id (MainIndicatorData).
        routes.get("api/information/financial/index", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonArray reports = businesses(t);
            JsonArray menu = new JsonArray();
            for (int i = 0; i < INDICATORS.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(i + 1));
                item.addProperty("key", INDICATORS[i]);
                item.addProperty("name", INDICATOR_NAMES[i]);
                item.addProperty("isSelected", i == 0);
                item.addProperty("isPercent", INDICATORS[i].equals("roe") || INDICATORS[i].equals("debtToAsset"));
                menu.add(item);
            }
            JsonObject indicator = new JsonObject();
            indicator.add("menu", menu);
            indicator.add("data", indicator(t, 1));
            JsonObject index = new JsonObject();
            index.add("mainBusiness", reports.size() > 0 ? reports.get(0) : null);
            index.add("mainIndicator", indicator);
            return index;
        });
        routes.get("api/information/financial/indicator", r -> indicator(market.require(r.param("tickerId")), Integer.parseInt(r.param("indicatorId", "1"))));
        // The finance tab (Finance800TabResponse): its currency, the annual period alone, and the three statements' cards
        // (simpleStatement), each its lines as labels and one report a year, oldest first, each line's value and change
        // from the year before; the balance sheet's card reads its total assets, total liabilities and their ratio.
        routes.get("api/information/financial/getFinanceIndicator", r -> financeTab(market.require(r.param("tickerId"))));
        // A statement's lines by year (FinanceIncomeBean): its lines as labels, one report a year, newest first, each
        // line's value and change from the year before.
        routes.get("api/information/financial/detail", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            int statementType = Integer.parseInt(r.param("statementType", "1"));
            JsonArray labels = new JsonArray();
            if (forecast.has(t.id())) {
                for (JsonElement e : forecast.getAsJsonObject(t.id()).getAsJsonArray("figures")) {
                    if (e.getAsJsonObject().get("statementType").getAsInt() != statementType) continue;
                    JsonObject label = new JsonObject();
                    label.add("key", e.getAsJsonObject().get("id"));
                    label.add("name", e.getAsJsonObject().get("name"));
                    label.addProperty("isBold", labels.size() == 0);
                    labels.add(label);
                }
            }
            JsonArray reports = new JsonArray();
            for (String year : years(t.id())) {
                Map<String, Double> now = figures(t.id(), year), before = figures(t.id(), String.valueOf(Integer.parseInt(year) - 1));
                JsonObject values = new JsonObject();
                for (JsonElement l : labels) {
                    String key = l.getAsJsonObject().get("key").getAsString();
                    if (!now.containsKey(key)) continue;
                    JsonObject value = new JsonObject();
                    value.addProperty("value", plain(now.get(key)));
                    if (before.containsKey(key)) value.addProperty("yoy", now.get(key) / before.get(key) - 1);
                    values.add(key, value);
                }
                JsonObject report = new JsonObject();
                report.addProperty("title", "FY" + year);
                report.addProperty("reportType", 1);
                report.add("values", values);
                reports.add(report);
            }
            JsonObject bean = new JsonObject();
            bean.add("lables", labels);
            bean.add("reports", reports);
            return bean;
        });
        // One figure (typeFactor) of a fiscal year across the ticker's sector (FinanceIndustryDetailResponse): the
        // stocks ranked by it, highest first, and where the ticker stands.
        routes.get("api/information/financial/getRankDetail", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            String factor = r.param("typeFactor", "roe");
            String year = figures(t.id(), r.param("fiscalYear", "")).isEmpty() ? latestYear(t.id()) : r.param("fiscalYear", "");
            List<Map.Entry<String, Double>> values = new ArrayList<>();
            for (String peer : peers(t)) {
                Double v = figures(peer, year).get(factor);
                if (v != null) values.add(Map.entry(peer, v));
            }
            values.sort(Map.Entry.<String, Double>comparingByValue().reversed());
            JsonArray ranks = new JsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("factor", factor);
            data.addProperty("currentSym", t.symbol());
            for (Map.Entry<String, Double> v : values) {
                JsonObject rank = new JsonObject();
                rank.add("tickerTuple", market.quote(market.get(v.getKey())));
                rank.addProperty("tickerId", v.getKey());
                rank.addProperty("value", number(v.getValue()));
                rank.addProperty("rank", String.valueOf(ranks.size() + 1));
                rank.addProperty("isCurrentTicker", v.getKey().equals(t.id()));
                if (v.getKey().equals(t.id())) {
                    data.addProperty("value", number(v.getValue()));
                    data.addProperty("rank", (ranks.size() + 1) + "/" + values.size());
                }
                ranks.add(rank);
            }
            data.add("ranks", ranks);
            JsonObject response = new JsonObject();
            response.add("data", data);
            return response;
        });
        // How the ticker's figures of a fiscal year (its latest without one) stand among its sector's stocks
        // (FinanceHelpChartResponse): its value, the sector's highest, median and lowest, and the stock with the highest.
        routes.get("api/information/financial/getFinancialEquity", r -> equity(market.require(r.param("tickerId")), r.param("fiscalYear", "")));
        // The ticker's splits (TickerSplitesInfo) and dividend plans (DivindendsInfo), newest first, pageSize of them
        // after the hasNum already shown, and the announcement tab's pack of both with its announcements (the data has
        // no filings).
        routes.get("api/information/splits/getTickerSplites", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            return page(splits(t), r.param("hasNum", "0"), r.param("pageSize", "20"));
        });
        routes.get("api/information/stock/getTickerDividendes", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonArray plans = page(dividends(t), r.param("hasNum", "0"), r.param("pageSize", "20"));
            JsonObject info = new JsonObject();
            info.add("plans", plans);
            info.addProperty("hasNum", Integer.parseInt(r.param("hasNum", "0")) + plans.size());
            return info;
        });
        routes.post("api/information/securities/pack", this::pack);
        // A stock's warrants (GetWarrantListResponse) and their issuers (WarrantIssuer): no ticker of the data has any.
        routes.post("api/warrant/wlas/list", r -> {
            if (r.param("tickerId") != null) market.require(r.param("tickerId"));
            JsonObject list = new JsonObject();
            list.add("data", new JsonArray());
            list.addProperty("rankType", r.param("order", ""));
            list.addProperty("direction", Integer.parseInt(r.param("direction", "0")));
            list.addProperty("hasMore", false);
            return list;
        });
        routes.get("api/warrant/wlas/issuers", r -> new JsonArray());
        // The quant rating (QuantRatingInfo): its scores and their history from fundamentals.json, the figures behind
        // them from the statements, dividends and bars; a stock without a rating has none.
        routes.get("api/analytics/rating/indicators", r -> quantRating(market.require(r.param("tickerId"))));
    }

    // ------------------------------------------------------------------ businesses

    private JsonArray businesses(MarketData.Ticker t) {
        JsonArray reports = new JsonArray();
        if (!fundamentals.getAsJsonObject("businesses").has(t.id())) return reports;
        JsonArray years = fundamentals.getAsJsonObject("businesses").getAsJsonArray(t.id());
        for (int y = years.size() - 1; y >= 0; y--) {
            JsonObject year = years.get(y).getAsJsonObject();
            JsonObject before = y > 0 ? years.get(y - 1).getAsJsonObject() : null;
            JsonArray datas = new JsonArray();
            for (JsonElement b : year.getAsJsonArray("breakdowns")) {
                JsonObject breakdown = b.getAsJsonObject();
                double total = 0;
                for (JsonElement row : breakdown.getAsJsonArray("rows")) total += row.getAsJsonObject().get("revenue").getAsDouble();
                JsonArray rows = new JsonArray();
                for (JsonElement e : breakdown.getAsJsonArray("rows")) {
                    JsonObject row = e.getAsJsonObject();
                    double revenue = row.get("revenue").getAsDouble();
                    Double last = revenueBefore(before, breakdown.get("title").getAsString(), row.get("name").getAsString());
                    JsonObject item = new JsonObject();
                    item.add("name", row.get("name"));
                    item.addProperty("value", row.get("revenue").getAsBigDecimal().toPlainString());
                    item.addProperty("ratio", MarketData.ratio(revenue / total));
                    if (last != null) item.addProperty("yoy", MarketData.ratio(revenue / last - 1));
                    if (row.has("grossMargin")) item.add("grossProfitRatio", row.get("grossMargin"));
                    rows.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("title", breakdown.get("title"));
                data.add("rows", rows);
                datas.add(data);
            }
            JsonObject report = new JsonObject();
            report.addProperty("reportType", 1);
            report.addProperty("title", "FY" + year.get("year").getAsString());
            report.add("datas", datas);
            reports.add(report);
        }
        return reports;
    }

    private static Double revenueBefore(JsonObject year, String title, String name) {
        if (year == null) return null;
        for (JsonElement b : year.getAsJsonArray("breakdowns")) {
            if (!b.getAsJsonObject().get("title").getAsString().equals(title)) continue;
            for (JsonElement row : b.getAsJsonObject().getAsJsonArray("rows")) {
                if (row.getAsJsonObject().get("name").getAsString().equals(name)) return row.getAsJsonObject().get("revenue").getAsDouble();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ statements

    private JsonObject subjects() {
        String[] tables = {null, "income", "balance", "cash", "indicators"};
        Map<String, JsonObject> seen = new TreeMap<>();
        JsonObject data = new JsonObject();
        for (int i = 1; i < tables.length; i++) data.add(tables[i], new JsonArray());
        for (Map.Entry<String, JsonElement> company : forecast.entrySet()) {
            if (!company.getValue().isJsonObject()) continue;
            for (JsonElement e : company.getValue().getAsJsonObject().getAsJsonArray("figures")) {
                JsonObject figure = e.getAsJsonObject();
                String table = tables[figure.get("statementType").getAsInt()];
                if (seen.containsKey(table + ":" + figure.get("id").getAsString())) continue;
                JsonObject item = new JsonObject();
                item.add("id", figure.get("id"));
                item.add("name", figure.get("name"));
                seen.put(table + ":" + figure.get("id").getAsString(), item);
                data.getAsJsonArray(table).add(item);
            }
        }
        return data;
    }

    private static final String[] INDICATORS = {"totalRevenue", "netIncome", "dilutedEPSInclExtraItems", "roe", "debtToAsset"};
    private static final String[] INDICATOR_NAMES = {"Revenue", "Net income", "EPS", "Return on equity", "Debt to assets"};

    /** The fiscal years the data has figures of the ticker for, newest first. */
    private List<String> years(String tickerId) {
        List<String> years = new ArrayList<>();
        if (!forecast.has(tickerId)) return years;
        for (JsonElement e : forecast.getAsJsonObject(tickerId).getAsJsonArray("figures")) {
            for (String year : e.getAsJsonObject().getAsJsonObject("reported").keySet()) if (!years.contains(year)) years.add(year);
        }
        years.sort(Comparator.reverseOrder());
        return years;
    }

    /** One indicator (its menu id, from 1) by fiscal year, newest first, with its change from the year before. */
    private JsonObject indicator(MarketData.Ticker t, int indicatorId) {
        String id = INDICATORS[Math.max(0, Math.min(INDICATORS.length, indicatorId) - 1)];
        JsonArray list = new JsonArray();
        for (String year : years(t.id())) {
            Double value = figures(t.id(), year).get(id);
            if (value == null) continue;
            Double before = figures(t.id(), String.valueOf(Integer.parseInt(year) - 1)).get(id);
            JsonObject item = new JsonObject();
            item.addProperty("value", number(value));
            if (before != null) item.addProperty("yoy", MarketData.ratio(value / before - 1));
            item.addProperty("reportEndDate", "FY" + year);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isPercent", id.equals("roe") || id.equals("debtToAsset") ? 1 : 0);
        data.add("list", list);
        return data;
    }

    private JsonObject financeTab(MarketData.Ticker t) {
        JsonArray statements = new JsonArray();
        List<String> years = years(t.id());
        java.util.Collections.reverse(years);
        for (int statementType = 1; statementType <= 3; statementType++) {
            JsonArray labels = new JsonArray();
            if (forecast.has(t.id())) {
                for (JsonElement e : forecast.getAsJsonObject(t.id()).getAsJsonArray("figures")) {
                    if (e.getAsJsonObject().get("statementType").getAsInt() != statementType) continue;
                    JsonObject label = new JsonObject();
                    label.add("key", e.getAsJsonObject().get("id"));
                    label.add("name", e.getAsJsonObject().get("name"));
                    labels.add(label);
                }
            }
            if (labels.size() == 0) continue;
            JsonArray list = new JsonArray();
            for (String year : years) {
                Map<String, Double> now = figures(t.id(), year), before = figures(t.id(), String.valueOf(Integer.parseInt(year) - 1));
                if (statementType == 2) {
                    if (now.containsKey("totalAssets")) now.put("totalAsset", now.get("totalAssets"));
                    if (now.containsKey("totalLiabilities")) now.put("totalLiability", now.get("totalLiabilities"));
                    if (now.containsKey("debtToAsset")) now.put("liabilityRate", now.get("debtToAsset") * 100);
                }
                JsonObject report = new JsonObject();
                report.addProperty("fiscalYear", Integer.parseInt(year));
                report.addProperty("fiscalPeriod", 0);
                report.addProperty("type", 1);
                report.addProperty("reportEndDate", "FY" + year);
                for (Map.Entry<String, Double> figure : now.entrySet()) {
                    JsonObject value = new JsonObject();
                    value.addProperty("value", number(figure.getValue()));
                    Double last = before.get(figure.getKey());
                    if (last != null) value.addProperty("yoy", MarketData.ratio(figure.getValue() / last - 1));
                    report.add(figure.getKey(), value);
                }
                list.add(report);
            }
            JsonObject statement = new JsonObject();
            statement.addProperty("statementType", statementType);
            statement.addProperty("reportType", 1);
            statement.add("currencyName", t.identity.get("currencyCode"));
            statement.add("labels", labels);
            statement.add("list", list);
            statements.add(statement);
        }
        JsonObject currency = new JsonObject();
        currency.addProperty("currencyId", t.identity.get("currencyId").getAsInt());
        JsonObject financeType = new JsonObject();
        financeType.addProperty("type", "1");
        JsonObject tab = new JsonObject();
        tab.add("currency", currency);
        tab.addProperty("currentType", 1);
        tab.add("financeType", financeType);
        tab.add("simpleStatement", statements);
        return tab;
    }

    /** The ticker's sector's stocks (market.json's sectors), itself among them. */
    private List<String> peers(MarketData.Ticker t) {
        List<String> peers = new ArrayList<>();
        for (JsonElement e : marketConfig.getAsJsonArray("sectors")) {
            List<String> ids = new ArrayList<>();
            e.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> ids.add(id.getAsString()));
            if (ids.contains(t.id())) peers = ids;
        }
        if (!peers.contains(t.id())) peers.add(t.id());
        return peers;
    }

    private JsonObject statement(Routes.Request r, int statementType) throws Routes.ApiError {
        MarketData.Ticker t = market.require(r.param("tickerId"));
        JsonArray reporting = new JsonArray();
        JsonArray rows = new JsonArray();
        List<String> years = new ArrayList<>();
        if (forecast.has(t.id())) {
            for (JsonElement e : forecast.getAsJsonObject(t.id()).getAsJsonArray("figures")) {
                JsonObject figure = e.getAsJsonObject();
                if (figure.get("statementType").getAsInt() != statementType) continue;
                JsonObject line = new JsonObject();
                line.add("key", figure.get("id"));
                line.add("name", figure.get("name"));
                line.add("parentKey", null);
                line.addProperty("sort", reporting.size() + 1);
                reporting.add(line);
                for (String year : figure.getAsJsonObject("reported").keySet()) if (!years.contains(year)) years.add(year);
            }
        }
        years.sort(Comparator.reverseOrder());
        if ("0".equals(r.param("fiscalPeriod", "0"))) {
            for (String year : years.subList(0, Math.min(years.size(), Integer.parseInt(r.param("limit", "30"))))) {
                JsonObject row = new JsonObject();
                row.addProperty("quoteId", t.id());
                row.addProperty("fiscalYear", year);
                row.addProperty("fiscalPeriod", "0");
                row.addProperty("type", r.param("type", "101"));
                row.addProperty("currencyId", t.identity.get("currencyId").getAsString());
                for (Map.Entry<String, Double> figure : figures(t.id(), year).entrySet()) {
                    if (reportingHas(reporting, figure.getKey())) row.addProperty(figure.getKey(), plain(figure.getValue()));
                }
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        data.add("reporting", reporting);
        data.addProperty("type", r.param("type", "101"));
        JsonArray typeList = new JsonArray();
        typeList.add(1);
        data.add("typeList", typeList);
        return data;
    }

    private static boolean reportingHas(JsonArray reporting, String key) {
        for (JsonElement line : reporting) if (line.getAsJsonObject().get("key").getAsString().equals(key)) return true;
        return false;
    }

    private static String plain(double v) {
        return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /**
     * A ticker's reported figures of a fiscal year by id, with the ratios they give (netMargin, roa, roe,
     * debtToAsset); empty when the data has none for that year.
     */
    private Map<String, Double> figures(String tickerId, String year) {
        Map<String, Double> values = new TreeMap<>();
        if (!forecast.has(tickerId)) return values;
        for (JsonElement e : forecast.getAsJsonObject(tickerId).getAsJsonArray("figures")) {
            JsonObject figure = e.getAsJsonObject();
            JsonObject reported = figure.getAsJsonObject("reported");
            if (reported.has(year)) values.put(figure.get("id").getAsString(), reported.get(year).getAsDouble());
        }
        Double revenue = values.get("totalRevenue"), income = values.get("netIncome");
        Double assets = values.get("totalAssets"), liabilities = values.get("totalLiabilities");
        if (revenue != null && income != null) values.put("netMargin", income / revenue);
        if (assets != null && income != null) values.put("roa", income / assets);
        if (assets != null && liabilities != null) {
            values.put("debtToAsset", liabilities / assets);
            if (income != null) values.put("roe", income / (assets - liabilities));
        }
        return values;
    }

    private String latestYear(String tickerId) {
        return latestYear(forecast, tickerId);
    }

    /** The latest fiscal year that forecast.json reports figures of for the ticker ("" when none). */
    static String latestYear(JsonObject forecast, String tickerId) {
        String latest = "";
        if (!forecast.has(tickerId)) return latest;
        for (JsonElement e : forecast.getAsJsonObject(tickerId).getAsJsonArray("figures")) {
            for (String year : e.getAsJsonObject().getAsJsonObject("reported").keySet()) {
                if (year.compareTo(latest) > 0) latest = year;
            }
        }
        return latest;
    }

    private JsonObject equity(MarketData.Ticker t, String fiscalYear) {
        String year = forecast.has(t.id()) && !figures(t.id(), fiscalYear).isEmpty() ? fiscalYear : latestYear(t.id());
        JsonObject sector = null;
        for (JsonElement e : marketConfig.getAsJsonArray("sectors")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("tickerIds")) {
                if (id.getAsString().equals(t.id())) sector = e.getAsJsonObject();
            }
        }
        List<String> peers = new ArrayList<>();
        if (sector != null) sector.getAsJsonArray("tickerIds").forEach(id -> peers.add(id.getAsString()));
        if (!peers.contains(t.id())) peers.add(t.id());
        Map<String, Double> own = figures(t.id(), year);
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Double> factor : own.entrySet()) {
            List<Map.Entry<String, Double>> values = new ArrayList<>();
            for (String peer : peers) {
                Double v = figures(peer, year).get(factor.getKey());
                if (v != null) values.add(Map.entry(peer, v));
            }
            values.sort(Map.Entry.comparingByValue());
            Map.Entry<String, Double> top = values.get(values.size() - 1);
            JsonObject item = new JsonObject();
            item.addProperty("factor", factor.getKey());
            item.addProperty("tickerId", t.id());
            item.addProperty("symbol", t.symbol());
            item.addProperty("value", number(factor.getValue()));
            item.addProperty("fiscalYear", year);
            item.addProperty("highValue", number(top.getValue()));
            item.addProperty("middleValue", number(values.get(values.size() / 2).getValue()));
            item.addProperty("lowValue", number(values.get(0).getValue()));
            item.addProperty("count", String.valueOf(values.size()));
            item.addProperty("comTickerId", top.getKey());
            item.addProperty("comSymbol", market.get(top.getKey()).symbol());
            item.addProperty("comValue", number(top.getValue()));
            if (sector != null) item.add("industry", sector.get("name"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("currencyName", forecast.has(t.id()) ? forecast.getAsJsonObject(t.id()).get("currency") : t.identity.get("currencyCode"));
        data.addProperty("currencyId", t.identity.get("currencyId").getAsString());
        data.add("item", items);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    private static String number(double v) {
        return Math.abs(v) < 1000 ? MarketData.ratio(v) : java.math.BigDecimal.valueOf(v).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ dividends and splits

    private List<JsonObject> events(String kind, MarketData.Ticker t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : calendar.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("tickerId").getAsString().equals(t.id())) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject e) -> e.get("exDate").getAsString()).reversed());
        return list;
    }

    /**
     * Its dividend plans: the dividend a share, its yield over a year of them at the price, that year's dividend.
     */
    private List<JsonObject> dividends(MarketData.Ticker t) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject d : events("dividends", t)) {
            double dividend = Double.parseDouble(d.get("dividend").getAsString());
            JsonObject plan = new JsonObject();
            plan.add("perShare", d.get("dividend"));
            plan.addProperty("yield", MarketData.ratio(dividend * 4 / market.price(t)));
            plan.addProperty("dividend", MarketData.money(dividend * 4));
            plan.addProperty("planDesc", d.get("dividend").getAsString() + " " + t.identity.get("currencyCode").getAsString() + " a share");
            plan.add("publishDate", d.get("publishDate"));
            plan.add("exDate", d.get("exDate"));
            plan.add("payDate", d.get("payDate"));
            plans.add(plan);
        }
        return plans;
    }

    /**
     * Its splits: new shares for old ones (calendar.json's splitRatio, new:old).
     */
    private List<JsonObject> splits(MarketData.Ticker t) {
        List<JsonObject> splits = new ArrayList<>();
        for (JsonObject s : events("splits", t)) {
            String[] ratio = s.get("splitRatio").getAsString().split(":");
            JsonObject split = new JsonObject();
            split.addProperty("splitFrom", ratio[0]);
            split.addProperty("splitTo", ratio[1]);
            split.addProperty("planDesc", ratio[0] + " for " + ratio[1]);
            split.add("publishDate", s.get("publishDate"));
            split.add("exDate", s.get("exDate"));
            splits.add(split);
        }
        return splits;
    }

    private static JsonArray page(List<JsonObject> all, String hasNum, String pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, Integer.parseInt(hasNum));
        for (int i = from; i < all.size() && page.size() < Math.max(1, Integer.parseInt(pageSize)); i++) page.add(all.get(i));
        return page;
    }

    /**
     * The announcement tab's pack: the parts the body asks for, each for its ticker.
     */
    private JsonObject pack(Routes.Request r) throws Routes.ApiError {
        JsonObject body = r.json();
        JsonObject pack = new JsonObject();
        if (body.has("secu_stockDividend") && body.get("secu_stockDividend").isJsonObject()) {
            JsonObject ask = body.getAsJsonObject("secu_stockDividend");
            JsonArray plans = page(dividends(market.require(ask.get("tickerId").getAsString())), text(ask, "hasNum", "0"), text(ask, "pageSize", "20"));
            JsonObject info = new JsonObject();
            info.add("plans", plans);
            info.addProperty("hasNum", Integer.parseInt(text(ask, "hasNum", "0")) + plans.size());
            pack.add("secu_stockDividend", info);
        }
        if (body.has("secu_stockSplit") && body.get("secu_stockSplit").isJsonObject()) {
            JsonObject ask = body.getAsJsonObject("secu_stockSplit");
            pack.add("secu_stockSplit", page(splits(market.require(ask.get("tickerId").getAsString())), text(ask, "hasNum", "0"), text(ask, "pageSize", "20")));
        }
        if (body.has("secu_announcement_paging") && body.get("secu_announcement_paging").isJsonObject()) {
            market.require(body.getAsJsonObject("secu_announcement_paging").get("tickerId").getAsString());
            JsonObject paging = new JsonObject();
            paging.add("announcementTypes", new JsonArray());
            paging.add("announcements", new JsonArray());
            pack.add("secu_announcement_paging", paging);
        }
        return pack;
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    // ------------------------------------------------------------------ quant rating

    private static final String[] DIMENSIONS = {"overall", "growth", "income", "momentum", "quality", "valuation"};

    private JsonObject quantRating(MarketData.Ticker t) {
        JsonObject info = new JsonObject();
        if (!fundamentals.getAsJsonObject("quantRatings").has(t.id())) return info;
        JsonObject rating = fundamentals.getAsJsonObject("quantRatings").getAsJsonObject(t.id());
        for (String d : DIMENSIONS) info.add(d, rating.getAsJsonObject("scores").get(d));
        JsonObject history = new JsonObject();
        JsonArray timestamps = new JsonArray();
        for (String d : DIMENSIONS) history.add(d, new JsonArray());
        for (Map.Entry<String, JsonElement> day : rating.getAsJsonObject("history").entrySet()) {
            timestamps.add(day.getKey());
            for (String d : DIMENSIONS) history.getAsJsonArray(d).add(day.getValue().getAsJsonObject().get(d));
        }
        history.add("timestamps", timestamps);
        info.add("history", history);

        String year = latestYear(t.id());
        Map<String, Double> now = figures(t.id(), year);
        Map<String, Double> before = figures(t.id(), String.valueOf(Integer.parseInt(year.isEmpty() ? "0" : year) - 1));
        double price = market.price(t);
        Double eps = now.get("dilutedEPSInclExtraItems");
        Double epsGrowth = growth(now, before, "dilutedEPSInclExtraItems");
        Double revenueGrowth = growth(now, before, "totalRevenue");
        List<JsonObject> plans = dividends(t);
        Double dividendYield = plans.isEmpty() ? null : Double.valueOf(plans.get(0).get("yield").getAsString());
        Double earningsYield = eps == null ? null : eps / price;
        Double roe = now.get("roe");
        JsonObject factor = new JsonObject();
        JsonObject overall = new JsonObject();
        overall.addProperty("dividendYield", dividendYield);
        overall.addProperty("earningsYield", earningsYield);
        overall.addProperty("epsGrowth", epsGrowth);
        overall.addProperty("priceEarningsTTM", eps == null ? null : price / eps);
        overall.addProperty("roe", roe);
        factor.add("overall", overall);
        JsonObject growth = new JsonObject();
        growth.addProperty("epsGrowth", epsGrowth);
        growth.addProperty("revenueGrowth", revenueGrowth);
        factor.add("growth", growth);
        JsonObject income = new JsonObject();
        income.addProperty("dividendYield", dividendYield);
        factor.add("income", income);
        JsonObject momentum = new JsonObject();
        momentum.addProperty("momentum3M", price / t.daily.get(0).close - 1);
        factor.add("momentum", momentum);
        JsonObject quality = new JsonObject();
        quality.addProperty("roe", roe);
        factor.add("quality", quality);
        JsonObject valuation = new JsonObject();
        valuation.addProperty("earningsYield", earningsYield);
        factor.add("valuation", valuation);
        info.add("factor", factor);
        return info;
    }

    private static Double growth(Map<String, Double> now, Map<String, Double> before, String id) {
        return now.containsKey(id) && before.containsKey(id) ? now.get(id) / before.get(id) - 1 : null;
    }
}
