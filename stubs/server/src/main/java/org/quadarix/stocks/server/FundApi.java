// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement server for the app's own APIs: the market's fund list (FastjsonQuoteGwInterface: FundListActivity),
 * from the funds of data/market.json with their net asset values. Its filters are the funds' own types and
 * companies. A fund's page (its fundId the tickerId) shows its brief, archive, managers, dividends, net asset values
 * and their returns; the data holds no holdings, files or ratings of a fund.
 */
public class FundApi {

    /** The filters (condition id) and the fund field each one keeps by. */
    private static final String[][] CONDITIONS = {{"fundType", "type", "Fund type"}, {"companyCode", "company", "Fund company"}};

    private final MarketData market;
    private final JsonObject marketConfig;
    private final JsonObject calendar;

    public FundApi(MarketData market, JsonObject marketConfig, JsonObject calendar) {
        this.market = market;
        this.marketConfig = marketConfig;
        this.calendar = calendar;
    }

    public void register(Routes routes) {
        // The filters (FundQueryConfigBean): each with the values the funds have, as option id and name.
        routes.get("api/bgw/fund/query/config", r -> {
            JsonArray conditions = new JsonArray();
            for (String[] c : CONDITIONS) {
                Set<String> values = new LinkedHashSet<>();
                for (JsonElement e : funds()) values.add(e.getAsJsonObject().get(c[1]).getAsString());
                JsonArray options = new JsonArray();
                for (String v : values) {
                    JsonObject option = new JsonObject();
                    option.addProperty("optionId", v);
                    option.addProperty("optionName", v);
                    options.add(option);
                }
                JsonObject condition = new JsonObject();
                condition.addProperty("id", c[0]);
                condition.addProperty("name", c[2]);
                condition.add("options", options);
                conditions.add(condition);
            }
            JsonObject config = new JsonObject();
            config.addProperty("version", r.param("version", "1"));
            config.add("conditions", conditions);
            return config;
        });
        // A page of the funds the filters keep (FundListItemBean), best twelve-month return first, and how many the
        // filters keep.
        routes.post("api/bgw/fund/list", r -> {
            List<JsonObject> kept = kept(r.json());
            kept.sort(java.util.Comparator.comparingDouble((JsonObject f) -> Double.parseDouble(f.get("returnTwelveMonth").getAsString())).reversed());
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < kept.size() && page.size() < pageSize; i++) page.add(kept.get(i));
            return page;
        });
        routes.post("api/bgw/fund/query/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", kept(r.json()).size());
            return count;
        });
        registerFundPages(routes);
    }

    private void registerFundPages(Routes routes) {
        // The funds of a special list (FundListItemBean): those whose type or company it names.
        routes.get("api/bgw/fund/special/query", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : funds()) {
                JsonObject fund = e.getAsJsonObject();
                String id = r.param("specialId", "");
                if (id.equals(fund.get("type").getAsString()) || id.equals(fund.get("company").getAsString())) list.add(item(fund));
            }
            return list;
        });
        // The net asset value over trendType (m1, m3, y1, y5, all: FundTrendInfo), oldest first.
        routes.get("api/bgw/fund/trend", r -> {
            JsonObject fund = fund(r.param("tickerId"));
            Map.Entry<String, JsonElement> last = lastNav(fund);
            LocalDate end = LocalDate.parse(last.getKey());
            String type = r.param("trendType", "all");
            LocalDate from = type.startsWith("m") ? end.minusMonths(Integer.parseInt(type.substring(1)))
                    : type.startsWith("y") ? end.minusYears(Integer.parseInt(type.substring(1))) : LocalDate.MIN;
            JsonArray points = new JsonArray();
            for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) {
                if (LocalDate.parse(nav.getKey()).isBefore(from)) continue;
                JsonObject point = new JsonObject();
                point.addProperty("date", nav.getKey());
                point.add("value", nav.getValue());
                points.add(point);
            }
            return points;
        });
        // The net asset values before lastTimestamp (0: from the newest), count of them, newest first, each with the
        // one before it and its change (NetWorthHistoryBean).
        routes.get("api/fund/history", r -> {
            JsonObject fund = fund(r.param("tickerId"));
            long before = Long.parseLong(r.param("lastTimestamp", "0"));
            int count = Integer.parseInt(r.param("count", "20"));
            List<Map.Entry<String, JsonElement>> navs = new ArrayList<>(fund.getAsJsonObject("navs").entrySet());
            JsonArray history = new JsonArray();
            for (int i = navs.size() - 1; i >= 0 && history.size() < count; i--) {
                long stamp = LocalDate.parse(navs.get(i).getKey()).atStartOfDay(MarketData.NEW_YORK).toInstant().toEpochMilli();
                if (before > 0 && stamp >= before) continue;
                JsonObject row = new JsonObject();
                row.addProperty("date", stamp);
                row.add("fundValue", navs.get(i).getValue());
                if (i > 0) {
                    row.add("preFundValue", navs.get(i - 1).getValue());
                    row.addProperty("changeRatio", MarketData.ratio(navs.get(i).getValue().getAsDouble() / navs.get(i - 1).getValue().getAsDouble() - 1));
                }
                history.add(row);
            }
            JsonObject bean = new JsonObject();
            bean.add("tickerId", fund.get("fundId"));
            bean.add("historysNet", history);
            return bean;
        });
        // Its returns over one, three and six months, the year to date and a year (FundsPerformanceResponse), alone or
        // with its ratings (none in the data).
        routes.get("api/fund/performanceList", r -> performance(fund(r.param("tickerId"))));
        routes.get("api/information/fund/performanceList", r -> {
            JsonObject list = new JsonObject();
            list.add("fundPerformance", performance(fund(r.param("tickerId"))));
            list.add("fundRating", new JsonArray());
            return list;
        });
        // The brief (FundBrief): its name, start, managers and facts, the last net asset values, dividends; a listed
        // ticker's (an ETF's split tab) its name and splits (calendar.json's).
        routes.get("api/information/fund/brief", r -> {
            MarketData.Ticker listed = market.get(r.param("tickerId", ""));
            if (listed != null) {
                JsonArray splits = new JsonArray();
                for (JsonElement e : calendar.getAsJsonArray("splits")) {
                    JsonObject split = e.getAsJsonObject();
                    if (!split.get("tickerId").getAsString().equals(listed.id())) continue;
                    String[] ratio = split.get("splitRatio").getAsString().split(":");
                    JsonObject brief = new JsonObject();
                    brief.add("convertDate", split.get("exDate"));
                    brief.addProperty("planDesc", ratio[0] + " for " + ratio[1]);
                    splits.add(brief);
                }
                JsonObject name = new JsonObject();
                name.addProperty("name", listed.name());
                JsonObject bean = new JsonObject();
                bean.addProperty("tickerId", Long.parseLong(listed.id()));
                bean.add("fundBrief", name);
                bean.add("splitBrief", splits);
                return bean;
            }
            JsonObject fund = fund(r.param("tickerId"));
            JsonObject brief = new JsonObject();
            brief.add("name", fund.get("name"));
            brief.add("establishDate", fund.get("establishDate"));
            JsonArray managers = new JsonArray();
            for (JsonElement m : fund.getAsJsonArray("managers")) managers.add(m.getAsJsonObject().get("name"));
            brief.add("managers", managers);
            JsonArray structs = new JsonArray();
            for (String[] fact : new String[][] {{"Fund type", "type"}, {"Fund company", "company"}, {"Risk", "risk"}}) {
                JsonObject struct = new JsonObject();
                struct.addProperty("title", fact[0]);
                struct.add("data", fund.get(fact[1]));
                structs.add(struct);
            }
            brief.add("structs", structs);
            JsonArray history = new JsonArray();
            List<Map.Entry<String, JsonElement>> navs = new ArrayList<>(fund.getAsJsonObject("navs").entrySet());
            for (int i = navs.size() - 1; i > 0 && history.size() < 5; i--) {
                JsonObject net = new JsonObject();
                net.add("unitNet", navs.get(i).getValue());
                net.add("hisNet", navs.get(i).getValue());
                net.addProperty("applies", MarketData.ratio(navs.get(i).getValue().getAsDouble() / navs.get(i - 1).getValue().getAsDouble() - 1));
                net.addProperty("date", LocalDate.parse(navs.get(i).getKey()).atStartOfDay(MarketData.NEW_YORK).toInstant().toEpochMilli());
                history.add(net);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("tickerId", fund.get("fundId").getAsInt());
            bean.add("fundBrief", brief);
            bean.add("historysNet", history);
            bean.add("assetsStructure", new JsonArray());
            bean.add("splitBrief", new JsonArray());
            bean.add("bonusBrief", dividends(fund));
            return bean;
        });
        // The brief's sections (FundBriefSummaryDetail): its description and facts.
        routes.get("api/information/fund/queryBriefMore", r -> {
            JsonObject fund = fund(r.param("tickerId"));
            JsonArray sections = new JsonArray();
            for (String[] fact : new String[][] {{"Introduction", "introduction"}, {"Fund type", "type"}, {"Fund company", "company"}, {"Risk", "risk"}, {"Established", "establishDate"}}) {
                JsonObject section = new JsonObject();
                section.addProperty("title", fact[0]);
                section.add("value", fund.get(fact[1]));
                sections.add(section);
            }
            JsonObject detail = new JsonObject();
            detail.add("serialization", sections);
            return detail;
        });
        // The archive (FundBriefArchivesBean).
        routes.get("api/fund/brief/archives", r -> {
            JsonObject fund = fund(r.param("tickerId"));
            JsonObject archive = new JsonObject();
            archive.add("assetType", fund.get("type"));
            archive.add("company", fund.get("company"));
            archive.addProperty("currencyCode", "USD");
            archive.add("establishDate", fund.get("establishDate"));
            archive.add("name", fund.get("name"));
            archive.add("fundEnglishName", fund.get("name"));
            archive.add("introduction", fund.get("introduction"));
            archive.add("risk", fund.get("risk"));
            archive.add("investmentAreas", new JsonArray());
            return archive;
        });
        // Its holdings (FundBriefAsset): none in the data.
        routes.get("api/fund/assetsMore", r -> {
            JsonObject asset = new JsonObject();
            asset.addProperty("tickerId", fund(r.param("tickerId")).get("fundId").getAsInt());
            asset.add("assetsAnalysis", new JsonArray());
            return asset;
        });
        // Its documents (FundFileBean): none in the data.
        routes.get("api/fund/brief/fileList", r -> {
            fund(r.param("tickerId"));
            return new JsonArray();
        });
        // Its managers (FundManagerBean): since when, and the fund's return since then (from its first value in the
        // data when that is later).
        routes.get("api/fund/brief/manager", r -> {
            JsonObject fund = fund(r.param("tickerId"));
            Map.Entry<String, JsonElement> last = lastNav(fund);
            JsonArray managers = new JsonArray();
            for (JsonElement e : fund.getAsJsonArray("managers")) {
                JsonObject m = e.getAsJsonObject();
                Double start = null;
                for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) {
                    if (start == null && nav.getKey().compareTo(m.get("startDate").getAsString()) >= 0) start = nav.getValue().getAsDouble();
                }
                JsonObject manager = new JsonObject();
                manager.addProperty("managerId", managers.size() + 1);
                manager.add("manager", m.get("name"));
                manager.add("startDate", m.get("startDate"));
                manager.add("introduction", m.get("introduction"));
                manager.addProperty("termOfOffice", java.time.Period.between(LocalDate.parse(m.get("startDate").getAsString()), LocalDate.parse(last.getKey())).getYears());
                manager.addProperty("incomeOfTerm", MarketData.ratio(last.getValue().getAsDouble() / start - 1));
                managers.add(manager);
            }
            return managers;
        });
        // Its dividends (FundBriefBonus), newest first, paged by pageIndex (from 1) and pageSize.
        routes.get("api/information/fund/bonus", r -> {
            JsonArray all = dividends(fund(r.param("tickerId")));
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < all.size() && page.size() < pageSize; i++) page.add(all.get(i));
            return page;
        });
    }

    private JsonObject fund(String fundId) throws Routes.ApiError {
        for (JsonElement e : funds()) {
            if (e.getAsJsonObject().get("fundId").getAsString().equals(fundId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "fund.not.found", "No fund " + fundId);
    }

    private static Map.Entry<String, JsonElement> lastNav(JsonObject fund) {
        Map.Entry<String, JsonElement> last = null;
        for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) last = nav;
        return last;
    }

    private static JsonArray dividends(JsonObject fund) {
        JsonArray list = new JsonArray();
        JsonArray all = fund.getAsJsonArray("dividends");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i).getAsJsonObject();
            JsonObject bonus = new JsonObject();
            bonus.add("eachBonus", d.get("perShare"));
            bonus.add("recordDate", d.get("recordDate"));
            bonus.add("publishDate", d.get("recordDate"));
            bonus.add("payDate", d.get("payDate"));
            bonus.add("reinvestDate", d.get("payDate"));
            list.add(bonus);
        }
        return list;
    }

    private static JsonObject performance(JsonObject fund) {
        Map.Entry<String, JsonElement> last = lastNav(fund);
        LocalDate end = LocalDate.parse(last.getKey());
        Object[][] periods = {{"1 Month", end.minusMonths(1)}, {"3 Months", end.minusMonths(3)}, {"6 Months", end.minusMonths(6)},
                {"Year to date", LocalDate.of(end.getYear() - 1, 12, 31)}, {"1 Year", end.minusYears(1)}};
        JsonArray performs = new JsonArray();
        for (Object[] period : periods) {
            Double start = null;
            for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) {
                if (!LocalDate.parse(nav.getKey()).isAfter((LocalDate) period[1])) start = nav.getValue().getAsDouble();
            }
            JsonObject perform = new JsonObject();
            perform.addProperty("during", (String) period[0]);
            perform.addProperty("changeRatio", start == null ? null : MarketData.ratio(last.getValue().getAsDouble() / start - 1));
            perform.add("type", fund.get("type"));
            performs.add(perform);
        }
        JsonObject response = new JsonObject();
        response.addProperty("during", last.getKey());
        response.add("fundPerforms", performs);
        return response;
    }

    private JsonArray funds() {
        return marketConfig.getAsJsonArray("funds");
    }

    /**
     * The funds whose type and company are among those the body's filters name (a filter not sent keeps all), each
     * with its last net asset value and its return over the twelve months before it.
     */
    private List<JsonObject> kept(JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : funds()) {
            JsonObject fund = e.getAsJsonObject();
            boolean keep = true;
            for (String[] c : CONDITIONS) {
                if (body.has(c[0]) && body.get(c[0]).isJsonArray() && body.getAsJsonArray(c[0]).size() > 0) {
                    keep &= body.getAsJsonArray(c[0]).contains(fund.get(c[1]));
                }
            }
            if (keep) list.add(item(fund));
        }
        return list;
    }

    private static JsonObject item(JsonObject fund) {
        Map.Entry<String, JsonElement> last = null;
        for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) last = nav;
        LocalDate yearBefore = LocalDate.parse(last.getKey()).minusYears(1);
        double lastNav = last.getValue().getAsDouble(), startNav = lastNav;
        for (Map.Entry<String, JsonElement> nav : fund.getAsJsonObject("navs").entrySet()) {
            if (!LocalDate.parse(nav.getKey()).isAfter(yearBefore)) startNav = nav.getValue().getAsDouble();
        }
        JsonObject item = new JsonObject();
        item.add("fundId", fund.get("fundId"));
        item.add("fundName", fund.get("name"));
        item.addProperty("unitNet", last.getValue().getAsString());
        item.addProperty("returnTwelveMonth", MarketData.ratio(lastNav / startNav - 1));
        JsonArray tags = new JsonArray();
        tags.add(fund.get("type"));
        tags.add(fund.get("risk"));
        item.add("tags", tags);
        return item;
    }
}
