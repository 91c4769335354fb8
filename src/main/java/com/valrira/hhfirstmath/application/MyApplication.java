/*
 * Keeps a static reference to itself, records the app's analytics channel in preferences, and
 * tracks open activities through lifecycle callbacks. exitApp finishes every activity in that
 * list.
 */
package com.valrira.hhfirstmath.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.AnalyticsConfig;
import com.valrira.hhfirstmath.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so exitApp can finish them all, and stores the channel name.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; until then getInstance returns null.
     */
    private static MyApplication instance;
    /**
     * Holds activities that have been created and not yet destroyed; entries are added and removed
     * only by the callbacks below.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Written again on every process start, so the stored channel always matches the current
        // build.
        PreferenceUtils.put(this, "CHANNEL_NAME", AnalyticsConfig.getChannel(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void exitApp() {
        // Walks over a copy, so removals made by onActivityDestroyed never change the list being
        // iterated. finish only asks each activity to close.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
