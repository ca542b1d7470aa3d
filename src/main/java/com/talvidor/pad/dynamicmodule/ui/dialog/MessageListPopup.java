/*
 * Shows a drop-down popup with a list of message types next to an anchor view. The constructor
 * inflates the list layout, sets up a MessageTypeAdapter with the chosen position and the click
 * callback, and makes the popup dismissible by a touch outside. The popup appears only when
 * initWindowType is called, which sizes the popup and places it under the anchor.
 */
package com.talvidor.pad.dynamicmodule.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.dynamicmodule.community.ideas.adapter.MessageTypeAdapter;

public class MessageListPopup extends OverlayPopup {

    private Context context;
    private View anchorView;

    public MessageListPopup(Context context, View anchorView, int choosePosition, LoadMoreRecyclerAdapter.OnItemClickListener<String> onItemClick) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;

        View contentView = View.inflate(context, com.talvidor.dynamicmodule.R.layout.dialog_message_list, null);
        RecyclerView recyclerView = contentView.findViewById(com.talvidor.dynamicmodule.R.id.rv_message_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MessageTypeAdapter adapter = new MessageTypeAdapter(context, choosePosition);
        adapter.setOnItemClickListener(onItemClick);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        // A non-null background drawable makes outside touches dismiss the popup on older platform
        // versions. Without one, setOutsideTouchable may have no effect.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
    }

    /**
     * Call after construction to show the popup. Any exception while sizing or showing, such as
     * one from an anchor that is not attached, is printed and swallowed, so the popup just does
     * not appear.
     */
    public void initWindowType() {
        try {
            // The width comes from the dd160 dimension in compact mode and from dd200 otherwise.
            setWidth(context.getResources().getDimensionPixelSize(DeviceUtils.isCompactMode() ? com.talvidor.resource.R.dimen.dd160 : com.talvidor.resource.R.dimen.dd200));
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            int xOff = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);
            // The vertical offset is negated, so the popup moves up by dd04 and overlaps the
            // bottom of the anchor slightly. The horizontal offset moves it right by dd06.
            int yOff = -context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            showAsDropDown(anchorView, xOff, yOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
