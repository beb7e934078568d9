// Stand-in for the app's server: HTTP, request parsing, dispatch and the placeholder media files.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves every path the app calls relative to its base URL (nw/..., nw_user/..., nw_center/...,
 * wushiyin/..., live/..., nw_pay/..., user/*.php, more/newfeedback.php) plus placeholder media under
 * media/..., on 127.0.0.1. State lives in memory for the life of the process; the seed data is read
 * from stubs/appserver/seed.json (relative to the working directory) or from the class path.
 */
public final class AppServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Domain domain;
    private boolean log;

    private AppServer(int port) throws IOException {
        domain = new Domain(loadSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The stand-in's text-message outbox: the last code sent to a number, as the console shows it. */
    public String sentCode(String mobile) {
        String[] sent = domain.codes.get(mobile);
        return sent == null ? null : sent[0];
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("[appserver] listening on http://127.0.0.1:" + s.port() + "/");
    }

    private static JsonObject loadSeed() throws IOException {
        Path file = Path.of("stubs", "appserver", "seed.json");
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : AppServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found (stubs/appserver/seed.json or class path)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            // The raw text, not getRawPath(): "//nw/..." would parse "nw" as a host.
            String path = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("[?#].*", "")
                    .replaceAll("/+", "/").replaceFirst("^/", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith("media/")) {
                media(ex, path.substring(6));
                return;
            }
            JsonObject in = new JsonObject();
            form(in, ex.getRequestURI().getRawQuery());
            form(in, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            for (String k : new String[]{"param", "data"}) if (in.has(k)) merge(in, Domain.str(in, k));
            int rc = 200;
            JsonElement rv;
            synchronized (domain) {
                try {
                    rv = domain.handle(path, in, base);
                } catch (Domain.Fail f) {
                    rc = f.rc;
                    rv = f.rv != null ? f.rv : Domain.emptyShape(path, f.getMessage());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("rc", rc);
            out.add("rv", rv);
            if (log) System.out.printf("[appserver] %s /%s %.200s -> %d%n", ex.getRequestMethod(), path, in, rc);
            send(ex, rc == 404 ? 404 : 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"rc\":500,\"rv\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void form(JsonObject in, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            in.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Adds the members of a JSON object text (the param/data field) to the request fields. */
    private static void merge(JsonObject in, String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) in.add(m.getKey(), m.getValue());
        } catch (RuntimeException ignored) {
            // not JSON: the field stays a plain form value
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    // ---------------------------------------------------------------- media

    private void media(HttpExchange ex, String name) throws IOException {
        byte[] up;
        synchronized (domain) {
            up = domain.uploads.get(name);
        }
        if (up != null) send(ex, 200, up[0] == (byte) 0xFF ? "image/jpeg" : "image/png", up);
        else if (name.startsWith("img/")) send(ex, 200, "image/png", png(name));
        else if (name.startsWith("audio/")) send(ex, 200, "audio/wav", wav(name));
        else if (name.startsWith("video/")) send(ex, 200, "video/mp4", VIDEO);
        else if (name.startsWith("doc/")) send(ex, 200, "application/pdf", pdf());
        else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static final int[] PALETTE = {0xF4A6B8, 0x8FC9E8, 0xA8D8A0, 0xF6D28B, 0xC3A6E8, 0xF2B48C, 0x9ED9D0, 0xE8E08F};

    /** A PNG with one solid shape: a ring for avatar frames, a disc for faces, else a rectangle. */
    static byte[] png(String name) {
        String file = name.substring(name.lastIndexOf('/') + 1);
        boolean wide = file.startsWith("banner") || file.contains("-wide") || file.startsWith("act-") || file.startsWith("room-");
        int w = wide ? 320 : 96, h = wide ? 128 : 96;
        int rgb = file.endsWith("-grey.png") ? 0xB0B0B0 : PALETTE[(file.hashCode() & 0x7fffffff) % PALETTE.length];
        boolean ring = file.startsWith("box-"), disc = file.startsWith("avatar-") || file.startsWith("teacher-");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                double d = Math.hypot(x - w / 2.0 + 0.5, y - h / 2.0 + 0.5);
                boolean on = ring ? d < w / 2.0 && d > w / 2.0 - 10 : !disc || d < w / 2.0;
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
                raw.write(on ? 255 : 0);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 6, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            Deflater z = new Deflater();
            z.setInput(raw.toByteArray());
            z.finish();
            ByteArrayOutputStream zs = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!z.finished()) zs.write(buf, 0, z.deflate(buf));
            chunk(d, "IDAT", zs.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A 0.4 s mono 16-bit tone; its pitch follows the file name, so sounds differ. */
    static byte[] wav(String name) {
        int rate = 8000, n = rate * 2 / 5;
        double f = 330 + (name.hashCode() & 0xff) * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le(out, 0x46464952, 4);
        le(out, 36 + n * 2, 4);
        le(out, 0x45564157, 4);
        le(out, 0x20746d66, 4);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        le(out, 0x61746164, 4);
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            double env = Math.min(1, Math.min(i, n - i) / 400.0);
            le(out, (int) (Math.sin(2 * Math.PI * f * i / rate) * 8000 * env), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream o, int v, int bytes) {
        for (int i = 0; i < bytes; i++) o.write(v >> (8 * i));
    }

    /** A one-page blank PDF (courseware placeholder). */
    static byte[] pdf() {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static final byte[] VIDEO = Mp4.make();
}
