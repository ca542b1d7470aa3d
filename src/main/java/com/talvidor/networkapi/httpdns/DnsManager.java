/*
 * Works out the base URLs the networking layer uses and keeps a host-to-IP cache filled from a
 * remote DNS service. init stores the config, picks a HostConfig strategy from the environment id
 * and region, restores the last saved DNS answer from AppSettings and builds the DNS service
 * client. getUrl and its wrappers read the strategy (or an override host) and the cache.
 * requestDns and requestDomainHost refresh the cache and the domain replacement list in the
 * background, and requestDns schedules its own next run on a Timer from the returned TTL. Whenever
 * the cache changes, the push manager is handed the current push URL.
 */
package com.talvidor.networkapi.httpdns;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.google.gson.reflect.TypeToken;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.CnHostConfig;
import com.talvidor.networkapi.config.DevHostConfig;
import com.talvidor.networkapi.config.FintechProdHostConfig;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.PreHostConfig;
import com.talvidor.networkapi.config.PreHostConfig2;
import com.talvidor.networkapi.config.PreSgHostConfig;
import com.talvidor.networkapi.config.ProdAltHostConfig;
import com.talvidor.networkapi.config.ProductionEndpoints;
import com.talvidor.networkapi.config.ReleaseHostConfig;
import com.talvidor.networkapi.config.UatEndpoints;
import com.talvidor.networkapi.config.UatHostConfig;
import com.talvidor.networkapi.config.UatHostConfig2;
import com.talvidor.networkapi.config.au.AuEndpoints;
import com.talvidor.networkapi.config.au.AuPreEndpoints;
import com.talvidor.networkapi.config.au.AuUatEndpoints;
import com.talvidor.networkapi.domains.za.ZaUatDomains;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.manager.PushManager;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

/**
 * All state is static. The createTime media type used for the request body in requestDns is not
 * declared here, so it comes from MediaTypes.
 */
public class DnsManager extends MediaTypes {

    /**
     * Set to true after the first DNS request finishes, whether it succeeds or fails. Nothing here
     * sets it back to false.
     */
    public static boolean ready = false;
    /**
     * Stays null until init runs. While it is null, requestDns and requestDomainHost return null
     * without sending anything.
     */
    private static DnsApiInterface dnsApi;
    public static NetworkConfig appConfig;
    /**
     * Stays null until init runs. While it is null, getUrl returns "", but getRawUrl and getHost
     * read it without a null check.
     */
    public static HostConfig strategy;
    /**
     * Set once replaceDomain starts loading the saved domain hosts and never cleared, so that path
     * reads preferences at most once, even if nothing was saved.
     */
    private static boolean domainLoading;

    public static void init(NetworkConfig config) {
        Logger2.debug(TAG, "DnsAppApi init.");
        // appConfig and strategy are set before the cache is restored, because updateCache calls
        // getUrl(PUSH), which needs the strategy, and isSslEnabled reads appConfig.
        appConfig = config;
        initStrategy(config);
        final String str = AppSettings.getInstance().getString(DnsManager.PREF_KEY);
        if (!TextUtils.isEmpty(str)) {
            try {
                // saveDns removes literal IP addresses before saving, so the restored entries hold
                // only the other strings until a fresh response arrives.
                updateCache(com.alibaba.fastjson.JSON.parseObject(str, DnsResponse.class));
            } catch (Exception ex) {
                // A corrupt saved string leaves the cache empty instead of failing init.
                ipCache.clear();
            }
        }
        // With an override host the DNS service is asked there and the push address comes from
        // it. Otherwise environment 1 uses the staging resolver; every other environment uses the
        // production one.
        if (!TextUtils.isEmpty(HostConfig.getOverrideHost())) {
            dnsApi = ApiServiceFactory.getInstance().createService(DnsApiInterface.class, getBaseUrl(HostConfig.ApiType.USERAPI));
            // Only this branch notifies the push manager directly. In the other branches it was
            // notified inside updateCache if a saved answer existed, or it is notified later when
            // a DNS response arrives.
            PushManager.getInstance().updateAppState(PushManager.AppState.VISIBLE, getUrl(HostConfig.ApiType.PUSH));
        } else if (HostConfig.getEnvironmentId() == 1) {
            dnsApi = ApiServiceFactory.getInstance().createService(DnsApiInterface.class, "https://staging.host-b.example/");
        } else {
            dnsApi = ApiServiceFactory.getInstance().createService(DnsApiInterface.class, "https://resolver.example/");
        }

    }

