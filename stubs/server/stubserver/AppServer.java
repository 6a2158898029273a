// Stand-in for the app's own server and for WeChat's OAuth endpoints and user picture, none of
// which can be had here. It serves this machine only (127.0.0.1), keeps its accounts, scripts,
// feedback and orders in memory, and stands in for the SMS gateway by logging each login code. It
// never grants paid VIP time: a new account's VIP is expired, and billing orders stay unpaid.
// Start: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.AppServer -Dexec.classpathScope=test
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers form-encoded requests on one loopback port. /api checks an MD5 sign over cmd, channel,
 * imei, time and version, lets the three login commands through without a token, and runs every
 * other command under a lock on the account whose uid and token match. The /sns paths imitate
 * WeChat's OAuth token calls, and weixinLogin accepts an openid only if it matches the access
 * token those calls issued.
 */
public final class AppServer {
    public static final int PORT = 18080;
    private static final String WX_PARTNER_KEY = "stand-in-partner-key";
    private static AppServer shared;

    /** An account as the server keeps it; vipType 0 is PRE_VIP, 1 is VIP. */
    public static final class Account {
        public String uid, accountName, name, image, token;
        public long createTime, vipTime;
        public int vipType;
        public final List<Map<String, Object>> scripts = new ArrayList<>();
        public final List<String> opinions = new ArrayList<>();
        public final List<String> shoots = new ArrayList<>();
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> byLoginName = new ConcurrentHashMap<>();
    /** Mobile number to the SMS code sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> wxAccessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> wxRefreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usedWxCodes = new ConcurrentHashMap<>();
    /** Orders by their number; each holds uid, productId and state. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    public final List<Map<String, Object>> products;
    private final HttpServer http;
    /** Where WeChat's user info would point: every WeChat user's picture, served below. */
    private final String wxPicture;

    public AppServer(int port) throws IOException {
        products = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/products.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", ex -> reply(ex, api(form(ex))));
        http.createContext("/sns/oauth2/access_token", ex -> reply(ex, wxAccessToken(form(ex))));
        http.createContext("/sns/oauth2/refresh_token", ex -> reply(ex, wxRefreshToken(form(ex))));
        http.createContext("/agreement.html", ex -> page(ex, "用户协议", "使用本应用即表示您同意按本协议使用提词与录制服务。"));
        http.createContext("/privacy.html", ex -> page(ex, "隐私协议", "本应用仅在您的设备上保存录制的视频，台本保存在您的账号下。"));
        http.createContext("/wx_avatar.png", ex -> send(ex, "image/png", Files.readAllBytes(Paths.get("stubs/server/wx_avatar.png"))));
        wxPicture = "http://127.0.0.1:" + port + "/wx_avatar.png";
        http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
    }

