package com.ixteto.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the school server (test code, not in the app): a plain HTTP server on loopback,
 * at the address of the app's setting ixteto.school.url, that answers the SchoolService calls
 * from the catalogue it is given: POST /help/ with a = FetchVideoTutorial (video_tutorial),
 * fetchNewbieGuide (guide) or FetchFAQs (faqs), and GET /ixteto-maxfly.php (instruction files,
 * {"data": [{"data": [...]}]}). Page and file URLs point back at this server, which serves a
 * short page for each (so entries are added once it is started).
 */
public class SchoolServer {
    private int port;
    private final JsonArray videos = new JsonArray(), guides = new JsonArray(), faqs = new JsonArray(),
            instructions = new JsonArray();
    private HttpServer server;

    /** port 0: any free port (url() gives it once started). */
    public SchoolServer(int port) {
        this.port = port;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public synchronized void addVideo(String title) {
        JsonObject video = page(title);
        video.addProperty("snapshot_url", url() + "/page/" + title.hashCode() + ".jpg");
        videos.add(video);
    }

    public synchronized void addGuide(String title) {
        guides.add(page(title));
    }

    /** A FAQ category with its questions. */
    public synchronized void addFaq(String category, String... questions) {
        JsonObject type = new JsonObject();
        type.addProperty("faqCategory", category);
        JsonArray list = new JsonArray();
        for (String question : questions) {
            list.add(page(question));
        }
        type.add("questions", list);
        faqs.add(type);
    }

    /** An instruction document (PDF) that the app can download. */
    public synchronized void addInstruction(String filename, String version) {
        JsonObject file = new JsonObject();
        file.addProperty("filename", filename);
        file.addProperty("version", version);
        file.addProperty("type", "pdf");
        file.addProperty("url", url() + "/page/" + filename);
        file.addProperty("downurl", url() + "/page/" + filename);
        file.addProperty("file_size", "0");
        instructions.add(file);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/help/", this::help);
        server.createContext("/ixteto-maxfly.php", this::instructions);
        server.createContext("/page/", exchange -> Http.send(exchange, 200, "text/html",
                ("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private JsonObject page(String title) {
        JsonObject page = new JsonObject();
        page.addProperty("title", title);
        page.addProperty("url", url() + "/page/" + title.hashCode());
        return page;
    }

    private void help(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("msg", "");
        synchronized (this) {
            String action = String.valueOf(form.get("a"));
            if (action.equals("FetchVideoTutorial")) {
                answer.add("video_tutorial", videos.deepCopy());
            } else if (action.equals("fetchNewbieGuide")) {
                answer.add("guide", guides.deepCopy());
            } else if (action.equals("FetchFAQs")) {
                answer.add("faqs", faqs.deepCopy());
            } else {
                answer.addProperty("status", "0");
                answer.addProperty("msg", "unknown action");
            }
        }
        Http.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void instructions(HttpExchange exchange) throws IOException {
        JsonObject group = new JsonObject();
        synchronized (this) {
            group.add("data", instructions.deepCopy());
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject answer = new JsonObject();
        answer.add("data", groups);
        Http.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
