package com.dormerel.learningjapanese;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The tests' side door to the server replacement: its requests over HTTP as the app makes them, and
 * its state by reflection for what no request sets or shows. It is the server AppDriver boots
 * (system property app.server).
 */
public final class Server {
    private Server() {
    }

    /** The base URL of the server AppDriver boots. */
    public static String url() {
        AppDriver.ensureServer();
        return System.getProperty("app.server");
    }

    /** POSTs a form body to the URL; answers the reply's text, whatever its status. */
    private static String form(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POSTs the form field param (the JSON text of the object) to the server's path, as the app does; answers {rc, rv}. */
    public static JsonObject reply(String path, JsonObject param) {
        try {
            return JsonParser.parseString(form(url() + path, "param=" + URLEncoder.encode(param.toString(), "UTF-8"))).getAsJsonObject();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply's rv. */
    public static JsonElement post(String path, JsonObject param) {
        return reply(path, param).get("rv");
    }

    /** POSTs param={k: v, ...}; answers rv, an object. */
    public static JsonObject call(String path, String... kv) {
        return post(path, param(kv)).getAsJsonObject();
    }

    public static JsonObject param(String... kv) {
        JsonObject p = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        return p;
    }

    /** Registers the number with the code the server sent it; answers its uid. */
    public static String register(String mobile) {
        String code = reply("nw_user/verfity", param("mobile", mobile)).getAsJsonObject("rv").get("code").getAsString();
        return reply("nw_user/register", param("mobile", mobile, "code", code)).getAsJsonObject("rv").get("uid").getAsString();
    }

    /**
     * Plays a set of the row over C1/C2: opens it, then records it with check_flag Y (finished) or N
     * (given up) and the power it cost. The set's first `answered` questions (-1: all of them) are
     * answered, the first `wrong` of those wrongly. Answers the record's reply {rc, rv}.
     */
    public static JsonObject record(String uid, String row, String checkFlag, int lossPower, int answered, int wrong) {
        JsonObject set = reply("nw/getUserQuestion", param("uid", uid, "row_id", row));
        if (set.get("rc").getAsInt() != 200) throw new IllegalStateException("the set did not open: " + set);
        JsonArray answers = new JsonArray();
        questions(set.getAsJsonObject("rv").get("question_data"), answers, answered < 0 ? Integer.MAX_VALUE : answered, wrong);
        JsonObject r = param("uid", uid, "exe_guid", set.getAsJsonObject("rv").get("exe_guid").getAsString(), "check_flag", checkFlag);
        r.addProperty("loss_power", lossPower);
        r.add("question_data", answers);
        return reply("nw/addUserQuestionRecord", r);
    }

    /** Answers the questions of a set in their order, up to max of them, the first `wrong` wrongly. */
    private static void questions(JsonElement e, JsonArray out, int max, int wrong) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) questions(x, out, max, wrong);
        if (!e.isJsonObject() || out.size() >= max) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("question_guid") && o.has("option_data")) {
            JsonObject a = new JsonObject();
            a.addProperty("question_guid", o.get("question_guid").getAsString());
            a.addProperty("is_right", out.size() < wrong ? "N" : "Y");
            out.add(a);
            return;
        }
        for (Map.Entry<String, JsonElement> m : o.entrySet()) questions(m.getValue(), out, max, wrong);
    }

    /** Finishes n sets of the row without answers (to reach a promotion or challenge fast). */
    public static void finishSets(String uid, String row, int n) {
        for (int i = 0; i < n; i++) record(uid, row, "Y", 0, 0, 0);
    }

    /** The wallet as the server has it (crowns, power, gold). */
    public static JsonObject wallet(String uid) {
        return call("nw/getUserHomeData", "uid", uid, "get_type", "USER_DATA").getAsJsonObject("userStandardData");
    }

    /** The server replacement's state (its Domain). */
    public static Object domain() throws Exception {
        Object server = AppDriver.server();
        return field(server, "domain").get(server);
    }

    /** The server's record of a user. */
    public static Object user(String uid) throws Exception {
        Object user = ((Map<?, ?>) field(domain(), "users").get(domain())).get(uid);
        if (user == null) throw new IllegalStateException("no user " + uid);
        return user;
    }

    /** A field of the server's state, made accessible. */
    public static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
