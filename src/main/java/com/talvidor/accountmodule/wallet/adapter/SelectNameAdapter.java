/*
 * Load-more list of plain String names shown as a single-choice list. Each row is a NameViewHolder
 * whose check icon shows the selected image only when the name equals selectedName, and a tap
 * reports the row's name to an optional OnNameSelectListener. The adapter only reports taps.
 * Updating selectedName and redrawing is left to the caller.
 */
package com.talvidor.accountmodule.wallet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;

import java.util.Collection;

public class SelectNameAdapter extends LoadMoreRecyclerAdapter {

    private OnNameSelectListener listener;

    /**
     * Compared with TextUtils.equals in bindNameItem, so null is a valid value and matches only a
     * null name.
     */
    private String selectedName;

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindNameItem(holder, (String) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    /**
     * Does not redraw. Visible rows keep their old check icons until the caller notifies the
     * adapter.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setListener(OnNameSelectListener listener) {
        this.listener = listener;
    }

    public interface OnNameSelectListener {
        void onNameSelected(String name);
    }

    public SelectNameAdapter(RecyclerView recyclerView, Collection data, int eventKey) {
        super(recyclerView, data, eventKey);
    }

    /**
     * Every view type, including any footer type from the base class, is given a NameViewHolder
     * here.
     */
    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return new NameViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_name, parent, false));
    }

    public void bindNameItem(TypedViewHolder holder, final String name, int position) {
        // Skips positions past the current data size, leaving such a holder unbound.
        if (holder != null && getData() != null && getData().size() > position) {
            NameViewHolder nameViewHolder = (NameViewHolder) holder;
            nameViewHolder.nameView.setText(name);
            // TextUtils.equals is null-safe, so a null selectedName leaves every non-null name
            // unchecked instead of throwing.
            if (TextUtils.equals(selectedName, name)) {
                nameViewHolder.checkIcon.setImageResource(R.drawable.ic_single_chioce_selected);
            } else {
                nameViewHolder.checkIcon.setImageResource(R.drawable.ic_single_chioce_normal);
            }
            // Re-set on each bind so a recycled row reports the name now bound to it. The listener
            // is read at tap time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNameSelected(name);
                    }
                }
            });
        }
    }

    public static class NameViewHolder extends SimpleViewHolder {
        TextView nameView;
        AppCompatImageView checkIcon;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            checkIcon = itemView.findViewById(R.id.imageview);
        }
    }
}
