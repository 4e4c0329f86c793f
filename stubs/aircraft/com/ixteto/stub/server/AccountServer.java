/*
 * Each request to the configured path is parsed by readForm into a field map and then handled
 * under the server's lock. downloadFlyrecordFile returns the stored zip bytes directly. Every
 * other action goes to act, which handles accounts and bindings itself and passes the
 * flight-record actions to record, and result wraps the reply. Signed-in actions need the ixtetoId
 * (the registered email) and the actCode that the latest login generated, so each new login
 * replaces the earlier one. The product actions instead find the user by the usercode that addUser
 * assigns. Users, bindings, aliases and records exist only in this object's memory.
 */
package com.ixteto.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account and device-binding (sign-in) server (test code, not in the app): a
 * plain HTTP server on loopback at the path of the SDK's setting ixteto.community.url (see
 * SignModel and IxtetoCommunityRequest for the form: POST with field "a" = action, answer
 * {"code", "msg", "data"}). It keeps users in memory and accepts any registered user with the
 * right password (the MD5 the SDK sends). It binds serial numbers to accounts on request; it
 * grants no licence and no paid feature. Photos are kept and served at /photo/&lt;user code&gt;.
 * It keeps each user's flight records (IxtetoFlightRecordManagerPop: the record's data, then its
 * zip) within a space quota, lists, marks, deletes and serves them; these callers read code 1 as
 * success. An unknown action answers code 2, a failure to every caller.
 */
public class AccountServer {
    private static final int OK = 0, FAIL = 1, ERROR = 2, NOT_REGISTERED = 3, WRONG_PASSWORD = 4, EXISTS = 5;
    /** the flight-record callers' codes: 1 success, -1001 a record (or its file) the server holds already */
    private static final int RECORD_OK = 1, DUPLICATE = -1001, PAGE = 20;
    private static final Gson gson = new Gson();

    private static class User {
        String ixtetoId, password, code, actCode, userFirstName = "", sex = "", country = "", imageUrl = "";
        byte[] photo;
    }

    /** A flight record as fetchFlyrecord lists it (the app's FetchFlightRecord and FileInfo). */
    private static class FlyRecord {
        String flyrecordId, flyrecordIdCreateTime, proSN, takeoffTime, locationName, firewareInfo;
        float flyDistance;
        int flyTimeDuration, imageCount, videoCount;
        boolean isFavorite;
        List<Map<String, String>> files = new ArrayList<>();
        transient String owner;
        transient byte[] zip;
    }

    private int port;
    private final String path;
    private final Map<String, User> users = new HashMap<>();
    /** serial number -> the account (email) it is bound to, and its alias */
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private final Map<String, String> aliases = new HashMap<>();
    /** flight records by id, the earliest first */
    private final Map<String, FlyRecord> records = new LinkedHashMap<>();
    private int lastRecordId;
    private long spaceQuota = 100L << 20;
    private HttpServer server;

    /** port 0: any free port (url() gives it once started). */
    public AccountServer(int port, String path) {
        this.port = port;
        this.path = path;
    }

    public String url() {
        return "http://127.0.0.1:" + port + path;
    }

    /** Registers a user, as the register action does. */
    public synchronized void addUser(String email, String passwordMd5) {
        User user = new User();
        user.ixtetoId = email;
        user.password = passwordMd5;
        user.code = "U" + (users.size() + 1);
        users.put(email, user);
    }

    /** The account the serial number is bound to, or null. */
    public synchronized String boundTo(String serialNumber) {
        return bindings.get(serialNumber);
    }

