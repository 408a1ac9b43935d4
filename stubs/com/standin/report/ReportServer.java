package com.standin.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics report server, which cannot be had here. It listens on this
 * machine's loopback, takes the POSTs to /report/log, answers 200, and prints and keeps each body
 * it received. Run alone: java -cp target/classes com.standin.report.ReportServer [port]
 */
public class ReportServer {

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/report/log", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(body);
            System.out.println("report server received: " + body);
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** Port 0 takes any free port. */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    /** The base URL to give tzEventSdk.initSdk. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public List<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("report server listening; base URL for tzEventSdk.initSdk: " + server.baseUrl());
    }
}
