/*
 * Looks up the course picture and title views once, when the holder is built, so binding can set
 * them without searching the row again.
 */
package com.talvidor.exploremodule.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.exploremodule.R;

/**
 * One course of a section (item_course_type_item): its picture and title.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;

    public ChildViewHolder(View itemView) {
        super(itemView);
        // Either field is null if the row has no view with that id.
        image = itemView.findViewById(R.id.course_image);
        title = itemView.findViewById(R.id.course_desc);
    }
}
