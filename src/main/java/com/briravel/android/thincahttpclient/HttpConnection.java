/*
 * Opens one client socket to an HTTP or HTTPS origin, directly or through an HTTP or SOCKS proxy,
 * and runs request/response exchanges over it. connect resolves the socket host, tries each
 * resolved address until one connects, and wraps the socket's streams. The first execute then sets
 * up an HttpEngine, first sending CONNECT and performing the TLS handshake and host name check
 * when the Address carries an SSLSocketFactory; later calls reuse that engine on the same socket.
 * After each response the connection closes itself unless the exchange allows keep-alive, and
 * Address, the immutable endpoint description, is the key that HttpConnectionPool groups
 * connections by.
 */
package com.briravel.android.thincahttpclient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class HttpConnection {
    private static final int SOCKET_OUTPUT_BUFFER_SIZE = 4096;
    private static final int SOCKET_INPUT_BUFFER_SIZE = 128;
    private final Address address;
    private final Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * The three SSL fields stay null for plain HTTP and are set only during the first execute on
     * an HTTPS address.
     */
    private SSLSocket sslSocket;
    private OutputStream sslOutputStream;
    private InputStream sslInputStream;
    /**
     * Created on the first execute and reused by every later one, so tunnelling and the TLS
     * handshake happen at most once per connection.
     */
    private HttpEngine httpEngine;

    private HttpConnection(Address address, Socket socket) {
        this.address = address;
        this.socket = socket;
    }

    public static HttpConnection connect(Address address, int timeout) throws IOException {
        // socketHost is the proxy host when a proxy is set, so these are the proxy's addresses,
        // not the origin's.
        List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(address.socketHost));
        Socket socket = null;

        // A fresh socket is built for each candidate address, because a socket whose connect
        // failed is closed and cannot be reused.
        for (Iterator<InetAddress> iterator = addresses.iterator(); iterator.hasNext(); ) {
            if (address.proxy.type() == Proxy.Type.SOCKS) {
                socket = new Socket(address.proxy);
            } else {
                socket = new Socket();
            }

            try {
                InetAddress inetAddress = (InetAddress) iterator.next();
                // A SOCKS socket is asked to reach the origin; the proxy relays the connection.
                SocketAddress endpoint = address.proxy.type() == Proxy.Type.SOCKS
                        ? new InetSocketAddress(address.uriHost, address.uriPort)
                        : new InetSocketAddress(inetAddress, address.socketPort);
                socket.connect(endpoint, timeout);
                break;
            } catch (IOException e) {
                closeQuietly(socket);

                // Failures are swallowed while more addresses remain; only the last address's
                // exception reaches the caller.
                if (!iterator.hasNext()) {
                    throw e;
                }
            }
        }

        // Guards the case where the loop never created a socket.
        if (socket == null) {
            throw new UnknownHostException();
        }

        HttpConnection connection = new HttpConnection(address, socket);

        try {
            connection.outputStream = new BufferedOutputStream(socket.getOutputStream(), SOCKET_OUTPUT_BUFFER_SIZE);

            // 这个是直接的socket上获取input stream
            if (address.requiresTunnel) {
                // For tunnelled HTTPS the CONNECT reply is read unbuffered, so bytes that follow
                // it stay on the socket for the SSL socket later layered over it instead of being
                // held in a buffer it never reads.
                connection.inputStream = socket.getInputStream();
            } else {
                //  在socket上的input上封装一个buffered stream
                connection.inputStream = new BufferedInputStream(socket.getInputStream(), SOCKET_INPUT_BUFFER_SIZE);
            }
        } catch (IOException e) {
            // Without this the socket opened above would leak when stream setup fails.
            connection.closeSocketAndStreams();
            throw e;
        }

        return connection;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 关闭所有的socket和streams
     */
    public void closeSocketAndStreams() {
        // SSL layers are closed before the plain streams and socket they sit on; every close
        // ignores errors, so this can be called repeatedly.
        closeQuietly(sslOutputStream);
        closeQuietly(sslInputStream);
        closeQuietly(sslSocket);
        closeQuietly(outputStream);
        closeQuietly(inputStream);
        closeQuietly(socket);
    }

    public Address getAddress() {
        return address;
    }

    /**
     * socket是否可用
     */
    public boolean isEligibleForRecycling() {
        // Checks only local socket state, so a connection the peer has already closed can still
        // pass.
        return !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    /**
     * 设置socket超时时间
     */
    public void setReadTimeout(int readTimeout) throws SocketException {
        socket.setSoTimeout(readTimeout);
    }

    public HttpResponse execute(HttpRequest request) throws IOException {

        if (httpEngine == null) {
            // 判断是否使用sslsocket
            if (address.sslSocketFactory != null) {

                // 判断是否使用代理服务器的tunnel，如果是的，在realsocket上执行http tunnel
                if (address.proxy.type() == Proxy.Type.HTTP) {
                    // 在socket上发送tunnel 操作
                    makeTunnel(request);
                }
                // The final true makes closing the SSL socket also close the underlying plain
                // socket.
                sslSocket = (SSLSocket) address.sslSocketFactory.createSocket(socket, address.uriHost, address.uriPort, true);
                sslSocket.setUseClientMode(true);
                sslSocket.startHandshake();
                // The handshake alone does not tie the certificate to uriHost, so the request's
                // verifier must accept it or the exchange fails before any request bytes are sent.
                if (!request.getHostnameVerifier().verify(address.uriHost, sslSocket.getSession())) {
                    throw new SSLHandshakeException("Host name verification failed");
                }
                sslOutputStream = new BufferedOutputStream(sslSocket.getOutputStream(), SOCKET_OUTPUT_BUFFER_SIZE);
                sslInputStream = sslSocket.getInputStream();
                httpEngine = new HttpEngine(sslOutputStream, sslInputStream, false, null);
            } else {
                if (address.proxy.type() == Proxy.Type.HTTP) {
                    // Plain HTTP through an HTTP proxy is the only case where proxy credentials go
                    // to the main engine; for HTTPS they are used only on the CONNECT.
                    httpEngine = new HttpEngine(outputStream, inputStream, true, address.proxyAuth);
                } else {
                    httpEngine = new HttpEngine(outputStream, inputStream, false, null);
                }
            }
        }

        // 发送reqeust
        httpEngine.sendRequest(request);
        // HEAD is passed on so the engine does not expect a body for it.
        boolean head = "HEAD".equals(request.getMethod());
        // 接收 response
        HttpResponse response = httpEngine.receiveResponse(head);

        // The request header is looked up with the lowercase key "connection".
        String connection = (String) request.getHeaders().get("connection");
        String responseConnection = response.getHeader("connection");

        // 是否 keep-alive
        if ("close".equalsIgnoreCase(connection)
                || "close".equalsIgnoreCase(responseConnection)
                || (responseConnection == null && "HTTP/1.0".equals(response.getProtocol()))
                || (!head && response.getResponseBody() == null)) {
            closeSocketAndStreams();
        }
        return response;
    }

    private void makeTunnel(HttpRequest request) throws IOException {
        // Talks to the proxy over the plain streams, carrying proxyAuth.
        HttpEngine localhostTunnelEngine = new HttpEngine(outputStream, inputStream, false, address.proxyAuth);

        // 发送 request
        HttpRequest tunnelRequest = new HttpRequest().setUrl(request.getUri().toString()).setMethod("CONNECT");
        localhostTunnelEngine.sendRequest(tunnelRequest);

        HttpResponse tunnelResponse = localhostTunnelEngine.receiveResponse(false);

        // Any status other than 200, such as 407 from a proxy that wants credentials, aborts
        // before TLS starts.
        if (tunnelResponse.getStatusCode() != 200) {
            throw new HttpException(tunnelResponse.getStatusCode());
        }
    }

    /**
     * HTTP 连接地址描述类
     * 包含host,port,验证信息,socket验证工厂,proxy地址，以及服务器之间的tunnel
     */
    public static final class Address {
        private final String uriHost;
        private final int uriPort;
        private final String socketHost;
        private final int socketPort;
        private final Proxy proxy;
        private final PasswordAuthentication proxyAuth;
        private final SSLSocketFactory sslSocketFactory;
        private final boolean requiresTunnel;

        /**
         * 构造方法
         */
        public Address(URI uri, Proxy proxy, PasswordAuthentication proxyAuth, SSLSocketFactory sslSocketFactory) {
            if (uri == null) {
                throw new IllegalArgumentException();
            }
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // The scheme must be exactly "http" or "https" in lowercase, and the URI must carry a
            // non-empty host.
            if (scheme == null || !scheme.matches("^https?$") || host == null || host.isEmpty()) {
                throw new IllegalArgumentException();
            }

            boolean https = scheme.equalsIgnoreCase("https");

            if (https && sslSocketFactory == null) {
                throw new IllegalArgumentException();
            }

            this.uriHost = host;
            this.uriPort = HttpEngine.getEffectivePort(uri);

            if (proxy == null) {
                proxy = Proxy.NO_PROXY;
            }
            this.proxy = proxy;

            // 如果没有proxy,无需proxy auth
            this.proxyAuth = proxy.type() == Proxy.Type.DIRECT ? null : proxyAuth;
            this.sslSocketFactory = https ? sslSocketFactory : null;
            // Set for HTTPS through any proxy, SOCKS included, and only decides whether connect
            // buffers the input stream.
            this.requiresTunnel = proxy.type() != Proxy.Type.DIRECT && https;

            // Direct connections dial the origin itself; with a proxy the socket dials the proxy,
            // whose address must be an InetSocketAddress.
            if (proxy.type() == Proxy.Type.DIRECT) {
                this.socketHost = this.uriHost;
                this.socketPort = this.uriPort;
            } else {
                SocketAddress proxyAddress = proxy.address();
                if (!(proxyAddress instanceof InetSocketAddress)) {
                    throw new IllegalArgumentException();
                }
                InetSocketAddress inetProxyAddress = (InetSocketAddress) proxyAddress;
                this.socketHost = inetProxyAddress.getHostName();
                this.socketPort = inetProxyAddress.getPort();
            }
        }

        @Override
        public boolean equals(Object other) {
            boolean result = false;
            if (other instanceof Address) {
                Address otherAddress = (Address) other;
                // Compares every field that shapes how the socket is opened, so only connections
                // built the same way are treated as one endpoint.
                result = this.uriHost.equals(otherAddress.uriHost)
                        && this.uriPort == otherAddress.uriPort
                        && Objects.equals(this.proxy, otherAddress.proxy)
                        && Objects.equals(this.proxyAuth, otherAddress.proxyAuth)
                        && Objects.equals(this.sslSocketFactory, otherAddress.sslSocketFactory)
                        && this.requiresTunnel == otherAddress.requiresTunnel;
                if (result && this.proxyAuth != null) {
                    // 密码是char数组，需要按照数组的内容比较
                    result = Arrays.equals(this.proxyAuth.getPassword(), otherAddress.proxyAuth.getPassword());
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return Objects.hash(uriHost, uriPort, proxy, proxyAuth, proxyAuth == null ? null : proxyAuth.getPassword(), sslSocketFactory, requiresTunnel);
        }
    }
}
