package com.gardetor.pgmpserver;

import com.gardetor.ProjectConfig;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.lib.AppDataUtils;
import com.syvonia.core.lib.JSONObjectUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the game platform's API server (not here): the APIs that the SDK calls and the
 * guest-upgrade page, over accounts kept in memory, for the apps registered in apps.json. Every
 * answer is computed from the request; a request it cannot decrypt, or for an unknown app, is
 * answered with api_result 0 and a message.
 */
public class PgmpServerStub {
    private static final String BASE = ProjectConfig.SDK_PGMP_contextPath + "/";
    private static final SecureRandom random = new SecureRandom();

    private final HttpServer server;
    private final JSONArray apps;
    private final Set<String> netkeys = new HashSet<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private long nextGuid = 100001;
    // Each achievements log received, as its netdata.
    public final List<JSONObject> achievementLogs = Collections.synchronizedList(new ArrayList<JSONObject>());

    private PgmpServerStub(int port) throws Exception {
        try (InputStream in = PgmpServerStub.class.getResourceAsStream("apps.json")) {
            apps = (JSONArray) new JSONParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + SdkConst.DIRNAME_API + "/", this::handleApi);
        server.createContext(BASE + SdkConst.DIRNAME_WEBVIEW + "/", this::handlePage);
        server.start();
    }

    public static PgmpServerStub start(int port) throws Exception {
        return new PgmpServerStub(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring((BASE + SdkConst.DIRNAME_API + "/").length());
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            answer = answer(api, form);
        } catch (Exception e) {
            answer = refuse("요청을 처리할 수 없습니다: " + e);
        }
        send(exchange, 200, "application/json", answer.toJSONString());
    }

    private synchronized JSONObject answer(String api, Map<String, String> form) {
        JSONObject appdata = AppDataUtils.decryptJson(form.get("appdata"));
        if (appdata == null) return refuse("appdata를 읽을 수 없습니다.");
        JSONObject app = findApp(appdata);
        if (app == null) return refuse("등록되지 않은 앱입니다.");
        if (api.equals(SdkConst.API_INIT_GAME)) {
            String netkey = randomKey();
            netkeys.add(netkey);
            JSONObject answer = ok();
            answer.put("netkey", netkey);
            answer.put("google_api", app.get("google_api"));
            return answer;
        }
        String netkey = (String) appdata.get("netkey");
        JSONObject net = netkeys.contains(netkey) ? decrypt(netkey, form.get("netdata")) : null;
        if (net == null) return refuse("netdata를 읽을 수 없습니다.");

        if (api.equals(SdkConst.API_REGISTER_GUEST)) {
            Map<String, Object> account = newAccount(SdkConst.IDSORT_GARDETOR, 1, null, "");
            account.put("guest_id", "Guest" + account.get("guid"));
            return login(account);
        } else if (api.equals(SdkConst.API_GOOGLE_LOGIN)) {
            String googleId = googleId(net.get("data_json"));
            if (googleId == null) return refuse("구글 계정 정보가 없습니다.");
            Map<String, Object> account = findAccount("google_id", googleId);
            if (account == null) {
                account = newAccount(SdkConst.IDSORT_GOOGLE, 0, googleId, (String) net.get("google_email"));
            }
            account.put("loginkey", randomKey());
            return login(account);
        } else if (api.equals(SdkConst.API_UPGRADE_GUEST_TO_GOOGLE)) {
            Map<String, Object> guest = findLogin(net.get("guid"), net.get("loginkey"));
            if (guest == null || !Long.valueOf(1).equals(guest.get("is_guest"))) return refuse("게스트 계정 정보가 올바르지 않습니다.");
            String googleId = googleId(net.get("upgrade_data_json"));
            if (googleId == null) return refuse("구글 계정 정보가 없습니다.");
            if (findAccount("google_id", googleId) != null) return refuse("이미 다른 계정에 연결된 구글 계정입니다.");
            guest.put("google_id", googleId);
            guest.put("idsort", (long) SdkConst.IDSORT_GOOGLE);
            guest.put("is_guest", 0L);
            guest.put("email", net.get("google_email"));
            return login(guest);
        } else if (api.equals(SdkConst.API_GOOGLE_PLAY_GAME_ACHIEVEMENTS_LOG)) {
            achievementLogs.add(net);
            return ok();
        }
        return refuse("알 수 없는 API입니다: " + api);
    }

