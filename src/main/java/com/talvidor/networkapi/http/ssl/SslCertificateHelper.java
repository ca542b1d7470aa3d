package com.talvidor.networkapi.http.ssl;

import android.content.Context;

import com.talvidor.networkapi.logging.Logger2;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's certificate settings: the certificate bundled as assets/ca.crt, if the app ships
 * one, and the pins of the "certs" config.
 */
public class SslCertificateHelper implements CertificateConfig {

    private static final String CERTIFICATE_ASSET = "ca.crt";

    /**
     * Public-key pins, replaced by the app from its "certs" config.
     */
    public static ArrayList<String> certs = new ArrayList<>();

    private final Context context;

    public SslCertificateHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The bundled certificate, or null when there is none.
     */
    public static Certificate getCertificate(Context context) {
        try (InputStream in = context.getAssets().open(CERTIFICATE_ASSET)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            Logger2.debug("SslCertificateHelper", "no bundled certificate: " + e);
            return null;
        }
    }

    @Override
    public List<X509Certificate> getCertificates() {
        List<X509Certificate> list = new ArrayList<>();
        Certificate certificate = getCertificate(context);
        if (certificate instanceof X509Certificate) {
            list.add((X509Certificate) certificate);
        }
        return list;
    }

    @Override
    public List<String> getCertificatePins() {
        return certs == null ? new ArrayList<>() : new ArrayList<>(certs);
    }
}
