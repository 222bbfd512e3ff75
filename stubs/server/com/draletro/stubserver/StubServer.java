// Stand-in for the app's REST server (B2C /api/v1 and /api/mobile/v1), with the splash's port-443 reachability probe.
package com.draletro.stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP on host:httpPort; the probe port answers every HTTP request with 204, as the splash's
 * walled-garden check expects. Each start reads
 * stubs/server/seed.json (relative to the working directory) into a fresh ServerState.
 */
public final class StubServer {

    private final HttpServer http;
    private final HttpServer probe;
    private final ExecutorService executor;
    private final String baseUrl;
    private final ServerState state;

    private StubServer(String host, int httpPort, int probePort) throws IOException {
        baseUrl = "http://" + host + (httpPort == 80 ? "" : ":" + httpPort);
        state = new ServerState(baseUrl);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.setExecutor(executor);
        http.createContext(V1Api.PREFIX, Http.handler(V1Api.PREFIX, state, new V1Api(state)::handle));
        http.createContext(MobileApi.PREFIX, Http.handler(MobileApi.PREFIX, state, new MobileApi(state)::handle));
        http.createContext("/promo", exchange -> Http.send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><h1>Learn more, pay less</h1><p>Bundles of courses at a special price.</p></body></html>"));
        // The connectivity probe's default URL (http://clients3.google.com/generate_204), which
        // stubs/hosts points at this machine.
        HttpHandler noContent = exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        };
        http.createContext("/generate_204", noContent);
        AccountServer.register(http, state, baseUrl);
        try {
            probe = HttpServer.create(new InetSocketAddress(host, probePort), 0);
            probe.setExecutor(executor);
            probe.createContext("/", noContent);
        } catch (IOException e) {
            http.stop(0);
            executor.shutdownNow();
            throw e;
        }
    }

    public static StubServer start() throws IOException {
        return start("127.0.0.1", 80, 443);
    }

    public static StubServer start(String host, int httpPort, int probePort) throws IOException {
        StubServer server = new StubServer(host, httpPort, probePort);
        server.probe.start();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public ServerState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        probe.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("Stub server at " + server.baseUrl() + " (probe port 443)");
        new CountDownLatch(1).await();
    }
}
