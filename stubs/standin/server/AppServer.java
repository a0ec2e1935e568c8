// Stand-in for the app's HTTP server (gateway, resource and H5 hosts): keeps what the app sends in memory and answers in the app's envelope.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class AppServer {

    /** Statuses the app's callers read (OkHttpCallBck, ToastView, LoginViewModel, AuthorizeVm...). */
    static final int OK = 1000, BAD_PARAM = 2, NO_ACCOUNT = 3005, ACCOUNT_EXISTS = 3006, SOCIAL_TAKEN = 3008,
            BAD_CODE = 3011, BAD_TOKEN = 3019, BAD_PASSWORD = 3030, QR_EXPIRED = 3043, SERVER_ERROR = 5000,
            DEVICE_TAKEN = 80013, NO_PERMISSION = 80014, NO_DEVICE = 80015, NO_PET = 80024;

    /** A reply other than 1000. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Route {
        Object run(Req r);
    }

    /** A reply sent as its own JSON, without the envelope. */
    record Raw(Object body) {}

    /** One uploaded file of a multipart request. */
    static class Part {
        String name, fileName, type;
        byte[] bytes;
    }

    /** A request: its parameters from the query, a form, a JSON object or a multipart body. */
    static class Req {
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        String token;
        Map<String, Object> user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw new Fail(BAD_PARAM, "missing " + k);
            return v;
        }

        long n(String k, long def) {
            try {
                return s(k) == null ? def : (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_PARAM, "bad " + k);
            }
        }

        /** A parameter holding a JSON array, or a comma-separated list. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            String v = s(k);
            if (v == null) return out;
            if (v.startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            } else {
                for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final HttpServer http;
    final String base;
    final Map<String, Route> open = new HashMap<>(), auth = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Random random = new Random();
    long lastId = 0;

    final Accounts accounts;
    final Pets pets;
    final Devices devices;
    final List<Map<String, Object>> banners = new ArrayList<>(), announcements = new ArrayList<>(),
            notices = new ArrayList<>(), feedback = new ArrayList<>(), orders = new ArrayList<>();

    AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts = new Accounts(this);
        pets = new Pets(this);
        devices = new Devices(this);
        system();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "app-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private static volatile AppServer current;

    public static AppServer start(int port) throws IOException {
        return current = new AppServer(port);
    }

    /** The server started last (device stand-ins in the same process report to it). */
    public static AppServer current() {
        return current;
    }

    /** A device as made that was handed this network token (AP mode, SmartLink, Bluetooth Wi-Fi setup) has joined the network and registered. */
    public synchronized void deviceJoined(String networkToken, String anyId) {
        devices.joined(networkToken, anyId);
    }

    /** A device as made has joined a network other than by a network token (SmartLink) and so reaches the server. */
    public synchronized void deviceOnNetwork(String anyId) {
        devices.onNetwork(anyId);
    }

    /** A bound device as made that is online over its own network reports a state its commands set (a collar's light). */
    public synchronized void deviceReported(String anyId, String key, Object value) {
        devices.reported(anyId, key, value);
    }

    /** A device as made reports its uid under the code of the QR it scanned (server-assisted network setup). */
    public synchronized void uidReported(String qrcode, String anyId) {
        devices.uidReported(qrcode, anyId);
    }

    /** A bound device as made that is online over its own network reports a feed it gave (type 51 by hand, 50 by plan), in portions. */
    public synchronized void deviceFed(String anyId, String type, long portions, String audio) {
        devices.fed(anyId, type, portions, audio);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    void on(String path, Route r) {
        auth.put(path, r);
    }

    void onOpen(String path, Route r) {
        open.put(path, r);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    synchronized long id() {
        return ++lastId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    void log(String s) {
        System.out.println("[app-server] " + s);
    }

    /** A notice for the message centre of one user. */
    void notice(Object userId, String title, String content) {
        notices.add(m("noticeId", id(), "userId", userId, "title", title, "content", content, "noticeTime", now()));
    }

    /** Stores bytes and returns the URL they are served from. */
    String saveFile(String name, String type, byte[] bytes) {
        String key = id() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        fileTypes.put(key, type == null ? "application/octet-stream" : type);
        return base + "/files/" + key;
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] b = files.get(path.substring(7));
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, fileTypes.get(path.substring(7)), b);
                return;
            }
            if (path.equals("/h5/store/buy")) {
                // The store page's buy link: the order is made, and the page hands it to the app's pay bridge.
                ex.getResponseHeaders().set("Location", buy(ex.getRequestURI().getRawQuery()));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(3), ex.getRequestURI().getRawQuery()));
                return;
            }
            Req r = read(ex);
            Object data;
            int status = OK;
            String message = "success";
            synchronized (this) {
                try {
                    data = route(r);
                } catch (Fail f) {
                    data = null;
                    status = f.status;
                    message = f.getMessage();
                }
            }
            if (data == NOT_FOUND) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body = data instanceof Raw ? ((Raw) data).body() : m("header", m("status", status, "message", message), "data", data);
            log(path + " " + r.p.keySet() + " -> " + status);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String body = GSON.toJson(m("header", m("status", SERVER_ERROR, "message", String.valueOf(e))));
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Object NOT_FOUND = new Object();

    Object route(Req r) {
        Route o = open.get(r.path);
        if (o != null) return o.run(r);
        Route a = auth.get(r.path);
        String prefix = r.path.substring(0, r.path.lastIndexOf('/') + 1);
        if (a == null && (a = auth.get(prefix)) != null) r.p.put("pathTail", r.path.substring(prefix.length()));
        if (a == null) return NOT_FOUND;
        r.user = accounts.byToken(r.token);
        if (r.user == null) throw new Fail(BAD_TOKEN, "token invalid or expired");
        return a.run(r);
    }

    Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(r, body, type.replaceFirst("(?i).*boundary=", "").replace("\"", ""));
        else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (String k : o.keySet()) {
                    JsonElement e = o.get(k);
                    if (!e.isJsonNull()) r.p.put(k, e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
            } else form(r.p, text);
        }
        String t = ex.getRequestHeaders().getFirst("x-auth-token");
        String bearer = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null && bearer != null) t = bearer.replaceFirst("(?i)^bearer\\s+", "");
        r.token = t != null ? t : r.p.get("x-auth-token");
        return r;
    }

    static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.name = name;
                p.fileName = fileName;
                java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                p.type = t.find() ? t.group(1) : null;
                p.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                r.files.add(p);
            }
        }
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** The H5 pages (H5_SERVER paths) as plain pages naming what they stand for; the store's pages with what they sell or sold. */
    byte[] page(String path, String query) {
        Map<String, String> q = new LinkedHashMap<>();
        form(q, query);
        String shop = shop(path, q);
        q.remove("accessToken");
        q.remove("token");
        String title = path.equals("/jump") ? "Lost pet search" : path.replaceAll(".*/", "").replaceAll("\\.html$", "");
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1><p>")
                .append(esc(path)).append("</p><ul>");
        for (Map.Entry<String, String> e : q.entrySet()) b.append("<li>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</li>");
        return b.append("</ul>").append(shop).append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A head picture: a white disc on a coloured square (drawn without fonts, which a headless host may lack). */
    String headImage(String name, int rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        return png(name, img);
    }

    /** A PNG of a QR code holding a text, for the QR images the app loads. */
    String qrImage(String text) {
        BufferedImage img;
        try {
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < bits.getHeight(); y++)
                for (int x = 0; x < bits.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new Fail(SERVER_ERROR, e.toString());
        }
        return png(text, img);
    }

    String png(String name, BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(SERVER_ERROR, e.toString());
        }
        return saveFile(name + ".png", "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- system, messages, files, orders

    /** Country calling codes the country list is made from (names come from the JDK's locales). */
    static final String CALLING_CODES = "CN 86,HK 852,MO 853,TW 886,US 1,CA 1,GB 44,DE 49,FR 33,IT 39,ES 34,PT 351,NL 31,"
            + "BE 32,CH 41,AT 43,SE 46,NO 47,DK 45,FI 358,PL 48,CZ 420,RU 7,TR 90,JP 81,KR 82,SG 65,MY 60,TH 66,VN 84,"
            + "PH 63,ID 62,IN 91,AU 61,NZ 64,BR 55,MX 52,AR 54,CL 56,ZA 27,AE 971,SA 966,IL 972,EG 20";

    void system() {
        Route init = r -> m("GW_SERVER", base, "RESOURCE_SERVER", base, "H5_SERVER", base + "/h5", "DEVICE_PUSH_SERVER", base,
                "PAYPAL_SERVER", base + "/h5/paypal", "GARNODEX_SERVER", base + "/h5/garnodex", "forceBindPhone", "0");
        onOpen("/service/api/system/init", init);
        onOpen("/service/api/system/initByAuth", init);
        onOpen("/service/basic/countrys/all", r -> {
            Locale lang = Locale.forLanguageTag(r.s("lang") == null ? "en" : r.s("lang"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String c : CALLING_CODES.split(",")) {
                String[] cc = c.split(" ");
                String name = new Locale("", cc[0]).getDisplayCountry(lang);
                out.add(m("code", cc[0], "telCode", cc[1], "telShowCode", "+" + cc[1], "language", name,
                        "carBrandFirstLetter", name.substring(0, 1).toUpperCase(lang)));
            }
            out.sort((a, b) -> String.valueOf(a.get("language")).compareTo(String.valueOf(b.get("language"))));
            return out;
        });
        onOpen("/checkVersion", r -> {
            long high = 0, low = Long.MAX_VALUE;
            for (Map<String, Object> t : accounts.terminals) {
                long v = Long.parseLong(String.valueOf(t.getOrDefault("versionCode", "0")).replaceAll("\\D", "0"));
                high = Math.max(high, v);
                low = Math.min(low, v);
            }
            return m("currentVersion", high, "lowestVersion", low == Long.MAX_VALUE ? 0 : low, "description", "");
        });
        onOpen("/service/operate/appLanguageInfo/getByVersionAndLang", r -> null);
        // A device kind's FAQ (GET deviceType, lang) is written by the maker's staff, never sent by the app: the stand-in holds none.
        onOpen("/service/basic/faq/list", r -> List.of());
        // The maker's official account: its card, with a QR of its page (the app shows both pictures, so both are given).
        on("/service/api/system/about/qr", r -> m("name", "Selnerel", "weixinAccount", "selnerel-pet", "qr", qrImage(base + "/h5/official-account"),
                "headPic", headImage("official-account", 0x3D84FE)));
        onOpen("/service/api/banner/get", r -> banners);
        on("/service/api/system/publish/get", r -> newer(announcements, "id", r.n("id", 0), null));
        on("/service/api/notice/list/noticeIdGreaterThan", r -> newer(notices, "noticeId", r.n("noticeId", 0), r.user.get("userID")));
        on("/service/api/system/feedback/add", r -> {
            Map<String, Object> f = new LinkedHashMap<>(r.p);
            f.put("userId", r.user.get("userID"));
            f.put("createTime", now());
            feedback.add(f);
            return null;
        });
        Route upload = r -> {
            if (r.files.isEmpty()) throw new Fail(BAD_PARAM, "no file");
            List<String> urls = new ArrayList<>();
            for (Part p : r.files) urls.add(saveFile(p.fileName, p.type, p.bytes));
            return urls;
        };
        onOpen("/service/resource/fastdfs/upload/files", upload);
        onOpen("/service/resource/fastdfs/upload/image/sample", r -> m("httpUrl", ((List<?>) upload.run(r)).get(0)));
        orders();
    }

    /** Entries newer than an id, for the message centre; userId null means for everyone. */
    static List<Map<String, Object>> newer(List<Map<String, Object>> all, String idKey, long after, Object userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : all)
            if (((Number) e.get(idKey)).longValue() > after && (userId == null || userId.equals(e.get("userId")))) out.add(e);
        return out;
    }

    // ---------------------------------------------------------------- the store: its H5 pages make the orders, the app pays them

    /** The plans on sale: months, and a month's price in hundredths of the currency (a code of the app's currency.json). */
    static final int[] PLAN_MONTHS = {1, 3, 12};
    static final Map<String, Integer> MONTH_PRICE = Map.of("CNY", 1500, "USD", 250);
    static final String[] PAY_TYPES = {"alipay", "wechatpay", "paypal"};
    /** How long an order may be paid after it was made, in milliseconds (the app counts down what is left of it). */
    static final long PAY_TIME = 24 * 60 * 60 * 1000L;

    /** The store sells in yuan on a Chinese-language page, else in dollars. */
    static String currency(String lang) {
        return lang != null && lang.startsWith("zh") ? "CNY" : "USD";
    }

    /** What a store page sells: HD video (type=hd, listed by videodef) or cloud storage (listed by videocloud). */
    static String kind(String path, Map<String, String> q) {
        return path.endsWith("/CloudStorage.html") ? ("hd".equals(q.get("type")) ? "hd" : "cloud") : null;
    }

    static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The store's part of a page opened for a device the user may use: the store page lists the plans with a buy link for each way to
     * pay; the purchase record lists the device's orders, each linked to the app's screen that pays it.
     */
    synchronized String shop(String path, Map<String, String> q) {
        String token = q.get("token") != null ? q.get("token") : q.get("accessToken");
        Map<String, Object> user = accounts.byToken(token), d = devices.find(q.get("deviceCode"));
        if (user == null || d == null || !devices.mayUse(d, user)) return "";
        StringBuilder b = new StringBuilder();
        String kind = kind(path, q), currency = currency(q.get("lang"));
        if (kind != null) for (int months : PLAN_MONTHS)
            for (String pay : PAY_TYPES) {
                String href = base + "/h5/store/buy?token=" + enc(token) + "&deviceCode=" + enc((String) d.get("deviceCode")) + "&kind=" + kind
                        + "&months=" + months + "&payType=" + pay + "&lang=" + enc(String.valueOf(q.get("lang")));
                b.append("<li><a href=\"").append(esc(href)).append("\">").append(esc(planName(kind, months) + ": " + months * MONTH_PRICE.get(currency) / 100.0
                        + " " + currency + ", " + pay)).append("</a></li>");
            }
        if (path.endsWith("/purchaserecord.html")) for (Map<String, Object> o : orders) {
            if (!o.get("userId").equals(user.get("userID")) || !d.get("deviceCode").equals(o.get("deviceCode"))) continue;
            // No order is ever paid: each carries the time left to pay it.
            String data = GSON.toJson(m("orderId", o.get("orderId"), "name", o.get("name"), "monthCount", o.get("monthCount"), "payMoney", o.get("payMoney"),
                    "currency", o.get("currency"), "deviceCode", o.get("deviceCode"),
                    "remainPaymentTime", Math.max(0, PAY_TIME - (now() - ((Number) o.get("orderCreateDate")).longValue()))));
            b.append("<li><a href=\"").append(esc("phonegap://showprocessorder#" + enc(GSON.toJson(m("jscallback", "", "data", data))))).append("\">")
                    .append(esc(o.get("orderId") + " " + o.get("name") + " " + o.get("status"))).append("</a></li>");
        }
        return b.length() == 0 ? "" : "<ul>" + b + "</ul>";
    }

    static String planName(String kind, int months) {
        return ("hd".equals(kind) ? "HD video" : "Cloud storage") + ", " + months + (months == 1 ? " month" : " months");
    }

    /** A buy link followed: the order is made for the user's device as the store page offered it, unpaid; answers the app's pay call for it. */
    synchronized String buy(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        form(q, query);
        Map<String, Object> user = accounts.byToken(q.get("token")), d = devices.find(q.get("deviceCode"));
        if (user == null) throw new Fail(BAD_TOKEN, "token invalid or expired");
        if (d == null || !devices.mayUse(d, user)) throw new Fail(NO_DEVICE, "device not bound");
        int months = Integer.parseInt(q.get("months"));
        if (!java.util.Arrays.stream(PLAN_MONTHS).anyMatch(x -> x == months)) throw new Fail(BAD_PARAM, "no such plan");
        String currency = currency(q.get("lang"));
        Map<String, Object> o = m("orderId", "SO" + id(), "userId", user.get("userID"), "deviceCode", d.get("deviceCode"), "kind", q.get("kind"),
                "name", planName(q.get("kind"), months), "monthCount", months, "payMoney", months * MONTH_PRICE.get(currency), "currency", currency,
                "payType", q.get("payType"), "status", "WAIT_PAY", "orderCreateDate", now());
        orders.add(o);
        String data = GSON.toJson(m("orderId", o.get("orderId"), "payType", o.get("payType"), "description", o.get("name"), "free", false,
                "deviceCode", o.get("deviceCode")));
        return "phonegap://pay#" + enc(GSON.toJson(m("jscallback", "", "data", data)));
    }

    /** Orders are made by the store (above), or by the app's payment call for a code the store never made; no payment is ever confirmed. */
    void orders() {
        on("/service/payment/generate_payment", r -> {
            Map<String, Object> o = order(r, r.need("orderCode"));
            o.put("description", r.s("description"));
            o.put("payType", r.need("payType"));
            String payData = GSON.toJson(m("orderId", o.get("orderId"), "description", o.get("description"), "payType", o.get("payType"),
                    "amount", o.get("payMoney"), "currency", o.get("currency"), "url", base + "/h5/pay?orderId=" + o.get("orderId")));
            return m("payType", o.get("payType"), "orderId", o.get("orderId"), "description", o.get("description"), "payData", payData, "isFree", false);
        });
        on("/service/payment/createPaymentRecord", r -> {
            Map<String, Object> o = order(r, r.need("orderId"));
            return m("orderId", o.get("orderId"), "sysPayCode", o.get("orderId"), "payType", o.get("payType"), "description", o.get("description"), "free", false);
        });
        on("/service/order/isPay", r -> {
            // The app's own report of a payment is kept, but only a failure changes the status.
            Map<String, Object> o = order(r, r.need("orderId"));
            o.put("appReportedPay", r.s("isPay"));
            if ("false".equals(r.s("isPay"))) o.put("status", "PAY_FAIL");
            return null;
        });
        on("/service/order/status", r -> String.valueOf(order(r, r.need("orderId")).get("status")));
        Route list = r -> {
            // A device's orders of the kind the path names, a page of them; the order screens read them as list or as data.
            String kind = r.path.contains("/videocloud/") ? "cloud" : "hd";
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders)
                if (o.get("userId").equals(r.user.get("userID")) && (r.s("deviceCode") == null || r.s("deviceCode").equals(o.get("deviceCode")))
                        && (o.get("kind") == null || kind.equals(o.get("kind")))) out.add(o);
            int size = (int) r.n("size", 20), from = (int) Math.min(out.size(), Math.max(0, r.n("page", 1) - 1) * size);
            List<Map<String, Object>> page = out.subList(from, Math.min(out.size(), from + size));
            return m("list", page, "data", page, "count", out.size());
        };
        on("/service/order/videocloud/devOrderList", list);
        on("/service/order/videodef/devOrderList", list);
    }

    Map<String, Object> order(Req r, String orderId) {
        for (Map<String, Object> o : orders) if (o.get("orderId").equals(orderId) && o.get("userId").equals(r.user.get("userID"))) return o;
        // An order the store never made: the server knows only what the app sends.
        Map<String, Object> o = m("orderId", orderId, "userId", r.user.get("userID"), "deviceCode", r.s("deviceCode"), "status", "WAIT_PAY",
                "orderCreateDate", now());
        orders.add(o);
        return o;
    }

    /** Decodes a picture sent as Base64 (the user's head picture) into a stored file. */
    String saveBase64(String data) {
        try {
            return saveFile("head.png", "image/png", Base64.getMimeDecoder().decode(data.replaceFirst("^data:[^,]*,", "")));
        } catch (IllegalArgumentException e) {
            return data;
        }
    }
}
