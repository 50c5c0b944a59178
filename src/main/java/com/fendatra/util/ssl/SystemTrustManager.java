/*
 * Adapts the platform's X509 trust manager, which may be null, into the trust manager that
 * SystemTrustSocketFactory installs in its TLS context. Server chain checks and the accepted
 * issuer list go straight to the wrapped manager, so the platform decides which servers a socket
 * accepts.
 */
package com.fendatra.util.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Wraps the platform trust manager. With no manager, server checks fail and the accepted issuers
 * list is empty.
 */
class SystemTrustManager implements X509TrustManager {
    final SystemTrustSocketFactory factory;
    /**
     * Fixed in the constructor; null when the factory found no X509 manager among the platform's.
     */
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(SystemTrustSocketFactory factory, X509TrustManager systemTrustManager) {
        this.factory = factory;
        this.systemTrustManager = systemTrustManager;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        // A null manager means no way to check the chain, so the handshake is refused rather than
        // allowed.
        if (systemTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        // On a chain it does not trust, the wrapped manager throws CertificateException, which
        // propagates and ends the handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, not null, when there is no manager.
        return systemTrustManager == null ? new X509Certificate[0] : systemTrustManager.getAcceptedIssuers();
    }

}
