/*
 * start registers one handler on "/" that logs each request and then dispatches on the path.
 * Zero-config and media files go to sendFile, and /stream paths go to the looping stream. The
 * banner path always gets one fixed file, and metrics pings and sonar uploads are read through and
 * answered 200. Every other path goes to answer, which maps name segments to folders. Its lookup
 * helpers walk org, product and station folders in sorted order and fall back to a folder named
 * none. A miss then reaches read as a missing file and ends in 404, and a RuntimeException becomes
 * a 500.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the station group's HTTP API (the Radioactive, Obleno configuration and songs APIs,
 * all on one port), which can't be had here. It answers the paths RadioactiveApiClient asks for
 * from a data folder laid out as
 * <pre>
 *   {orgId}/{productId}/product.json                   the product
 *   {orgId}/{productId}/{type}.json                    a product-wide list (feeds, events, ...)
 *   {orgId}/{productId}/aod_configuration.json         ad zones for the product's audio playlists
 *   {orgId}/{productId}/{stationId}/station.json       a station of the product
 *   {orgId}/{productId}/{stationId}/{type}.json        a station's list (djs, prayertimes, playouthistory, ...)
 *   {orgId}/{productId}/{stationId}/configuration.json ad zones for the station's stream
 *   .../partnercontacts.{lan}.json                     partner contacts in language lan
 *   zc/{name}.xml                                      the ad SDK's zero config, at /zc/{name}.xml
 *   media/{path}                                       a file of the media host (episodes, images), at /media/{path}
 *   afr/companion.html                                 the ad server's companion banner, at /www/delivery/afr.php
 * </pre>
 * A station's live stream is /stream/{path}: the audio file media/{path} sent in a loop, one
 * second of it (16000 bytes, 128 kbit/s) a second. Asked with "Icy-MetaData: 1", the stream
 * carries an ICY metadata block after each second, holding in turn one line (at most 4080 bytes)
 * of the file beside the audio (media/{path} with .txt for its extension), as it is written. What
 * the zero config's URLs receive, /metrics pings and /sonar/... uploads, is answered 200. Every
 * request is kept in {@link #requests}. What isn't in the folder is answered 404.
 * Run: java apiserver.RadioactiveApiServer DATA_FOLDER [PORT]
 */
public class RadioactiveApiServer {

    private static final String NAME = "[A-Za-z0-9_-]+";
    private static final String FILE = "/[A-Za-z0-9_-][A-Za-z0-9_.-]*";
    private static final int METAINT = 16000;

