/*
 * An IOException whose message names an HTTP status code.
 */
package com.briravel.android.thincahttpclient;

import java.io.IOException;

class HttpException extends IOException {

    public HttpException(int statusCode) {
        super("HTTP status " + statusCode + " exception");
    }
}
