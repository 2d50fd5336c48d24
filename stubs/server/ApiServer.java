// Stand-in for the app's API server (SwAddress.baseUrl, the endpoints of ApiService), which can't
// be had here. It serves under /api/v1/ on a loopback port the endpoints the app calls, with state
// kept in memory: read from seed.json at start (path stubs/server/seed.json from the working
// directory, or the system property server.seed) and changed by the requests.
// Start alone: java -cp CLASSES:gson-2.8.5.jar server.ApiServer PORT
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    private static HttpServer httpServer;
    private static JsonObject seed;
    /** token -> the user (an entry of seed "users") it was handed to */
    private static final Map<String, JsonObject> tokens = new HashMap<>();
    /** user id + "/" + day -> arts copied by that user that day */
    private static final Map<String, Integer> copied = new HashMap<>();

    /** Loads the seed and starts serving; port 0 takes any free port. Returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        String path = System.getProperty("server.seed", "stubs/server/seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        copied.clear();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/api/v1/", ApiServer::handle);
        httpServer.start();
        return httpServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8668);
        System.out.println("API server: http://127.0.0.1:" + port + "/api/v1/");
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String name = ex.getRequestURI().getPath().substring("/api/v1/".length());
        JsonObject out = new JsonObject();
        try {
            JsonElement data;
            synchronized (ApiServer.class) {
                data = answer(name, p);
            }
            out.addProperty("code", 0);
            out.addProperty("err_msg", "");
            out.add("data", data);
        } catch (Refused r) {
            out.addProperty("code", r.code);
            out.addProperty("err_msg", r.getMessage());
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the lottery page posts from port 8080
        // a wrong manager account or password (4000) is an HTTP error: the app's login dialog handles it in onError
        ex.sendResponseHeaders(out.get("code").getAsInt() == 4000 ? 401 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query string or x-www-form-urlencoded body; a repeated name (e.g. skill_ids[]) keeps every value. */
    private static void parse(String s, Map<String, List<String>> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static JsonElement answer(String name, Map<String, List<String>> p) {
        switch (name) {
            case "auth/authenticate": {
                JsonObject u = known(str(p, "id_card"));
                // a card keeps its token while the server runs, so what pages store per token stays per user
                String token = tokens.entrySet().stream().filter(e -> e.getValue() == u).map(Map.Entry::getKey)
                        .findFirst().orElse(UUID.randomUUID().toString().replace("-", ""));
                tokens.put(token, u);
                return obj("token", new JsonPrimitive(token));
            }
            case "user": {
                JsonObject u = user(p);
                JsonObject o = cardView(u);
                o.add("is_super", u.get("is_super"));
                return o;
            }
            case "videos/categories":
                return categories("video_categories");
            case "skills/categories":
                return categories("skill_categories");
            case "videos/paginate": {
                JsonObject c = category("video_categories", p);
                return obj("data", c == null ? new JsonArray() : c.getAsJsonArray("videos"));
            }
            case "products/paginate": {
                JsonObject c = category("product_categories", p);
                JsonArray list = new JsonArray();
                if (c != null) {
                    for (JsonElement e : c.getAsJsonArray("products")) {
                        JsonObject o = e.getAsJsonObject().deepCopy();
                        o.addProperty("product_category_id", c.get("id").getAsString());
                        list.add(o);
                    }
                }
                return obj("data", list);
            }
            case "skills/paginate":
                return arts(category("skill_categories", p), null);
            case "skills/user/paginate":
                return arts(category("skill_categories", p), user(p));
            case "skills/common/user/create": {
                JsonObject u = user(p);
                for (int id : ints(p, "skill_ids[]")) {
                    JsonObject a = art(id);
                    if (a != null && "1".equals(a.get("is_default").getAsString())) {
                        own(u, id);
                    }
                }
                return null;
            }
            case "skills/user/mixture": {
                JsonObject u = user(p);
                List<Integer> ids = ints(p, "skill_ids[]");
                StringBuilder code = new StringBuilder();
                for (int id : ids) {
                    if (!owns(u, id)) {
                        throw new Refused(2001, "只能用已学会的招式合成");
                    }
                    code.append(get16String(String.valueOf(id)));
                }
                for (JsonElement c : seed.getAsJsonArray("skill_categories")) {
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("skills")) {
                        JsonObject o = artView(c.getAsJsonObject(), a.getAsJsonObject());
                        if (code.length() > 0 && code.toString().equals(o.get("hex_needs").getAsString())) {
                            own(u, o.get("id").getAsInt());
                            return obj("skill", o);
                        }
                    }
                }
                throw new Refused(2002, "这个招式无法合成");
            }
            case "skills/user/copy": {
                JsonObject u = user(p);
                JsonObject to = known(str(p, "id_card"));
                if (to == u) {
                    throw new Refused(2003, "该身份卡已扫描，请替换其他的身份卡进行扫描");
                }
                int category = num(str(p, "skill_category_id"));
                List<Integer> ids = new ArrayList<>();
                for (int id : ints(p, "skill_ids[]")) {
                    JsonObject a = art(id);
                    if (owns(u, id) && a != null && a.get("skill_category_id").getAsInt() == category) {
                        ids.add(id);
                    }
                }
                if (ids.isEmpty()) {
                    throw new Refused(2004, "请选择已学会的招式");
                }
                int limit = seed.get("skill_copy_limit").getAsInt();
                String day = u.get("id").getAsString() + "/" + LocalDate.now();
                if (copied.getOrDefault(day, 0) + ids.size() > limit) {
                    throw new Refused(2005, "每天最多传送" + limit + "个招式");
                }
                copied.merge(day, ids.size(), Integer::sum);
                for (int id : ids) {
                    own(to, id);
                }
                return null;
            }
            case "kv/get": {
                JsonElement v = seed.getAsJsonObject("kv").get(str(p, "key"));
                if (v == null) {
                    return null;
                }
                JsonObject o = obj("key", new JsonPrimitive(str(p, "key")));
                o.add("value", v);
                return o;
            }
            case "pieces/type":
                return pieces(null);
            case "pieces/prize":
                return seed.get("prize");
            case "pieces/user":
                return pieces(user(p));
            case "pieces/super":
                return pieces(superUser(p));
            case "pieces/super/give": {
                JsonObject s = superUser(p);
                JsonObject to = known(str(p, "id_card"));
                if (to == s) {
                    throw new Refused(3002, "不能发放给自己");
                }
                List<Integer> ids = ints(p, "piece_ids[]");
                if (ids.isEmpty()) {
                    throw new Refused(3003, "请先选择需要发放的碎片");
                }
                for (int id : ids) {
                    if (amount(s, id) < Collections.frequency(ids, id)) {
                        throw new Refused(3004, "碎片数量不足");
                    }
                }
                for (int id : ids) {
                    add(s, id, -1);
                    add(to, id, 1);
                }
                return pieces(s);
            }
            case "pieces/user/take": {
                JsonObject u = user(p);
                List<Integer> ids = ints(p, "redeem_ids[]");
                if (!pieceIds().containsAll(ids)) {
                    throw new Refused(3007, "奖品不存在");
                }
                for (int id : ids) {
                    add(u, id, 1);
                }
                return pieces(u);
            }
            case "pieces/prize/take": {
                JsonObject u = user(p);
                if (!str(p, "phone_number").matches("\\d{11}")) {
                    throw new Refused(3005, "请输入正确的手机号");
                }
                for (int id : pieceIds()) {
                    if (amount(u, id) < 1) {
                        throw new Refused(3006, "集齐五个碎片才能兑换奖品");
                    }
                }
                for (int id : pieceIds()) {
                    add(u, id, -1);
                }
                JsonObject prize = seed.getAsJsonObject("prize");
                JsonObject piece = obj("name", prize.get("title"));
                piece.add("icon_url", prize.get("icon_url"));
                return obj("piece", piece);
            }
            case "alpha/login":
                return obj("alpha_uuid", account(p).get("alpha_uuid"));
            case "alpha/id_cards": {
                JsonArray list = new JsonArray();
                for (JsonElement id : manager(p).getAsJsonArray("id_cards")) {
                    list.add(cardView(known(id.getAsString())));
                }
                return obj("idCards", list);
            }
            case "alpha/bind": {
                JsonObject m = account(p);
                JsonObject u = known(str(p, "id_card"));
                if (m.getAsJsonArray("id_cards").contains(u.get("id"))) {
                    throw new Refused(4002, "该身份卡已绑定");
                }
                m.getAsJsonArray("id_cards").add(u.get("id"));
                return null;
            }
            case "alpha/unbind": {
                JsonArray cards = manager(p).getAsJsonArray("id_cards");
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getAsString().equals(str(p, "id_card"))) {
                        cards.remove(i);
                        return null;
                    }
                }
                throw new Refused(4003, "该身份卡未绑定");
            }
            default:
                throw new Refused(404, "接口不存在");
        }
    }

    /** The code of an id (as ArtsPageFragment.get16String): its hex, zero-padded to 8 digits. */
    private static String get16String(String content) {
        String hex = Integer.toHexString(Integer.parseInt(content));
        return "00000000".substring(Math.min(8, hex.length())) + hex;
    }

    private static String str(Map<String, List<String>> p, String name) {
        List<String> v = p.get(name);
        return v == null ? "" : v.get(0);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数错误");
        }
    }

    private static List<Integer> ints(Map<String, List<String>> p, String name) {
        List<Integer> out = new ArrayList<>();
        for (String s : p.getOrDefault(name, Collections.emptyList())) {
            out.add(num(s));
        }
        return out;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The user of the request's token, or refused. */
    private static JsonObject user(Map<String, List<String>> p) {
        List<String> t = p.getOrDefault("token", Collections.singletonList(""));
        JsonObject u = tokens.get(t.get(t.size() - 1)); // a form token (user) after the query one
        if (u == null) {
            throw new Refused(401, "请先登录");
        }
        return u;
    }

    private static JsonObject superUser(Map<String, List<String>> p) {
        JsonObject u = user(p);
        if (u.get("is_super").getAsInt() != 1) {
            throw new Refused(3001, "只有超级用户才能发放碎片");
        }
        return u;
    }

    /** The user of an ID card number, or refused. */
    private static JsonObject known(String idCard) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(idCard)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(1001, "无效的身份卡，请扫描正确的身份卡");
    }

    private static JsonObject cardView(JsonObject u) {
        JsonObject o = obj("id", u.get("id"));
        o.addProperty("id_card", u.get("id").getAsString());
        o.add("name", u.get("name"));
        int total = 0;
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("pieces").entrySet()) {
            total += e.getValue().getAsInt();
        }
        o.addProperty("pieces", total);
        o.add("avatar", u.get("avatar"));
        return o;
    }

    /** The ids of every piece type in the seed. */
    private static List<Integer> pieceIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("pieces")) {
            ids.add(e.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    private static int amount(JsonObject u, int pieceId) {
        JsonElement n = u.getAsJsonObject("pieces").get(String.valueOf(pieceId));
        return n == null ? 0 : n.getAsInt();
    }

    private static void add(JsonObject u, int pieceId, int n) {
        u.getAsJsonObject("pieces").addProperty(String.valueOf(pieceId), amount(u, pieceId) + n);
    }

    /** Every piece type, with the user's amount when a user is given. */
    private static JsonObject pieces(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("pieces")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (u != null) {
                o.addProperty("user_amount", amount(u, o.get("id").getAsInt()));
            }
            list.add(o);
        }
        return obj("pieces", list);
    }

    private static JsonObject categories(String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = obj("id", e.getAsJsonObject().get("id"));
            o.add("display_name", e.getAsJsonObject().get("display_name"));
            list.add(o);
        }
        return obj("categories", list);
    }

    private static JsonObject category(String key, Map<String, List<String>> p) {
        int id = num(str(p, "category_id"));
        for (JsonElement e : seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An art as the app reads it: with its category and the codes of its ingredients (needs). */
    private static JsonObject artView(JsonObject category, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("skill_category_id", category.get("id").getAsString());
        StringBuilder hex = new StringBuilder();
        for (String id : a.get("needs").getAsString().split(",")) {
            if (!id.trim().isEmpty()) {
                hex.append(get16String(id.trim()));
            }
        }
        o.addProperty("hex_needs", hex.toString());
        return o;
    }

    private static JsonObject art(int id) {
        for (JsonElement c : seed.getAsJsonArray("skill_categories")) {
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("skills")) {
                if (a.getAsJsonObject().get("id").getAsInt() == id) {
                    return artView(c.getAsJsonObject(), a.getAsJsonObject());
                }
            }
        }
        return null;
    }

    /** A category's arts, or only those the user owns there. */
    private static JsonObject arts(JsonObject category, JsonObject u) {
        JsonArray list = new JsonArray();
        if (category != null) {
            for (JsonElement a : category.getAsJsonArray("skills")) {
                if (u == null || owns(u, a.getAsJsonObject().get("id").getAsInt())) {
                    list.add(artView(category, a.getAsJsonObject()));
                }
            }
        }
        JsonObject o = obj("data", list);
        o.add("skill_copy_limit", seed.get("skill_copy_limit"));
        return o;
    }

    private static boolean owns(JsonObject u, int id) {
        for (JsonElement e : u.getAsJsonArray("skills")) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void own(JsonObject u, int id) {
        if (!owns(u, id)) {
            u.getAsJsonArray("skills").add(id);
        }
    }

    private static JsonObject manager(Map<String, List<String>> p) {
        for (JsonElement e : seed.getAsJsonArray("managers")) {
            if (e.getAsJsonObject().get("alpha_uuid").getAsString().equals(str(p, "alpha_uuid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(4001, "请重新登录管理账号");
    }

    /** The manager account of the request's account and pwd, or refused. */
    private static JsonObject account(Map<String, List<String>> p) {
        for (JsonElement e : seed.getAsJsonArray("managers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("account").getAsString().equals(str(p, "account")) && m.get("pwd").getAsString().equals(str(p, "pwd"))) {
                return m;
            }
        }
        throw new Refused(4000, "账号或密码错误");
    }
}
