/*
 * Builds TLS sockets for the MQTT client from a trust store holding only the certificates in the
 * options' CA stream. The constructor does all the work once: it parses every certificate in the
 * stream into an empty in-memory key store, builds trust managers from that store and creates a
 * TLS context. Each socket and cipher-suite method then forwards unchanged to the factory of that
 * context. The options must carry the stream before the constructor runs, and the constructor
 * closes the stream once it has been read.
 */
package rogo.iot.module.rogocore.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory for the MQTT client that trusts only the CA certificate(s) read from
 * SocketFactoryOptions' stream (PEM or DER X.509). No client certificate is sent.
 */
public class SocketFactory extends SSLSocketFactory {
    /**
     * Factory of the configured TLS context; every override below forwards to it, so all sockets
     * share the same trust anchors.
     */
    private final SSLSocketFactory factory;

    public SocketFactory(SocketFactoryOptions options) throws IOException, GeneralSecurityException {
        KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store; a key store that was never loaded rejects
        // setCertificateEntry.
        caKeyStore.load(null, null);
        int index = 0;
        // Try-with-resources closes the caller's stream even when certificate parsing throws.
        try (InputStream caInput = options.getCaInputStream()) {
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(caInput)) {
                // Aliases are distinct (ca0, ca1, …), so a bundle of several certificates keeps
                // all of them instead of each overwriting the last.
                caKeyStore.setCertificateEntry("ca" + index++, certificate);
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing the store makes these entries the trust anchors; passing null would fall back to
        // the platform's default trust store.
        tmf.init(caKeyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Unconnected socket: the MQTT client connects it itself with its own timeout.
     */
    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }

    /**
     * Holder that is filled before the factory is built; withCaInputStream returns the same object
     * so calls can be chained.
     */
    public static class SocketFactoryOptions {
        private InputStream caInputStream;

        public SocketFactoryOptions withCaInputStream(InputStream caInputStream) {
            this.caInputStream = caInputStream;
            return this;
        }

        public InputStream getCaInputStream() {
            return caInputStream;
        }
    }
}
