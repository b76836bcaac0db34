// A small stand-in for the tracker API server: it answers the app's requests from a data file.
package trackerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints under /app/: clients/current, clients/current/tracks, clients/{id}/weekly_report,
 * clients/{id}/reports/{category}?start_date=MM/dd/yyyy&end_date=MM/dd/yyyy, tracks/{id}/goals.
 * Dates in the data file are "date" (yyyy-MM-dd) or "days_ago"; a track's start is "start_date" or
 * "start_days_ago". A track covers start_date .. start_date + duration.
 */
public class TrackerApiServer {
    private static final String[] CATEGORIES = {"sleep", "weight", "meditation", "water", "movement"};
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final JsonObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private volatile Headers lastHeaders;

    public TrackerApiServer(String dataJson) {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
    }

    public static TrackerApiServer fromResource(String name) throws IOException {
        try (InputStream in = TrackerApiServer.class.getClassLoader().getResourceAsStream(name)) {
            return new TrackerApiServer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Binds 127.0.0.1 (port 0: any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/app/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests so far had a path containing pathPart. */
    public int requestCount(String pathPart) {
        return (int) requests.stream().filter(p -> p.contains(pathPart)).count();
    }

    /** A header of the last request. */
    public String lastHeader(String name) {
        return lastHeaders.getFirst(name);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Tracker API stand-in at " + fromResource("trackerapi/sample-data.json").start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        requests.add(path);
        lastHeaders = exchange.getRequestHeaders();
        int status = 200;
        JsonElement body;
        try {
            body = answer(path.split("/"), query(exchange.getRequestURI().getRawQuery()));
        } catch (NoSuchElementException e) {
            status = 404;
            body = message("not found");
        } catch (RuntimeException e) {
            status = 400;
            body = message(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String[] p, Map<String, String> query) {
        JsonObject client = data.getAsJsonObject("client");
        String route = String.join("/", p);
        if (route.equals("clients/current")) return object("client", client);
        if (route.equals("clients/current/tracks")) return tracks();
        if (p.length == 3 && p[0].equals("tracks") && p[2].equals("goals")) return goals(p[1]);
        if (p.length > 2 && p[0].equals("clients") && p[1].equals(client.get("server_id").getAsString())) {
            if (p.length == 3 && p[2].equals("weekly_report")) return weekReport();
            if (p.length == 4 && p[2].equals("reports")) {
                LocalDate from = LocalDate.parse(query.get("start_date"), REQUEST_DATE);
                LocalDate to = LocalDate.parse(query.get("end_date"), REQUEST_DATE);
                return object("entries", entries(p[3], from, to));
            }
        }
        throw new NoSuchElementException();
    }

    // Every category with its entries of the 8 days ending today, or an error when nothing was
    // tracked in the last 30 days.
    private JsonObject weekReport() {
        LocalDate today = LocalDate.now();
        JsonObject report = new JsonObject();
        JsonArray categories = new JsonArray();
        boolean recent = false;
        for (String category : CATEGORIES) {
            recent |= entries(category, today.minusDays(29), today).size() > 0;
            JsonObject c = new JsonObject();
            c.addProperty("category_tracking", category);
            c.add("weekly_entries", entries(category, today.minusDays(7), today));
            categories.add(c);
        }
        JsonObject period = new JsonObject();
        period.addProperty("start_date", today.minusDays(7).toString());
        period.addProperty("end_date", today.toString());
        report.add("categories", recent ? categories : new JsonArray());
        report.add("period", period);
        if (!recent) report.addProperty("error", "No data in the last 30 days");
        return report;
    }

    private JsonArray entries(String category, LocalDate from, LocalDate to) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = data.getAsJsonObject("entries").getAsJsonArray(category);
        for (JsonElement element : list == null ? new JsonArray() : list) {
            JsonObject values = element.getAsJsonObject().deepCopy();
            LocalDate date = date(values, "date", "days_ago");
            if (date.isBefore(from) || date.isAfter(to)) continue;
            values.remove("date");
            values.remove("days_ago");
            JsonObject track = trackOn(date);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date.toString());
            entry.addProperty("day", track == null ? 0 : ChronoUnit.DAYS.between(start(track), date) + 1);
            entry.addProperty("track_id", track == null ? "" : track.get("id").getAsString());
            entry.add("values", values);
            found.add(entry);
        }
        found.sort(Comparator.comparing(e -> e.get("date").getAsString()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private JsonArray tracks() {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tracks")) {
            JsonObject t = element.getAsJsonObject();
            JsonObject track = new JsonObject();
            track.add("id", t.get("id"));
            track.add("active", t.get("active"));
            track.add("duration", t.get("duration"));
            track.add("plan_name", t.get("plan_name"));
            track.addProperty("start_date", start(t).toString());
            JsonObject item = new JsonObject();
            item.addProperty("start_date", start(t).toString());
            item.addProperty("end_date", end(t).toString());
            item.add("track", track);
            result.add(item);
        }
        return result;
    }

    private JsonArray goals(String trackId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : track(trackId).getAsJsonArray("goals")) {
            JsonObject g = element.getAsJsonObject();
            JsonObject type = new JsonObject();
            type.add("id", g.get("goal_type"));
            type.add("input_type", g.get("input_type"));
            JsonObject goal = object("goal_type", type);
            goal.add("entry", object("value", g.get("value")));
            result.add(goal);
        }
        return result;
    }

    private JsonObject track(String id) {
        for (JsonElement element : data.getAsJsonArray("tracks")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        throw new NoSuchElementException();
    }

    private JsonObject trackOn(LocalDate date) {
        JsonObject found = null;
        for (JsonElement element : data.getAsJsonArray("tracks")) {
            JsonObject t = element.getAsJsonObject();
            if (!date.isBefore(start(t)) && !date.isAfter(end(t))) found = t;
        }
        return found;
    }

    private static LocalDate start(JsonObject track) {
        return date(track, "start_date", "start_days_ago");
    }

    private static LocalDate end(JsonObject track) {
        return start(track).plusDays(track.get("duration").getAsLong());
    }

    private static LocalDate date(JsonObject o, String absoluteKey, String daysAgoKey) {
        return o.has(absoluteKey) ? LocalDate.parse(o.get(absoluteKey).getAsString())
                : LocalDate.now().minusDays(o.get(daysAgoKey).getAsLong());
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }
}
