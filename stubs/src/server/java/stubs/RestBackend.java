// Stand-in for the app's REST backend: POST /auth/login signs a user in, POST /event takes a result upload.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code java stubs/src/server/java/stubs/RestBackend.java [port]} (default 8080); the app's
 * Settings then take {@code http://<this machine>:<port>} as the REST API URL.
 * <ul>
 * <li>{@code /auth/login} reads {@code email} and {@code password} from the JSON body and answers the
 * user record {@code {_id, email, token}}, or 401 with a {@code message} when either is empty.</li>
 * <li>{@code /event} keeps the upload and answers {@code {action, testId}} taken from its
 * {@code action} and {@code test_Id}, which tells the app that the test's rows were received.</li>
 * </ul>
 */
public class RestBackend {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public final List<String> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public RestBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/auth/login", exchange -> {
            String body = read(exchange);
            String email = field(body, "email"), password = field(body, "password");
            if (email.isEmpty() || password.isEmpty()) {
                answer(exchange, 401, "{\"message\":\"Email and password are required\"}");
            } else {
                answer(exchange, 200, "{\"_id\":\"" + UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8))
                        + "\",\"email\":\"" + email + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
            }
        });
        server.createContext("/event", exchange -> {
            String body = read(exchange);
            events.add(body);
            answer(exchange, 200, "{\"action\":\"" + field(body, "action") + "\",\"testId\":\"" + field(body, "test_Id") + "\"}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String field(String json, String name) {
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            if (m.group(1).equals(name)) return m.group(2);
        }
        return "";
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RestBackend backend = new RestBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("REST backend stand-in on " + backend.url());
    }
}
