/*
 * Converts between JSON strings and objects through one shared Jackson ObjectMapper. Each reading
 * method first turns off failure on unknown properties on that shared mapper, so the setting stays
 * in force for every later call. fromJson, fromJsonGeneric and toJson log failures and return
 * null; fromJsonType, fromJsonStrict and toJsonUnchecked let the exception reach the caller.
 */
package app.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {

    /**
     * Null arguments make Jackson use its default JsonFactory and serializer and deserializer
     * contexts.
     */
    public static final ObjectMapper mapper = new ObjectMapper(null, null, null);

    public static <T> T fromJson(String str, Class<T> tClass) {
        // 忽略json中多余的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(str, tClass);
        } catch (Exception e) {
            Log.e(" json反序列化错误",e.toString());
        }
        return null;
    }

    public static <T> T fromJsonGeneric(String str, Class<?> tClass, Class<?>... tG) {
        // 忽略json中多余的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Builds tClass parameterised by tG, e.g. List.class with Foo.class for List<Foo>; this
        // step sits outside the try, so its errors are not caught.
        JavaType javaType = mapper.getTypeFactory().constructParametricType(tClass,tG);
        try {
            T res = mapper.readValue(str, javaType);
            return res;
        } catch (Exception e) {
            Log.e(" json反序列化错误",e.toString());
        }
        return null;
    }

    public static <T> T fromJsonType(String str, TypeReference<T> tClass) throws IOException {
        // 忽略json中多余的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(str, tClass);
    }

    public static <T> T fromJsonStrict(String str, Class<T> tClass) throws IOException {
        // 忽略json中多余的属性
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(str, tClass);
    }

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException j) {
            Log.e(" json序列化错误",j.toString());
        }
        return null;
    }

    public static String toJsonUnchecked(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }

}
