// Stand-in for the app's server: a small HTTP server on 127.0.0.1 answering the app's API
// from data.json plus in-memory state (no real SMS, no real payments).
package localserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String DATA = "stubs/localserver/data.json";
    private static AppServer instance;

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> codes = new HashMap<>();     // phone -> last code
    private final Map<String, Long> codeTimes = new HashMap<>();   // phone -> when sent, until used
    private final Map<String, User> users = new HashMap<>();       // phone -> user
    private final Map<String, String> openids = new HashMap<>();   // type:openid -> access_token
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> done = new HashSet<>();              // "uid date task", "uid coupon id"
    private int nextUid = 10001;
    private int orderSeq;

    private static class User {
        String uid, phone, password, token;
        Set<String> owned = new HashSet<>();                       // chapter ids
    }

    private static class Order {
        String id, uid, payType;
        int money;
        boolean paid;
    }

    private static class Fail extends IllegalArgumentException {
        final int code;
        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private AppServer(int port, File file) throws IOException {
        try (Reader r = Files.newBufferedReader(file.toPath(), UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[localserver] listening on http://127.0.0.1:" + port + "/");
    }

    // Robolectric loads this class once per sandbox; the JDK's HttpServer is shared, so the port is handed over.
    public static synchronized AppServer startDefault() {
        // The running HttpServer is kept in system properties, which all loaded copies of this
        // class share. A new copy stops the old server and frees port 8765 before binding its own.
        Object running = System.getProperties().get("localserver.http");
        if (instance == null || running != instance.http) {
            if (running instanceof HttpServer) ((HttpServer) running).stop(0);
            instance = start(8765, new File(System.getProperty("localserver.data", DATA)));
            System.getProperties().put("localserver.http", instance.http);
        }
        return instance;
    }

    public static AppServer start(int port, File data) {
        try {
            return new AppServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove("localserver.http", http);
        synchronized (AppServer.class) {
            if (instance == this) instance = null;
        }
    }

    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(reports);
    }

    /** Creates a user like register (no SMS/openid); returns its token, or throws IllegalArgumentException. */
    public synchronized String signUp(String phone, String password) {
        checkNew(phone, password);
        return create(phone, password).token;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, new File(System.getProperty("localserver.data", DATA)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            System.out.println("[localserver] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, "image/png", png(path));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            JsonObject reply;
            try {
                JsonElement d = call(path, p, ex.getRequestHeaders().getFirst("token"), base);
                reply = obj("code", 0, "msg", "ok", "data", d == null ? null : abs(d.deepCopy(), base));
            } catch (Fail f) {
                reply = obj("code", f.code, "msg", f.getMessage(), "data", null);
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
        }
    }

    private synchronized JsonElement call(String path, Map<String, String> p, String token, String base) {
        User me = null;
        for (User u : users.values()) if (u.token.equals(token)) me = u;
        switch (path) {
            case "sms/code": return sms(p.get("phone"));
            case "member/register": return register(p);
            case "member/personal": return personal(need(me));
            case "member/password": return password(need(me), p);
            case "device/report": return report(me, p);
            case "home": return home(me);
            case "package/list": return data.get("packages");
            case "video/last": return lastVideo(me);
            case "coupon/exchange_all": return exchange(need(me), p.get("coupon_id"));
            case "member/courses": return courses(need(me), p.getOrDefault("module_id", "-1"));
            case "recharge/order": return order(need(me), p);
            case "pay/alipay": return alipay(myOrder(need(me), p.get("order_id"), "alipay"), base);
            case "pay/wechat": return wechat(myOrder(need(me), p.get("order_id"), "wxpay"));
            default: throw new Fail(404, "接口不存在");
        }
    }

    private JsonElement sms(String phone) {
        checkPhone(phone);
        // No SMS is sent. The code is printed and appended to target/localserver-sms-outbox.log,
        // and tests can read it through lastSmsCode.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        String line = phone + " " + code + " " + LocalDateTime.now().withNano(0);
        System.out.println("[localserver] sms " + line);
        new File("target").mkdirs();
        try (Writer w = new FileWriter("target/localserver-sms-outbox.log", UTF_8, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.get("phone"), code = p.get("code"), openid = p.get("openid");
        Long sent = phone == null ? null : codeTimes.get(phone);
        // A code is valid for five minutes after sending. A successful register removes its send
        // time, so each code works only once.
        if (code == null || sent == null || !code.equals(codes.get(phone))
                || System.currentTimeMillis() - sent > 5 * 60 * 1000) throw bad("验证码错误");
        checkNew(phone, p.get("password"));
        String key = p.get("type") + ":" + openid;
        boolean bind = openid != null && !openid.isEmpty();
        if (bind && openids.containsKey(key)) throw bad("该账号已绑定其他手机号");
        User u = create(phone, p.get("password"));
        if (bind) openids.put(key, p.get("access_token"));
        codeTimes.remove(phone);
        return obj("token", u.token);
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
    }

    private void checkNew(String phone, String password) {
        checkPhone(phone);
        if (users.containsKey(phone)) throw bad("该手机号已注册");
        checkPassword(password);
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) throw bad("密码长度为6-20位");
    }

    private User create(String phone, String password) {
        User u = new User();
        u.uid = "" + nextUid++;
        u.phone = phone;
        u.password = password;
        u.token = randomHex();
        users.put(phone, u);
        return u;
    }

    private JsonElement personal(User u) {
        int n = 0;
        for (String kind : new String[] {"report", "exchange", "recharge"}) {
            if (done.contains(u.uid + " " + LocalDate.now() + " " + kind)) n++;
        }
        JsonObject task = obj("count", "" + n, "credits", "" + n * data.get("task_credits").getAsInt());
        return obj("uid", u.uid, "nick", null, "phone", u.phone, "avatar", "img/avatar_" + u.uid + ".png",
                "unread", "0", "task", task);
    }

    private JsonElement password(User u, Map<String, String> p) {
        if (!u.password.equals(p.get("old_pwd"))) throw bad("原密码错误");
        String pwd = p.get("new_pwd");
        if (!Objects.equals(pwd, p.get("confirm_pwd"))) throw bad("两次输入的密码不一致");
        checkPassword(pwd);
        u.password = pwd;
        return null;
    }

    private JsonElement report(User me, Map<String, String> p) {
        if (p.getOrDefault("device_id", "").isEmpty()) throw bad("缺少设备号");
        Map<String, String> r = new LinkedHashMap<>(p);
        if (me != null) {
            r.put("uid", me.uid);
            task(me, "report");
        }
        reports.add(r);
        return null;
    }

    private JsonElement home(User me) {
        JsonArray modules = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("module")) {
            JsonObject mo = m.getAsJsonObject().deepCopy();
            JsonArray cs = new JsonArray();
            for (JsonElement c : mo.getAsJsonArray("chapters")) cs.add(chapter(c.getAsJsonObject(), me));
            mo.add("chapters", cs);
            modules.add(mo);
        }
        return obj("ads", data.get("ads"), "frees", data.get("frees"), "module", modules);
    }

    // A chapter as answered: buyers counted, have_buy for the user.
    private JsonObject chapter(JsonObject c, User me) {
        String id = c.get("id").getAsString();
        int buyers = 0;
        for (User u : users.values()) if (u.owned.contains(id)) buyers++;
        JsonObject o = c.deepCopy();
        o.addProperty("buyers", "" + buyers);
        o.addProperty("have_buy", me != null && me.owned.contains(id) ? "1" : "0");
        return o;
    }

    private List<JsonObject> allChapters() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("module")) {
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("chapters")) list.add(c.getAsJsonObject());
        }
        return list;
    }

    private JsonElement lastVideo(User me) {
        JsonObject v = data.getAsJsonObject("last_video");
        if (me == null) return obj("have", 0, "position", 0, "ad", v.get("ad"));
        JsonObject o = obj("have", 1);
        for (Map.Entry<String, JsonElement> e : v.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonElement exchange(User u, String couponId) {
        JsonObject coupons = data.getAsJsonObject("coupons");
        if (couponId == null || !coupons.has(couponId)) throw bad("优惠券不存在");
        if (!done.add(u.uid + " coupon " + couponId)) throw bad("已兑换过该优惠券");
        for (JsonObject c : allChapters()) u.owned.add(c.get("id").getAsString());
        task(u, "exchange");
        return obj("days", coupons.get(couponId).getAsString());
    }

    private JsonElement courses(User u, String mid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : allChapters()) {
            if (u.owned.contains(c.get("id").getAsString())
                    && (mid.equals("-1") || mid.equals(c.get("mid").getAsString()))) list.add(chapter(c, u));
        }
        return list;
    }

    private JsonElement order(User u, Map<String, String> p) {
        String money = p.get("money");
        if (money == null || !money.matches("[1-9]\\d{0,8}") || !money.equals(p.get("amount"))) {
            throw bad("充值金额不正确");
        }
        String payType = p.get("pay_type");
        if (!"alipay".equals(payType) && !"wxpay".equals(payType)) throw bad("不支持的支付方式");
        Order o = new Order();
        o.id = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++orderSeq;
        o.uid = u.uid;
        o.money = Integer.parseInt(money);
        o.payType = payType;
        orders.put(o.id, o);
        task(u, "recharge");
        return obj("orderid", o.id);
    }

    private Order myOrder(User u, String id, String payType) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || !o.uid.equals(u.uid)) throw bad("订单不存在");
        if (!o.payType.equals(payType)) throw bad("支付方式不匹配");
        return o;
    }

    private JsonElement alipay(Order o, String base) {
        Map<String, String> f = fields("partner", merchant("partner"), "seller_id", merchant("seller_id"),
                "out_trade_no", o.id, "subject", "账户充值", "body", "充值" + o.money + "元",
                "total_fee", o.money + ".00", "notify_url", base + "pay/notify");
        // The fields are only signed here, with HMAC-SHA256 keyed by the merchant secret from
        // data.json. No payment provider is contacted.
        f.put("sign", Base64.getEncoder().encodeToString(digest("HmacSHA256", join(f))));
        return GSON.toJsonTree(f);
    }

    private JsonElement wechat(Order o) {
        Map<String, String> f = fields("appid", merchant("appid"), "partnerid", merchant("partnerid"),
                "prepayid", "wx" + o.id, "package", "Sign=WXPay", "noncestr", randomHex(),
                "timestamp", "" + System.currentTimeMillis() / 1000);
        // The WeChat-style sign is the uppercase MD5 of the key-sorted fields plus the merchant
        // secret. It is computed locally and nothing is sent to WeChat.
        String text = join(new TreeMap<>(f)) + "&key=" + merchant("secret");
        f.put("sign", hex(digest("MD5", text)).toUpperCase());
        return GSON.toJsonTree(f);
    }

    // MD5, or HMAC-SHA256 keyed with the merchant secret.
    private byte[] digest(String alg, String text) {
        try {
            if (alg.equals("MD5")) return MessageDigest.getInstance(alg).digest(text.getBytes(UTF_8));
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(merchant("secret").getBytes(UTF_8), alg));
            return mac.doFinal(text.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String merchant(String key) {
        return data.getAsJsonObject("merchant").get(key).getAsString();
    }

    private void task(User u, String kind) {
        done.add(u.uid + " " + LocalDate.now() + " " + kind);
    }

    private static User need(User u) {
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    private static Fail bad(String msg) {
        return new Fail(400, msg);
    }

    private static Map<String, String> fields(String... kv) {
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return f;
    }

    private static String join(Map<String, String> f) {
        StringJoiner j = new StringJoiner("&");
        for (Map.Entry<String, String> e : f.entrySet()) j.add(e.getKey() + "=" + e.getValue());
        return j.toString();
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // Object from key, value pairs (JsonElement, Number, String or null).
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive("" + v));
        }
        return o;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    // Turns relative "img/..." strings into absolute URLs on this server (in place).
    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("img/")) return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, abs(a.get(i), base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(abs(x.getValue(), base));
        }
        return e;
    }

    // Solid-colour placeholder, hue and shade from the name's hash, never very light.
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xffff) / 65536f, 0.45f + (h >>> 24) / 255f * 0.35f,
                0.45f + ((h >>> 16) & 0xff) / 255f * 0.3f));
        g.fillRect(0, 0, 240, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }
}
