/*
 * Wraps an HTTP client behind an API that returns status codes. Configuration methods store a
 * client-certificate socket factory, a hostname-verification flag and an optional proxy with
 * credentials in instance fields. transceive reads those fields each time it builds and sends a
 * request. It takes request headers as a JSON object string and copies the status, the headers
 * (re-encoded as a JSON object string) and the body into a ThincaHttpResponse supplied by the
 * caller. Failures are mapped to integer codes instead of being thrown, and each one is logged at
 * SEVERE.
 */
package com.briravel.android.thincahttpclient;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

final class ThincaHttpClient {
    private final static Logger logger = Logger.getLogger(ThincaHttpClient.class.getName());
    static {
        // Detaching from parent handlers means records reach only handlers attached to this logger
        // itself, so with none attached nothing is printed.
        ThincaHttpClient.logger.setUseParentHandlers(false);
    }
    
    /**
     * Result codes returned by the public methods: ERROR_NO (0) is success, and ERROR_UNEXPECTED
     * covers any exception that no more specific branch matches.
     */
    private final static int ERROR_NO = 0;
    private final static int ERROR_CANNOT_LOAD_CLIENT_CERTIFICATE = 0x5F1001;
    private final static int ERROR_NETWORK_TIMEOUT = 0x300001;
    private final static int ERROR_ILLEGAL_URI = 0x100006;
    private final static int ERROR_CONNECT_EXCEPTION = 0x400001;
    private final static int ERROR_NO_ROUTE_TO_HOST_EXCEPTION = 0x400002;
    private final static int ERROR_SOCKET_EXCEPTION = 0x400003;
    private final static int ERROR_PROTOCOL_EXCEPTION = 0x400004;
    private final static int ERROR_EOF_EXCEPTION = 0x400005;
    private final static int ERROR_HTTP_EXCEPTION = 0x400006;
    private final static int ERROR_IO_EXCEPTION = 0x400007;
    private final static int ERROR_SSL_HANDSHAKE_EXCEPTION = 0x500001;
    private final static int ERROR_SSL_KEY_EXCEPTION = 0x500002;
    private final static int ERROR_SSL_PEER_UNVERIFIED_EXCEPTION = 0x500003;
    private final static int ERROR_SSL_PROTOCOL_EXCEPTION = 0x500004;
    private final static int ERROR_SSL_EXCEPTION = 0x500005;
    private final static int ERROR_UNEXPECTED = 0xFFFFFF;
    
    /**
     * Values accepted for transceive's method argument; for any other value this class never calls
     * setMethod.
     */
    private final static int HTTP_METHOD_GET = 1;
    private final static int HTTP_METHOD_POST = 2;
    
    /**
     * Fixed connect timeout for every request, while the read timeout is passed in on each
     * transceive call.
     */
    private final static int HTTP_CONNECT_TIMEOUT = 5000;
    
    /**
     * Stays null until setClientCertificate succeeds; a failed call keeps the previous factory
     * because this field is assigned only as the last step.
     */
    private SSLSocketFactory httpsSocketFactory = null;
    private boolean ignoreHostnameVerify = false;
    /**
     * Both stay null when no proxy is set, and transceive uses httpProxyAuth only while httpProxy
     * is non-null.
     */
    private Proxy httpProxy = null;
    private PasswordAuthentication httpProxyAuth = null;
    
    ThincaHttpClient () {}
    
    /**
     * Builds a TLS socket factory from a PKCS#12 blob whose store and key share one password. For
     * example, a wrong password makes load throw IOException, giving
     * ERROR_CANNOT_LOAD_CLIENT_CERTIFICATE, while a null cert or psw throws NullPointerException,
     * giving ERROR_UNEXPECTED.
     */
    public int setClientCertificate(byte[] cert, String psw) {
        int result = ERROR_NO;

        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ByteArrayInputStream(cert), psw.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, psw.toCharArray());

            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");

