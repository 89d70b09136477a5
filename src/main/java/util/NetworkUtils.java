/*
 * Reports whether the phone has a connected active network, read through ConnectivityManager from
 * the application context.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * The phone's network state.
 */
public class NetworkUtils {
    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) DalterexSDK.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
