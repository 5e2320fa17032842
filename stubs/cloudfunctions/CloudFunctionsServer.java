/*
 * Stand-in for the video portal's cloud functions ("https://cloudfunctions.example"), a server
 * that can't be had here. It runs in-process on 127.0.0.1 at a free port; point the app at it
 * with the system property "cloudfunctions.base" set to getBaseUrl().
 *
 *   POST /getVideoSignedUrl {videoId, videoDuration}, with a Bearer token that the Firebase Auth
 *        stand-in issued (401 otherwise): a JSON array, the video's playlist entry {"file"} first,
 *        then {"file", "width"} for each rendition file held for the video, by ascending width.
 *   GET  /files/{videoId}/{width}: that rendition file, with its Content-Length.
 *   POST /getUserSubscriptionDetailsWithMapping {emailAddress, videoAlbumId}:
 *        "VIDEO_SUBSCRIPTION_FOUND-" + folderId when grantSubscription gave that email the album,
 *        otherwise "AUDIO_SUBSCRIPTION_NOT_FOUND".
 *
 * Its setting is the renditions folder: one folder per videoId, holding one file per width named
 * by the width ("480").
 */
package cloudfunctions;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class CloudFunctionsServer {
    private final File renditionsDir;
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    private HttpServer server;

    public CloudFunctionsServer(File renditionsDir) {
        this.renditionsDir = renditionsDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getVideoSignedUrl", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                signedUrls(exchange);
            }
        });
        server.createContext("/getUserSubscriptionDetailsWithMapping", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                subscription(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The test's own grant of an album's subscription to an email, under a folder id.
     */
    public void grantSubscription(String email, String albumId, String folderId) {
        subscriptions.put(email + "\n" + albumId, folderId);
    }

    private void signedUrls(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || FirebaseAuth.emailOfIdToken(authorization.substring("Bearer ".length())) == null) {
            send(exchange, 401, "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            String videoId = new JSONObject(body(exchange)).getString("videoId");
            String files = getBaseUrl() + "/files/" + videoId + "/";
            JSONArray response = new JSONArray().put(new JSONObject().put("file", files + "playlist"));
            TreeMap<Integer, String> widths = new TreeMap<>();
            String[] names = new File(renditionsDir, videoId).list();
            for (String name : names == null ? new String[0] : names) {
                widths.put(Integer.parseInt(name), name);
            }
            for (Map.Entry<Integer, String> width : widths.entrySet()) {
                response.put(new JSONObject().put("file", files + width.getValue()).put("width", width.getKey()));
            }
            send(exchange, 200, response.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void subscription(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            String folderId = subscriptions.get(request.getString("emailAddress") + "\n" + request.getString("videoAlbumId"));
            String answer = folderId == null ? "AUDIO_SUBSCRIPTION_NOT_FOUND" : "VIDEO_SUBSCRIPTION_FOUND-" + folderId;
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = parts.length == 4 ? new File(new File(renditionsDir, parts[2]), parts[3]) : null;
        if (file == null || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
