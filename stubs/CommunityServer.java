/*
 * Stand-in for the community server, which this machine lacks. It holds each user's messages in
 * memory and answers the game's requests over HTTP on 127.0.0.1:
 *   GET  /list?user=U          U's messages, one a line: id TAB time TAB sender TAB content
 *                              (the sender is empty for a system message)
 *   GET  /delete?user=U&id=N   deletes U's message N: "ok", or 404 when U has none such
 *   POST /send?from=F&to=T     the body is the text, for T's box; without from it comes from the
 *                              system. Each message sent is printed.
 * Start: java stubs/CommunityServer.java [port]   (8080 by default; 0 takes a free port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityServer {

    private static final Map<String, List<String[]>> boxes = new HashMap<>();
    private static int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CommunityServer::handle);
        server.start();
        System.out.println("community server on port " + server.getAddress().getPort());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        List<String[]> box = boxes.computeIfAbsent(query.getOrDefault("user", query.getOrDefault("to", "")), k -> new ArrayList<>());
        String answer = null;
        switch (exchange.getRequestURI().getPath()) {
        case "/list":
            StringBuilder list = new StringBuilder();
            for (String[] message : box)
                list.append(String.join("\t", message)).append('\n');
            answer = list.toString();
            break;
        case "/delete":
            answer = box.removeIf(message -> message[0].equals(query.get("id"))) ? "ok" : null;
            break;
        case "/send":
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replaceAll("[\t\r\n]", " ");
            String from = query.getOrDefault("from", "");
            box.add(new String[] { String.valueOf(nextId++), String.valueOf(System.currentTimeMillis()), from, text });
            System.out.println((from.isEmpty() ? "system" : from) + " -> " + query.get("to") + ": " + text);
            answer = "ok";
            break;
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
