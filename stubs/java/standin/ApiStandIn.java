/*
 * The constructor loads data.json, seeds the in-memory answers from its answer table and starts a
 * loopback server whose one handler serves files under /images and routes other paths by their
 * first segment, or by the first two under CampaignWebservice, member_detail and Campaigning.
 * Replies are built with where, which keeps the table rows whose fields equal the given strings
 * pairwise; a null reply becomes a 404 and a RuntimeException a 400. Login stores each mobile's
 * device_id before echoing it, postSurvey keeps valid answers that getUsers later reports, and
 * postSocialMedia records bodies for known posts, which shares returns as a copy.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every request the app makes. Each answer is computed from the request and from
 * stubs/data.json (regions, categories, staff, members, campaigns, voters, messages, posts); the
 * survey answers and device tokens it is sent are kept in memory, so later answers show them.
 * Start it with: java -cp target/classes:GSON_JAR standin.ApiStandIn [port] [stubs folder]
 */
public class ApiStandIn {

    private static final String NOT_FOUND = "No record found";

    private final JsonObject data;
    private final Path folder;
    private final HttpServer server;
    /** Survey answers by campaign id and user id, "campaign/user". */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The last device token each mobile number logged in with. */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** Every share reported through postSocialMedia, in order. */
    private final List<JsonObject> shares = Collections.synchronizedList(new ArrayList<>());

