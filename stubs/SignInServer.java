/*
 * Stand-in for the account server (a sign-in service with paid expiry, not rebuilt).
 * Run: java stubs/SignInServer.java PORT, for http://127.0.0.1:PORT/api/. Accounts stay in memory.
 * No account has paid time: a right password is refused with "账号已到期".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignInServer {

    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/register", exchange -> {
            Map<String, String> form = readForm(exchange);
            String username = form.getOrDefault("username", "");
            String password = form.getOrDefault("password", "");
            if (username.isEmpty() || password.isEmpty()) {
                answer(exchange, false, "用户名和密码不能为空");
            } else if (accounts.putIfAbsent(username, password) != null) {
                answer(exchange, false, "用户名已存在");
            } else {
                answer(exchange, true, "注册成功");
            }
        });
        server.createContext("/api/login", exchange -> {
            Map<String, String> form = readForm(exchange);
            String password = accounts.get(form.getOrDefault("username", ""));
            if (password == null || !password.equals(form.get("password"))) {
                answer(exchange, false, "用户名或密码错误");
            } else {
                answer(exchange, false, "账号已到期");
            }
        });
        server.start();
        System.out.println("SignInServer on http://127.0.0.1:" + args[0] + "/api/");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, boolean success, String message) throws IOException {
        byte[] json = ("{\"success\":" + success + ",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