    /**
     * Region codes are compared case-sensitively, and a null region falls through to the last
     * branch. For example, environment 4 with region "AU" gets UatEndpoints, not AuUatEndpoints.
     * The "cn" region only has its own config in the default branch.
     */
    private static void initStrategy(NetworkConfig config) {

        final String region = config.getRegionCode();

        switch (HostConfig.getEnvironmentId()) {
            case 1:

                if ("hk".equals(region)) {
                    strategy = new com.talvidor.networkapi.domains.global.PreProductionDomains();
                } else if ("sg".equals(region)) {
                    strategy = new PreSgHostConfig();
                } else if ("jp".equals(region)) {
                    strategy = new PreHostConfig();
                } else if ("au".equals(region)) {
                    strategy = new AuPreEndpoints();
                } else if ("za".equals(region)) {
                    strategy = new com.talvidor.networkapi.domains.za.ZaPreProductionDomains();
                } else {
                    strategy = new PreHostConfig2(config.isRelease());
                }

                break;
            case 2:
                strategy = new DevHostConfig(config.isRelease());
                break;
            case 4:
                if ("hk".equals(region)) {
                    strategy = new com.talvidor.networkapi.domains.global.UatDomains();
                } else if ("sg".equals(region)) {
                    strategy = new UatHostConfig2();
                } else if ("jp".equals(region)) {
                    strategy = new UatHostConfig();
                } else if ("au".equals(region)) {
                    strategy = new AuUatEndpoints();
                } else if ("za".equals(region)) {
                    strategy = new ZaUatDomains();
                } else {
                    strategy = new UatEndpoints(config.isRelease());
                }
                break;
            case 5:
                strategy = new ProdAltHostConfig();
                break;
            case 6:
                strategy = new com.talvidor.networkapi.config.PreOneHostConfig(config.isRelease());
                break;
            // Covers environment ids 0 and 3 and any id not listed above.
            default:
                if ("hk".equals(region)) {
                    strategy = new com.talvidor.networkapi.domains.global.ProductionDomains();
                } else if ("sg".equals(region)) {
                    strategy = new FintechProdHostConfig();
                } else if ("jp".equals(region)) {
                    strategy = new ReleaseHostConfig();
                } else if ("au".equals(region)) {
                    strategy = new AuEndpoints();
                } else if ("za".equals(region)) {
                    strategy = new com.talvidor.networkapi.domains.za.ZaProductionDomains();
                } else if ("cn".equals(region)) {
                    strategy = new CnHostConfig();
                } else {
                    strategy = new ProductionEndpoints();
                }

                break;
        }
    }

    /**
     * The resolver's own host gets a fixed list that starts with its name, so reaching the DNS
     * service never depends on the cache. Any other host returns the cached list object itself, or
     * null when there is no entry or the list is empty.
     */
    public static List<String> getIps(String host) {
        if ("resolver.example".equalsIgnoreCase(host)) {
            List<String> ips = new ArrayList<>();
            ips.add("resolver.example");
            ips.add("203.0.113.10");
            ips.add("203.0.113.11");
            return ips;
        }
        DnsResponse.Domain domain = ipCache.get(host);
        if (domain != null && domain.ips != null && domain.ips.size() > 0) {
            return domain.ips;
        }
        return null;
    }

