// Stand-in for the analytics service's client (cn.jiguang.analytics), which no registry serves:
// it keeps what it is told (pages started and ended, events counted) in memory and logs it.
// Nothing is sent anywhere.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";
    private static final List<String> pagesStarted = new ArrayList<>();
    private static final List<String> pagesEnded = new ArrayList<>();
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    private JAnalyticsInterface() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static synchronized void onPageStart(Context context, String page) {
        pagesStarted.add(page);
        Log.i(TAG, "page start " + page);
    }

    public static synchronized void onPageEnd(Context context, String page) {
        pagesEnded.add(page);
        Log.i(TAG, "page end " + page);
    }

    public static synchronized void onEvent(Context context, CountEvent event) {
        Integer count = eventCounts.get(event.getEventId());
        eventCounts.put(event.getEventId(), count == null ? 1 : count + 1);
        Log.i(TAG, "event " + event.getEventId() + " count " + eventCounts.get(event.getEventId()));
    }

    /** Pages started so far, in order. */
    public static synchronized List<String> getPagesStarted() {
        return new ArrayList<>(pagesStarted);
    }

    /** Pages ended so far, in order. */
    public static synchronized List<String> getPagesEnded() {
        return new ArrayList<>(pagesEnded);
    }

    /** How often the event was counted. */
    public static synchronized int getEventCount(String eventId) {
        Integer count = eventCounts.get(eventId);
        return count == null ? 0 : count;
    }
}
