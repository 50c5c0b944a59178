// Stands for the app's cloud service (the server side of mobi.ixtevan.nu.cloud.CloudApi), which
// can't be had here: a small working server on the JDK's HTTP server and gson, keeping users,
// devices, stored items, inbox messages and the pushes it would send in memory. Answers are what
// the models in mobi/ixtevan/nu/model parse: HTTP 200 with JSON, errors as status + errorcode.
// Start: mvn -q -B compile exec:java -Dexec.mainClass=standin.CloudServer [-Dexec.args=PORT]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    public static final int DEFAULT_PORT = 8099;
    static final String[] PREFIX = {"", "photo", "contact", "event", "sms", "video"};
    static final String[] LIST = {"", "photos", "contacts", "events", "sms", "videos"};
    static final String[] DELETED = {"", "image", "contact", "event", "sms", "video"};
    static final String[] NAMES = {"", "photos", "contacts", "events", "messages", "videos"};
    // planid, size in bytes, price, duration in days, description
    static final Object[][] PLANS = {{1, 1L << 30, 0.0, 365, "Free"}, {2, 10L << 30, 1.99, 30, "10 GB"},
            {3, 100L << 30, 9.99, 30, "100 GB"}};
    static final String DIAL = "us+1 ca+1 gb+44 ie+353 fr+33 de+49 es+34 pt+351 it+39 nl+31 be+32 ch+41 at+43 se+46 "
            + "no+47 dk+45 fi+358 pl+48 gr+30 tr+90 ru+7 lb+961 jo+962 sy+963 sa+966 ae+971 qa+974 kw+965 eg+20 "
            + "ma+212 za+27 ng+234 in+91 pk+92 cn+86 jp+81 kr+82 au+61 nz+64 br+55 ar+54 mx+52";
    static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    static class User {
        int id, plan = 1, pendingPlan;
        String name, email, password, phone, countryCode;
        long planStart = now();
        long[] changed = new long[6];
        List<Device> devices = new ArrayList<>();
        Map<Integer, Item> items = new TreeMap<>();
    }

    static class Device {
        int id;
        User user;
        String key, model, token, pushId, code;
        boolean verified;
        List<Map<String, String>> pushes = new ArrayList<>();
    }

    static class Item {
        int id, type, origin;
        long size, syncts, deletedAt;
        String hash = "", name = "", key, mime = "", data = "", summary = "", description = "", address = "", body = "";
        long dtstart;
        byte[] bytes, thumb;
        Map<Integer, int[]> devices = new HashMap<>(); // device id -> {localid, synced}
    }

    static class Message {
        int id, type;
        User from, to;
        List<Item> items = new ArrayList<>();
        long ts = now();
        boolean read;
        Set<Integer> hiddenFor = new HashSet<>();
    }

    final HttpServer http;
    final String url;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Device> sessions = new HashMap<>();
    final Map<String, Item> media = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    int nextId = 1;
    /** The last verification code sent (the stand-in for the SMS gateway prints it too). */
    public volatile String lastCode;

    CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 at the port given (0 = a free one). */
    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer(port);
        server.http.start();
        server.log("listening on " + server.url);
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** Hands over (and forgets) the pushes kept for a device, each as the push client's extras. */
    public synchronized List<Map<String, String>> takePushes(int deviceId) {
        for (User u : users.values())
            for (Device d : u.devices)
                if (d.id == deviceId) {
                    List<Map<String, String>> pushes = new ArrayList<>(d.pushes);
                    d.pushes.clear();
                    return pushes;
                }
        return new ArrayList<>();
    }

    /** Puts the user signed in with sessionToken on a paid plan whose time has run out. */
    public synchronized void lapsePlan(String sessionToken) {
        User u = sessions.get(sessionToken).user;
        u.plan = 2;
        u.planStart = 0;
    }

    /** The push id a device registered (registerpush), or null. */
    public synchronized String pushId(int deviceId) {
        for (User u : users.values())
            for (Device d : u.devices)
                if (d.id == deviceId) return d.pushId;
        return null;
    }

    void log(String line) {
        System.out.println("[cloud] " + line);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("media/") || path.startsWith("thumb/")) {
                media(ex, path);
            } else if (path.equals("privacy")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>Privacy</h1><p>Your contacts, events, "
                        + "messages, photos and videos are stored only to back them up, restore them and share them "
                        + "with the people you choose. Nothing is sold or handed to others.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer;
                Map<String, String> p = params(ex);
                synchronized (this) {
                    answer = answer(path, p);
                }
                if (answer instanceof String)
                    send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                else
                    send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                            gson.toJson(answer == null ? error(404, "No such call: " + path) : answer)
                                    .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(error(99, "Server error: " + e))
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query, url-encoded form and multipart parameters, all in one map. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = map(keyValues);
        m.put("status", "success");
        return m;
    }

    static Map<String, Object> error(int code, String message) {
        return map("status", "error", "errorcode", "" + code, "messagetitle", "Error", "message", message);
    }

    static String get(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    static int num(Map<String, String> p, String key) {
        return get(p, key).isEmpty() ? 0 : Integer.parseInt(get(p, key).trim());
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    String token() {
        return new BigInteger(128, random).toString(16);
    }

    Object answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "register": return register(p);
            case "login": return login(p);
            case "forgotpassword": return forgot(p);
            case "countrycode": return countryCode(get(p, "iso").toLowerCase(Locale.ROOT));
            case "countries": return countries();
        }
        Device d = sessions.get(get(p, "sessiontoken"));
        if (d == null) return error(9, "Please log in again");
        User u = d.user;
        int type = num(p, "type");
        switch (path) {
            case "verify": return verify(d, get(p, "code"));
            case "registerpush": d.pushId = get(p, "pushid"); return ok();
            case "deactivate": return deactivate(d);
            case "content/list": return list(d, type, Long.parseLong("0" + get(p, "lastupdate").trim()));
            case "content/thumbnails": return thumbnails(u, p);
            case "content/updatedevice": return updateDevice(d, p);
            case "content/deleted": return deleted(u, Long.parseLong("0" + get(p, "since").trim()));
            case "content/delete": return delete(d, type, p);
            case "content/upload": return upload(d, type, p);
            case "content/download": return download(u, type, p);
            case "content/uploadurls": return uploadUrls(d, type, p);
            case "content/downloadurls": return downloadUrls(u, type, p);
            case "content/share": return share(d, type, p);
            case "contacts/detect": return detect(u, p);
            case "inbox": return inbox(u);
            case "inbox/thread": return thread(u, num(p, "threadid"));
            case "inbox/delete": return deleteMessage(u, num(p, "messageid"));
            case "plans": return plans(u);
            case "subscription": return subscription(u);
            case "subscription/subscribe": return subscribe(u, num(p, "planid"));
            case "subscription/provision": return provision(u, get(p, "token"));
            case "share": return ok("smsbody", "I keep my photos, contacts and messages safe with Cloud3. Join me!",
                    "emailsubject", "Join me on Cloud3", "emailbody", "I back up and share my phone with Cloud3. "
                    + "Get it and I can send you photos straight to your inbox.", "sharetext",
                    "Back up and share your phone with Cloud3", "imageurl", "", "twitter", "I back up my phone with #Cloud3");
            case "devices": return devices(d);
            case "devices/connect": return connect(d, p);
        }
        return null;
    }

    // ---- account

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    Object register(Map<String, String> p) {
        if (get(p, "email").isEmpty() || get(p, "password").isEmpty())
            return error(1, "Please give an email and a password");
        if (userByEmail(get(p, "email")) != null) return error(1, "This email is already registered");
        User u = new User();
        u.id = nextId++;
        u.name = get(p, "name");
        u.email = get(p, "email");
        u.password = get(p, "password");
        u.phone = get(p, "phone");
        u.countryCode = get(p, "countrycode");
        users.put(u.id, u);
        log("new user " + u.id + " " + u.email);
        return signIn(u, p, true);
    }

    Object login(Map<String, String> p) {
        User u = userByEmail(get(p, "email"));
        if (u == null || !u.password.equals(get(p, "password"))) return error(2, "Wrong email or password");
        return signIn(u, p, false);
    }

    /** Opens a session on the device named by devicekey (its key or server id), new if unknown. */
    Object signIn(User u, Map<String, String> p, boolean newUser) {
        String key = get(p, "devicekey");
        Device d = null;
        for (Device x : u.devices) if (x.key.equals(key) || String.valueOf(x.id).equals(key)) d = x;
        if (d == null) {
            d = new Device();
            d.id = nextId++;
            d.user = u;
            d.key = key;
            d.model = get(p, "model");
            u.devices.add(d);
        }
        sessions.remove(d.token);
        d.token = token();
        sessions.put(d.token, d);
        if (!d.verified) {
            d.code = String.format("%04d", random.nextInt(10000));
            lastCode = d.code;
            log("verification code for " + u.email + " (" + u.phone + ", device " + d.id + "): " + d.code);
        }
        return userInfo(d, newUser);
    }

    Object userInfo(Device d, boolean newUser) {
        return ok("newuser", newUser ? "1" : "0", "userid", "" + d.user.id, "deviceid", "" + d.id,
                "newdevice", d.verified ? "0" : "1", "countrycode", d.user.countryCode, "sessiontoken", d.token);
    }

    Object verify(Device d, String code) {
        if (d.code == null || !d.code.equals(code.trim())) return error(3, "Wrong verification code");
        d.verified = true;
        d.code = null;
        return userInfo(d, false);
    }

    Object forgot(Map<String, String> p) {
        User u = userByEmail(get(p, "email"));
        if (u == null) return error(4, "No account has this email");
        // Only logs the mail; nothing is sent, though the answer tells the app an email went out.
        log("mail to " + u.email + ": a link to set a new password");
        return ok("messagetitle", "Password", "message", "We sent you an email to set a new password", "show",
                "true", "goback", "true");
    }

    Object countryCode(String iso) {
        Matcher m = Pattern.compile("(?:^| )" + Pattern.quote(iso) + "(\\+\\d+)").matcher(iso.isEmpty() ? "" : DIAL);
        if (!m.find()) return error(6, "Unknown country");
        return ok("name", new Locale("", iso).getDisplayCountry(Locale.ENGLISH), "code", m.group(1));
    }

    Object countries() {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (String entry : DIAL.split(" ")) {
            String name = new Locale("", entry.substring(0, 2)).getDisplayCountry(Locale.ENGLISH);
            sorted.put(name, map("name", name, "code", entry.substring(2)));
        }
        return ok("countrycount", "" + sorted.size(), "countries", new ArrayList<>(sorted.values()));
    }

    Object deactivate(Device d) {
        d.user.devices.remove(d);
        sessions.remove(d.token);
        for (Item item : d.user.items.values()) item.devices.remove(d.id);
        log("device " + d.id + " unlinked from user " + d.user.id);
        return ok();
    }

    // ---- plans and usage

    Object[] plan(int id) {
        for (Object[] plan : PLANS) if ((int) plan[0] == id) return plan;
        return null;
    }

    long expiry(User u) {
        Object[] plan = plan(u.plan);
        if ((double) plan[2] == 0 && u.planStart + (int) plan[3] * 86400L < now()) u.planStart = now(); // free plans renew
        return u.planStart + (int) plan[3] * 86400L;
    }

    boolean subscribed(User u) {
        return expiry(u) >= now();
    }

    long total(User u) {
        return (long) plan(subscribed(u) ? u.plan : 1)[1];
    }

    long used(User u) {
        long used = 0;
        for (Item item : u.items.values()) if (item.deletedAt == 0) used += item.size;
        return used;
    }

    Map<String, Object> usage(Map<String, Object> answer, User u) {
        answer.put("subscribed", subscribed(u) ? 1 : 0);
        answer.put("sizeused", used(u));
        answer.put("totalsize", total(u));
        answer.put("expiry", expiry(u));
        return answer;
    }

    Object subscription(User u) {
        return usage(subscribed(u) ? ok() : ok("errorcode", "40"), u);
    }

    Object plans(User u) {
        List<Object> plans = new ArrayList<>();
        for (Object[] plan : PLANS) plans.add(planJson(plan));
        Map<String, Object> current = planJson(plan(u.plan));
        current.putAll(map("used", used(u), "total", total(u), "expiry", expiry(u), "subscribedate", u.planStart,
                "expired", subscribed(u) ? 0 : 1));
        return ok("plancount", plans.size(), "plans", plans, "currentplancount", 1, "currentplans", List.of(current));
    }

    static Map<String, Object> planJson(Object[] plan) {
        return map("planid", plan[0], "sizeValue", plan[1], "priceValue", plan[2], "durationValue", plan[3],
                "description", plan[4], "free", (double) plan[2] == 0 ? 1 : 0);
    }

    Object subscribe(User u, int planId) {
        Object[] plan = plan(planId);
        if (plan == null) return error(5, "Unknown plan");
        if ((double) plan[2] == 0) {
            u.plan = planId;
            u.planStart = now();
            return ok("planid", planId, "show", false, "action", 5, "params", map("confirm", true),
                    "message", "You are on the " + plan[4] + " plan");
        }
        u.pendingPlan = planId;
        return ok("planid", planId, "show", true, "action", 3, "params", map("productid", "nu_plan_" + planId,
                "type", "subs"), "messagetitle", "Subscribe", "message", "Subscribe to " + plan[4] + " for $"
                + plan[2] + " every " + plan[3] + " days?", "confirmbutton", "Buy", "cancelbutton", "Cancel");
    }

    Object provision(User u, String token) {
        if (u.pendingPlan == 0) return error(5, "No plan was chosen");
        if (token.isEmpty()) return error(40, "The payment was not received");
        u.plan = u.pendingPlan;
        u.pendingPlan = 0;
        u.planStart = now();
        return subscription(u);
    }

    // ---- stored content

    /** Records a change of one type and has the user's other devices told to sync it (push z=2). */
    void changed(User u, int type, int exceptDevice) {
        u.changed[type] = Math.max(now(), u.changed[type] + 1);
        for (Device d : u.devices)
            if (d.id != exceptDevice) d.pushes.add(new HashMap<>(Map.of("z", "2", "s", "" + type)));
    }

    static JsonArray array(Map<String, String> p, String key) {
        String text = get(p, key);
        return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : -1;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    Item own(User u, int id) {
        Item item = u.items.get(id);
        return item == null || item.deletedAt != 0 ? null : item;
    }

    boolean stored(Item item) {
        return item.deletedAt == 0 && (item.type == 2 || item.type == 3 || item.type == 4 || item.bytes != null);
    }

    Object list(Device d, int type, long since) {
        User u = d.user;
        boolean update = since < u.changed[type];
        List<Object> entries = new ArrayList<>();
        for (Item item : u.items.values()) {
            if (!update || item.type != type || !stored(item)) continue;
            int[] local = item.devices.get(d.id);
            Map<String, Object> e = map("serverid", "" + item.id, "hashkey", item.hash, "filesize", "" + item.size,
                    "syncts", "" + item.syncts, "ondevice", "" + (local == null ? 0 : local[1]),
                    "localid", "" + (local == null ? -1 : local[0]));
            if (type == 1 || type == 5) e.putAll(map("filename", item.name, "thumbnailurl", url + "thumb/" + item.key));
            if (type == 2) e.put("name", item.name);
            if (type == 3) e.putAll(map("summary", item.summary, "description", item.description, "dtstart", item.dtstart));
            if (type == 4) e.putAll(map("address", item.address, "body", item.body));
            entries.add(e);
        }
        return usage(ok(PREFIX[type] + "shouldupdate", update ? 1 : 0, PREFIX[type] + "lastupdate", u.changed[type],
                PREFIX[type] + "count", entries.size(), LIST[type], entries), u);
    }

    Object thumbnails(User u, Map<String, String> p) {
        List<Object> content = new ArrayList<>();
        for (JsonElement e : array(p, "content")) {
            Item item = own(u, num(e.getAsJsonObject(), "serverid"));
            if (item != null && item.key != null)
                content.add(map("serverid", item.id, "thumbnailurl", url + "thumb/" + item.key));
        }
        return usage(ok("contentcount", content.size(), "content", content), u);
    }

    Object updateDevice(Device d, Map<String, String> p) {
        for (JsonElement e : array(p, "content")) {
            JsonObject o = e.getAsJsonObject();
            Item item = own(d.user, num(o, "serverid"));
            if (item == null) continue;
            item.devices.put(d.id, new int[]{num(o, "localid"), num(o, "synced")});
            if (item.hash.isEmpty()) item.hash = str(o, "hashkey");
        }
        return ok();
    }

    Object deleted(User u, long since) {
        Map<String, Object> answer = ok();
        for (int type = 1; type <= 5; type++) {
            List<String> ids = new ArrayList<>();
            for (Item item : u.items.values()) if (item.type == type && item.deletedAt > since) ids.add("" + item.id);
            answer.put(DELETED[type] + "count", ids.size());
            answer.put(type == 4 ? "sms" : DELETED[type] + "s", ids);
        }
        return answer;
    }

    Object delete(Device d, int type, Map<String, String> p) {
        int count = 0;
        for (JsonElement e : array(p, "content")) {
            Item item = own(d.user, num(e.getAsJsonObject(), "serverid"));
            if (item == null || item.type != type) continue;
            item.deletedAt = now();
            item.bytes = item.thumb = null;
            media.remove(item.key);
            count++;
        }
        if (count > 0) changed(d.user, type, d.id);
        return subscription(d.user);
    }

    /** Text items (vCard, VEVENT, SMS JSON) from the multipart upload; answers their new ids. */
    Object upload(Device d, int type, Map<String, String> p) throws Exception {
        User u = d.user;
        JsonArray content = array(p, "content");
        long incoming = 0;
        for (JsonElement e : content) incoming += URLDecoder.decode(str(e.getAsJsonObject(), "data"), "UTF-8").length();
        if (used(u) + incoming > total(u)) return error(41, "Not enough space left on your plan");
        List<Object> ids = new ArrayList<>();
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            Item item = own(u, num(o, "serverid"));
            if (item == null || item.type != type) item = newItem(u, type, d);
            item.data = URLDecoder.decode(str(o, "data"), "UTF-8");
            item.size = item.data.getBytes(StandardCharsets.UTF_8).length;
            item.hash = o.has("hashkey") ? str(o, "hashkey") : md5(item.data);
            item.syncts = now();
            describe(item);
            item.devices.put(d.id, new int[]{num(o, "localid"), 1});
            ids.add(map("serverid", item.id, "localid", num(o, "localid"), "syncts", item.syncts, "synced", 1));
        }
        if (!ids.isEmpty()) changed(u, type, d.id);
        return ok("content", ids);
    }

    Item newItem(User u, int type, Device d) {
        Item item = new Item();
        item.id = nextId++;
        item.type = type;
        item.origin = d.id;
        u.items.put(item.id, item);
        return item;
    }

    /** Fills the fields a list shows from the stored text. */
    void describe(Item item) throws Exception {
        if (item.type == 2) item.name = field(item.data, "FN");
        if (item.type == 3) {
            item.summary = field(item.data, "SUMMARY");
            item.description = field(item.data, "DESCRIPTION");
            String start = field(item.data, "DTSTART");
            SimpleDateFormat format = new SimpleDateFormat(start.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            item.dtstart = start.isEmpty() ? 0 : format.parse(start).getTime();
        }
        if (item.type == 4) {
            JsonObject sms = JsonParser.parseString(item.data).getAsJsonObject();
            item.address = str(sms, "address");
            item.body = str(sms, "body");
        }
    }

    static String field(String text, String name) {
        for (String line : text.split("\r?\n"))
            if (line.startsWith(name + ":") || line.startsWith(name + ";"))
                return line.substring(line.indexOf(':') + 1).trim();
        return "";
    }

    /** The user's own items, or with shared=1 those shared with the user in a message from fromuserid
     *  (a user id, or the message's id, which is what the app sends). */
    Item readable(User u, Map<String, String> p, int id) {
        if (!get(p, "shared").equals("1")) return own(u, id);
        int from = num(p, "fromuserid");
        for (Message m : messages)
            if (m.to == u && (m.id == from || m.from.id == from))
                for (Item item : m.items) if (item.id == id && item.deletedAt == 0) return item;
        return null;
    }

    Object download(User u, int type, Map<String, String> p) {
        TreeMap<Integer, Item> items = new TreeMap<>();
        for (JsonElement e : array(p, "content")) {
            Item item = readable(u, p, num(e.getAsJsonObject(), "serverid"));
            if (item != null && item.type == type) items.put(item.id, item);
        }
        StringBuilder out = new StringBuilder(type == 3 ? "BEGIN:VCALENDAR\r\nVERSION:2.0\r\n" : type == 4 ? "[" : "");
        for (Item item : items.values()) {
            if (type == 4 && out.length() > 1) out.append(',');
            out.append(item.data);
            if (type != 4 && !item.data.endsWith("\n")) out.append("\r\n");
        }
        return out.append(type == 3 ? "END:VCALENDAR" : type == 4 ? "]" : "").toString();
    }

    /** Upload addresses for local media: one PUT for the file, one for its thumbnail. */
    Object uploadUrls(Device d, int type, Map<String, String> p) {
        User u = d.user;
        JsonArray content = array(p, "content");
        long incoming = 0;
        for (JsonElement e : content) incoming += Math.max(0, num(e.getAsJsonObject(), "filesize"));
        if (used(u) + incoming > total(u)) return error(41, "Not enough space left on your plan");
        List<Object> slots = new ArrayList<>();
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            Item item = newItem(u, type, d);
            item.name = str(o, "filename");
            item.hash = str(o, "hashkey");
            item.mime = str(o, "mimetype");
            item.key = token();
            media.put(item.key, item);
            item.devices.put(d.id, new int[]{num(o, "localid"), 1});
            slots.add(map("localid", num(o, "localid"), "serverid", item.id, "syncts", now(),
                    "imageurl", url + "media/" + item.key, "thumbnailurl", url + "thumb/" + item.key, "headers", map()));
        }
        return usage(ok("content", slots), u);
    }

    Object downloadUrls(User u, int type, Map<String, String> p) {
        List<Object> content = new ArrayList<>();
        for (JsonElement e : array(p, "content")) {
            Item item = readable(u, p, num(e.getAsJsonObject(), "serverid"));
            if (item != null && item.type == type && stored(item))
                content.add(map("serverid", item.id, "syncts", item.syncts, "imageurl", url + "media/" + item.key,
                        "thumbnailurl", url + "thumb/" + item.key, "headers", map()));
        }
        return usage(ok("content", content), u);
    }

    /** GET or PUT of a media file or its thumbnail; a PUT answers 201. */
    void media(HttpExchange ex, String path) throws IOException {
        boolean thumb = path.startsWith("thumb/");
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (this) {
            Item item = media.get(path.substring(6));
            if (item == null || item.deletedAt != 0) {
                send(ex, 404, null, new byte[0]);
            } else if (ex.getRequestMethod().equals("PUT")) {
                if (thumb) {
                    item.thumb = body;
                } else {
                    item.bytes = body;
                    item.size = body.length;
                    item.syncts = now();
                    if (item.mime.isEmpty() && ex.getRequestHeaders().getFirst("Content-Type") != null)
                        item.mime = ex.getRequestHeaders().getFirst("Content-Type");
                    for (User u : users.values()) if (u.items.get(item.id) == item) changed(u, item.type, item.origin);
                }
                send(ex, 201, null, new byte[0]);
            } else {
                byte[] data = thumb ? item.thumb : item.bytes;
                if (data == null) send(ex, 404, null, new byte[0]);
                else send(ex, 200, thumb ? "image/jpeg" : item.mime.isEmpty() ? null : item.mime, data);
            }
        }
    }

    // ---- people, sharing, inbox, devices

    Object detect(User u, Map<String, String> p) {
        String text = get(p, "contacts");
        JsonArray contacts = text.isEmpty() ? new JsonArray()
                : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("contacts");
        List<Object> ids = new ArrayList<>();
        for (JsonElement e : contacts) {
            JsonObject c = e.getAsJsonObject();
            User match = null;
            for (JsonElement phone : c.has("phones") ? c.getAsJsonArray("phones") : new JsonArray())
                for (User other : users.values())
                    if (other != u && samePhone(digits(phone.getAsString()), digits(other.phone))) match = other;
            if (match != null) ids.add(map("id", num(c, "contactid"), "userid", match.id));
        }
        return ok("lastupdate", now(), "contactcount", ids.size(), "ids", ids);
    }

    /** Numbers match on their last eight digits (or all of them when shorter, six at least). */
    static boolean samePhone(String a, String b) {
        int n = Math.min(8, Math.min(a.length(), b.length()));
        return n >= 6 && a.substring(a.length() - n).equals(b.substring(b.length() - n));
    }

    /** Shares stored items (server ids, or this device's local ids) with users: an inbox message each. */
    Object share(Device d, int type, Map<String, String> p) {
        User u = d.user;
        List<Item> items = new ArrayList<>();
        for (String id : get(p, "ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            Item item = own(u, Integer.parseInt(id.trim()));
            if (item == null)
                for (Item x : u.items.values())
                    if (x.deletedAt == 0 && x.devices.containsKey(d.id) && x.devices.get(d.id)[0] == Integer.parseInt(id.trim()))
                        item = x;
            if (item != null && item.type == type) items.add(item);
        }
        if (items.isEmpty()) return error(7, "Nothing to share: back the items up first");
        int sent = 0;
        for (String id : get(p, "recipients").split(",")) {
            User to = id.trim().isEmpty() ? null : users.get(Integer.parseInt(id.trim()));
            if (to == null || to == u) continue;
            Message m = new Message();
            m.id = nextId++;
            m.from = u;
            m.to = to;
            m.type = type;
            m.items.addAll(items);
            messages.add(m);
            for (Device td : to.devices)
                td.pushes.add(new HashMap<>(Map.of("z", "3", "message", u.name + " shared " + items.size() + " "
                        + NAMES[type] + " with you")));
            sent++;
        }
        return sent == 0 ? error(8, "No such recipient") : ok();
    }

    boolean visible(Message m, User u) {
        return (m.to == u || m.from == u) && !m.hiddenFor.contains(u.id);
    }

    Map<String, Object> messageJson(Message m, User u, User other) {
        return map("messageid", m.id, "fromuserid", "" + other.id, "username", other.name, "contenttype", "" + m.type,
                "contentcount", "" + m.items.size(), "timestamp", "" + m.ts, "read", m.read || m.from == u ? "1" : "0");
    }

    /** One entry per conversation (thread id = the other user's id), showing its latest message. */
    Object inbox(User u) {
        Map<Integer, Map<String, Object>> threads = new LinkedHashMap<>();
        Set<Integer> unread = new HashSet<>();
        for (Message m : messages) {
            if (!visible(m, u)) continue;
            User other = m.from == u ? m.to : m.from;
            threads.put(other.id, messageJson(m, u, other));
            if (m.to == u && !m.read) unread.add(other.id);
        }
        for (Integer id : unread) threads.get(id).put("read", "0");
        return ok("messagecount", threads.size(), "messages", new ArrayList<>(threads.values()));
    }

    Object thread(User u, int otherId) {
        List<Object> list = new ArrayList<>();
        for (Message m : messages) {
            User other = m.from == u ? m.to : m.from;
            if (!visible(m, u) || other.id != otherId) continue;
            Map<String, Object> e = messageJson(m, u, m.from);
            e.put("issent", m.from == u ? "1" : "0");
            List<Object> contents = new ArrayList<>();
            for (Item item : m.items)
                contents.add(map("serverid", item.id, "filesize", item.size, "filename", item.name, "syncts", item.syncts,
                        "thumbnailurl", item.key == null ? "" : url + "thumb/" + item.key, "hashkey", item.hash));
            e.put("contents", contents);
            list.add(e);
            if (m.to == u) m.read = true;
        }
        return ok("messagecount", list.size(), "messages", list);
    }

    Object deleteMessage(User u, int id) {
        for (Message m : messages)
            if (m.id == id && visible(m, u)) {
                m.hiddenFor.add(u.id);
                return ok();
            }
        return error(10, "No such message");
    }

    Object devices(Device d) {
        List<Object> list = new ArrayList<>();
        for (Device x : d.user.devices)
            if (x != d) list.add(map("deviceid", x.id, "devicename", x.model, "client", "android"));
        return ok("devices", list);
    }

    /** Asks another device of the user to connect to this one over the network (push z=1). */
    Object connect(Device d, Map<String, String> p) {
        for (Device x : d.user.devices)
            if (x != d && x.id == num(p, "deviceid")) {
                int type = num(p, "type");
                x.pushes.add(new HashMap<>(Map.of("z", "1", "message", d.model + " wants to send you " + NAMES[type],
                        "t", "" + x.id, "f", "" + d.id, "i", get(p, "ip"), "p", get(p, "port"), "s", "" + type)));
                return ok();
            }
        return error(11, "No such device");
    }
}
