package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor's log server that RobotLogHandler uploads to (AppConfig.logReportUrl).
 * A small HTTP server on this machine's loopback only. It takes the app's form POSTs at
 * /logreport/applog and judges each by what it carries: a line with every field the app sends,
 * a numeric timesec and a non-empty errstr is accepted (200) and kept; anything else is refused
 * (400; 404 for another path, 405 for another method). Stopped, it is unreachable, as the real
 * server is from a phone without internet.
 */
public final class LogServer {
    static final String PATH = "/logreport/applog";
    static final String[] FIELDS = {"uid", "mfrs_id", "devsn", "timesec", "errstr",
            "app_version", "sys_version", "model"};

    private static final List<Map<String, String>> LINES = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static int port;

    private LogServer() {
    }

    /** Starts the server (on the port it had before, if any) and returns its upload URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("log server cannot listen on loopback", e);
            }
            server.createContext("/", LogServer::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        return "http://127.0.0.1:" + port + PATH;
    }

    /** Stops the server; uploads then fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The lines accepted so far, in arrival order, each as its form fields. */
    public static List<Map<String, String>> lines() {
        return LINES;
    }

    static void clear() {
        LINES.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code;
        String answer;
        Map<String, String> form = null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            code = 404;
            answer = "no such path";
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            answer = "POST only";
        } else if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            code = 400;
            answer = "form expected";
        } else {
            form = parseForm(readAll(exchange.getRequestBody()));
            answer = check(form);
            code = answer == null ? 200 : 400;
        }
        if (code == 200) {
            LINES.add(form);
            answer = "ok";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Returns why the line is refused, or null when it is accepted. */
    static String check(Map<String, String> form) {
        for (String field : FIELDS) {
            if (!form.containsKey(field)) {
                return "missing " + field;
            }
        }
        if (!form.get("timesec").matches("\\d+")) {
            return "timesec is not a number";
        }
        if (form.get("errstr").isEmpty()) {
            return "empty errstr";
        }
        return null;
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
