/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime):
 * the base of the generated DataBinderMapperImpl classes, written from the app's calls.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class that a module generated for it. A mapper that knows a
 * layout returns its binding; one that does not returns null, and getLayoutId returns 0 for an
 * unknown tag.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the modules this one depends on. None unless a module overrides it.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
