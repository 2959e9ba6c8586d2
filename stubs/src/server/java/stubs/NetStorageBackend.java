// Stand-in for the NetStorage HTTP API: signed download (GET) and upload (PUT) of files under a CP code.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start with {@code java stubs/src/server/java/stubs/NetStorageBackend.java [port [key name [key [cp code]]]]}
 * (defaults 9002 and the app's AkamaiKeys placeholders); the app's {@code netstorage_host} setting then
 * takes {@code http://127.0.0.1:<port>}. A request is served only when X-Akamai-ACS-Auth-Data names the
 * key name and X-Akamai-ACS-Auth-Sign is the base64 HMAC-SHA256, with the key, of auth data + path +
 * "\nx-akamai-acs-action:" + X-Akamai-ACS-Action + "\n"; otherwise 403. GET with action=download
 * answers a stored file (404 if none), PUT with action=upload stores the body. {@code /<cp code>/one_gb.zip}
 * is stored from the start, {@link #DOWNLOAD_SIZE} bytes.
 */
public class NetStorageBackend {
    public static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String keyName;
    private final String key;

    public NetStorageBackend(int port, String keyName, String key, String cpCode) throws IOException {
        this.keyName = keyName;
        this.key = key;
        files.put("/" + cpCode + "/one_gb.zip", new byte[DOWNLOAD_SIZE]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("X-Akamai-ACS-Action"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply = new byte[0];
        int code;
        if (!signed(exchange, path, action)) {
            code = 403;
        } else if (exchange.getRequestMethod().equals("GET") && action.contains("action=download")) {
            reply = files.get(path);
            code = reply == null ? 404 : 200;
        } else if (exchange.getRequestMethod().equals("PUT") && action.contains("action=upload")) {
            files.put(path, body);
            code = 200;
        } else {
            code = 400;
        }
        exchange.sendResponseHeaders(code, reply == null || reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply != null) out.write(reply);
        }
    }

    private boolean signed(HttpExchange exchange, String path, String action) {
        String authData = exchange.getRequestHeaders().getFirst("X-Akamai-ACS-Auth-Data");
        String sign = exchange.getRequestHeaders().getFirst("X-Akamai-ACS-Auth-Sign");
        if (authData == null || sign == null) return false;
        String[] fields = authData.split(", ");
        if (fields.length != 6 || !fields[0].equals("5") || !fields[5].equals(keyName)) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((authData + path + "\nx-akamai-acs-action:" + action + "\n").getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(expected, Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NetStorageBackend backend = new NetStorageBackend(args.length > 0 ? Integer.parseInt(args[0]) : 9002,
                args.length > 1 ? args[1] : "YOUR_UPLOAD_ACCOUNT_KEY_NAME", args.length > 2 ? args[2] : "YOUR_UPLOAD_ACCOUNT_KEY",
                args.length > 3 ? args[3] : "YOUR_CP_CODE");
        System.out.println("NetStorage stand-in on " + backend.url());
    }
}
