// Stand-in for a time-format helper of an outside library (c.b.a.a.a.a.a), which no registry
// serves: a timestamp in a given date format, and a media time label.
package c.b.a.a.a.a.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {
    /** MeFragment reaches the date formatter through this field: c.b.a.a.a.a.a.a.a.a(...). */
    public static final a a = new a();

    public static String a(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String b(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d",
                    seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
