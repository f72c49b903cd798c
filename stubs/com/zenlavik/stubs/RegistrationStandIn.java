package com.zenlavik.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the royalty registration server, which is outside the app: it takes the form
 * posts on this machine's address (the registration_server setting) and keeps what it received.
 */
public class RegistrationStandIn {
    /** The form fields of each post, in the order received. */
    public final List<Map<String, String>> received = new ArrayList<>();
    private final HttpServer http;

    public RegistrationStandIn(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 4);
        http.createContext("/", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            synchronized (received) {
                received.add(form);
            }
            byte[] body = "{\"status\":\"ok\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }
}
