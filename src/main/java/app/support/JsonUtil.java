/*
 * Wraps one shared Jackson ObjectMapper that parses text into a TypeReference and serializes
 * objects to strings.
 */
package app.support;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {

    public static final ObjectMapper jsonMapper = new ObjectMapper();

    /**
     * Unknown fields are switched off on the shared mapper on every call. Malformed JSON still
     * throws IOException.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) throws IOException {
        // 如果json中有新增的字段并且是实体类类中不存在的，不报错
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return jsonMapper.readValue(json, type);
    }

    /**
     * Returns null after logging when serialization fails.
     */
    public static String toJson(Object object) {
        String str = null;
        try {
            str = jsonMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
        }
        return str;
    }

}
