// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Replacement server for the app's own APIs (which can't be had): one HTTP port on 127.0.0.1 that
 * answers every ApiType's JSON calls the jobs make, an MQTT broker for the quote push and the gRPC
 * order push, all computed from the JSON files of stubs/server/data. The app reaches it through its
 * own override host setting (HostConfig.setOverrideHost("http://127.0.0.1:PORT/")), which points
 * every ApiType at the HTTP port, the gRPC hosts at 127.0.0.1 (port 443, as the app gives it) and
 * the PUSH host at tcp://127.0.0.1:1883 or at HostConfig.setOverridePushHost's address.
 * <p>
 * Settings (system properties, or the first argument for the port): stocks.server.port (18080),
 * stocks.server.mqttPort (1883; 0 leaves the broker out), stocks.server.grpcPort (443; 0 leaves
 * the order push out), stocks.server.data (the data folder), stocks.server.minuteSeconds (5: how
 * often the replayed session moves on one minute bar) and stocks.server.verbose (true: log each
 * request).
 */
public class ReplacementServer {

    static boolean verbose = Boolean.parseBoolean(System.getProperty("stocks.server.verbose", "true"));

    private final HttpServer http;
    private final QuotePush push;
    private final OrderPush orders;
    private final ScheduledExecutorService clock;

    private ReplacementServer(HttpServer http, QuotePush push, OrderPush orders, ScheduledExecutorService clock) {
        this.http = http;
        this.push = push;
        this.orders = orders;
        this.clock = clock;
    }

