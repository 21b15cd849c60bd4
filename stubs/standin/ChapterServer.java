package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * Stand-in for the web API, which can't be reached from here: serves the chapter endpoint on
 * 127.0.0.1 from stubs/catalogue.tsv, taking "appkey" as a POST form field or a GET query.
 * Run from the project's root: java -cp target/classes standin.ChapterServer [port] [key]
 * With no key given it accepts any non-empty one.
 */
public class ChapterServer {

    public static HttpServer start(int port, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/shanhaijing/chapter", exchange -> {
            String params = "POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            String appkey = param(params, "appkey");
            String body;
            if (appkey == null || appkey.isEmpty()) {
                body = "{\"status\":101,\"msg\":\"APPKEY为空\",\"result\":\"\"}";
            } else if (key != null && !key.equals(appkey)) {
                body = "{\"status\":102,\"msg\":\"APPKEY不存在\",\"result\":\"\"}";
            } else {
                body = "{\"status\":0,\"msg\":\"ok\",\"result\":" + chapters() + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String param(String params, String name) throws IOException {
        if (params == null) {
            return null;
        }
        for (String pair : params.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            }
        }
        return null;
    }

    /** The chapters in file order, each with its entries. */
    private static String chapters() throws IOException {
        Map<String, StringJoiner> chapters = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/catalogue.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            chapters.computeIfAbsent(f[0], id -> new StringJoiner(",", "{\"chapterid\":" + id
                    + ",\"chaptername\":\"" + f[1] + "\",\"parentid\":" + f[2] + ",\"list\":[", "]}"))
                    .add("{\"detailid\":" + f[3] + ",\"name\":\"" + f[4] + "\"}");
        }
        return chapters.values().stream().map(StringJoiner::toString).collect(Collectors.joining(",", "[", "]"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("Chapter stand-in on http://127.0.0.1:" + port);
    }
}
