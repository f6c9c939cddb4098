/*
 * Stand-in for the card server, which can't be had here. It runs in the tests' and the start
 * command's process on the JDK's HttpServer, issues the cards of cards.json (beside this file) by
 * activation code and signs them in: a code is bound to the first device that registers it and
 * refused to any other until that device cancels it. Each request's sign, the HMAC-SHA256 of
 * code + deviceId + time (as sent, with %20) + nonce keyed with the code, is checked. Every reply
 * is JSON with "Result" and "ServerDateTime", the server's own clock.
 */
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CardServer {

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> boundTo = new ConcurrentHashMap<>();

    /** Starts on the port of the given address, such as the app's server_url setting. */
    public static CardServer start(String address) throws Exception {
        return new CardServer(new URL(address).getPort());
    }

    private CardServer(int port) throws Exception {
        try (InputStream in = CardServer.class.getResourceAsStream("cards.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            data = new JSONObject(out.toString(StandardCharsets.UTF_8));
        }
        JSONObject cards = data.getJSONObject("cards");
        for (Iterator<String> codes = cards.keys(); codes.hasNext(); ) {
            String code = codes.next();
            String device = cards.getJSONObject(code).optString("boundTo");
            if (!device.isEmpty()) {
                boundTo.put(code, device);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device a code is bound to, or null. */
    public String deviceOf(String code) {
        return boundTo.get(code);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        byte[] body;
        try {
            JSONObject reply = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            if (reply == null) {
                status = 404;
                reply = new JSONObject().put("Result", "NoSuchPath");
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> query) throws Exception {
        JSONObject reply = new JSONObject()
                .put("ServerDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (path.equals("/server/certificate")) {
            return reply.put("Result", "OK").put("CerEndTime", data.getString("CerEndTime"));
        }
        String code = query.getOrDefault("code", "");
        String device = query.getOrDefault("deviceId", "");
        JSONObject entry = data.getJSONObject("cards").optJSONObject(code);
        String holder = boundTo.get(code);
        if (!signed(query, code, device)) {
            return reply.put("Result", "BadSign");
        }
        switch (path) {
            case "/card/register":
                if (entry == null) {
                    return reply.put("Result", "NotFound");
                } else if (holder != null && !holder.equals(device)) {
                    return reply.put("Result", "Used");
                }
                boundTo.put(code, device);
                return copy(entry.getJSONObject("card"), reply.put("Result", "OK"));
            case "/card/qrcode":
                if (entry == null || !device.equals(holder)) {
                    return reply.put("Result", "Used");
                }
                return copy(entry.getJSONObject("qr"), reply.put("Result", "OK"));
            case "/card/check":
                // released, bound to another device, or never issued
                if (entry == null || !device.equals(holder)) {
                    return reply.put("Result", "Cancelled");
                }
                return reply.put("Result", "OK")
                        .put("ExpiryDateTime", entry.getJSONObject("card").getString("ExpiryDateTime"));
            case "/card/cancel":
                if (entry == null || !device.equals(holder)) {
                    return reply.put("Result", "Used");
                }
                boundTo.remove(code);
                return reply.put("Result", "OK");
            default:
                return null;
        }
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    private static boolean signed(Map<String, String> query, String code, String device) throws Exception {
        if (code.isEmpty()) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(code.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String message = code + device + query.getOrDefault("time", "").replace(" ", "%20")
                + query.getOrDefault("nonce", "");
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(query.get("sign"));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
