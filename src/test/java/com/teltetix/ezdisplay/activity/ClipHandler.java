/*
 * A test HTTP handler that answers every request with status 200 and the whole clip. It stores the
 * request's User-Agent in an array shared with the test, so the test can check it afterwards.
 */
package com.teltetix.ezdisplay.activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** Serves a media clip on loopback and notes the User-Agent it was asked with. */
class ClipHandler implements HttpHandler {
    final byte[] clip;
    /**
     * This one-element array works as an out parameter; each request overwrites slot 0, with null
     * when the header is missing.
     */
    final String[] userAgent;

    ClipHandler(byte[] clip, String[] userAgent) {
        this.clip = clip;
        this.userAgent = userAgent;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        userAgent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
        // The exact length is declared, so the body goes out with that Content-Length rather than
        // chunked.
        exchange.sendResponseHeaders(200, clip.length);
        exchange.getResponseBody().write(clip);
        exchange.close();
    }
}