    // The page that confirms a guest's upgrade; its link hands the upgraded login to the SDK, still
    // URL-encoded (an onclick, since a javascript: URL would be decoded before it runs).
    private void handlePage(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring((BASE + SdkConst.DIRNAME_WEBVIEW).length());
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, Object> account = null;
        synchronized (this) {
            JSONObject appdata = AppDataUtils.decryptJson(query.get("appdata"));
            String netkey = appdata == null || findApp(appdata) == null ? null : (String) appdata.get("netkey");
            JSONObject net = netkeys.contains(netkey) ? decrypt(netkey, query.get("netdata")) : null;
            if (page.equals("/upgrade_guest_success.jsp") && net != null) {
                account = findLogin(net.get("guid"), net.get("loginkey"));
            }
        }
        if (account == null) {
            send(exchange, 404, "text/html; charset=UTF-8", "<html><body>Not Found</body></html>");
            return;
        }
        String login = URLEncoder.encode(login(account).toJSONString(), "UTF-8");
        send(exchange, 200, "text/html; charset=UTF-8", "<html><body><p>구글 계정으로 전환되었습니다.</p>"
                + "<a href=\"#\" onclick=\"pgmpsdk_bridge.webViewResponse('" + SdkConst.WEBVIEW_RESPONSE_LOGIN + "', '" + login + "', 'true')\">확인</a>"
                + "</body></html>");
    }

    private JSONObject findApp(JSONObject appdata) {
        for (Object item : apps) {
            JSONObject app = (JSONObject) item;
            if (app.get("appno").equals(appdata.get("appno")) && app.get("appkey").equals(appdata.get("appkey"))) return app;
        }
        return null;
    }

    private Map<String, Object> newAccount(int idsort, long isGuest, String googleId, String email) {
        Map<String, Object> account = new HashMap<>();
        account.put("guid", nextGuid++);
        account.put("loginkey", randomKey());
        account.put("idsort", (long) idsort);
        account.put("is_guest", isGuest);
        account.put("google_id", googleId);
        account.put("email", email);
        accounts.add(account);
        return account;
    }

    private Map<String, Object> findAccount(String key, Object value) {
        for (Map<String, Object> account : accounts) {
            if (value != null && value.equals(account.get(key))) return account;
        }
        return null;
    }

    private Map<String, Object> findLogin(Object guid, Object loginkey) {
        Map<String, Object> account = findAccount("guid", guid);
        return account != null && account.get("loginkey").equals(loginkey) ? account : null;
    }

    private static String googleId(Object dataJson) {
        return dataJson instanceof JSONObject ? (String) ((JSONObject) dataJson).get("id") : null;
    }

    private static JSONObject login(Map<String, Object> account) {
        JSONObject answer = ok();
        for (String key : new String[]{"guid", "loginkey", "idsort", "is_guest", "email", "guest_id"}) {
            answer.put(key, account.get(key));
        }
        return answer;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put(SdkConst.JSONKEY_API_RESULT, 1);
        answer.put(SdkConst.JSONKEY_API_RESULT_MSG, "");
        return answer;
    }

    private static JSONObject refuse(String message) {
        JSONObject answer = new JSONObject();
        answer.put(SdkConst.JSONKEY_API_RESULT, 0);
        answer.put(SdkConst.JSONKEY_API_RESULT_MSG, message);
        return answer;
    }

    private static String randomKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(chars.charAt(random.nextInt(chars.length())));
        return key.toString();
    }

    private static JSONObject decrypt(String netkey, String netdata) {
        return JSONObjectUtils.parsingJSON(AppDataUtils.crypt(Cipher.DECRYPT_MODE, netkey, netdata));
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
