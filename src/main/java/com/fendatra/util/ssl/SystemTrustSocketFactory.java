/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from its own TLS context rather than
 * the parent's. The constructor builds that context once, wrapping the platform's X509 trust
 * manager in SystemTrustManager. Both createSocket overloads then use the context's socket
 * factory, so plain and layered sockets alike check servers against the system trust store.
 */
package com.fendatra.util.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Server chains are checked by the platform's default trust manager through SystemTrustManager.
 */
public class SystemTrustSocketFactory extends SSLSocketFactory {
    /**
     * Created along with the object; if the platform has no TLS provider, getInstance throws
     * NoSuchAlgorithmException out of the constructor, which its throws clause declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SystemTrustSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The parent is built with the given truststore, but both createSocket overrides use
        // sslContext, so those sockets never consult that truststore.
        super(truststore);

        // Server certificates are checked against the system trust store.
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust anchors.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager systemTrustManager = null;
        // Only the last X509TrustManager found is kept; if none exists, null is passed on and
        // every server chain is rejected.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                systemTrustManager = (X509TrustManager) manager;
            }
        }

        // sslContext must be initialised here, before either createSocket override can run.
        SystemTrustManager trustAllManager = new SystemTrustManager(this, systemTrustManager);
        // Null key managers and a null random source leave those to the provider defaults; only
        // the trust side is set here.
        sslContext.init(null, new TrustManager[] { trustAllManager }, null);

    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket; the caller connects it afterwards.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the one beneath it.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
