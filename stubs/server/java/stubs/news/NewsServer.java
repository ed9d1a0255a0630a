/*
 * Stand-in for the news API server (the news host names in stubs/hosts, 127.0.0.1:80). It serves
 * the /appservice/ JSON endpoints, the detail pages /<channel>/appdetail/<id>.html and plain
 * solid-colour images, computed from stubs/server/news/articles.json, and keeps what the app
 * posts (comments, favourites, keywords, feedback, staff requests) in memory.
 * Run: java -cp target/test-classes:<deps> stubs.news.NewsServer
 */
package stubs.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class NewsServer {
    static final String HOST = "http://m.portal.example";
    static final int PAGE_SIZE = 5;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern DETAIL = Pattern.compile("/(\\w+)/appdetail/(\\w+)\\.html");
    static final String[] KEYS = {"news", "vul", "introduce", "learning", "activity", "ctf", "course"};
    static final Map<String, String> PLURAL = new HashMap<>();
    static final Map<String, Integer> DATA_TYPE = new HashMap<>();
    static {
        String[] plural = {"new_news", "vuls", "introduces", "learnings", "activities", "ctfs", "courses"};
        int[] types = {1, 8, 4, 2, 3, 7, 5};
        for (int i = 0; i < KEYS.length; i++) {
            PLURAL.put(KEYS[i], plural[i]);
            DATA_TYPE.put(KEYS[i], types[i]);
        }
    }

    private static HttpServer server;
    private static JSONObject data;
    private static List<JSONObject> articles;
    private static Map<String, JSONObject> byId;
    // what the app posts
    private static List<JSONObject> comments;
    private static Map<String, Set<String>> favorites;
    private static Map<String, JSONArray> keywords;
    private static Map<String, JSONObject> members;
    private static List<Map<String, String>> feedback;
    private static int commentSeq;
    private static int versionCode;
    private static boolean down;

    public static void main(String[] args) {
        start();
    }

    /** Starts the server once; a port already bound (another sandbox's copy) counts as running. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "news-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", NewsServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // running already
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets what the app posted. Goes over HTTP, so it reaches whichever copy holds the port. */
    public static void reset() {
        admin("op=reset");
    }

    /** While down, every request but the test controls fails (404), as an unreachable server would. */
    public static void setDown(boolean on) {
        admin("op=down&on=" + on);
    }

    /** Sets the version code the upgrade answer offers. */
    public static void setVersionCode(int code) {
        admin("op=version&code=" + code);
    }

    /** The reviewer's verdict on a staff request: 0 in review, 1 disabled, 2 verified. */
    public static void setStaffStatus(String qid, int status) {
        admin("op=staff&qid=" + qid + "&status=" + status);
    }

    private static void admin(String query) {
        try (InputStream in = new URL("http://127.0.0.1/__stub?" + query).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void load() throws IOException {
        String file = System.getProperty("news.data", "stubs/server/news/articles.json");
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        articles = new ArrayList<>();
        byId = new HashMap<>();
        for (Object o : data.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            a.put("_t", millis(a.getString("pub_time")));
            articles.add(a);
            byId.put(a.getString("id"), a);
        }
        articles.sort((x, y) -> Long.compare(y.getLongValue("_t"), x.getLongValue("_t")));
        comments = new ArrayList<>();
        commentSeq = 0;
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.put("id", ++commentSeq);
            c.put("target_id", "0");
            c.put("type", key(byId.get(c.getString("source_id"))));
            c.put("_t", millis(c.getString("add_time")));
            comments.add(c);
        }
        favorites = new HashMap<>();
        keywords = new HashMap<>();
        feedback = new ArrayList<>();
        members = new HashMap<>();
        for (Object o : data.getJSONArray("members")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            members.put(m.getString("qid"), m);
        }
        versionCode = data.getJSONObject("upgrade").getIntValue("version_code");
        down = false;
    }

    static void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Map<String, String> p = params(ex);
            synchronized (NewsServer.class) {
                out = route(ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            out = fail("server error: " + e);
        }
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = ex.getRequestURI().getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = JSON.toJSONString(out == null ? fail("not found") : out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> p.put(k, String.valueOf(v)));
        } else {
            form(body, p);
        }
        return p;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Object route(String path, Map<String, String> p) throws IOException {
        Matcher m = DETAIL.matcher(path);
        if (down && !path.equals("/__stub")) return null;
        if (path.startsWith("/appservice/")) return api(path.substring(12), p);
        if (m.matches()) return detail(m.group(1), m.group(2));
        if (path.matches(".*\\.(png|jpe?g|gif)")) return image(path);
        if (path.endsWith(".apk")) return new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (path.equals("/__stub")) return admin(p);
        return null;
    }

    static Object admin(Map<String, String> p) throws IOException {
        String op = p.get("op");
        if ("reset".equals(op)) load();
        else if ("down".equals(op)) down = Boolean.parseBoolean(p.get("on"));
        else if ("version".equals(op)) versionCode = Integer.parseInt(p.get("code"));
        else if ("staff".equals(op)) member(p.get("qid")).put("status", Integer.parseInt(p.get("status")));
        else return null;
        return ok(null);
    }

    static JSONObject member(String qid) {
        return members.computeIfAbsent(qid, q -> obj("qid", q, "status", 0));
    }

    static Object api(String name, Map<String, String> p) {
        String qid = p.getOrDefault("qid", "");
        String type = p.getOrDefault("type", "");
        switch (name) {
            case "getlist":
                return getList(p, type);
            case "search": {
                String[] words = p.getOrDefault("keywords", "").trim().toLowerCase().split("\\s+");
                if (words[0].isEmpty()) return fail("请输入关键词");
                JSONObject d = page(p, filter(a -> ("2".equals(type) ? "vul".equals(key(a)) : true)
                        && Arrays.stream(words).allMatch(w -> a.getString("title").toLowerCase().contains(w))),
                        "results", a -> view(a, "type", key(a)));
                d.put("type", num(type));
                return ok(d);
            }
            case "getcomment": {
                String sid = p.getOrDefault("source_id", "");
                if (sid.isEmpty()) return fail("缺少文章 id");
                List<JSONObject> list = comments.stream().filter(c -> sid.equals(c.getString("source_id")))
                        .collect(Collectors.toList());
                if ("1".equals(p.get("data_type"))) return ok(list.size());
                return ok(page(p, list, "list", NewsServer::commentView));
            }
            case "sendcomment":
                return sendComment(p, qid);
            case "randnickname": {
                JSONArray words = data.getJSONArray("nick_words");
                Random r = new Random();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    names.add(pick(words.getJSONArray(0), r) + pick(words.getJSONArray(1), r) + (10 + r.nextInt(90)));
                }
                return ok(names);
            }
            case "favorite": {
                String id = p.getOrDefault("id", "");
                if (qid.isEmpty()) return fail("请先登录");
                if (!byId.containsKey(id)) return fail("文章不存在");
                Set<String> set = favorites.computeIfAbsent(qid + "/" + type, k -> new LinkedHashSet<>());
                String op = p.getOrDefault("op", "");
                if (op.equals("add")) {
                    set.remove(id);
                    set.add(id);
                } else if (op.equals("del")) {
                    set.remove(id);
                } else if (!op.equals("get")) {
                    return fail("未知操作");
                }
                JSONObject fav = new JSONObject();
                fav.put(id, obj("is_fav", set.contains(id)));
                return ok(obj(type, fav));
            }
            case "favoritelist": {
                if (qid.isEmpty()) return fail("请先登录");
                if (!PLURAL.containsKey(type)) return fail("未知类型");
                List<JSONObject> list = new ArrayList<>();
                for (String id : favorites.getOrDefault(qid + "/" + type, Set.of())) list.add(0, byId.get(id));
                return ok(page(p, list, PLURAL.get(type), a -> view(a)));
            }
            case "companymember": {
                if (qid.isEmpty()) return fail("请先登录");
                String[] f = {"realname", "company_name", "email", "phone"};
                for (String k : f) if (p.getOrDefault(k, "").trim().isEmpty()) return fail("请填写完整信息");
                if (member(qid).getIntValue("status") == 2) return fail("已通过企业认证");
                JSONObject m = member(qid);
                m.put("realname", p.get("realname"));
                m.put("company", p.get("company_name"));
                m.put("email", p.get("email"));
                m.put("phone", p.get("phone"));
                m.put("status", 0);
                JSONObject r = ok(m);
                r.put("msg", "提交成功, 请等待审核");
                return r;
            }
            case "getuser": {
                if (qid.isEmpty()) return fail("请先登录");
                JSONObject m = members.get(qid);
                JSONObject d = obj("qid", qid);
                if (m != null) d.put("contact", obj("name", m.getString("realname"), "phone",
                        m.getString("phone"), "email", m.getString("email"), "company", m.getString("company"),
                        "status", m.getIntValue("status")));
                if (m != null && m.getIntValue("status") == 2) d.put("role", m.get("role")); // the VIP contact
                return ok(d);
            }
            case "myalarm": {
                if (qid.isEmpty()) return fail("请先登录");
                List<JSONObject> list = alarms(qid, type);
                if (list == null) return fail("未通过企业认证");
                return ok(page(p, list, "list", a -> view(a, "type", num(type), "qid", qid)));
            }
            case "vulkeywords": {
                if (qid.isEmpty()) return fail("请先登录");
                return ok(obj("hot_keywords", data.getJSONArray("hot_keywords"),
                        "my_keywords", keywords.getOrDefault(qid, new JSONArray())));
            }
            case "keywordssave": {
                if (qid.isEmpty()) return fail("请先登录");
                JSONArray list = new JSONArray();
                for (String item : p.getOrDefault("keywords", "").split("\\|\\|\\|")) {
                    int i = item.lastIndexOf(',');
                    String word = (i < 0 ? item : item.substring(0, i)).trim();
                    if (!word.isEmpty()) list.add(obj("keyword", word,
                            "is_common", i < 0 ? 0 : num(item.substring(i + 1))));
                }
                keywords.put(qid, list);
                return ok(null);
            }
            case "getupdatedot":
                return ok(updateDot(p, qid, type));
            case "getusermessage":
                return userMessages(p, qid, type);
            case "weeklycount":
                return ok(obj("period_count", data.getJSONArray("weeklies").size()));
            case "weekly": {
                int id = (int) num(p.get("id"));
                JSONArray weeklies = data.getJSONArray("weeklies");
                if (id < 1 || id > weeklies.size()) return fail("没有这一期");
                JSONObject w = weeklies.getJSONObject(id - 1);
                JSONObject d = obj("id", id, "report_title", w.getString("title"));
                String[] names = {"news_list", "vuls", "introduces", "learnings", "activities", "ctf", "courses"};
                for (int i = 0; i < KEYS.length; i++) {
                    String k = KEYS[i];
                    d.put(names[i], w.getJSONArray("articles").stream().map(byId::get)
                            .filter(a -> k.equals(key(a))).map(a -> view(a)).collect(Collectors.toList()));
                }
                return ok(d);
            }
            case "pullnewmsg": {
                long last = num(p.get("push_id"));
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("pushes")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getLongValue("id") > last) list.add(m);
                    last = Math.max(last, m.getLongValue("id"));
                }
                return ok(obj("push_id", String.valueOf(last), "list", list));
            }
            case "upgrade": {
                String v = p.getOrDefault("version", "");
                if (!v.matches("\\d+")) return fail("缺少版本号");
                JSONObject up = (JSONObject) data.getJSONObject("upgrade").clone();
                up.put("version_code", versionCode);
                return ok(obj("is_new_version", versionCode > Integer.parseInt(v), "list", up));
            }
            case "feedback": {
                if (p.getOrDefault("content", "").trim().isEmpty()) return fail("反馈内容不能为空");
                feedback.add(p);
                return ok(null);
            }
            case "appprotocol":
            case "appguide":
                JSONObject page = data.getJSONObject("pages").getJSONObject(name);
                return html(page.getString("title"), page.getString("body"));
            default:
                return null;
        }
    }

    static Object getList(Map<String, String> p, String type) {
        if (type.isEmpty() || type.equals("merge")) { // home page: banner and the merged feed
            JSONObject d = page(p, articles, "merge", a -> view(a, "data_type", DATA_TYPE.get(key(a))));
            if (num(p.get("page")) <= 1) {
                List<JSONObject> focus = filter(a -> a.getBooleanValue("focus")).stream()
                        .map(a -> view(a, "tid", a.getString("id"), "type", String.valueOf(DATA_TYPE.get(key(a)))))
                        .collect(Collectors.toList());
                d.put("banner", obj("weekly", String.valueOf(data.getJSONArray("weeklies").size()),
                        "focusimgs", focus));
            }
            return ok(d);
        }
        if (type.equals("ctf")) { // events, or the walkthroughs headed by the latest events
            List<JSONObject> events = filter(a -> a.getString("channel").equals("ctf"));
            if ("more".equals(p.get("data_type"))) return ok(page(p, events, "ctfs", a -> view(a)));
            JSONObject d = page(p, filter(a -> a.getString("channel").equals("strategy")), "strategy_list", a -> view(a));
            if (num(p.get("page")) <= 1) d.put("ctfs", events.stream().limit(2).map(a -> view(a)).collect(Collectors.toList()));
            return ok(d);
        }
        if (!PLURAL.containsKey(type)) return fail("未知类型");
        String vulType = p.getOrDefault("vul_type", "all");
        return ok(page(p, filter(a -> type.equals(key(a)) && (vulType.equals("all") || vulType.isEmpty()
                || Arrays.asList(String.valueOf(a.get("vul_type")).split(",")).contains(vulType))), PLURAL.get(type), a -> view(a)));
    }

    static Object sendComment(Map<String, String> p, String qid) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        if (qid.isEmpty()) return fail("请先登录");
        JSONObject a = byId.get(p.getOrDefault("source_id", ""));
        if (a == null) return fail("文章不存在");
        String target = p.getOrDefault("target_id", "0");
        JSONObject parent = comment(target);
        if (num(target) != 0 && parent == null) return fail("回复的评论不存在");
        JSONObject c = new JSONObject();
        c.put("id", ++commentSeq);
        c.put("source_id", a.getString("id"));
        c.put("type", key(a));
        c.put("qid", qid);
        c.put("nick_name", p.getOrDefault("nick_name", ""));
        c.put("content", content);
        c.put("target_id", parent == null ? "0" : target);
        String to = p.getOrDefault("to", "");
        c.put("to", !to.isEmpty() ? to : parent == null ? "" : parent.getString("qid"));
        c.put("_t", System.currentTimeMillis());
        c.put("add_time", LocalDateTime.now().format(TIME));
        comments.add(0, c);
        return ok(obj("id", c.getIntValue("id")));
    }

    static Object userMessages(Map<String, String> p, String qid, String type) {
        if (type.equals("1")) { // system messages
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("messages")) {
                JSONObject m = (JSONObject) ((JSONObject) o).clone();
                m.put("_t", millis(m.getString("create_time")));
                m.put("create_time", m.get("_t"));
                list.add(m);
            }
            list.sort((x, y) -> Long.compare(y.getLongValue("_t"), x.getLongValue("_t")));
            return ok(page(p, list, "list", m -> view(m)));
        }
        if (!type.equals("3")) return fail("未知类型");
        if (qid.isEmpty()) return fail("请先登录");
        List<JSONObject> list = comments.stream().filter(c -> qid.equals(c.getString("to")) && !qid.equals(c.getString("qid")))
                .collect(Collectors.toList());
        return ok(page(p, list, "list", c -> {
            JSONObject a = byId.get(c.getString("source_id"));
            JSONObject m = new JSONObject();
            m.put("comment_id", c.get("id"));
            m.put("content", c.get("content"));
            m.put("create_time", c.get("_t"));
            m.put("from_id", c.get("qid"));
            m.put("from_nick", c.get("nick_name"));
            m.put("source_id", a.get("id"));
            m.put("source_type", key(a));
            m.put("title", a.get("title"));
            m.put("url", url(a));
            return m;
        }));
    }

    /** Per channel, the articles newer than the time sent after its key in p ("vul,<time>,ctf,<time>"). */
    static JSONObject updateDot(Map<String, String> p, String qid, String type) {
        Map<String, Long> since = new HashMap<>();
        String[] tokens = p.getOrDefault("p", "").split(",");
        for (int i = 0; i < tokens.length; i++) {
            String t = tokens[i].trim();
            if (PLURAL.containsKey(t)) since.put(t, i + 1 < tokens.length ? ms(num(tokens[i + 1].trim())) : 0L);
        }
        JSONObject d = new JSONObject();
        for (String k : KEYS) {
            long t = since.getOrDefault(k, 0L);
            d.put(k, filter(a -> k.equals(key(a)) && a.getLongValue("_t") > t).size());
        }
        if (!qid.isEmpty() && (type.equals("1") || type.equals("2"))) { // personal / enterprise alarms
            long t = ms(num(p.get("time")));
            List<JSONObject> list = alarms(qid, String.valueOf(num(type) - 1));
            d.put("alarm", list == null ? 0 : list.stream().filter(a -> a.getLongValue("_t") > t).count());
        }
        return d;
    }

    /** Type 0: vulnerabilities matching the user's keywords; 1: those of the verified user's company. */
    static List<JSONObject> alarms(String qid, String type) {
        if (type.equals("1")) {
            JSONObject m = members.get(qid);
            if (m == null || m.getIntValue("status") != 2) return null;
            return filter(a -> "vul".equals(key(a)) && m.getString("company").equalsIgnoreCase(a.getString("company")));
        }
        List<String> words = keywords.getOrDefault(qid, new JSONArray()).stream()
                .map(k -> ((JSONObject) k).getString("keyword").toLowerCase()).collect(Collectors.toList());
        return filter(a -> "vul".equals(key(a)) && words.stream().anyMatch(a.getString("title").toLowerCase()::contains));
    }

    static String detail(String path, String id) {
        if (path.equals("report")) {
            JSONArray weeklies = data.getJSONArray("weeklies");
            int n = (int) num(id);
            if (n < 1 || n > weeklies.size()) return null;
            JSONObject w = weeklies.getJSONObject(n - 1);
            StringBuilder sb = new StringBuilder();
            for (Object aid : w.getJSONArray("articles")) {
                JSONObject a = byId.get(aid);
                sb.append("<p><a href=\"").append(url(a)).append("\">").append(a.getString("title")).append("</a></p>");
            }
            return html(w.getString("title"), sb.toString());
        }
        JSONObject a = byId.get(id);
        if (a == null || !key(a).equals(path.equals("appctf") ? "ctf" : path)) return null;
        String pic = a.getString("pic_name") != null ? a.getString("pic_name") : "http://img.example/" + id + ".png";
        return html(a.getString("title"), "<p>" + a.getString("source") + " " + a.getString("pub_time") + "</p><p>"
                + a.getString("text") + "</p><img src=\"" + pic + "\" width=\"320\" height=\"180\"><p>" + a.getString("title")
                + "</p><img src=\"http://img.example/" + id + "-2.png\" width=\"320\" height=\"180\">");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One page of items (PAGE_SIZE), leaving out what came after the first page's afreshtime. */
    static JSONObject page(Map<String, String> p, List<JSONObject> items, String key, Function<JSONObject, Object> view) {
        long fresh = num(p.get("afreshtime"));
        if (fresh > 0) items = items.stream().filter(o -> o.getLongValue("_t") <= fresh).collect(Collectors.toList());
        int page = (int) Math.max(1, num(p.get("page")));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        JSONObject d = new JSONObject();
        d.put(key, items.subList(from, Math.min(from + PAGE_SIZE, items.size())).stream().map(view).collect(Collectors.toList()));
        d.put("afreshtime", fresh > 0 ? fresh : System.currentTimeMillis());
        d.put("paginate", obj("current_page", page,
                "total_page", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE, "afreshtime", d.get("afreshtime")));
        return d;
    }

    /** An article or message as the lists give it: its fields with add_time, intro and url. */
    static JSONObject view(JSONObject a, Object... extra) {
        JSONObject v = (JSONObject) a.clone();
        v.remove("_t");
        v.remove("text");
        if (v.containsKey("channel")) {
            v.putIfAbsent("add_time", a.getString("pub_time"));
            v.put("intro", a.getString("text"));
            v.put("url", url(a));
        }
        v.putAll(obj(extra));
        return v;
    }

    static JSONObject commentView(JSONObject c) {
        JSONObject v = view(c);
        v.put("msg_category", c.get("type"));
        JSONObject parent = comment(c.getString("target_id"));
        if (parent != null) v.put("parent", obj("qid", parent.getString("qid"),
                "nick_name", parent.getString("nick_name")));
        return v;
    }

    static JSONObject comment(String id) {
        return comments.stream().filter(c -> c.getString("id").equals(id)).findFirst().orElse(null);
    }

    static List<JSONObject> filter(Predicate<JSONObject> test) {
        return articles.stream().filter(test).collect(Collectors.toList());
    }

    /** The channel key of an article; CTF walkthroughs count as ctf. */
    static String key(JSONObject a) {
        String ch = a.getString("channel");
        return ch.equals("strategy") ? "ctf" : ch;
    }

    static String url(JSONObject a) {
        String ch = a.getString("channel");
        return HOST + "/" + (ch.equals("strategy") ? "appctf" : ch) + "/appdetail/" + a.getString("id") + ".html";
    }

    static String pick(JSONArray words, Random r) {
        return words.getString(r.nextInt(words.size()));
    }

    static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds or milliseconds to milliseconds. */
    static long ms(long t) {
        return t < 100000000000L ? t * 1000 : t;
    }

    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject ok(Object d) {
        JSONObject r = new JSONObject();
        r.put("success", true);
        r.put("data", d);
        return r;
    }

    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject();
        r.put("success", false);
        r.put("msg", msg);
        return r;
    }
}
