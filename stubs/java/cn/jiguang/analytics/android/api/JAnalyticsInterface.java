// Stand-in for the analytics service's client (cn.jiguang.analytics), which no registry serves:
// it logs what it is told (pages started and ended) and counts events in memory. Nothing is sent
// anywhere.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    private JAnalyticsInterface() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "page end " + page);
    }

    public static synchronized void onEvent(Context context, CountEvent event) {
        Integer count = eventCounts.get(event.getEventId());
        eventCounts.put(event.getEventId(), count == null ? 1 : count + 1);
        Log.i(TAG, "event " + event.getEventId() + " count " + eventCounts.get(event.getEventId()));
    }
}