    public ApiStandIn(int port, Path folder) throws IOException {
        this.folder = folder;
        try (Reader reader = Files.newBufferedReader(folder.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement answer : data.getAsJsonArray("answer")) {
            JsonObject a = answer.getAsJsonObject();
            answers.put(text(a, "campaigning_id") + "/" + text(a, "user_id"), text(a, "answer"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app is pointed at, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The shares reported so far, each as the app sent it. */
    public List<JsonObject> shares() {
        return new ArrayList<>(shares);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            if (path[0].equals("images")) {
                send(exchange, 200, "image/png", Files.readAllBytes(folder.resolve("images").resolve(Paths.get(path[1]).getFileName())));
                return;
            }
            JsonObject body = readBody(exchange);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JsonObject reply = answer(path, body, query, host);
            send(exchange, reply == null ? 404 : 200, "application/json",
                    (reply == null ? message("false", "Unknown request") : reply).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", message("false", "Bad request").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to one request, or null for a path the API does not have. */
    private JsonObject answer(String[] path, JsonObject body, Map<String, String> query, String host) {
        String name = path[0].equals("CampaignWebservice") || path[0].equals("member_detail") || path[0].equals("Campaigning")
                ? path[0] + "/" + path[1] : path[0];
        switch (name) {
            case "kshetraList":
                return list(data.getAsJsonArray("kshetra"));
            case "CategoryList":
                return list(data.getAsJsonArray("category"));
            case "vidhansabhaList":
                return list(where("vidhansabha", "kshetra_id", text(body, "kshetra_id"), "jila_id", text(body, "jila_id")));
            case "sectorList":
                return list(where("sector", "vidhansabha_id", text(body, "vidhansabha_id"), "mandal_id", text(body, "mandal_id")));
            case "staffList":
                return list(where("staff", "type", text(body, "type"), "location_id", text(body, "id"), "category_id", text(body, "category_id")));
            case "member_detail/get_detail":
                return login(query);
            case "Campaigning/getCampaign":
                return withResult(message("true", ""), "result", data.getAsJsonArray("campaign"));
            case "CampaignWebservice/getUsers":
                return users(path[2], path[3]);
            case "CampaignWebservice/postSurvey":
                return survey(body);
            case "CampaignWebservice/notificationInbox":
                JsonObject inbox = withResult(message("true", ""), "result", where("message", "user_id", path[2]));
                inbox.add("msg", inbox.remove("message"));
                return inbox;
            case "CampaignWebservice/getPostNotificationList":
                return withResult(message("true", ""), "result", where("post", "user_id", path[2]));
            case "CampaignWebservice/getPostNotificationDetails":
                return post(path[2], host);
            case "CampaignWebservice/postSocialMedia":
                boolean known = where("post", "id", text(body, "post_id")).size() > 0;
                if (known) {
                    shares.add(body);
                }
                JsonObject shared = message("true", known ? "" : "Post not found");
                shared.addProperty("result", known);
                return shared;
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> query) {
        JsonArray found = where("member", "mobile", query.get("mobile"));
        if (found.size() == 0) {
            return message("404", "This mobile number is not registered");
        }
        JsonObject member = found.get(0).getAsJsonObject().deepCopy();
        // A member bound to a device logs in only from it, by the unique_device_id the app sends.
        JsonElement boundDevice = member.remove("unique_device_id");
        boolean sameDevice = boundDevice == null || boundDevice.getAsString().equals(query.get("unique_device_id"));
        deviceTokens.put(query.get("mobile"), query.getOrDefault("device_id", ""));
        JsonObject reply = message("200", sameDevice ? "Login successful" : "This mobile number is registered on another device");
        reply.add("user_role", member.remove("user_role"));
        member.remove("mobile");
        member.addProperty("device_id", sameDevice);
        member.addProperty("device_token", deviceTokens.get(query.get("mobile")));
        reply.add("result", member);
        return reply;
    }

    private JsonObject users(String campaignId, String userId) {
        if (where("campaign", "id", campaignId).size() == 0) {
            JsonObject reply = message("false", "Campaign not found");
            reply.addProperty("status", false);
            return reply;
        }
        JsonArray users = new JsonArray();
        for (JsonElement voter : where("voter", "samiti_id", userId)) {
            JsonObject user = new JsonObject();
            user.add("id", voter.getAsJsonObject().get("id"));
            user.add("member_name", voter.getAsJsonObject().get("member_name"));
            String answer = answers.get(campaignId + "/" + text(voter.getAsJsonObject(), "id"));
            user.add("answer", answer == null ? JsonNull.INSTANCE : new JsonPrimitive(answer));
            users.add(user);
        }
        JsonObject reply = withResult(message("true", ""), "users", users);
        reply.addProperty("status", true);
        return reply;
    }

    private JsonObject survey(JsonObject body) {
        JsonArray campaign = where("campaign", "id", text(body, "campaigning_id"));
        boolean valid = campaign.size() > 0 && where("voter", "id", text(body, "user_id")).size() > 0
                && campaign.get(0).getAsJsonObject().getAsJsonArray("answer").contains(body.get("answer"));
        if (valid) {
            answers.put(text(body, "campaigning_id") + "/" + text(body, "user_id"), text(body, "answer"));
        }
        JsonObject reply = message("true", valid ? "Saved" : "Not saved");
        reply.addProperty("result", valid);
        return reply;
    }

    private JsonObject post(String postId, String host) {
        JsonArray found = where("post", "id", postId);
        if (found.size() == 0) {
            return message("false", "Post not found");
        }
        JsonObject reply = found.get(0).getAsJsonObject().deepCopy();
        JsonArray urls = new JsonArray();
        for (JsonElement image : reply.getAsJsonArray("image")) {
            urls.add(host + "images/" + image.getAsString());
        }
        reply.remove("image");
        reply.add("imageurl", urls);
        reply.addProperty("status", "true");
        reply.addProperty("message", "");
        return reply;
    }

    /** The items of a data table whose fields equal the given values, pairwise. */
    private JsonArray where(String table, String... fieldsAndValues) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(table)) {
            boolean match = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                match &= String.valueOf(text(item.getAsJsonObject(), fieldsAndValues[i])).equals(fieldsAndValues[i + 1]);
            }
            if (match) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject list(JsonArray items) {
        return withResult(message("true", ""), "result", items);
    }

    /** The items under key; an empty list comes with the message NOT_FOUND. */
    private static JsonObject withResult(JsonObject reply, String key, JsonArray items) {
        if (items.size() == 0 && reply.get("message").getAsString().isEmpty()) {
            reply.addProperty("message", NOT_FOUND);
        }
        reply.add(key, items);
        return reply;
    }

    private static JsonObject message(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs"));
        System.out.println("API stand-in at " + standIn.baseUrl());
    }
}
