/*
 * Registers login, code, registration and password-reset routes on the gateway, all working on the
 * users, bindings and vcodes objects under the store's account key, created on first use. A code
 * must be requested through the vcode route before a register, third-party bind or reset succeeds;
 * each of those removes it after one success, while the check route leaves it in place.
 */
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the gateway's account service (/login, /account), over the store's "account" key:
 * users with their passwords, third-party logins bound to users ("platform:openid"), and the
 * verification codes handed out (a test reads them from the store, as a user reads the SMS).
 * Codes: 3 wrong password or code, 4 no such account / login not bound, 5 account exists.
 */
public class GatewayAccount {
    static final SecureRandom RANDOM = new SecureRandom();

    static void install(GatewayStub g) {
        g.route("/login", req -> {
            JsonNode in = req.json();
            String username = in.path("username").asText();
            if (in.hasNonNull("openid")) {
                JsonNode bound = account(g).path("bindings").get(in.path("platform").asText() + ":" + in.path("openid").asText());
                if (bound == null) return GatewayStub.fail(4, "login not bound");
                username = bound.asText();
            } else {
                JsonNode user = account(g).path("users").get(username);
                if (user == null) return GatewayStub.fail(4, "no such account");
                if (!user.path("password").asText().equals(in.path("password").asText())) return GatewayStub.fail(3, "wrong password");
            }
            return GatewayStub.ok(GatewayStub.JSON.createObjectNode().put("username", username)
                    .put("token", UUID.randomUUID().toString()));
        });
        g.route("/account/api/v1/user/vcode", req -> {
            String vcode = String.format("%06d", RANDOM.nextInt(1000000));
            account(g).with("vcodes").put(req.json().path("username").asText(), vcode);
            return GatewayStub.ok(GatewayStub.JSON.createObjectNode());
        });
        g.route("/account/api/v1/user/vcode/check", req -> checked(g, req.json(), false));
        g.route("/account/api/v1/user/register/phone", req -> register(g, req.json()));
        g.route("/account/api/v1/user/register/email", req -> register(g, req.json()));
        g.route("/account/api/v1/user/register/third", req -> {
            JsonNode in = req.json();
            ObjectNode users = account(g).with("users");
            JsonNode user = users.get(in.path("username").asText());
            // an existing account is bound only with its password
            if (user != null && !user.path("password").asText().equals(in.path("password").asText())) return GatewayStub.fail(3, "wrong password");
            ObjectNode reply = checked(g, in, true);
            if (reply.path("code").asInt() != 0) return reply;
            if (user == null) users.putObject(in.path("username").asText()).put("password", in.path("password").asText());
            account(g).with("bindings").put(in.path("platform").asText() + ":" + in.path("openid").asText(), in.path("username").asText());
            return reply;
        });
        g.route("/account/api/v1/user/pwd/reset", req -> {
            JsonNode in = req.json();
            ObjectNode user = (ObjectNode) account(g).path("users").get(in.path("username").asText());
            if (user == null) return GatewayStub.fail(4, "no such account");
            ObjectNode reply = checked(g, in, true);
            if (reply.path("code").asInt() == 0) user.put("password", in.path("password").asText());
            return reply;
        });
    }

    static ObjectNode register(GatewayStub g, JsonNode in) {
        String username = in.path("username").asText();
        if (account(g).path("users").has(username)) return GatewayStub.fail(5, "account exists");
        ObjectNode reply = checked(g, in, true);
        if (reply.path("code").asInt() == 0) account(g).with("users").putObject(username).put("password", in.path("password").asText());
        return reply;
    }

    // the code handed out for this username; used up when consume is set
    static ObjectNode checked(GatewayStub g, JsonNode in, boolean consume) {
        ObjectNode vcodes = account(g).with("vcodes");
        String username = in.path("username").asText();
        if (!vcodes.path(username).asText("-").equals(in.path("vcode").asText())) return GatewayStub.fail(3, "wrong code");
        if (consume) vcodes.remove(username);
        return GatewayStub.ok(GatewayStub.JSON.createObjectNode());
    }

    static ObjectNode account(GatewayStub g) {
        return g.store.with("account");
    }
}
