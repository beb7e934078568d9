// Stand-in for the app's server: the kana catalogue and the questions computed from it.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Kana rows from the seed, and every question built from them on demand (nothing stored). */
final class Quiz {
    static final class Row {
        String id, name, tip;
        int group, index;
        final List<Kana> kana = new ArrayList<>();
    }

    static final class Kana {
        String guid, romaji, hira, kata, word, reading, meaning;
        Row row;
    }

    final List<Row> rows = new ArrayList<>();
    final Map<String, Row> rowById = new LinkedHashMap<>();
    final Map<String, Kana> kanaByGuid = new LinkedHashMap<>();
    private final Map<String, JsonObject> types = new LinkedHashMap<>();

    Quiz(JsonObject seed) {
        for (JsonElement re : seed.getAsJsonArray("rows")) {
            JsonObject r = re.getAsJsonObject();
            Row row = new Row();
            row.id = r.get("id").getAsString();
            row.name = r.get("name").getAsString();
            row.tip = r.get("tip").getAsString();
            row.group = r.get("group").getAsInt();
            row.index = rows.size();
            for (JsonElement ke : r.getAsJsonArray("kana")) {
                JsonArray k = ke.getAsJsonArray(); // [romaji, hira, kata, word, reading, meaning, guid?]
                Kana kana = new Kana();
                kana.romaji = k.get(0).getAsString();
                kana.hira = k.get(1).getAsString();
                kana.kata = k.get(2).getAsString();
                kana.word = k.get(3).getAsString();
                kana.reading = k.get(4).getAsString();
                kana.meaning = k.get(5).getAsString();
                kana.guid = k.size() > 6 ? k.get(6).getAsString() : kana.romaji;
                kana.row = row;
                row.kana.add(kana);
                kanaByGuid.put(kana.guid, kana);
            }
            rows.add(row);
            rowById.put(row.id, row);
        }
        for (JsonElement te : seed.getAsJsonArray("question_types")) {
            JsonObject t = te.getAsJsonObject();
            types.put(t.get("cat").getAsString() + "-" + t.get("type").getAsString() + "-" + t.get("level").getAsString(), t);
        }
    }

    static String guid(String cat, String type, String level, Kana k) {
        return cat + "-" + type + "-" + level + "-" + k.guid;
    }

