/*
 * Holds two text views, found once when the holder is created, that binding code can then set on
 * each bind without another view lookup.
 */
package com.talvidor.ticker.detailsub.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.ticker.R;

public class WarrantItemViewHolder extends RecyclerView.ViewHolder {
    public TextView firstText;
    public TextView secondText;

    public WarrantItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // The casts assume the views with ids tv_1 and tv_2 are TextViews in whatever layout this
        // holder wraps.
        firstText = (TextView)itemView.findViewById(R.id.tv_1);
        secondText = (TextView)itemView.findViewById(R.id.tv_2);
    }
}
