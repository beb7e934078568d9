// Stand-in for the app's server: the state in memory and the rules of every endpoint.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/** All users and their records, kept for the life of the process. Callers hold the lock. */
final class Domain {
    /** A refusal: answered with HTTP 200, this rc and rv in the success shape of the endpoint. */
    static final class Fail extends RuntimeException {
        final int rc;
        final JsonElement rv;

        Fail(int rc, String msg, JsonElement rv) {
            super(msg);
            this.rc = rc;
            this.rv = rv;
        }
    }

    static final class RowP {
        int level = 1, unit = 1, crowns;
        boolean promotion, challenge;
    }

    static final class Ev {
        final LocalDate day;
        final String action;
        final int n;

        Ev(LocalDate day, String action, int n) {
            this.day = day;
            this.action = action;
            this.n = n;
        }
    }

    static final class Item { // an error-book or review-book entry
        String id, qguid;
        LocalDate due, created;
        int stage, state; // state: 0 open, 1 done right, 2 done wrong
    }

    static final class Order {
        String id, uid, itemId, title, img, category, name, mobile, address;
        int price;
        LocalDateTime time;
    }

    static final class User {
        String uid, mobile, nickname, avatar, sex = "0", signature = "", province = "", city = "", area = "",
                address = "", speed = "1.0", statShow = "Y", lastRow = "", wornFrame = "";
        int gold, power, energy;
        long noLimitUntil;
        LocalDate freePowerDay;
        final Map<String, RowP> rows = new HashMap<>();
        final TreeSet<LocalDate> signDays = new TreeSet<>(), studyDays = new TreeSet<>();
        final Set<String> claims = new HashSet<>(), likedBy = new HashSet<>(), courses = new HashSet<>();
        final List<String> frames = new ArrayList<>(), showcase = new ArrayList<>();
        final Map<String, String> achDone = new LinkedHashMap<>();
        final List<Ev> events = new ArrayList<>();
        final List<Item> errors = new ArrayList<>(), reviews = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
    }

    static final class Session {
        String id, uid, rowId, mode;
        boolean closed;
        JsonObject result;
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> SPEEDS = List.of("0.8", "1.0", "1.2", "1.5", "2.0");

    final JsonObject seed, cfg;
    final Quiz quiz;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, expiry seconds}
    final Map<String, Integer> stock = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, String[]> courseOrders = new HashMap<>(); // oid -> {uid, lid, price}
    final Map<String, Set<String>> reserves = new HashMap<>();
    final Map<String, Integer> joins = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final long startSec = System.currentTimeMillis() / 1000;
    final LocalDate startDay = LocalDate.now();
    final Random rnd = new Random();
    int seq = 1000, nextUid = 1001;

