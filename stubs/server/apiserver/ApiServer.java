/*
 * Replaces the app's API server (connection/ApiClient.BASE_URL), which can't be had here. It serves every
 * method of connection/API.java from an in-memory store seeded from stubs/server/seed.json (sample data);
 * each reply is computed from the store and the request. Uploaded files are kept in a temp folder and
 * served back at GET /files/<name>; file names in the store become URLs on this server's own address.
 * Run: java -cp <classes>:<gson jar> apiserver.ApiServer [port] [seed.json]; point the app at it with
 * -Dapi.base=<printed base URL>. Tests use start(0), baseUrl(), stop() and user(mobile).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    /** Topic sections anyone may list; section 8 (error-code texts) is only given out by search, for a credit. */
    private static final Set<Integer> PUBLIC_SECTIONS = Set.of(3, 7, 10, 11);
    private static final int MEDIA = 11, ERRORS = 8, SUPPORT = 7;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject store;
    private final Path files;
    private HttpServer http;
    private int seq;

    private record Part(String filename, byte[] data) {}

    private ApiServer(String seedPath) throws IOException {
        store = gson.fromJson(Files.readString(Path.of(seedPath), UTF_8), JsonObject.class);
        for (String k : store.keySet())
            if (store.get(k).isJsonArray()) seq = Math.max(seq, all(k).mapToInt(o -> num(o, "id")).max().orElse(0));
        seq++;
        files = Files.createTempDirectory("apiserver-files");
        // seed "files": name -> "RRGGBB" makes a small solid PNG placeholder; any other name gets the text as content
        JsonObject seedFiles = store.has("files") ? store.getAsJsonObject("files") : new JsonObject();
        for (String name : seedFiles.keySet()) {
            String v = seedFiles.get(name).getAsString();
            if (name.endsWith(".png")) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, Integer.parseInt(v, 16));
                ImageIO.write(img, "png", files.resolve(name).toFile());
            } else {
                Files.writeString(files.resolve(name), v, UTF_8);
            }
        }
    }

    public static ApiServer start(int port) {
        return start(port, "stubs/server/seed.json");
    }

    private static ApiServer start(int port, String seedPath) {
        try {
            ApiServer s = new ApiServer(seedPath);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try (Stream<Path> l = Files.list(files)) {
            for (Path p : l.collect(Collectors.toList())) Files.deleteIfExists(p);
            Files.deleteIfExists(files);
        } catch (IOException ignored) {
        }
    }

    /** Test hook: the stored user with this mobile (live object, e.g. addProperty("can_use", 3)), or null. */
    public synchronized JsonObject user(String mobile) {
        return find("users", "mobile", mobile);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) seg.add(decode(s.replace("+", "%2B")));
            // the app also asks its media host for pictures and videos under /public/files/ and /public/uploads/topics/
            if (seg.size() >= 2 && (seg.get(0).equals("files") || seg.get(0).equals("public"))) {
                serveFile(ex, seg.get(seg.size() - 1));
                return;
            }
            Map<String, String> f = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Part> parts = new HashMap<>();
            if (type.startsWith("multipart/form-data")) {
                parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                f.putAll(parseForm(new String(body, UTF_8)));
            }
            JsonObject reply;
            synchronized (this) {
                reply = route(ex.getRequestMethod(), seg, f, parts);
            }
            send(ex, reply == null ? 404 : 200, gson.toJson(reply != null ? reply
                    : obj("code", "0", "msg", "not found: " + ex.getRequestURI().getPath())).getBytes(UTF_8), "application/json; charset=utf-8");
        } catch (NumberFormatException e) {
            send(ex, 400, gson.toJson(obj("code", "0", "msg", "bad number: " + e.getMessage())).getBytes(UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(obj("code", "0", "msg", String.valueOf(e))).getBytes(UTF_8), "application/json");
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path p = files.resolve(name).normalize();
        if (name.contains("/") || name.contains("\\") || name.startsWith(".") || !p.startsWith(files) || !Files.isRegularFile(p)) {
            send(ex, 404, "not found".getBytes(UTF_8), "text/plain");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, Files.readAllBytes(p), type == null ? "application/octet-stream" : type);
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(decode(kv), "");
            else m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    /** multipart/form-data: part name -> (filename, bytes). */
    private static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            int dataStart = headEnd + 4, dataEnd = Math.max(dataStart, next - 2);
            if (name != null) parts.put(name, new Part(filename == null ? "" : filename, Arrays.copyOfRange(body, dataStart, dataEnd)));
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API ----

    private JsonObject route(String method, List<String> s, Map<String, String> f, Map<String, Part> parts) throws IOException {
        if (s.equals(List.of("update.php"))) return update();
        if (s.size() < 3 || !s.get(0).equals("api") || !s.get(1).equals("v1")) return null;
        String op = s.get(2);
        List<String> a = s.subList(3, s.size());
        if (method.equals("POST")) {
            switch (op) {
                case "register": return register(f);
                case "login": return login(f);
                case "forgetPass": return find("users", "mobile", f.get("mobile")) == null
                        ? obj("code", "0", "msg", "این شماره موبایل ثبت نشده است")
                        : obj("code", "1", "msg", "درخواست بازیابی رمز عبور برای این شماره ثبت شد");
                case "profile": return profile(f);
                case "contact": return contact(f);
                case "getContacts": return obj("data", page(all("contacts").filter(c -> num(c, "group_id") == n(f, "group_id"))
                                .sorted(newest()), n(f, "page_number"), n(f, "topics_count"))
                        .map(c -> pick(c, "title", "details", "date", "answer")).collect(Collectors.toList()));
                case "topics": return obj("topics", page(all("topics").filter(t -> num(t, "section") == n(f, "section_id")
                                && num(t, "user_id") == n(f, "user_id")).sorted(newest()), n(f, "page_number"), 10)
                        .map(this::topicOut).collect(Collectors.toList()));
                case "getShopping": {
                    JsonObject u = find("users", "mobile", f.get("phone"));
                    return u == null ? obj("code", "0", "msg", "کاربر یافت نشد") : obj("code", "1", "number", num(u, "can_use"));
                }
                case "media": return media(f, parts);
                case "removeMedia": {
                    JsonObject t = mediaPost(f.get("id"));
                    if (t == null) return obj("code", "0", "msg", "پست یافت نشد");
                    arr("topics").remove(t);
                    return obj("code", "1", "msg", "پست حذف شد");
                }
                default: return null;
            }
        }
        switch (op) {
            case "categories": return a.size() != 1 ? null : obj("categories", all("categories")
                    .filter(c -> num(c, "section") == Integer.parseInt(a.get(0)))
                    .map(c -> pick(c, "id", "title", "desc", "sub_categories")).collect(Collectors.toList()));
            case "topics": return topics(a);
            case "topic": {
                JsonObject t = a.size() != 1 ? null : find("topics", "id", a.get(0));
                return t != null && num(t, "section") == SUPPORT ? obj("type", 0, "topic", List.of(topicOut(t)))
                        : obj("type", 1, "msg", "مطلبی یافت نشد");
            }
            case "search": return a.size() == 5 && a.get(1).equals("cat") && a.get(3).equals("user")
                    ? search(a.get(0), Integer.parseInt(a.get(2)), a.get(4)) : null;
            case "banners": return a.size() != 1 ? null : obj("banners", all("banners")
                    .filter(b -> num(b, "place") == Integer.parseInt(a.get(0)))
                    .map(b -> obj("file", url(str(b, "file")), "link_url", b.get("link_url"))).collect(Collectors.toList()));
            default: return null;
        }
    }

    private JsonObject update() {
        JsonObject app = store.getAsJsonObject("app");
        return obj("success", "1", "version", num(app, "version"), "link", str(app, "link"), "message", str(app, "message"),
                "type", num(app, "type"), "data", pick(app, "about", "address", "phone", "mobile"));
    }

    private JsonObject register(Map<String, String> f) {
        if (find("users", "mobile", f.get("mobile")) != null)
            return obj("code", "0", "msg", "این شماره موبایل قبلا ثبت شده است");
        JsonObject u = obj("id", seq++, "name", f.get("name"), "mobile", f.get("mobile"), "can_use", 0, "status", 0,
                "type", f.get("type"), "connect_password", f.get("password"), "ref_mobile", f.get("ref_mobile"));
        arr("users").add(u);
        return userReply("ثبت نام با موفقیت انجام شد", u);
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject u = find("users", "mobile", f.get("mobile"));
        if (u == null || !str(u, "connect_password").equals(f.get("password")))
            return obj("code", "0", "msg", "شماره موبایل یا رمز عبور اشتباه است");
        return userReply("خوش آمدید", u);
    }

    private JsonObject profile(Map<String, String> f) {
        JsonObject u = find("users", "id", f.get("id"));
        if (u == null) return obj("code", "0", "msg", "کاربر یافت نشد");
        boolean change = f.get("newPassword") != null && !f.get("newPassword").isEmpty();
        if (change && !str(u, "connect_password").equals(f.get("password")))
            return obj("code", "0", "msg", "رمز عبور فعلی اشتباه است");
        u.addProperty("name", f.get("name"));
        if (change) u.addProperty("connect_password", f.get("newPassword"));
        return userReply("اطلاعات شما ویرایش شد", u);
    }

    private JsonObject userReply(String msg, JsonObject u) {
        return obj("code", "1", "msg", msg, "data", List.of(pick(u, "id", "name", "mobile", "can_use", "status", "type", "connect_password")));
    }

    private JsonObject contact(Map<String, String> f) {
        int group = n(f, "group_id");
        if (group < 1 || group > 3) return obj("code", "0");
        arr("contacts").add(obj("id", seq++, "group_id", group, "title", f.get("contact_subject"), "details", f.get("contact_message"),
                "name", f.get("contact_name"), "mobile", f.get("contact_mobile"),
                "lat", Double.parseDouble(f.getOrDefault("lat", "0")), "lng", Double.parseDouble(f.getOrDefault("lng", "0")),
                "date", now(), "answer", null));
        return obj("code", "1");
    }

    /** topics/{section}/page/{p}/count/{c} and topics/{section}/cat/{cat}/page/{p}/count/{c} */
    private JsonObject topics(List<String> a) {
        boolean byCat = a.size() == 7 && a.get(1).equals("cat");
        if (!(byCat || a.size() == 5) || !a.get(a.size() - 4).equals("page") || !a.get(a.size() - 2).equals("count")) return null;
        int section = Integer.parseInt(a.get(0));
        if (!PUBLIC_SECTIONS.contains(section)) return null;
        int cat = byCat ? Integer.parseInt(a.get(2)) : 0;
        Stream<JsonObject> l = all("topics").filter(t -> num(t, "section") == section && (!byCat || num(t, "cat") == cat))
                .sorted(section == MEDIA ? newest() : Comparator.comparingInt(t -> num(t, "id")));
        l = page(l, Integer.parseInt(a.get(a.size() - 3)), Integer.parseInt(a.get(a.size() - 1)));
        return obj("topics", l.map(t -> section == 10
                ? obj("id", num(t, "id"), "title", str(t, "title"), "photo_file", url(str(t, "photo_file")), "fields", t.get("fields"))
                : topicOut(t)).collect(Collectors.toList()));
    }

    private JsonObject search(String code, int cat, String userId) {
        JsonObject u = find("users", "id", userId);
        if (u == null) return obj("type", 1, "msg", "کاربر یافت نشد");
        if (num(u, "can_use") <= 0) return obj("type", 1, "msg", "تعداد کد خطای شما به پایان رسیده است. لطفا حساب خود را شارژ کنید");
        JsonObject t = all("topics").filter(o -> num(o, "section") == ERRORS && num(o, "cat") == cat
                && str(o, "title").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
        if (t == null) return obj("type", 1, "msg", "کد خطای " + code + " در این سیستم یافت نشد");
        u.addProperty("can_use", num(u, "can_use") - 1);
        return obj("type", 0, "topic", List.of(topicOut(t)));
    }

    /** api/v1/media: creates a post, or with id edits it; an absent or empty file part keeps the old file. */
    private JsonObject media(Map<String, String> f, Map<String, Part> parts) throws IOException {
        JsonObject u = find("users", "id", f.get("user_id"));
        if (u == null) return obj("code", "0", "msg", "کاربر یافت نشد");
        JsonObject t;
        if (f.containsKey("id")) {
            t = mediaPost(f.get("id"));
            if (t == null) return obj("code", "0", "msg", "پست یافت نشد");
            if (num(t, "user_id") != num(u, "id")) return obj("code", "0", "msg", "این پست متعلق به شما نیست");
        } else {
            t = obj("id", seq++, "section", MEDIA, "cat", 0, "user_id", num(u, "id"), "date", now(), "photo_file", "",
                    "video_file", "", "audio_file", "", "attach_file", "", "fields", new JsonArray());
            arr("topics").add(t);
        }
        t.addProperty("title", f.getOrDefault("title", ""));
        t.addProperty("details", f.getOrDefault("details", ""));
        for (String key : List.of("photo_file", "video_file", "audio_file")) {
            Part p = parts.get(key);
            if (p == null || p.data().length == 0) continue;
            String name = "m" + seq++ + "_" + (p.filename().isEmpty() ? key : p.filename().replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(files.resolve(name), p.data());
            t.addProperty(key, name);
            // the app reads a post's video from its first field (MediaDetailActivity, AddMediaActivity's oldVideo)
            if (key.equals("video_file")) t.add("fields", gson.toJsonTree(List.of(obj("value", name))));
        }
        return obj("code", "1", "msg", f.containsKey("id") ? "پست ویرایش شد" : "پست ارسال شد");
    }

    private JsonObject mediaPost(String id) {
        JsonObject t = find("topics", "id", id);
        return t != null && num(t, "section") == MEDIA ? t : null;
    }

    private JsonObject topicOut(JsonObject t) {
        JsonObject author = find("users", "id", String.valueOf(num(t, "user_id")));
        return obj("id", num(t, "id"), "title", str(t, "title"), "details", str(t, "details"), "date", str(t, "date"),
                "photo_file", url(str(t, "photo_file")), "video_file", url(str(t, "video_file")),
                "audio_file", url(str(t, "audio_file")), "attach_file", url(str(t, "attach_file")),
                "fields", t.has("fields") ? t.get("fields") : new JsonArray(),
                "userInfo", obj("name", author != null ? str(author, "name") : str(t, "author")));
    }

    // ---- store helpers ----

    private String url(String name) {
        return name.isEmpty() || name.contains("://") ? name : baseUrl() + "files/" + name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Comparator<JsonObject> newest() {
        return Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed();
    }

    /** Pages count from 1 (page 0 is read as the first page too). */
    private static Stream<JsonObject> page(Stream<JsonObject> l, int page, int count) {
        return l.skip((long) Math.max(page - 1, 0) * count).limit(Math.max(count, 0));
    }

    private JsonArray arr(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    private Stream<JsonObject> all(String name) {
        return StreamSupport.stream(arr(name).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private JsonObject find(String name, String key, String value) {
        return value == null ? null : all(name).filter(o -> o.has(key) && !o.get(key).isJsonNull()
                && o.get(key).getAsString().equals(value)).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static int n(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    private JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : null);
        return r;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }
}
