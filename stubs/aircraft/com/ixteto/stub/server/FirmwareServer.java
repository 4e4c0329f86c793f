package com.ixteto.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in (test code, not in the app): the firmware download server, on loopback at the port
 * given (0 takes a free one). GET /upgrade?code=... answers the packages on offer as the JSON array that
 * UpgradeManager reads (DownloadBeanInfo: itemurl, itemmd5, itemsize, itemmodule, release_notes,
 * header_info, package_version); GET /files/NAME serves the package, a zip holding one firmware
 * image. Point the app at it with the system property ixteto.upgrade.url = url().
 */
public class FirmwareServer {
    private HttpServer server;
    private int port;
    private final String name, type, version;
    private final byte[] zip;

    /** Offers one package of the given type (header_info) and version. */
    public FirmwareServer(int port, String type, String version) throws IOException {
        this.port = port;
        this.type = type;
        this.version = version;
        this.name = "FW_" + type + "_" + version + ".zip";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(type + "_" + version + ".bin"));
            byte[] image = new byte[100 * 1024];
            for (int i = 0; i < image.length; i++) {
                image[i] = (byte) (i * 31 + 7);
            }
            out.write(image);
            out.closeEntry();
        }
        zip = bytes.toByteArray();
    }

    /** The address to set as ixteto.upgrade.url. */
    public String url() {
        return "http://127.0.0.1:" + port + "/upgrade";
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/upgrade", this::packages);
        server.createContext("/files/", this::file);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void packages(HttpExchange exchange) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("itemurl", "http://127.0.0.1:" + port + "/files/" + name);
        info.addProperty("itemmd5", md5(zip));
        info.addProperty("itemsize", zip.length);
        info.addProperty("itemmodule", 1);
        info.addProperty("release_notes", "Firmware " + version);
        info.addProperty("header_info", type);
        info.addProperty("package_version", version);
        JsonArray list = new JsonArray();
        list.add(info);
        Http.send(exchange, 200, null, list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        boolean found = exchange.getRequestURI().getPath().equals("/files/" + name);
        Http.send(exchange, found ? 200 : 404, null, found ? zip : new byte[0]);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
