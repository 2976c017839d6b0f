/*
 * Stand-in for the maker's server, which is not available here: a small HTTP server on 127.0.0.1
 * at a free port. It serves the mediation config of ad space N from the file N.json of a folder
 * (GET /mediation/N) and keeps every POST body under its path, for reading back.
 */
package com.daltedex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private final File configDir;
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    private HttpServer server;

    public StandInServer(File configDir) {
        this.configDir = configDir;
    }

    /**
     * Starts on a free port and answers the address to hand to the SDK.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The bodies posted to the path, oldest first.
     */
    public List<String> getPosted(String path) {
        List<String> bodies = posted.get(path);
        synchronized (posted) {
            return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (posted) {
                posted.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
            }
            respond(exchange, 200, "{}");
        } else if (path.startsWith("/mediation/")) {
            File config = new File(configDir, path.substring("/mediation/".length()) + ".json");
            if (config.isFile()) {
                respond(exchange, 200, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            } else {
                respond(exchange, 404, "");
            }
        } else {
            respond(exchange, 404, "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
