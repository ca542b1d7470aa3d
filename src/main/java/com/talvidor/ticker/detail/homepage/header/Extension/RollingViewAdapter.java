/*
 * Serves a list of prebuilt views to a list-style container. The count follows the list's size,
 * and each position returns the stored view itself.
 */
package com.talvidor.ticker.detail.homepage.header.Extension;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class RollingViewAdapter extends BaseAdapter {

    private List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
    }

    private Context context;

    public RollingViewAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // A list that was never set yields zero rows instead of failing.
        return views==null?0:views.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each position always yields the same instance its owner put
        // in the list.
        return views.get(position);
    }

}
