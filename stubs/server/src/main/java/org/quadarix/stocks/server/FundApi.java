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
 * companies.
 */
public class FundApi {

    /** The filters (condition id) and the fund field each one keeps by. */
    private static final String[][] CONDITIONS = {{"fundType", "type", "Fund type"}, {"companyCode", "company", "Fund company"}};

    private final JsonObject marketConfig;

    public FundApi(JsonObject marketConfig) {
        this.marketConfig = marketConfig;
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
