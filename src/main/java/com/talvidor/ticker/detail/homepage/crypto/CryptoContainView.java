/*
 * Shows up to four related-ticker tiles in a container inflated from view_crypto_contain. setData
 * reuses tiles by position and creates one only when the list is longer than the set of tiles
 * built so far. Tiles past the list's length are hidden, not removed. A map from ticker id to tile
 * is rebuilt on each setData and lets updateItem route a single pushed quote to the tile that
 * shows it. Every tile also holds the full list through setAllDatas.
 */
package com.talvidor.ticker.detail.homepage.crypto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.bottombar.RelatedTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CryptoContainView extends LinearLayout  {
    private LinearLayout itemContainer;
    /**
     * Tiles in position order. The list only grows, to at most four, and when tile i is visible it
     * shows list item i.
     */
    List<CryptoItemView> itemViews = new ArrayList<>();
    private int itemMarginPx;
    /**
     * Rebuilt from scratch by each setData and holds only visible tiles. If two items share a
     * ticker id, the later position wins.
     */
    private Map<String, CryptoItemView> itemViewsByKey = new HashMap<>();


    public CryptoContainView(Context context) {
        super(context);
        initView(context);
    }

    public CryptoContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CryptoContainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_crypto_contain, this);
        itemContainer = findViewById(R.id.root);
        // Left margin in pixels applied to every tile by getItemLayoutParams.
        itemMarginPx = context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08);
    }

    /**
     * The list must be non-null. For example, a first call with six items builds four tiles for
     * items 0 to 3 and ignores the rest. A following call with two items refreshes tiles 0 and 1,
     * sets tiles 2 and 3 to GONE and leaves them out of the map.
     */
    public void setData(List<RelatedTicker> tickerRealtime) {
        itemViewsByKey.clear();
        for (int i = 0; i < 4; i++) {
            if (tickerRealtime.size() > i) {
                // A tile is created only when itemViews.size() <= i, and this works because tiles
                // are appended in index order, so the size equals i here.
                if (itemViews.size() <= i) {
                    CryptoItemView itemView = new CryptoItemView(getContext());
                    itemView.setAllDatas(tickerRealtime);
                    itemViews.add(itemView);
                    // Keyed by the ticker id each tile currently shows. updateItem looks
                    // tiles up through this map.
                    itemViewsByKey.put(tickerRealtime.get(i).tickerId, itemView);
                    itemContainer.addView(itemView, getItemLayoutParams());
                }
                itemViews.get(i).setAllDatas(tickerRealtime);
                itemViewsByKey.put(tickerRealtime.get(i).tickerId, itemViews.get(i));
                itemViews.get(i).setData(tickerRealtime.get(i));
                itemViews.get(i).setVisibility(VISIBLE);
            } else {
                if (itemViews.size() > i) {
                    itemViews.get(i).setVisibility(GONE);
                }
            }
        }
    }

    private LayoutParams getItemLayoutParams() {
        // Weight 1 with MATCH_PARENT makes the tiles share the container's space equally along its
        // orientation. Each tile, including the first, gets the same left margin.
        LinearLayout.LayoutParams paramsData = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramsData.setMargins(itemMarginPx, 0, 0, 0);
        return paramsData;
    }

    public void updateItem(RelatedTicker bean) {
        // The bean must be non-null. An id with no entry, such as one from a hidden tile or a
        // ticker not in the last list, is ignored.
        if (itemViewsByKey.get(bean.tickerId)!=null){
            itemViewsByKey.get(bean.tickerId).setData(bean);
        }
    }
}
