/*
 * Binds rows of related-sector stocks in a load-more list, showing name, exchange and code, price
 * and change ratio, with an optional notice under the last row. Display choices are fixed when the
 * adapter is built: PreferenceService decides the naming scheme and the text size set, and the
 * sign colors are resolved then too. bindItem reapplies texts, sizes and colors on each bind
 * because rows are recycled. formatExchangeAndSymbol builds the exchange:code label and can also
 * be called on its own.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.RelatedSectorPosition;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerFormatKt;

import java.util.Collection;

public class RelatedSectorAdapter extends LoadMoreRecyclerAdapter<RelatedSectorPosition, SimpleViewHolder> {

    private FontSchemeManager colorHelper;

    // 是否显示港股信息
    private boolean hkInfoVisible = false;

    /**
     * True when PreferenceService.isReady(); the first line then shows the name and the second
     * exchange:code, while otherwise they show the symbol and the name, plus a separate exchange
     * line.
     */
    private boolean showChineseName;

    private int colorStyle;
    private int[] changeColors;

    public RelatedSectorAdapter(RecyclerView recyclerView, Collection<RelatedSectorPosition> data) {
        super(recyclerView, data, R.layout.item_stock_related_sector_detail);
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        showChineseName = preferenceService.isReady();
        colorHelper = FontSchemeManager.getInstance();
        // Used as an index into FontSchemeManager's size arrays, so it must stay within their
        // bounds.
        colorStyle = preferenceService.getInterval();
        // Index 0 holds the color for a positive sign and index 1 the color for a negative sign.
        changeColors = new int[]{ColorUtils.getColorBySign(recyclerView.getContext(), 1),ColorUtils.getColorBySign(recyclerView.getContext(), -1)};
    }

    /**
     * Whether the last row shows tv_hk_info; setHkInfoVisible only stores the flag, so it applies
     * from the next bind.
     */
    public boolean showLoadMoreFooter() {
        return hkInfoVisible;
    }

    public void setHkInfoVisible(boolean visible) {
        hkInfoVisible = visible;
    }

    @Override
    public void bindItem(SimpleViewHolder holder, RelatedSectorPosition item, int position) {
        ((TextView) holder.findView(R.id.stock_name_text)).setText(showChineseName ? item.name : item.disSymbol);
        ((TextView) holder.findView(R.id.stock_exchange_and_code_text)).setText(showChineseName ? formatExchangeAndSymbol(item.disExchangeCode, item.disSymbol) : item.name);
        ((TextView) holder.findView(R.id.stock_exchange)).setText(showChineseName ? "" : item.disExchangeCode);
        // An empty price falls back to the close; for example, price "" with close "12.3" displays
        // 12.3 formatted by NumberUtils.formatPrice.
        String price = item.price;
        if (TextUtils.isEmpty(price)) {
            price = item.close;
        }
        ((CustomFontTextView) holder.findView(R.id.stock_price_text)).setText(NumberUtils.formatPrice(price));
        // If formatting throws, the view's text is cleared so a recycled row does not keep it.
        try {
            String string = TickerFormatKt.formatNumberText(item.changeRatio, false, true);
            ((TextView) holder.findView(R.id.stock_increase_text)).setText(string);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextView) holder.findView(R.id.stock_increase_text)).setText("");
        }

        TextStyleUtils.applyTextSize((TextView) holder.findView(R.id.stock_name_text), colorHelper.nameTextSizes[colorStyle]);
        TextStyleUtils.applyTextSize((TextView) holder.findView(R.id.stock_exchange_and_code_text), colorHelper.exchangeTextSizes[colorStyle]);
        TextStyleUtils.applyTextSize((CustomFontTextView) holder.findView(R.id.stock_price_text), colorHelper.priceTextSizes[colorStyle]);
        // The change text gets the price size only when colorStyle is above 0; at 0 it keeps the
        // size from its layout.
        if (colorStyle > 0) {
            TextStyleUtils.applyTextSize((TextView) holder.findView(R.id.stock_increase_text), colorHelper.priceTextSizes[colorStyle]);
        }
        try {
            // Positive ratios use changeColors[0], negative ratios changeColors[1], and zero
            // copies the name text's current color; a null or unparsable ratio throws, and the
            // view keeps its previous color.
            if(Double.parseDouble(item.changeRatio) > 0) {
                ((TextView) holder.findView(R.id.stock_increase_text)).setTextColor(changeColors[0]);
            } else if(Double.parseDouble(item.changeRatio) < 0) {
                ((TextView) holder.findView(R.id.stock_increase_text)).setTextColor(changeColors[1]);
            } else {
                ((TextView) holder.findView(R.id.stock_increase_text)).setTextColor(((TextView) holder.findView(R.id.stock_name_text)).getCurrentTextColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the final row of a non-empty list shows the notice, and only while hkInfoVisible is
        // set; every other row hides it, so a recycled row does not carry it over.
        if (!CollectionUtils.isEmpty(this.data) && position == this.data.size() - 1 && showLoadMoreFooter()) {
            holder.findView(R.id.tv_hk_info).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_hk_info).setVisibility(View.GONE);
        }
    }

    public static String formatExchangeAndSymbol(String exchenge, String symbol) {
        // A null or empty part is logged and yields null, which setText shows as empty text;
        // otherwise, for example, ("EX", "123") yields "EX:123".
        if (exchenge == null || symbol == null || "".equalsIgnoreCase(exchenge) || "".equalsIgnoreCase(symbol)) {
            Logger2.error("stock summary tab", "getExchangeAndSymbol error!!! exchenge :" + exchenge + " symbol: " + symbol);
            return null;
        }
        return exchenge + ":" + symbol;
    }

}
