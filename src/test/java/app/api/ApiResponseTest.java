/*
 * Checks how ApiResponse turns an HTTP status and a body into a result code and typed data for
 * object, array, data-list, bean and string replies. Each case feeds a literal JSON body and
 * asserts the code, isSuccess and the payload. Robolectric runs it so Android's org.json classes
 * work on the JVM.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.netdev.model.SalePacket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void objectRepliesReadCodeAndPayload() {
        ApiResponse<JSONObject> ok = ApiResponse.parseObject(200, "{\"code\":0,\"result\":{\"a\":1}}");
        // Code 0 is success, and the result object becomes data.
        assertTrue(ok.isSuccess());
        assertEquals(1, ok.data.optInt("a"));
        // a string result is JSON text
        assertEquals(2, ApiResponse.parseObject(200, "{\"code\":0,\"result\":\"{\\\"a\\\":2}\"}").data.optInt("a"));
        // data when there is no result
        assertEquals(3, ApiResponse.parseObject(200, "{\"code\":0,\"data\":{\"a\":3}}").data.optInt("a"));
        // With no code field, error_code and error_info are read instead, and the failure carries
        // no data.
        ApiResponse<JSONObject> err = ApiResponse.parseObject(200, "{\"error_code\":5,\"error_info\":\"bad\"}");
        assertEquals(5, err.resultCode);
        assertNull(err.data);
        // A non-200 status, a top-level array and an object with no code all give the same code,
        // 7340032.
        assertEquals(7340032, ApiResponse.parseObject(500, "{\"code\":0}").resultCode);
        assertEquals(7340032, ApiResponse.parseObject(200, "[1]").resultCode);
        assertEquals(7340032, ApiResponse.parseObject(200, "{}").resultCode);
    }

    @Test
    public void listsComeFromTheArrayOrItsDataField() {
        String packet = "{\"code\":\"p1\",\"name\":\"1G\",\"price\":9.9}";
        ApiResponse<List<SalePacket>> arr = ApiResponse.parseArray(200, "{\"code\":0,\"result\":[" + packet + "]}", SalePacket.class);
        assertEquals("p1", arr.data.get(0).code);
        ApiResponse<List<SalePacket>> nested = ApiResponse.parseArray(200, "{\"code\":0,\"result\":{\"data\":[" + packet + "]}}", SalePacket.class);
        assertEquals("1G", nested.data.get(0).name);
        // an object without data: the list can't be read and the code is reset
        assertFalse(ApiResponse.parseArray(200, "{\"code\":0,\"result\":{}}", SalePacket.class).isSuccess());

        // parseDataList reads data.data; unlike parseArray, an object result without data still
        // succeeds with null data, while an array result fails.
        assertEquals(1, ApiResponse.parseDataList(200, "{\"code\":0,\"data\":{\"data\":[" + packet + "]}}", SalePacket.class).data.size());
        ApiResponse<List<SalePacket>> noData = ApiResponse.parseDataList(200, "{\"code\":0,\"result\":{}}", SalePacket.class);
        assertTrue(noData.isSuccess());
        assertNull(noData.data);
        assertFalse(ApiResponse.parseDataList(200, "{\"code\":0,\"result\":[]}", SalePacket.class).isSuccess());
    }

    @Test
    public void beansAndStrings() {
        ApiResponse<SalePacket> bean = ApiResponse.parseBean(200, "{\"code\":0,\"result\":{\"code\":\"p2\",\"cost\":1}}", SalePacket.class);
        assertEquals("p2", bean.data.code);
        // a result that does not map is a failure with no object
        ApiResponse<SalePacket> bad = ApiResponse.parseBean(200, "{\"code\":0,\"result\":\"x\"}", SalePacket.class);
        assertFalse(bad.isSuccess());
        assertNull(bad.data);
        assertEquals("hello", ApiResponse.parseString(200, "{\"code\":0,\"result\":\"hello\"}").data);
        // A result that is not a string comes back as its JSON text.
        assertEquals("[1,2]", ApiResponse.parseString(200, "{\"code\":0,\"result\":[1,2]}").data);
        // A non-zero code passes through as resultCode.
        assertEquals(7, ApiResponse.parseString(200, "{\"code\":7}").resultCode);
        // A 404 status gives no data, even though the body holds a result.
        assertNull(ApiResponse.parseString(404, "{\"code\":0,\"result\":\"x\"}").data);
    }
}