    /**
     * Starts the server on the given HTTP port (0 picks a free one) with the other settings from
     * the system properties.
     */
    public static ReplacementServer start(int port) throws IOException {
        File dataDir = dataDir();
        MarketData market = new MarketData(read(dataDir, "tickers.json"));
        UserApi users = new UserApi(read(dataDir, "users.json"));
        PaperTradeApi paper = new PaperTradeApi(users, market, read(dataDir, "paper.json"));
        JsonObject news = read(dataDir, "news.json");
        JsonObject posts = read(dataDir, "posts.json");
        JsonObject social = read(dataDir, "social.json");
        JsonObject calendar = fromToday(read(dataDir, "calendar.json"));
        JsonObject account = read(dataDir, "account.json");
        Routes routes = new Routes();
        JsonObject marketConfig = read(dataDir, "market.json");
        MarketMoreApi marketLists = new MarketMoreApi(market, marketConfig, calendar);
        OptionApi options = new OptionApi(market, users, read(dataDir, "options.json"));
        JsonObject forecast = read(dataDir, "forecast.json");
        new QuoteApi(market, marketConfig, news, marketLists, options, forecast, calendar).register(routes);
        new TickerPageApi(market, users).register(routes);
        new ChartApi(market, users).register(routes);
        new QuoteBookApi(market, read(dataDir, "quotes.json"), users).register(routes);
        new MarketListApi(market, calendar, marketConfig, news, users, posts).register(routes);
        new AppApi(account, market).register(routes);
        CommunityApi community = new CommunityApi(market, news, posts, users, calendar);
        community.register(routes);
        users.register(routes);
        new PortfolioApi(users, market).register(routes);
        new HoldingApi(users, market).register(routes);
        paper.register(routes);
        BrokerAccounts broker = new BrokerAccounts(users, market, read(dataDir, "broker.json"));
        new BrokerAccountApi(broker).register(routes);
        new TradePasswordApi(users, broker).register(routes);
        new TwoFactorApi(users, broker).register(routes);
        new GlobalTradeMoreApi(users, broker, market).register(routes);
        new BrokerOrderApi(broker, market).register(routes);
        new BrokerFundsApi(broker, market).register(routes);
        new BrokerStatementApi(broker, market).register(routes);
        new BrokerRecurringApi(broker, market, read(dataDir, "broker.json")).register(routes);
        new BrokerOptionApi(broker, market, options).register(routes);
        new BrokerProfitApi(users, broker, market, marketConfig).register(routes);
        new BrokerIpoApi(broker, calendar, read(dataDir, "broker.json")).register(routes);
        new BrokerCryptoApi(broker, market, read(dataDir, "broker.json")).register(routes);
        new BrokerTradeHomeApi(broker, market, read(dataDir, "broker.json")).register(routes);
        new SearchApi(market, news, posts, social, users).register(routes);
        new ScreenerApi(market, users, read(dataDir, "screener.json"), marketConfig).register(routes);
        marketLists.register(routes);
        SocialApi socialApi = new SocialApi(market, social, posts, users, community, account, calendar, marketConfig);
        socialApi.register(routes);
        JsonObject communityMore = read(dataDir, "community.json");
        new EnterpriseApi(market, social, posts, users, community, broker, communityMore).register(routes);
        new GroupApi(market, social, posts, users, socialApi, community, communityMore).register(routes);
        new NewsAccountApi(market, news, users, community, communityMore).register(routes);
        new CommunityMoreApi(market, social, posts, marketConfig, users, socialApi, community, communityMore).register(routes);
        new LiveApi(social, users, socialApi).register(routes);
        new EduApi(account, communityMore).register(routes);
        ContentApi content = new ContentApi(market, social, users);
        content.register(routes);
        new WefolioApi(market, social, users, content).register(routes);
        AccountApi accountApi = new AccountApi(account, social, users);
        accountApi.register(routes);
        new WalletApi(account, users, accountApi).register(routes);
        new ProfileApi(users).register(routes);
        new DeviceApi(account, users).register(routes);
        MessageApi messages = new MessageApi(account, users);
        messages.register(routes);
        AlertApi alerts = new AlertApi(market, users, messages);
        alerts.register(routes);
        new SubscriptionApi(read(dataDir, "subscription.json"), users).register(routes);
        options.register(routes);
        new PaperOptionApi(paper, market, options).register(routes);
        new QuoteMoreApi(market, options, marketConfig).register(routes);
        new TickerSubApi(market, users, forecast, read(dataDir, "options.json")).register(routes);
        new FinanceApi(market, read(dataDir, "fundamentals.json"), forecast, calendar, marketConfig).register(routes);
        new FundApi(market, marketConfig, calendar).register(routes);
        new CompanyApi(market, read(dataDir, "fundamentals.json"), marketConfig).register(routes);
        new PadApi(market, marketConfig, marketLists).register(routes);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", routes);
        http.setExecutor(Executors.newFixedThreadPool(8, daemon("stocks-server-http")));
        http.start();

        QuotePush push = null;
        int mqttPort = Integer.getInteger("stocks.server.mqttPort", 1883);
        if (mqttPort > 0) {
            push = new QuotePush(market);
            push.start(mqttPort);
        }
        OrderPush orders = null;
        int grpcPort = Integer.getInteger("stocks.server.grpcPort", 443);
        if (grpcPort > 0) {
            orders = new OrderPush(users);
            orders.start(grpcPort);
            paper.pushTo(orders);
        }

        // The session clock: each tick replays one more minute bar, matches working paper orders
        // and the users' alerts against the new prices and pushes the new quotes.
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(daemon("stocks-server-clock"));
        long seconds = Long.getLong("stocks.server.minuteSeconds", 5);
        final QuotePush quotes = push;
        clock.scheduleAtFixedRate(() -> {
            try {
                if (market.advance()) {
                    paper.onMinute();
                    broker.onMinute();
                    alerts.onMinute();
                }
                if (quotes != null) quotes.publishAll();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, seconds, seconds, TimeUnit.SECONDS);
        return new ReplacementServer(http, push, orders, clock);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The base URL that the app's override host setting takes.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The certificate of the order push's TLS (made for 127.0.0.1 at the start), or null without
     * the order push.
     */
    public X509Certificate pushCertificate() {
        return orders == null ? null : orders.certificate();
    }

    public void stop() {
        clock.shutdownNow();
        if (push != null) push.stop();
        if (orders != null) orders.stop();
        http.stop(0);
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static File dataDir() {
        String configured = System.getProperty("stocks.server.data");
        if (configured != null) return new File(configured);
        File fromRoot = new File("stubs/server/data");
        return fromRoot.isDirectory() ? fromRoot : new File("data");
    }

    private static JsonObject read(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The calendar's events keep their distance from the day the server runs that they had from the
     * data's asOf day, so that its coming earnings, dividends, splits and IPOs stay ahead of the
     * app's own date.
     */
    private static JsonObject fromToday(JsonObject calendar) {
        long days = java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(calendar.get("asOf").getAsString()), java.time.LocalDate.now());
        for (String kind : new String[] {"earnings", "dividends", "splits", "ipos"}) {
            for (com.google.gson.JsonElement e : calendar.getAsJsonArray(kind)) {
                JsonObject event = e.getAsJsonObject();
                for (String key : new java.util.ArrayList<>(event.keySet())) {
                    if (key.endsWith("Date")) {
                        event.addProperty(key, java.time.LocalDate.parse(event.get(key).getAsString()).plusDays(days).toString());
                    }
                }
            }
        }
        return calendar;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stocks.server.port", 18080);
        ReplacementServer server = start(port);
        System.out.println("Replacement server on " + server.baseUrl()
                + (server.push != null ? " and MQTT on tcp://127.0.0.1:" + Integer.getInteger("stocks.server.mqttPort", 1883) : "")
                + (server.orders != null ? " and the order push on 127.0.0.1:" + Integer.getInteger("stocks.server.grpcPort", 443) : "")
                + "; sign in with demo@example.com / demo1234");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
