/*
 * Lists the message categories from the post_message_array string array, each with an icon, and
 * marks the row at selectedIndex with the nc401 theme color and a highlighted icon. Nothing in
 * this class changes selectedIndex after construction. Row taps pass the category string and its
 * position to the listener.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;

public class MessageTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private String[] messages;
    private LoadMoreRecyclerAdapter.OnItemClickListener<String> listener;
    private int selectedIndex;
    /**
     * Captured from the first bound row before any recoloring, so it holds the layout's own colors
     * and lets unselected recycled rows return to them.
     */
    private ColorStateList defaultTextColors;

    public MessageTypeAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.messages = this.context.getResources().getStringArray(R.array.post_message_array);
    }

    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, com.talvidor.dynamicmodule.R.layout.item_dialog_message, parent);
    }

    public void setOnItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<String> listener) {
        this.listener = listener;
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        TextView tvTypeSelect = (TextView) holder.findView(com.talvidor.dynamicmodule.R.id.tv_type_select);
        tvTypeSelect.setText(messages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both the label and the position are read at tap time rather than taken from
                    // the position this row was bound at.
                    listener.onItemClick(holder.itemView, messages[holder.getAdapterPosition()], holder.getAdapterPosition());
                }
            }
        });

        AppCompatImageView iv_type = (AppCompatImageView) holder.findView(com.talvidor.dynamicmodule.R.id.iv_type);
        iv_type.setImageResource(getIconResId(position));
        if (defaultTextColors == null) {
            defaultTextColors = tvTypeSelect.getTextColors();
        }
        if (position == selectedIndex) {
            tvTypeSelect.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
        } else {
            tvTypeSelect.setTextColor(defaultTextColors);
        }
    }

    /**
     * Positions 0 to 5 each have a plain and a selected icon, with 4 and 5 taken from
     * IdeaMessageAdapter constants; for example with selectedIndex 2, position 2 gets
     * ic_message_attention_401 and position 3 gets ic_message_fan. Any other position gets
     * ic_message_all even when selected.
     */
    private int getIconResId(int position) {
        switch (position) {
            case 0:
                return position == selectedIndex ? com.talvidor.dynamicmodule.R.drawable.ic_message_all_401 : com.talvidor.dynamicmodule.R.drawable.ic_message_all;
            case 1:
                return position == selectedIndex ? com.talvidor.dynamicmodule.R.drawable.ic_message_comment_reply_401 : com.talvidor.dynamicmodule.R.drawable.ic_message_comment_reply;
            case 2:
                return position == selectedIndex ? com.talvidor.dynamicmodule.R.drawable.ic_message_attention_401 : com.talvidor.dynamicmodule.R.drawable.ic_message_attention;
            case 3:
                return position == selectedIndex ? com.talvidor.dynamicmodule.R.drawable.ic_message_fan_401 : com.talvidor.dynamicmodule.R.drawable.ic_message_fan;
            case 4:
                return position == selectedIndex ? IdeaMessageAdapter.ICON_FORWARD_NC401 : IdeaMessageAdapter.ICON_FORWARD;
            case 5:
                return position == selectedIndex ? IdeaMessageAdapter.ICON_MENTION_NC401 : IdeaMessageAdapter.ICON_MENTION;
            default:
                return com.talvidor.dynamicmodule.R.drawable.ic_message_all;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the string array, so entries past index 5 fall to the default icon.
        return messages.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }
}
