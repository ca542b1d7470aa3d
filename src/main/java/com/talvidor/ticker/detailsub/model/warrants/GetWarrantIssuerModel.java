/*
 * Keeps a process-wide list of warrant issuers for each account, seeded from the disk cache or a
 * built-in list and refetched only when the last save was not for the same account on the same
 * day. The single instance builds its cache key from the current account name in
 * PreferenceService. It also registers for preference changes of type 1, on which it reloads the
 * list for the new account and refreshes. readCache and writeCache route through loadIssuers and
 * saveIssuers, which call the base implementations. saveIssuers also records a day-and-account
 * marker that sendNetworkRequest compares before fetching.
 */
package com.talvidor.ticker.detailsub.model.warrants;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.WarrantIssuer;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GetWarrantIssuerModel extends FastjsonSinglePageModel implements PreferenceService.PreferenceChangeListener {
    /**
     * Created eagerly when the class loads. The constructor calls getCacheFileName, which
     * dereferences preferenceService, so the registry must supply one by that point.
     */
    private static final GetWarrantIssuerModel INSTANCE = new GetWarrantIssuerModel();
    /**
     * Filled in the constructor from the cache or the built-in list, then cleared and refilled in
     * place but never replaced.
     */
    private final List<WarrantIssuer> issuers = new ArrayList<>();
    private PreferenceService preferenceService;

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoadFinish(int status, String message, Object data) {
        handleIssuersResult(status, message, (List<WarrantIssuer>) data);
    }

    @Override
    protected Object readCache(String cacheKey) {
        // Falls back to the built-in list when nothing is cached, so this read does not come back
        // null.
        return loadIssuers(cacheKey);
    }

    @Override
    protected void writeCache(String cacheKey, Object data) {
        // Goes through saveIssuers, so an empty list is never written and the fetch-date marker is
        // updated with each write.
        saveIssuers(cacheKey, (List<WarrantIssuer>) data);
    }

    private GetWarrantIssuerModel() {
        preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Loads the current account's cached issuers, or the built-in list if none exist, before
        // any network request.
        List<WarrantIssuer> data = loadIssuers(getCacheFileName());
        if (!CollectionUtils.isEmpty(data)) {
            this.issuers.addAll(data);
        }
        // Listens for preference changes of type 1; onPreferenceChange ignores every other type.
        preferenceService.addListener(1, this);

    }

    public static GetWarrantIssuerModel getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getCacheFileName() {
        // For account name "A" the key is "GetWarrantIssuerModel:A", so each account keeps its own
        // cached list.
        return "GetWarrantIssuerModel:" + preferenceService.getAccountName();
    }

    /**
     * Returns the live list, not a copy, so its contents can change under the caller when a result
     * or an account change arrives.
     */
    public List<WarrantIssuer> getIssuers() {
        return this.issuers;
    }

    protected void handleIssuersResult(int status,
                                       String msg,
                                       List<WarrantIssuer> data) {
        // Only a success replaces the list: a success with no data empties it, and a failure keeps
        // the current entries. No UI message is sent from here.
        if (status == 1) {
            issuers.clear();
            if (!CollectionUtils.isEmpty(data)) {
                issuers.addAll(data);
            }
        }
    }

    protected List<WarrantIssuer> loadIssuers(String filename) {
        // Calls the base readCache directly, because calling this class's readCache would loop
        // back into loadIssuers.
        List<WarrantIssuer> name = (List<WarrantIssuer>) super.readCache(filename);
        if (name == null) {
            // built-in issuer list used until the server list is cached
            String s = DeviceUtils.isChinese() ? "[{\n" +
                    "\t\"issuerId\": 1,\n" +
                    "\t\"issuer\": \"麦银\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 2,\n" +
                    "\t\"issuer\": \"法兴\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 3,\n" +
                    "\t\"issuer\": \"法巴\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 4,\n" +
                    "\t\"issuer\": \"瑞信\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 5,\n" +
                    "\t\"issuer\": \"花旗\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 6,\n" +
                    "\t\"issuer\": \"东亚\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 7,\n" +
                    "\t\"issuer\": \"高盛\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 8,\n" +
                    "\t\"issuer\": \"汇丰\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 9,\n" +
                    "\t\"issuer\": \"摩通\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 10,\n" +
                    "\t\"issuer\": \"渣打\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 11,\n" +
                    "\t\"issuer\": \"瑞银\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 12,\n" +
                    "\t\"issuer\": \"中银\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 13,\n" +
                    "\t\"issuer\": \"德银\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 14,\n" +
                    "\t\"issuer\": \"大和\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 15,\n" +
                    "\t\"issuer\": \"美林\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 16,\n" +
                    "\t\"issuer\": \"野村\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 17,\n" +
                    "\t\"issuer\": \"荷合\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 18,\n" +
                    "\t\"issuer\": \"苏皇\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 19,\n" +
                    "\t\"issuer\": \"巴克莱\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 20,\n" +
                    "\t\"issuer\": \"海通\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 21,\n" +
                    "\t\"issuer\": \"瑞通\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 22,\n" +
                    "\t\"issuer\": \"摩利\"\n" +
                    "}, {\n" +
                    "\t\"issuerId\": 23,\n" +
                    "\t\"issuer\": \"国君\"\n" +
                    "}]" : "[\n" +
                    "    {\n" +
                    "        \"issuerId\": 1,\n" +
                    "        \"issuer\": \"MB\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 2,\n" +
                    "        \"issuer\": \"SG\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 3,\n" +
                    "        \"issuer\": \"BP\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 4,\n" +
                    "        \"issuer\": \"CS\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 5,\n" +
                    "        \"issuer\": \"CT\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 6,\n" +
                    "        \"issuer\": \"EA\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 7,\n" +
                    "        \"issuer\": \"GS\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 8,\n" +
                    "        \"issuer\": \"HS\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 9,\n" +
                    "        \"issuer\": \"JP\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 10,\n" +
                    "        \"issuer\": \"SC\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 11,\n" +
                    "        \"issuer\": \"UB\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 12,\n" +
                    "        \"issuer\": \"BI\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 13,\n" +
                    "        \"issuer\": \"DB\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 14,\n" +
                    "        \"issuer\": \"DC\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 15,\n" +
                    "        \"issuer\": \"ML\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 16,\n" +
                    "        \"issuer\": \"NM\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 17,\n" +
                    "        \"issuer\": \"RB\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 18,\n" +
                    "        \"issuer\": \"RS\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 19,\n" +
                    "        \"issuer\": \"BC\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 20,\n" +
                    "        \"issuer\": \"HT\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 21,\n" +
                    "        \"issuer\": \"VT\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 22,\n" +
                    "        \"issuer\": \"MS\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"issuerId\": 23,\n" +
                    "        \"issuer\": \"MS\"\n" +
                    "    }\n" +
                    "]";
            // Both built-in lists hold 23 entries with issuer ids 1 to 23. DeviceUtils.isChinese()
            // picks the list with Chinese names, otherwise the abbreviated one is used, and Gson
            // parses the chosen text into WarrantIssuer objects.
            name = JsonUtils.getGson().fromJson(s, new TypeToken<List<WarrantIssuer>>() {
            }.getType());
        }
        // The result is either the cached list or the parsed built-in one; a cached list that is
        // empty is returned as it is.
        return name;
    }

    protected void saveIssuers(String filename, List<WarrantIssuer> data) {
        if (!CollectionUtils.isEmpty(data)) {
            // Calls the base writeCache, not the override, to avoid recursing through saveIssuers.
            super.writeCache(filename, data);
            // Example: a save for account "A" stores today's yyyy-MM-dd date followed by "A" under
            // the single key WARRANT_ISSUER_DATE.
            String currentDate = DateUtils2.formatCurrentDate("yyyy-MM-dd") + preferenceService.getAccountName();
            DiskCache.getInstance(BaseApplication.instance).put("WARRANT_ISSUER_DATE", currentDate);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        DiskCache instance = DiskCache.getInstance(BaseApplication.instance);
        String warrantIssuerDate = instance.getAsString("WARRANT_ISSUER_DATE");
        String currentDate = DateUtils2.formatCurrentDate("yyyy-MM-dd") + preferenceService.getAccountName();
        // Fetches only when the stored marker differs from today's date plus the current account.
        // Because one marker serves all accounts, switching from A to B and back to A fetches
        // again, while a repeat for A on the same day sends nothing and posts no UI message.
        if (!TextUtils.equals(warrantIssuerDate, currentDate)) {
            FastjsonQuoteGwInterface service = (FastjsonQuoteGwInterface) mApiService;
            service.getWarrantIssuer();
        }
    }

    @Override
    public void onPreferenceChange(int requestType) {
        if (requestType == 1) {
            // Cleared first because the account, and so the cache key, may have changed; the list
            // is then rebuilt from that account's cache or the built-in list.
            issuers.clear();
            List<WarrantIssuer> data = loadIssuers(getCacheFileName());
            if (!CollectionUtils.isEmpty(data)) {
                this.issuers.addAll(data);
            }
            refresh();//网络触发刷新
        }
    }
}
