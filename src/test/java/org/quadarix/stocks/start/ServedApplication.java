package org.quadarix.stocks.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;

import org.quadarix.stocks.application.StocksApplication;
import org.eclipse.paho.android.service.MqttService;
import org.quadarix.stocks.server.ReplacementServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import kotlin.Unit;

/**
 * The manifest's application, pointed at the replacement server before its start reaches the network. The server
 * starts without its pushes; {@link WithPush} starts them too.
 */
public class ServedApplication extends StocksApplication {

    public static ReplacementServer server;
    /** The port of the first server in this JVM: each test's server takes it again, as the app's singletons keep the host. */
    private static int port;
    /** The JVM's default crash handler before the first app of this JVM put its own in front of it. */
    private static Thread.UncaughtExceptionHandler firstCrashHandler;
    private static boolean firstCrashHandlerKept;

    /** The same for the MQTT broker of the quote push: a free port, taken once. */
    private static int mqttPort;
    /** The JVM's own trust store, before the copy with the order push's certificate took its place. */
    private static String systemTrustStore;

    /**
     * The application with the server's quote push (its MQTT broker on a free port, which the app's push host setting
     * names) and order push (gRPC over TLS on 127.0.0.1:443, as the app reaches it; its certificate is trusted the way
     * a phone's user installs a certificate authority on the device: in the JVM's trust store).
     */
    public static class WithPush extends ServedApplication {
        @Override
        boolean withPush() {
            return true;
        }
    }

    boolean withPush() {
        return false;
    }

    @Override
    public void onCreate() {
        // -Dstart.qualifiers gives the device's screen (e.g. a tablet's, w1280dp-h800dp-land), as a device's host would
        // before the app starts: the app picks its phone or tablet build from it.
        String qualifiers = System.getProperty("start.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        // A phone starts the app's process once; Robolectric creates the application again in this JVM for each test,
        // and the app's crash handlers (singletons) would take the last app's handlers, themselves among them, as the
        // ones to hand a crash on to. Each app starts from the JVM's first handler, as a new process would.
        if (!firstCrashHandlerKept) {
            firstCrashHandlerKept = true;
            firstCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (firstCrashHandler == null) {
                // The platform's own last handler, which a phone always has: it reports the crash of the thread.
                firstCrashHandler = (thread, e) -> {
                    System.err.println("FATAL EXCEPTION: " + thread.getName());
                    e.printStackTrace();
                };
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(firstCrashHandler);
        boolean push = withPush();
        if (push && mqttPort == 0) {
            mqttPort = freePort();
        }
        String mqtt = System.setProperty("stocks.server.mqttPort", String.valueOf(push ? mqttPort : 0));
        String grpc = System.setProperty("stocks.server.grpcPort", push ? "443" : "0");
        try {
            server = ReplacementServer.start(port);
            port = server.port();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            restore("stocks.server.mqttPort", mqtt);
            restore("stocks.server.grpcPort", grpc);
        }
        if (push) {
            trust(server.pushCertificate());
        }
        AppSettings.init(this);
        HostConfig.setOverrideHost(server.baseUrl());
        HostConfig.setOverridePushHost(push ? "tcp://127.0.0.1:" + mqttPort : "");
        super.onCreate();
        // A phone's system creates a service that the manifest declares when the app binds to it and hands the app its
        // binder; Robolectric hands none, so paho's MqttService (the live room's MQTT client binds to it) is made here.
        Intent bind = new Intent().setClassName(this, MqttService.class.getName());
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(MqttService.class).onBind(bind));
        // A phone's connectivity service tells each network callback the app registers which network it is on;
        // Robolectric's tells none, so the app would take itself for offline. Each screen that comes up hears of Wi-Fi.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(activity -> {
            announceWifi();
            return Unit.INSTANCE;
        }));
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void restore(String property, String value) {
        if (value == null) {
            System.clearProperty(property);
        } else {
            System.setProperty(property, value);
        }
    }

    /**
     * Adds the certificate to a copy of the JVM's own trust store (target/push-trust.p12) and makes that the trust
     * store, as a phone's user installs a certificate authority in the device's settings.
     */
    private static void trust(X509Certificate certificate) {
        if (systemTrustStore == null) {
            systemTrustStore = System.getProperty("javax.net.ssl.trustStore",
                    new File(System.getProperty("java.home"), "lib/security/cacerts").getPath());
        }
        File copy = new File("target/push-trust.p12").getAbsoluteFile();
        char[] password = "changeit".toCharArray();
        try {
            KeyStore store = KeyStore.getInstance(new File(systemTrustStore), password);
            store.setCertificateEntry("replacement-server-push", certificate);
            copy.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                store.store(out, password);
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", copy.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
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
