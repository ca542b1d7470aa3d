/*
 * Open-account entry holder for the pad layout, created by MenuAdapter when isCnLegacy is true. It
 * paints a left-to-right gradient background from two theme colors. It picks the button text from
 * the account's status and styles and shows or hides the new badge.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OpenAccountPadViewHolder extends BaseItemViewHolder<OpenAccountItem> {
    public OpenAccountPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_open_account_layout_pad);
    }

    @Override
    public void bind(OpenAccountItem data) {
        // With a null item or no account info nothing is rebound, so a recycled view keeps what it
        // showed before.
        if (data != null && data.accountInfo != null) {
            // The gradient runs from theme attribute zx008 to zx007, resolved against the item's
            // context so it follows the current theme.
            itemView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 4, new int[]{ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx008), ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.zx007)}));
            // An empty status, or one matching no case below, leaves the button text the view
            // already had.
            if (!TextUtils.isEmpty(data.accountInfo.status)) {
                switch (data.accountInfo.status) {
                    case "unopen":
                        this.setTextResource(R.id.tv_btn, R.string.IRA_Open_Account_1003);
                        break;
                    case "audit_failure":
                        this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1132);
                        break;
                    case "auditing":
                        // While auditing, an empty additionalMaterialCodes list gives one button
                        // text and any codes give another.
                        if (CollectionUtils.isEmpty(data.accountInfo.additionalMaterialCodes)) {
                            this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1131);
                        } else {
                            this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1133);
                        }
                        break;
                    case "profile_gather":
                        this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1130);
                        break;

                }
            }
            // The badge visibility is set on every bind, so a recycled row never keeps an earlier
            // item's badge.
            setVisible(R.id.tv_new, data.showNewIcon);
            ((TextView) findView(R.id.tv_new)).setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#EE5B46"), 10, 10, 10, 0));
        }
    }
}
