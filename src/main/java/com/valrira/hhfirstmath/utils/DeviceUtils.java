package com.valrira.hhfirstmath.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The Android ID; a device without one (such as the Robolectric host) gets an id made once
     * and kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = (String) PreferenceUtils.get(context, "DEVICE_ID", UUID.randomUUID().toString());
            PreferenceUtils.put(context, "DEVICE_ID", id);
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
