// A stand-in for the IPTV provider's server, which can't be had: it serves the files of a folder
// (playlists, guide, streams) over HTTP on localhost and refuses every activation request.
// Run: java stubs/ProviderServer.java DIR PORT   (e.g. java stubs/ProviderServer.java stubs/provider 8089)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ProviderServer {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/activate")) {
                // Activation (the subscription check) is always refused
                reply(exchange, 403, "application/json",
                        "{\"status\":\"error\",\"message\":\"Activation refused\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = root.resolve(path.substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.toString();
            String type = name.endsWith(".m3u") ? "audio/x-mpegurl" : name.endsWith(".xml") ? "application/xml"
                    : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            reply(exchange, 200, type, Files.readAllBytes(file));
        });
        server.start();
        System.out.println("Provider stand-in serving " + root + " on http://localhost:" + port + "/");
    }

    static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
