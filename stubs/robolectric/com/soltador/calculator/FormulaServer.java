// Stand-in for the maker's formula server (tests and RunApp only): a JDK HTTP server on 127.0.0.1 at the port of the
// setting skf.server.host ("127.0.0.1:<port>"). It serves the files of a folder under the paths the app requests
// (development/calc/formulas_<lang>.json, samplecalc/upload_image/<image>), each with an ETag computed from the
// file's content, 304 to a matching If-None-Match, and 404 for a missing file.
package com.soltador.calculator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FormulaServer {
    /** Every request answered, as "GET path If-None-Match: tag -> status". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile Path folder;
    private static HttpServer server;

    private FormulaServer() {
    }

    /** Serves that folder from now on, starting the server on the setting's port if it is not running. */
    public static synchronized void start(String folder) throws IOException {
        FormulaServer.folder = Paths.get(folder).toAbsolutePath().normalize();
        if (server == null) {
            String host = System.getProperty("skf.server.host");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.substring(host.indexOf(':') + 1))), 0);
            server.createContext("/", FormulaServer::answer);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        requests.clear();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        String match = exchange.getRequestHeaders().getFirst("If-None-Match");
        byte[] body = null;
        int status = 404;
        if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            String etag;
            try {
                etag = '"' + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body)) + '"';
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("ETag", etag);
            status = etag.equals(match) ? 304 : 200;
        }
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " If-None-Match: " + match + " -> " + status;
        requests.add(line);
        System.out.println("formula server: " + line);
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        if (status == 200) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
