// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement server for the app's own APIs: a company's pages (FastjsonQuoteGwInterface): its profile, board and
 * executives (data/fundamentals.json's companies), its insiders' trades (data/market.json's insiderTrades), the ETFs
 * that hold it (market.json's etfs, by the index each tracks) and its institutional holders (none in the data).
 */
public class CompanyApi {

    private final MarketData market;
    private final JsonObject fundamentals;
    private final JsonObject marketConfig;

    public CompanyApi(MarketData market, JsonObject fundamentals, JsonObject marketConfig) {
        this.market = market;
        this.fundamentals = fundamentals;
        this.marketConfig = marketConfig;
    }

    public void register(Routes routes) {
        // The about page (CompanyProfileHome): its profile and founding, its board and executives.
        routes.get("api/information/company/queryAboutDetail", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonObject company = company(t);
            JsonObject about = new JsonObject();
            about.addProperty("companyName", t.name());
            about.add("profile", company.get("profile"));
            about.add("establishDate", company.get("establishDate"));
            JsonObject home = new JsonObject();
            home.add("about", about);
            home.add("keyExecutives", executives(t));
            return home;
        });
        routes.get("api/information/company/queryKeyExecutivesList", r -> executives(market.require(r.param("tickerId"))));
        // The holders' detail (HoldersDetailListInfo): type 1 the insiders' trades, newest first, pageSize of them after
        // the hasNum already shown; type 2 the institutions (none in the data).
        routes.get("api/information/brief/holdersDetail", r -> {
            List<JsonObject> trades = trades(market.require(r.param("tickerId")));
            JsonArray rows = new JsonArray();
            if (!"1".equals(r.param("type", "1"))) return rows;
            int from = Integer.parseInt(r.param("hasNum", "0"));
            for (int i = from; i < trades.size() && rows.size() < Integer.parseInt(r.param("pageSize", "20")); i++) {
                JsonObject trade = trades.get(i);
                double shares = trade.get("shares").getAsDouble();
                JsonObject row = new JsonObject();
                row.add("name", trade.get("name"));
                row.add("relationType", trade.get("name"));
                row.add("transactionDate", trade.get("date"));
                row.addProperty("isAcquire", shares > 0 ? 1 : 0);
                row.add("price", trade.get("price"));
                row.add("netAmount", trade.get("shares"));
                rows.add(row);
            }
            return rows;
        });
        // The insiders' trades (InsiderListResponse), newest first, paged by pageIndex (from 1) and pageSize: what each
        // bought (positive) or sold, at what price, and the shares held after.
        routes.post("api/information/company/queryInsiderList", r -> {
            List<JsonObject> trades = trades(market.require(r.param("tickerId")));
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray data = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < trades.size() && data.size() < pageSize; i++) {
                JsonObject trade = trades.get(i);
                JsonObject row = new JsonObject();
                row.add("name", trade.get("name"));
                row.add("transactionDate", trade.get("date"));
                row.add("change", trade.get("shares"));
                row.addProperty("isAcquire", trade.get("shares").getAsDouble() > 0 ? 1 : 0);
                row.add("price", trade.get("price"));
                row.add("shares", trade.get("holdingAfter"));
                data.add(row);
            }
            JsonObject response = new JsonObject();
            response.add("data", data);
            return response;
        });
        routes.post("api/information/company/queryInstitutionList", r -> {
            market.require(r.param("tickerId"));
            JsonObject response = new JsonObject();
            response.add("data", new JsonArray());
            return response;
        });
        // The ETFs holding the stock (CompanyEtfListContain): those tracking an index it is in, with their quotes.
        routes.get("api/information/company/queryEtfList", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonArray list = new JsonArray();
            for (String etfId : marketConfig.getAsJsonObject("etfs").keySet()) {
                String index = marketConfig.getAsJsonObject("etfs").getAsJsonObject(etfId).get("index").getAsString();
                JsonArray components = marketConfig.getAsJsonObject("indexComponents").getAsJsonArray(index);
                MarketData.Ticker etf = market.get(etfId);
                if (etf == null || components == null || !components.contains(new com.google.gson.JsonPrimitive(t.id()))) continue;
                JsonObject item = new JsonObject();
                item.add("tickerTuple", market.quote(etf));
                item.addProperty("name", etf.name());
                item.addProperty("changeRatio", MarketData.ratio(market.changeRatio(etf)));
                list.add(item);
            }
            JsonObject contain = new JsonObject();
            contain.add("dataList", list);
            return contain;
        });
    }

    private JsonObject company(MarketData.Ticker t) {
        JsonObject companies = fundamentals.getAsJsonObject("companies");
        return companies.has(t.id()) ? companies.getAsJsonObject(t.id()) : new JsonObject();
    }

    private JsonObject executives(MarketData.Ticker t) {
        JsonObject company = company(t);
        JsonObject executives = new JsonObject();
        for (String group : new String[] {"board", "executives"}) {
            JsonArray people = new JsonArray();
            if (company.has(group)) {
                for (JsonElement e : company.getAsJsonArray(group)) {
                    JsonObject person = e.getAsJsonObject().deepCopy();
                    person.addProperty("companyId", Long.parseLong(t.id()));
                    people.add(person);
                }
            }
            executives.add(group, people);
        }
        return executives;
    }

    private List<JsonObject> trades(MarketData.Ticker t) {
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement e : marketConfig.getAsJsonArray("insiderTrades")) {
            if (e.getAsJsonObject().get("tickerId").getAsString().equals(t.id())) trades.add(e.getAsJsonObject());
        }
        trades.sort(Comparator.comparing((JsonObject trade) -> trade.get("date").getAsString()).reversed());
        return trades;
    }
}
