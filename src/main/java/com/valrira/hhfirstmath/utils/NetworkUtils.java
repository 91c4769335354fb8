/*
 * Reports the active network's state as a small int code.
 */
package com.valrira.hhfirstmath.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * -1 no connection, 1 Wi-Fi, 0 any other (mobile data).
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any other type, such as Ethernet or a VPN, also counts as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
