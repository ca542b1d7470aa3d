/*
 * Row helper for ListView-style adapters. It inflates the row layout once and stores itself as the
 * root view's tag. When the view is recycled, the same helper is found through that tag, so child
 * views cached in the views array carry over to later rows.
 */
package com.talvidor.core.framework.baseui.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolderHelper {
    private Context context;
    private View rootView;
    private final SparseArray<View> views;
    /**
     * Set only when the helper is constructed. obtain does not update it when the helper is
     * reused.
     */
    private int position;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain relies on this tag to find the helper again. Setting another tag on the root view
        // would break reuse.
        rootView.setTag(this);
    }

    // Reuses the helper stored as the tag of a recycled view.
    public static ViewHolderHelper obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolderHelper(context, parent, layoutId, position);
        } else {
            // layoutId is ignored on this path, so a recycled view must come from the same layout.
            // A tag that is not a ViewHolderHelper throws ClassCastException.
            return (ViewHolderHelper) convertView.getTag();
        }
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderHelper setText(int viewId, String value) {
        TextView view = findView(viewId);
        // Passes the value through unchanged, with no empty-string substitution.
        view.setText(value);
        return this;
    }

    public ViewHolderHelper setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