    /** The one server of this process, started on first use at the port of the app's server setting. */
    public static synchronized AppServer shared() throws IOException {
        if (shared == null) {
            shared = new AppServer(URI.create(System.getProperty("linestool.server", "http://127.0.0.1:" + PORT + "/")).getPort());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    private Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void reply(HttpExchange ex, Object answer) throws IOException {
        send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange ex, String title, String text) throws IOException {
        send(ex, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private Map<String, Object> api(Map<String, String> p) {
        String cmd = p.getOrDefault("cmd", "");
        String sign = md5(cmd + "_" + p.get("channel") + "_" + p.get("imei") + "_" + p.get("time") + "_" + p.get("version"));
        if (!sign.equals(p.get("commonsign"))) {
            return fail(401, "签名错误");
        }
        switch (cmd) {
            case "sendMobileCode": return sendMobileCode(p.getOrDefault("mobile", ""));
            case "mobileLogin": return mobileLogin(p);
            case "weixinLogin": return weixinLogin(p);
            default: break;
        }
        Account account = accounts.get(p.getOrDefault("uid", ""));
        if (account == null || !account.token.equals(p.get("token"))) {
            return fail(403, "登录已失效，请重新登录");
        }
        synchronized (account) {
            switch (cmd) {
                case "getAccount": return ok(userInfo(account));
                case "taibenList": return ok(account.scripts);
                case "createTaiBen": return createScript(account, p.get("title"), p.get("content"));
                case "editTaiBen": return editScript(account, p.get("id"), p.get("title"), p.get("content"));
                case "deleteTaiBen": return deleteScripts(account, p.getOrDefault("ids", ""));
                case "shoot": return shoot(account, p.getOrDefault("id", ""));
                case "editOpinion": return opinion(account, p.get("opinion"));
                case "getRechargeList": return ok(products);
                case "aliAppPay": return aliOrder(account, p.get("productId"));
                case "wxAppPay": return wxOrder(account, p.get("productId"));
                default: return fail(404, "未知命令: " + cmd);
            }
        }
    }

    private Map<String, Object> sendMobileCode(String mobile) {
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return fail(400, "手机号码不合法");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[sms] login code for " + mobile + ": " + code);
        return ok(null);
    }

    private Map<String, Object> mobileLogin(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("code"))) {
            return fail(400, "验证码错误");
        }
        smsCodes.remove(mobile);
        Account account = login("mobile_" + mobile, p.get("name"), p.get("image"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", account.token);
        data.put("uid", account.uid);
        return ok(data);
    }

    private Map<String, Object> weixinLogin(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (!openid.equals(wxAccessTokens.get(p.getOrDefault("accesstoken", "")))) {
            return fail(401, "微信授权无效，请重新登录");
        }
        Account account = login("wx_" + openid, "微信用户", wxPicture);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("token", account.token);
        return ok(data);
    }

    /** Finds or creates the account of a login name and gives it a new token. */
    private Account login(String loginName, String name, String image) {
        Account account = byLoginName.computeIfAbsent(loginName, key -> {
            Account created = new Account();
            created.uid = String.valueOf(ids.incrementAndGet());
            created.accountName = key;
            created.name = name;
            created.image = image;
            created.createTime = System.currentTimeMillis();
            accounts.put(created.uid, created);
            return created;
        });
        account.token = randomHex(16);
        return account;
    }

    private static Map<String, Object> userInfo(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("accountName", account.accountName);
        info.put("createTime", account.createTime);
        info.put("name", account.name);
        info.put("uid", account.uid);
        info.put("vipTime", account.vipTime);
        info.put("vipType", account.vipType);
        info.put("image", account.image);
        info.put("serverTime", System.currentTimeMillis());
        return info;
    }

    private Map<String, Object> createScript(Account account, String title, String content) {
        if (title == null || title.isEmpty() || content == null || content.isEmpty()) {
            return fail(400, "标题或者内容不能为空");
        }
        Map<String, Object> script = new LinkedHashMap<>();
        script.put("id", String.valueOf(ids.incrementAndGet()));
        script.put("title", title);
        script.put("content", content);
        script.put("createTime", System.currentTimeMillis());
        account.scripts.add(script);
        return ok(script);
    }

    private Map<String, Object> editScript(Account account, String id, String title, String content) {
        for (Map<String, Object> script : account.scripts) {
            if (script.get("id").equals(id)) {
                script.put("title", title);
                script.put("content", content);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", title);
                data.put("content", content);
                return ok(data);
            }
        }
        return fail(404, "台本不存在");
    }

    private Map<String, Object> deleteScripts(Account account, String ids) {
        List<Integer> deleted = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (account.scripts.removeIf(script -> script.get("id").equals(id.trim()))) {
                deleted.add(Integer.valueOf(id.trim()));
            }
        }
        return deleted.isEmpty() ? fail(404, "台本不存在") : ok(deleted);
    }

    private Map<String, Object> shoot(Account account, String id) {
        account.shoots.add(id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vipType", String.valueOf(account.vipType));
        data.put("time", System.currentTimeMillis());
        return ok(data);
    }

    private Map<String, Object> opinion(Account account, String text) {
        if (text == null || text.trim().isEmpty()) {
            return fail(400, "内容不能为空");
        }
        account.opinions.add(text);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", text);
        return ok(data);
    }

    private Map<String, Object> product(String productId) {
        for (Map<String, Object> product : products) {
            if (product.get("productId").equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** Records an unpaid order for the product and returns its number, or null. */
    private String newOrder(Account account, String productId) {
        if (product(productId) == null) {
            return null;
        }
        String number = account.uid + System.currentTimeMillis() + ids.incrementAndGet();
        Map<String, String> order = new LinkedHashMap<>();
        order.put("uid", account.uid);
        order.put("productId", productId);
        order.put("state", "WAIT_BUYER_PAY");
        orders.put(number, order);
        return number;
    }

    private Map<String, Object> aliOrder(Account account, String productId) {
        String number = newOrder(account, productId);
        if (number == null) {
            return fail(404, "商品不存在");
        }
        Map<String, Object> product = product(productId);
        String biz = gson.toJson(Map.of("out_trade_no", number, "total_amount", product.get("def"),
                "subject", product.get("name"), "product_code", "QUICK_MSECURITY_PAY"));
        String content = "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + System.currentTimeMillis() + "&version=1.0";
        return ok(content + "&sign=" + md5(content + WX_PARTNER_KEY));
    }

    private Map<String, Object> wxOrder(Account account, String productId) {
        String number = newOrder(account, productId);
        if (number == null) {
            return fail(404, "商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("partnerid", "stand-in-partner");
        data.put("prepayid", "wx" + number);
        data.put("noncestr", randomHex(8));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat's APP-pay signature also covers appid, but this stub signs only noncestr,
        // package, partnerid, prepayid and timestamp with the key.
        data.put("paySign", md5("noncestr=" + data.get("noncestr") + "&package=Sign=WXPay&partnerid=" + data.get("partnerid")
                + "&prepayid=" + data.get("prepayid") + "&timestamp=" + data.get("timestamp") + "&key=" + WX_PARTNER_KEY).toUpperCase());
        return ok(data);
    }

    private Map<String, Object> wxToken(String openid, String refreshToken) {
        String accessToken = randomHex(16);
        // expires_in reports 7200 seconds as WeChat does, but this stub never drops an access
        // token from the map, so each one stays valid for the life of the process.
        wxAccessTokens.put(accessToken, openid);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", accessToken);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", refreshToken);
        answer.put("openid", openid);
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", "u" + md5(openid).substring(0, 20));
        return answer;
    }

    private static Map<String, Object> wxError(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }

    /** An auth code is good once; the same code always stands for the same WeChat user. */
    private Map<String, Object> wxAccessToken(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        // The stub only checks that appid and secret are non-empty, while WeChat checks them
        // against the registered app and its secret.
        if (p.getOrDefault("appid", "").isEmpty() || p.getOrDefault("secret", "").isEmpty()
                || !"authorization_code".equals(p.get("grant_type"))) {
            return wxError(40013, "invalid appid or grant_type");
        }
        if (code.isEmpty() || usedWxCodes.putIfAbsent(code, true) != null) {
            return wxError(40163, "code been used or invalid");
        }
        // The openid is derived from the code alone, so each new code gives a different user here,
        // whereas WeChat gives one user the same openid for an app whatever code that user
        // authorizes with.
        String openid = "o" + md5(code).substring(0, 27);
        String refreshToken = randomHex(16);
        wxRefreshTokens.put(refreshToken, openid);
        return wxToken(openid, refreshToken);
    }

    private Map<String, Object> wxRefreshToken(Map<String, String> p) {
        String refreshToken = p.getOrDefault("refresh_token", "");
        String openid = wxRefreshTokens.get(refreshToken);
        // WeChat's refresh call also takes an appid, which this stub ignores, and WeChat's refresh
        // tokens expire, while these stay valid until the process ends.
        if (openid == null || !"refresh_token".equals(p.get("grant_type"))) {
            return wxError(40030, "invalid refresh_token");
        }
        return wxToken(openid, refreshToken);
    }
}