    /** Each user's space for flight records, in bytes (100 MB unless set). */
    public synchronized void setSpaceQuota(long bytes) {
        spaceQuota = bytes;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext(path, this::answer);
        server.createContext("/photo/", this::photo);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, Object> form = readForm(exchange);
        if ("downloadFlyrecordFile".equals(form.get("a"))) {
            FlyRecord record;
            synchronized (this) {
                record = owned(signedIn(form), text(form, "flyrecordId"));
            }
            boolean found = record != null && record.zip != null && record.files.get(0).get("uniqFilename").equals(text(form, "uniqFilename"));
            Http.send(exchange, found ? 200 : 404, "application/zip", found ? record.zip : new byte[0]);
            return;
        }
        JsonObject answer;
        synchronized (this) {
            answer = act(String.valueOf(form.get("a")), form);
        }
        Http.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject act(String action, Map<String, Object> form) {
        String email = text(form, "email");
        switch (action) {
            case "register":
                if (users.containsKey(email)) {
                    return result(EXISTS, "exists", null);
                }
                addUser(email, text(form, "password"));
                return result(OK, "ok", null);
            case "login": {
                User user = users.get(email);
                if (user == null) {
                    return result(NOT_REGISTERED, "not registered", null);
                }
                if (!user.password.equals(text(form, "password"))) {
                    return result(WRONG_PASSWORD, "wrong password", null);
                }
                user.actCode = UUID.randomUUID().toString();
                return result(OK, "ok", userData(user));
            }
            case "findPwd":
                return users.containsKey(email) ? result(OK, "mail sent", null) : result(NOT_REGISTERED, "not registered", null);
            case "fetchUserInfo":
            case "modifyUserInfo":
            case "uploadPhoto":
            case "fetchFlightRecordInfo": {
                User user = signedIn(form);
                if (user == null) {
                    return result(FAIL, "not signed in", null);
                }
                if (action.equals("modifyUserInfo")) {
                    user.userFirstName = text(form, "userFirstName");
                    user.sex = text(form, "sex");
                    user.country = text(form, "country");
                } else if (action.equals("uploadPhoto")) {
                    user.photo = (byte[]) form.get("file");
                    user.imageUrl = "http://127.0.0.1:" + port + "/photo/" + user.code;
                } else if (action.equals("fetchFlightRecordInfo")) {
                    return result(OK, "ok", new JsonObject());
                }
                return result(OK, "ok", userData(user));
            }
            case "queryBindStatus": {
                String owner = bindings.get(text(form, "proSn"));
                JsonObject data = new JsonObject();
                data.addProperty("status", owner == null ? 0 : 1);
                data.addProperty("ixtetoId", owner == null ? "" : owner);
                return result(OK, "ok", data);
            }
            case "reqUploadFlyrecordTask":
            case "uploadFlyRecord":
            case "fetchFlyrecord":
            case "fetchUserRecordsInfo":
            case "delHistories":
            case "markFlyidFavorite":
            case "unmarkFlyidFavorite": {
                User user = signedIn(form);
                return user == null ? result(ERROR, "not signed in", null) : record(action, user, form);
            }
            case "queryRegProducts":
            case "queryProducts": {
                User user = byCode(text(form, "usercode"));
                JsonArray products = new JsonArray();
                for (Map.Entry<String, String> binding : bindings.entrySet()) {
                    if (user != null && binding.getValue().equals(user.ixtetoId)) {
                        JsonObject product = new JsonObject();
                        product.addProperty("proCode", binding.getKey());
                        product.addProperty("aircraftSerialNumber", binding.getKey());
                        product.addProperty("deviceAlias", aliases.get(binding.getKey()));
                        products.add(product);
                    }
                }
                JsonObject data = new JsonObject();
                // the record list's queryProducts reads code 1 and "result"
                boolean list = action.equals("queryProducts");
                data.add(list ? "result" : "products", products);
                return result(list ? RECORD_OK : OK, "ok", data);
            }
            case "registerProduct": {
                User user = byCode(text(form, "usercode"));
                String sn = text(form, "proSn");
                String owner = bindings.get(sn);
                if (user == null || sn.isEmpty() || (owner != null && !owner.equals(user.ixtetoId))) {
                    return result(FAIL, "bound to another account", null);
                }
                bindings.put(sn, user.ixtetoId);
                // the app shows the message as the account the product is bound to
                return result(OK, user.ixtetoId, null);
            }
            case "changeCustomerId": {
                String sn = text(form, "proSn");
                if (!users.containsKey(email)) {
                    return result(NOT_REGISTERED, "not registered", null);
                }
                if (!bindings.containsKey(sn)) {
                    return result(FAIL, "not bound", null);
                }
                bindings.put(sn, email);
                return result(OK, "moved", null);
            }
            case "updateDeviceName":
                if (!bindings.containsKey(text(form, "proCode"))) {
                    return result(FAIL, "not bound", null);
                }
                aliases.put(text(form, "proCode"), text(form, "deviceAlias"));
                return result(OK, "ok", null);
            default:
                return result(ERROR, "unknown action", null);
        }
    }

    private JsonObject record(String action, User user, Map<String, Object> form) {
        JsonObject data = new JsonObject();
        switch (action) {
            case "reqUploadFlyrecordTask": {
                for (FlyRecord held : records.values()) {
                    if (held.owner.equals(user.ixtetoId) && held.proSN.equals(text(form, "proSN")) && held.takeoffTime.equals(text(form, "takeoffTime"))) {
                        data.addProperty("dupfileflyid", held.flyrecordId);
                        return result(DUPLICATE, "record exists", data);
                    }
                }
                FlyRecord record = new FlyRecord();
                record.owner = user.ixtetoId;
                record.flyrecordId = "F" + (++lastRecordId);
                record.flyrecordIdCreateTime = String.valueOf(System.currentTimeMillis());
                record.proSN = text(form, "proSN");
                record.takeoffTime = text(form, "takeoffTime");
                record.locationName = text(form, "locationName");
                record.firewareInfo = text(form, "firewareInfo");
                record.flyDistance = Float.parseFloat(text(form, "flyDistance"));
                record.flyTimeDuration = Integer.parseInt(text(form, "flyTimeDuration"));
                record.imageCount = Integer.parseInt(text(form, "imageCount"));
                record.videoCount = Integer.parseInt(text(form, "videoCount"));
                records.put(record.flyrecordId, record);
                data.addProperty("flyrecordId", record.flyrecordId);
                return result(RECORD_OK, "ok", data);
            }
            case "uploadFlyRecord": {
                FlyRecord record = owned(user, text(form, "flyrecordId"));
                if (record == null || !(form.get("userfile") instanceof byte[])) {
                    return result(ERROR, "no such record", null);
                }
                if (record.zip != null) {
                    data.addProperty("dupfileflyid", record.flyrecordId);
                    return result(DUPLICATE, "file exists", data);
                }
                byte[] zip = (byte[]) form.get("userfile");
                if (spaceInUse(user) + zip.length > spaceQuota) {
                    return result(ERROR, "no space", null);
                }
                record.zip = zip;
                record.isFavorite = Boolean.parseBoolean(text(form, "favorite"));
                Map<String, String> file = new HashMap<>();
                file.put("oriFilename", text(form, "userfile.filename"));
                file.put("uniqFilename", record.flyrecordId + ".zip");
                record.files.add(file);
                return result(RECORD_OK, "ok", null);
            }
            case "fetchFlyrecord": {
                long from = time(text(form, "takeoffTimeFrom"), Long.MIN_VALUE), to = time(text(form, "takeoffTimeTo"), Long.MAX_VALUE);
                boolean favorites = Boolean.parseBoolean(text(form, "searchFavorited"));
                List<FlyRecord> found = new ArrayList<>();
                for (FlyRecord record : records.values()) {
                    long takeoff = time(record.takeoffTime, 0);
                    if (record.owner.equals(user.ixtetoId) && record.zip != null && takeoff >= from && takeoff <= to && (record.isFavorite || !favorites)) {
                        found.add(record);
                    }
                }
                int offset = Math.min(form.containsKey("idOffset") ? Integer.parseInt(text(form, "idOffset")) : 0, found.size());
                List<FlyRecord> page = found.subList(offset, Math.min(offset + PAGE, found.size()));
                data.addProperty("flyreIdAmount", found.size());
                data.addProperty("itemCounts", page.size());
                data.add("flyrecordIds", gson.toJsonTree(page));
                return result(RECORD_OK, "ok", data);
            }
            case "fetchUserRecordsInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("spaceQuota", spaceQuota);
                info.addProperty("spaceInUse", spaceInUse(user));
                data.add("UserRecordsInfo", info);
                return result(RECORD_OK, "ok", data);
            }
            case "delHistories": {
                // the earliest records go first, favorites only when asked; nothing goes unless enough does
                long size = Long.parseLong(text(form, "delSize"));
                boolean favorites = Boolean.parseBoolean(text(form, "delFavorite"));
                List<FlyRecord> doomed = new ArrayList<>();
                for (FlyRecord record : records.values()) {
                    if (size > 0 && record.owner.equals(user.ixtetoId) && record.zip != null && (favorites || !record.isFavorite)) {
                        doomed.add(record);
                        size -= record.zip.length;
                    }
                }
                if (size > 0) {
                    return result(ERROR, "not enough records to delete", null);
                }
                for (FlyRecord record : doomed) {
                    records.remove(record.flyrecordId);
                }
                return result(RECORD_OK, "ok", null);
            }
            default: // markFlyidFavorite, unmarkFlyidFavorite
                for (String id : text(form, "flyrecordIds").split(",")) {
                    FlyRecord record = owned(user, id);
                    if (record != null) {
                        record.isFavorite = action.equals("markFlyidFavorite");
                    }
                }
                return result(RECORD_OK, "ok", null);
        }
    }

