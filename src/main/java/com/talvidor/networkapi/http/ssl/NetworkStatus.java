package com.talvidor.networkapi.http.ssl;

import android.content.Context;
import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the app's TLS connections. A server chain must pass the system check or
 * end in one of the extra certificates; while the security check is on and pins are set, one
 * certificate of the chain must also match a pin. A failed check is handed to the callback,
 * which throws to refuse the connection or reacts to it.
 */
public class NetworkStatus implements X509TrustManager {

    private static volatile boolean sslEnabled = true;

    private final X509TrustManager systemTrustManager;
    private final List<X509Certificate> certificates;
    private final List<String> pins;
    private final CertificateCallback callback;

    /**
     * Called when a server certificate fails the check.
     */
    public interface CertificateCallback {
        void checkCertificate() throws CertificateException;
    }

    /**
     * A certificate callback that is told of the failure without refusing the connection itself.
     */
    public interface Callback extends CertificateCallback {
        void onChanged();

        @Override
        default void checkCertificate() {
            onChanged();
        }
    }

    /**
     * A certificate callback for a long-lived connection that has to be rebuilt after a failure.
     */
    public interface StatusListener extends CertificateCallback {
        void onConnectionLost();

        @Override
        default void checkCertificate() {
            onConnectionLost();
        }
    }

    public NetworkStatus(Context context, List<X509Certificate> certificates, List<String> pins, CertificateCallback callback) {
        this.certificates = certificates;
        this.pins = pins;
        this.callback = callback;
        this.systemTrustManager = findSystemTrustManager();
    }

    public static boolean isSslEnabled() {
        return sslEnabled;
    }

    public static void setSslEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sslEnabled;
    }

    public static boolean isNetworkAvailable() {
        return sslEnabled;
    }

    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception ignored) {
            // no system trust manager: only the extra certificates are trusted
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("no trust manager");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (!isTrusted(chain, authType) || !matchesPin(chain)) {
            if (callback != null) {
                callback.checkCertificate();
            }
            throw new CertificateException("server certificate not trusted");
        }
    }

    private boolean isTrusted(X509Certificate[] chain, String authType) {
        if (chain == null || chain.length == 0) {
            return false;
        }
        try {
            if (systemTrustManager != null) {
                systemTrustManager.checkServerTrusted(chain, authType);
                return true;
            }
        } catch (CertificateException ignored) {
            // fall through to the extra certificates
        }
        if (certificates != null) {
            X509Certificate last = chain[chain.length - 1];
            for (X509Certificate certificate : certificates) {
                if (certificate.equals(last)) {
                    return true;
                }
                try {
                    last.verify(certificate.getPublicKey());
                    return true;
                } catch (Exception ignored) {
                    // not signed by this one
                }
            }
        }
        return false;
    }

    private boolean matchesPin(X509Certificate[] chain) {
        if (!sslEnabled || pins == null || pins.isEmpty()) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : chain) {
                String pin = "sha256/" + Base64.encodeToString(digest.digest(certificate.getPublicKey().getEncoded()), Base64.NO_WRAP);
                if (pins.contains(pin)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // an unreadable chain matches no pin
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
