/*
 * Fills one IPO record row with the name, a status badge, three label/value pairs and the
 * placement time. HKIPOStatusFormatter sets the badge text, while this class chooses the badge
 * color and background from the status. The status also decides whether the value lines show the
 * requested figures or the filled ones. Prices and amounts use the currency's decimal digits.
 */
package com.talvidor.library.broker.wbhk.ipo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class HKIPORecordViewHolder extends BaseItemViewHolder<HKIPORecord> {

    private Context context;
    private TalvidorTextView nameView;
    private TalvidorTextView descView;
    private TalvidorTextView priceKeyView;
    private TalvidorTextView line1View;
    private TalvidorTextView quantityKeyView;
    private TalvidorTextView line2View;
    private TalvidorTextView amountKeyView;
    private TalvidorTextView line3View;
    private TalvidorTextView line4View;
    private LinearLayout descLayout;

    public HKIPORecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_hk_ipo_center_record_layout);
        // The parent's context is kept for resolving theme colors in bind.
        context = parent.getContext();

        nameView = (TalvidorTextView) findView2(R.id.tv_name);
        descView = (TalvidorTextView) findView2(R.id.tv_desc);

        priceKeyView = (TalvidorTextView) findView2(R.id.tv_price_key);
        line1View = (TalvidorTextView) findView2(R.id.tv_line1);

        quantityKeyView = (TalvidorTextView) findView2(R.id.tv_quantity_key);
        line2View = (TalvidorTextView) findView2(R.id.tv_line2);

        amountKeyView = (TalvidorTextView) findView2(R.id.tv_amount_key);
        line3View = (TalvidorTextView) findView2(R.id.tv_line3);

        line4View = (TalvidorTextView) findView2(R.id.tv_line4);

        descLayout = (LinearLayout) findView2(R.id.ll_desc);
    }

    @Override
    public void bind(HKIPORecord entity) {
        nameView.setText(NumberUtils.formatText(entity.name));
        // Rows are recycled, so the badge is made visible again before the status may hide it.
        descLayout.setVisibility(View.VISIBLE);
        String status = entity.status;
        // An unknown non-empty status gets "--", but it also falls into the hidden branch below,
        // so that text is never seen. A null or empty status yields an empty string.
        descView.setText(HKIPOStatusFormatter.getStatusText(getItemContext(), status, "--"));
        // These status groups match the formatter's cases. A status added there but not here shows
        // no badge.
        if ("SUBMITTED".equals(status) || "FILLED".equals(status) ||
                "CHECKED".equals(status) || "DEDUCTED".equals(status) ||
                "ALLOCATED".equals(status) || "REFUNDED".equals(status)) {
            descView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            descLayout.setBackgroundResource(R.drawable.bg_hk_ipo_record_state_success);
        } else if ("CANCELLED".equals(status) || "FAILED".equals(status) ||
                "REJECTED".equals(status) || "UNFILLED".equals(status)) {
            descView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));
            descLayout.setBackgroundResource(R.drawable.bg_hk_ipo_record_state_faied);
        } else {
            // Covers null, empty and unlisted statuses.
            descLayout.setVisibility(View.GONE);
        }

        // Only FILLED switches to strike price, allotted quantity and actual amount. Every other
        // status, including the failed ones, shows the applied price, requested quantity and
        // requested amount.
        if ("FILLED".equals(status)) {
            priceKeyView.setText(R.string.HK_IPO_Order_1064);
            // Decimal digits are chosen per currency, so the same numeric string can show a
            // different precision for a different currency.
            line1View.setText(NumberUtils.formatPrice(entity.strikePrice, CurrencyUtils.getDecimalDigits(entity.currency, CurrencyUtils.DEFAULT_FORMAT)));
            quantityKeyView.setText(R.string.HK_IPO_Order_1055);
            line2View.setText(NumberUtils.formatQuantity(entity.allottedQuantity));
            amountKeyView.setText(R.string.HK_IPO_Order_1068);
            line3View.setText(NumberUtils.formatPrice(entity.actualAmount, CurrencyUtils.getDecimalDigits(entity.currency, CurrencyUtils.DEFAULT_FORMAT)));
        } else {
            priceKeyView.setText(R.string.HK_IPO_Order_1014);
            line1View.setText(NumberUtils.formatPrice(entity.applyPrice, CurrencyUtils.getDecimalDigits(entity.currency, CurrencyUtils.DEFAULT_FORMAT)));
            quantityKeyView.setText(R.string.Community_Home_Nvgt_1095);
            line2View.setText(NumberUtils.formatQuantity(entity.requestQuantity));
            amountKeyView.setText(R.string.HK_IPO_Order_1029);
            line3View.setText(NumberUtils.formatPrice(entity.requestAmount, CurrencyUtils.getDecimalDigits(entity.currency, CurrencyUtils.DEFAULT_FORMAT)));
        }
        // The placement time is shown for every status.
        line4View.setText(NumberUtils.formatText(entity.placeTime));
    }
}