            // Passing null trust managers and a null random source makes the context fall back to
            // the platform defaults, so server certificates are still checked against the default
            // trust store.
            sslContext.init(keyManagers, null, null);

            this.httpsSocketFactory = sslContext.getSocketFactory();
        } catch (IOException |
                 CertificateException exceptionCEU) {
            result = ThincaHttpClient.ERROR_CANNOT_LOAD_CLIENT_CERTIFICATE;

            logger.log(ThincaHttpClient.setThrown(new LogRecord(Level.SEVERE, exceptionCEU.getMessage()), exceptionCEU));
        } catch (Exception exception) {
            result = ThincaHttpClient.ERROR_UNEXPECTED;

            logger.log(ThincaHttpClient.setThrown(new LogRecord(Level.SEVERE, exception.getMessage()), exception));
        }

        return result;
    }
    
    /**
     * Only records the flag, which transceive reads when it builds each later request.
     */
    public int setIgnoreHostnameVerify(boolean ignore) {
        this.ignoreHostnameVerify = ignore;
        return ERROR_NO;
    }

    /**
     * A null or empty host clears both the proxy and the credentials, and credentials are kept
     * only when user is non-empty; for example, port 8080 with an empty user gives an HTTP proxy
     * with no authentication.
     */
    public int setProxy(String host, int port, String user, String pwd) {
        int result = ERROR_NO;

        try {
            // These are built in locals and copied to the fields only at the end, so a throw
            // leaves the previous proxy settings untouched; a throw comes from a null pwd with a
            // non-empty user, or from a port outside 0–65535.
            Proxy httpProxy = null;
            PasswordAuthentication httpProxyAuth = null;

            if ((host != null) &&
                !host.isEmpty()) {
                httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));

                if ((user != null) &&
                    !user.isEmpty()) {
                    httpProxyAuth = new PasswordAuthentication(user, pwd.toCharArray());
                }
            }

            this.httpProxy = httpProxy;
            this.httpProxyAuth = httpProxyAuth;
        } catch (Exception exception) {
            result = ThincaHttpClient.ERROR_UNEXPECTED;

            logger.log(ThincaHttpClient.setThrown(new LogRecord(Level.SEVERE, exception.getMessage()), exception));
        }

        return result;
    }
    
    /**
     * Returns ERROR_NO only if send and every copy into response complete. The fields of response
     * are written as they are reached, so after a failure some may already be set. A null response
     * throws NullPointerException after the request has gone out, giving ERROR_UNEXPECTED.
     */
    public int transceive(String url, int method, String headersSettings, byte[] postData, ThincaHttpResponse response, int readTimeout) {
        int result = ERROR_NO;
        
        try {
            HttpRequest requestBuilder = ((new HttpRequest())
                    .setUrl(url)
                    .setConnectTimeout(HTTP_CONNECT_TIMEOUT)
                    .setReadTimeout(readTimeout));
            
            if (this.httpsSocketFactory != null) {
                requestBuilder.setSslSocketFactory(this.httpsSocketFactory);
            }
            
            // The verifier is set only when the flag is true; otherwise setHostnameVerifier is
            // never called.
            if (this.ignoreHostnameVerify) {
                requestBuilder.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            
            if (this.httpProxy != null) {
                requestBuilder.setProxy(this.httpProxy);

                if (this.httpProxyAuth != null) {
                    requestBuilder.setProxyAuthentication(this.httpProxyAuth);
                }
            }
            
            if (method == HTTP_METHOD_GET) {
                requestBuilder.setMethod("GET");
            } else if (method == HTTP_METHOD_POST) {
                requestBuilder.setMethod("POST");
            }
            
            if (headersSettings != null &&
                !headersSettings.isEmpty()) {
                JSONObject headersJson = new JSONObject(headersSettings);
                
                Iterator<String> iterator = headersJson.keys();
                
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    
                    requestBuilder.setHeader(key, headersJson.optString(key));
                }
            }

            // A null or empty array sends no body at all; otherwise the body reports the array's
            // length as its content length and writes the whole array in one call.
            if (postData != null &&
                postData.length > 0) {
                requestBuilder.setRequestBody(new HttpRequestBody() {
                    @Override
                    public int getContentLength() {
                        return postData.length;
                    }

                    @Override
                    public void writeTo(OutputStream output_stream) throws IOException {
                        output_stream.write(postData);
                    }
                });
            }

            logger.log(new LogRecord(Level.CONFIG, "HTTP request begin: " + url));
            
            HttpResponse responseBuilder = requestBuilder.send();
            
            response.statusCode = responseBuilder.getStatusCode();
            // Response headers are flattened into one JSON object, one entry per map key, and
            // stored as its string form.
            JSONObject headers = new JSONObject();
            Map<String, String> tempHeaders = responseBuilder.getHeaders();
            
            for(Map.Entry<String, String> entry : tempHeaders.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
            
            response.headers = headers.toString();
            
            HttpResponseBody body = responseBuilder.getResponseBody();
            
            // When there is no body, entity keeps its earlier value, which is null for a newly
            // created ThincaHttpResponse.
            if (body != null) {
                response.entity = body.getBytes();
            }
            
            logger.log(new LogRecord(Level.CONFIG, "HTTP request end"));
        } catch (MalformedURLException exceptionMU) {
            result = ERROR_ILLEGAL_URI;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionMU.getMessage()), exceptionMU));
        } catch (SocketTimeoutException exceptionSKT) {
            result = ERROR_NETWORK_TIMEOUT;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSKT.getMessage()), exceptionSKT));
        } catch (SSLHandshakeException exceptionSLH) {
            result = ERROR_SSL_HANDSHAKE_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSLH.getMessage()), exceptionSLH));
        } catch (SSLKeyException exceptionSLK) {
            result = ERROR_SSL_KEY_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSLK.getMessage()), exceptionSLK));
        } catch (SSLPeerUnverifiedException exceptionSLPU) {
            result = ERROR_SSL_PEER_UNVERIFIED_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSLPU.getMessage()), exceptionSLPU));
        } catch (SSLProtocolException exceptionSLP) {
            result = ERROR_SSL_PROTOCOL_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSLP.getMessage()), exceptionSLP));
        } catch (SSLException exceptionSL) {
            result = ERROR_SSL_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSL.getMessage()), exceptionSL));
        } catch (ConnectException exceptionC) {
            result = ERROR_CONNECT_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionC.getMessage()), exceptionC));
        } catch (NoRouteToHostException exceptionNNTH) {
            result = ERROR_NO_ROUTE_TO_HOST_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionNNTH.getMessage()), exceptionNNTH));
        } catch (SocketException exceptionSK) {
            result = ERROR_SOCKET_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionSK.getMessage()), exceptionSK));
        } catch (ProtocolException exceptionP) { 
            result = ERROR_PROTOCOL_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionP.getMessage()), exceptionP));
        } catch (EOFException exceptionE) {
            result = ERROR_EOF_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionE.getMessage()), exceptionE));
        } catch (HttpException exceptionHTTP) {
            result = ERROR_HTTP_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionHTTP.getMessage()), exceptionHTTP));
        } catch (IOException exceptionIO) {
            result = ERROR_IO_EXCEPTION;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exceptionIO.getMessage()), exceptionIO));
        } catch (Exception exception) {
            result = ERROR_UNEXPECTED;
            
            logger.log(setThrown(new LogRecord(Level.SEVERE, exception.getMessage()), exception));
        }
        
        return result;
    }
    
    /**
     * Returns the same record, so a record can be created, given its throwable and logged in one
     * expression.
     */
    private static LogRecord setThrown(LogRecord record, Throwable thrown) {
        record.setThrown(thrown);

        return record;
    }
}
