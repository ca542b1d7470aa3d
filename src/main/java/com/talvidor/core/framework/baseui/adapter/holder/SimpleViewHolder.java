/*
 * TypedViewHolder that reports view type 0 and caches child views by id, with room for eight
 * before the cache grows. create inflates a layout without attaching it. The fluent setters look
 * up views through findView and return this.
 */
package com.talvidor.core.framework.baseui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleViewHolder extends TypedViewHolder {

    private final SparseArray<View> views = new SparseArray<>(8);
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    public static SimpleViewHolder create(Context context, int layoutResId, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // Always type 0, whatever layout was inflated.
        return 0;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if(view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public SimpleViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        // Text is set only when it differs from what is shown, which skips redundant updates on
        // rebind. TextUtils.equals compares the content of the two strings.
        if(!TextUtils.equals(view.getText().toString(), value)) {
            view.setText(value);
        }
        return this;
    }

    public SimpleViewHolder setTextResource(int viewId, int resId) {
        TextView  view = findView(viewId);
        view.setText(resId);
        return this;
    }

    public SimpleViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false maps to GONE, not INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimpleViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

}
