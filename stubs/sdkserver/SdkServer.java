package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's server (the game's server is not rebuilt): a small HTTP server on
 * 127.0.0.1 at a free port, for the example and the tests. It serves the app id it is started
 * with and the accounts its starter adds, under the addresses of DmwSdkApi: version, login, role
 * data (kept in roles) and self pay, which is answered unpaid unless a test sets pays.
 */
public class SdkServer {
    private static final String OK = "1000";

    private final HttpServer server;
    private final String appid;
    /** account → {password, uid} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** uid → vtoken of its latest login */
    public final Map<String, String> vtokens = new ConcurrentHashMap<>();
    /** Every role report that was taken, as its request. */
    public final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    /** Only a test's own call sets it: then self pay is answered paid. */
    public volatile boolean pays;

    public SdkServer(String appid) throws IOException {
        this.appid = appid;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the system property gamesdk.base. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an account and returns its uid. */
    public String addAccount(String account, String password) {
        String uid = String.valueOf(10001 + accounts.size());
        accounts.put(account, new String[]{password, uid});
        return uid;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery(),
                    body.isEmpty() ? new JSONObject() : new JSONObject(body));
        } catch (JSONException e) {
            answer = result("1002", "参数错误");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private JSONObject answer(String path, String query, JSONObject request) throws JSONException {
        boolean knownApp = appid.equals(request.optString("appid"));
        switch (path) {
            case "/Api/getLastedSdkVersion":
                boolean served = query != null && Arrays.asList(query.split("&")).contains("appid=" + appid);
                return served ? result(OK, "ok").put("version", "1.0") : result("1001", "应用不存在");
            case "/Api/login":
                String[] account = accounts.get(request.optString("account"));
                if (!knownApp || account == null || !account[0].equals(request.optString("password"))) {
                    return result("1002", "账号或密码错误");
                }
                String vtoken = UUID.randomUUID().toString();
                vtokens.put(account[1], vtoken);
                return result(OK, "ok").put("uid", account[1]).put("vtoken", vtoken).put("username", request.optString("account"));
            case "/Api/submitRoleData":
                if (!knownApp || !loggedIn(request)) {
                    return result("1003", "未登录");
                }
                roles.add(request);
                return result(OK, "ok");
            case "/Api/selfPay":
                if (!knownApp || !loggedIn(request)) {
                    return result("1003", "未登录");
                }
                return pays ? result(OK, "ok") : result("1004", "未支付");
            default:
                return null;
        }
    }

    private boolean loggedIn(JSONObject request) {
        String vtoken = vtokens.get(request.optString("uid"));
        return vtoken != null && vtoken.equals(request.optString("vtoken"));
    }

    private static JSONObject result(String code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", msg));
    }
}
