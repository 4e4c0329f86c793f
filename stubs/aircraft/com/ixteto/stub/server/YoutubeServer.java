/*
 * Holds live broadcasts and streams as JSON objects in memory and answers YoutubeApi from them, so
 * no call reaches YouTube: answer() checks the Authorization header, unzips a gzip body, routes on
 * method and path, updates the two maps and hands the stored resource to parts(), which keeps only
 * its id, its kind and the parts the request asked for.
 */
package com.ixteto.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the YouTube Data API v3 live calls (test code, not in the app): a plain HTTP server
 * on loopback at the root that ixteto.youtube.url gives (url()), answering YoutubeApi from its own
 * broadcasts and streams. Each call needs a bearer token (401 otherwise). POST
 * youtube/v3/liveBroadcasts creates a broadcast ("created"), POST youtube/v3/liveStreams a stream
 * with its RTMP ingestion address on loopback and a new stream name, liveBroadcasts/bind binds a
 * stream to a broadcast ("ready"), liveBroadcasts/transition moves it to "live" (from ready) and
 * to "complete" (from live); any other transition is refused with 403 invalidTransition. Replies
 * hold the id and the parts asked for.
 */
public class YoutubeServer {
    private static final String INGESTION = "rtmp://127.0.0.1/live2";

    private int port;
    private final Map<String, JsonObject> broadcasts = new LinkedHashMap<>(), streams = new HashMap<>();
    private HttpServer server;

    /** port 0: any free port (url() gives it once started). */
    public YoutubeServer(int port) {
        this.port = port;
    }

    /** The address to set as ixteto.youtube.url. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The life cycle status of the broadcast with this title ("created", "ready", "live", "complete"), or null. */
    public synchronized String lifeCycleStatus(String title) {
        JsonObject broadcast = byTitle(title);
        return broadcast == null ? null : broadcast.getAsJsonObject("status").get("lifeCycleStatus").getAsString();
    }

    /** The RTMP address (ingestion address / stream name) of the stream bound to the broadcast with this title, or null. */
    public synchronized String streamUrl(String title) {
        JsonObject broadcast = byTitle(title);
        JsonElement streamId = broadcast == null ? null : broadcast.getAsJsonObject("contentDetails").get("boundStreamId");
        if (streamId == null) {
            return null;
        }
        JsonObject ingestion = streams.get(streamId.getAsString()).getAsJsonObject("cdn").getAsJsonObject("ingestionInfo");
        return ingestion.get("ingestionAddress").getAsString() + "/" + ingestion.get("streamName").getAsString();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/youtube/v3/", this::answer);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private JsonObject byTitle(String title) {
        for (JsonObject broadcast : broadcasts.values()) {
            if (title.equals(broadcast.getAsJsonObject("snippet").get("title").getAsString())) {
                return broadcast;
            }
        }
        return null;
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any non-empty bearer value is taken as it is, while the YouTube API accepts only a valid
        // OAuth token.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            error(exchange, 401, "authError", "Login Required");
            return;
        }
        byte[] body = Http.readAll(exchange.getRequestBody());
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = Http.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        JsonObject reply;
        switch (call) {
            case "POST liveBroadcasts":
                // The stored broadcast is the request body plus an id, contentDetails and a
                // status, so fields that the YouTube API fills in itself, such as kind and etag,
                // appear in replies only if the client sent them.
                reply = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                reply.addProperty("id", UUID.randomUUID().toString().substring(0, 11));
                reply.add("contentDetails", new JsonObject());
                reply.getAsJsonObject("status").addProperty("lifeCycleStatus", "created");
                broadcasts.put(reply.get("id").getAsString(), reply);
                break;
            case "POST liveStreams":
                reply = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                reply.addProperty("id", UUID.randomUUID().toString());
                JsonObject ingestion = new JsonObject();
                ingestion.addProperty("ingestionAddress", INGESTION);
                ingestion.addProperty("streamName", UUID.randomUUID().toString().substring(0, 19));
                reply.getAsJsonObject("cdn").add("ingestionInfo", ingestion);
                streams.put(reply.get("id").getAsString(), reply);
                break;
            case "POST liveBroadcasts/bind":
                reply = broadcasts.get(query.get("id"));
                // A bind without streamId gets 404 here, while the YouTube API then unbinds the
                // broadcast.
                if (reply == null || !streams.containsKey(query.get("streamId"))) {
                    error(exchange, 404, "liveBroadcastNotFound", "Broadcast or stream not found");
                    return;
                }
                reply.getAsJsonObject("contentDetails").addProperty("boundStreamId", query.get("streamId"));
                reply.getAsJsonObject("status").addProperty("lifeCycleStatus", "ready");
                break;
            case "POST liveBroadcasts/transition":
                reply = broadcasts.get(query.get("id"));
                if (reply == null) {
                    error(exchange, 404, "liveBroadcastNotFound", "Broadcast not found");
                    return;
                }
                String from = reply.getAsJsonObject("status").get("lifeCycleStatus").getAsString(), to = query.get("broadcastStatus");
                // The YouTube API also accepts a move to testing and refuses to go live while the
                // bound stream receives no video; this stub does neither.
                if (!("live".equals(to) && "ready".equals(from)) && !("complete".equals(to) && "live".equals(from))) {
                    error(exchange, 403, "invalidTransition", "Invalid transition from " + from + " to " + to);
                    return;
                }
                reply.getAsJsonObject("status").addProperty("lifeCycleStatus", to);
                reply.getAsJsonObject("snippet").addProperty("live".equals(to) ? "actualStartTime" : "actualEndTime", Instant.now().toString());
                break;
            default:
                error(exchange, 404, "notFound", "Not Found");
                return;
        }
        Http.send(exchange, 200, "application/json; charset=UTF-8", parts(reply, query.get("part")).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The resource with its id, kind and the parts asked for. */
    private static JsonObject parts(JsonObject resource, String part) {
        List<String> asked = Arrays.asList(part == null ? new String[0] : part.split(","));
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : resource.entrySet()) {
            if (entry.getKey().equals("kind") || entry.getKey().equals("id") || asked.contains(entry.getKey())) {
                reply.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return reply;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject error = new JsonObject(), item = new JsonObject(), json = new JsonObject();
        item.addProperty("reason", reason);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        error.add("errors", errors);
        error.addProperty("code", code);
        error.addProperty("message", message);
        json.add("error", error);
        Http.send(exchange, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
