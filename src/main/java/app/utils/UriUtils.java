package app.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.common.Optional;
import app.net.request.ResultCallback;

public class UriUtils {

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Optional.EMPTY when the list is null or the index is out of range.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return (Optional<T>) Optional.EMPTY;
        }
        return Optional.of(list.get(index));
    }

    /**
     * The callback only takes results, so a failed request is logged and the callback not called.
     */
    public static void notifyError(Exception e, ResultCallback<?> callback) {
        if (callback != null) {
            Log.w("UriUtils", "request failed", e);
        }
    }

    /**
     * {"payload": json, "sign": hex HMAC-SHA256 of json under key}; "" when json or key is empty
     * or signing fails.
     */
    public static String signPayload(String json, String key) {
        if (json == null || json.isEmpty() || key == null || key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            JSONObject signed = new JSONObject();
            signed.put("payload", json);
            signed.put("sign", hex.toString());
            return signed.toString();
        } catch (JSONException | java.security.GeneralSecurityException e) {
            return "";
        }
    }
}
