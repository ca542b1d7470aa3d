/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime),
 * written from the app's calls.
 */
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the bindings that a DataBinderMapper hands out. It holds the root view of the bound
 * layout.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }
}
