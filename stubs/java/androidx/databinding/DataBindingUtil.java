// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves: inflates
// a layout or sets it as an activity's content, then binds it through the app's mapper
// (<package name>.DataBinderMapperImpl, found by reflection) and the mappers it chains.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's mapper once by package name and caches it, where the library uses its generated
 * androidx.databinding.DataBinderMapperImpl.
 */
public class DataBindingUtil {
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(inflater.getContext(), root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Binds only the last content child; the library binds every view the layout added,
        // through the View[] form when there are several.
        return bind(activity, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Returns the root's binding if it has one, else the first binding a mapper builds. */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        for (DataBinderMapper mapper : mappers(context)) {
            if (binding != null) {
                break;
            }
            binding = mapper.getDataBinder(null, root, layoutId);
        }
        return (T) binding;
    }

    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers == null) {
            String name = context.getPackageName() + ".DataBinderMapperImpl";
            try {
                List<DataBinderMapper> mappers = new ArrayList<>();
                Object appMapper = Class.forName(name).getDeclaredConstructor().newInstance();
                addWithDependencies(mappers, (DataBinderMapper) appMapper);
                sMappers = mappers;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data-binding mapper " + name, e);
            }
        }
        return sMappers;
    }

    private static void addWithDependencies(List<DataBinderMapper> mappers,
            DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addWithDependencies(mappers, dependency);
        }
    }
}
