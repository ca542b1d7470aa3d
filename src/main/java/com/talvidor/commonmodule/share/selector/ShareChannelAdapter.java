/*
 * Renders each share channel in a grid cell: the name text comes from the item's string resource
 * and the icon from its drawable resource. The name colour is one of three fixed colours, picked
 * from the count held by the registered PreferenceService on every bind.
 */
package com.talvidor.commonmodule.share.selector;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;

import java.util.List;

public class ShareChannelAdapter extends LoadMoreRecyclerAdapter<ShareItem, SimpleViewHolder> {

    /**
     * The PreferenceService is fetched once, when the adapter is created, and queried again on
     * each bind.
     */
    private PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    public ShareChannelAdapter(RecyclerView recyclerView, List<ShareItem> dataList) {
        // Every cell is inflated from R.layout.item_share, so that layout must contain the
        // share_name and share_image views looked up below.
        super(recyclerView, dataList, R.layout.item_share);
    }

    @Override
    public void bindItem(SimpleViewHolder holder, ShareItem item, int position) {
        TextView tvName = (TextView) holder.findView(R.id.share_name);
        holder.setText(R.id.share_name, BaseApplication.getFormattedString(item.textRes));
        holder.setImageResource(R.id.share_image, item.iconRes);
        // A count of 0 or 2 selects its own colour, and any other value, such as 1, takes the last
        // colour.
        if(themeService.getCount() == 0){
            tvName.setTextColor(Color.parseColor("#92979C"));
        } else if (themeService.getCount() == 2){
            tvName.setTextColor(Color.parseColor("#808080"));
        } else {
            tvName.setTextColor(Color.parseColor("#717273"));
        }
    }
}
