// Stand-in for the analytics service's counting event (cn.jiguang.analytics), which no registry
// serves: an event that is counted by its id.
package cn.jiguang.analytics.android.api;

public class CountEvent {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
