/*
 * Source of a request body: a length (negative selects chunked sending in HttpEngine), an optional
 * content type, and writeTo, which HttpEngine calls repeatedly for successive pieces.
 */
package com.briravel.android.thincahttpclient;

import java.io.IOException;
import java.io.OutputStream;

abstract class HttpRequestBody {

    public abstract int getContentLength();

    public String getContentType() {
        return null;
    }

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
