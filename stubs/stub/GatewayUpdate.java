package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

/**
 * Stand-in for the gateway's version check (QUERY_VERSION) over the store's "update" key: the app and
 * firmware records of the asked region ("all" fits every region) whose release type the build may see
 * (1 formal for every build, 2 experience for develop/beta builds).
 */
public class GatewayUpdate {

    static void install(GatewayStub g) {
        g.route("/iot/api/v1/version/check", req -> {
            JsonNode in = req.json();
            String region = in.path("region").asText();
            if (region.isEmpty()) return GatewayStub.fail(400, "region missing");
            int type = in.path("type").asInt(1);
            ArrayNode out = GatewayStub.JSON.createArrayNode();
            for (JsonNode v : g.store.path("update").path("versions")) {
                String r = v.path("region").asText("all");
                if ((r.equals("all") || r.equals(region)) && v.path("type").asInt(1) <= type) out.add(v);
            }
            return GatewayStub.ok(out);
        });
    }
}
