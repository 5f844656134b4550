/*
 * OkHttp callback for a device info request. Any response, whatever its status, sets the
 * SP_DEVICE_INFO flag in the given preferences and closes the response; a network failure is only
 * logged and leaves the flag as it was.
 */
package app.deviceinfo.remote;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DeviceInfoRequestCallback implements Callback {

    public final SharedPreferences preferences;

    public DeviceInfoRequestCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("CpuInfoHelper", "onFailure: ", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        preferences.edit().putBoolean("SP_DEVICE_INFO", true).apply();
        response.close();
    }
}
