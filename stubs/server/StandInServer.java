// Stand-in for the servers the code calls: the SDK's API (/sdkapi/...), the release server (account/getuid, pay/sign)
// and the game's server (cp/checktoken, cp/paysign, cp/roleinfo), on 127.0.0.1:443 (TLS) and :80, answering from what it issued.
package server;

import com.dralato.release.platform.NetHandle;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {
    /** The sockets live in the JVM's system properties, so that a second Robolectric sandbox finds them. */
    private static final String SOCKETS = "server.StandInServer.sockets";
    /** The demo game's key (demo.ReportApi): the game's server signs orders and checks role reports with it. */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static StandInServer instance;

    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, List<String>> phoneAccounts = new HashMap<String, List<String>>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> phoneTokens = new HashMap<String, String>();
    private final Map<String, String> bufTokens = new HashMap<String, String>();
    private final Map<String, String> loginTokens = new HashMap<String, String>();
    private final Map<String, String> cpTokens = new HashMap<String, String>();
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    private final Map<String, String> kicked = new HashMap<String, String>();
    private String updateUrl = "";
    private JSONObject loginPopup;
    private JSONObject exitPopup;
    private int onlineStatus = 1;
    private String warnText = "";
    private int redPoints;
    private String floatTip;
    private String floatTipLink = "";
    private final List<String> readPopups = new ArrayList<String>();

    private static class Account {
        String password;
        String mobile = "";
        String email = "";
        String id;
        String gameName;
    }

    /** Starts the stand-in once per JVM (a later sandbox takes the running sockets over) and returns it. */
    public static synchronized StandInServer ensureStarted() throws IOException {
        if (instance != null) {
            return instance;
        }
        StandInServer s = new StandInServer();
        Object[] sockets = (Object[]) System.getProperties().get(SOCKETS);
        if (sockets == null) {
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpServer http = HttpServer.create();
            bind(https, 443);
            bind(http, 80);
            https.createContext("/", s);
            http.createContext("/", s);
            https.start();
            http.start();
            sockets = new Object[]{https, http};
            System.getProperties().put(SOCKETS, sockets);
        } else {
            for (Object o : sockets) {
                ((HttpServer) o).removeContext("/");
                ((HttpServer) o).createContext("/", s);
            }
        }
        instance = s;
        return s;
    }

    /** Another test JVM may hold the port for a while: wait up to a minute for it. */
    private static void bind(HttpServer server, int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (BindException e) {
                if (i == 60) {
                    throw new IOException("port " + port + " busy", e);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    /** Key store made by keytool during the build (pom), named by -Dserver.keystore. */
    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("server.keystore");
        if (path == null) {
            throw new IOException("-Dserver.keystore is not set (surefire argLine in pom.xml)");
        }
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(path);
            ks.load(in, pass);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("key store " + path, e);
        }
    }

    // ---- what a test or the demo start may learn or set (the stand-in's side door) ----

    public synchronized void register(String username, String password) {
        newAccount(username, password, "");
    }

    /** The last code "sent" to the phone by SMS or voice. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The token that the buff app would hand over for this phone. */
    public synchronized String buffToken(String mobile) {
        String t = token();
        bufTokens.put(t, mobile);
        return t;
    }

    public synchronized void setUpdateUrl(String url) {
        updateUrl = url;
    }

    public synchronized void setLoginPopup(JSONObject answer) {
        loginPopup = answer;
    }

    public synchronized void setExitPopup(JSONObject answer) {
        exitPopup = answer;
    }

    /** The count of unread notices that redPointShow answers (the float ball's red point). */
    public synchronized void setRedPoints(int count) {
        redPoints = count;
    }

    /** The float ball's tip and its link (a path) that redPoint/floatball answers; null for no tip. */
    public synchronized void setFloatTip(String tips, String linkUrl) {
        floatTip = tips;
        floatTipLink = linkUrl;
    }

    /** The ids of the popups whose click the SDK reported (popup/readpopup). */
    public synchronized List<String> readPopups() {
        return new ArrayList<String>(readPopups);
    }

    public synchronized void setOnlineStatus(int status, String text) {
        onlineStatus = status;
        warnText = text;
    }

    /** The account is signed out by the server: its tokens die and its next request gets the safety answer (code 3). */
    public synchronized void kick(String username, String description) {
        kicked.put(username, description);
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/download/")) {
            // the update's package: some bytes (the download is fetched, not installed here)
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            send(ex, 200, new byte[4096]);
            return;
        }
        byte[] out;
        int status = 200;
        try {
            String body = read(ex.getRequestBody());
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
            JSONObject answer;
            synchronized (this) {
                answer = answer(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("token"));
            }
            if (ex.getRequestURI().getPath().equals("/cp/checktoken") && !(ex instanceof HttpsExchange)) {
                answer = null; // the game's server takes a session token over TLS only
            }
            if (answer == null) {
                status = 404;
                out = "{}".getBytes("UTF-8");
            } else {
                out = ascii(answer.toString()).getBytes("UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, out);
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String path, Map<String, String> p, String header) throws JSONException {
        if (path.startsWith("/sdkapi/")) {
            String user = header == null ? null : loginTokens.get(header);
            if (user != null && kicked.containsKey(user)) {
                return safety(user);
            }
            return sdk(path.substring("/sdkapi/".length()), p, header, user);
        }
        if (path.equals("/account/getuid")) {
            return getuid(p);
        }
        if (path.equals("/pay/sign") || path.equals("/cp/paysign")) {
            return paySign(p);
        }
        if (path.equals("/cp/checktoken")) {
            String[] s = sessions.get(p.get("sessionId"));
            if (s == null || !s[1].equals(p.get("appId"))) {
                return fail("msg", "sessionId invalid");
            }
            JSONObject data = new JSONObject().put("userInfo", new JSONObject().put("userId", s[0]));
            return done().put("data", data);
        }
        if (path.equals("/cp/roleinfo")) {
            return roleInfo(p);
        }
        return null;
    }

    private JSONObject sdk(String path, Map<String, String> p, String header, String user) throws JSONException {
        String mobile = p.get("mobile");
        if (path.equals("apiv2/init")) {
            return ok().put("data", new JSONObject().put("onlineTime", 300));
        }
        if (path.equals("members/sendSMS") || path.equals("members/sendVoiceVerifyCode")) {
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            sendCode(mobile);
            return ok("验证码已发送").put("mobile", mobile);
        }
        if (path.equals("apiv2/loginPhoneCode")) {
            // src 2: the buff app's token stands for the code, and the mobile may come masked
            String buffPhone = bufTokens.get(p.get("phoneToken"));
            if ("2".equals(p.get("src")) && samePhone(mobile, buffPhone)) {
                mobile = buffPhone;
            } else {
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("code"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(mobile);
            }
            if (!phoneAccounts.containsKey(mobile)) {
                addSubAccount(mobile);
            }
            String t = token();
            phoneTokens.put(t, mobile);
            return phoneAnswer(mobile, t, "登录成功");
        }
        if (path.equals("apiv2/loginPhoneToken")) {
            String t = p.get("phoneToken");
            if (!samePhone(mobile, phoneTokens.get(t))) {
                return fail("登录已过期，请重新获取验证码");
            }
            return phoneAnswer(phoneTokens.get(t), t, "登录成功");
        }
        if (path.equals("apiv2/bindingaccout")) {
            String t = p.get("phoneToken");
            if (!samePhone(mobile, phoneTokens.get(t))) {
                return fail("登录已过期，请重新登录");
            }
            addSubAccount(phoneTokens.get(t));
            return phoneAnswer(phoneTokens.get(t), t, "小号创建成功");
        }
        if (path.equals("apiv2/checkmobile")) {
            if (!samePhone(mobile, phoneTokens.get(header))) {
                return fail("登录已过期");
            }
            int buff = bufTokens.containsValue(phoneTokens.get(header)) ? 1 : 0;
            return ok().put("data", new JSONObject().put("isBuffAccount", buff));
        }
        if (path.equals("apiv2/loginbyphonetoken")) {
            String phone = phoneTokens.get(p.get("phoneToken"));
            List<String> names = phoneAccounts.get(phone);
            if (phone == null || !names.contains(p.get("username"))) {
                return fail("登录已过期，请重新登录");
            }
            return login(p.get("username"));
        }
        if (path.equals("apiv2/loginbyusername")) {
            Account a = accounts.get(p.get("username"));
            if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
                return fail("账号或密码错误");
            }
            return login(p.get("username"));
        }
        if (path.equals("apiv2/loginbytoken")) {
            String name = loginTokens.get(p.get("token"));
            if (name == null || !name.equals(p.get("username"))) {
                return fail("登录已过期，请重新登录");
            }
            return login(name);
        }
        if (path.equals("apiv2/getbuffphone") || path.equals("apiv2/checkbufftoken")) {
            String phone = bufTokens.get(p.get("bufToken"));
            if (phone == null) {
                return fail("buff授权已失效");
            }
            JSONObject data = new JSONObject().put("bufFlag", "1").put("fastLogin", 1).put("agentName", "buff")
                    .put("phone", mask(phone));
            return ok().put("data", data);
        }
        if (path.equals("apiv2/newmembers")) {
            String name;
            do {
                name = "yx" + (100000 + random.nextInt(900000));
            } while (accounts.containsKey(name));
            return ok().put("username", name);
        }
        if (path.equals("apiv2/reguser")) {
            String name = p.get("username");
            String password = p.get("password");
            if (empty(name) || empty(password)) {
                return fail("请输入账号和密码");
            }
            if (accounts.containsKey(name)) {
                return fail("账号已存在");
            }
            newAccount(name, password, "");
            return login(name).put("message", "注册成功");
        }
        if (path.equals("members/getMember")) {
            Account a = accounts.get(p.get("username"));
            if (a == null) {
                return fail("账号不存在");
            }
            return ok("").put("username", p.get("username")).put("userid", a.id).put("email", a.email)
                    .put("mobile", a.mobile).put("popupWindow", "").put("popupWindowType", 0);
        }
        if (path.equals("password/sendSMS")) {
            Account a = accounts.get(p.get("username"));
            if (a == null || a.mobile.length() == 0 || (mobile != null && !samePhone(mobile, a.mobile))) {
                return fail("该账号未绑定此手机");
            }
            sendCode(a.mobile);
            return ok("验证码已发送").put("mobile", a.mobile).put("username", p.get("username"));
        }
        if (path.equals("password/findByMobile")) {
            Account a = accounts.get(p.get("username"));
            String code = a == null ? null : smsCodes.get(a.mobile);
            if (code == null || !code.equals(p.get("code"))) {
                return fail("验证码错误");
            }
            String password = p.get("password");
            if (empty(password)) {
                return fail("请输入新密码");
            }
            smsCodes.remove(a.mobile);
            a.password = password;
            return ok("密码修改成功");
        }
        if (path.equals("password/findByEmail")) {
            Account a = accounts.get(p.get("username"));
            if (a == null || a.email.length() == 0) {
                return fail("该账号未绑定邮箱");
            }
            // No mail goes out here; the answer only says one was sent, whereas a real password
            // reset by email sends a message to the bound address.
            return ok("邮件已发送");
        }
        if (path.equals("statistics/sdkcollectdata") || path.equals("statistics/collectburiedpoint")
                || path.equals("proclamation/addReadRecord")) {
            return ok();
        }
        if (path.equals("popup/readpopup")) {
            readPopups.add(p.get("id"));
            return ok();
        }
        if (path.equals("proclamation/getLatestVersion")) {
            return ok().put("latestVersion", "").put("method", "0").put("url", updateUrl);
        }
        // the rest belong to a signed-in account
        if (path.equals("popup/getlogoutpopup")) {
            user = loginTokens.get(p.get("token"));
        }
        if (user == null) {
            if (path.equals("redPoint/redPointShow")) {
                return new JSONObject().put("code", 1001).put("message", "登录已失效");
            }
            return fail("请先登录");
        }
        if (path.equals("members/addRoleInfo")) {
            if (!user.equals(p.get("username")) || empty(p.get("roleid")) || empty(p.get("serverid"))) {
                return fail("角色信息不完整");
            }
            return ok("上报成功");
        }
        if (path.equals("members/realnameauth")) {
            String card = p.get("cardNo");
            // Only the shape of the card number (17 digits and then a digit or X) and a non-empty
            // name are checked here; the pair is never looked up in any identity records.
            if (empty(p.get("realName")) || card == null || !card.matches("\\d{17}[\\dXx]")) {
                return fail("姓名或身份证号不正确");
            }
            return ok("认证成功").put("realName", p.get("realName")).put("cardNo", card);
        }
        if (path.equals("redPoint/redPointShow")) {
            return ok().put("status", String.valueOf(redPoints));
        }
        if (path.equals("redPoint/floatball")) {
            return ok().put("data", new JSONObject().put("iconUrl", "").put("linkUrl", floatTipLink)
                    .put("showStatus", floatTip != null ? "1" : "0").put("tips", floatTip).put("type", ""));
        }
        if (path.equals("apiv2/online")) {
            return ok().put("data", new JSONObject().put("status", onlineStatus).put("warnText", warnText));
        }
        if (path.equals("popup/getloginpopup")) {
            return loginPopup != null ? loginPopup : noPopup();
        }
        if (path.equals("popup/getlogoutpopup")) {
            return exitPopup != null ? exitPopup : noPopup();
        }
        return null;
    }

    /** popStatus 1: no popup; every key is sent, "" for none (ResultCode.loginPopup fills missing ones with " "). */
    private static JSONObject noPopup() throws JSONException {
        JSONObject data = new JSONObject().put("closeable", 1).put("id", 0).put("icon", "").put("linkUrl", "")
                .put("popImg", "").put("popTitle", "").put("popType", 0).put("popContent", "")
                .put("pushFrequency", 0).put("linkType", 0);
        return ok().put("popStatus", 1).put("data", data);
    }

    private JSONObject safety(String user) throws JSONException {
        String description = kicked.remove(user);
        Iterator<String> it = loginTokens.values().iterator();
        while (it.hasNext()) {
            if (it.next().equals(user)) {
                it.remove();
            }
        }
        JSONObject button = new JSONObject().put("text", "确定").put("action", "").put("actionType", "3");
        JSONObject window = new JSONObject().put("title", "下线通知").put("description", description)
                .put("button1", button);
        return new JSONObject().put("code", 3).put("message", description).put("popupWindowType", 1)
                .put("popupWindow", window);
    }

    private JSONObject login(String name) throws JSONException {
        Account a = accounts.get(name);
        String t = token();
        String cp = token();
        loginTokens.put(t, name);
        cpTokens.put(cp, name);
        JSONObject data = new JSONObject().put("token", t).put("cpToken", cp).put("gameUsername", name)
                .put("gameUserid", a.id).put("closeStatus", 1).put("popupStatus", 0);
        return ok("登录成功").put("data", data);
    }

    private JSONObject phoneAnswer(String mobile, String phoneToken, String message) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray list = new JSONArray();
        for (String name : phoneAccounts.get(mobile)) {
            names.put(name);
            list.put(new JSONObject().put("userName", name).put("gameName", accounts.get(name).gameName));
        }
        JSONObject data = new JSONObject().put("phoneToken", phoneToken).put("userNames", names)
                .put("userDataList", list);
        return ok(message).put("data", data);
    }

    private JSONObject getuid(Map<String, String> p) throws JSONException {
        String name = cpTokens.get(p.get("token"));
        if (name == null || empty(p.get("appId")) || empty(p.get("platformId"))) {
            return fail("msg", "token invalid");
        }
        String session = token();
        String uid = accounts.get(name).id;
        sessions.put(session, new String[]{uid, p.get("appId")});
        JSONObject data = new JSONObject().put("token", session).put("uid", uid).put("userName", name);
        return done().put("data", data);
    }

    private JSONObject paySign(Map<String, String> p) throws JSONException {
        boolean known = false;
        for (String[] s : sessions.values()) {
            known |= s[0].equals(p.get("uid")) && s[1].equals(p.get("appId"));
        }
        if (!known) {
            return fail("msg", "uid invalid");
        }
        try {
            if (Integer.parseInt(p.get("money")) <= 0) {
                return fail("msg", "money invalid");
            }
        } catch (NumberFormatException e) {
            return fail("msg", "money invalid");
        }
        return done().put("data", new JSONObject().put("sign", NetHandle.sign(p, APP_KEY)));
    }

    /** The game's server: checks the report's sign (expandInfo is added after signing) and its user. */
    private JSONObject roleInfo(Map<String, String> p) throws JSONException {
        Map<String, String> signed = new HashMap<String, String>(p);
        signed.remove("sign");
        signed.remove("expandInfo");
        if (!NetHandle.sign(signed, APP_KEY).equals(p.get("sign"))) {
            return fail("msg", "sign error");
        }
        boolean known = false;
        for (String[] s : sessions.values()) {
            known |= s[0].equals(p.get("userId"));
        }
        if (!known || empty(p.get("roleId"))) {
            return fail("msg", "user or role invalid");
        }
        return done();
    }

    // ---- state ----

    private Account newAccount(String name, String password, String mobile) {
        Account a = new Account();
        a.password = password;
        a.mobile = mobile;
        a.id = String.valueOf(++lastId);
        a.gameName = name;
        accounts.put(name, a);
        return a;
    }

    private void addSubAccount(String mobile) {
        List<String> names = phoneAccounts.get(mobile);
        if (names == null) {
            names = new ArrayList<String>();
            phoneAccounts.put(mobile, names);
        }
        String name;
        do {
            name = "m" + mobile.substring(7) + (100 + random.nextInt(900));
        } while (accounts.containsKey(name));
        newAccount(name, null, mobile).gameName = "小号" + (names.size() + 1);
        names.add(name);
    }

    /** The phone as given, or masked as getbuffphone shows it. */
    private static boolean samePhone(String given, String phone) {
        return phone != null && (phone.equals(given) || mask(phone).equals(given));
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private void sendCode(String mobile) {
        // The code is only kept in memory for lastSmsCode to read; no text message or voice call
        // ever reaches the phone.
        smsCodes.put(mobile, String.valueOf(1000 + random.nextInt(9000)));
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- helpers ----

    private static JSONObject ok() throws JSONException {
        return ok("ok");
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("message", message);
    }

    /** The release and game servers say "msg" where the SDK's API says "message". */
    private static JSONObject done() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("code", 1).put("message", message);
    }

    private static JSONObject fail(String key, String message) throws JSONException {
        return new JSONObject().put("code", 1).put(key, message);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /** Query string, then a JSON or form body; JSON values as their text. */
    private static Map<String, String> params(String query, String body) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        form(query, p);
        if (body.startsWith("{")) {
            JSONObject o = new JSONObject(body);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                p.put(k, o.isNull(k) ? null : o.get(k).toString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws Exception {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8").trim();
    }

    /** Non-ASCII as \\uXXXX, so that the client reads the answer right whatever its default charset. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
