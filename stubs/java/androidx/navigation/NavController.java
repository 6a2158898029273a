// Stand-in for the navigation runtime's NavController (androidx.navigation), which no registry
// serves: it keeps the current destination, has its host show a new one, and tells listeners. A
// host's view carries its controller so it can be found from that view or a child of it.
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class NavController {
    /** Shows a destination; false when the destination id is unknown. */
    public interface Navigator {
        boolean show(int destinationId);
    }

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, int destinationId);
    }

    private static final Map<View, NavController> sViewControllers = new WeakHashMap<>();

    private final Navigator mNavigator;
    private final List<OnDestinationChangedListener> mListeners = new ArrayList<>();
    private int mCurrentDestinationId;

    public NavController(Navigator navigator) {
        mNavigator = navigator;
    }

    /** 0 until the first destination is shown. */
    public int getCurrentDestinationId() {
        return mCurrentDestinationId;
    }

    /** Going to the current destination again keeps it as it is. */
    public void navigate(int destinationId) {
        if (destinationId == mCurrentDestinationId) {
            return;
        }
        if (!mNavigator.show(destinationId)) {
            throw new IllegalArgumentException("Unknown navigation destination " + destinationId);
        }
        mCurrentDestinationId = destinationId;
        for (OnDestinationChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onDestinationChanged(this, destinationId);
        }
    }

    /** The listener hears the current destination at once, if there is one. */
    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        mListeners.add(listener);
        if (mCurrentDestinationId != 0) {
            listener.onDestinationChanged(this, mCurrentDestinationId);
        }
    }

    public static void setViewNavController(View view, NavController controller) {
        synchronized (sViewControllers) {
            sViewControllers.put(view, controller);
        }
    }

    /** The controller of the view or of its nearest ancestor that has one. */
    public static NavController findNavController(View view) {
        synchronized (sViewControllers) {
            for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                NavController controller = sViewControllers.get(v);
                if (controller != null) {
                    return controller;
                }
            }
        }
        throw new IllegalStateException("View " + view + " has no NavController");
    }
}
