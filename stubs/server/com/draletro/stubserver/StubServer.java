// Stand-in for the app's REST server (B2C /api/v1 and /api/mobile/v1), with the splash's port-443 reachability probe.
package com.draletro.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP on host:httpPort; the probe port only accepts and closes connections. Each start reads
 * stubs/server/seed.json (relative to the working directory) into a fresh ServerState.
 */
public final class StubServer {

    private final HttpServer http;
    private final ServerSocket probe;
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
        http.createContext("/generate_204", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        AccountServer.register(http, state, baseUrl);
        try {
            probe = new ServerSocket(probePort, 50, InetAddress.getByName(host));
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
        server.executor.execute(server::acceptProbes);
        server.http.start();
        return server;
    }

    private void acceptProbes() {
        while (!probe.isClosed()) {
            try {
                probe.accept().close();
            } catch (IOException e) {
                // closed by stop(), or the peer went away
            }
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public ServerState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        try {
            probe.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("Stub server at " + server.baseUrl() + " (probe port 443)");
        new CountDownLatch(1).await();
    }
}
