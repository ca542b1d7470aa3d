/*
 * Builds one shared OkHttpClient and hands out Retrofit service proxies bound to it, cached by
 * service class and base URL. init must run first: it stores the config, creates the interceptors
 * and then builds the client. The client wires TLS through a NetworkStatus trust manager that
 * calls back into checkCertificate. It also uses a Dns lookup that prefers HTTP DNS addresses,
 * falling back to the system resolver and backup IPs. When Http1FallbackInterceptor calls
 * fallbackToHttp1, the client is rebuilt for HTTP/1.1 and both caches are emptied, so later
 * services bind to the new client.
 */
package com.talvidor.networkapi.http;

import android.content.Context;
import android.os.Bundle;

import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.DomainMatcher;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.interceptor.CrashReportInterceptor;
import com.talvidor.networkapi.interceptor.CrossPackageInterceptor;
import com.talvidor.networkapi.interceptor.Http1FallbackInterceptor;
import com.talvidor.networkapi.interceptor.Http1FallbackState;
import com.talvidor.networkapi.http.interceptor.HeaderInterceptor;
import com.talvidor.networkapi.interceptor.HostRewriteInterceptor;
import com.talvidor.networkapi.interceptor.NetworkClosedInterceptor;
import com.talvidor.networkapi.interceptor.NetworkLogInterceptor;
import com.talvidor.networkapi.interceptor.QuoteHostInterceptor;
import com.talvidor.networkapi.http.interceptor.RequestInterceptor;
import com.talvidor.networkapi.transport.cache.ConnectionPools;
import com.talvidor.networkapi.http.ssl.CertificateConfig;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.httpdns.ip.BackupIpManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.monitor.NetworkMonitorInterceptor;
import com.talvidor.networkapi.metrics.MetricsEventListener;

