package org.quadarix.stocks.start;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;

import org.quadarix.stocks.application.StocksApplication;
import org.quadarix.stocks.server.ReplacementServer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;

/** The manifest's application, pointed at the replacement server before its start reaches the network. */
public class ServedApplication extends StocksApplication {

    public static ReplacementServer server;
    /** The port of the first server in this JVM: each test's server takes it again, as the app's singletons keep the host. */
    private static int port;
    /** The JVM's default crash handler before the first app of this JVM put its own in front of it. */
    private static Thread.UncaughtExceptionHandler firstCrashHandler;
    private static boolean firstCrashHandlerKept;

    @Override
    public void onCreate() {
        // A phone starts the app's process once; Robolectric creates the application again in this JVM for each test,
        // and the app's crash handlers (singletons) would take the last app's handlers, themselves among them, as the
        // ones to hand a crash on to. Each app starts from the JVM's first handler, as a new process would.
        if (!firstCrashHandlerKept) {
            firstCrashHandlerKept = true;
            firstCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(firstCrashHandler);
        // The tests need no quote push, so the server starts without its MQTT broker.
        String mqttPort = System.setProperty("stocks.server.mqttPort", "0");
        try {
            server = ReplacementServer.start(port);
            port = server.port();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (mqttPort == null) {
                System.clearProperty("stocks.server.mqttPort");
            } else {
                System.setProperty("stocks.server.mqttPort", mqttPort);
            }
        }
        AppSettings.init(this);
        HostConfig.setOverrideHost(server.baseUrl());
        super.onCreate();
        // A phone's connectivity service tells each network callback the app registers which network it is on;
        // Robolectric's tells none, so the app would take itself for offline. Each screen that comes up hears of Wi-Fi.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(activity -> {
            announceWifi();
            return Unit.INSTANCE;
        }));
    }

    private void announceWifi() {
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
        }
    }
}
