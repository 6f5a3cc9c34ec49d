/*
 * Stand-in for the app's backend, which cannot be had: test/run infrastructure, not the real server.
 * An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that routes on the last path segment,
 * parses multipart/form-data, url-encoded and JSON bodies, and serves uploads/<name>.
 */
package com.brarorio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** One request: its fields (query, form, multipart text parts or JSON body) and file parts. */
    static final class Req {
        final String route;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, State.Upload> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String route) { this.route = route; }

        String get(String name) { String v = fields.get(name); return v == null ? "" : v.trim(); }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Endpoints endpoints;
    private final String baseUrl;

    private StubServer(int port, File data) throws IOException, org.json.JSONException {
        state = new State(new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        endpoints = new Endpoints(state, baseUrl);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port), seeded from the data file (system property
     * "gamepay.stubdata", default stubs/server/data.json under the working directory or a parent). */
    public static StubServer start(int port) throws Exception {
        String path = System.getProperty("gamepay.stubdata", "stubs/server/data.json");
        File f = new File(path);
        boolean relative = !f.isAbsolute();
        for (File dir = new File(System.getProperty("user.dir")); relative && dir != null; dir = dir.getParentFile()) {
            if ((f = new File(dir, path)).exists()) break;
        }
        return new StubServer(port, f);
    }

    public String baseUrl() { return baseUrl; }

    public State state() { return state; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String route = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            if (path.contains("/uploads/")) {
                State.Upload f = file(route);
                String n = route.toLowerCase(), type = f == null ? "text/plain" : f.type.startsWith("image/") ? f.type
                        : n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                send(ex, f == null ? 404 : 200, type, f == null ? new byte[0] : f.data);
                return;
            }
            Req r = new Req(route);
            parseForm(r, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("multipart/form-data")) parseMultipart(r, body, ct);
            else if (ct.startsWith("application/x-www-form-urlencoded")) parseForm(r, new String(body, StandardCharsets.UTF_8));
            else if (ct.startsWith("application/json") && body.length > 0) {
                JSONObject j = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (java.util.Iterator<String> it = j.keys(); it.hasNext(); ) {
                    String k = it.next();
                    r.fields.put(k, j.get(k).toString());
                }
            }
            Object reply;
            synchronized (state) {
                reply = endpoints.handle(r);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        Endpoints.r("0", "Unknown endpoint: " + route).toString().getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof JSONObject) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (route.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/plain; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.fields.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits the body on the boundary; a part whose Content-Disposition has a filename is a file part. */
    static void parseMultipart(Req r, byte[] body, String contentType) {
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name"), filename = attr(head, "filename"), type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null && filename != null) {
                r.files.put(name, new State.Upload(type, data));
                r.fileNames.put(name, filename);
            } else if (name != null) {
                r.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A stored upload, or a seeded image drawn as a solid-colour PNG from data.json's "images" (then kept). */
    private State.Upload file(String name) throws Exception {
        synchronized (state) {
            State.Upload u = state.uploads.get(name);
            if (u == null && state.seed.getJSONObject("images").has(name)) {
                BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(Color.decode(state.seed.getJSONObject("images").getString(name)));
                g.fillRect(0, 0, 160, 90);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                state.uploads.put(name, u = new State.Upload("image/png", out.toByteArray()));
            }
            return u;
        }
    }
}
