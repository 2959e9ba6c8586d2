// Stand-in for Cognito identity: GetId and GetCredentialsForIdentity hand out the S3 stand-in's key pair.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code java stubs/src/server/java/stubs/CognitoBackend.java [port]} (default 9001); the
 * app's {@code cognito_endpoint} setting then takes {@code http://127.0.0.1:<port>}. Every identity
 * pool is unauthenticated and open: any GetId gets a new identity, and the credentials of an identity are
 * {@link #ACCESS_KEY}/{@link #SECRET_KEY}, valid for an hour, which S3Backend checks signatures with.
 */
public class CognitoBackend {
    public static final String ACCESS_KEY = "STANDINACCESSKEY";
    public static final String SECRET_KEY = "stand-in-secret-key";

    private static final Pattern IDENTITY = Pattern.compile("\"IdentityId\"\\s*:\\s*\"([^\"]+)\"");

    private final HttpServer server;

    public CognitoBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            Matcher given = IDENTITY.matcher(request);
            String identity = given.find() ? given.group(1) : "ap-southeast-2:" + UUID.randomUUID();
            String body;
            int code = 200;
            if (target.endsWith(".GetId")) {
                body = "{\"IdentityId\":\"" + identity + "\"}";
            } else if (target.endsWith(".GetCredentialsForIdentity")) {
                body = "{\"IdentityId\":\"" + identity + "\",\"Credentials\":{\"AccessKeyId\":\"" + ACCESS_KEY
                        + "\",\"SecretKey\":\"" + SECRET_KEY + "\",\"SessionToken\":\"" + UUID.randomUUID()
                        + "\",\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}";
            } else {
                code = 400;
                body = "{\"__type\":\"UnknownOperationException\",\"message\":\"" + target + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/x-amz-json-1.1");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CognitoBackend backend = new CognitoBackend(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
        System.out.println("Cognito identity stand-in on " + backend.url());
    }
}
