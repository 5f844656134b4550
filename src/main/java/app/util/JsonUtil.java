/*
 * JSON conversion with Jackson over one shared ObjectMapper. fromJson returns null on any failure,
 * fromJsonType lets IOException reach the caller, and toJson returns null when serialisation
 * fails.
 */
package app.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    public static final ObjectMapper mapper = new ObjectMapper(null, null, null);

    public static <T> T fromJson(String value, Class<T> cls) {
        // Reconfigured on every call so that JSON fields absent from the target class are ignored
        // instead of failing; this mutates the shared mapper that toJson also uses.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(value, cls);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
            return null;
        }
    }

    public static <T> T fromJsonType(String value, TypeReference<T> valueTypeRef) throws IOException {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(value, valueTypeRef);
    }

    public static String toJson(Object value) {
        String str = null;
        try {
            str = mapper.writeValueAsString(value);
        } catch (JsonProcessingException jsonProcessingException) {
            Log.e(" json序列化错误", jsonProcessingException.toString());
        }
        return str;
    }
}
