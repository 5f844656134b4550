package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import app.util2.AppUtils;

/**
 * Stores the new connectivity state in networkAvailable before notifying, so callbacks read the
 * updated value. These callbacks run off the main thread.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        AppUtils.networkAvailable = true;
        AppUtils.notifyCallbacks();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        AppUtils.networkAvailable = false;
        AppUtils.notifyCallbacks();
    }
}
