/*
 * One clickable tile that shows a related ticker's name, close and change ratio, with its color
 * and icon set by the sign of the change. setData either adopts a new RelatedTicker or merges
 * price fields into the one it holds, then redraws all text, the icon and the background from
 * itemData. A click reports the whole list held through setAllDatas to TrackUtils, then routes to
 * the detail page of this tile's ticker.
 */
package com.talvidor.ticker.detail.homepage.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.bottombar.RelatedTicker;

import java.util.ArrayList;
import java.util.List;

public class CryptoItemView extends LinearLayout implements View.OnClickListener {
    private TextView tickerNameView;
    private TalvidorTextView tickerCloseView;
    private TalvidorTextView tickerChangeView;
    private IconFontTextView directionIcon;
    /**
     * Later updates for the same id mutate this object in place. Any other holder of the same
     * instance, such as the list given to setAllDatas by CryptoContainView, therefore sees the
     * merged values.
     */
    private RelatedTicker itemData;
    private List<RelatedTicker> allItems;

    public CryptoItemView(Context context) {
        super(context);
        initView(context);
    }

    public CryptoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CryptoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_crypto_item, this);
        tickerNameView = findViewById(R.id.ticker_name);
        tickerCloseView = findViewById(R.id.ticker_close);
        tickerCloseView.setRegularFont();
        tickerChangeView = findViewById(R.id.ticker_changeration);
        tickerChangeView.setRegularFont();
        directionIcon = findViewById(R.id.tx_dir);
        setOnClickListener(this);
    }

    /**
     * The first call, and a call for another ticker, keeps the passed object itself as itemData.
     * Later calls for the same ticker copy only change, changeRatio and close, and only when the
     * update carries a non-null change, so a partial push cannot blank the tile.
     */
    public void setData(RelatedTicker tickerRealtime) {
        // The first call must pass a non-null ticker, because the lines below read itemData's
        // fields. A null argument once itemData is set falls to the else branch and changes
        // nothing before the redraw.
        if (itemData == null || tickerRealtime != null && !TextUtils.equals(itemData.tickerId, tickerRealtime.tickerId)) {
            itemData = tickerRealtime;
        } else {
            if (tickerRealtime != null && tickerRealtime.change != null) {
                itemData.change = tickerRealtime.change;
                itemData.changeRatio = tickerRealtime.changeRatio;
                itemData.close = tickerRealtime.close;
            }
        }
        tickerNameView.setText(itemData.name);
        tickerCloseView.setText(itemData.close);
        tickerChangeView.setText(itemData.changeRatio);
        try {
            // A change of zero counts as positive and gets the up icon. The same parsed value
            // picks the change color, and the background uses that color at 8% alpha with corner
            // value 2.0. If any of this throws, the exception is printed and the old icon, colors
            // and background remain, although the text above is already updated.
            boolean isPositive = NumberUtils.parseDouble(itemData.change) >= 0;
            directionIcon.setText(isPositive ? com.talvidor.core.R.string.icon_crypto_up : com.talvidor.core.R.string.icon_crypto_down);
            int color = ColorUtils.getChangeColor(getContext(), NumberUtils.parseDouble(itemData.change), true);
            tickerChangeView.setTextColor(color);
            directionIcon.setTextColor(color);
            setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.08f, color), new float[]{2.0F}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first setData do nothing.
        if (itemData == null) {
            return;
        }
        // The tracked list covers every item in allItems, not only the four or fewer visible
        // tiles. Tracking is skipped when setAllDatas was never called or was given an empty list.
        if (!CollectionUtils.isEmpty(this.allItems)) {
            List<TickerData> tickerDatas = new ArrayList<>();
            for (RelatedTicker item : this.allItems) {
                tickerDatas.add(new TickerData(item.ticker));
            }
            TrackUtils.trackTickerList(tickerDatas, "");
        }
        TickerData tickerData = new TickerData(itemData.ticker);
        JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(tickerData));
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * at the next click.
     */
    public void setAllDatas(List<RelatedTicker> itemsBody) {
        this.allItems = itemsBody;
    }
}