import retrofit2.Retrofit;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.Unit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public abstract class ApiFactoryBase implements NetworkStatus.CertificateCallback {

    /**
     * Keyed by the service class name concatenated with the base URL; filled by createService and
     * emptied by clearCache.
     */
    public final HashMap<String, Object> serviceCache = new HashMap<>();
    /**
     * Same keying, but holds proxies from createDnsService, which use a different Retrofit setup,
     * so one class and URL can have an entry in each map.
     */
    public final HashMap<String, Object> secondaryServiceCache = new HashMap<>();
    public static long lastAppTime = 0L;
    protected NetworkConfig networkConfig;
    protected CertificateConfig certConfig;
    private Context context;
    private boolean useHttpDns = false;
    /**
     * Makes checkCertificate report at most one exception for the life of this factory; nothing
     * resets it.
     */
    private boolean certErrorReported;
    /**
     * Reassigned by each createService and createDnsService call; both are synchronized on this,
     * so builds never interleave on it.
     */
    private Retrofit.Builder retrofitBuilder;
    private NetworkLogInterceptor dnsInterceptor;
    private CrashReportInterceptor eventListenerFactory;
    private CrossPackageInterceptor tracingInterceptor;
    private QuoteHostInterceptor retryInterceptor;
    private RequestInterceptor requestInterceptor;
    private Interceptor extraInterceptor;
    /**
     * Built in init and replaced only by fallbackToHttp1; services already handed out keep the
     * client they were created with.
     */
    private OkHttpClient okHttpClient;
    /**
     * Seeded from Http1FallbackState in init and set to true by fallbackToHttp1;
     * createOkHttpClient reads it to restrict protocols.
     */
    private boolean http1Fallback = false;
    private static int sequence = 0;

    /**
     * Despite its name, returns a converter factory; Retrofit consults it after the scalars
     * converter, so it handles every type scalars does not.
     */
    public abstract retrofit2.Converter.Factory getCallAdapterFactory();

    /**
     * Hook for one extra application interceptor, added after the built-in ones; null, the
     * default, adds nothing. Called from init before the client is built.
     */
    protected Interceptor createInterceptor() {
        return null;
    }

    /**
     * Used as the Retrofit callback executor for createDnsService proxies: runs each callback
     * inline on the thread that hands it over and only times it.
     */
    class ResponseExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            long start = System.currentTimeMillis();
            command.run();
            long time = System.currentTimeMillis() - start;
            // Only slow callbacks are logged, e.g. one taking 6200 ms logs "response data handle
            // cost: 6200"; 5000 ms or less stays silent.
            if (time > 5000) {
                Logger2.info("ApiFactoryBase", "response data handle cost: " + time);
            }
        }
    }

    private ResponseExecutor responseExecutor = new ResponseExecutor();

    /**
     * createOkHttpClient reads http1Fallback, networkConfig and every interceptor field, so it
     * must run last. Calling createService before init fails, since Retrofit's builder rejects a
     * null client.
     */
    public void init(Context context, boolean useHttpDns, NetworkConfig networkConfig, TokenListener customHeader) {
        this.context = context;
        this.useHttpDns = useHttpDns;
        this.networkConfig = networkConfig;

        http1Fallback = Http1FallbackState.shouldFallback(networkConfig);
        requestInterceptor = new RequestInterceptor(networkConfig);
        tracingInterceptor = new CrossPackageInterceptor(networkConfig.getCrossPackageHostProvider());
        retryInterceptor = new QuoteHostInterceptor(networkConfig);
        eventListenerFactory = new CrashReportInterceptor();
        dnsInterceptor = new NetworkLogInterceptor(networkConfig, customHeader);
        extraInterceptor = createInterceptor();
        okHttpClient = createOkHttpClient(this);
    }

    public void clearCache(){
        serviceCache.clear();
        secondaryServiceCache.clear();
    }

    public <S> S createService(Class<S> serviceClass) {
        String baseUrl = DnsManager.getBaseUrl(serviceClass.getAnnotation(HostTarget.class).type());
        return createService(serviceClass, baseUrl);
    }

    /**
     * Returns the cached proxy for the same class and base URL, or else builds a Retrofit on the
     * shared client. Converters are tried in order, so ScalarsConverterFactory takes String and
     * primitive bodies before the subclass converter.
     */
    public synchronized <S> S createService(Class<S> serviceClass, String baseUrl) {
        String key = serviceClass.getName() + baseUrl;
        if (serviceCache.get(key) != null) {
            return (S) serviceCache.get(key);
        }
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl).addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create()).addConverterFactory(getCallAdapterFactory());

        Retrofit retrofit = retrofitBuilder.client(okHttpClient).build();
        S service = retrofit.create(serviceClass);
        serviceCache.put(key, service);
        return service;
    }

    public <S> S createDnsService(Class<S> serviceClass) {
        // Called without using its result.
        BackupIpManager.getInstance();
        String baseUrl = DnsManager.getBaseUrl(serviceClass.getAnnotation(HostTarget.class).type());
        return createDnsService(serviceClass, baseUrl);
    }

    /**
     * Like createService but cached separately, with responseExecutor as the callback executor and
     * DeferredCallAdapterFactory as the call adapter; proxies from the two methods are never
     * shared.
     */
    public synchronized <S> S createDnsService(Class<S> serviceClass, String baseUrl) {
        String key = serviceClass.getName() + baseUrl;
        if (secondaryServiceCache.get(key) != null) {
            return (S) secondaryServiceCache.get(key);
        }
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.callbackExecutor(responseExecutor).baseUrl(baseUrl).addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create()).addCallAdapterFactory(DeferredCallAdapterFactory.Companion.create()).addConverterFactory(getCallAdapterFactory());

        Retrofit retrofit = retrofitBuilder.client(okHttpClient).build();
        S service = retrofit.create(serviceClass);
        secondaryServiceCache.put(key, service);
        return service;
    }

    /**
     * Reached through the callback handed to NetworkStatus. It returns quietly only while no
     * client is stored. After that, every call throws a new CertificateException, and only the
     * first is passed to networkConfig.reportException.
     */
    @Override
    public void checkCertificate() throws CertificateException {
        if (okHttpClient != null) {
            CertificateException e = new CertificateException();
            if (networkConfig != null && !certErrorReported) {
                certErrorReported = true;
                networkConfig.reportException(e);
            }
            throw e;
        }
    }

    /**
     * networkConfig must be non-null here, since the connection pool check reads it without a
     * guard. Connect, read and write timeouts all come from getTimeoutSeconds.
     */
    public OkHttpClient createOkHttpClient(NetworkStatus.CertificateCallback callback) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(getTimeoutSeconds(), TimeUnit.SECONDS)
                .readTimeout(getTimeoutSeconds(), TimeUnit.SECONDS)
                .writeTimeout(getTimeoutSeconds(), TimeUnit.SECONDS);

        // With fallback on, only HTTP/1.1 is negotiated, and the ping interval is set to one
        // second.
        if (http1Fallback) {
            builder.pingInterval(1L, TimeUnit.SECONDS)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        }

        // Any failure here, such as a NullPointerException when certConfig is unset, is only
        // logged, and the builder keeps OkHttp's default TLS setup.
        try {
            NetworkStatus manager = createTrustManager(callback);
            SSLSocketFactory factory = createSslSocketFactory(manager);
            builder.sslSocketFactory(factory, manager);
        } catch (Exception e) {
            Logger2.debug("ApiFactory", e);
        }

        // Resolve through the HTTP DNS addresses first, falling back to the system resolver.
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String s) throws UnknownHostException {
                boolean useHttpDns = ApiFactoryBase.this.useHttpDns;

                long allStartTime = System.currentTimeMillis();

                List<InetAddress> list = new ArrayList<>();
                boolean hasError = false;
                boolean hasIPV4 = false;

                List<String> ips = DnsManager.getIps(s);

                if (ips != null) {
                    for (String ip : ips) {
                        try {
                            if (!hasIPV4 && isIpv4Address(ip)) {
                                hasIPV4 = true;
                            }
                            // For a literal IP string, getByName only parses it; getByAddress then
                            // tags the bytes with the requested host name.
                            byte[] ipBytes = InetAddress.getByName(ip).getAddress();
                            if (ipBytes != null) {
                                InetAddress a = InetAddress.getByAddress(s, ipBytes);
                                if (a != null && !containsAddress(list, a)) {
                                    list.add(a);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.warn("DNS", ip + "can't get Ip Address for hostName: " + s + ", exception:" + e.toString());
                            // A bad entry marks the lookup for fallback but does not stop the
                            // remaining entries.
                            hasError = true;
                        }
                    }
                }

                //没拿到IP  有异常  ip数量对不上  都触发兜底
                if (CollectionUtils.isEmpty(ips) || hasError || ips.size() > list.size()) {
                    long startTime = System.currentTimeMillis();

                    try {
                        //兜底DNS的时候 没有添加dns测试 所以需要这里单独添加
                        if (DomainMatcher.matchesDomain(s)) {
                            // Caught just below, so matching domains skip the system resolver and
                            // go straight to the backup IP path.
                            throw new UnknownHostException("test dns parse error : " + s);
                        }

                        List<InetAddress> dnsList = Dns.SYSTEM.lookup(s);
                        if (dnsList.size() > 0) {
                            // System results are appended after any HTTP DNS addresses, which stay
                            // first in the order OkHttp tries them.
                            list.addAll(sortAddressesIpv4First(dnsList));
                        }
                        long time = System.currentTimeMillis() - startTime;
                        if (time > 3 * 1000) {
                            Logger2.warn("DNS", "domain:" + s + ", no ip dns time:" + time);
                        } else {
                            Logger2.debug("DNS", "domain:" + s + ", no ip dns time:" + time);
                        }
                    } catch (UnknownHostException e) {
                        // Reached when the system resolver or the domain test throws
                        // UnknownHostException; any error in the backup and reporting block is
                        // swallowed, so the lookup still returns what it has.
                        try {
                            // With the custom HTTP DNS closed by its flag, backup IPs are
                            // skipped.
                            if (networkConfig == null || !networkConfig.isCustomHttpDnsClosed()) {
                                BackupIpManager.getInstance().fillBackupIps(s, list);
                            }
                            // Reported only when nothing at all was found, and only for bundles
                            // whose hashCode() % 100 is below 1.
                            if (networkConfig != null && list.isEmpty()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("hostname", s);
                                bundle.putString("eMessage", e.getMessage());
                                if (bundle.hashCode() % 100 < 1) {
                                    //1%  抽样上报
                                    networkConfig.trackEvent("UnknownHostException", bundle);
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("hostname", s);
                                    params.put("eMessage", e.getMessage());
                                    networkConfig.addCommonParams(s, params);
                                }
                            }
                        } catch (Throwable e1) {
                            //ignore
                        }
                        Logger2.warn("DNS", "get system dns failed, no ip domain:" + s + ", exception:" + e.toString());
                    } catch (Exception e) {
                        Logger2.warn("DNS", "get system dns failed, no ip domain:" + s + ", exception:" + e.toString());
                    }
                }

                long time = System.currentTimeMillis() - allStartTime;
                if (time > 3 * 1000) {
                    Logger2.warn("DNS", "domain:" + s + ", sum dns time:" + time);
                } else {
                    Logger2.debug("DNS", "domain:" + s + ", sum dns time:" + time);
                }
                // May be empty; the lookup does not rethrow the UnknownHostException caught above.
                return list;
            }

        });

        // A fresh MetricsEventListener per call collects that call's timings.
        builder.eventListenerFactory(MetricsEventListener.factory);
        // Application interceptors run in the order added, each seeing the request as changed by
        // those before it; the extra interceptor, if any, runs last.
        builder.addInterceptor(eventListenerFactory);
        builder.addInterceptor(tracingInterceptor);
        builder.addInterceptor(new HostRewriteInterceptor(networkConfig));
        // Gets isAllowed as a function reference and sits after host rewriting but before headers
        // are added.
        builder.addInterceptor(new NetworkClosedInterceptor(this::isAllowed));
        builder.addInterceptor(new HeaderInterceptor(this.networkConfig));
        builder.addInterceptor(retryInterceptor);
        builder.addInterceptor(requestInterceptor);
        builder.addInterceptor(dnsInterceptor);

        if (extraInterceptor != null) {
            builder.addInterceptor(extraInterceptor);
        }

        // Network interceptors run for each network request; Http1FallbackInterceptor gets
        // fallbackToHttp1 to call when it switches protocols.
        builder.addNetworkInterceptor(new NetworkMonitorInterceptor());
        builder.addNetworkInterceptor(new Http1FallbackInterceptor(networkConfig, this::fallbackToHttp1));
        // Only with the connection pool switch on is the pool replaced. Subclasses can supply a different one
        // through createConnectionPool.
        if (networkConfig.isConnectionPoolEnabled()) {
            // By default createConnectionPool returns the large pool from ConnectionPools.
            builder.connectionPool(createConnectionPool());
        }
        // Runs after every other setting, so anything OkHttpConfigurer sets on the builder
        // overrides the values chosen above.
        applyTo(builder);

        OkHttpClient client = builder.build();

        // Raises OkHttp's per-host concurrency limit from its default of 5 to 20.
        client.dispatcher().setMaxRequestsPerHost(20);
        return client;
    }

    /**
     * Returns true while the privacy notice is not yet accepted (CN region only).
     */
    private Boolean isAllowed() {
        return !this.networkConfig.isPrivacyAccepted();
    }

    /**
     * Returns Unit so it can serve as a Kotlin function reference. Only the first call acts: it
     * sets http1Fallback before rebuilding, so the new client is HTTP/1.1 only. It then clears
     * both caches so later createService calls bind to it; later calls only log.
     */
    private Unit fallbackToHttp1() {
        if (!http1Fallback) {
            Logger2.info("ApiFactory", "当前OkHttp长时间出现 SocketTimeoutException");
            http1Fallback = true;
            okHttpClient = createOkHttpClient(this);
            clearCache();
        } else {
            Logger2.info("ApiFactory", "当前OkHttp长时间出现 SocketTimeoutException，改用HTTP1_1还是出现超时");
        }
        return null;
    }

    /**
     * A stable split that keeps input order within each group, e.g. [v6a, v4a, v6b, v4b] becomes
     * [v4a, v4b, v6a, v6b]. The input comes back unchanged when sorting is off, the list is null
     * or any exception occurs.
     */
    private List<InetAddress> sortAddressesIpv4First(List<InetAddress> hostAddresses) {
        if (!networkConfig.isIpSortEnabled() || hostAddresses == null) {
            return hostAddresses;
        }
        try {
            int size = hostAddresses.size();
            List<InetAddress> ipv4List = new ArrayList();
            List<InetAddress> ipv6List = new ArrayList();
            List<InetAddress> lastList = new ArrayList();
            for (int i = 0; i < size; i++) {
                if (hostAddresses.get(i) instanceof Inet4Address) {
                    ipv4List.add(hostAddresses.get(i));
                } else if (hostAddresses.get(i) instanceof Inet6Address) {
                    ipv6List.add(hostAddresses.get(i));
                } else {
                    lastList.add(hostAddresses.get(i));
                }
            }
            ipv4List.addAll(ipv6List);
            ipv4List.addAll(lastList);
            return ipv4List;
        } catch (Exception e) {
            return hostAddresses;
        }
    }

    protected okhttp3.ConnectionPool createConnectionPool() {
        return ConnectionPools.INSTANCE.getLargePool();
    }

    /**
     * A linear scan with InetAddress.equals, which compares address bytes, so one IP under two
     * host names counts as present. Returns false for an empty list or a null address.
     */
    private boolean containsAddress(List<InetAddress> allAddress, InetAddress newAddress) {
        if (CollectionUtils.isEmpty(allAddress) || newAddress == null) {
            return false;
        }
        for (InetAddress address : allAddress) {
            if (address.equals(newAddress)) {
                return true;
            }
        }
        return false;
    }

    private boolean isIpv4Address(String ipAddress) {
        if (ipAddress.length() < 7 || ipAddress.length() > 15 || "".equals(ipAddress)) {
            return false;
        }
        // The first octet must be 1–255 and the other three 0–255, with no leading zeros except a
        // lone 0.
        String regExp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern p = Pattern.compile(regExp);
        return p.matcher(ipAddress).find();

    }

    /**
     * The NetworkStatus serves as the trust manager, built from certConfig's certificates and
     * pins; certConfig must be set before this runs.
     */
    public NetworkStatus createTrustManager(NetworkStatus.CertificateCallback callback) {
        return new NetworkStatus(context, certConfig.getCertificates(), certConfig.getCertificatePins(), callback);
    }

    /**
     * The TLS context uses only the given trust manager, the default key managers (null) and a
     * fresh SecureRandom.
     */
    public SSLSocketFactory createSslSocketFactory(NetworkStatus networkStatus) throws Exception {
        TrustManager[] trustAllCerts = new TrustManager[]{
                networkStatus
        };

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustAllCerts, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    @Deprecated
    public SSLSocketFactory createLegacySslSocketFactory(NetworkStatus.CertificateCallback callback) throws Exception {
        TrustManager[] trustAllCerts = new TrustManager[]{
                new NetworkStatus(context, certConfig.getCertificates(), certConfig.getCertificatePins(), callback)
        };

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustAllCerts, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private void applyTo(OkHttpClient.Builder builder) {
        OkHttpConfigurer.configure(builder);
    }

    /**
     * Applied to connect, read and write timeouts alike; subclasses override it to change all
     * three.
     */
    protected int getTimeoutSeconds() {
        return 15;
    }
}
