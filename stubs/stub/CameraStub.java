package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the dash camera's HTTP side (Device.ipAddrStr): a loopback server holding the camera's
 * properties (/cgi-bin/Config.cgi?action=get|set&property=P&value=V, read reply "P=V"), the command
 * protocol (/cgi-bin/Cmd.cgi?cmd=N, reply {"cmd":N,"status":S}) and the firmware paths of each updater
 * (Mstar 833X, Mstar V2, HiSilicon, Vii, normal upload). Each check is computed from what the camera
 * got: an update starts only after the announced package arrived whole. Starting a flash reboots the
 * camera, so that request gets no reply. Other areas add properties ({@link #defaults}, {@link #onSet})
 * and paths ({@link #route}); a property or path in {@link #refuse} is answered 403.
 */
public class CameraStub {
    /** One request: path, query parameters, and the multipart file if one was posted. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] file;
        public String fileName;

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A reply; DROP closes the connection without one (the camera rebooted). */
    public static class Reply {
        public static final Reply DROP = new Reply(-1, "");
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(String body) {
            return new Reply(200, body);
        }

        public static Reply fail(int status, String body) {
            return new Reply(status, body);
        }
    }

    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    public interface Setter {
        Reply set(Request req, String value) throws Exception;
    }

    private static CameraStub shared;

    public final Map<String, String> defaults = new LinkedHashMap<>();
    public final Map<String, String> props = new ConcurrentHashMap<>();
    public final Map<String, Setter> onSet = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>(); // path → file received
    public final Set<String> refuse = ConcurrentHashMap.newKeySet();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    /** The one camera of this process, reset to its defaults on each call. */
    public static synchronized CameraStub shared() throws IOException {
        if (shared == null) {
            shared = new CameraStub();
            shared.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            shared.server.createContext("/", shared::serve);
            shared.installUpdate();
            // each area of the app installs its properties and paths here
            CameraSetting.install(shared);
            shared.server.start();
        }
        shared.reset();
        return shared;
    }

    public void reset() {
        props.clear();
        props.putAll(defaults);
        uploads.clear();
        refuse.clear();
    }

    /** host:port, as Device.ipAddrStr */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** path, or path prefix when it ends with "/" */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void installUpdate() {
        defaults.put("UIMode", "VIDEO");
        defaults.put("Record", "0");
        defaults.put("OTAUpdate", "0");
        defaults.put("FWUpdate", "0");
        route("/cgi-bin/Config.cgi", this::config);
        // Mstar 833X: upload only in update mode, flash reboots the camera
        route("/cgi-bin/FWupload.cgi", req -> {
            if (!"UPDATEFW".equals(props.get("UIMode")) && !"FLASHING".equals(props.get("UIMode"))) {
                return Reply.fail(403, "not in update mode");
            }
            if ("flash".equals(req.param("action"))) {
                if (!uploads.containsKey(req.path)) return Reply.fail(400, "no firmware");
                props.put("UIMode", "FLASHING");
                return Reply.DROP;
            }
            return store(req);
        });
        // Mstar V2: OTAUpdate=version:size announces the package, OTAUpdate=1 starts it
        route("/action/upload", req -> props.containsKey("ota.package") ? store(req) : Reply.fail(403, "not announced"));
        onSet.put("OTAUpdate", (req, value) -> {
            if (value.contains(":")) props.put("ota.package", value);
            if (!"1".equals(value)) return Reply.ok("OK");
            byte[] got = uploads.get("/action/upload");
            if (got == null || !props.getOrDefault("ota.package", "").endsWith(":" + got.length)) {
                return Reply.fail(400, "package incomplete");
            }
            return Reply.DROP;
        });
        // HiSilicon: checkupgradeinfo announces the length, the upload must match it
        route("/cgi-bin/hisnet/checkupgradeinfo.cgi", req -> {
            String len = req.param("-pktlen");
            if (len == null || "0".equals(len)) return Reply.fail(400, "bad package length");
            props.put("hisnet.pktlen", len);
            props.put("hisnet.softversion", String.valueOf(req.param("-softversion")));
            return Reply.ok("OK");
        });
        route("/cgi-bin/hisnet/otafiledownload.cgi", req -> String.valueOf(req.file == null ? -1 : req.file.length)
                .equals(props.get("hisnet.pktlen")) ? store(req) : Reply.fail(400, "length mismatch"));
        // Vii: /upload/<dir>/<length>, reply {"code":N,"msg":...}
        route("/upload/", req -> {
            String len = req.path.substring(req.path.lastIndexOf('/') + 1);
            boolean whole = req.file != null && len.equals(String.valueOf(req.file.length));
            if (whole) store(req);
            return Reply.ok(whole ? "{\"code\":0,\"msg\":\"ota start\"}" : "{\"code\":3,\"msg\":\"size mismatch\"}");
        });
        // normal path: the router's upload folder, FWUpdate=<category> starts the update
        route("/cgi-bin/upload/", this::store);
        onSet.put("FWUpdate", (req, value) -> uploads.keySet().stream().anyMatch(p -> p.startsWith("/cgi-bin/upload/"))
                ? Reply.ok("OK") : Reply.fail(400, "no firmware"));
        // command protocol: 3027 takes the firmware, 3013 starts the update
        route("/cgi-bin/Cmd.cgi", req -> {
            int cmd = Integer.parseInt(req.param("cmd"));
            int status = -1;
            if (cmd == 3027 && req.file != null && req.file.length > 0) {
                store(req);
                status = 0;
            } else if (cmd == 3013) {
                status = uploads.containsKey(req.path) ? 0 : 1;
            }
            return Reply.ok("{\"cmd\":" + cmd + ",\"status\":" + status + "}");
        });
    }

    private Reply store(Request req) {
        if (req.file == null) return Reply.fail(400, "no file");
        uploads.put(req.path, req.file);
        return Reply.ok("OK");
    }

    private Reply config(Request req) throws Exception {
        String property = req.param("property");
        if ("get".equals(req.param("action")) && "ALL".equals(property)) { // 全部属性，每行一个
            StringBuilder all = new StringBuilder();
            props.forEach((p, v) -> all.append(p).append('=').append(v).append('\n'));
            return Reply.ok(all.toString());
        }
        if (property == null || !props.containsKey(property)) return Reply.fail(400, "unknown property");
        if ("get".equals(req.param("action"))) return Reply.ok(property + "=" + props.get(property) + "\n");
        if (refuse.contains(property)) return Reply.fail(403, "refused");
        String value = req.param("value");
        Setter setter = onSet.get(property);
        Reply reply = setter == null ? Reply.ok("OK") : setter.set(req, value);
        if (reply.status == 200 || reply == Reply.DROP) props.put(property, value);
        return reply;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) req.params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        readFile(req, GatewayStub.readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        Reply reply;
        try {
            Route route = routes.get(req.path);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (route == null && e.getKey().endsWith("/") && req.path.startsWith(e.getKey())) route = e.getValue();
            }
            reply = refuse.contains(req.path) ? Reply.fail(403, "refused")
                    : route == null ? Reply.fail(404, "not found") : route.handle(req);
        } catch (Exception e) {
            reply = Reply.fail(500, String.valueOf(e));
        }
        if (reply == Reply.DROP) {
            ex.close();
            return;
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** the "file" part of a multipart/form-data body */
    private static void readFile(Request req, byte[] body, String type) {
        if (type == null || !type.startsWith("multipart/form-data")) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        text = "\r\n" + text; // 第一段前面没有换行
        for (int at = text.indexOf(delim), next; at >= 0; at = next) {
            next = text.indexOf(delim, at + delim.length());
            int head = text.indexOf("\r\n\r\n", at);
            int fileNameAt = text.indexOf("filename=\"", at);
            if (next < 0 || head < 0 || head > next || fileNameAt < 0 || fileNameAt > head) continue;
            req.fileName = text.substring(fileNameAt + 10, text.indexOf('"', fileNameAt + 10));
            req.file = Arrays.copyOfRange(body, head + 2, next - 2);
        }
    }
}
