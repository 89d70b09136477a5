/*
 * Registers SIM and store routes on the gateway whose handlers read the store's sim object on each
 * request, so a test's own changes to the store show at once. Plan updates change the card in
 * place and recompute flowRemain, clamped at zero, and each new order is appended to the orders
 * array with an id from the array's new size, SO1 for the first.
 */
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;


/**
 * Stand-in for the gateway's SIM card (/sim) and store (/store) services, over the store's "sim" key:
 * cards per iccid, plan settings stored and returned, flow detail and bill lists, sale packets per
 * buy plan, orders created unpaid (only a test's own change to the store marks one paid).
 */
public class GatewaySim {

    static void install(GatewayStub g) {
        // 卡信息: the path's last part is the iccid, looked up in the store on each request
        g.route("/sim/api/v1/siminfo/", req -> {
            JsonNode card = sim(g).path("cards").get(req.path.substring(req.path.lastIndexOf('/') + 1));
            if (card == null) return GatewayStub.fail(404, "no such card");
            if (card.has("certid") && !card.get("certid").asText().equals(req.param("certid")))
                return GatewayStub.fail(403, "card not of this device");
            return GatewayStub.ok(card);
        });
        g.route("/sim/api/v1/siminfo/flow/packet", req -> {
            JsonNode in = req.json();
            ObjectNode card = (ObjectNode) sim(g).path("cards").get(in.path("iccid").asText());
            if (card == null) return GatewayStub.fail(404, "no such card");
            // 0 = unchanged
            if (in.path("dayline").asInt() > 0) card.put("dayline", in.get("dayline").asInt());
            if (in.path("flowTotal").asLong() > 0) card.put("flowTotal", in.get("flowTotal").asLong());
            if (in.path("flowUsage").asLong() > 0) card.put("flowUsage", in.get("flowUsage").asLong());
            card.put("flowRemain", Math.max(0, card.path("flowTotal").asLong() - card.path("flowUsage").asLong()));
            return GatewayStub.ok(card);
        });
        g.route("/sim/api/v1/siminfo/flow/detail", req -> cardList(g, "details", req.param("iccid")));
        g.route("/sim/api/v1/siminfo/flow/bill", req -> cardList(g, "bills", req.param("iccid")));
        g.route("/store/api/v1/store/sale/packet", req -> {
            JsonNode list = sim(g).path("packets").get(req.json().path("buyPlan").asText());
            return GatewayStub.ok(list == null ? GatewayStub.JSON.createArrayNode() : list);
        });
        g.route("/store/api/v1/store/order/create", req -> {
            JsonNode in = req.json();
            String iccid = in.path("iccid").asText();
            if (!sim(g).path("cards").has(iccid)) return GatewayStub.fail(404, "no such card");
            JsonNode packet = null;
            for (JsonNode plan : sim(g).path("packets")) {
                for (JsonNode p : plan) {
                    if (p.path("code").asText().equals(in.path("code").asText())) packet = p;
                }
            }
            if (packet == null) return GatewayStub.fail(404, "no such packet");
            ArrayNode orders = sim(g).withArray("orders");
            ObjectNode order = orders.addObject();
            String orderid = "SO" + orders.size();
            order.put("orderid", orderid).put("iccid", iccid).put("certid", in.path("certid").asText())
                    .put("code", packet.get("code").asText()).put("name", packet.path("name").asText())
                    .put("price", packet.path("price").asDouble()).put("status", 0)
                    .put("ctime", System.currentTimeMillis());
            order.putObject("userPayment").put("channel", in.path("channel").asText())
                    .put("paysign", in.path("channel").asText() + ":" + orderid + ":" + packet.path("price").asDouble())
                    .put("status", 0);
            return GatewayStub.ok(order);
        });
        g.route("/store/api/v1/store/order/check", req -> {
            for (JsonNode o : sim(g).withArray("orders")) {
                if (o.path("orderid").asText().equals(req.param("orderid"))) return GatewayStub.ok(o);
            }
            return GatewayStub.fail(404, "no such order");
        });
        g.route("/store/api/v1/store/order/record", req -> {
            ArrayNode out = GatewayStub.JSON.createArrayNode();
            for (JsonNode o : sim(g).withArray("orders")) {
                if (o.path("iccid").asText().equals(req.param("iccid"))
                        && o.path("certid").asText().equals(req.param("certid"))) out.add(o);
            }
            return GatewayStub.ok(out);
        });
    }

    static ObjectNode sim(GatewayStub g) {
        return (ObjectNode) g.store.get("sim");
    }

    static Object cardList(GatewayStub g, String key, String iccid) {
        if (!sim(g).path("cards").has(iccid)) return GatewayStub.fail(404, "no such card");
        JsonNode list = sim(g).path(key).get(iccid);
        return GatewayStub.ok(list == null ? GatewayStub.JSON.createArrayNode() : list);
    }
}
