// Stand-in for the two servers the app talks to: the version API (appsOnlineVersions, reportAppChannelVersion,
// checked by the x-api-key header) and the feedback form (formResponse). Binds 127.0.0.1 only and keeps what it is sent.
// Run: java stubs/server/LocalServer.java --port 8088 --key KEY --version PKG:CHANNEL=VERSION [--data FILE]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public class LocalServer {
    private static final Pattern PAIR = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"\\s*:\\s*(\"((?:\\\\.|[^\"\\\\])*)\"|[^,}\\s]+)");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    private final int requestedPort;
    private final String apiKey;
    private final Map<String, String> versions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> formResponses = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public LocalServer(int port, String apiKey) {
        this.requestedPort = port;
        this.apiKey = apiKey;
    }

    public void setVersion(String packageName, String channel, String version) {
        versions.put(packageName + ":" + channel, version);
    }

    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public List<Map<String, String>> formResponses() {
        return new ArrayList<>(formResponses);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        boolean post = ex.getRequestMethod().equals("POST");
        if (name.equals("recorded") && ex.getRequestMethod().equals("GET")) {
            reply(ex, 200, "{\"reports\":" + toJson(reports) + ",\"formResponses\":" + toJson(formResponses) + "}");
        } else if (post && name.equals("formResponse")) {
            Map<String, String> form = new LinkedHashMap<>();
            for (String part : body.split("&")) {
                if (part.isEmpty()) continue;
                String[] kv = part.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            formResponses.add(form);
            reply(ex, 200, "ok");
        } else if (post && (name.equals("appsOnlineVersions") || name.equals("reportAppChannelVersion"))) {
            Map<String, String> json = parseJson(body);
            String version = versions.get(json.get("app_package_name") + ":" + json.get("app_dist_channel"));
            if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
                reply(ex, 403, "{\"code\":403,\"message\":\"bad api key\"}");
            } else if (name.equals("reportAppChannelVersion")) {
                reports.add(json);
                reply(ex, 200, "{\"code\":200}");
            } else if (version == null) {
                reply(ex, 200, "{\"code\":404,\"message\":\"unknown package or channel\"}");
            } else {
                reply(ex, 200, "{\"code\":200,\"data\":{\"version\":\"" + escape(version) + "\"}}");
            }
        } else {
            reply(ex, 404, "{\"code\":404}");
        }
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A flat JSON object: each key with its string value unescaped, or other values as written. */
    static Map<String, String> parseJson(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = PAIR.matcher(text);
        while (m.find()) map.put(unescape(m.group(1)), m.group(3) != null ? unescape(m.group(3)) : m.group(2));
        return map;
    }

    private static String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        Matcher m = ESCAPE.matcher(s);
        while (m.find()) {
            String e = m.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e.equals("r") ? "\r" : e;
            m.appendReplacement(sb, Matcher.quoteReplacement(c));
        }
        return m.appendTail(sb).toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    private static String toJson(List<Map<String, String>> list) {
        return list.stream().map(map -> map.entrySet().stream()
                .map(e -> "\"" + escape(e.getKey()) + "\":\"" + escape(e.getValue()) + "\"")
                .collect(Collectors.joining(",", "{", "}"))).collect(Collectors.joining(",", "[", "]"));
    }

    public static void main(String[] args) throws IOException {
        int port = 8088;
        String key = "";
        List<String> entries = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--key": key = args[i + 1]; break;
                case "--version": entries.add(args[i + 1]); break;
                case "--data": entries.addAll(Files.readAllLines(Paths.get(args[i + 1]))); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        LocalServer server = new LocalServer(port, key);
        for (String entry : entries) {
            if (entry.trim().isEmpty()) continue;
            String[] p = entry.trim().split("[:=]", 3);
            server.setVersion(p[0], p[1], p[2]);
        }
        server.start();
        System.out.println(server.baseUrl());
    }
}
