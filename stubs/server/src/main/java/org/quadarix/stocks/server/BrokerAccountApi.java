// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the signed-in user's brokerage accounts, the list by
 * which the app shows its trade tab (getSecAccountList, api/trading/v1/global/tradetab/display).
 * The accounts are those of data/broker.json that the user's "brokerAccounts" in users.json name;
 * a user with none (a paper account only) gets an empty list, and the tab is displayed only to a
 * user with an account.
 */
public class BrokerAccountApi {

    private final BrokerAccounts accounts;

    public BrokerAccountApi(BrokerAccounts accounts) {
        this.accounts = accounts;
    }

    public void register(Routes routes) {
        routes.get("api/trading/v1/global/tradetab/display", r -> {
            JsonArray summaries = new JsonArray();
            for (BrokerAccounts.Account a : accounts.of(r)) {
                summaries.add(a.row.deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("summaries", summaries);
            result.addProperty("tradeTabDisplay", summaries.size() > 0);
            return result;
        });
    }
}
