/*
 * Wraps the platform's default SSL socket factory. Each socket is created by the delegate and
 * passed through enableTls12 before it is returned. The cipher suite queries go straight to the
 * delegate, so the enabled protocol list is the only thing that can change.
 */
package com.sydatix.www.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's default SSLSocketFactory (certificate checks unchanged), with TLSv1.2 enabled on old devices.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Fetched once, when the factory is constructed, and shared by every createSocket overload
     * below.
     */
    private final SSLSocketFactory delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();

    private Socket enableTls12(Socket socket) {
        // A socket that is not an SSLSocket is returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and add on
            // it would throw.
            List<String> protocols = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // Adds TLSv1.2 only when it is supported but not enabled. For example, enabled [TLSv1]
            // with supported [TLSv1, TLSv1.1, TLSv1.2] becomes [TLSv1, TLSv1.2]. A socket that
            // already has TLSv1.2, or cannot use it, keeps its list.
            if (!protocols.contains("TLSv1.2") && Arrays.asList(sslSocket.getSupportedProtocols()).contains("TLSv1.2")) {
                protocols.add("TLSv1.2");
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTls12(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
