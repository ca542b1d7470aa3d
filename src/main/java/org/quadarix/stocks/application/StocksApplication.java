package org.quadarix.stocks.application;

import com.talvidor.core.framework.AppConfig;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.quadarix.stocks.application.lifecycle.ApplicationExtKt;

/**
 * The app's Application: sets the flavor config and the network config that
 * BaseApplication holds, then runs AppInit's initCore, initApp and initConfigs in that order.
 * Start-up messages passed to logMessage are kept and handed out by getLogContent.
 */
public class StocksApplication extends BaseApplication {

    private final StringBuilder logContent = new StringBuilder();
    private final SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public static StocksApplication getStocksApplication() {
        return (StocksApplication) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        config = new AppConfig();
        config.debug = isDebuggable();
        // AppInfoProvider is the NetworkConfig every API client reads; it is set before initCore.
        apiClient = new AppInfoProvider();
        ApplicationExtKt.registerActivityLogging(this);

        AppInit.initCore(this, isDebuggable());
        // The WebView process only needs logging and crash capture.
        if (isH5Process()) {
            return;
        }
        // preInitAll counts the latch down once every component has registered its routes.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AppInit.initApp(this, countDownLatch);
        AppInit.initConfigs();
        try {
            // The launcher opens its first route right after this, so the route table must be in.
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        logMessage("StocksApplication onCreate end");
    }

    @Override
    public void logMessage(String msg) {
        synchronized (logContent) {
            logContent.append(logTimeFormat.format(new Date())).append(' ').append(msg).append('\n');
        }
    }

    public String getLogContent() {
        synchronized (logContent) {
            return logContent.toString();
        }
    }

    @Override
    public void handleException(Exception e) {
        Logger2.logException("StocksApplication", e);
    }
}
