// Stand-in for the maker's statistics server, which is not to be had here: a plain Java program on
// the JDK's own HTTP server. It listens on the port of the address that the manifest's
// CommonSDK_ReportUrl names, prints each report it gets and answers OK.
// Run from the project's root: java stubs/com/obvifen/commonsdk/StatisticsServer.java
package com.obvifen.commonsdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatisticsServer {
    public static void main(String[] args) throws IOException {
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        Matcher setting = Pattern.compile("\"CommonSDK_ReportUrl\"\\s+android:value=\"([^\"]+)\"").matcher(manifest);
        if (!setting.find()) {
            throw new IllegalStateException("no CommonSDK_ReportUrl in src/main/AndroidManifest.xml");
        }
        URI address = URI.create(setting.group(1));
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), exchange -> {
            System.out.println("report: " + exchange.getRequestURI().getQuery());
            byte[] answer = "OK".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("statistics stand-in listening on " + address);
    }
}
