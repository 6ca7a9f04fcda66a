/*
 * Collects a request's URL, method, headers, body, TLS settings, proxy and timeouts, then sends it
 * over a pooled or new HttpConnection and returns the response. send first asks HttpConnectionPool
 * for a connection to the same address and executes on it. If that fails, send opens a fresh
 * connection and tries once more, unless body bytes were already handed out. The body is exposed
 * through a wrapper from getRequestBody whose writeTo sets writtenBody, which is how send knows a
 * retry would repeat a partly sent body.
 */
package com.briravel.android.thincahttpclient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpRequest {

    /**
     * setHeader stores names in lower case, matching the lower-case names HttpEngine looks up.
     */
    private final HashMap<String, String> header = new HashMap<>();
    private URI uri;
    private String method = HttpEngine.HTTP_GET;
    private HttpRequestBody requestBody;
    private SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private Proxy proxy = Proxy.NO_PROXY;
    private PasswordAuthentication proxyAuth = null;
    private int connectTimeout = 60000;
    private int readTimeout = 60000;
    /**
     * Set once body bytes have been requested through the wrapper; after that send does not retry.
     */
    private boolean writtenBody = false;

    public URI getUri() {
        return this.uri;
    }

    /**
     * Accepts only http or https URIs (scheme case-insensitive) with a non-empty host. Anything
     * else, including a syntax error, becomes MalformedURLException and leaves the current URI
     * unchanged.
     */
    public HttpRequest setUrl(String url) throws MalformedURLException {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme != null
                    && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                String host = uri.getHost();
                if (host != null && !host.isEmpty()) {
                    this.uri = uri;
                    return this;
                } else {
                    throw new MalformedURLException("Invalid URL host");
                }
            } else {
                throw new MalformedURLException("Invalid URL scheme");
            }
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    public String getProtocol() {
        return HttpEngine.HTTP_1_1;
    }

    public String getMethod() {
        return this.method;
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Returns the live map, not a copy; HttpEngine.sendRequest copies it before adding its own
     * headers.
     */
    public Map<String, String> getHeaders() {
        return this.header;
    }

    public HttpRequest setHeader(String name, String value) {
        // A repeated name replaces the earlier value.
        this.header.put(name.toLowerCase(Locale.ROOT), value.trim());
        return this;
    }

    /**
     * Returns a new wrapper on each call, or null when no body is set. The wrapper forwards to
     * whatever body is stored at call time and sets writtenBody before writing.
     */
    public HttpRequestBody getRequestBody() {
        if (this.requestBody != null) {
            return new HttpRequestBody() {
                @Override
                public String getContentType() {
                    return HttpRequest.this.requestBody.getContentType();
                }

                @Override
                public int getContentLength() {
                    return HttpRequest.this.requestBody.getContentLength();
                }

                @Override
                public void writeTo(OutputStream outputStream) throws IOException {
                    HttpRequest.this.writtenBody = true;
                    HttpRequest.this.requestBody.writeTo(outputStream);
                }
            };
        } else {
            return null;
        }
    }

    public HttpRequest setRequestBody(HttpRequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public HttpRequest setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        if (sslSocketFactory == null)
            throw new IllegalArgumentException();
        this.sslSocketFactory = sslSocketFactory;
        return this;
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public HttpRequest setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        if (hostnameVerifier == null)
            throw new IllegalArgumentException();
        this.hostnameVerifier = hostnameVerifier;
        return this;
    }

    public HttpRequest setProxy(Proxy proxy) {
        if (proxy == null)
            throw new IllegalArgumentException();
        this.proxy = proxy;
        return this;
    }

    public HttpRequest setProxyAuthentication(PasswordAuthentication proxyAuth) {
        this.proxyAuth = proxyAuth;
        return this;
    }

    public HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpResponse send() throws IOException {
        HttpConnection httpConnection = null;
        try {
            HttpConnection.Address address = new HttpConnection.Address(uri, proxy, proxyAuth, sslSocketFactory);
            HttpConnectionPool pool = HttpConnectionPool.INSTANCE;
            // The pool may return null; then the code goes straight to opening a new connection.
            httpConnection = pool.getConnection(address);
            if (httpConnection != null) {
                try {
                    httpConnection.setReadTimeout(this.readTimeout);
                    HttpResponse httpResponse = httpConnection.execute(this);
                    if (httpConnection.isEligibleForRecycling())
                        pool.recycleConnection(httpConnection);
                    return httpResponse;
                } catch (IOException e) {
                    // The failed pooled connection is closed. When no body was written, control
                    // falls through to the new-connection path below.
                    httpConnection.closeSocketAndStreams();
                    // A request body that was already written cannot be resent on a new connection.
                    if (this.writtenBody)
                        throw e;
                }
            }
            // A fresh connection gets a single attempt; if it fails, the outer catch closes it and
            // rethrows.
            httpConnection = HttpConnection.connect(address, this.connectTimeout);
            httpConnection.setReadTimeout(this.readTimeout);
            HttpResponse httpResponse = httpConnection.execute(this);
            // Only connections that report themselves eligible go back to the pool.
            if (httpConnection.isEligibleForRecycling())
                pool.recycleConnection(httpConnection);
            return httpResponse;
        } catch (IOException e) {
            // Closes whichever connection was last assigned before rethrowing.
            if (httpConnection != null)
                httpConnection.closeSocketAndStreams();
            throw e;
        }
    }
}
