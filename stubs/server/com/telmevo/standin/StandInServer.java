/*
 * Stand-in for the app's backend, which no registry serves. One loopback HTTP server plays:
 *  - the channel API (http://api.learnapp.example), the mobile host (http://m.learnapp.example,
 *    /qiniu/imgtoken), the user API (https://api.userhub.example, /user/signin*, /user/refresh_token)
 *    and the short URL host (http://short.userhub.example, /user/read);
 *  - WeChat sns/oauth2/access_token and sns/userinfo, Weibo 2/users/show.json, Youku v2/videos/show.json;
 *  - the Qiniu upload host (form upload at "/", mkblk/bput/mkfile), serving stored files at /files/{id};
 *  - the Umeng update check GET /umeng/update/check?appkey=..&version_code=N (called by the Umeng stand-in);
 *  - generated images (/img/{name}.png), tones (/media/{name}.wav) and header-only videos (/media/{name}.mp4)
 *    that the seed data points at, and the H5 pages of host pages.example (/activity/{id}, calling the wdl bridge).
 * No two of these use the same path, so all share the root of one port.
 * State lives in memory; channels, series, media, banners, seed posts/users, Youku videos and app versions
 * come from data.json ("{base}" in it becomes http://127.0.0.1:<port>).
 * It uses a plain ServerSocket, not com.sun.net.httpserver: that one rewrites response header names
 * ("X-reqid"), and the Qiniu SDK only accepts an upload answer with a header named exactly "X-Reqid".
 * Start: java -cp <android-all jar> stubs/server/com/telmevo/standin/StandInServer.java stubs/server/data.json 8123
 */
