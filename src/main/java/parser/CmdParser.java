/*
 * Builds a CmdResponse whose body is always the raw reply text.
 */
package parser;

import com.dalterex.libs.transport.model.CmdResponse;
import com.dalterex.libs.transport.model.TransportResponse;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import phraser.ResponsePhraser;

/**
 * Parses a command-protocol reply {"cmd":N,"status":S} into a CmdResponse.
 */
public class CmdParser implements ResponsePhraser {
    @Override
    public TransportResponse parse(String body, int httpStatus) {
        CmdResponse rsp = new CmdResponse();
        rsp.body = body;
        // Any non-200 status becomes the code, and cmd and status are left unset.
        if (httpStatus != HttpURLConnection.HTTP_OK) {
            rsp.code = httpStatus;
            return rsp;
        }
        try {
            JSONObject json = new JSONObject(body);
            rsp.cmd = json.getLong("cmd");
            rsp.status = json.getLong("status");
        } catch (Exception e) {
            rsp.code = TransportResponse.ERR_PARSE;
        }
        return rsp;
    }
}
