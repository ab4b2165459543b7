// Stand-in for the image-search service that fetchdata asks (www.googleapis.com/customsearch/v1),
// which can't be reached here: a small working server on the JDK's HTTP server that searches the
// placeholder PNGs in stubs/search/images, whose file names are their titles.
// Start: java stubs/search/SearchServer.java PORT [IMAGE_FOLDER]
package search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchServer {
    private static final int PAGE = 10;
    private final HttpServer server;
    private final File folder;

    public SearchServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/customsearch/v1", this::search);
        server.createContext("/images/", this::image);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SearchServer server = new SearchServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/search/images"));
        System.out.println("search stand-in at http://127.0.0.1:" + server.getPort() + "/customsearch/v1");
    }

    /** Answers like the real service: up to ten matching items from the 1-based start. */
    private void search(HttpExchange exchange) throws IOException {
        // Only q and start are read from the query string; key, cx and every other parameter are
        // ignored. The public Custom Search JSON API instead refuses a request that lacks an API
        // key and an engine id.
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("[ +]+");
        int start = Integer.parseInt(params.getOrDefault("start", "1"));

        String[] files = folder.list();
        Arrays.sort(files);
        List<String> found = new ArrayList<>();
        for (String file : files) {
            String title = file.substring(0, file.lastIndexOf('.')).toLowerCase();
            // A match is a plain substring test of every lowercased word against the file title,
            // in file-name order. The public service instead runs a ranked web search.
            if (Arrays.stream(words).allMatch(title::contains)) {
                found.add(file);
            }
        }

        StringBuilder items = new StringBuilder();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        for (String file : found.subList(Math.min(start - 1, found.size()), Math.min(start - 1 + PAGE, found.size()))) {
            byte[] png = Files.readAllBytes(new File(folder, file).toPath());
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"title\":\"").append(file, 0, file.lastIndexOf('.'))
                    .append("\",\"link\":\"").append(base).append(file)
                    .append("\",\"image\":{\"width\":").append(bigEndian(png, 16))
                    .append(",\"height\":").append(bigEndian(png, 20)).append("}}");
        }
        // Beyond kind and items, nothing else is sent. The public service also sends objects such
        // as queries and searchInformation.
        String json = items.length() == 0 ? "{\"kind\":\"customsearch#search\"}"
                : "{\"kind\":\"customsearch#search\",\"items\":[" + items + "]}";
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a catalog file; anything else is a 404. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(name));
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /** The width or height stored in a PNG's IHDR chunk. */
    private static int bigEndian(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
