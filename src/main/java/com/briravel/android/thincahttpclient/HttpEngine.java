/*
 * Writes HTTP/1.x requests to one output stream and parses responses from one input stream.
 * sendRequest adds the Host header, a proxy Basic authorization header and the body framing
 * headers. It then writes the request line, the headers and either a fixed-length or a chunked
 * body, and flushes. receiveResponse parses the status line and headers, then reads the body into
 * memory, choosing the framing from transfer-encoding or content-length; chunked trailers are
 * merged into the headers. Both streams are held for the engine's whole life, so each response has
 * to be read before the next one on the same stream.
 */
package com.briravel.android.thincahttpclient;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HttpEngine {

    public static final String HTTP_1_0 = "HTTP/1.0";
    public static final String HTTP_1_1 = "HTTP/1.1";

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_HEAD = "HEAD";
    public static final String HTTP_OPTIONS = "OPTIONS";
    public static final String HTTP_TRACE = "TRACE";
    public static final String HTTP_CONNECT = "CONNECT";

    public static final String CONTENT_TYPE = "content-type";
    public static final String CONTENT_LENGTH = "content-length";
    public static final String TRANSFER_ENCODING = "transfer-encoding";
    public static final String CHUNKED_TRANSFER_ENCODING = "chunked";
    public static final String CONNECTION = "connection";
    public static final String CONNECTION_CLOSE = "close";
    public static final String HOST = "host";
    public static final String PROXY_AUTHORIZATION = "proxy-authorization";

    /**
     * Byte values that are written and compared against single int results of read().
     */
    private static final int CR = 0x0D;
    private static final int LF = 0x0A;
    private static final int HT = 0x09;
    private static final int SP = 0x20;

    /**
     * Standard base64 alphabet indexed by 6-bit values 0 to 63, used by encodeBase64.
     */
    private static final byte[] BASE64_MAP = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
            (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
            (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
            (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
            (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    private final OutputStream outputStream;
    private final InputStream inputStream;
    /**
     * When true, the request target is the whole URI instead of the path plus query; see
     * writeRequestHeader.
     */
    private final boolean includeAuthority;
    /**
     * Credentials sent in a Proxy-Authorization Basic header on every request; null means the
     * header is not added.
     */
    private final PasswordAuthentication proxyAuthentication;

    public HttpEngine(OutputStream outputStream, InputStream inputStream, boolean includeAuthority, PasswordAuthentication proxyAuthentication) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.includeAuthority = includeAuthority;
        this.proxyAuthentication = proxyAuthentication;
    }

    public static int getEffectivePort(URI uri) {
        int port = uri.getPort();
        if (port == -1) {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme))
                return 80;
            if ("https".equalsIgnoreCase(scheme))
                return 443;
        }
        return port;
    }

    /**
     * Tells whether a header name is a token. Any control character, space, tab or separator such
     * as ':' or '/' fails it, so "X Foo" is false. An empty string passes because the loop never
     * runs.
     */
    private static boolean checkToken(String s) {
        char[] chars = s.toCharArray();
        for (char c : chars) {
            if (Character.isISOControl(c)
                    || c == '(' || c == ')' || c == '<' || c == '>' || c == '@'
                    || c == ',' || c == ';' || c == ':' || c == '\\' || c == '"'
                    || c == '/' || c == '[' || c == ']' || c == '?' || c == '='
                    || c == '{' || c == '}' || c == ' ' || c == '\t')
                return false;
        }
        return true;
    }

    /**
     * Base64 with padding. Each full 3-byte group becomes 4 characters; a 1-byte remainder gives 2
     * characters plus "==", and a 2-byte remainder gives 3 characters plus "=". The buffer is
     * sized ((n+2)*4)/3, e.g. 5 for n=2, which covers the 4 needed. Only dstIndex characters are
     * turned into the string.
     */
    private static String encodeBase64(byte[] b) {
        byte[] dst = new byte[((b.length + 2) * 4) / 3];
        int srcIndex = 0;
        int dstIndex = 0;
        // count is the length rounded down to a multiple of 3, e.g. 7 gives 6, so the group loop
        // never reads past the end.
        int count = b.length - (b.length % 3);
        while (srcIndex < count) {
            dst[dstIndex++] = BASE64_MAP[(b[srcIndex] & 0xFF) >> 2];
            dst[dstIndex++] = BASE64_MAP[((b[srcIndex] & 0x03) << 4) | ((b[srcIndex + 1] & 0xFF) >> 4)];
            dst[dstIndex++] = BASE64_MAP[((b[srcIndex + 1] & 0x0F) << 2) | ((b[srcIndex + 2] & 0xFF) >> 6)];
            dst[dstIndex++] = BASE64_MAP[(b[srcIndex + 2] & 0x3F)];
            srcIndex += 3;
        }
        if ((b.length % 3) == 1) {
            dst[dstIndex++] = BASE64_MAP[(b[srcIndex] & 0xFF) >> 2];
            dst[dstIndex++] = BASE64_MAP[((b[srcIndex] & 0x03) << 4)];
            dst[dstIndex++] = (byte) '=';
            dst[dstIndex++] = (byte) '=';
        } else if ((b.length % 3) == 2) {
            dst[dstIndex++] = BASE64_MAP[(b[srcIndex] & 0xFF) >> 2];
            dst[dstIndex++] = BASE64_MAP[((b[srcIndex] & 0x03) << 4) | ((b[srcIndex + 1] & 0xFF) >> 4)];
            dst[dstIndex++] = BASE64_MAP[((b[srcIndex + 1] & 0x0F) << 2)];
            dst[dstIndex++] = (byte) '=';
        }
        return new String(dst, 0, dstIndex, StandardCharsets.US_ASCII);
    }

    /**
     * Writes one whole request and flushes. The headers are copied into a new map, so the
     * additions below leave the request's own map unchanged.
     */
    public void sendRequest(HttpRequest request) throws IOException {
        String method = request.getMethod();
        URI uri = request.getUri();
        String httpVersion = request.getProtocol();
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        HttpRequestBody requestBody = request.getRequestBody();
        if (!headers.containsKey(HOST))
            headers.put(HOST, uri.getHost() + ":" + getEffectivePort(uri));
        if (proxyAuthentication != null) {
            // The credentials are "user:password" as ISO-8859-1 bytes, base64-encoded. This
            // replaces any proxy-authorization header the caller set.
            String s = proxyAuthentication.getUserName() + ":" + new String(proxyAuthentication.getPassword());
            String proxyAuth = "Basic " + encodeBase64(s.getBytes(StandardCharsets.ISO_8859_1));
            headers.put(PROXY_AUTHORIZATION, proxyAuth);
        }
        // A body is sent only for methods other than OPTIONS, GET, HEAD, TRACE and CONNECT,
        // compared case-sensitively. For those methods the body is skipped and no framing headers
        // are added.
        if (requestBody != null && !method.equals(HTTP_OPTIONS) && !method.equals(HTTP_GET)
                && !method.equals(HTTP_HEAD) && !method.equals(HTTP_TRACE) && !method.equals(HTTP_CONNECT)) {
            String contentType = requestBody.getContentType();
            if (contentType != null)
                headers.put(CONTENT_TYPE, contentType);
            int contentLength = requestBody.getContentLength();
            // A non-negative length is framed with content-length, 0 included, and in that case no
            // body bytes are written. A negative length switches to chunked framing.
            if (contentLength >= 0) {
                headers.put(CONTENT_LENGTH, Integer.toString(contentLength));
                writeRequestHeader(method, uri, httpVersion, headers);
                writeFixedLengthBody(requestBody);
            } else {
                String transferEncoding = headers.get(TRANSFER_ENCODING);
                if (transferEncoding != null) {
                    // An existing transfer-encoding keeps its codings and gets chunked appended
                    // unless it is already listed, so "gzip" becomes "gzip, chunked". The
                    // membership check is case-sensitive.
                    List<String> list = Arrays.asList(transferEncoding.trim().split("\\s*,\\s*"));
                    if (!list.contains(CHUNKED_TRANSFER_ENCODING))
                        transferEncoding = transferEncoding + ", " + CHUNKED_TRANSFER_ENCODING;
                } else {
                    transferEncoding = CHUNKED_TRANSFER_ENCODING;
                }
                headers.put(TRANSFER_ENCODING, transferEncoding);
                writeRequestHeader(method, uri, httpVersion, headers);
                writeChunkedBody(requestBody);
            }
        } else {
            writeRequestHeader(method, uri, httpVersion, headers);
        }
        outputStream.flush();
    }

    /**
     * Builds the request line, the header lines and the blank line in one string and writes it as
     * US-ASCII, so characters outside ASCII become '?'. Header order follows the HashMap and is
     * unspecified.
     */
    private void writeRequestHeader(String method, URI uri, String httpVersion, Map<String, String> headers) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append(' ');
        // CONNECT uses the authority form host:port, e.g. "CONNECT example.com:443 HTTP/1.1".
        if (method.equals(HTTP_CONNECT)) {
            builder.append(uri.getHost()).append(":").append(getEffectivePort(uri));
        } else {
            if (includeAuthority)
                builder.append(uri);
            else {
                String path = uri.getRawPath();
                if (path == null || path.isEmpty())
                    path = "/";
                builder.append(path);
                String query = uri.getRawQuery();
                if (query != null && !query.isEmpty())
                    builder.append("?").append(query);
            }
        }
        builder.append(' ').append(httpVersion).append("\r\n");
        for (String headerName : headers.keySet()) {
            builder.append(headerName).append(": ").append(headers.get(headerName)).append("\r\n");
        }
        builder.append("\r\n");
        outputStream.write(builder.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Calls writeTo repeatedly, each time into a fresh buffer, and relies on each call yielding
     * the next piece of the body. Bytes are copied until content-length is reached. A piece that
     * overshoots the remaining count is cut off: with 10 left and 16 produced, 10 are written. A
     * call that produces nothing before the count is reached throws EOFException.
     */
    private void writeFixedLengthBody(HttpRequestBody requestBody) throws IOException {
        int count = requestBody.getContentLength();
        while (count > 0) {
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                requestBody.writeTo(outputStream);
                int size = outputStream.size();
                if (size > 0) {
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes.length <= count) {
                        this.outputStream.write(bytes);
                        count -= bytes.length;
                    } else {
                        this.outputStream.write(bytes, 0, count);
                        count = 0;
                    }
                } else {
                    throw new EOFException("Not enough request body");
                }
            }
        }
    }

    /**
     * Each non-empty writeTo result becomes one chunk: its length in lowercase hex, CRLF, the
     * bytes, then CRLF; 26 bytes gives "1a". The first call that produces nothing ends the body
     * with the zero-size chunk and an empty trailer, "0" CRLF CRLF. Each chunk is flushed as soon
     * as it is written.
     */
    private void writeChunkedBody(HttpRequestBody requestBody) throws IOException {
        while (true) {
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                requestBody.writeTo(outputStream);
                int size = outputStream.size();
                if (size > 0) {
                    byte[] bytes = outputStream.toByteArray();
                    this.outputStream.write(Integer.toHexString(bytes.length).getBytes(StandardCharsets.US_ASCII));
                    this.outputStream.write(CR);
                    this.outputStream.write(LF);
                    this.outputStream.write(bytes);
                    this.outputStream.write(CR);
                    this.outputStream.write(LF);
                    this.outputStream.flush();
                } else
                    break;
            }
        }
        this.outputStream.write("0".getBytes(StandardCharsets.US_ASCII));
        this.outputStream.write(CR);
        this.outputStream.write(LF);
        this.outputStream.write(CR);
        this.outputStream.write(LF);
    }

    /**
     * Reads the status line and headers and, unless ignoreBody is true, the body into memory.
     * Chunked transfer-encoding wins over content-length. With neither, no body is read and
     * getResponseBody stays null. When the body is skipped, its bytes remain on the input stream.
     */
    public HttpResponse receiveResponse(boolean ignoreBody) throws IOException {
        HttpResponse httpResponse = readResponseHeader();
        if (!ignoreBody) {
            String contentType = httpResponse.getHeader(CONTENT_TYPE);
            if (httpResponse.isChunked()) {
                byte[] content = readChunkedResponseBody(httpResponse);
                // Chunked bodies record -1 as their length.
                httpResponse.setResponseBody(new HttpResponseBody(-1, contentType, content));
            } else if (httpResponse.hasContentLength()) {
                int contentLength = httpResponse.getContentLength();
                byte[] content = readResponseBytes(contentLength);
                httpResponse.setResponseBody(new HttpResponseBody(contentLength, contentType, content));
            }
        }
        return httpResponse;
    }

    private HttpResponse readResponseHeader() throws IOException {
        HttpResponse httpResponse = new HttpResponse();
        // Leading whitespace, including stray CR or LF bytes before the status line, is skipped.
        int c = inputStream.read();
        while (c != -1 && Character.isWhitespace((char) c)) {
            c = inputStream.read();
        }
        StringBuilder builder = new StringBuilder();
        while (c != -1 && c != CR && c != LF) {
            builder.append((char) c);
            c = inputStream.read();
        }
        // The status line may end in CRLF or in a bare LF.
        if (c == CR) {
            c = inputStream.read();
        }
        if (c == LF) {
            String statusLine = builder.toString();
            // The line needs a version like HTTP/1.1, a three-digit code, and at least one space
            // or tab after the code. "HTTP/1.1 200 OK" yields 200 with the reason "OK".
            String pattern = "^(HTTP/\\d\\.\\d)[ \\t]+(\\d\\d\\d)[ \\t]+(.*)$";
            Matcher matcher = Pattern.compile(pattern).matcher(statusLine);
            if (matcher.find()) {
                String httpVersion = matcher.group(1);
                httpResponse.setProtocol(httpVersion);

                String statusCode = matcher.group(2);
                httpResponse.setStatusCode(Integer.parseInt(Objects.requireNonNull(statusCode)));

                String reasonPhrase = matcher.group(3);
                httpResponse.setReasonPhrase(reasonPhrase);
            } else {
                throw new ProtocolException("Invalid HTTP status line");
            }
        } else {
            // Reached when the stream ended before a line end, or when a CR was not followed by
            // LF.
            if (c == -1) {
                throw new EOFException("End of socket input stream");
            } else {
                throw new ProtocolException("Invalid HTTP Status-Line");
            }
        }
        readResponseHeaderLines(httpResponse);
        return httpResponse;
    }

    /**
     * Reads header lines until the empty line and adds each one to the response; the same method
     * reads chunked trailers. c always holds the first byte of the next line, which is why the
     * outer loop tests it and the continuation loop reads ahead.
     */
    private void readResponseHeaderLines(HttpResponse httpResponse) throws IOException {
        int c = inputStream.read();
        while (c != -1 && c != CR && c != LF) {
            StringBuilder builder = new StringBuilder();
            // Collects the name up to ':'. A line that reaches LF without a colon is skipped
            // entirely.
            int n = c;
            while (n != -1 && n != ':' && n != LF) {
                builder.append((char) n);
                n = inputStream.read();
            }
            if (n == LF) {
                c = inputStream.read();
                continue;
            }
            // End of stream inside a name is reported as EOFException.
            if (n == ':') {
                n = inputStream.read();
            } else {
                throw new EOFException("End of socket input stream");
            }
            StringBuilder valueBuilder = new StringBuilder();
            while (n != -1 && n != CR && n != LF) {
                valueBuilder.append((char) n);
                n = inputStream.read();
            }
            if (n == CR) {
                n = inputStream.read();
            }
            if (n == LF) {
                // Lines starting with SP or HT continue the previous header value
                while (true) {
                    // The byte after LF decides whether the next line continues this value or
                    // starts a new header; in the second case it stays in c for the outer loop.
                    c = inputStream.read();
                    if (c == SP || c == HT) {
                        do {
                            c = inputStream.read();
                        } while (c == SP || c == HT);
                        // A folded continuation line is joined with a single space after its
                        // leading blanks are dropped, so "X: a" followed by " b" gives "a b".
                        valueBuilder.append(' ');
                        while (c != -1 && c != CR && c != LF) {
                            valueBuilder.append((char) c);
                            c = inputStream.read();
                        }
                        if (c == CR) {
                            c = inputStream.read();
                        }
                        if (c != LF) {
                            if (c == -1) {
                                throw new EOFException("End of socket input stream");
                            } else {
                                throw new ProtocolException("Invalid HTTP header line");
                            }
                        }
                    } else {
                        break;
                    }
                }
            } else {
                if (n == -1) {
                    throw new EOFException("End of socket input stream");
                } else {
                    throw new ProtocolException("Invalid HTTP header line");
                }
            }
            // Names that fail checkToken are dropped silently. Values are trimmed, and addHeader
            // merges repeated names.
            String headerName = builder.toString();
            if (checkToken(headerName)) {
                String headerValue = valueBuilder.toString().trim();
                httpResponse.addHeader(headerName, headerValue);
            }
        }
        // The header block ends with an empty line, either CRLF or a bare LF.
        if (c == CR) {
            c = inputStream.read();
        }
        if (c != LF) {
            if (c == -1) {
                throw new EOFException("End of socket input stream");
            } else {
                throw new ProtocolException("Invalid HTTP header lines");
            }
        }
    }

    /**
     * Reads exactly contentLength bytes in reads of at most 8192, looping because a read may
     * return fewer. A length of 0 returns an empty array, and a negative length throws
     * ProtocolException. End of stream before the count is met throws EOFException.
     */
    private byte[] readResponseBytes(int contentLength) throws IOException {
        if (contentLength < 0)
            throw new ProtocolException("Invalid HTTP response body length");
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.min(contentLength, 8192))) {
            byte[] buffer = new byte[8192];
            int remaining = contentLength;
            while (remaining > 0) {
                int n = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
                if (n == -1)
                    throw new EOFException("Insufficient HTTP response body");
                outputStream.write(buffer, 0, n);
                remaining -= n;
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * Reads chunks until the zero-size chunk, joining their data, then reads the trailer lines
     * into the response's headers.
     */
    private byte[] readChunkedResponseBody(HttpResponse httpResponse) throws IOException {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            while (true) {
                StringBuilder builder = new StringBuilder();
                int c = inputStream.read();
                while (c != -1 && c != CR && c != LF) {
                    builder.append((char) c);
                    c = inputStream.read();
                }
                if (c == CR) {
                    c = inputStream.read();
                }
                if (c == LF) {
                    String chunkHeader = builder.toString();
                    // Chunk extensions after ';' are dropped and the rest is parsed as hex, so
                    // "1a;x=y" gives 26. Sizes that fail to parse surface as ProtocolException
                    // through the catch below.
                    int index = chunkHeader.indexOf(';');
                    if (index != -1) {
                        chunkHeader = chunkHeader.substring(0, index);
                    }
                    chunkHeader = chunkHeader.trim();
                    int chunkSize = Integer.parseInt(chunkHeader, 16);
                    if (chunkSize != 0) {
                        byte[] bytes = readResponseBytes(chunkSize);
                        outputStream.write(bytes);
                        // Each chunk's data must be followed by a line end, CRLF or a bare LF.
                        c = inputStream.read();
                        if (c == CR) {
                            c = inputStream.read();
                        }
                        if (c != LF) {
                            if (c == -1) {
                                throw new EOFException("End of socket input stream");
                            } else {
                                throw new ProtocolException("Invalid chunk data");
                            }
                        }
                    } else {
                        break;
                    }
                } else {
                    if (c == -1) {
                        throw new EOFException("End of socket input stream");
                    } else {
                        throw new ProtocolException("Invalid chunk header");
                    }
                }
            }
            // After the zero chunk come optional trailer headers and the empty line; they are
            // merged into the response like ordinary headers.
            readResponseHeaderLines(httpResponse);
            return outputStream.toByteArray();
        } catch (NumberFormatException e) {
            throw new ProtocolException(e.getMessage());
        }
    }
}
