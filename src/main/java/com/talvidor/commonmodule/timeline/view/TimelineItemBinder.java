package com.talvidor.commonmodule.timeline.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineViewModel;
import com.talvidor.commonmodule.timeline.TimelineMarkerFactory;
import com.talvidor.commonmodule.timeline.skin.UserTimelineSkin;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.services.session.MessageInfo;

/**
 * Draws a timeline row into its holder's layout: the entry's marker icon, title, detail and date.
 * A tap on the row shows the marker's large picture.
 */
public class TimelineItemBinder {

    private static final String ITEM_TAG = "timeline_item";

    /**
     * Each holder has its own binder, so this is the entry the holder shows now.
     */
    private MessageInfo current;

    /**
     * Runs once per holder. The entry is read when tapped, so the listener follows the row
     * through recycling.
     */
    public void bindItemIcon(ViewBinding viewBinding, RecyclerView.ViewHolder viewHolder) {
        View root = viewBinding.getRoot();
        root.setOnClickListener(v -> {
            MessageInfo info = current;
            if (info != null && info.code != null) {
                UserTimelineSkin skin = TimelineMarkerFactory.INSTANCE.resolveMarker(info.code);
                if (skin.getDialogImgRes() != 0) {
                    Dialog dialog = new Dialog(v.getContext());
                    ImageView image = new ImageView(v.getContext());
                    image.setImageResource(skin.getDialogImgRes());
                    image.setOnClickListener(view -> dialog.dismiss());
                    dialog.setContentView(image);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Rows of other types are left as they are. The drawn entry replaces the one drawn before; the
     * layout's other views stay.
     */
    public void bindItem(ViewBinding viewBinding, ListItem viewModel, int position) {
        if (!(viewModel instanceof UserTimelineViewModel)) {
            return;
        }
        MessageInfo info = ((UserTimelineViewModel) viewModel).getUserTimelineVO();
        current = info;
        View root = viewBinding.getRoot();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            View old = group.findViewWithTag(ITEM_TAG);
            if (old != null) {
                group.removeView(old);
            }
            if (info != null) {
                View row = TimelineShareViews.createItem(root.getContext(), info);
                row.setTag(ITEM_TAG);
                group.addView(row);
            }
        }
    }
}
