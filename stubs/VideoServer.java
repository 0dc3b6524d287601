// A stand-in for the app's server, which can't be had here. It serves the lists that the app asks
// for from a data file, paged and filtered by the request:
//   GET /channels?page=N, /playlists?channel=ID&page=N, /videos?playlist=ID&page=N
// Each answer is a JSON array of at most 5 items, page N counted from 0, [] past the end; an
// unknown path answers 404. Each line of the data file is: the list (channels, playlists:CHANNEL_ID
// or videos:PLAYLIST_ID), a tab, the item's JSON object.
// Start: java stubs/VideoServer.java [data file], from the project's root; it listens on port 8089.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoServer {
    static final int PAGE_SIZE = 5;
    static final Map<String, List<String>> lists = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/videos.tsv"))) {
            String[] parts = line.split("\t", 2);
            if (parts.length == 2) {
                lists.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(parts[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", VideoServer::handle);
        server.start();
        System.out.println("VideoServer listening on port 8089");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String list;
        switch (exchange.getRequestURI().getPath()) {
            case "/channels": list = "channels"; break;
            case "/playlists": list = "playlists:" + query.get("channel"); break;
            case "/videos": list = "videos:" + query.get("playlist"); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        List<String> items = lists.getOrDefault(list, List.of());
        int page;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "0"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        int from = Math.min(Math.max(page, 0) * PAGE_SIZE, items.size());
        byte[] body = ("[" + String.join(",", items.subList(from, Math.min(from + PAGE_SIZE, items.size()))) + "]")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
