// Stand-in for the prediction API server (RestServicePrediction.svc), which can't be had: serves
// the files under stubs/api (the four endpoints and the flag images) on the port given at its
// start. "{host}" in a served text becomes the host the request named, so flag URLs load from it.
package predictionapi;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PredictionApiServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/api", path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (body != null && !path.endsWith(".png")) {
                body = new String(body, StandardCharsets.UTF_8)
                        .replace("{host}", exchange.getRequestHeaders().getFirst("Host"))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
