/*
 * Renders one header handicap row from a HandicapItem: an uppercased title, the formatted value
 * and, for the market value row, a clickable icon. The icon and title click handlers read tickerId
 * only when clicked, so setTickerId may be called before or after setViewModel. hasLoaded keeps a
 * later "--" from replacing what the row already shows.
 */
package com.talvidor.ticker.detail.homepage.header.handicap;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.viewmodel.HandicapItem;
import com.talvidor.ticker.detail.homepage.header.dialog.MarketValueDialogHelper;

import java.util.Objects;

public class HeaderHandicapItemView extends LinearLayout {
    private TextView titleView;
    private TextView valueView;
    private IconFontTextView iconView;
    private boolean hasLoaded;
    private String tickerId;
    private float defaultValueTextSize;

    public HeaderHandicapItemView(Context context) {
        this(context, null);
    }

    public HeaderHandicapItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ticker_header_handicap_item, this);
        titleView = (TextView) findViewById(R.id.tx_handicap_tile);
        valueView = (TextView) findViewById(R.id.tx_handicap_value);
        // Remembers the layout's value text size in pixels, so setViewModel can restore it with
        // COMPLEX_UNIT_PX after shrinking a long value.
        defaultValueTextSize = valueView.getTextSize();
        iconView = findViewById(R.id.tx_handicap_icon);
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setViewModel(HandicapItem item) {
        // once real data was shown, a placeholder value does not overwrite it
        if (item.value.equals("--") && hasLoaded) {
            return;
        }
        hasLoaded = true;
        String titleString = getResources().getString(item.titleID);
        titleView.setText(titleString.toUpperCase());
        valueView.setText(item.value);
        // On a Chinese device, values longer than 18 characters drop to 9dp. Every other case
        // restores the original size, so a rebound view doesn't keep the small size.
        if (!TextUtils.isEmpty(item.value) && item.value.length() > 18 && DeviceUtils.isChinese()) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        } else {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultValueTextSize);
        }

        // findViewById returns null when the layout has no icon view; then only the title and
        // value are set.
        if (iconView == null) {
            return;
        }
        // Objects.equals tolerates a null key. Both listeners are set again on every call for this
        // row, replacing the earlier ones.
        if (Objects.equals(item.key, "marketValue")) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setText(com.talvidor.core.R.string.icon_market_value_24);
            iconView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarketValueDialogHelper.showMarketValueDialog(getContext(), tickerId);
                        }
                    }
            );
            titleView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarketValueDialogHelper.showMarketValueDialog(getContext(), tickerId);
                        }
                    }
            );
            return;
        }

        // Any other key hides the icon, so a view rebound from the market value row no longer
        // shows it.
        iconView.setVisibility(View.GONE);
    }
}
