/*
 * Stand-in for the sign-in service (user centre) of the accounts client (com.qihoo360.accounts.api).
 * It is not the real service: it keeps a small user list in memory and answers the requests that
 * ClientAuthKey and the UserCenter* helpers build, in the scheme ClientAuthKey defines ("from",
 * DES-encrypted "parad", MD5 "sign"; answers DES-encrypted). It also plays the SMS gateway and the
 * mail server: what it sends is kept in an outbox (GET /outbox?to=...), SMS from phones arrive at
 * GET /sms?from=...&to=...&text=..., and activation links are GET /activate?code=....
 * Host login.accounts.example (stubs/hosts maps it to 127.0.0.2), port 80.
 */
package stubs.accounts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.config.SocketConfig;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AccountsServer {

    public static final String BASE = "http://login.accounts.example";
    private static final String UP_SMS_NUMBER = "10690133603";

    /** The clients the service knows: from -> {sign key, crypt key} (the keys the app's code names). */
    private static final Map<String, String[]> CLIENTS = Map.of(
            "YOUR_CLIENT_AUTH_FROM", new String[] {"YOUR_CLIENT_AUTH_SIGN_KEY", "YOUR_CLIENT_AUTH_CRYPT_KEY"},
            "APP_ID_PLACEHOLDER", new String[] {"APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER"},
            "YOUR_SSO_APP_NAME", new String[] {"YOUR_SSO_APP_KEY", "YOUR_SSO_APP_SECRET"},
            "YOUR_SSO_FROM", new String[] {"YOUR_SSO_SIGN_KEY", "YOUR_SSO_CRYPT_KEY"});

    private static final class User {
        String qid, username, email, mobile, pwd, nickname, q, t;
        boolean active = true;
        byte[] head;
        int failures;
    }

    private static final List<User> users = new ArrayList<>();
    private static final Map<String, String> captchas = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, User> activations = new HashMap<>();
    private static final Map<String, JSONObject> upSmsResults = new HashMap<>();
    private static final Map<String, String> outbox = new HashMap<>();
    private static final Random random = new Random();
    private static HttpServer server;

    static {
        addUser("editor", "editor@mail.example", "13800138000", md5("editor123"), "安全小编");
        addUser("tester", "tester@mail.example", null, md5("test1234"), "测试员");
    }

    /** Starts the server once; if another copy (another Robolectric sandbox) holds the port, that one serves. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        HttpServer s = ServerBootstrap.bootstrap().setLocalAddress(InetAddress.getByName("127.0.0.2"))
                .setListenerPort(80).setSocketConfig(SocketConfig.custom().setSoReuseAddress(true).build())
                .registerHandler("*", (req, resp, context) -> handle(req, resp)).create();
        try {
            s.start();
            server = s;
        } catch (BindException e) {
            // served by the copy that holds the port
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private static User addUser(String username, String email, String mobile, String pwd, String nickname) {
        User u = new User();
        u.qid = String.valueOf(10001 + users.size());
        u.username = username;
        u.email = email;
        u.mobile = mobile;
        u.pwd = pwd;
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    private static User find(String account) {
        for (User u : users) {
            if (account != null && (account.equals(u.username) || account.equals(u.email) || account.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    private static User bySession(Map<String, String> cookies) {
        for (User u : users) {
            if (u.q != null && u.q.equals(cookies.get("Q")) && u.t.equals(cookies.get("T"))) {
                return u;
            }
        }
        return null;
    }

    private static synchronized void handle(HttpRequest req, HttpResponse ex) {
        URI uri = URI.create(req.getRequestLine().getUri());
        Map<String, String> query = parseQuery(uri.getRawQuery());
        try {
            switch (uri.getPath()) {
                case "/api":
                    api(req, ex);
                    break;
                case "/outbox":
                    String text = outbox.get(query.get("to"));
                    reply(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", Objects.toString(text, "").getBytes(UTF_8));
                    break;
                case "/sms":
                    receiveSms(query.get("from"), query.get("to"), query.get("text"));
                    reply(ex, 200, "text/plain", new byte[0]);
                    break;
                case "/activate":
                    User u = activations.remove(query.get("code"));
                    if (u != null) {
                        u.active = true;
                    }
                    reply(ex, u == null ? 404 : 200, "text/plain; charset=utf-8", (u == null ? "链接无效" : "账号已激活").getBytes(UTF_8));
                    break;
                default:
                    byte[] head = null;
                    for (User each : users) {
                        head = uri.getPath().equals("/head/" + each.qid + ".png") ? each.head : head;
                    }
                    reply(ex, head == null ? 404 : 200, "image/png", head == null ? new byte[0] : head);
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void api(HttpRequest req, HttpResponse ex) throws Exception {
        byte[] body = req instanceof HttpEntityEnclosingRequest
                ? EntityUtils.toByteArray(((HttpEntityEnclosingRequest) req).getEntity()) : new byte[0];
        String type = req.containsHeader("Content-Type") ? req.getFirstHeader("Content-Type").getValue() : "";
        Map<String, String> form = new HashMap<>();
        byte[] file = type.startsWith("multipart/") ? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form) : null;
        if (file == null) {
            form = parseQuery(new String(body, UTF_8));
        }
        String[] keys = CLIENTS.get(form.get("from"));
        if (keys == null) {
            reply(ex, 200, "application/json", error(1010, "非法的客户端").toString().getBytes(UTF_8));
            return;
        }
        Map<String, String> p = parseQuery(des(Cipher.DECRYPT_MODE, form.get("parad"), keys[1]));
        Map<String, String> cookies = new HashMap<>();
        for (String c : (req.containsHeader("Cookie") ? req.getFirstHeader("Cookie").getValue() : "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            cookies.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Map<String, String> setCookies = new HashMap<>();
        JSONObject answer;
        if (!sign(p, keys[0]).equals(form.get("sign"))) {
            answer = error(1011, "签名错误");
        } else if ("UserIntf.getCaptcha".equals(p.get("method"))) {
            String code = String.format("%04d", random.nextInt(10000));
            String sc = token();
            captchas.put(sc, code);
            ex.setHeader("sc", sc);
            reply(ex, 200, "image/png", captchaImage(code));
            return;
        } else {
            answer = call(p, cookies, file, setCookies);
        }
        for (Map.Entry<String, String> c : setCookies.entrySet()) {
            ex.addHeader("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
        }
        reply(ex, 200, "text/plain", des(Cipher.ENCRYPT_MODE, answer.toString(), keys[1]).getBytes(UTF_8));
    }

    private static JSONObject call(Map<String, String> p, Map<String, String> cookies, byte[] file,
            Map<String, String> setCookies) throws Exception {
        String account = p.get("account");
        User u;
        switch (Objects.toString(p.get("method"), "")) {
            case "UserIntf.login":
                u = find(account);
                if (u != null && u.failures >= 3) {
                    if (p.get("sc") == null) {
                        return error(5010, "请输入验证码");
                    }
                    if (!Objects.equals(captchas.remove(p.get("sc")), p.get("uc"))) {
                        return error(5011, "验证码错误");
                    }
                }
                if (u == null || !u.pwd.equals(p.get("password"))) {
                    if (u != null) {
                        u.failures++;
                    }
                    return error(1036, "用户名或密码错误");
                }
                if (!u.active) {
                    return error(20000, "邮箱尚未激活").put("errDetail",
                            new JSONObject().put("loginEmail", u.email).put("mailHostUrl", mailHost(u.email)));
                }
                u.failures = 0;
                return ok().put("user", json(session(u, setCookies)));
            case "UserIntf.reg":
                boolean email = "email".equals(p.get("acctype"));
                if (p.get("sc") != null && !Objects.equals(captchas.remove(p.get("sc")), p.get("uc"))) {
                    return error(5011, "验证码错误");
                }
                if (account == null || !account.matches(email ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}")) {
                    return error(1039, email ? "邮箱格式不正确" : "手机号格式不正确");
                }
                if (find(account) != null) {
                    return error(1037, "该账号已被注册");
                }
                if (!email && !Objects.equals(smsCodes.get(account), p.get("smscode"))) {
                    return error(1040, "短信验证码错误");
                }
                smsCodes.remove(account);
                u = addUser(null, email ? account : null, email ? null : account, p.get("password"), null);
                if (email && "0".equals(p.get("is_active"))) {
                    u.active = false;
                    sendActivation(u);
                    return ok().put("mailHostUrl", mailHost(account));
                }
                return ok().put("data", json(session(u, setCookies)));
            case "UserIntf.sendSmsCode":
                String mobile = Objects.toString(p.get("mobile"), "");
                if (!mobile.matches("1\\d{10}")) {
                    return error(1039, "手机号格式不正确");
                }
                if ("2".equals(p.get("condition")) && find(mobile) != null) {
                    return error(1037, "该账号已被注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                outbox.put(mobile, "您的注册验证码是" + code + "，请在30分钟内完成注册。");
                return ok();
            case "UserIntf.checkSmsReg":
                JSONObject result = upSmsResults.get(p.get("randcode"));
                return ok().put("data", result != null ? result
                        : new JSONObject().put("errno", 1020302).put("errmsg", "短信尚未到达").put("isregsucc", "no"));
            case "UserIntf.sendActiveEmail":
                u = find(account);
                if (u == null || u.active) {
                    return error(1041, "该账号无需激活");
                }
                sendActivation(u);
                return ok();
            case "UserIntf.modifyPass":
                u = find(account);
                if (u == null || !u.pwd.equals(p.get("oldpwd"))) {
                    return error(1036, "用户名或密码错误");
                }
                u.pwd = p.get("newpwd");
                u.q = null;
                session(u, setCookies);
                return ok();
            case "CommonAccount.csAuth":
                // Grants no permission to any app.
                JSONArray servers = new JSONArray(p.get("servers"));
                JSONArray data = new JSONArray();
                for (int i = 0; i < servers.length(); i++) {
                    data.put(new JSONObject().put("id", servers.getJSONObject(i).optInt("id")).put("flags", 0).put("values", 0));
                }
                return ok().put("data", data);
            case "UserIntf.getUserInfo":
                u = bySession(cookies);
                return u == null ? error(1042, "登录状态已失效，请重新登录") : ok().put("data", json(u));
            case "UserIntf.modifyNickname":
                u = bySession(cookies);
                String nick = Objects.toString(p.get("nickname"), "");
                if (u == null) {
                    return error(1042, "登录状态已失效，请重新登录");
                }
                if (nick.isEmpty() || nick.length() > 20) {
                    return error(1043, "昵称不合法");
                }
                u.nickname = nick;
                return ok();
            case "UserIntf.modifyUserHeadShot":
                u = bySession(cookies);
                if (u == null) {
                    return error(1042, "登录状态已失效，请重新登录");
                }
                if (file == null || file.length == 0) {
                    return error(1003, "参数错误");
                }
                u.head = file;
                return ok().put("head_shot", headUrl(session(u, setCookies)));
            default:
                return error(1001, "接口不存在");
        }
    }

    /** An SMS from a phone: "md5(password)##randcode##from##no" sent to the registration number. */
    private static void receiveSms(String mobile, String to, String text) throws Exception {
        String[] parts = Objects.toString(text, "").split("##");
        if (!UP_SMS_NUMBER.equals(to) || parts.length != 4 || mobile == null) {
            return;
        }
        JSONObject result = new JSONObject().put("mobile", mobile);
        if (find(mobile) != null) {
            result.put("errno", 1037).put("errmsg", "该手机号已被注册").put("isregsucc", "no");
        } else {
            User u = addUser(null, null, mobile, "auto".equals(parts[0]) ? md5(token()) : parts[0], null);
            session(u, new HashMap<>());
            result.put("errno", 0).put("isregsucc", "yes").put("qid", u.qid).put("q", u.q).put("t", u.t);
        }
        upSmsResults.put(parts[1], result);
    }

    private static void sendActivation(User u) {
        String code = token();
        activations.put(code, u);
        outbox.put(u.email, "请点击以下链接激活您的账号：" + BASE + "/activate?code=" + code);
    }

    /** Starts a session for the user if none is open, and sets its cookies. */
    private static User session(User u, Map<String, String> setCookies) {
        if (u.q == null) {
            u.q = token();
            u.t = token();
        }
        setCookies.put("Q", u.q);
        setCookies.put("T", u.t);
        return u;
    }

    private static JSONObject json(User u) throws Exception {
        return new JSONObject().put("qid", u.qid).put("username", u.username).put("loginemail", u.email)
                .put("nickname", u.nickname).put("q", u.q).put("t", u.t).put("head_flag", u.head == null ? 0 : 1)
                .put("head_pic", headUrl(u)).put("secmobile", new JSONObject()
                        .put("zone", u.mobile == null ? "" : "86").put("number", Objects.toString(u.mobile, "")));
    }

    private static String headUrl(User u) {
        return u.head == null ? "" : BASE + "/head/" + u.qid + ".png";
    }

    private static String mailHost(String email) {
        return "http://mail." + email.substring(email.indexOf('@') + 1);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("errno", 0).put("errmsg", "");
    }

    private static JSONObject error(int errno, String errmsg) throws Exception {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg);
    }

    private static String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static byte[] captchaImage(String code) throws IOException {
        BufferedImage img = new BufferedImage(90, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF3FF));
        g.fillRect(0, 0, 90, 36);
        g.setColor(new Color(0x1A3D8F));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 12, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** MD5 of the sorted name=value pairs followed by the sign key, as ClientAuthKey signs. */
    private static String sign(Map<String, String> params, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + signKey);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES/CBC, key and IV the first 8 bytes of the key, Base64 text; "" when it fails. */
    private static String des(int mode, String text, String key) {
        try {
            byte[] k = key.getBytes(UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k, 0, 8));
            return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)))
                    : new String(c.doFinal(Base64.getDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : Objects.toString(query, "").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return map;
    }

    /** Puts the text parts into form and returns the file part (empty if none). */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        byte[] file = new byte[0];
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher m = name.matcher(headers);
            if (headers.contains("filename=")) {
                file = content;
            } else if (m.find()) {
                form.put(m.group(1), new String(content, UTF_8));
            }
        }
        return file;
    }

    private static void reply(HttpResponse ex, int status, String type, byte[] body) {
        ex.setStatusCode(status);
        ex.setEntity(new ByteArrayEntity(body, ContentType.parse(type)));
    }
}