    Domain(JsonObject seed) {
        this.seed = seed;
        this.cfg = seed.getAsJsonObject("config");
        this.quiz = new Quiz(seed);
        for (JsonElement g : list("goods"))
            stock.put(str(g, "shopping_id"), n(g, "stock"));
        for (JsonElement e : list("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(str(s, "uid"), str(s, "mobile"));
            u.nickname = str(s, "nickname");
            u.sex = str(s, "sex");
            u.signature = str(s, "signature");
            u.energy = n(s, "energy");
            u.gold = n(s, "gold");
            for (Map.Entry<String, JsonElement> c : s.getAsJsonObject("crowns").entrySet()) {
                RowP p = row(u, c.getKey());
                p.crowns = c.getValue().getAsInt();
                p.level = Math.min(5, p.crowns + 1);
                p.challenge = p.crowns >= 5;
                u.events.add(new Ev(startDay.minusDays(7), "CROWN", p.crowns));
            }
            for (JsonElement l : s.getAsJsonArray("liked_by")) u.likedBy.add(l.getAsString());
            for (JsonElement ev : s.getAsJsonArray("events")) {
                JsonArray a = ev.getAsJsonArray();
                u.events.add(new Ev(startDay.minusDays(a.get(2).getAsInt()), a.get(0).getAsString(), a.get(1).getAsInt()));
            }
            for (int d = n(s, "sign_days"); d > 0; d--) u.signDays.add(startDay.minusDays(d));
            for (int d = n(s, "study_days"); d > 0; d--) u.studyDays.add(startDay.minusDays(d));
            achievements(u);
        }
    }

    // ---------------------------------------------------------------- dispatch

    JsonElement handle(String path, JsonObject in, String base) {
        String media = base + "media/";
        switch (path) {
            case "nw_user/verfity": return verify(in);
            case "nw_user/register": return register(in);
            case "nw_center/userDataShow": return userData(user(in), media);
            case "nw_center/upUserData": return updateUser(user(in), in);
            case "nw/randomUserName": user(in); return msg(randomName());
            case "nw_center/selfShow": return selfShow(user(in), media);
            case "nw/getUserHomeData": return home(user(in), str(in, "get_type"));
            case "nw/userPowerExchangeList": return exchangeList(user(in));
            case "nw/userExchangePower": return exchangePower(user(in), str(in, "set_id"));
            case "nw/getUserQuestion": return questions(user(in), str(in, "row_id"), media);
            case "nw/addUserQuestionRecord": return answerRecord(user(in), in);
            case "wushiyin/getKanaBaseData": return kanaDetail(in, media);
            case "nw/userReviewQuestionList": return reviewList(user(in), day(in));
            case "nw/getUserReviewQuestionData": return bookQuestions(user(in), in, true, media);
            case "nw/addUserReviewQuestion": return bookAnswers(user(in), in, true);
            case "nw/userErrorQuestionList": return errorCounts(user(in));
            case "nw/getUserErrorQuestionData": return bookQuestions(user(in), in, false, media);
            case "nw/addUserRepetitionQuestion": return bookAnswers(user(in), in, false);
            case "nw/discoverList": return discover(user(in), media);
            case "nw_center/sign_show": return calendar(user(in), in, true);
            case "nw_center/sign_create": return sign(user(in));
            case "nw_center/receive_gold": return claimStreak(user(in), str(in, "sign_in_id"), true);
            case "nw_center/learning_show": return calendar(user(in), in, false);
            case "nw_center/receive_learning_gold": return claimStreak(user(in), str(in, "sign_in_id"), false);
            case "nw/userTaskList": return tasks(user(in));
            case "nw/userReceiveTaskReward": return claimTask(user(in), str(in, "task_id"));
            case "nw/userAchievementList": return achievementList(user(in), media);
            case "nw/userUpdateAchievementListType": return showcase(user(in), str(in, "achievement_id"), str(in, "list_type"));
            case "nw_center/personal_center_show": return center(user(in), in, media);
            case "nw_center/is_show_statistical": return toggleStats(user(in));
            case "nw_center/like_create": return like(in);
            case "nw/getRankDataById": return rank(user(in), str(in, "rank_id"), media);
            case "nw/shoppingCenter": return shop(user(in), media);
            case "nw/exchangeCreate": return exchange(user(in), in);
            case "nw/log_exchange_list": return orderList(user(in), in, media);
            case "nw_center/gold_order_detial": return orderDetail(str(in, "id"), media);
            case "nw_center/avatar_box_detail": return frameList(user(in), in, media);
            case "nw_center/avatar_status": return wearFrame(user(in), str(in, "id"));
            case "nw_center/lessonList": return myCourses(user(in), media);
            case "nw_center/chapterListByLessionId": return chapters(user(in), str(in, "lesson_id"), base);
            case "nw_pay/order": return courseOrder(user(in), in);
            case "nw_pay/alipayorder": return payString(user(in), in);
            case "live/getPublicLessonRoomData":
            case "live/public_lesson_room_list": return rooms(in.has("uid") ? user(in) : null, base);
            case "live/getLiveDetailById": return roomDetail(user(in), str(in, "room_id"), media);
            case "live/user_join_room": return joinRoom(user(in), str(in, "room_id"));
            case "live/chekeUserIsReserveLiveLesson": return isReserved(user(in), str(in, "room_id"));
            case "live/user_reserve_live_lesson": return reserve(user(in), str(in, "room_id"));
            case "nw_center/activity": user(in); return activities(media);
            case "user/userAddressList.php": return addressList(user(in));
            case "user/deleteAddress.php": return address(user(in), str(in, "address_id"), true);
            case "user/setDefaultAddress.php": return address(user(in), str(in, "address_id"), false);
            case "more/newfeedback.php": return addFeedback(user(in), in);
            default: throw new Fail(404, "no such endpoint", msg("no such endpoint"));
        }
    }

    private static final String LISTS = " nw/userPowerExchangeList wushiyin/getKanaBaseData nw_center/avatar_box_detail"
            + " nw_center/chapterListByLessionId live/getPublicLessonRoomData live/public_lesson_room_list nw_center/activity"
            + " user/userAddressList.php ";
    private static final String OBJECTS = " nw_center/userDataShow nw_center/selfShow nw/getUserHomeData nw/getUserQuestion"
            + " nw/userReviewQuestionList nw/userErrorQuestionList nw/discoverList nw_center/sign_show nw_center/learning_show"
            + " nw/userTaskList nw/userAchievementList nw_center/personal_center_show nw/getRankDataById nw/shoppingCenter"
            + " nw_center/gold_order_detial live/getLiveDetailById ";

    /** What rv looks like when a call fails: the success shape of the endpoint, empty, or the message. */
    static JsonElement emptyShape(String path, String msg) {
        switch (path) {
            case "nw/userExchangePower": return obj("code", "fail", "msg", msg);
            case "nw/addUserQuestionRecord": case "nw/addUserReviewQuestion": case "nw/addUserRepetitionQuestion": return reward(0, 0);
            case "nw/userReceiveTaskReward": return obj("gold", "0", "reward_data", obj("gold", "0", "energy", "0", "finish_achievement", new JsonArray()));
            case "nw/getUserReviewQuestionData": case "nw/getUserErrorQuestionData": return obj("exe_guid", "", "question_data", new JsonArray());
            case "nw_user/verfity": return obj("code", 0, "is_new", 0);
            case "nw_user/register": return obj("uid", "", "is_new", 0);
            case "nw_pay/order": return obj("oid", "");
            case "nw/log_exchange_list": case "nw_center/lessonList": return obj("data", new JsonArray());
            default:
                return LISTS.contains(" " + path + " ") ? new JsonArray() : OBJECTS.contains(" " + path + " ") ? new JsonObject() : msg(msg);
        }
    }

    // ---------------------------------------------------------------- helpers

    static Fail fail(String msg) {
        return new Fail(400, msg, null);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        return msg(v == null ? "" : txt(v));
    }

    static int n(JsonElement o, String k) {
        return o.getAsJsonObject().get(k).getAsInt();
    }

    static String txt(Object v) {
        return String.valueOf(v);
    }

    static JsonPrimitive msg(String m) {
        return new JsonPrimitive(m);
    }

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    static String str(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v instanceof JsonNull ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int num(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject reward(int energy, int gold) {
        return obj("reward_data", obj("energy", txt(energy), "gold", txt(gold)));
    }

    LocalDate today() {
        return LocalDate.now();
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    int c(String key) {
        return cfg.get(key).getAsInt();
    }

    String id() {
        return txt(++seq);
    }

    User newUser(String uid, String mobile) {
        User u = new User();
        u.uid = uid;
        u.mobile = mobile;
        u.nickname = uid.equals("0") ? "游客" : "学员" + uid;
        u.avatar = "img/avatar-" + uid + ".png";
        u.gold = c("new_user_gold");
        u.power = c("new_user_power");
        users.put(uid, u);
        return u;
    }

    /** The caller: uid "0" (nobody logged in) is the guest account; any other unknown uid is refused. */
    User user(JsonObject in) {
        return user(str(in, "uid"));
    }

    User user(String uid) {
        User u = users.get(uid);
        if (u == null && uid.equals("0")) u = newUser("0", "");
        if (u == null) throw fail("用户不存在");
        return u;
    }

    RowP row(User u, String rowId) {
        return u.rows.computeIfAbsent(rowId, k -> new RowP());
    }

    int crowns(User u) {
        int n = 0;
        for (RowP p : u.rows.values()) n += p.crowns;
        return n;
    }

    boolean unlimited(User u) {
        return u.noLimitUntil > now();
    }

    void event(User u, String action, int n) {
        if (n > 0) u.events.add(new Ev(today(), action, n));
    }

    int sum(User u, String action, LocalDate from) {
        int n = 0;
        for (Ev e : u.events) if (e.action.equals(action) && (from == null || !e.day.isBefore(from))) n += e.n;
        return n;
    }

    static int streak(TreeSet<LocalDate> days, LocalDate today) {
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static int maxStreak(TreeSet<LocalDate> days) {
        int best = 0, run = 0;
        LocalDate prev = null;
        for (LocalDate d : days) {
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = d;
        }
        return best;
    }

    String frameImg(String id, String media) {
        for (JsonElement f : list("frames"))
            if (str(f, "shopping_id").equals(id)) return media + "img/" + str(f, "img") + ".png";
        return "";
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) if (str(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    void studied(User u) {
        u.studyDays.add(today());
    }

    LocalDate day(JsonObject in) {
        try {
            return LocalDate.parse(str(in, "review_day"));
        } catch (RuntimeException e) {
            return today();
        }
    }

    // ---------------------------------------------------------------- account

    JsonElement verify(JsonObject in) {
        String mobile = str(in, "mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        String code = txt(100000 + rnd.nextInt(900000));
        codes.put(mobile, new String[]{code, txt(now() + c("code_valid_seconds"))});
        System.out.println("[appserver] verification code for " + mobile + ": " + code);
        boolean known = false;
        for (User u : users.values()) known |= mobile.equals(u.mobile);
        return obj("code", Integer.parseInt(code), "is_new", known ? 0 : 1);
    }

    JsonElement register(JsonObject in) {
        String mobile = str(in, "mobile"), code = str(in, "code");
        String[] sent = codes.get(mobile);
        if (sent == null || Long.parseLong(sent[1]) < now()) throw fail("验证码已过期，请重新获取");
        if (!sent[0].equals(code)) throw fail("验证码错误");
        codes.remove(mobile);
        for (User u : users.values()) if (mobile.equals(u.mobile)) return obj("uid", u.uid, "is_new", 0);
        User u = newUser(txt(nextUid++), mobile);
        return obj("uid", u.uid, "is_new", 1);
    }

    String avatar(User u, String media) {
        return media + u.avatar;
    }

    JsonElement userData(User u, String media) {
        String m = u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile;
        return obj("avatar", avatar(u, media), "nickname", u.nickname, "mobile", m, "sex", u.sex, "signature", u.signature,
                "province", u.province, "city", u.city, "area", u.area, "shipping_address", u.address, "sound_speed", u.speed);
    }

    JsonElement updateUser(User u, JsonObject in) {
        if (in.has("nickname")) {
            String n = str(in, "nickname").trim();
            if (n.isEmpty() || n.length() > 16) throw fail("昵称需为1到16个字");
            u.nickname = n;
        }
        if (in.has("signature")) {
            if (str(in, "signature").length() > 60) throw fail("签名不能超过60个字");
            u.signature = str(in, "signature");
        }
        if (in.has("sex")) {
            if (!List.of("0", "1", "2").contains(str(in, "sex"))) throw fail("性别不正确");
            u.sex = str(in, "sex");
        }
        if (in.has("sound_speed")) {
            if (!SPEEDS.contains(str(in, "sound_speed"))) throw fail("语速不正确");
            u.speed = str(in, "sound_speed");
        }
        if (in.has("avatar_base_data")) {
            byte[] img = image(str(in, "avatar_base_data"));
            String name = "upload/avatar-" + u.uid + "-" + id() + ".png";
            uploads.put(name, img);
            u.avatar = name;
        }
        if (in.has("shipping_address")) {
            if (str(in, "shipping_address").trim().isEmpty()) throw fail("请填写详细地址");
            u.province = str(in, "province");
            u.city = str(in, "city");
            u.area = str(in, "area");
            u.address = str(in, "shipping_address");
            for (JsonObject a : u.addresses) a.addProperty("is_active", "0");
            u.addresses.add(0, obj("id", id(), "is_active", "1", "user_name", in.has("user_name") ? str(in, "user_name") : u.nickname,
                    "user_phone", in.has("user_phone") ? str(in, "user_phone") : u.mobile,
                    "level1", u.province, "level2", u.city, "level3", u.area, "detail", u.address));
        }
        return msg("修改成功");
    }

    /** Decodes a data-URI (or bare base64) image, refusing anything that is not a PNG or JPEG. */
    static byte[] image(String data) {
        String b64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw fail("图片数据无法解析");
        }
        boolean png = img.length > 8 && img[0] == (byte) 0x89 && img[1] == 'P';
        boolean jpg = img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8;
        if (!png && !jpg) throw fail("图片格式不正确");
        return img;
    }

    String randomName() {
        List<String> names = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonObject("nicknames").getAsJsonArray("adj"))
            for (JsonElement n : seed.getAsJsonObject("nicknames").getAsJsonArray("noun")) names.add(a.getAsString() + n.getAsString());
        Collections.shuffle(names, rnd);
        Set<String> used = new HashSet<>();
        for (User u : users.values()) used.add(u.nickname);
        for (String n : names) if (!used.contains(n)) return n;
        return names.get(0) + (rnd.nextInt(900) + 100);
    }

    JsonElement selfShow(User u, String media) {
        return obj("nickname", u.nickname, "signature", u.signature, "now_sigin_day", txt(streak(u.signDays, today())),
                "now_clocking_learning", txt(streak(u.studyDays, today())),
                "banner_url", media + "img/" + cfg.get("banner").getAsString() + ".png",
                "is_sign", u.signDays.contains(today()) ? "Y" : "N", "avatar", avatar(u, media),
                "avatar_box", frameImg(u.wornFrame, media), "sex", u.sex);
    }

    // ---------------------------------------------------------------- home, power

    JsonObject level(int serial) {
        return list("levels").get(serial - 1).getAsJsonObject();
    }

    JsonElement home(User u, String type) {
        int sys = (int) now(), until = (int) Math.min(Integer.MAX_VALUE, u.noLimitUntil);
        if (!type.equals("ALL")) {
            return obj("system_time", sys, "userStandardData", obj("crown_count", crowns(u), "power", txt(u.power),
                    "gold", u.gold, "power_no_limit_expire_time", until, "power_max", c("power_max")), "userHomeData", new JsonArray());
        }
        JsonArray groups = new JsonArray();
        for (int g = 1; g <= 3; g++) groups.add(new JsonArray());
        for (Quiz.Row r : quiz.rows) {
            RowP p = row(u, r.id);
            JsonArray levels = new JsonArray();
            for (int l = 1; l <= 5; l++) {
                JsonObject s = level(l);
                levels.add(obj("row_id", r.id, "level_guid", r.id + "-" + l, "serial_number", txt(l),
                        "promotion_gold", str(s, "promotion_gold"), "unit_count", str(s, "unit_count"), "reward_count", str(s, "reward_count")));
            }
            groups.get(r.group - 1).getAsJsonArray().add(obj("row_id", r.id, "category_id", txt(r.group), "row_name", r.name,
                    "now_level", txt(p.level), "now_unit", txt(p.unit), "crown_count", txt(p.crowns),
                    "promotion_flag", p.promotion ? "Y" : "N", "challenge_flag", p.challenge ? "Y" : "N",
                    "last_exe_row", r.id.equals(u.lastRow) ? "Y" : "N", "level_data", levels));
        }
        return obj("system_time", sys, "userStandardData", obj("crown_count", txt(crowns(u)), "power", txt(u.power),
                "gold", txt(u.gold), "power_no_limit_expire_time", until), "userHomeData", groups);
    }

    JsonElement exchangeList(User u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("power_exchange")) {
            JsonObject x = e.getAsJsonObject();
            String type = str(x, "type");
            int cost = n(x, "use_gold");
            String can = type.equals("FREE") ? (today().equals(u.freePowerDay) ? "Y" : "N")
                    : type.equals("EXE") ? "N" : u.gold >= cost ? "Y" : "N";
            a.add(obj("id", str(x, "id"), "type", type, "use_gold", txt(cost), "power", str(x, "power"),
                    "day", str(x, "day"), "can_change", can));
        }
        return a;
    }

    JsonElement exchangePower(User u, String setId) {
        JsonObject x = find("power_exchange", "id", setId);
        if (x == null) throw fail("兑换项不存在");
        String type = str(x, "type");
        int cost = n(x, "use_gold"), power = n(x, "power");
        String msg;
        switch (type) {
            case "FREE":
                if (today().equals(u.freePowerDay)) throw fail("今日免费体力已领取");
                if (u.power >= c("power_max")) throw fail("体力已到达上限无法领取");
                u.freePowerDay = today();
                u.power += power;
                msg = "领取成功，体力+" + power;
                break;
            case "GOLD":
                if (u.power >= c("power_max")) throw fail("体力已到达上限无法兑换");
                if (u.gold < cost) throw fail("金币不足");
                u.gold -= cost;
                u.power += power;
                msg = "兑换成功，体力+" + power;
                break;
            case "NO_LIMIT":
                if (u.gold < cost) throw fail("金币不足");
                u.gold -= cost;
                u.noLimitUntil = Math.max(u.noLimitUntil, now()) + 86400L * n(x, "day");
                msg = "兑换成功，" + str(x, "day") + "天无限体力";
                break;
            default:
                throw fail("该兑换项暂不可用");
        }
        return obj("code", "success", "msg", msg);
    }

    // ---------------------------------------------------------------- quiz

    JsonElement questions(User u, String rowId, String media) {
        Quiz.Row r = quiz.rowById.get(rowId);
        if (r == null) throw fail("没有这一行");
        if (r.index > 0 && row(u, quiz.rows.get(r.index - 1).id).crowns == 0) throw fail("请先完成上一行的晋级赛");
        if (!unlimited(u) && u.power <= 0) throw fail("体力不足");
        RowP p = row(u, rowId);
        Session s = new Session();
        s.id = "e-" + today().toString().replace("-", "") + "-" + id();
        s.uid = u.uid;
        s.rowId = rowId;
        s.mode = p.promotion ? "PROMOTION" : p.challenge ? "CHALLENGE" : "PRACTICE";
        sessions.put(s.id, s);
        List<String> errs = new ArrayList<>(), revs = new ArrayList<>();
        for (Item i : u.errors) if (i.state == 0 && i.qguid.startsWith("NORMAL") && rowOf(i.qguid) == r) errs.add(i.qguid);
        for (Item i : u.reviews)
            if (i.state == 0 && !i.due.isAfter(today()) && i.qguid.startsWith("NORMAL") && rowOf(i.qguid) == r) revs.add(i.qguid);
        JsonObject lv = level(p.level);
        List<String> kinds = new ArrayList<>();
        for (JsonElement k : lv.getAsJsonArray("kinds")) kinds.add(k.getAsString());
        if (s.mode.equals("CHALLENGE")) kinds = quiz.kinds();
        int count = s.mode.equals("CHALLENGE") ? c("challenge_questions") : n(lv, "questions");
        JsonObject rv = quiz.exercise(r, kinds, count, !s.mode.equals("PRACTICE"), p.level == 5, errs, revs, s.id.hashCode(), media);
        rv.addProperty("exe_guid", s.id);
        return rv;
    }

    JsonElement answerRecord(User u, JsonObject in) {
        Session s = sessions.get(str(in, "exe_guid"));
        if (s == null || !s.uid.equals(u.uid) || s.mode.equals("REVIEW") || s.mode.equals("ERROR")) throw fail("练习不存在");
        if (s.closed) return s.result;
        if (!unlimited(u)) u.power = Math.max(0, u.power - Math.max(0, num(in, "loss_power", 0)));
        int right = 0, total = 0;
        JsonArray qs = in.has("question_data") && in.get("question_data").isJsonArray() ? in.getAsJsonArray("question_data") : new JsonArray();
        for (JsonElement e : qs) {
            String g = str(e, "question_guid");
            boolean ok = str(e, "is_right").equals("Y");
            total++;
            if (ok) right++;
            if (g.startsWith("XXL") || quiz.question(g, "") == null) continue;
            if (!ok) addError(u, g);
            schedule(u, g, today(), 0);
        }
        event(u, "ANSWER", total);
        event(u, "RIGHT", right);
        u.lastRow = s.rowId;
        int energy = 0, gold = 0;
        if (str(in, "check_flag").equals("Y")) {
            RowP p = row(u, s.rowId);
            JsonObject lv = level(p.level);
            energy = c("energy_base") + c("energy_per_right") * right;
            if (s.mode.equals("PRACTICE")) {
                gold = n(lv, "reward_count");
                if (p.unit < n(lv, "unit_count")) p.unit++;
                else p.promotion = true;
            } else {
                gold = n(lv, "promotion_gold");
                if (s.mode.equals("PROMOTION")) {
                    p.crowns++;
                    event(u, "CROWN", 1);
                    p.promotion = false;
                    p.unit = 1;
                    if (p.level < 5) p.level++;
                    else p.challenge = true;
                }
            }
            u.gold += gold;
            u.energy += energy;
            event(u, "EXE", 1);
            studied(u);
        }
        achievements(u);
        s.closed = true;
        s.result = reward(energy, gold);
        return s.result;
    }

    Quiz.Row rowOf(String qguid) {
        return quiz.kanaByGuid.get(qguid.substring(qguid.lastIndexOf('-') + 1)).row;
    }

    void addError(User u, String qguid) {
        for (Item i : u.errors)
            if (i.qguid.equals(qguid)) {
                i.state = 0;
                return;
            }
        Item i = new Item();
        i.id = id();
        i.qguid = qguid;
        i.created = today();
        u.errors.add(i);
    }

    void schedule(User u, String qguid, LocalDate due, int stage) {
        for (Item i : u.reviews) if (i.qguid.equals(qguid) && i.state == 0) return;
        Item i = new Item();
        i.id = id();
        i.qguid = qguid;
        i.due = due;
        i.stage = stage;
        i.created = today();
        u.reviews.add(i);
    }

    // ---------------------------------------------------------------- kana study page

    JsonElement kanaDetail(JsonObject in, String media) {
        List<Quiz.Row> rows = new ArrayList<>();
        if (str(in, "type").equals("ALL")) rows.addAll(quiz.rows);
        else if (quiz.rowById.containsKey(str(in, "row_id"))) rows.add(quiz.rowById.get(str(in, "row_id")));
        else throw fail("没有这一行");
        JsonArray a = new JsonArray();
        int n = 0;
        for (Quiz.Row r : rows)
            for (Quiz.Kana k : r.kana) {
                String img = media + "img/kana-" + k.guid;
                boolean origin = r.group == 1;
                a.add(obj("yin_id", txt(++n), "row_id", r.id, "guid", k.guid, "ping_kana", k.hira, "pian_kana", k.kata,
                        "luoma", k.romaji, "skill_content", "「" + k.hira + "」「" + k.kata + "」读作 " + k.romaji + "。" + r.tip,
                        "kana_sound_source", media + "audio/kana-" + k.guid + ".wav",
                        "ping_kana_gif_img_source", img + "-hira-stroke.png", "pian_kana_gif_img_source", img + "-kata-stroke.png",
                        "ping_kana_base_img_source", img + "-hira.png", "pian_kana_base_img_source", img + "-kata.png",
                        "luoma_base_img_source", img + "-romaji.png",
                        "ping_kana_write_img_source", img + "-hira-write.png", "pian_kana_write_img_source", img + "-kata-write.png",
                        "ping_kana_origin_source", origin ? img + "-hira-origin.png" : "",
                        "pian_kana_origin_source", origin ? img + "-kata-origin.png" : "",
                        "teach_vedio_source", media + "video/kana-" + k.guid + ".mp4",
                        "example_data", List.of(obj("example_id", txt(n), "guid", k.guid,
                                "content", k.word + "（" + k.reading + "）" + k.meaning, "sound_source", media + "audio/word-" + k.guid + ".wav"))));
            }
        return a;
    }

    // ---------------------------------------------------------------- review and error books

    JsonElement reviewList(User u, LocalDate day) {
        int all = 0, done = 0;
        for (Item i : u.reviews)
            if (i.due.equals(day)) {
                all++;
                if (i.state != 0) done++;
            }
        JsonArray dates = new JsonArray();
        for (int d = 0; d < 14; d++) {
            LocalDate x = today().minusDays(d);
            Set<String> created = new TreeSet<>();
            for (Item i : u.reviews) if (i.due.equals(x)) created.add(i.created.toString());
            dates.add(obj("date", x.toString(), "review_flag", created.isEmpty() ? "N" : "Y", "create_review_date", new ArrayList<>(created)));
        }
        return obj("reviewd_count", done, "all_question_count", all, "date_data", dates);
    }

    JsonElement errorCounts(User u) {
        int done = 0, right = 0;
        for (Item i : u.errors) {
            if (i.state != 0) done++;
            if (i.state == 1) right++;
        }
        return obj("all_error_question_count", txt(u.errors.size()), "all_repetition_question_count", done,
                "right_repetition_question_count", right, "error_repetition_question_count", done - right);
    }

    JsonElement bookQuestions(User u, JsonObject in, boolean review, String media) {
        int count = Math.max(1, Math.min(50, num(in, "count", 10)));
        LocalDate day = day(in);
        JsonArray qs = new JsonArray();
        for (Item i : review ? u.reviews : u.errors) {
            if (i.state != 0 || (review && !i.due.equals(day)) || qs.size() >= count) continue;
            JsonObject q = quiz.question(i.qguid, media);
            q.addProperty("id", i.id);
            qs.add(q);
        }
        if (qs.size() == 0) throw fail(review ? "这一天没有待复习的题" : "没有待复练的错题");
        Session s = new Session();
        s.id = (review ? "r-" : "f-") + id();
        s.uid = u.uid;
        s.mode = review ? "REVIEW" : "ERROR";
        sessions.put(s.id, s);
        return obj("exe_guid", s.id, "question_data", qs);
    }

    JsonElement bookAnswers(User u, JsonObject in, boolean review) {
        Session s = sessions.get(str(in, "exe_guid"));
        if (s == null || !s.uid.equals(u.uid) || !s.mode.equals(review ? "REVIEW" : "ERROR")) throw fail("练习不存在");
        if (s.closed) return s.result;
        int right = 0, n = 0;
        JsonArray qs = in.has("question_data") && in.get("question_data").isJsonArray() ? in.getAsJsonArray("question_data") : new JsonArray();
        for (JsonElement e : qs) {
            Item item = null;
            for (Item i : review ? u.reviews : u.errors) if (i.id.equals(str(e, "question_detail_id")) && i.state == 0) item = i;
            if (item == null) continue;
            boolean ok = str(e, "is_right").equals("Y");
            item.state = ok ? 1 : 2;
            n++;
            if (ok) right++;
            if (review) {
                int[] gaps = new Gson().fromJson(cfg.get("review_intervals"), int[].class);
                if (!ok) addError(u, item.qguid);
                if (!ok) schedule(u, item.qguid, today().plusDays(1), 0);
                else if (item.stage < gaps.length) schedule(u, item.qguid, today().plusDays(gaps[item.stage]), item.stage + 1);
            }
        }
        String k = review ? "review" : "repetition";
        int energy = right * c(k + "_energy_per_right"), gold = right * c(k + "_gold_per_right");
        u.energy += energy;
        u.gold += gold;
        event(u, review ? "REVIEW" : "REPETITION", n);
        event(u, "RIGHT", right);
        if (n > 0) studied(u);
        achievements(u);
        s.closed = true;
        s.result = reward(energy, gold);
        return s.result;
    }

    // ---------------------------------------------------------------- discover

    JsonElement discover(User u, String media) {
        int all = 0, done = 0;
        for (Item i : u.reviews)
            if (!i.due.isAfter(today())) {
                all++;
                if (i.state != 0) done++;
            }
        JsonObject errs = (JsonObject) errorCounts(u);
        JsonArray lessons = new JsonArray();
        for (JsonElement e : list("courses")) lessons.add(course(u, e.getAsJsonObject(), media));
        return obj("error_data", obj("all_error_question_count", errs.get("all_error_question_count"),
                        "all_repetition_question_count", errs.get("all_repetition_question_count")),
                "review_data", obj("all_question_count", all, "reviewd_count", done), "lesson_data", lessons);
    }

    JsonObject course(User u, JsonObject c, String media) {
        String lid = str(c, "lid");
        int buyers = 0;
        for (User x : users.values()) if (x.courses.contains(lid)) buyers++;
        return obj("buy_count", txt(n(c, "buy_count") + buyers), "lid", lid, "title", str(c, "title"),
                "image", media + "img/" + str(c, "img") + ".png", "wide_image", media + "img/" + str(c, "img") + "-wide.png",
                "tag", str(c, "tag"), "oprice", str(c, "oprice"), "dprice", str(c, "dprice"), "vprice", str(c, "dprice"),
                "ios_product_id", "", "detail_id", lid, "category", str(c, "category"), "is_buy", u.courses.contains(lid) ? "Y" : "N");
    }

    // ---------------------------------------------------------------- sign-in and study check-in

    JsonElement calendar(User u, JsonObject in, boolean sign) {
        int month = num(in, "month", today().getMonthValue());
        if (month < 1 || month > 12) throw fail("月份不正确");
        int year = month > today().getMonthValue() ? today().getYear() - 1 : today().getYear();
        TreeSet<LocalDate> days = sign ? u.signDays : u.studyDays;
        JsonArray middle = new JsonArray();
        for (LocalDate d : days) if (d.getYear() == year && d.getMonthValue() == month) middle.add(obj("day", txt(d.getDayOfMonth())));
        String isSign = days.contains(today()) ? "Y" : "N", n = txt(streak(days, today()));
        JsonObject header = sign ? obj("now_sign_day", n, "is_sign", isSign) : obj("is_sign", isSign, "now_clocking_learning", n);
        JsonArray settings = new JsonArray();
        for (JsonElement e : list(sign ? "sign_rewards" : "study_rewards")) {
            int need = n(e, "day");
            String state = u.claims.contains(claimKey(u, e, sign)) ? "Y" : streak(days, today()) >= need ? "N" : "NOT";
            settings.add(obj("id", str(e, "id"), "day", txt(need), "gold", str(e, "gold"), "is_receive", state));
        }
        return obj("header", header, "middle", middle, "sign_setting", settings);
    }

    /** A streak reward is paid once per streak: the key names the day the current streak began. */
    String claimKey(User u, JsonElement reward, boolean sign) {
        TreeSet<LocalDate> days = sign ? u.signDays : u.studyDays;
        int n = streak(days, today());
        LocalDate end = days.contains(today()) ? today() : today().minusDays(1);
        return (sign ? "sign-" : "study-") + str(reward, "id") + "@" + end.minusDays(Math.max(0, n - 1));
    }

    JsonElement sign(User u) {
        if (u.signDays.contains(today())) throw fail("今天已经签到过了");
        u.signDays.add(today());
        event(u, "SIGN", 1);
        achievements(u);
        return msg("签到成功，已连续签到" + streak(u.signDays, today()) + "天");
    }

    JsonElement claimStreak(User u, String id, boolean sign) {
        JsonObject r = find(sign ? "sign_rewards" : "study_rewards", "id", id);
        if (r == null) throw fail("奖励不存在");
        if (streak(sign ? u.signDays : u.studyDays, today()) < n(r, "day"))
            throw fail(sign ? "连续签到天数不足" : "连续学习天数不足");
        if (!u.claims.add(claimKey(u, r, sign))) throw fail("奖励已领取");
        u.gold += n(r, "gold");
        return msg("领取成功，金币+" + str(r, "gold"));
    }

    // ---------------------------------------------------------------- tasks

    LocalDate periodStart(String period) {
        return period.equals("DAY") ? today() : period.equals("WEEK") ? today().with(DayOfWeek.MONDAY) : null;
    }

    JsonElement tasks(User u) {
        JsonObject rv = obj("DAY_TASK", new JsonArray(), "WEEK_TASK", new JsonArray(), "FOREVER_TASK", new JsonArray());
        for (JsonElement e : list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String period = str(t, "period");
            int need = n(t, "num"), count = Math.min(need, sum(u, str(t, "action"), periodStart(period)));
            rv.getAsJsonArray(period + "_TASK").add(obj("id", str(t, "task_id"), "task_category", period, "action_category", str(t, "action"),
                    "complete_num", txt(need), "name", str(t, "name"), "add_gold", str(t, "gold"), "task_id", str(t, "task_id"),
                    "count", count, "finish_flag", count >= need ? "Y" : "N", "receive_flag", u.claims.contains(taskKey(t)) ? "Y" : "N"));
        }
        return rv;
    }

    String taskKey(JsonObject t) {
        LocalDate from = periodStart(str(t, "period"));
        return "task-" + str(t, "task_id") + "@" + (from == null ? "ever" : from.toString());
    }

    JsonElement claimTask(User u, String taskId) {
        JsonObject t = find("tasks", "task_id", taskId);
        if (t == null) throw fail("任务不存在");
        if (sum(u, str(t, "action"), periodStart(str(t, "period"))) < n(t, "num")) throw fail("任务未完成");
        if (!u.claims.add(taskKey(t))) throw fail("奖励已领取");
        int gold = n(t, "gold");
        u.gold += gold;
        event(u, "TASK", 1);
        return obj("gold", txt(u.gold), "reward_data", obj("gold", txt(gold), "energy", "0",
                "finish_achievement", achievements(u)));
    }

    // ---------------------------------------------------------------- achievements

    int achCount(User u, String action) {
        switch (action) {
            case "CROWN": return crowns(u);
            case "SIGN_STREAK": return maxStreak(u.signDays);
            case "STUDY_STREAK": return maxStreak(u.studyDays);
            case "LIKE": return u.likedBy.size();
            default: return sum(u, action, null);
        }
    }

    /** Marks newly reached achievements finished (now) and returns their names. */
    List<String> achievements(User u) {
        List<String> done = new ArrayList<>();
        for (JsonElement e : list("achievements")) {
            String id = str(e, "achievement_id");
            if (!u.achDone.containsKey(id) && achCount(u, str(e, "action")) >= n(e, "num")) {
                u.achDone.put(id, LocalDateTime.now().format(TIME));
                done.add(str(e, "name"));
            }
        }
        return done;
    }

    JsonObject achievement(User u, JsonObject a, String media) {
        String id = str(a, "achievement_id");
        int need = n(a, "num");
        return obj("id", id, "achievement_name", str(a, "name"), "description", str(a, "description"), "need_complete_num", txt(need),
                "finish_before_img", media + "img/ach-" + id + "-grey.png", "finish_after_img", media + "img/ach-" + id + ".png",
                "achievement_id", id, "count", txt(Math.min(need, achCount(u, str(a, "action")))),
                "list_type", u.showcase.contains(id) ? "1" : "2", "finish_flag", u.achDone.containsKey(id) ? "Y" : "N",
                "finish_time", u.achDone.getOrDefault(id, ""));
    }

    JsonElement achievementList(User u, String media) {
        achievements(u);
        JsonArray all = new JsonArray(), shown = new JsonArray(), finished = new JsonArray();
        for (JsonElement e : list("achievements")) {
            JsonObject a = achievement(u, e.getAsJsonObject(), media);
            all.add(a);
            if (u.achDone.containsKey(str(e, "achievement_id"))) finished.add(a);
        }
        for (String id : u.showcase) shown.add(achievement(u, find("achievements", "achievement_id", id), media));
        return obj("all_achievement_data", all, "list_achievement_data", shown, "finish_achievement_data", finished);
    }

    JsonElement showcase(User u, String id, String type) {
        if (find("achievements", "achievement_id", id) == null) throw fail("成就不存在");
        if (type.equals("2")) {
            if (!u.showcase.remove(id)) throw fail("该成就未在展示中");
            return msg("已取消展示");
        }
        if (!u.achDone.containsKey(id)) throw fail("成就尚未达成");
        if (u.showcase.contains(id)) throw fail("该成就已在展示中");
        if (u.showcase.size() >= 3) throw fail("最多展示3个成就");
        u.showcase.add(id);
        return msg("展示成功");
    }

    // ---------------------------------------------------------------- profile statistics, likes

    JsonElement center(User u, JsonObject in, String media) {
        String viewer = str(in, "like_uid");
        if (!viewer.isEmpty()) user(viewer);
        achievements(u);
        boolean hidden = u.statShow.equals("N") && !viewer.isEmpty() && !viewer.equals(u.uid);
        JsonObject stats = obj("crown_count", txt(crowns(u)), "total_energy", txt(u.energy), "like_count", u.likedBy.size(),
                "achievement_count", u.achDone.size(), "review_count", sum(u, "REVIEW", null), "mistakes_count", u.errors.size(),
                "max_sign_in", txt(maxStreak(u.signDays)), "max_clocking_learning", txt(maxStreak(u.studyDays)),
                "task_count", sum(u, "TASK", null), "statistical_show", u.statShow);
        if (hidden) for (String k : new ArrayList<>(stats.keySet())) if (!k.equals("statistical_show")) stats.addProperty(k, "--");
        JsonArray shown = new JsonArray();
        for (String id : u.showcase)
            shown.add(obj("id", id, "name", str(find("achievements", "achievement_id", id), "name"), "finish_time", u.achDone.get(id),
                    "finish_after_img", media + "img/ach-" + id + ".png"));
        return obj("header", obj("nickname", u.nickname, "avatar", avatar(u, media), "avatar_box", frameImg(u.wornFrame, media),
                "crown_count", txt(crowns(u)), "total_energy", txt(u.energy), "gold", txt(u.gold),
                "like_count", u.likedBy.size(), "is_like", u.likedBy.contains(viewer) ? "Y" : "N"), "statistical", stats, "achievement", shown);
    }

    JsonElement toggleStats(User u) {
        u.statShow = u.statShow.equals("Y") ? "N" : "Y";
        return msg(u.statShow.equals("Y") ? "已显示统计数据" : "已隐藏统计数据");
    }

    JsonElement like(JsonObject in) {
        User me = user(str(in, "like_uid")), target = user(str(in, "be_like_uid"));
        if (me == target) throw fail("不能给自己点赞");
        boolean on = target.likedBy.add(me.uid);
        if (!on) target.likedBy.remove(me.uid);
        achievements(target);
        return msg(on ? "点赞成功" : "取消点赞");
    }

    // ---------------------------------------------------------------- ranks

    int rankFigure(User u, String rankId) {
        switch (rankId) {
            case "1": return u.energy;
            case "2": return crowns(u);
            case "3": return sum(u, "REVIEW", null);
            case "5": return u.likedBy.size();
            default: throw fail("排行榜不存在");
        }
    }

    JsonElement rank(User me, String rankId, String media) {
        rankFigure(me, rankId);
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (rankFigure(u, rankId) > 0) list.add(u);
        list.sort(Comparator.comparingInt((User u) -> -rankFigure(u, rankId)).thenComparing(u -> u.uid));
        JsonArray top = new JsonArray();
        int mine = -1;
        for (int i = 0; i < list.size() && i < c("rank_size"); i++) {
            User u = list.get(i);
            if (u == me) mine = i + 1;
            top.add(obj("uid", u.uid, "nickname", u.nickname, "avatar", avatar(u, media), "signature", u.signature,
                    "sex", Integer.parseInt(u.sex), "count", rankFigure(u, rankId)));
        }
        return obj("rank_list_data", top, "user_rank_data", obj("nickname", me.nickname, "avatar", avatar(me, media),
                "count", rankFigure(me, rankId), "rank_num", mine));
    }

    // ---------------------------------------------------------------- shop, orders, frames

    JsonElement shop(User u, String media) {
        JsonArray goods = new JsonArray(), boxes = new JsonArray();
        for (JsonElement e : list("goods"))
            goods.add(obj("shopping_id", str(e, "shopping_id"), "name", str(e, "name"), "img_url", media + "img/" + str(e, "img") + ".png",
                    "gold_price", str(e, "gold_price"), "sold_count", txt(stock.get(str(e, "shopping_id"))), "category", str(e, "category")));
        for (JsonElement e : list("frames"))
            boxes.add(obj("shopping_id", str(e, "shopping_id"), "name", str(e, "name"), "img_url", media + "img/" + str(e, "img") + ".png",
                    "gold_price", str(e, "gold_price"), "is_buy", u.frames.contains(str(e, "shopping_id")) ? "Y" : "N"));
        return obj("shop_data", goods, "box_data", boxes);
    }

    JsonElement exchange(User u, JsonObject in) {
        String id = str(in, "id"), category = str(in, "category");
        Order o = new Order();
        if (category.equals("AVATAR_BOX")) {
            JsonObject f = find("frames", "shopping_id", id);
            if (f == null) throw fail("头像框不存在");
            if (u.frames.contains(id)) throw fail("已拥有该头像框");
            o.price = n(f, "gold_price");
            if (u.gold < o.price) throw fail("金币不足");
            u.frames.add(id);
            o.title = str(f, "name");
            o.img = str(f, "img");
        } else {
            JsonObject g = find("goods", "shopping_id", id);
            if (g == null || !str(g, "category").equals(category)) throw fail("商品不存在");
            if (stock.get(id) <= 0) throw fail("库存不足");
            o.price = n(g, "gold_price");
            if (u.gold < o.price) throw fail("金币不足");
            if (str(in, "name").trim().isEmpty() || (category.equals("ENTITY") && str(in, "address").trim().isEmpty()))
                throw fail(category.equals("ENTITY") ? "请填写收货人、手机号和地址" : "请填写姓名和手机号");
            if (!str(in, "mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
            stock.put(id, stock.get(id) - 1);
            o.title = str(g, "name");
            o.img = str(g, "img");
        }
        u.gold -= o.price;
        o.id = id();
        o.uid = u.uid;
        o.itemId = id;
        o.category = category;
        o.name = str(in, "name");
        o.mobile = str(in, "mobile");
        o.address = str(in, "address");
        o.time = LocalDateTime.now();
        orders.add(o);
        event(u, "EXCHANGE", 1);
        return msg("兑换成功");
    }

    JsonElement orderList(User u, JsonObject in, String media) {
        int page = Math.max(1, num(in, "page", 1)), limit = Math.max(1, num(in, "limit", 20));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(u.uid)) mine.add(0, o);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < mine.size() && i < page * limit; i++) {
            Order o = mine.get(i);
            data.add(obj("id", o.id, "img_url", media + "img/" + o.img + ".png", "title", o.title, "gold_price", txt(o.price),
                    "exchange_time", o.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "category", o.category));
        }
        return obj("data", data);
    }

    JsonElement orderDetail(String id, String media) {
        for (Order o : orders)
            if (o.id.equals(id)) {
                boolean entity = o.category.equals("ENTITY");
                boolean shipped = entity && o.time.plusHours(c("ship_after_hours")).isBefore(LocalDateTime.now());
                return obj("category", o.category, "title", o.title, "delivery_name", shipped ? cfg.get("carrier").getAsString() : "",
                        "delivery_oid", shipped ? "SF" + (1000000000L + Long.parseLong(o.id)) : "", "mobile", o.mobile,
                        "good_status", !entity ? "2" : shipped ? "1" : "0", "good_status_name", !entity ? "已发放" : shipped ? "已发货" : "待发货",
                        "exchange_time", o.time.format(TIME), "img_url", media + "img/" + o.img + ".png", "gold_price", txt(o.price));
            }
        throw fail("订单不存在");
    }

    JsonElement frameList(User u, JsonObject in, String media) {
        int page = Math.max(1, num(in, "page", 1)), limit = Math.max(1, num(in, "limit", 20));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < u.frames.size() && i < page * limit; i++) {
            JsonObject f = find("frames", "shopping_id", u.frames.get(i));
            a.add(obj("id", u.frames.get(i), "box_img", media + "img/" + str(f, "img") + ".png", "box_name", str(f, "name"),
                    "is_active", u.frames.get(i).equals(u.wornFrame) ? "1" : "2"));
        }
        return a;
    }

    JsonElement wearFrame(User u, String id) {
        if (!u.frames.contains(id)) throw fail("未拥有该头像框");
        boolean off = id.equals(u.wornFrame);
        u.wornFrame = off ? "" : id;
        return msg(off ? "已脱下头像框" : "已佩戴头像框");
    }

    // ---------------------------------------------------------------- courses

    JsonElement myCourses(User u, String media) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("courses"))
            if (u.courses.contains(str(e, "lid")))
                a.add(obj("lesson_id", str(e, "lid"), "title", str(e, "title"), "image", media + "img/" + str(e, "img") + ".png"));
        return obj("data", a);
    }

    JsonElement chapters(User u, String lid, String base) {
        JsonObject c = find("courses", "lid", lid);
        if (c == null) throw fail("课程不存在");
        boolean bought = u.courses.contains(lid);
        String host = base.substring(base.indexOf("//") + 2);
        JsonArray a = new JsonArray();
        int ci = 0;
        for (JsonElement ce : c.getAsJsonArray("chapters")) {
            JsonObject ch = ce.getAsJsonObject();
            LocalDateTime open = startDay.plusDays(n(ch, "open_day")).atStartOfDay();
            boolean opened = !open.isAfter(LocalDateTime.now());
            JsonArray secs = new JsonArray();
            int si = 0;
            for (JsonElement se : ch.getAsJsonArray("sections")) {
                boolean unlocked = (bought && opened) || (ci == 0 && si++ == 0);
                secs.add(obj("section_id", str(se, "section_id"), "title", str(se, "title"), "duration", str(se, "duration"),
                        "view_count", str(se, "views"), "is_complete", "N", "is_unlock", unlocked ? "Y" : "N",
                        "video_url", host + "media/video/lesson-" + lid + "-" + str(se, "section_id") + ".mp4"));
            }
            String ware = str(ch, "courseware");
            a.add(obj("title", str(ch, "title"), "limit_open_time", opened ? "N" : "Y", "open_time", open.format(TIME),
                    "test_is_pass", bought && opened ? "Y" : "N",
                    "courseware_url", bought && !ware.isEmpty() ? base + "media/doc/" + ware + ".pdf" : "", "sections", secs));
            ci++;
        }
        return a;
    }

    JsonElement courseOrder(User u, JsonObject in) {
        JsonObject c = find("courses", "lid", str(in, "lid"));
        if (c == null) throw fail("课程不存在");
        if (u.courses.contains(str(c, "lid"))) throw fail("已购买该课程");
        if (!str(in, "price").equals(str(c, "dprice"))) throw fail("价格不符");
        String oid = today().toString().replace("-", "") + id();
        boolean free = n(c, "dprice") == 0;
        courseOrders.put(oid, new String[]{u.uid, str(c, "lid"), str(c, "dprice")});
        if (free) u.courses.add(str(c, "lid"));
        return obj("oid", oid);
    }

    /** No payment provider here: the order string is unsigned, and no priced order is ever marked paid. */
    JsonElement payString(User u, JsonObject in) {
        String[] o = courseOrders.get(str(in, "oid"));
        if (o == null || !o[0].equals(u.uid) || !o[1].equals(str(in, "lid"))) throw fail("订单不存在");
        if (!o[2].equals(str(in, "price"))) throw fail("价格不符");
        String title = str(find("courses", "lid", o[1]), "title");
        return msg("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + str(in, "oid")
                + "&total_amount=" + String.format("%.2f", Integer.parseInt(o[2]) / 100.0) + "&subject=" + title + "&sign=unsigned");
    }

    // ---------------------------------------------------------------- live rooms

    JsonObject room(String id) {
        JsonObject r = find("rooms", "room_id", id);
        if (r == null) throw fail("直播间不存在");
        return r;
    }

    long roomStart(JsonObject r) {
        return startSec + 60L * n(r, "start_minutes");
    }

    String liveType(JsonObject r) {
        long s = roomStart(r), e = s + 60L * n(r, "length_minutes");
        return now() < s ? "NOSTART" : now() < e ? "LIVEING" : "END";
    }

    JsonElement rooms(User u, String base) {
        String host = base.substring(base.indexOf("//") + 2);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list("rooms")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong(this::roomStart));
        JsonArray a = new JsonArray();
        for (JsonObject r : list) {
            String id = str(r, "room_id");
            Set<String> res = reserves.getOrDefault(id, Set.of());
            a.add(obj("room_id", id, "title", str(r, "title"), "start_time", (int) roomStart(r), "teacher_name", str(r, "teacher"),
                    "teacher_avatar", host + "media/img/teacher-" + id + ".png", "live_type", liveType(r),
                    "is_reserve", u != null && res.contains(u.uid) ? "Y" : "N", "user_count", n(r, "users") + joins.getOrDefault(id, 0),
                    "reserve_count", n(r, "reserves") + res.size(), "student_code", str(r, "student_code")));
        }
        return a;
    }

    JsonElement roomDetail(User u, String id, String media) {
        JsonObject r = room(id);
        JsonArray imgs = new JsonArray();
        for (int i = 1; i <= n(r, "images"); i++)
            imgs.add(obj("image_id", txt(i), "live_id", id, "detail_image", media + "img/room-" + id + "-" + i + ".png", "flag", "1"));
        return obj("room_id", id, "room_title", str(r, "title"), "start_time", txt(roomStart(r)),
                "is_reserve", reserves.getOrDefault(id, Set.of()).contains(u.uid) ? "Y" : "N", "detail_image_data", imgs);
    }

    JsonElement joinRoom(User u, String id) {
        room(id);
        joins.merge(id, 1, Integer::sum);
        return msg("进入直播间");
    }

    JsonElement isReserved(User u, String id) {
        room(id);
        return msg(reserves.getOrDefault(id, Set.of()).contains(u.uid) ? "IS_RESERVE" : "NOT_RESERVE");
    }

    JsonElement reserve(User u, String id) {
        JsonObject r = room(id);
        if (liveType(r).equals("END")) throw fail("直播已结束");
        boolean added = reserves.computeIfAbsent(id, k -> new HashSet<>()).add(u.uid);
        return msg(added ? "预约成功" : "已预约");
    }

    // ---------------------------------------------------------------- activities

    JsonElement activities(String media) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("activities"))
            a.add(obj("title", str(e, "title"), "image", media + "img/" + str(e, "img") + ".png"));
        return a;
    }

    // ---------------------------------------------------------------- addresses, feedback

    JsonElement addressList(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject x : u.addresses) a.add(x);
        return a;
    }

    JsonElement address(User u, String id, boolean delete) {
        JsonObject hit = null;
        for (JsonObject x : u.addresses) if (str(x, "id").equals(id)) hit = x;
        if (hit == null) throw fail("地址不存在");
        if (delete) {
            u.addresses.remove(hit);
            if (str(hit, "is_active").equals("1") && !u.addresses.isEmpty()) u.addresses.get(0).addProperty("is_active", "1");
        } else {
            for (JsonObject x : u.addresses) x.addProperty("is_active", x == hit ? "1" : "0");
        }
        // The profile's shipping address (nw_center/userDataShow) is the default one of the list.
        JsonObject d = new JsonObject();
        for (JsonObject x : u.addresses) if (str(x, "is_active").equals("1")) d = x;
        u.province = str(d, "level1");
        u.city = str(d, "level2");
        u.area = str(d, "level3");
        u.address = str(d, "detail");
        return msg(delete ? "删除成功" : "设置成功");
    }

    JsonElement addFeedback(User u, JsonObject in) {
        if (str(in, "content").trim().isEmpty()) throw fail("请填写反馈内容");
        String name = "";
        if (!str(in, "img_url").isEmpty()) {
            byte[] img = image(str(in, "img_url"));
            name = "upload/feedback-" + id() + (img[0] == (byte) 0xFF ? ".jpg" : ".png");
            uploads.put(name, img);
        }
        feedback.add(obj("uid", u.uid, "content", str(in, "content"), "image", name, "time", LocalDateTime.now().format(TIME)));
        return msg("感谢您的反馈");
    }
}
