package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the gateway's trip tracks and cloud album (part of the gateway stand-in): the track list of a
 * device paged by startId/pageNum/pageSize, track delete, the GPS file of each track in the store served as /files/track/<id>.txt,
 * and the cloud album list filtered by album category or camera folder type, device and lens.
 * Store key "track": "tracks" (a track's "points" are the lines of its file) and "album" (a file's "album" is its
 * cloud album category, 0 = none; "remote" is its folder on the camera: 0 video, 1 snapshot, 2 urgent, 3 park).
 */
class GatewayTrack {

    static void install(GatewayStub g) {
        g.route("/iot/api/v1/clouddev/track/list", req -> trackList(g, req));
        g.route("/iot/api/v1/clouddev/track/delete", req -> trackDelete(g, req));
        g.route("/res/api/v1/cloud/album/list", req -> albumList(g, req));
        // 轨迹文件: the file name is the track id, read from the store on each request (404 once deleted)
        g.route("/files/track/", req -> trackFile(g, Long.parseLong(req.path.replaceAll(".*/|\\.txt$", ""))));
    }

    static String filePath(long id) {
        return "/files/track/" + id + ".txt";
    }

    static byte[] trackFile(GatewayStub g, long id) {
        for (JsonNode t : store(g).withArrayProperty("tracks")) {
            if (t.path("id").asLong() == id && t.has("points")) {
                StringBuilder sb = new StringBuilder();
                for (JsonNode line : t.get("points")) sb.append(line.asText()).append('\n');
                return sb.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static Object trackList(GatewayStub g, GatewayStub.Request req) {
        String certid = req.param("certid");
        if (certid == null || certid.isEmpty()) return GatewayStub.fail(400, "certid missing");
        long startId = Long.parseLong(req.params.getOrDefault("startId", "0"));
        int pageNum = Integer.parseInt(req.params.getOrDefault("pageNum", "1"));
        int pageSize = Integer.parseInt(req.params.getOrDefault("pageSize", "20"));
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode t : store(g).withArrayProperty("tracks")) {
            // startId > 0: only records older than it (ids descend)
            if (certid.equals(t.path("certid").asText()) && (startId <= 0 || t.path("id").asLong() < startId)) {
                list.add((ObjectNode) t);
            }
        }
        list.sort(Comparator.comparingLong((ObjectNode t) -> t.path("id").asLong()).reversed());
        ArrayNode data = GatewayStub.JSON.createArrayNode();
        for (ObjectNode t : page(list, (pageNum - 1) * pageSize, pageSize)) {
            ObjectNode out = t.deepCopy();
            out.remove("points");
            out.put("cfinfo", GatewayStub.JSON.createObjectNode().put("url", g.url() + filePath(t.path("id").asLong())).toString());
            data.add(out);
        }
        ObjectNode result = GatewayStub.JSON.createObjectNode().put("total", list.size());
        result.set("data", data);
        return GatewayStub.ok(result);
    }

    static Object trackDelete(GatewayStub g, GatewayStub.Request req) {
        List<String> ids = Arrays.asList(req.params.getOrDefault("ids", "").split(","));
        ArrayNode tracks = store(g).withArrayProperty("tracks");
        int removed = 0;
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (ids.contains(tracks.get(i).path("id").asText())) {
                tracks.remove(i);
                removed++;
            }
        }
        if (removed == 0) return GatewayStub.fail(404, "no such track");
        return GatewayStub.ok(removed);
    }

    static Object albumList(GatewayStub g, GatewayStub.Request req) {
        String certid = req.param("certid");
        if (certid == null || certid.isEmpty()) return GatewayStub.fail(400, "certid missing");
        // category: the cloud album; type: the camera's folder, paged by offset/count
        String key = req.param("category") != null ? "album" : "remote";
        int value = Integer.parseInt(req.params.getOrDefault(key.equals("album") ? "category" : "type", "0"));
        int camid = Integer.parseInt(req.params.getOrDefault("camid", "-1"));
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode f : store(g).withArrayProperty("album")) {
            if (certid.equals(f.path("certid").asText()) && f.path(key).asInt(-1) == value
                    && (camid < 0 || f.path("camid").asInt() == camid)) {
                list.add((ObjectNode) f);
            }
        }
        list.sort(Comparator.comparingLong((ObjectNode f) -> f.path("time").asLong()).reversed());
        int offset = Integer.parseInt(req.params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(req.params.getOrDefault("count", String.valueOf(list.size())));
        ObjectNode result = GatewayStub.JSON.createObjectNode().put("total", list.size());
        result.set("data", GatewayStub.JSON.valueToTree(page(list, offset, count)));
        return GatewayStub.ok(result);
    }

    static ObjectNode store(GatewayStub g) {
        return g.store.withObjectProperty("track");
    }

    static <T> List<T> page(List<T> list, int from, int size) {
        from = Math.max(0, Math.min(from, list.size()));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, size)));
    }
}