    /** The question a guid names, or null when the guid names none. */
    JsonObject question(String qguid, String media) {
        if (qguid == null) return null;
        String[] p = qguid.split("-", 4);
        if (p.length != 4) return null;
        JsonObject t = types.get(p[0] + "-" + p[1] + "-" + p[2]);
        Kana k = kanaByGuid.get(p[3]);
        if (t == null || k == null) return null;
        Random rnd = new Random(qguid.hashCode());
        String cat = p[0], pick = t.get("pick").getAsString(), title = t.get("title").getAsString();
        JsonObject q = new JsonObject();
        q.addProperty("question_guid", qguid);
        q.addProperty("yin_guid", k.guid);
        q.addProperty("row_id", k.row.id);
        q.addProperty("question_category_id", String.valueOf(1 + List.of("NORMAL", "CHLX", "LLK", "XXL").indexOf(cat)));
        q.addProperty("question_category", cat);
        q.addProperty("kana_type", p[1]);
        q.addProperty("title", title.contains("%s") ? String.format(title, pick.equals("samerow") ? k.row.name : k.romaji) : title);
        q.addProperty("content", "");
        q.addProperty("title_img_url", "");
        q.addProperty("difficult_level", p[2]);
        q.addProperty("is_sound", "0");
        q.addProperty("audio_resources_url", media + "audio/kana-" + k.guid + ".wav");
        List<String[]> opts = new ArrayList<>(); // {content, sound, right?("Y"/"N"), partner}
        List<Integer> rightOrder = new ArrayList<>();
        if (cat.equals("NORMAL")) {
            String stem = t.get("stem").getAsString();
            stem(q, stem, k, media);
            String right = value(k, pick);
            opts.add(new String[]{right, sound(k, pick, media), "Y", ""});
            List<String> seen = new ArrayList<>(List.of(right));
            for (Kana d : distractors(k, rnd)) {
                String v = value(d, pick);
                if (seen.contains(v)) continue;
                seen.add(v);
                opts.add(new String[]{v, sound(d, pick, media), "N", ""});
                if (opts.size() == 4) break;
            }
            Collections.shuffle(opts, rnd);
        } else if (cat.equals("CHLX")) {
            stem(q, t.get("stem").getAsString(), k, media);
            List<String> morae = morae(k.reading);
            for (String m : morae) opts.add(new String[]{m, "", "Y", ""});
            int extra = 0;
            for (Kana d : distractors(k, rnd)) {
                String m = morae(d.hira).get(0);
                if (morae.contains(m)) continue;
                opts.add(new String[]{m, "", "N", ""});
                morae.add(m);
                if (++extra == 2) break;
            }
            List<String[]> ordered = new ArrayList<>(opts);
            Collections.shuffle(opts, rnd);
            for (String[] o : ordered) if (o[2].equals("Y")) rightOrder.add(opts.indexOf(o));
        } else if (cat.equals("LLK")) {
            List<Kana> ds = distractors(k, rnd);
            Kana d1 = ds.get(0), d2 = ds.get(1);
            switch (pick) {
                case "samesound":
                    Kana other = null;
                    for (Kana d : ds) if (!d.romaji.equals(k.romaji)) { other = d; break; }
                    opts.add(new String[]{k.hira, "", "Y", ""});
                    opts.add(new String[]{k.kata, "", "Y", ""});
                    opts.add(new String[]{d1.romaji.equals(k.romaji) ? d2.hira : d1.hira, "", "N", ""});
                    opts.add(new String[]{other.kata, "", "N", ""});
                    break;
                case "allhira":
                case "allkata":
                    boolean hira = pick.equals("allhira");
                    opts.add(new String[]{k.hira, "", hira ? "Y" : "N", ""});
                    opts.add(new String[]{k.kata, "", hira ? "N" : "Y", ""});
                    opts.add(new String[]{d1.hira, "", hira ? "Y" : "N", ""});
                    opts.add(new String[]{d2.kata, "", hira ? "N" : "Y", ""});
                    break;
                default: // samerow
                    opts.add(new String[]{k.hira, "", "Y", ""});
                    Kana mate = k.row.kana.get((k.row.kana.indexOf(k) + 1) % k.row.kana.size());
                    opts.add(new String[]{mate.kata, "", "Y", ""});
                    int n = 0;
                    for (Kana d : ds) {
                        if (d.row == k.row) continue;
                        opts.add(new String[]{n == 0 ? d.hira : d.kata, "", "N", ""});
                        if (++n == 2) break;
                    }
            }
            Collections.shuffle(opts, rnd);
        } else { // XXL: the whole row, each option's question_guid holds its partner text
            for (Kana m : k.row.kana) opts.add(new String[]{value(m, pick), "", "Y", m.romaji});
        }
        JsonArray od = new JsonArray(), right = new JsonArray();
        for (int i = 0; i < opts.size(); i++) {
            String[] o = opts.get(i);
            JsonObject op = new JsonObject();
            op.addProperty("id", String.valueOf(i + 1));
            op.addProperty("option_guid", qguid + "_" + (i + 1));
            op.addProperty("question_guid", cat.equals("XXL") ? o[3] : qguid);
            op.addProperty("content", o[0]);
            op.addProperty("sound_source", o[1]);
            od.add(op);
            if (!cat.equals("CHLX") && o[2].equals("Y")) right.add(qguid + "_" + (i + 1));
        }
        for (int i : rightOrder) right.add(qguid + "_" + (i + 1));
        q.add("right_o_guid", right);
        q.add("option_data", od);
        return q;
    }

    private static void stem(JsonObject q, String stem, Kana k, String media) {
        switch (stem) {
            case "sound":
                q.addProperty("is_sound", "1");
                break;
            case "wordsound":
                q.addProperty("is_sound", "1");
                q.addProperty("audio_resources_url", media + "audio/word-" + k.guid + ".wav");
                break;
            case "picture":
                q.addProperty("is_sound", "1");
                q.addProperty("audio_resources_url", media + "audio/word-" + k.guid + ".wav");
                q.addProperty("title_img_url", media + "img/word-" + k.guid + ".png");
                q.addProperty("content", k.meaning);
                break;
            default:
                q.addProperty("content", value(k, stem));
        }
    }

    static String value(Kana k, String field) {
        switch (field) {
            case "hira": return k.hira;
            case "kata": return k.kata;
            case "romaji": return k.romaji;
            case "meaning": return k.meaning;
            case "katareading": return toKata(k.reading);
            default: return k.reading;
        }
    }

    private static String sound(Kana k, String pick, String media) {
        return pick.equals("hira") || pick.equals("kata") ? media + "audio/kana-" + k.guid + ".wav" : "";
    }

    /** Other kana, nearest first: same row, then same group, then the rest, each part shuffled. */
    private List<Kana> distractors(Kana k, Random rnd) {
        List<Kana> row = new ArrayList<>(), group = new ArrayList<>(), rest = new ArrayList<>();
        for (Kana o : kanaByGuid.values()) {
            if (o == k) continue;
            (o.row == k.row ? row : o.row.group == k.row.group ? group : rest).add(o);
        }
        Collections.shuffle(row, rnd);
        Collections.shuffle(group, rnd);
        Collections.shuffle(rest, rnd);
        row.addAll(group);
        row.addAll(rest);
        return row;
    }

    /** The user's own questions first, then the given kinds over the row's kana, up to n. */
    private static List<String> fill(List<String> own, Row row, int n, String[][] kinds) {
        List<String> out = new ArrayList<>();
        for (String g : own) if (out.size() < n && !out.contains(g)) out.add(g);
        for (String[] kind : kinds)
            for (Kana k : row.kana) {
                String g = guid("NORMAL", kind[0], kind[1], k);
                if (out.size() < n && !out.contains(g)) out.add(g);
            }
        return out;
    }

