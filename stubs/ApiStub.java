/*
 * Stand-in for the app's web API, for trying the app on this machine; not the real service.
 * Start it from the project root: java stubs/ApiStub.java
 * It listens at the address of the app's base_url setting (src/main/res/values/strings.xml) and
 * serves the two calls of com.calrivel.android.api.ApiInterface from the data files beside it:
 *   GET /api/users/{id}  users.txt, a line a user, "name validated" or "name unvalidated":
 *                        200 with the user, 461 for one not validated, 460 for an unknown name
 *   GET /api/servers     servers.txt, a server's name a line
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStub {
    private static final Path DATA = Path.of("stubs");

    public static void main(String[] args) throws IOException {
        String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher baseUrl = Pattern.compile("name=\"base_url\">http://([^:/]+):(\\d+)/").matcher(strings);
        if (!baseUrl.find()) {
            throw new IllegalStateException("base_url is not an http address with a port");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(baseUrl.group(1), Integer.parseInt(baseUrl.group(2))), 0);
        server.createContext("/api/users/", ApiStub::user);
        server.createContext("/api/servers", ApiStub::servers);
        server.start();
        System.out.println("API stand-in listening on " + server.getAddress());
    }

    private static void user(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/api/users/".length());
        for (String line : Files.readAllLines(DATA.resolve("users.txt"))) {
            String[] user = line.trim().split("\\s+");
            if (user[0].equals(id)) {
                if (user.length > 1 && user[1].equals("validated")) {
                    send(exchange, 200, "{\"message\":\"User found.\",\"data\":{\"username\":" + quote(id) + "}}");
                } else {
                    send(exchange, 461, "{\"message\":\"Username has not been validated.\"}");
                }
                return;
            }
        }
        send(exchange, 460, "{\"message\":\"Username has not been found.\"}");
    }

    private static void servers(HttpExchange exchange) throws IOException {
        List<String> servers = new ArrayList<>();
        for (String name : Files.readAllLines(DATA.resolve("servers.txt"))) {
            if (!name.isBlank()) {
                servers.add("{\"name\":" + quote(name.trim()) + "}");
            }
        }
        send(exchange, 200, "{\"message\":\"Server list.\",\"data\":[" + String.join(",", servers) + "]}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
