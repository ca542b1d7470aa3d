package com.talvidor.networkapi.http.ssl;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The certificates a client trusts besides the system ones, and the public-key pins it checks.
 */
public interface CertificateConfig {

    List<X509Certificate> getCertificates();

    /**
     * "sha256/" followed by the Base64 SHA-256 of a certificate's public key.
     */
    List<String> getCertificatePins();
}
