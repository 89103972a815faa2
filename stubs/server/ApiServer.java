/*
 * Stand-in for the app's backend (ApiParam.BASE_URL), which can't be had. Not part of the app build.
 *
 * It answers every WebApi endpoint at its ApiParam path ("/api/" + TAG) from the data file:
 * GET for faq, cms and support-email, POST with query parameters for the rest. Texts in the data
 * are {"en": ..., "ar": ...} objects and are answered in the request's language (languageId 1 en,
 * 2 ar; without it, the language saved for the token through change-lang, else en).
 *
 * Success: HTTP 200 {"meta":{"status":200,"message":"...","timestamp":"<epoch seconds>"},"data":...}
 * Error:   HTTP 4xx {"status":N,"message":"..."}
 *
 * Run:  java -cp <gson.jar> stubs/server/ApiServer.java stubs/server/data.json <port>
 * It binds the loopback address only; point the app at it with -Dralvania.api.url=http://localhost:<port>/
 */

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {
    private static final String API_PATH = "/api/";
    private static final List<String> GET_TAGS = Arrays.asList("faq", "cms", "support-email");
    private static final List<String> POST_TAGS = Arrays.asList("categories", "branch-list", "search-branch",
            "branch-detail", "offer-detail", "detect-beacon", "notification-list", "notification-status", "change-lang");
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final JsonObject data;
    /** per token state kept by change-lang and notification-status */
    private final Map<String, String> languageByToken = new HashMap<>();
    private final Map<String, String> notificationStatusByToken = new HashMap<>();

    /** thrown by a handler to answer with an error body */
    private static class ApiException extends Exception {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    ApiServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -cp <gson.jar> ApiServer.java <data.json> <port>");
            System.exit(2);
        }
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        ApiServer api = new ApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
        server.createContext(API_PATH, api::handle);
        server.start();
        System.out.println("ApiServer listening on http://localhost:" + server.getAddress().getPort() + API_PATH);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            String tag = ex.getRequestURI().getPath().substring(API_PATH.length());
            String method = GET_TAGS.contains(tag) ? "GET" : "POST";
            if ((GET_TAGS.contains(tag) || POST_TAGS.contains(tag)) && !method.equals(ex.getRequestMethod())) {
                throw new ApiException(405, tag + " expects " + method);
            }
            body = route(tag, query(ex.getRequestURI().getRawQuery()));
        } catch (ApiException e) {
            code = e.status;
            body = new JsonObject();
            body.addProperty("status", e.status);
            body.addProperty("message", e.getMessage());
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String tag, Map<String, String> p) throws ApiException {
        String lang = language(p);
        switch (tag) {
            case "categories":
                return ok("Category list", categories(p, lang));
            case "branch-list":
                return ok("Store list", stores(p, lang, null));
            case "search-branch":
                return ok("Search result", stores(p, lang, p.getOrDefault("searchContent", "")));
            case "branch-detail":
                return ok("Store details", storeDetails(required(p, "storeId"), p, lang));
            case "offer-detail":
                return ok("Offer details", offer(required(p, "offerId"), lang));
            case "detect-beacon":
                return ok("Offer details", offer(beaconOfferId(p), lang));
            case "notification-list":
                return ok("Notification list", notifications(p, lang));
            case "notification-status":
                String status = required(p, "notificationStatus");
                if (!status.equals("1") && !status.equals("2")) {
                    throw new ApiException(400, "notificationStatus must be 1 or 2");
                }
                notificationStatusByToken.put(p.getOrDefault("token", ""), status);
                return ok("Notification status updated", null);
            case "change-lang":
                String languageId = required(p, "languageId");
                if (!languageId.equals("1") && !languageId.equals("2")) {
                    throw new ApiException(400, "languageId must be 1 or 2");
                }
                languageByToken.put(p.getOrDefault("token", ""), languageId);
                return ok("Language changed", null);
            case "faq":
                return ok("FAQ list", localize(data.get("faq"), lang));
            case "cms":
                return ok("CMS list", localize(data.get("cms"), lang));
            case "support-email":
                JsonObject reply = ok("Support email", null);
                reply.add("supportEmail", data.get("supportEmail"));
                return reply;
            default:
                throw new ApiException(404, "Unknown api " + tag);
        }
    }

    /** categories changed after the sent timestamp, active and inactive; empty or 0 means all */
    private JsonArray categories(Map<String, String> p, String lang) throws ApiException {
        long since = number(p.getOrDefault("timestamp", ""), "timestamp");
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = localize(e, lang).getAsJsonObject();
            if (category.remove("updatedAt").getAsLong() > since) {
                result.add(category);
            }
        }
        return result;
    }

    /** stores with distance and offerCount, nearest first when a location is sent */
    private JsonArray stores(Map<String, String> p, String lang, String search) {
        double[] location = location(p);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (search != null && !matches(store.get("storeName"), search)) {
                continue;
            }
            JsonObject row = withDistance(localize(store, lang).getAsJsonObject(), location);
            row.remove("storeImages");
            row.addProperty("offerCount", offersOf(row.get("storeId").getAsString(), lang).size());
            result.add(row);
        }
        // the sort is stable, so without a location (all 0) the data order stays
        result.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        JsonArray array = new JsonArray();
        result.forEach(array::add);
        return array;
    }

    private JsonObject storeDetails(String storeId, Map<String, String> p, String lang) throws ApiException {
        JsonObject store = withDistance(find("stores", "storeId", storeId, lang, "Store not found"), location(p));
        JsonArray offers = offersOf(storeId, lang);
        store.addProperty("offerCount", offers.size());
        store.add("storeOffers", offers);
        return store;
    }

    private JsonObject offer(String offerId, String lang) throws ApiException {
        JsonObject offer = find("offers", "offerId", offerId, lang, "Offer not found");
        offer.remove("storeId");
        return offer;
    }

    private String beaconOfferId(Map<String, String> p) throws ApiException {
        String uuid = required(p, "UUID");
        String major = required(p, "major");
        String minor = required(p, "minor");
        for (JsonElement e : data.getAsJsonArray("beacons")) {
            JsonObject beacon = e.getAsJsonObject();
            if (beacon.get("uuid").getAsString().equalsIgnoreCase(uuid)
                    && beacon.get("major").getAsString().equals(major)
                    && beacon.get("minor").getAsString().equals(minor)) {
                return beacon.get("offerId").getAsString();
            }
        }
        throw new ApiException(404, "No offer for this beacon");
    }

    /** newest first, page is 1-based */
    private JsonArray notifications(Map<String, String> p, String lang) throws ApiException {
        long page = Math.max(1, number(p.getOrDefault("page", "1"), "page"));
        long perPage = number(p.getOrDefault("per_page", "20"), "per_page");
        if (perPage <= 0) {
            throw new ApiException(400, "per_page must be positive");
        }
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("notifications").forEach(e -> all.add(localize(e, lang).getAsJsonObject()));
        // "yyyy-MM-dd HH:mm:ss" sorts as text in time order
        all.sort(Comparator.comparing((JsonObject n) -> n.get("createdAt").getAsString()).reversed());
        JsonArray result = new JsonArray();
        for (long i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            result.add(all.get((int) i));
        }
        return result;
    }

    private JsonArray offersOf(String storeId, String lang) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
                JsonObject offer = localize(e, lang).getAsJsonObject();
                offer.remove("storeId");
                result.add(offer);
            }
        }
        return result;
    }

    /** a localized copy of the entry whose key equals id (trimmed), else 404 */
    private JsonObject find(String list, String key, String id, String lang, String notFound) throws ApiException {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id.trim())) {
                return localize(e, lang).getAsJsonObject();
            }
        }
        throw new ApiException(404, notFound);
    }

    private JsonObject withDistance(JsonObject store, double[] location) {
        double distance = 0;
        if (location != null) {
            double lat1 = Math.toRadians(location[0]);
            double lat2 = Math.toRadians(store.get("storeLat").getAsDouble());
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(store.get("storeLong").getAsDouble() - location[1]);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            distance = Math.round(2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a)) * 100) / 100.0;
        }
        store.addProperty("distance", distance);
        return store;
    }

    /** latitude/longitude from the request, or null when either is missing or not a number */
    private static double[] location(Map<String, String> p) {
        try {
            return new double[]{Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude"))};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** true when either language of the text contains search, ignoring case */
    private static boolean matches(JsonElement text, String search) {
        String needle = search.trim().toLowerCase(Locale.ROOT);
        for (Map.Entry<String, JsonElement> entry : text.getAsJsonObject().entrySet()) {
            if (entry.getValue().getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /** languageId 1 -> en, 2 -> ar; else the token's saved language; else en */
    private String language(Map<String, String> p) {
        String id = p.get("languageId");
        if (id == null || id.isEmpty()) {
            id = languageByToken.getOrDefault(p.getOrDefault("token", ""), "1");
        }
        return id.trim().equals("2") ? "ar" : "en";
    }

    /** deep copy where every {"en":..,"ar":..} object becomes the text in lang */
    private static JsonElement localize(JsonElement e, String lang) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(item -> copy.add(localize(item, lang)));
            return copy;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("en") && o.has("ar")) {
            return o.get(lang);
        }
        JsonObject copy = new JsonObject();
        o.entrySet().forEach(entry -> copy.add(entry.getKey(), localize(entry.getValue(), lang)));
        return copy;
    }

    private static JsonObject ok(String message, JsonElement payload) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", 200);
        meta.addProperty("message", message);
        meta.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    private static String required(Map<String, String> p, String name) throws ApiException {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(400, name + " is required");
        }
        return value.trim();
    }

    /** a whole number, 0 when empty */
    private static long number(String value, String name) throws ApiException {
        try {
            return value.trim().isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, name + " must be a number");
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
