/*
 * Stand-in for the content API server behind HttpService2 (it can't be had here): a small HTTP
 * server on 127.0.0.1 that answers Api2's getContent in the BaseResult shape for the articles in
 * articles/<id>.json beside it, and serves their images from the same folder. "{host}" in an
 * article stands for this server's address. An unknown id answers success false with a message.
 *
 * Start: java -cp target/classes contentserver.ContentServer [port] (port 8080 when not given);
 * then run the app with -Dapi2.url=http://127.0.0.1:<port>/api/app/
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    private static final Pattern CONTENT_ID = Pattern.compile("(?:^|&)contentId=(\\d+)(?:&|$)");
    private static final Pattern IMAGE = Pattern.compile("^/image/([a-z0-9_]+\\.png)$");

    public static HttpServer start(int port, File articles) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/app/getContent", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Matcher id = CONTENT_ID.matcher(query == null ? "" : query);
            File article = id.find() ? new File(articles, id.group(1) + ".json") : null;
            String body = article != null && article.isFile()
                    ? "{\"success\":true,\"statusCode\":200,\"message\":\"ok\",\"data\":"
                    + new String(Files.readAllBytes(article.toPath()), "UTF-8").replace("{host}", host) + "}"
                    : "{\"success\":false,\"statusCode\":404,\"message\":\"内容不存在\",\"data\":null}";
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
        });
        server.createContext("/image/", exchange -> {
            Matcher name = IMAGE.matcher(exchange.getRequestURI().getPath());
            File image = name.find() ? new File(articles, name.group(1)) : null;
            if (image != null && image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, new File("stubs/contentserver/articles"));
        System.out.println("content server on http://127.0.0.1:" + server.getAddress().getPort() + "/api/app/");
    }
}
