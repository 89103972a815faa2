/*
 * Serves canned JSON replies over HTTP on a local port and records every request's path and raw
 * query. Tests call reply() to set a status and body per path before the app asks, then requests()
 * to read what was sent. The handler writes to concurrent collections that the test thread reads.
 */
package com.ralvania;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' own API server on 127.0.0.1: answers each path with the reply a test set (by default a
 * bare status-200 meta) and records the query of every request.
 */
public class FakeApiServer {

    private final HttpServer server;
    private final Map<String, String[]> replies = new ConcurrentHashMap<>();
    private final List<String[]> requests = new CopyOnWriteArrayList<>();

    public FakeApiServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The key is the path with "/api/" removed: "/api/offer-detail" becomes
            // "offer-detail", while "/a.jpg" stays "/a.jpg".
            String path = exchange.getRequestURI().getPath().replace("/api/", "");
            requests.add(new String[]{path, exchange.getRequestURI().getRawQuery()});
            // Paths with no reply set get status 200 and a body holding only meta, with no data.
            String[] reply = replies.getOrDefault(path, new String[]{"200", "{\"meta\":{\"status\":200}}"});
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is sent up front; closing the stream in the try block ends the
            // exchange.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            try (OutputStream outputStream = exchange.getResponseBody()) {
                outputStream.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void reply(String path, String json) {
        reply(path, 200, json);
    }

    public void reply(String path, int code, String json) {
        // A later reply for the same path replaces the earlier one.
        replies.put(path, new String[]{String.valueOf(code), json});
    }

    /**
     * The query parameters of each request to the path, oldest first.
     */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                Map<String, String> params = new HashMap<>();
                if (request[1] != null) {
                    // Keys are kept raw and only values are URL-decoded. A pair without "=" maps
                    // to "", and a repeated key keeps its last value, so "offerId=42&page=2"
                    // yields offerId 42 and page 2. A request with no query still adds an empty
                    // map.
                    for (String pair : request[1].split("&")) {
                        String[] keyValue = pair.split("=", 2);
                        params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
                    }
                }
                result.add(params);
            }
        }
        return result;
    }

    public void stop() {
        server.stop(0);
    }
}
