/*
 * Turns an HTTP status and a response body into an immutable result holding the status, a service
 * result code, typed data and the raw text. Each static parse method follows the same path: only a
 * 200 body wrapped in braces is parsed, readCode picks the code, and only code 0 leads readResult
 * to supply the payload. The methods differ in how they shape the payload and in whether an
 * exception resets the code. One static shared mapper does all bean and list conversion.
 */
package app.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import util.JsonUtils;
import util.Logger;

/**
 * The payload is non-null only after a 200 response whose code is 0; callers test isSuccess before
 * reading data.
 */
public class ApiResponse<T> {

    public static final String TAG = "ApiResponse";
    /**
     * Static, so every parse call in the process shares this one mapper and any later reassignment
     * of it.
     */
    public static ObjectMapper mapper = JsonUtils.createObjectMapper();

    public final int httpStatus; // http请求状态,是传输层错误
    public final int resultCode; // 微服务结果码,0为成功,非0则为错误
    public final T data; // 微服务返回的数据
    public final String rawBody; // 响应原始文本

    public ApiResponse(int status,int code,T result,String body){
        httpStatus = status;
        resultCode = code;
        data = result;
        rawBody = body;
    }

    /**
     * Accepts a result that is either an object or a string holding JSON; on failure the code is
     * not reset, so {"code":0,"result":"x"} yields isSuccess true with null data.
     */
    public static ApiResponse<JSONObject> parseObject(int http,String body) {
        JSONObject data = null;
        // This default is kept when the status is not 200, when the body lacks enclosing braces,
        // or when neither code field is present.
        int code = 7340032;
        if(http == HttpURLConnection.HTTP_OK) {
            try {
                // A top-level array, or a body with leading or trailing whitespace, fails this
                // check and is not parsed at all.
                if(body.startsWith("{") && body.endsWith("}")) {
                    JSONObject joRoot = new JSONObject(body);
                    code = readCode(joRoot);
                    if(code == 0){
                        Object result = readResult(joRoot);
                        if(result instanceof JSONObject) {
                            data = (JSONObject) result;
                        }else if(result != null && result instanceof String){
                            data = new JSONObject((String)result);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return new ApiResponse<>(http,code,data,body);
    }

    public static <T> ApiResponse<List<T>> parseArray(int status,String body,Class<T> tClass) {
        List<T> result = null;
        int code = 7340032;
        if(status == HttpURLConnection.HTTP_OK) {
            try {
                if(body.startsWith("{") && body.endsWith("}")) {
                    JSONObject joRoot = new JSONObject(body);
                    code = readCode(joRoot);
                    if(code == 0){
                        // result为对象时取其data字段
                        Object obj = readResult(joRoot);
                        // Handles a paged envelope: when the result is an object, its "data" field
                        // holds the array; a missing field makes obj null and lands in the catch.
                        if(obj instanceof JSONObject){
                            obj = ((JSONObject)obj).opt("data");
                        }
                        result = JsonUtils.readCollection(mapper,obj.toString(),ArrayList.class,tClass);
                    }
                }
            } catch (Exception e) {
                // As in parseBean, unlike parseObject and parseString, any failure here also resets
                // the code, so isSuccess is false whenever the list could not be read.
                code = fallbackCode(body);
                Logger.error(TAG, e);
            }
        }
        return new ApiResponse<>(status,code,result,body);
    }

    public static <T> ApiResponse<List<T>> parseDataList(int status, String body, Class<T> tClass) {
        List<T> result = null;
        int code = 7340032;
        if(status == HttpURLConnection.HTTP_OK) {
            try {
                // A null or non-object result makes the cast or the has call throw, which resets
                // the code; a result without "data" keeps code 0 with a null list.
                if (body.startsWith("{") && body.endsWith("}")) {
                    JSONObject root = new JSONObject(body);
                    code = readCode(root);
                    if (code == 0) {
                        JSONObject data = (JSONObject) readResult(root);
                        if (data.has("data")) {
                            result = JsonUtils.readCollection(mapper, data.get("data").toString(), ArrayList.class, tClass);
                        }
                    }
                }
            } catch (Exception e) {
                code = fallbackCode(body);
                Logger.error(TAG, e);
            }
        }
        return new ApiResponse<>(status,code,result,body);
    }

    public static <T> ApiResponse<T> parseBean(int http,String body,Class<T> tClass){
        T object = null;
        int code = 7340032;
        if(http == HttpURLConnection.HTTP_OK) {
            try {
                if (body.startsWith("{") && body.endsWith("}")) {
                    JSONObject joRoot = new JSONObject(body);
                    code = readCode(joRoot);
                    if (code == 0) {
                        Object result = readResult(joRoot);
                        // A mapping failure or a missing result resets the code, so isSuccess is
                        // false with a null object.
                        object = mapper.readValue(result.toString(),tClass);
                    }
                }
            } catch (Exception e) {
                code = fallbackCode(body);
                Logger.error(TAG, e);
            }
        }
        return new ApiResponse<>(http,code,object,body);
    }

    /**
     * Any non-null result, whether object, array or number, is returned as its JSON text.
     */
    public static ApiResponse<String> parseString(int http,String body){
        String data = null;
        int code = 7340032;
        if(http == HttpURLConnection.HTTP_OK) {
            try {
                if(body.startsWith("{") && body.endsWith("}")) {
                    JSONObject joRoot = new JSONObject(body);
                    code = readCode(joRoot);
                    if (code == 0) {
                        Object result = readResult(joRoot);
                        if(result != null) {
                            data = result.toString();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return new ApiResponse<>(http,code,data,body);
    }

    /**
     * "code" wins over "error_code" when both are present; org.json optInt yields 0 for a
     * non-numeric value, so {"code":"x"} counts as success.
     */
    public static int readCode(JSONObject root){
        if(!root.isNull("code")){
            return root.optInt("code");
        }
        if(!root.isNull("error_code")){
            return root.optInt("error_code");
        }
        return 7340032;
    }

    // 依次取result、error_info、data字段
    public static Object readResult(JSONObject root){
        // isNull treats a missing key and JSON null alike, so {"result":null,"data":{...}} falls
        // through to the data field.
        if(!root.isNull("result")){
            return root.opt("result");
        }
        if(!root.isNull("error_info")){
            return root.opt("error_info");
        }
        if(!root.isNull("data")){
            return root.opt("data");
        }
        return null;
    }

    @SuppressWarnings("all")
    public static int fallbackCode(String respBody){
        return 7340032;
    }

    /**
     * httpStatus is not checked here; a non-200 status keeps the non-zero default, so it still
     * returns false.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    @Override
    public String toString() {
        return "ApiResponse{original='" + rawBody + '\'' + '}';
    }
}