    private FlyRecord owned(User user, String id) {
        FlyRecord record = records.get(id);
        return user != null && record != null && record.owner.equals(user.ixtetoId) ? record : null;
    }

    private long spaceInUse(User user) {
        long size = 0;
        for (FlyRecord record : records.values()) {
            size += record.owner.equals(user.ixtetoId) && record.zip != null ? record.zip.length : 0;
        }
        return size;
    }

    /** A takeoff time as the app writes it, in milliseconds; otherwise the default. */
    private static long time(String text, long otherwise) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return otherwise;
        }
    }

    private User signedIn(Map<String, Object> form) {
        User user = users.get(text(form, "ixtetoId"));
        return user != null && user.actCode != null && user.actCode.equals(text(form, "actCode")) ? user : null;
    }

    private User byCode(String code) {
        for (User user : users.values()) {
            if (user.code.equals(code)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userData(User user) {
        JsonObject data = gson.toJsonTree(user).getAsJsonObject();
        data.remove("password");
        data.remove("photo");
        return data;
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String text(Map<String, Object> form, String name) {
        Object value = form.get(name);
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value == null ? "" : (String) value;
    }

    private void photo(HttpExchange exchange) throws IOException {
        User user;
        synchronized (this) {
            user = byCode(exchange.getRequestURI().getPath().substring("/photo/".length()));
        }
        if (user == null || user.photo == null) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            Http.send(exchange, 200, "image/jpeg", user.photo);
        }
    }

    /** URL-encoded fields and multipart text parts as Strings; file parts as byte[], their file name as "name.filename". */
    private static Map<String, Object> readForm(HttpExchange exchange) throws IOException {
        byte[] body = Http.readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> form = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
        // multipart: "--boundary\r\nheaders\r\n\r\ncontent\r\n" per part
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(b + "boundary=".length());
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headEnd < 0 || name < 0 || name > headEnd) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            byte[] value = content.getBytes(StandardCharsets.ISO_8859_1);
            int fileName = part.indexOf("filename=\"");
            boolean file = fileName >= 0 && fileName < headEnd;
            form.put(key, file ? value : new String(value, StandardCharsets.UTF_8));
            if (file) {
                form.put(key + ".filename", part.substring(fileName + 10, part.indexOf('"', fileName + 10)));
            }
        }
        return form;
    }
}
