/*
 * Holds a response body's bytes as read, with its length (-1 for chunked bodies, as set by
 * receiveResponse) and content type. getBytes returns the stored array itself.
 */
package com.briravel.android.thincahttpclient;

final class HttpResponseBody {

    private final int contentLength;
    private final String contentType;
    private final byte[] entity;

    public HttpResponseBody(int contentLength, String contentType, byte[] entity) {
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.entity = entity;
    }

    public int getContentLength() {
        return this.contentLength;
    }

    public String getContentType() {
        return this.contentType;
    }

    public byte[] getBytes() {
        return this.entity;
    }
}
