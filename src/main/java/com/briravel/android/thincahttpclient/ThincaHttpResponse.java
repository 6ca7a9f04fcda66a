/*
 * Mutable holder that transceive fills with the status, the headers as JSON, and the body.
 */
package com.briravel.android.thincahttpclient;

final class ThincaHttpResponse {
    public int statusCode = 0;
    public String headers = null;
    public byte[] entity = null;
}
