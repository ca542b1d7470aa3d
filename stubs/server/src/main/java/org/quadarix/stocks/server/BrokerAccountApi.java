// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the signed-in user's brokerage accounts, the list by
 * which the app shows its trade tab (getSecAccountList, api/trading/v1/global/tradetab/display).
 * The accounts are the user's "brokerAccounts" of data/users.json; a user with none (a paper
 * account only) gets an empty list, and the tab is displayed only to a user with an account.
 */
public class BrokerAccountApi {

    private final UserApi users;

    public BrokerAccountApi(UserApi users) {
        this.users = users;
    }

    public void register(Routes routes) {
        routes.get("api/trading/v1/global/tradetab/display", r -> {
            JsonObject user = users.user(r);
            JsonArray accounts = user.has("brokerAccounts") ? user.getAsJsonArray("brokerAccounts") : new JsonArray();
            JsonObject result = new JsonObject();
            result.add("summaries", accounts);
            result.addProperty("tradeTabDisplay", accounts.size() > 0);
            return result;
        });
    }
}
