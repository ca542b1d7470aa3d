/*
 * RecyclerView adapter for the sector list in the left pane of the heat map details page. Each
 * HotSectorItem row shows the sector name and its change text, colored by change direction. The
 * row whose id equals selectedSectorId gets a themed background. Tapping a row makes it the
 * selected one and jumps to that sector's URL, which the details page routes to its right pane.
 */
package com.talvidor.pad.market.item.heatmap.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorItem;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;

public class HeatMapSectorAdapter extends BaseRecyclerAdapter<CommonBaseMarketViewModel> {

    private PreferenceService service;
    private String selectedSectorId;

    public HeatMapSectorAdapter(Context context) {
        super(context);
        service = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, CommonBaseMarketViewModel data) {
        // Rows of any other model type are left unbound.
        if (data == null || !(data instanceof HotSectorItem)) return;
        final HotSectorItem item = (HotSectorItem) data;
        holder.setText3(R.id.sector_name, item.name);
        TextView chgView = (TextView) holder.findView(R.id.sector_chg);
        chgView.setText(item.chg);
        // The color comes from the changeType computed when the item was built, not from parsing
        // the text.
        chgView.setTextColor(ColorUtils.getChangeColor(context, item.changeType));

        // TextUtils.equals treats two nulls as equal, so before any selection an item whose id is
        // null also shows as selected.
        boolean isSelected = TextUtils.equals(selectedSectorId, item.id);
        holder.itemView.setBackgroundColor(isSelected ?
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is selected before the jump, so the highlight moves even if the jump
                // does nothing.
                setSelectedSectorId(item.id);
                JumpRouter.jump(v, context, item.jumpUrl);
            }
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_pad_market_heat_map_left_layout;
    }

    /**
     * Rebinds every row, which clears the previous highlight and paints the new one.
     */
    public void setSelectedSectorId(String selectedSectorId) {
        this.selectedSectorId = selectedSectorId;
        notifyDataSetChanged();
    }
}
