/*
 * Holds a parsed response: protocol, status, reason phrase, headers and an optional body, all
 * filled in by HttpEngine while reading. Header names are kept in lower case, and repeated headers
 * are joined into one comma-separated value, so lookups are case-insensitive and return the merged
 * value.
 */
package com.briravel.android.thincahttpclient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HttpResponse {

    private final HashMap<String, String> header = new HashMap<>();
    private String protocol;
    private int statusCode;
    private String reasonPhrase;
    private HttpResponseBody responseBody;

    HttpResponse() {
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public Map<String, String> getHeaders() {
        return this.header;
    }

    public String getHeader(String name) {
        return this.header.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean hasContentLength() {
        return getHeader(HttpEngine.CONTENT_LENGTH) != null;
    }

    /**
     * Returns -1 when content-length is missing or is not an int, e.g. "12abc". A merged repeat
     * such as "5, 5" also gives -1.
     */
    public int getContentLength() {
        int contentLength = -1;
        try {
            String s = getHeader(HttpEngine.CONTENT_LENGTH);
            if (s != null)
                contentLength = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
        }
        return contentLength;
    }

    /**
     * Splits the trimmed value on commas, so "gzip, chunked" counts as chunked. The match is
     * exact, and addHeader's lower-casing of this header makes it case-insensitive in effect.
     */
    public boolean isChunked() {
        String transferEncoding = getHeader(HttpEngine.TRANSFER_ENCODING);
        if (transferEncoding != null) {
            transferEncoding = transferEncoding.trim();
            List<String> list = Arrays.asList(transferEncoding.split("\\s*,\\s*"));
            return list.contains(HttpEngine.CHUNKED_TRANSFER_ENCODING);
        } else
            return false;
    }

    /**
     * Lower-cases the name, and also the value for transfer-encoding and connection, so
     * comparisons against the constants work. A repeat is appended after ", ": two Vary lines "a"
     * and "b" give "a, b".
     */
    public void addHeader(String headerName, String headerValue) {
        headerName = headerName.toLowerCase(Locale.ROOT);
        if (headerName.equals(HttpEngine.TRANSFER_ENCODING) || headerName.equals(HttpEngine.CONNECTION)) {
            headerValue = headerValue.toLowerCase(Locale.ROOT);
        }
        String s = this.header.get(headerName);
        if (s != null) {
            headerValue = s + ", " + headerValue;
        }
        this.header.put(headerName, headerValue);
    }

    public HttpResponseBody getResponseBody() {
        return this.responseBody;
    }

    public void setResponseBody(HttpResponseBody responseBody) {
        this.responseBody = responseBody;
    }
}
