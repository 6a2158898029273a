// Stand-in for the navigation runtime's Activity extension (androidx.navigation), which no
// registry serves: finds the NavController carried by a view of the activity.
package androidx.navigation;

import android.app.Activity;
import android.view.View;

public final class ActivityKt {
    private ActivityKt() {
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("No view with id " + viewId + " in " + activity);
        }
        return NavController.findNavController(view);
    }
}