package com.telmevo.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
    static final int PAGE = 20, EXPIRE = 30 * 24 * 3600;
    static final int AUDIO = 100, VIDEO = 101, GAME = 102, IMAGE = 105;
    static final int POST_LIKE = 32, COMMENT_LIKE = 1, FOLLOWER = 4, RECOMMENDED = 1, STICKY = 16;
    static final SecureRandom RND = new SecureRandom();

    static class Req { String method, path; Map<String, String> query = new HashMap<>(), headers = new HashMap<>(); byte[] body; }
    static class Resp { int status = 200; String type = "application/json; charset=utf-8"; byte[] body; boolean gzip; Map<String, String> headers = new LinkedHashMap<>(); }
    static class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }

    final ServerSocket socket;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
    final String base;
    long nextId = 1000;
    final Map<Long, JSONObject> users = new LinkedHashMap<>(), channels = new LinkedHashMap<>(), series = new LinkedHashMap<>(),
            banners = new LinkedHashMap<>(), pages = new LinkedHashMap<>(), posts = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), courses = new LinkedHashMap<>();
    final Map<Integer, Map<Long, JSONObject>> objs = new HashMap<>();
    final Map<String, JSONObject> youku = new HashMap<>();
    final Map<String, Long> openIds = new HashMap<>();
    final Map<String, long[]> access = new HashMap<>(), refresh = new HashMap<>(), upTokens = new HashMap<>(); // {userId, expiry}
    final Set<String> postLikes = new HashSet<>(), commentLikes = new HashSet<>();
    final Map<Long, List<Long>> follows = new HashMap<>(); // user -> channels, latest first
    final Map<Long, byte[]> files = new HashMap<>();
    final Map<Long, String> fileTypes = new HashMap<>();
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    final Map<String, String> wechat = new HashMap<>(); // access_token -> openid
    JSONArray app;

    /** Starts serving at once; port 0 picks a free port (see port()). */
    public static StandInServer start(int port, String dataFile) throws IOException, JSONException {
        return new StandInServer(port, dataFile);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8123, args.length > 0 ? args[0] : "stubs/server/data.json");
        System.out.println("stand-in server at " + s.base);
        Thread.currentThread().join();
    }

    public int port() { return socket.getLocalPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        try { socket.close(); } catch (IOException e) { }
        pool.shutdownNow();
    }

    StandInServer(int port, String dataFile) throws IOException, JSONException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        base = "http://127.0.0.1:" + socket.getLocalPort();
        JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8).replace("{base}", base));
        load(d, "users", users);
        load(d, "channels", channels);
        load(d, "series", series);
        load(d, "banners", banners);
        load(d, "pages", pages);
        load(d, "audio", objs(AUDIO));
        load(d, "video", objs(VIDEO));
        load(d, "offline_game", objs(GAME));
        load(d, "image", objs(IMAGE));
        for (JSONObject c : channels.values()) { c.put("_playlist", c.remove("playlist")); c.put("_flag", c.optInt("flag")); c.remove("flag"); }
        JSONArray a = d.optJSONArray("posts");
        for (int i = 0; a != null && i < a.length(); i++) addPost(a.getJSONObject(i));
        a = d.optJSONArray("comments");
        for (int i = 0; a != null && i < a.length(); i++) addComment(a.getJSONObject(i));
        a = d.optJSONArray("youku");
        for (int i = 0; a != null && i < a.length(); i++) youku.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
        app = d.getJSONArray("app");
        for (JSONObject u : users.values()) if (u.has("open_id")) openIds.put((String) u.remove("open_id"), u.getLong("id"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try { Socket c = socket.accept(); pool.execute(() -> serve(c)); } catch (IOException e) { }
            }
        });
    }

    Map<Long, JSONObject> objs(int type) { return objs.computeIfAbsent(type, t -> new LinkedHashMap<>()); }

    void load(JSONObject d, String key, Map<Long, JSONObject> into) throws JSONException {
        JSONArray a = d.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            into.put(o.getLong("id"), o);
            nextId = Math.max(nextId, o.getLong("id") + 1);
        }
    }

    // ---------------------------------------------------------------- HTTP

    void serve(Socket socket) {
        try (Socket c = socket) {
            c.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            String line = line(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Req r = new Req();
            r.method = rl[0];
            String target = rl.length > 1 ? rl[1] : "/";
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) for (String kv : target.substring(q + 1).split("&")) {
                int e = kv.indexOf('=');  // the app puts values in unencoded, so none are decoded
                if (e > 0) r.query.put(kv.substring(0, e), kv.substring(e + 1)); else if (!kv.isEmpty()) r.query.put(kv, "");
            }
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1)); out.flush(); }
            r.body = "chunked".equalsIgnoreCase(r.headers.get("transfer-encoding")) ? chunked(in)
                    : in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0")));
            Resp resp = handle(r);
            byte[] body = resp.body;
            String ae = r.headers.get("accept-encoding");
            if (resp.gzip && resp.status == 200 && ae != null && ae.contains("gzip")) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (GZIPOutputStream g = new GZIPOutputStream(b)) { g.write(body); }
                body = b.toByteArray();
                resp.headers.put("Content-Encoding", "gzip");
            }
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(resp.status).append(resp.status == 200 ? " OK" : " Error").append("\r\n");
            sb.append("Content-Type: ").append(resp.type).append("\r\nContent-Length: ").append(body.length).append("\r\nConnection: close\r\n");
            for (Map.Entry<String, String> h : resp.headers.entrySet()) sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) { }
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
        while (!line(in).isEmpty()) { }
        return b.toByteArray();
    }

    Resp handle(Req r) {
        try {
            synchronized (this) { return route(r); }
        } catch (Fail f) {
            return json(obj("code", f.code, "msg", f.getMessage()));
        } catch (Exception e) {
            return json(obj("code", 10000, "msg", String.valueOf(e)));
        }
    }

    static Resp json(JSONObject o) {
        Resp r = new Resp();
        r.body = o.toString().getBytes(StandardCharsets.UTF_8);
        r.gzip = true;
        return r;
    }

    static Resp raw(int status, String type, byte[] body) {
        Resp r = new Resp();
        r.status = status;
        r.type = type;
        r.body = body;
        return r;
    }

    static Resp error(int status, JSONObject o) {
        return raw(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** obj("a", 1, "b", "x") builds {"a":1,"b":"x"}; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try { for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]); } catch (JSONException e) { throw new RuntimeException(e); }
        return o;
    }

    static JSONObject ok() { return obj("code", 0, "msg", ""); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String rnd(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    // ---------------------------------------------------------------- routing

    Resp route(Req r) throws Exception {
        String p = r.path;
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            if (p.startsWith("/detail/id/")) return json(detail(r, p.substring(11).split("/")));
            if (p.equals("/qiniu/imgtoken")) { Resp x = json(imgToken(r)); x.headers.put("Cache-Control", "no-store"); return x; }
            if (p.startsWith("/files/")) {
                Long id = num(p.substring(7));
                if (id == null || !files.containsKey(id)) return raw(404, "text/plain", "no such file".getBytes());
                return raw(200, fileTypes.get(id), files.get(id));
            }
            if (p.startsWith("/img/")) return raw(200, "image/png", png(320, 180, 0x808080 | p.hashCode() & 0x7f7f7f));
            if (p.startsWith("/media/")) return p.endsWith(".mp4") ? raw(200, "video/mp4", mp4(videoSeconds(base + p))) : raw(200, "audio/wav", wav(3));
            if (p.startsWith("/activity/")) return page(num(p.substring(10)));
            switch (p) {
                case "/sns/oauth2/access_token": return json(wechatToken(r.query));
                case "/sns/userinfo": return json(wechatUser(r.query));
                case "/2/users/show.json": return weibo(r.query);
                case "/v2/videos/show.json": return youkuShow(r.query);
                case "/umeng/update/check": return umeng(r.query);
            }
        } else if ("POST".equals(r.method)) {
            if (p.equals("/") || p.startsWith("/mkblk/") || p.startsWith("/bput/") || p.startsWith("/mkfile/")) return qiniu(r);
            JSONObject b;
            try {
                String s = new String(r.body, StandardCharsets.UTF_8).trim();
                b = s.isEmpty() ? new JSONObject() : new JSONObject(s);
            } catch (JSONException e) { throw new Fail(20000, "请求格式错误"); }
            JSONObject out = api(p, b, r);
            if (out != null) return json(out);
        }
        return error(404, obj("code", 20000, "msg", "no such endpoint: " + r.method + " " + p));
    }

    static Long num(String s) { try { return Long.valueOf(s); } catch (NumberFormatException e) { return null; } }

    long user(Req r, boolean need) {
        String a = r.headers.get("authorization");
        long[] t = null;
        if (a != null && a.startsWith("Bearer ")) {
            String key = a.substring(7).trim();
            int c = key.indexOf(':');  // the user key is "access:udid"
            t = access.get(c >= 0 ? key.substring(0, c) : key);
        }
        if (t != null && t[1] < now()) { if (need) throw new Fail(20005, "登录已过期"); t = null; }
        if (t == null && need) throw new Fail(20001, "请先登录");
        return t == null ? 0 : t[0];
    }

    static long id(JSONObject b, String key) {
        long v = b.optLong(key, 0);
        if (v <= 0) throw new Fail(20000, "缺少参数 " + key);
        return v;
    }

    static List<Long> ids(JSONObject b) throws JSONException {
        JSONArray a = b.optJSONArray("id");
        if (a == null) throw new Fail(20000, "缺少参数 id");
        List<Long> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getLong(i));
        return l;
    }

    static JSONObject need(Map<Long, JSONObject> m, long id, String what) {
        JSONObject o = m.get(id);
        if (o == null) throw new Fail(20007, what + " " + id + " 不存在");
        return o;
    }

    static String str(JSONObject b, String key) {
        String s = b.optString(key, "");
        if (s.isEmpty()) throw new Fail(20000, "缺少参数 " + key);
        return s;
    }

    static JSONObject list(String key, Collection<JSONObject> items) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return ok().put(key, a);
    }

    /** Up to PAGE items after the item with id last (or, if it is gone, from the first id past it in the list's id order). */
    static List<JSONObject> page(List<JSONObject> ordered, long last) {
        int start = 0;
        if (last > 0) {
            start = -1;
            for (int i = 0; i < ordered.size(); i++) if (ordered.get(i).optLong("id") == last) { start = i + 1; break; }
            boolean up = ordered.size() > 1 && ordered.get(0).optLong("id") < ordered.get(ordered.size() - 1).optLong("id");
            if (start < 0) for (int i = 0; i <= ordered.size(); i++) if (i == ordered.size() || (up ? ordered.get(i).optLong("id") > last : ordered.get(i).optLong("id") < last)) { start = i; break; }
        }
        return ordered.subList(start, Math.min(ordered.size(), start + PAGE));
    }

    static final Comparator<JSONObject> NEWEST = (x, y) -> Long.compare(y.optLong("id"), x.optLong("id"));
    static final Comparator<JSONObject> HOT = Comparator.<JSONObject>comparingInt(x -> -(x.optInt("_flag") & STICKY))
            .thenComparingInt(x -> -(x.optInt("_flag") & RECOMMENDED)).thenComparingInt(x -> -x.optInt("like_cnt")).thenComparing(NEWEST);
    static final Comparator<JSONObject> LIKED = Comparator.<JSONObject>comparingInt(x -> -x.optInt("like_cnt")).thenComparing(NEWEST);

    /** A copy without the internal "_" keys. */
    static JSONObject pub(JSONObject o) throws JSONException {
        JSONObject r = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) { String k = it.next(); if (!k.startsWith("_")) r.put(k, o.get(k)); }
        return r;
    }

    JSONObject postOut(JSONObject p, long uid) throws JSONException {
        JSONObject r = pub(p).put("flag", p.optInt("_flag") | (postLikes.contains(uid + ":" + p.getLong("id")) ? POST_LIKE : 0));
        if (p.has("_detail")) r.put("txt", p.getString("_detail"));
        return r;
    }

    JSONObject commentOut(JSONObject c, long uid) throws JSONException {
        return pub(c).put("flag", commentLikes.contains(uid + ":" + c.getLong("id")) ? COMMENT_LIKE : 0);
    }

    JSONObject channelOut(JSONObject c, long uid) throws JSONException {
        long id = c.getLong("id");
        int followers = 0, postCnt = 0;
        for (List<Long> l : follows.values()) if (l.contains(id)) followers++;
        for (JSONObject p : posts.values()) if (p.optLong("channel_id") == id) postCnt++;
        boolean mine = follows.getOrDefault(uid, Collections.emptyList()).contains(id);
        return pub(c).put("flag", c.optInt("_flag") | (mine ? FOLLOWER : 0)).put("follow_cnt", followers).put("post_cnt", postCnt);
    }

    List<JSONObject> posts(long uid, Collection<JSONObject> in) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : in) l.add(postOut(p, uid));
        return l;
    }

    List<JSONObject> comments(long uid, Collection<JSONObject> in) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : in) l.add(commentOut(c, uid));
        return l;
    }

    List<JSONObject> channels(long uid, Collection<JSONObject> in) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : in) l.add(channelOut(c, uid));
        return l;
    }

    void checkObj(JSONObject b) {
        if (b.has("obj_id") || b.has("obj_type")) need(objs(b.optInt("obj_type")), id(b, "obj_id"), "对象");
    }

    JSONObject addPost(JSONObject p) throws JSONException {
        String detail = (String) p.remove("detail");
        p.put("_flag", p.optInt("flag"));
        p.remove("flag");
        if (detail != null && !detail.isEmpty()) p.put("_detail", detail);
        p.put("has_detail", p.has("_detail") ? 1 : 0).put("is_txt", p.optInt("is_txt", 1)).put("ver", p.optInt("ver", 1));
        String sum = p.has("_detail") ? detail : p.optString("title", "");
        if (!sum.isEmpty()) p.put("summary", sum.length() > 100 ? sum.substring(0, 100) : sum);
        p.put("like_cnt", 0).put("cmt_cnt", 0).put("create_time", p.optLong("create_time", now()));
        posts.put(p.getLong("id"), p);
        nextId = Math.max(nextId, p.getLong("id") + 1);
        return p;
    }

    JSONObject addComment(JSONObject c) throws JSONException {
        c.put("ver", c.optInt("ver", 1)).put("like_cnt", 0).put("create_time", c.optLong("create_time", now()));
        comments.put(c.getLong("id"), c);
        JSONObject p = posts.get(c.getLong("post_id"));
        p.put("cmt_cnt", p.getInt("cmt_cnt") + 1);
        nextId = Math.max(nextId, c.getLong("id") + 1);
        return c;
    }

    /** A new post's or comment's id: the app reads its creation time from it (ms since 2014-05-01, above the low 22 bits). */
    long timeId() {
        long id = Math.max(nextId, (System.currentTimeMillis() - new GregorianCalendar(2014, 4, 1).getTimeInMillis()) << 22);
        nextId = id + 1;
        return id;
    }

    JSONObject issue(long uid, JSONObject into) throws JSONException {
        String a = rnd(32), f = rnd(32);
        access.put(a, new long[]{uid, now() + EXPIRE});
        refresh.put(f, new long[]{uid, now() + 2L * EXPIRE});
        return into.put("access", a).put("refresh", f).put("expire", EXPIRE);
    }

    static void basic(Req r) {
        String a = r.headers.get("authorization");
        String s = a != null && a.startsWith("Basic ") ? new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8) : "";
        if (s.indexOf(':') <= 0) throw new Fail(20001, "缺少客户端凭证");
    }

    // ---------------------------------------------------------------- own backend (POST, JSON body)

    JSONObject api(String p, JSONObject b, Req r) throws Exception {
        switch (p) {
            // ---- posts
            case "/post/added":
            case "/post/recommended": {
                long uid = user(r, false), ch = id(b, "channel_id");
                need(channels, ch, "频道");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : posts.values()) {
                    if (x.optLong("channel_id") == ch && (p.equals("/post/added") || (x.optInt("_flag") & RECOMMENDED) != 0)) l.add(x);
                }
                l.sort(p.equals("/post/added") ? NEWEST : HOT);
                return list("objs", posts(uid, page(l, b.optLong("last"))));
            }
            case "/post/get_recommended": {
                List<JSONObject> l = new ArrayList<>(posts.values());
                l.sort(Comparator.<JSONObject>comparingInt(x -> -(x.optInt("_flag") & RECOMMENDED)).thenComparing(HOT));
                return list("objs", posts(user(r, false), page(l, 0)));
            }
            case "/post/read":
            case "/post/statistic": {
                long uid = user(r, false);
                List<JSONObject> l = new ArrayList<>();
                for (long id : ids(b)) if (posts.containsKey(id)) l.add(posts.get(id));
                return list("objs", posts(uid, l));
            }
            case "/post/read_all_info": {
                long uid = user(r, false);
                return ok().put("obj", postOut(need(posts, id(b, "id"), "帖子"), uid));
            }
            case "/post/add": {
                long uid = user(r, true), ch = id(b, "channel_id");
                need(channels, ch, "频道");
                checkObj(b);
                if (b.optString("title").isEmpty() && b.optString("detail").isEmpty() && !b.has("obj_id")) throw new Fail(20000, "内容为空");
                JSONObject post = obj("id", timeId(), "channel_id", ch, "author_id", uid, "title", b.has("title") ? b.getString("title") : null,
                        "detail", b.has("detail") ? b.getString("detail") : null, "is_txt", b.optInt("is_txt", 1),
                        "obj_id", b.has("obj_id") ? b.getLong("obj_id") : null, "obj_type", b.has("obj_type") ? b.getInt("obj_type") : null);
                return ok().put("id", addPost(post).getLong("id"));
            }
            case "/post/remove": {
                long uid = user(r, true), id = id(b, "post_id");
                JSONObject post = need(posts, id, "帖子");
                if (post.optLong("channel_id") != b.optLong("channel_id")) throw new Fail(20007, "帖子 " + id + " 不在该频道");
                if (post.optLong("author_id") != uid && channels.get(post.getLong("channel_id")).optLong("author_id") != uid) throw new Fail(20009, "没有权限");
                posts.remove(id);
                comments.values().removeIf(c -> c.optLong("post_id") == id);
                courses.values().removeIf(c -> c.optLong("post_id") == id);
                return ok();
            }
            case "/post/like":
            case "/post/unlike": {
                long uid = user(r, true), id = id(b, "post_id");
                JSONObject post = need(posts, id, "帖子");
                boolean changed = p.equals("/post/like") ? postLikes.add(uid + ":" + id) : postLikes.remove(uid + ":" + id);
                if (changed) post.put("like_cnt", post.getInt("like_cnt") + (p.equals("/post/like") ? 1 : -1));
                return ok();
            }
            // ---- comments
            case "/comment/added":
            case "/comment/recommended": {
                long uid = user(r, false), pid = id(b, "post_id");
                need(posts, pid, "帖子");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : comments.values()) if (c.optLong("post_id") == pid) l.add(c);
                // oldest first: the app shows a new comment by paging on from its last one (PostSubmitCallback)
                l.sort(p.equals("/comment/added") ? NEWEST.reversed() : LIKED);
                return list("objs", comments(uid, page(l, b.optLong("last"))));
            }
            case "/comment/read": {
                long uid = user(r, false);
                List<JSONObject> l = new ArrayList<>();
                for (long id : ids(b)) if (comments.containsKey(id)) l.add(comments.get(id));
                return list("objs", comments(uid, l));
            }
            case "/comment/add": {
                long uid = user(r, true), pid = id(b, "post_id");
                need(posts, pid, "帖子");
                checkObj(b);
                if (b.has("ref_id")) need(comments, id(b, "ref_id"), "评论");
                if (b.optString("txt").isEmpty() && !b.has("obj_id")) throw new Fail(20000, "内容为空");
                JSONObject c = obj("id", timeId(), "post_id", pid, "author_id", uid, "txt", b.has("txt") ? b.getString("txt") : null,
                        "obj_id", b.has("obj_id") ? b.getLong("obj_id") : null, "obj_type", b.has("obj_type") ? b.getInt("obj_type") : null,
                        "ref_id", b.has("ref_id") ? b.getLong("ref_id") : null);
                return ok().put("id", addComment(c).getLong("id"));
            }
            case "/comment/remove": {
                long uid = user(r, true), id = id(b, "comment_id");
                JSONObject c = need(comments, id, "评论");
                if (c.optLong("post_id") != b.optLong("post_id")) throw new Fail(20007, "评论 " + id + " 不在该帖子");
                JSONObject post = posts.get(c.getLong("post_id"));
                if (c.optLong("author_id") != uid && post.optLong("author_id") != uid
                        && channels.get(post.getLong("channel_id")).optLong("author_id") != uid) throw new Fail(20009, "没有权限");
                comments.remove(id);
                post.put("cmt_cnt", post.getInt("cmt_cnt") - 1);
                return ok();
            }
            case "/comment/like":
            case "/comment/unlike": {
                long uid = user(r, true), id = id(b, "comment_id");
                JSONObject c = need(comments, id, "评论");
                boolean changed = p.equals("/comment/like") ? commentLikes.add(uid + ":" + id) : commentLikes.remove(uid + ":" + id);
                if (changed) c.put("like_cnt", c.getInt("like_cnt") + (p.equals("/comment/like") ? 1 : -1));
                return ok();
            }
            // ---- channels, series, objects, banners
            case "/channel/followed": {
                long uid = user(r, false);
                List<JSONObject> l = new ArrayList<>();
                for (long id : follows.getOrDefault(uid, Collections.emptyList())) l.add(channels.get(id));
                return list("objs", channels(uid, l.isEmpty() ? channels.values() : l));  // nothing followed: every channel
            }
            case "/channel/get_recommended": {
                long uid = user(r, false);
                List<JSONObject> l = channels(uid, channels.values());
                l.sort(Comparator.comparingInt(x -> -x.optInt("follow_cnt")));
                return list("objs", l);
            }
            case "/channel/read": {
                long uid = user(r, false);
                List<JSONObject> l = new ArrayList<>();
                for (long id : ids(b)) if (channels.containsKey(id)) l.add(channels.get(id));
                return list("objs", channels(uid, l));
            }
            case "/channel/follow":
            case "/channel/unfollow": {
                long uid = user(r, true), id = id(b, "id");
                need(channels, id, "频道");
                List<Long> l = follows.computeIfAbsent(uid, k -> new ArrayList<>());
                l.remove(id);
                if (p.equals("/channel/follow")) l.add(0, id);
                return ok();
            }
            case "/channel/get_obj": {
                JSONArray pl = need(channels, id(b, "id"), "频道").optJSONArray("_playlist");
                return ok().put("objs", pl == null ? new JSONArray() : pl);
            }
            case "/series/read": {
                List<JSONObject> l = new ArrayList<>();
                for (long id : ids(b)) if (series.containsKey(id)) l.add(pub(series.get(id)));
                return list("objs", l);
            }
            case "/obj/read": {
                JSONObject out = ok();
                String[] keys = {"audio", "video", "offline_game", "image"};
                int[] types = {AUDIO, VIDEO, GAME, IMAGE};
                for (String k : keys) out.put(k, new JSONArray());
                JSONArray a = b.optJSONArray("id");
                if (a == null) throw new Fail(20000, "缺少参数 id");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject k = a.getJSONObject(i);
                    JSONObject o = objs(k.optInt("obj_type")).get(k.optLong("obj_id"));
                    for (int t = 0; t < types.length; t++) if (o != null && types[t] == k.optInt("obj_type")) out.getJSONArray(keys[t]).put(pub(o));
                }
                return out;
            }
            case "/image/add": {
                long uid = user(r, true);
                if (b.optInt("width") <= 0 || b.optInt("height") <= 0) throw new Fail(20000, "缺少参数 width/height");
                long id = nextId++;
                objs(IMAGE).put(id, obj("id", id, "img", str(b, "img"), "cover", str(b, "cover"), "width", b.getInt("width"),
                        "height", b.getInt("height"), "ver", 1, "author_id", uid));
                return ok().put("id", id);
            }
            case "/video/add": {
                long uid = user(r, true);
                if (b.optString("video").isEmpty() && b.optString("youku_vid").isEmpty()) throw new Fail(20000, "缺少参数 video/youku_vid");
                long id = nextId++;
                JSONObject v = obj("id", id, "name", str(b, "name"), "cover", str(b, "cover"), "ver", 1, "author_id", uid);
                for (String k : new String[]{"intro", "duration", "subtitle", "video", "youku_vid"}) if (b.has(k)) v.put(k, b.get(k));
                objs(VIDEO).put(id, v);
                return ok().put("id", id);
            }
            case "/banner/published": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : banners.values()) if (x.optLong("channel_id") == b.optLong("channel_id")) l.add(pub(x));
                return list("objs", l);
            }
            // ---- courses
            case "/course/added": {
                // signed out (no Authorization header): no courses, not an error
                long uid = r.headers.containsKey("authorization") ? user(r, true) : 0, lastId = b.optLong("last_id"), lastTime = b.optLong("last_time");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : courses.values()) {
                    long t = c.optLong("start_time");
                    if (c.optLong("_user") == uid && (lastId <= 0 || t < lastTime || t == lastTime && c.optLong("id") < lastId)) l.add(c);
                }
                l.sort(Comparator.<JSONObject>comparingLong(x -> -x.optLong("start_time")).thenComparing(NEWEST));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : l.subList(0, Math.min(PAGE, l.size()))) out.add(pub(c));
                return list("objs", out);
            }
            case "/course/add": {
                long uid = user(r, true), pid = id(b, "post_id");
                need(posts, pid, "帖子");
                JSONObject c = null;
                for (JSONObject x : courses.values()) if (x.optLong("_user") == uid && x.optLong("post_id") == pid) c = x;
                if (c == null) courses.put(nextId, c = obj("id", nextId++, "post_id", pid, "_user", uid));
                return ok().put("id", times(c, b).getLong("id"));
            }
            case "/course/check": {
                long uid = user(r, true), pid = id(b, "post_id");
                for (JSONObject x : courses.values()) if (x.optLong("_user") == uid && x.optLong("post_id") == pid) return ok().put("obj", pub(x));
                throw new Fail(20007, "课程不存在");
            }
            case "/course/update":
            case "/course/remove": {
                long uid = user(r, true), id = id(b, "id");
                JSONObject c = need(courses, id, "课程");
                if (c.optLong("_user") != uid) throw new Fail(20007, "课程 " + id + " 不存在");
                if (p.equals("/course/remove")) courses.remove(id); else times(c, b);
                return ok();
            }
            // ---- user module
            case "/user/signin": {
                basic(r);
                String pw = str(b, "password"), mobile = b.optString("mobile"), email = b.optString("email");
                String key = mobile.isEmpty() ? "email" : "mobile", value = mobile.isEmpty() ? str(b, "email") : mobile;
                JSONObject u = null;
                for (JSONObject x : users.values()) if (value.equals(x.optString(key))) u = x;
                if (u == null) {
                    String tail = value.length() > 4 ? value.substring(value.length() - 4) : value;
                    users.put(nextId, u = obj("id", nextId++, "name", "用户" + tail, key, value));
                }
                if (!u.has("_pw")) u.put("_pw", pw);  // first sign-in sets the (already salted) password
                else if (!u.getString("_pw").equals(pw)) throw new Fail(20000, "密码错误");
                return issue(u.getLong("id"), pub(u).put("code", 0).put("msg", ""));
            }
            case "/user/signin_with_openid": {
                basic(r);
                if (b.optLong("_t") <= now()) throw new Fail(20002, "时间戳无效");
                str(b, "_s");  // the signature is made by a closed library, so it is not checked
                String openId = str(b, "open_id");
                JSONObject u = openIds.containsKey(openId) ? users.get(openIds.get(openId)) : null;
                if (u == null) {
                    users.put(nextId, u = obj("id", nextId++));
                    openIds.put(openId, u.getLong("id"));
                    for (String k : new String[]{"name", "intro", "avatar", "position", "male"}) if (b.has(k)) u.put(k, b.get(k));
                }
                return issue(u.getLong("id"), pub(u).put("code", 0).put("msg", ""));
            }
            case "/user/refresh_token": {
                String a = r.headers.getOrDefault("authorization", "");
                long[] t = a.startsWith("Bearer ") ? refresh.remove(a.substring(7).trim()) : null;
                if (t == null || t[1] < now()) throw new Fail(20004, "refresh token 无效");
                return issue(t[0], ok().put("id", t[0]));
            }
            case "/user/read": {
                List<JSONObject> l = new ArrayList<>();
                for (long id : ids(b)) if (users.containsKey(id)) l.add(pub(users.get(id)));
                return list("user", l);
            }
        }
        return null;
    }

    static JSONObject times(JSONObject c, JSONObject b) throws JSONException {
        if (!b.has("start_time") || !b.has("end_time")) throw new Fail(20000, "缺少参数 start_time/end_time");
        return c.put("start_time", b.getLong("start_time")).put("end_time", b.getLong("end_time")).put("flag", b.optInt("flag", 0));
    }

    JSONObject detail(Req r, String[] parts) throws JSONException {
        user(r, false);
        Long id = num(parts[0]);
        JSONObject p = id == null ? null : posts.get(id);
        if (p == null || !p.has("_detail")) throw new Fail(20007, "详情不存在");
        return ok().put("txt", p.getString("_detail"));
    }

    /** An H5 page: a link per object that calls the app's bridge, wdl.openObj(type, id), or the URL for an image. */
    Resp page(Long id) throws JSONException {
        JSONObject pg = id == null ? null : pages.get(id);
        if (pg == null) return raw(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(pg.getString("title"))
                .append("</title></head><body><h1>").append(pg.getString("title")).append("</h1>\n");
        JSONArray a = pg.getJSONArray("objs");
        for (int i = 0; i < a.length(); i++) {
            int type = a.getJSONObject(i).getInt("obj_type");
            JSONObject o = objs(type).get(a.getJSONObject(i).getLong("obj_id"));
            if (o == null) continue;
            String target = type == IMAGE ? o.getString("img") : String.valueOf(o.getLong("id"));
            sb.append("<p><a href=\"javascript:wdl.openObj(").append(type).append(", '").append(target).append("')\">")
                    .append(type == IMAGE ? "查看图片" : o.getString("name")).append("</a></p>\n");
        }
        return raw(200, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- Qiniu

    JSONObject imgToken(Req r) throws JSONException {
        long uid = user(r, true);
        Long t = num(r.query.getOrDefault("_t", ""));
        if (t == null || t <= now()) throw new Fail(20002, "时间戳无效");
        if (r.query.getOrDefault("_s", "").isEmpty()) throw new Fail(20000, "缺少签名");
        long deadline = now() + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(obj("scope", "telmevo", "deadline", deadline).toString().getBytes(StandardCharsets.UTF_8));
        // The middle part of the token is random, not an HMAC-SHA1 signature of the policy as in a
        // real Qiniu upload token, so this server accepts the token only because it is recorded in
        // upTokens.
        String token = "standin:" + rnd(27) + "=:" + policy;  // Qiniu's "ak:sign:policy" form, which the SDK parses
        upTokens.put(token, new long[]{uid, deadline});
        return ok().put("uptoken", token);
    }

    Resp qiniu(Req r) throws JSONException {
        String token = null;
        byte[] data = null;
        String type = null;
        if (r.path.equals("/")) {
            Map<String, Object[]> parts = multipart(r);
            if (parts.containsKey("token")) token = new String((byte[]) parts.get("token")[0], StandardCharsets.UTF_8);
            if (parts.containsKey("file")) { data = (byte[]) parts.get("file")[0]; type = (String) parts.get("file")[1]; }
        } else {
            String a = r.headers.getOrDefault("authorization", "");
            if (a.startsWith("UpToken ")) token = a.substring(8).trim();
        }
        long[] t = token == null ? null : upTokens.get(token);
        if (t == null || t[1] < now()) return qiniuAnswer(401, obj("error", "bad token"));
        String[] seg = r.path.split("/");
        if (r.path.startsWith("/mkblk/") || r.path.startsWith("/bput/")) {
            // The block size in the mkblk path is not read, and every block answer carries an
            // empty checksum; real Qiniu checks the size and returns the block's checksum.
            String ctx = r.path.startsWith("/mkblk/") ? rnd(24) : seg[2];
            ByteArrayOutputStream blk = r.path.startsWith("/mkblk/") ? new ByteArrayOutputStream() : blocks.get(ctx);
            if (blk == null || seg.length > 3 && blk.size() != Integer.parseInt(seg[3])) return qiniuAnswer(400, obj("error", "invalid ctx or offset"));
            blk.write(r.body, 0, r.body.length);
            blocks.put(ctx, blk);
            CRC32 crc = new CRC32();
            crc.update(r.body);
            return qiniuAnswer(200, obj("ctx", ctx, "checksum", "", "crc32", crc.getValue(), "offset", blk.size(), "host", base));
        }
        if (r.path.startsWith("/mkfile/")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // The file size and any key in the mkfile path are not read. The blocks are joined in
            // the listed order and stored under files/{id}, where real Qiniu checks the size and
            // uses the given key.
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream blk = blocks.remove(ctx.trim());
                if (blk == null) return qiniuAnswer(400, obj("error", "invalid ctx"));
                all.write(blk.toByteArray(), 0, blk.size());
            }
            data = all.toByteArray();
        }
        if (data == null || data.length == 0) return qiniuAnswer(400, obj("error", "file is empty"));
        long id = nextId++;
        int[] wh = imageSize(data);
        files.put(id, data);
        fileTypes.put(id, wh[2] == 1 ? "image/png" : wh[2] == 2 ? "image/jpeg" : wh[2] == 3 ? "image/gif" : type != null ? type : "application/octet-stream");
        // Every successful upload answers with key, url, w and h. Real Qiniu answers with hash and
        // key unless the token's policy names a returnBody, and this policy names none.
        return qiniuAnswer(200, obj("key", "files/" + id, "url", base + "/files/" + id, "w", wh[0], "h", wh[1]));
    }

    static Resp qiniuAnswer(int status, JSONObject o) {
        Resp r = error(status, o);
        r.headers.put("X-Reqid", rnd(16));
        return r;
    }

    /** name -> {bytes, content type} of a multipart/form-data body. */
    static Map<String, Object[]> multipart(Req r) {
        Map<String, Object[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!bm.find()) return parts;
        byte[] body = r.body, sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, sep, 0); pos >= 0; ) {
            int head = pos + sep.length + 2, end = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = end < 0 ? -1 : indexOf(body, sep, end + 4);
            if (next < 0) break;
            String h = new String(body, head, end - head, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(h), t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(h);
            if (n.find()) parts.put(n.group(1), new Object[]{Arrays.copyOfRange(body, end + 4, next - 2), t.find() ? t.group(1) : null});
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** {width, height, kind} where kind is 1 PNG, 2 JPEG, 3 GIF, 0 not an image. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new int[]{be(b, 16, 4), be(b, 20, 4), 1};
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8, 3};
        if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            for (int i = 2; i + 9 < b.length; ) {
                int m = b[i + 1] & 0xff;
                if ((b[i] & 0xff) != 0xff || m == 0xff) { i++; continue; }
                if (m >= 0xc0 && m <= 0xcf && m != 0xc4 && m != 0xc8 && m != 0xcc) return new int[]{be(b, i + 7, 2), be(b, i + 5, 2), 2};
                i += 2 + be(b, i + 2, 2);
            }
            return new int[]{0, 0, 2};
        }
        return new int[]{0, 0, 0};
    }

    static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[at + i] & 0xff);
        return v;
    }

    // ---------------------------------------------------------------- WeChat, Weibo, Youku, Umeng

    JSONObject wechatToken(Map<String, String> q) {
        if (q.getOrDefault("appid", "").isEmpty()) return obj("errcode", 41002, "errmsg", "appid missing");
        if (q.getOrDefault("code", "").isEmpty()) return obj("errcode", 41008, "errmsg", "missing code");
        if (!"authorization_code".equals(q.get("grant_type"))) return obj("errcode", 40002, "errmsg", "invalid grant_type");
        // The secret parameter is never read, and any non-empty code is accepted, as often as it
        // is sent. The same code always maps to the same openid, while real WeChat checks the
        // secret and honours a code only once.
        String openId = "oSTANDIN" + Integer.toHexString(q.get("code").hashCode()), token = rnd(40);
        wechat.put(token, openId);
        // The refresh_token is random and kept nowhere, and no refresh route exists, while real
        // WeChat lets it renew the access_token.
        return obj("access_token", token, "expires_in", 7200, "refresh_token", rnd(40), "openid", openId, "scope", "snsapi_userinfo", "unionid", "u" + openId);
    }

    JSONObject wechatUser(Map<String, String> q) {
        String openId = q.getOrDefault("openid", "");
        if (openId.isEmpty() || !openId.equals(wechat.get(q.get("access_token")))) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        // Apart from the nickname and the avatar URL, every openid gets the same fixed profile;
        // the real sns/userinfo returns the user's own data.
        return obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4), "sex", 1, "province", "广东", "city", "深圳",
                "country", "中国", "headimgurl", base + "/img/wx" + openId + ".png", "privilege", new JSONArray(), "unionid", "u" + openId);
    }

    Resp weibo(Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        // Any non-empty access_token passes, and every uid gets an invented profile, even a uid
        // that is not a number (then id is left out). Real Weibo checks the token and answers only
        // for existing users.
        if (q.getOrDefault("access_token", "").isEmpty()) return error(403, obj("error", "invalid_access_token", "error_code", "21332", "request", "/2/users/show.json"));
        if (uid.isEmpty()) return error(400, obj("error", "miss required parameter (uid)", "error_code", "10016", "request", "/2/users/show.json"));
        String avatar = base + "/img/wb" + uid + ".png";
        return json(obj("id", num(uid), "idstr", uid, "screen_name", "微博用户" + uid, "name", "微博用户" + uid, "location", "北京 朝阳区",
                "description", "爱生活，爱宝宝", "gender", "f", "profile_image_url", avatar, "avatar_large", avatar, "avatar_hd", avatar));
    }

    Resp youkuShow(Map<String, String> q) throws JSONException {
        // Any non-empty client_id is accepted, where the Youku open API rejects ids it has not
        // issued.
        if (q.getOrDefault("client_id", "").isEmpty()) return error(400, obj("code", 1002, "msg", "Client id null"));
        JSONObject v = youku.get(q.getOrDefault("video_id", ""));
        if (v == null) return error(404, obj("code", 120010223, "msg", "Video not found"));
        return json(pub(v).put("link", "http://v.youku.com/v_show/id_" + v.getString("id") + ".html"));
    }

    Resp umeng(Map<String, String> q) throws JSONException {
        if (q.getOrDefault("appkey", "").isEmpty()) return error(400, obj("error", "missing appkey"));
        JSONObject newest = app.getJSONObject(0);
        for (int i = 1; i < app.length(); i++) if (app.getJSONObject(i).getInt("version_code") > newest.getInt("version_code")) newest = app.getJSONObject(i);
        Long have = num(q.getOrDefault("version_code", "0"));
        return json(obj("update", newest.getInt("version_code") > (have == null ? 0 : have), "version", newest.getString("version"),
                "version_code", newest.getInt("version_code"), "updateLog", newest.optString("updateLog")));
    }

    // ---------------------------------------------------------------- generated media

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { int c = (x / 20 + y / 20) % 2 == 0 ? rgb : rgb - 0x202020; raw.write(c >> 16); raw.write(c >> 8); raw.write(c); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) { raw.writeTo(d); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The duration of the seed video whose file is at url (10 s if none). */
    int videoSeconds(String url) {
        for (JSONObject v : objs(VIDEO).values()) if (url.equals(v.optString("video"))) return v.optInt("duration", 10);
        return 10;
    }

    /** A header-only MP4 (ftyp, then moov with an mvhd of timescale 1000) of the given length, without frames. */
    static byte[] mp4(int seconds) {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        for (int v : new int[]{0, 0, 0, 1000, seconds * 1000, 0x10000}) be(mvhd, v, 4);
        be(mvhd, 0x100, 2);
        mvhd.writeBytes(new byte[10]);
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2}) be(mvhd, v, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1)));
        out.writeBytes(box("moov", box("mvhd", mvhd.toByteArray())));
        return out.toByteArray();
    }

    static byte[] box(String type, byte[] data) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        be(b, 8 + data.length, 4);
        b.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        b.writeBytes(data);
        return b.toByteArray();
    }

    static void be(ByteArrayOutputStream out, int v, int n) {
        for (int i = n - 1; i >= 0; i--) out.write(v >> (8 * i));
    }

    /** A mono 8 kHz 8-bit WAV of a 440 Hz tone. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.ISO_8859_1));
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.ISO_8859_1));
        le(out, n, 4);
        for (int i = 0; i < n; i++) out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return out.toByteArray();
    }

    static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) out.write(v >> (8 * i));
    }
}
