// Stand-in for the Google Places web service (autocomplete and details), for this machine only.
// Run: java stubs/PlacesServer.java [port] [data file]   (defaults: 8089, places.tsv beside this file)
// The data file holds one address a line: place_id, address, latitude, longitude, tab-separated.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Path.of(args[1]) : Path.of("stubs", "places.tsv");
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                places.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The key parameter is never read, so requests are answered without one, unlike the Google
        // service, which refuses them with REQUEST_DENIED.
        server.createContext("/autocomplete/json", ex -> answer(ex, autocomplete(places, query(ex).get("input"))));
        server.createContext("/details/json", ex -> answer(ex, details(places, query(ex).get("placeid"))));
        server.start();
        System.out.println("Places stand-in on http://127.0.0.1:" + port + "/ with " + places.size() + " addresses");
    }

    /** Predictions of the addresses that hold every word of the input, ignoring case. */
    static String autocomplete(List<String[]> places, String input) {
        // Missing input becomes one empty word that every address contains, so all addresses are
        // returned, whereas the Google service answers INVALID_REQUEST.
        String[] words = (input == null ? "" : input).toLowerCase(Locale.ROOT).split("[\\s,]+");
        StringBuilder predictions = new StringBuilder();
        for (String[] place : places) {
            String address = place[1].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= address.contains(word);
            }
            if (!all) {
                continue;
            }
            String last = words[words.length - 1];
            StringBuilder terms = new StringBuilder();
            int offset = 0;
            for (String term : place[1].split(", ")) {
                terms.append(terms.length() == 0 ? "" : ",")
                        .append("{\"value\":").append(quote(term)).append(",\"offset\":").append(offset).append('}');
                offset += term.length() + 2;
            }
            predictions.append(predictions.length() == 0 ? "" : ",")
                    .append("{\"place_id\":").append(quote(place[0]))
                    .append(",\"description\":").append(quote(place[1]))
                    .append(",\"terms\":[").append(terms).append(']')
                    .append(",\"matched_substrings\":[{\"offset\":").append(address.indexOf(last))
                    .append(",\"length\":").append(last.length()).append("}]")
                    .append(",\"types\":[\"street_address\",\"geocode\"]}");
        }
        if (predictions.length() == 0) {
            return "{\"status\":\"ZERO_RESULTS\",\"predictions\":[]}";
        }
        return "{\"status\":\"OK\",\"predictions\":[" + predictions + "]}";
    }

    static String details(List<String[]> places, String placeId) {
        for (String[] place : places) {
            if (place[0].equals(placeId)) {
                // The result holds just name, place_id, scope, formatted_address and location,
                // without the address_components and other fields Google returns.
                return "{\"status\":\"OK\",\"result\":{\"name\":" + quote(place[1].split(", ")[0])
                        + ",\"place_id\":" + quote(place[0]) + ",\"scope\":\"GOOGLE\",\"formatted_address\":" + quote(place[1])
                        + ",\"geometry\":{\"location\":{\"lat\":" + place[2] + ",\"lng\":" + place[3] + "}}}}";
            }
        }
        return "{\"status\":\"NOT_FOUND\"}";
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
