// Stands in for the help-center server that app.auth.ArticleApi reads sections and articles from:
// serves the JSON files of a data folder at the paths the requests name, on 127.0.0.1.
package stubs.helpcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class HelpCenterServer {
    private final HttpServer server;
    private final Path data;

    private HelpCenterServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on a free port of 127.0.0.1, serving the files under data. */
    public static HelpCenterServer start(Path data) throws IOException {
        HelpCenterServer stub = new HelpCenterServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), data);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
        boolean found = Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
