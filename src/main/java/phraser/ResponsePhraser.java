package phraser;

import com.dalterex.libs.transport.model.TransportResponse;

/**
 * Turns a camera's HTTP reply into a TransportResponse.
 */
public interface ResponsePhraser {
    TransportResponse parse(String body, int httpStatus);
}
