/*
 * List item view that shows a heat map card as a titled tree map of sectors. onViewsReady looks up
 * the PadSectorTreeMapView and wires its click listener, so it must run before setData, which uses
 * that field. setData sets the title and the "more" link and passes the sector groups to the tree
 * map. Tapping a sector tracks its tickers under the sector name and then opens the detail page of
 * the leader ticker passed by the tree map.
 */
package com.talvidor.pad.market.item.heatmap;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.views.ListItemWrapper;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * 热力图
 */
public class ItemPadHeatMapView extends PadItemBaseViewWithTitle implements ItemView<HeatMapViewModel> {

    private PadSectorTreeMapView sectorTreeMap;

    public ItemPadHeatMapView(Context context) {
        super(context);
    }

    public ItemPadHeatMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadHeatMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.view_pad_market_base_heat_map;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_heat_map_layout;
    }

    @Override
    public void onViewsReady() {
        sectorTreeMap = findViewById(R.id.heatMap);
        // The listener is a Kotlin function type, hence the Unit return of onSectorClick.
        sectorTreeMap.setClickListener(this::onSectorClick);
    }

    @Override
    public void setData(HeatMapViewModel data) {
        // A null model is ignored, leaving whatever was bound before.
        if (data == null) return;

        setNextJumpUrl(data.jumpUrl);
        setTitle(data.name);

        // Hands over the model's list of at most six groups built by the converter.
        sectorTreeMap.setDatas(data.dataList);
    }

    @Override
    public boolean shouldShowTopIcon() {
        return false;
    }

    private static TickerData toHeatMapItem(ListItemWrapper<Ticker> ticker) {
        return new TickerData(ticker.getData());
    }

    /**
     * Each leaf is wrapped as TickerData for the tracking call. The jump goes to the leader
     * ticker, not to the sector.
     */
    private Unit onSectorClick(Ticker leader, List<ListItemWrapper<Ticker>> tickers, String sectorName) {
        TrackUtils.trackSectorClick(CollectionsKt.map(tickers, ItemPadHeatMapView::toHeatMapItem),
                sectorName);
        JumpRouter.jump(this, mContext,
                ActionCollection.tickerDetailUrl(new TickerData(leader)));
        // Returns null as the Unit value the Kotlin listener type expects.
        return null;
    }

    @Override
    protected int getContentPaddingLeft() {
        // The content is inset on the left by the dd12 dimension from the shared resources.
        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
