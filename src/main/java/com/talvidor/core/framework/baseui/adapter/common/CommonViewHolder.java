/*
 * RecyclerView holder that wraps an item view and caches child views by id. Every setter finds its
 * view through findView and returns this, so several calls can be chained on one row. create
 * inflates a layout with the parent's layout params. wrap adopts a view that already exists.
 */
package com.talvidor.core.framework.baseui.adapter.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.networkapi.logging.CollectionUtils;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    private View rootView;
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, int layoutResId, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself. The parent
        // only supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    public static CommonViewHolder wrap(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    public <T extends View> T findView(int viewId) {
        // The first lookup of an id searches the tree, and later calls reuse the cached view. A
        // null result is cached as null, so a missing id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A view of the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public CommonViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        // A value that CollectionUtils.isEmpty reports as empty sets empty text. This keeps a
        // recycled row from showing its previous text.
        if (!CollectionUtils.isEmpty(value)) {
            view.setText(value);
        } else {
            view.setText("");
        }
        return this;
    }

    /**
     * The row text of a list adapter: the same as {@link #setText(int, String)}, empty input
     * clearing the view.
     */
    public CommonViewHolder setText3(int viewId, String value) {
        return setText(viewId, value);
    }

    public CommonViewHolder setBold(int viewId, boolean isBold) {
        TextView view = findView(viewId);
        // Only BaseFontTextView supports bold here. For other TextViews the call does nothing and
        // still returns this.
        if (view instanceof BaseFontTextView) {
            ((BaseFontTextView) view).setBold(isBold);
        }
        return this;
    }

    /**
     * The CharSequence is passed through as is, so styled spans stay. Null clears the view.
     */
    public CommonViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        if (value != null) {
            view.setText(value);
        } else {
            view.setText("");
        }
        return this;
    }

    public CommonViewHolder setTextResource(int viewId, int resId) {
        TextView view = findView(viewId);
        // resId is a string resource id, resolved by TextView's int overload of setText.
        view.setText(resId);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        // color is a resolved ARGB value, not a color resource id.
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextSize(int viewId, int unit, float size) {
        TextView view = findView(viewId);
        // unit is a TypedValue unit such as COMPLEX_UNIT_SP, and size is measured in that unit.
        view.setTextSize(unit, size);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackground(int viewId, Drawable drawable) {
        View view = findView(viewId);
        view.setBackground(drawable);
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visibility);
        return this;
    }
}