    public static String getUrl(HostConfig.ApiType type) {
        String overrideHost = HostConfig.getOverrideHost();
        if (!TextUtils.isEmpty(overrideHost)) {
            return getOverrideUrl(type, overrideHost);
        }
        if (strategy == null) {
            return "";
        }
        String url = strategy.getHost(type.getType());
        // The IM broker host is returned as the strategy gives it: no scheme, no trailing slash
        // and no cache lookup.
        if (HostConfig.ApiType.IM_BROKER.getType().equals(type.getType())) {
            return url;
        }

        if (HostConfig.ApiType.PUSH.getType().equalsIgnoreCase(type.getType())) {
            // The first cached entry wins. With no cache entry, the configured host name is used
            // as is.
            List<String> ips = getIps(url);
            if (ips != null && ips.size() > 0) {
                url = ips.get(0);
            }
            if (isSslEnabled()) {
                if (!url.startsWith("ssl://")) {
                    url = "ssl://" + url;
                }
                if (!url.endsWith(":1883")) {
                    url = url + ":1883";
                }
            } else {
                if (!url.startsWith("tcp://")) {
                    url = "tcp://" + url;
                }
                if (!url.endsWith(":9018")) {
                    url = url + ":9018";
                }
            }
            return url;
        }

        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "https://" + url;
        }
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * The url of type on the override host: its base url for the APIs, host and port for the IM
     * broker, and the override push address (else tcp://host:1883) for the MQTT push.
     */
    private static String getOverrideUrl(HostConfig.ApiType type, String overrideHost) {
        Uri uri = Uri.parse(overrideHost);
        String host = uri.getHost() == null ? overrideHost : uri.getHost();
        if (HostConfig.ApiType.PUSH == type) {
            String push = HostConfig.getOverridePushHost();
            return TextUtils.isEmpty(push) ? "tcp://" + host + ":1883" : push;
        }
        if (HostConfig.ApiType.IM_BROKER == type) {
            return uri.getPort() == -1 ? host : host + ":" + uri.getPort();
        }
        return overrideHost.endsWith("/") ? overrideHost : overrideHost + "/";
    }

    public static String getBaseUrl(HostConfig.ApiType type) {
        return getUrl(type);
    }

    /**
     * The host name of type's url, without scheme or port.
     */
    public static String getHostForApi(HostConfig.ApiType type) {
        // Can be null when the url has no scheme, which is the case for the IM broker url from
        // getUrl.
        return Uri.parse(getUrl(type)).getHost();
    }

    public static boolean isSslEnabled() {
        // SSL for the push URL follows the MQTT SSL switch.
        return appConfig != null && appConfig.isMqttSslEnabled();
    }

    /**
     * Adds only the scheme, never a port. Null or empty input gives "".
     */
    public static String toSslUrl(String url) {
        if (!CollectionUtils.isEmpty(url)) {
            return "ssl://" + url;
        }
        return "";
    }

    /**
     * With an override this is only the host name. Otherwise it is the strategy's string
     * unchanged, with none of getUrl's scheme, slash or cache handling, so init must have run.
     */
    public static String getRawUrl(HostConfig.ApiType type) {
        if (!TextUtils.isEmpty(HostConfig.getOverrideHost())) {
            return getHostForApi(type);
        }
        return strategy.getHost(type.getType());
    }

    /**
     * Keeps the text before the first dot. For example, "api.host.example" gives "api".
     */
    public static String getHost(HostConfig.ApiType type) {
        String url = strategy.getHost(type.getType());
        return url.substring(0, url.indexOf("."));
    }

    /**
     * 按服务端下发的域名配置替换url中的域名
     */
    public static String replaceDomain(String url) {
        String overrideHost = HostConfig.getOverrideHost();
        if (!TextUtils.isEmpty(overrideHost) && !TextUtils.isEmpty(url)) {
            // A bare host (the gRPC hosts) becomes the override host; a url keeps its path.
            Uri override = Uri.parse(overrideHost);
            if (!url.contains("://")) {
                return override.getHost();
            }
            Uri uri = Uri.parse(url);
            return uri.buildUpon().scheme(override.getScheme()).encodedAuthority(override.getEncodedAuthority()).build().toString();
        }
        try {
            // Saved hosts are loaded lazily here, at most once for the whole process, because
            // domainLoading is never cleared.
            if (domainHosts == null && !domainLoading) {
                domainLoading = true;
                loadDomainHost();
            }
            if (!CollectionUtils.isEmpty(domainHosts)) {
                // The first entry in list order that matches wins, and replace swaps every
                // occurrence of the domain in the url. A url holding the sub.host-d domain also
                // contains host-d, so whichever of those two keys comes first in the list decides
                // the result.
                for (DomainHost dh : domainHosts) {

                    if (dh != null && !TextUtils.isEmpty(dh.key) && !TextUtils.isEmpty(dh.domainName)) {
                        if ("webulltrade".equals(dh.key) && url.contains("host-a.example")) {

                            return url.replace("host-a.example", dh.domainName);
                        } else if ("talvidor".equals(dh.key) && url.contains("host-b.example")) {
                            return url.replace("host-b.example", dh.domainName);
                        } else if ("magsecservice".equals(dh.key) && url.contains("host-c.example")) {
                            return url.replace("host-c.example", dh.domainName);
                        } else if ("usTrade".equals(dh.key) && url.contains("host-d.example")) {
                            return url.replace("host-d.example", dh.domainName);
                        } else if ("webullfintech".equals(dh.key) && url.contains("host-e.example")) {
                            return url.replace("host-e.example", dh.domainName);
                        } else if ("wbsecurities".equals(dh.key) && url.contains("host-f.example")) {
                            return url.replace("host-f.example", dh.domainName);
                        } else if ("webullfinanceall".equals(dh.key) && url.contains("sub.host-d.example")) {
                            return url.replace("sub.host-d.example", dh.domainName);
                        } else if ("wbsgsecurities".equals(dh.key) && url.contains("host-g.example")) {
                            return url.replace("host-g.example", dh.domainName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null url while the list is not empty, is logged, and the
            // url is returned as given.
            Logger2.error("replace host error", e.getMessage());
        }
        return url;
    }


    /**
     * Called once for each requestDns that was actually enqueued, on success and on failure alike.
     */
    public interface DnsCallback {
        void onDnsUpdated();
    }

    public static Call<DnsResponse> requestDns(final DnsCallback callback) {
        DnsRequest req = new DnsRequest();
        // init must have run first, because appConfig is read here before the dnsApi null check.
        req.mcc = appConfig.getSimMcc();
        req.mnc = appConfig.getSimMnc();

        // Ids 0, 3, 4, 5 and any unknown id are all reported as "online". Only 1, 2 and 6 get
        // their own type.
        switch (HostConfig.getEnvironmentId()) {
            case 0:
                req.type = "online";
                break;
            case 1:
                req.type = "pre";
                break;
            case 2:
                req.type = "dev";
                break;
            case 3:
                req.type = "online";
                break;
            case 6:
                req.type = "pre1";
                break;
            default:
                req.type = "online";
                break;
        }
        req.registeraddress = appConfig.getUserRegionId();

        String strRequest = JsonUtils.toJson(req);
        RequestBody requestBody = RequestBody.create(createTime, strRequest);
        // Returns null without enqueuing anything. In that case the callback never fires and ready
        // is left unchanged.
        if (dnsApi == null) {
            return null;
        }
        Call<DnsResponse> call = dnsApi.getDns(requestBody);
        call.enqueue(new Callback<DnsResponse>() {
            @Override
            public void onFailure(Call<DnsResponse> call, Throwable t) {
                // On failure the cache and the saved answer are kept and no refresh is scheduled,
                // so periodic updates stop until refresh or requestDns is called again. The
                // callback still fires so waiters can proceed.
                Logger2.error("DnsRequest", t.getMessage());
                if (callback != null) {
                    callback.onDnsUpdated();
                }
                ready = true;
            }

            @Override
            public void onResponse(Call<DnsResponse> call, Response<DnsResponse> response) {
                int delaySecond = -1;
                // A missing body, which Retrofit gives for an unsuccessful HTTP status, or an
                // empty domain list clears both the cache and the saved answer. The push manager
                // then gets the push URL built from the configured host name.
                if (response != null && (response.body() == null || response.body().domains == null || response.body().domains.size() == 0)) {

                    ipCache.clear();
                    Logger2.debug(TAG, "Update MQTT application status" + getUrl(HostConfig.ApiType.PUSH));
                    PushManager.getInstance().updateAppState(PushManager.AppState.VISIBLE, getUrl(HostConfig.ApiType.PUSH));
                    AppSettings.getInstance().putString(PREF_KEY, "");
                }

                if (response != null && response.body() != null && response.body().domains != null && response.body().domains.size() > 0) {
                    Logger2.debug(TAG, "Update network DNS to cache.");

                    // delaySecond becomes the TTL picked by updateCache. saveDns persists a copy
                    // of the response.
                    delaySecond = updateCache(response.body());
                    saveDns(JsonUtils.toJson(response.body()));
                    Logger2.debug(TAG, "Save network DNS to Preference.");

                }
                synchronized (cacheLock) {
                    // Example: a TTL of 600 is capped to 300, and the task runs after 300000 ms. A
                    // TTL of 0 or less schedules nothing. The old task and timer are cancelled
                    // first, so only one refresh is ever pending.
                    if (delaySecond > 0) {
                        if (refreshTask != null) {
                            refreshTask.cancel();
                        }
                        refreshTask = new DnsRefreshTask();
                        if (delaySecond > 300) {
                            delaySecond = 300;
                        }
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }
                        refreshTimer = new Timer();
                        refreshTimer.schedule(refreshTask, delaySecond * 1000L);
                    }
                }

                if (callback != null) {
                    callback.onDnsUpdated();
                }

                // ready is set only after the callback has run.
                ready = true;

            }
        });
        return call;
    }

    private static void saveDns(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Works on a parsed copy, so removing IPs does not touch the Domain objects that
        // updateCache just put in the cache.
        DnsResponse resp = JsonUtils.fromJson(str, DnsResponse.class);

        if (resp != null && resp.domains != null && resp.domains.size() > 0) {
            for (DnsResponse.Domain d : resp.domains) {
                if (d != null && d.ips != null && d.ips.size() > 0) {
                    List<String> tempIps = new ArrayList<>();
                    for (String ip : d.ips) {
                        if (!Patterns.IP_ADDRESS.matcher(ip).matches()) {
                            tempIps.add(ip);
                        }
                    }
                    d.ips = tempIps;
                }
            }
        }
        AppSettings.getInstance().putString(PREF_KEY, JsonUtils.toJson(resp));
    }

    /**
     * A null or empty response leaves the cache untouched, but the push manager is still notified
     * and -1 is returned. If two entries have the same domain name, the later one replaces the
     * earlier.
     */
    private static synchronized int updateCache(DnsResponse resp) {

        int delaySecond = -1;
        if (resp == null || CollectionUtils.isEmpty(resp.domains)) {
            Logger2.debug(TAG, "Response or Response.domains is null.");
        } else {
            ipCache.clear();
            for (DnsResponse.Domain domain : resp.domains) {
                if (domain != null && !TextUtils.isEmpty(domain.domain)) {
                    ipCache.put(domain.domain, domain);

                    // The delay comes from the first named domain whose TTL is not -1. A first
                    // entry with TTL -1 leaves the choice to the next entry.
                    if (delaySecond == -1) {
                        delaySecond = domain.ttl;
                    }
                }
            }
        }
        Logger2.debug(TAG, "Update MQTT application status" + getUrl(HostConfig.ApiType.PUSH));
        PushManager.getInstance().updateAppState(PushManager.AppState.VISIBLE, getUrl(HostConfig.ApiType.PUSH));
        return delaySecond;
    }

    /**
     * 替换url的host，没有匹配的替换时返回USERDOMAIN的地址
     */
    public static String replaceUrlHost(String url, String orgin, String rep) {
        // Falls back to the raw USERDOMAIN host when no replacement can be made.
        return replaceUrlHostWithFallback(url, orgin, rep, getRawUrl(HostConfig.ApiType.USERDOMAIN));
    }

    /**
     * 替换HOST时，如果没有匹配的替换，将返回原地址
     *
     * @param url    待替换的地址
     * @param orgin  原地址
     * @param rep    替换的host前缀
     * @return 替换后的host或原地址
     */
    public static String replaceUrlHostNoFallback(String url, String orgin, String rep) {
        return replaceUrlHostWithFallback(url, orgin, rep, url);
    }

    private static String replaceUrlHostWithFallback(String url, String orgin, String rep, String fallback) {
        if (CollectionUtils.isEmpty(orgin)) {
            return url;
        }
        if (!CollectionUtils.isEmpty(rep)) {
            Uri uri = Uri.parse(orgin);
            if (uri != null) {
                String fullHost = uri.getHost();
                int index = -1;
                // A rep that contains a dot replaces the first two labels. For example, rep "a.b"
                // on "api.host.example" gives "a.b.example".
                if (rep.contains(".")) {
                    index = fullHost.indexOf(".", fullHost.indexOf(".") + 1);
                } else {
                    index = fullHost.indexOf(".");
                }
                if (index != -1) {
                    return String.format("%s%s", rep, fullHost.substring(index));
                }
            }
        }
        return fallback;
    }

    private static final String PREF_KEY = "saved_dns_pref_key";
    /**
     * Package-visible. cancelRefresh cancels only this task, and the timer is replaced at the next
     * scheduling.
     */
    static TimerTask refreshTask;
    private static Timer refreshTimer;
    /**
     * Guards only the replacement of refreshTask and refreshTimer in the DNS response handler.
     */
    private static final Object cacheLock = new Object();
    /**
     * Keyed by the domain name exactly as the server sends it, so lookups in getIps are
     * case-sensitive.
     */
    private static HashMap<String, DnsResponse.Domain> ipCache = new HashMap<>();
    private static final String TAG = "a";


    /**
     * Both requests are sent in parallel and nothing is notified when they finish.
     */
    public static void refresh() {
        // request domain host
        requestDomainHost();
        requestDns(null);
    }

    public static void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    /**
     * Runs on the Timer's thread. Each response schedules the next run, so the chain continues
     * until a response has no positive TTL or a request fails.
     */
    public static class DnsRefreshTask extends TimerTask {
        @Override
        public void run() {
            requestDns(null);
        }
    }

    ///////////////////domain correlation///////////////
    private static final String PREF_KEY_DOMAIN_HOST = "saved_domain_host_pref_key";
    /**
     * Stays null until it is loaded from preferences or fetched. Empty fetch results do not clear
     * the list in memory.
     */
    private static List<DomainHost> domainHosts;

    // 获取加解密域名信息
    public static Call<List<DomainHost>> requestDomainHost() {
        if (dnsApi == null) {
            return null;
        }
        // Unlike requestDns, this schedules no follow-up and sets no ready flag.
        Call<List<DomainHost>> call = dnsApi.getDomainHost();
        call.enqueue(new Callback<List<DomainHost>>() {
            @Override
            public void onFailure(Call<List<DomainHost>> call, Throwable t) {
                Logger2.error("updateDomainHostRequest", t.getMessage());
            }

            @Override
            public void onResponse(Call<List<DomainHost>> call, Response<List<DomainHost>> response) {

                Logger2.debug(TAG, "Save network DOMAIN to Preference.");
                // An empty or missing body clears only the saved copy. domainHosts in memory keeps
                // the previous list.
                if (response != null && (response.body() == null || response.body().size() == 0)) {
                    AppSettings.getInstance().putString(PREF_KEY_DOMAIN_HOST, "");
                }

                if (response != null && response.body() != null && response.body().size() > 0) {
                    domainHosts = response.body();
                    AppSettings.getInstance().putString(PREF_KEY_DOMAIN_HOST, JsonUtils.toJson(response.body()));
                }
            }
        });
        return call;
    }

    /**
     * Each pubKey is Base64-decoded and read as UTF-8. The first failure ends the loop, and the
     * keys gathered so far are returned. While domainHosts is null, preferences are read again on
     * every call.
     */
    public static ArrayList<String> getPublicKeys() {
        final ArrayList<String> keys = new ArrayList<>();
        try {
            if (domainHosts == null) {
                loadDomainHost();
            }

            if (!CollectionUtils.isEmpty(domainHosts)) {

                for (DomainHost dh : domainHosts) {

                    if (dh != null && !TextUtils.isEmpty(dh.pubKey)) {
                        keys.add(new String(Base64.decode(dh.pubKey, Base64.DEFAULT), "UTF-8"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }


    /**
     * Nothing saved leaves domainHosts as it was, and a parse failure sets it back to null.
     */
    private static void loadDomainHost() {
        final String str = AppSettings.getInstance().getString(PREF_KEY_DOMAIN_HOST);
        if (!TextUtils.isEmpty(str)) {
            try {
                domainHosts = com.alibaba.fastjson.JSON.parseObject(str, new TypeToken<ArrayList<DomainHost>>() {
                }.getType());
            } catch (Exception ex) {
                domainHosts = null;
            }
        }
    }

}
