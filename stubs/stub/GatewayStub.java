package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's app gateway (the cloud behind app.api.ApiEndpoints): a small HTTP server
 * on loopback over an in-memory store loaded from a JSON seed file. Replies in ApiResponse's shape
 * ({code, result|data}), computed from the store and the request. Each area of the app adds its
 * endpoints with {@link #route}; files (thumbnails, archives, track files) are served under /files/.
 */
public class GatewayStub {
    public static final ObjectMapper JSON = new ObjectMapper();

    /** One request: path, query and form/JSON body parameters, and the raw body. */
    public static class Request {
        public String method;
        public String path;
        public String query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public String body = "";
        public Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public JsonNode json() throws IOException {
            return body.isEmpty() ? JSON.createObjectNode() : JSON.readTree(body);
        }
    }

    /** Answers one path: a JsonNode (sent as JSON) or byte[] (sent as a file); null is 404. */
    public interface Route {
        Object handle(Request req) throws Exception;
    }

    public static final String SEED = "stubs/gateway-seed.json";
    private static GatewayStub shared;

    public ObjectNode store;
    private final String seedFile;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public GatewayStub(String seedFile) throws IOException {
        this.seedFile = seedFile;
        reload();
    }

    /** Puts the store back to the seed and drops served files. */
    public void reload() throws IOException {
        store = (ObjectNode) JSON.readTree(new File(seedFile));
        files.clear();
    }

    /**
     * The one stand-in of this process, started on first use and reset to its seed on each call: the app reads
     * the gateway address once (ApiEndpoints' static block), so every test shares one server.
     */
    public static synchronized GatewayStub shared() throws IOException {
        if (shared == null) shared = start(SEED);
        else shared.reload();
        return shared;
    }

    /** Starts on a free loopback port and points the app at it (system property app.gateway). */
    public static GatewayStub start(String seedFile) throws IOException {
        GatewayStub stub = new GatewayStub(seedFile);
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.server.createContext("/", stub::serve);
        // each area of the app installs its endpoints here
        GatewayAccount.install(stub);
        GatewayTrack.install(stub);
        GatewaySim.install(stub);
        GatewayUpdate.install(stub);

        stub.server.start();
        System.setProperty("app.gateway", stub.url());
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** {"code":0,"result":result} */
    public static ObjectNode ok(Object result) {
        ObjectNode n = JSON.createObjectNode().put("code", 0);
        n.set("result", JSON.valueToTree(result));
        return n;
    }

    /** {"code":code,"error_info":message} */
    public static ObjectNode fail(int code, String message) {
        return JSON.createObjectNode().put("code", code).put("error_info", message);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.query = ex.getRequestURI().getRawQuery();
        parse(req.query, req.params);
        req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) parse(req.body, req.params);
        Object reply;
        try {
            // an exact path first, else the route of its folder (registered with a trailing /)
            Route route = routes.getOrDefault(req.path, routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1)));
            reply = route != null ? route.handle(req) : files.get(req.path);
        } catch (Exception e) {
            reply = fail(500, String.valueOf(e));
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : reply == null ? new byte[0] : JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
