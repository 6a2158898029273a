// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves: a mapper
// from layout ids to binding classes, as the app's DataBinderMapperImpl implements it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** Returns null when the layout is not one of this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of other modules to ask as well. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
