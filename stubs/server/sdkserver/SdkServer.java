/*
 * Stand-in for the game's SDK server, which can't be had here: a small HTTP server (the JDK's own)
 * on the loopback address and port that the shipped settings (src/main/assets/jy_config.properties)
 * name, as the app loaded them. It answers the config and log requests, and serves a small H5 page and an image.
 * Used by the start command (AppLauncher) and by the tests.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class SdkServer {

    /** "path body" of each API request, and "path user-agent" of each image request, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static HttpServer start(String serverUrl) throws IOException {
        URI uri = URI.create(serverUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/v1/api/", SdkServer::api);
        server.createContext("/index.html", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                ("<html><head><title>H5 game</title></head><body><h1>H5 game</h1>"
                        + "<img src=\"logo.png\"></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/logo.png", exchange -> {
            requests.add("/logo.png " + exchange.getRequestHeaders().getFirst("User-Agent"));
            send(exchange, 200, "image/png", image());
        });
        server.start();
        return server;
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        System.out.println("[SdkServer] " + exchange.getRequestMethod() + " " + path + " " + body);
        String answer;
        try {
            new JSONObject(body);
            if (path.equals("/v1/api/config")) {
                String home = "http://" + exchange.getRequestHeaders().getFirst("Host");
                answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"h5_url\":\"" + home + "/index.html\","
                        + "\"iOS_return_url\":\"" + home + "/index.html\",\"bind_phone\":1,\"real_name_auth\":1,"
                        + "\"anti_indulge\":1,\"direction\":1,\"quick_login\":2,\"customer_service\":\"QQ 10001\","
                        + "\"user_moniter_show\":[\"account\",\"service\"],\"login_switch\":2}}";
            } else if (path.startsWith("/v1/api/log/")) {
                answer = "{\"code\":0,\"msg\":\"ok\"}";
            } else {
                answer = "{\"code\":404,\"msg\":\"unknown api\"}";
            }
        } catch (JSONException e) {
            answer = "{\"code\":1,\"msg\":\"bad request: body is not JSON\"}";
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, Color.ORANGE.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
