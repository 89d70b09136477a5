/*
 * Passes the body through unchanged whether or not the request succeeded: status 200 becomes code
 * 0, and any other status, such as 404, is used as the code.
 */
package response;

import com.dalterex.libs.transport.model.TransportResponse;

import java.net.HttpURLConnection;

import phraser.ResponsePhraser;

/**
 * Keeps the raw body; success by HTTP status 200.
 */
public class RawResponsePhraser implements ResponsePhraser {
    @Override
    public TransportResponse parse(String body, int httpStatus) {
        return new TransportResponse(httpStatus == HttpURLConnection.HTTP_OK ? 0 : httpStatus, body);
    }
}