    static String toKata(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        return b.toString();
    }

    /** Splits a reading into morae: a small ゃゅょぁぃぅぇぉ joins the kana before it. */
    static List<String> morae(String s) {
        List<String> out = new ArrayList<>();
        for (char c : s.toCharArray()) {
            if ("ゃゅょぁぃぅぇぉ".indexOf(c) >= 0 && !out.isEmpty()) out.set(out.size() - 1, out.get(out.size() - 1) + c);
            else out.add(String.valueOf(c));
        }
        return out;
    }

    /** The kana list of a row as the question reply's yin_data. */
    JsonArray yinData(Row row, String media) {
        JsonArray a = new JsonArray();
        for (Kana k : row.kana) {
            JsonObject y = new JsonObject();
            y.addProperty("yin_guid", k.guid);
            y.addProperty("ping_kana", k.hira);
            y.addProperty("pian_kana", k.kata);
            y.addProperty("luoma", k.romaji);
            y.addProperty("kana_sound_source", media + "audio/kana-" + k.guid + ".wav");
            a.add(y);
        }
        return a;
    }

    /** Every question kind the app's screens show as a whole question (category-type-difficulty). */
    List<String> kinds() {
        List<String> out = new ArrayList<>();
        for (String key : types.keySet()) if (!key.startsWith("XXL")) out.add(key);
        return out;
    }

    /**
     * The exercise for a row: count questions of the given kinds, which take turns, each going
     * through the kana in its own order (plus the previous row's kana in a promotion or challenge);
     * every kind's list is sent, empty when unused. Corrective questions (the user's open wrong
     * ones, then easy items of the row) and review questions (the user's due ones, then items of
     * the row; NORMAL first, or the LLK and server-made XXL ones first for the screens whose bonus
     * slots take only those).
     */
    JsonObject exercise(Row row, List<String> kinds, int count, boolean mixed, boolean matchingBonus,
                        List<String> userErrors, List<String> userReviews, long seed, String media) {
        Random rnd = new Random(seed);
        List<Kana> ks = new ArrayList<>(row.kana);
        if (mixed && row.index > 0) ks.addAll(rows.get(row.index - 1).kana);
        Map<String, List<Kana>> order = new LinkedHashMap<>(), picked = new LinkedHashMap<>();
        for (String kind : kinds) {
            List<Kana> o = new ArrayList<>(ks);
            Collections.shuffle(o, rnd);
            order.put(kind, o);
            picked.put(kind, new ArrayList<>());
        }
        for (int i = 0; i < count; i++) {
            String kind = kinds.get(i % kinds.size());
            List<Kana> got = picked.get(kind);
            got.add(order.get(kind).get(got.size() % ks.size()));
        }
        JsonObject normal = new JsonObject(), chlx = new JsonObject(), llk = new JsonObject();
        for (String key : types.keySet()) {
            String[] p = key.split("-");
            if (p[0].equals("XXL")) continue;
            JsonObject into = p[0].equals("NORMAL") ? normal : p[0].equals("CHLX") ? chlx : llk;
            String sub = p[0].equals("NORMAL") ? p[1] : p[0];
            if (!into.has(sub)) into.add(sub, new JsonObject());
            JsonArray list = new JsonArray();
            for (Kana k : picked.getOrDefault(key, List.of())) list.add(question(guid(p[0], p[1], p[2], k), media));
            into.getAsJsonObject(sub).add(p[2], list);
        }
        JsonObject qd = new JsonObject();
        qd.add("NORMAL", normal);
        qd.add("CHLX", chlx);
        qd.add("LLK", llk);
        JsonObject outer = new JsonObject();
        outer.add("question_data", qd);

        // Corrective items are shown as 4-choice questions, so they are NORMAL ones.
        JsonArray errors = new JsonArray(), review = new JsonArray();
        for (String g : fill(userErrors, row, 10, new String[][]{{"PING", "2"}, {"PIAN", "2"}, {"PING_PIAN", "1"}, {"PING", "3"}, {"PIAN", "3"}}))
            errors.add(question(g, media));
        List<String> bonus = fill(userReviews, row, 4, new String[][]{{"PING", "3"}, {"PIAN", "3"}, {"PING_PIAN", "2"}});
        Collections.shuffle(bonus, rnd);
        Kana k0 = row.kana.get(rnd.nextInt(row.kana.size())), k1 = row.kana.get(rnd.nextInt(row.kana.size()));
        bonus.addAll(matchingBonus ? 0 : bonus.size(),
                List.of(guid("LLK", "LLK", "1", k0), guid("XXL", "XXL", "1", k0), guid("LLK", "LLK", "3", k1), guid("XXL", "XXL", "2", k0)));
        for (String g : bonus) review.add(question(g, media));

        JsonObject rv = new JsonObject();
        rv.add("question_data", outer);
        rv.add("review_question_data", review);
        rv.add("error_question_data", errors);
        rv.add("yin_data", yinData(row, media));
        return rv;
    }
}