    /** Method and URI of each request answered since the last start, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private final File data;

    private RadioactiveApiServer(File data) {
        this.data = data;
    }

    /**
     * Serves the data folder on 127.0.0.1; port 0 takes a free port.
     */
    public static HttpServer start(File data, int port) throws IOException {
        final RadioactiveApiServer api = new RadioactiveApiServer(data);
        requests.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.matches("/(zc|media)(" + FILE + ")+")) {
                    api.sendFile(exchange, new File(data, path));
                } else if (path.matches("/stream(" + FILE + ")+")) {
                    api.stream(exchange, new File(data, "media" + path.substring("/stream".length())));
                } else if (path.equals("/www/delivery/afr.php")) {
                    // the ad server's companion banner (AFR): the data folder's one companion, whatever is asked
                    api.sendFile(exchange, new File(data, "afr/companion.html"));
                } else if (path.equals("/metrics") || path.startsWith("/sonar/")) {
                    exchange.getRequestBody().readAllBytes();
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else {
                    String body = api.answer(path, query(exchange.getRequestURI().getRawQuery()));
                    send(exchange, body == null ? 404 : 200, body == null ? "{\"error\":\"not found\"}" : body);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        // a stream is answered for as long as its listener stays
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/apiserver/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = start(data, port);
        System.out.println("serving " + data + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private String answer(String path, Map<String, String> query) throws IOException {
        String[] p = path.substring(1).split("/");
        for (String segment : p) {
            if (!segment.matches(NAME)) {
                return null;
            }
        }
        if (p.length == 2 && p[1].equals("modified")) {
            return modified(new File(data, p[0]), query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 1);
        } else if (p[0].equals("products") && p.length == 2) {
            return read(new File(product(p[1]), "product.json"));
        } else if (p[0].equals("products") && p.length == 3 && p[2].equals("stations")) {
            return stations(product(p[1]));
        } else if (p[0].equals("products") && p.length == 3) {
            return read(new File(product(p[1]), p[2] + ".json"));
        } else if (p[0].equals("stations") && p.length == 3) {
            return read(new File(station(p[1]), p[2] + ".json"));
        } else if (p[0].equals("partnercontacts") && p.length == 2) {
            return partnerContact(p[1], query.get("lan"));
        } else if (path.equals("/playouthistory") && query.containsKey("stationId")) {
            return read(new File(station(query.get("stationId")), "playouthistory.json"));
        } else if (path.equals("/configurations") && query.containsKey("url")) {
            return read(new File(stationStreaming(query.get("url")), "configuration.json"));
        } else if (path.equals("/v2/aod/configurations") && query.containsKey("url")) {
            return read(new File(productPlaying(query.get("url")), "aod_configuration.json"));
        }
        return null;
    }

    /**
     * The newest modification times of the organisation's files, newest first, at most limit.
     */
    private String modified(File org, int limit) {
        if (!org.isDirectory()) {
            return null;
        }
        TreeSet<Long> times = new TreeSet<>();
        for (File file : files(org)) {
            times.add(file.lastModified());
        }
        JsonArray answer = new JsonArray();
        for (Long time : times.descendingSet()) {
            if (answer.size() == limit) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("last_modified_epoch_millis", time);
            answer.add(item);
        }
        return answer.toString();
    }

    private String stations(File product) throws IOException {
        if (!product.isDirectory()) {
            return null;
        }
        JsonArray answer = new JsonArray();
        for (File station : children(product)) {
            File file = new File(station, "station.json");
            if (file.isFile()) {
                answer.add(parse(file));
            }
        }
        return answer.toString();
    }

    /**
     * The partner contact with this id from the list in language lan beside the list that holds
     * it, else from that list itself.
     */
    private String partnerContact(String id, String lan) throws IOException {
        for (File list : files(data)) {
            if (list.getName().equals("partnercontacts.json")) {
                JsonElement contact = withId(parse(list), id);
                if (contact != null) {
                    JsonElement translated = withId(parse(new File(list.getParentFile(), "partnercontacts." + lan + ".json")), id);
                    return (translated != null ? translated : contact).toString();
                }
            }
        }
        return null;
    }

    private File product(String productId) {
        for (File org : children(data)) {
            File product = new File(org, productId);
            if (new File(product, "product.json").isFile()) {
                return product;
            }
        }
        return new File(data, "none");
    }

    private File station(String stationId) {
        for (File org : children(data)) {
            for (File product : children(org)) {
                File station = new File(product, stationId);
                if (new File(station, "station.json").isFile()) {
                    return station;
                }
            }
        }
        return new File(data, "none");
    }

    /**
     * The station with a stream at this url.
     */
    private File stationStreaming(String url) throws IOException {
        for (File org : children(data)) {
            for (File product : children(org)) {
                for (File station : children(product)) {
                    File file = new File(station, "station.json");
                    if (file.isFile()) {
                        for (JsonElement stream : parse(file).getAsJsonObject().getAsJsonArray("streams")) {
                            if (url.equals(stream.getAsJsonObject().get("uri").getAsString())) {
                                return station;
                            }
                        }
                    }
                }
            }
        }
        return new File(data, "none");
    }

    /**
     * The product with an audio playlist (its own or a station's) holding an item at this url.
     */
    private File productPlaying(String url) throws IOException {
        for (File org : children(data)) {
            for (File product : children(org)) {
                List<File> lists = new ArrayList<>();
                lists.add(new File(product, "audioplaylists.json"));
                for (File station : children(product)) {
                    lists.add(new File(station, "audioplaylists.json"));
                }
                for (File list : lists) {
                    if (!list.isFile()) {
                        continue;
                    }
                    for (JsonElement playlist : parse(list).getAsJsonArray()) {
                        for (JsonElement item : playlist.getAsJsonObject().getAsJsonArray("items")) {
                            if (url.equals(item.getAsJsonObject().get("url").getAsString())) {
                                return product;
                            }
                        }
                    }
                }
            }
        }
        return new File(data, "none");
    }

    private static JsonElement withId(JsonElement list, String id) {
        if (list != null) {
            for (JsonElement item : list.getAsJsonArray()) {
                if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static JsonElement parse(File file) throws IOException {
        String json = read(file);
        return json == null ? null : JsonParser.parseString(json);
    }

    private static String read(File file) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static List<File> children(File folder) {
        File[] children = folder.listFiles(File::isDirectory);
        if (children == null) {
            return new ArrayList<>();
        }
        Arrays.sort(children);
        return Arrays.asList(children);
    }

    private static List<File> files(File folder) {
        List<File> files = new ArrayList<>();
        File[] entries = folder.listFiles();
        if (entries != null) {
            Arrays.sort(entries);
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    files.addAll(files(entry));
                } else {
                    files.add(entry);
                }
            }
        }
        return files;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /**
     * The file whole (its headers only for a HEAD request), or 404.
     */
    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    /**
     * The audio file in a loop, a second of it each second, with a metadata block after each
     * second when asked for one and the metadata file is there; until the listener leaves.
     */
    private void stream(HttpExchange exchange, File audio) throws IOException {
        File metadata = new File(audio.getParentFile(), audio.getName().replaceFirst("\\.[^.]*$", "") + ".txt");
        if (!audio.isFile()) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(audio.toPath());
        List<String> lines = metadata.isFile() && "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))
                ? Files.readAllLines(metadata.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (!lines.isEmpty()) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int second = 0; ; second++) {
                byte[] chunk = new byte[METAINT];
                for (int i = 0; i < METAINT; i++) {
                    chunk[i] = bytes[(int) (((long) second * METAINT + i) % bytes.length)];
                }
                out.write(chunk);
                if (!lines.isEmpty()) {
                    // ICY: a length byte in 16-byte units, then the text padded with zeros
                    byte[] line = lines.get(second % lines.size()).getBytes(StandardCharsets.UTF_8);
                    out.write((line.length + 15) / 16);
                    out.write(Arrays.copyOf(line, (line.length + 15) / 16 * 16));
                }
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException listenerLeft) {
            // the stream ends with its listener
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
