/*
 * Shows three risk indicators from a TradeStringHolder in an inflated layout: primary drives the
 * asset cell, secondary the ep cell and tertiary the mc cell. For each cell, "SAFE" shows its
 * icon-font view, while "ALARM" or "DANGER" shows its image with a caution or risk drawable. If
 * any of the three strings is empty the whole layout is hidden. When all three are "SAFE", the
 * font views and both dividers are recoloured.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TradeStringHolder;

public class RiskStatusLayout extends ConstraintLayout {

    private RelativeLayout assetLayout,epLayout,mcLayout;
    private ImageView assetIcon,epIcon,mcIcon;
    private IconFontTextView assetFont,epFont,mcFont;
    private View divider1, divider2;
    /**
     * These arrays group the views that are recoloured together when every status is "SAFE".
     */
    private IconFontTextView[] fontViews;
    private View[] dividers;
    /**
     * Kept so setData can resolve a theme colour.
     */
    private Context context;

    /**
     * Only the XML-inflation constructor exists.
     */
    public RiskStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated views straight under this
        // ConstraintLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_details_risk_status, this);

        assetLayout = view.findViewById(R.id.rl_asset);
        epLayout = view.findViewById(R.id.rl_ep);
        mcLayout = view.findViewById(R.id.rl_mc);

        assetFont = view.findViewById(R.id.font_asset);
        epFont = view.findViewById(R.id.font_ep);
        mcFont = view.findViewById(R.id.font_mc);
        fontViews = new IconFontTextView[]{assetFont,epFont,mcFont};

        assetIcon = view.findViewById(R.id.iv_asset);
        epIcon = view.findViewById(R.id.iv_ep);
        mcIcon = view.findViewById(R.id.iv_mc);

        divider1 = view.findViewById(R.id.view_1);
        divider2 = view.findViewById(R.id.view_2);
        dividers = new View[]{divider1,divider2};
    }

    public void setData(TradeStringHolder holder) {
        // When any field is empty the layout is hidden and no cell is changed.
        if (TextUtils.isEmpty(holder.tertiary)||TextUtils.isEmpty(holder.primary)
                ||TextUtils.isEmpty(holder.secondary)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int okcount=0;
        // A string other than the three cases leaves that cell's views as they were and is not
        // counted as "SAFE".
        switch (holder.primary) {
            case "SAFE":
                assetFont.setVisibility(VISIBLE);
                assetIcon.setVisibility(GONE);
                okcount = okcount+1;
                break;
            case "ALARM":
                assetFont.setVisibility(GONE);
                assetIcon.setVisibility(VISIBLE);
                assetIcon.setImageResource(R.drawable.ic_caution);
                break;
            case "DANGER":
                assetFont.setVisibility(GONE);
                assetIcon.setVisibility(VISIBLE);
                assetIcon.setImageResource(R.drawable.ic_risk);
                break;
        }
        switch (holder.secondary) {
            case "SAFE":
                epFont.setVisibility(VISIBLE);
                epIcon.setVisibility(GONE);
                okcount = okcount+1;
                break;
            case "ALARM":
                epFont.setVisibility(GONE);
                epIcon.setVisibility(VISIBLE);
                epIcon.setImageResource(R.drawable.ic_caution);
                break;
            case "DANGER":
                epFont.setVisibility(GONE);
                epIcon.setVisibility(VISIBLE);
                epIcon.setImageResource(R.drawable.ic_risk);
                break;
        }
        switch (holder.tertiary) {
            case "SAFE":
                mcFont.setVisibility(VISIBLE);
                mcIcon.setVisibility(GONE);
                okcount = okcount+1;
                break;
            case "ALARM":
                mcFont.setVisibility(GONE);
                mcIcon.setVisibility(VISIBLE);
                mcIcon.setImageResource(R.drawable.ic_caution);
                break;
            case "DANGER":
                mcFont.setVisibility(GONE);
                mcIcon.setVisibility(VISIBLE);
                mcIcon.setImageResource(R.drawable.ic_risk);
                break;
        }
        // Only when all three are "SAFE" is the colour changed. No branch restores the earlier
        // colours, so they stay nc210 after such a call.
        if (okcount==3) {
            // The colour attribute comes from the resource module's R, because the imported R
            // belongs to the trade module.
            int color = ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.nc210);
            for(IconFontTextView view:fontViews) {
                view.setTextColor(color);
            }
            for(View view:dividers) {
                view.setBackgroundColor(color);
            }
        }
    }
}
