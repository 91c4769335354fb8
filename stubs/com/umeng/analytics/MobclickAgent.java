// Stand-in for the Umeng analytics SDK: logs events and keeps them in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId + " " + new TreeMap<>(map));
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "pageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "pageEnd " + page);
    }

    /** Recorded events, like "eventId" or "eventId {k=v}" (keys sorted), oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    /** For tests: forgets the recorded events. */
    public static synchronized void clearEvents() {
        EVENTS.clear();
    }

    private static synchronized void record(String event) {
        Log.d(TAG, "event " + event);
        EVENTS.add(event);
    }
}
