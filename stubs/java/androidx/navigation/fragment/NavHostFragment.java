// Stand-in for the navigation runtime's NavHostFragment (androidx.navigation.fragment), which no
// registry serves: placed by a <fragment app:navGraph=...> tag, it reads the graph
// (<navigation startDestination> with <fragment android:id android:name> entries), shows the start
// destination in its child fragment manager and swaps the child on each navigate(id). Its view
// carries the NavController.
package androidx.navigation.fragment;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no back stack: each shown destination replaces the last one without being recorded, so
 * pressing back does not return to it as in the library's NavHostFragment.
 */
public class NavHostFragment extends Fragment {
    private static final String KEY_GRAPH = "navHost:graph";
    private static final String KEY_CURRENT = "navHost:current";

    private int mGraphId;
    private int mStartDestinationId;
    /** Destination id -> fragment class name. */
    private final Map<Integer, String> mDestinations = new HashMap<>();
    private NavController mNavController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // defaultNavHost is never read, so this host does not take system back as the
            // library's can.
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                mGraphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mGraphId = savedInstanceState.getInt(KEY_GRAPH);
        }
        readGraph();
        mNavController = new NavController(this::show);
        mNavController.navigate(savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CURRENT) : mStartDestinationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The children go into this view, found by the fragment's id.
        view.setId(getId());
        NavController.setViewNavController(view, mNavController);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAPH, mGraphId);
        outState.putInt(KEY_CURRENT, mNavController.getCurrentDestinationId());
    }

    private void readGraph() {
        try (XmlResourceParser parser = getResources().getXml(mGraphId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                int id = 0;
                String name = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String attribute = parser.getAttributeName(i);
                    if ("startDestination".equals(attribute)) {
                        mStartDestinationId = parser.getAttributeResourceValue(i, 0);
                    } else if ("id".equals(attribute)) {
                        id = parser.getAttributeResourceValue(i, 0);
                    } else if ("name".equals(attribute)) {
                        name = parser.getAttributeValue(i);
                    }
                }
                // Only fragment entries become destinations; the library also builds activity,
                // dialog and nested-graph destinations, with their actions and arguments, which
                // this stub skips.
                if ("fragment".equals(parser.getName()) && id != 0 && name != null) {
                    mDestinations.put(id, name);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read navigation graph " + mGraphId, e);
        }
    }

    private boolean show(int destinationId) {
        String className = mDestinations.get(destinationId);
        if (className == null) {
            return false;
        }
        Fragment fragment = getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), className);
        getChildFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .setPrimaryNavigationFragment(fragment)
                .commit();
        return true;
    }
}
