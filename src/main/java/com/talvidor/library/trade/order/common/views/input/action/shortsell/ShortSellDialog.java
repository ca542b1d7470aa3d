/*
 * Bottom-sheet dialog that introduces short selling for one broker. It supplies its layout id, and
 * once the view is created it styles the sheet and picks a logo image for the current theme and
 * language. It also wires a text button that opens the short-sell web page and closes the dialog.
 * The button is hidden for brokers whose link TradeHelper marks as hidden, and a tap outside
 * cancels the dialog.
 */
package com.talvidor.library.trade.order.common.views.input.action.shortsell;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;

public class ShortSellDialog extends BaseBottomV7Dialog {

    /**
     * Broker id fixed at construction; it is only read to decide whether the web-page link is
     * shown.
     */
    private final int brokerId;
    private AppCompatImageView logoImage;
    private TextView actionText;

    public ShortSellDialog(int brokerId) {
        this.brokerId = brokerId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_trade_short_sell_dialog;
    }

    @Override
    public void onViewCreated(View view) {
        setupViews(view);
    }

    private void setupViews(View view) {
        logoImage = view.findViewById(R.id.ivLogo);
        actionText = view.findViewById(R.id.tvBtn);
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104),
                20f, 20f, 0, 0));
        view.findViewById(R.id.topIcon).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx005), new float[]{2f}));
        // Four logo drawables cover dark or light theme crossed with Chinese or English device
        // language.
        if (ThemeUtils.isDarkThemeActive()) {
            logoImage.setImageResource(DeviceUtils.isChinese() ? com.talvidor.resource.R.drawable.trade_short_sell_dialog_cn_dark :
                    com.talvidor.resource.R.drawable.trade_short_sell_dialog_en_dark);
        } else {
            logoImage.setImageResource(DeviceUtils.isChinese() ? com.talvidor.resource.R.drawable.trade_short_sell_dialog_cn_light :
                    com.talvidor.resource.R.drawable.trade_short_sell_dialog_en_light);
        }

        // The button label is the string resource with an arrow drawable appended to the same
        // builder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources()
                .getString(R.string.JY_XD_Quick_Trade_1066));
        SpannableStringKt.appendDrawable(spannableStringBuilder, getContext(), com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12);
        actionText.setText(spannableStringBuilder);
        // The page URL is chosen by device language at click time, and the dialog is dismissed
        // after the jump is requested.
        actionText.setOnClickListener(v -> {
            JumpRouter.jump(v.getContext(), ActionCollection.getWebViewAction((DeviceUtils.isChinese() ? WebUrl.SHORT_SELL_CN :
                    WebUrl.SHORT_SELL_EN).toUrl(false), ""));
            dismiss();
        });
        if (TradeHelper.isShortSellLinkHidden(brokerId)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the sheet's
            // height does not change.
            actionText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

}
