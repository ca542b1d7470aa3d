/*
 * Guards a market order with a fractional size by showing a disclosure dialog before the order
 * moves down the interceptor chain. The check applies to non-crypto market orders sized by cash,
 * or by a share quantity that is not a whole number, and only while the account still needs the
 * disclosure. Confirming the dialog records the dismissal in both AgreementManager and
 * AppSettings, then calls chain.proceed. Cancelling reports false to the callback. An A/B flag
 * chooses between a fragment-based dialog and an AlertDialog whose window size is set by hand.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.agreement.FractionalDisclosureDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger;

/**
 * Check if fractional disclosure needs to be shown.
 */
public class FractionalDisclosureCheck implements OrderInterceptor {

    /**
     * May be null; getDisclosureSpKey then falls back to a key shared by every null account.
     */
    private AccountInfo account;

    public FractionalDisclosureCheck(AccountInfo account) {
        this.account = account;
    }

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        // With no callback there is nowhere to report a result, so the chain is neither advanced
        // nor answered.
        if (callback == null) {
            return;
        }
        final OrderFields orderFields = chain.getOrder();
        if (orderFields == null) {
            callback.onResult(false, null);
            return;
        }

        // && binds tighter than ||, so the size test means CASH, or QTY with a non-integer
        // quantity. QTY "2" skips the dialog, while QTY "2.5" or any CASH amount shows it; limit
        // orders never do.
        boolean fracDisclosureNeeded = isFractionalDisclosureNeeded() && !ColorUtils.isCrypto(orderFields.ticker)
                && TextUtils.equals(orderFields.mOrderType, "MKT")
                && ("CASH".equals(orderFields.mQuantityType) || "QTY".equals(orderFields.mQuantityType) && !NumberUtils.isInteger(orderFields.mQuantity));

        if (fracDisclosureNeeded) {
            showDisclosureDialogV2(context, chain, orderFields, callback);
        } else {
            chain.proceed(context, orderFields, callback);
        }
    }

    /**
     * isArmsBroker accounts read a persisted flag that defaults to true, so the dialog shows until
     * confirmed once. Other accounts also need non-empty agreement content, so empty content skips
     * the dialog.
     */
    private boolean isFractionalDisclosureNeeded() {
        if (TradeHelper.isArmsBroker(account)) {
            return AppSettings.getInstance().getBoolean(getDisclosureSpKey(), true);
        }
        return AgreementManager.getInstance().shouldShowFracDialog(account) && !TextUtils.isEmpty(AgreementManager.getInstance().getFracDialogContent(account));
    }

    /**
     * Appending secAccountId keeps each account's dismissal separate, for example the base key
     * plus the account id.
     */
    private String getDisclosureSpKey() {
        return (account != null) ? "sp_key_show_frac_Disclosure_dialog" + account.secAccountId : "sp_key_show_frac_Disclosure_dialog";
    }

    private void showDisclosureDialogV1(Context context, InterceptorChain chain, final OrderFields orderFields, InterceptorCallback callback) {
        Logger.d("LitePlaceOrder", "showDisclosureDialogV1");

        View view = LayoutInflater.from(context).inflate(R.layout.view_wb_frac_disclosure_layout, null);
        TalvidorTextView messageTv = view.findViewById(R.id.tvMessage);
        // 设置行间距为1.2倍
        messageTv.setLineSpacing(1.2f, 1.2f);

        // For isArmsBroker accounts the layout's own text is left as inflated.
        if (!TradeHelper.isArmsBroker(account)) {
            messageTv.setText(AgreementManager.getInstance().getFracDialogContent(account));
        }

        View shadowView = view.findViewById(R.id.bottom_shadow_view);
        // Fades the theme colour from fully transparent at the top to opaque at the bottom,
        // shading the bottom edge of the scrolling text.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int bottomShadowColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014);
        int[] colors = new int[]{
                ThemeUtils.applyAlphaRatio(0f, bottomShadowColor),
                ThemeUtils.applyAlphaRatio(1f, bottomShadowColor)
        };
        gradientDrawable.setColors(colors);
        shadowView.setBackground(gradientDrawable);

        AlertDialog d = DialogHelper.createViewDialog(
                context,
                "",
                view,
                context.getString(R.string.trade_frac_disclosure_sure),
                context.getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Writing both stores makes isFractionalDisclosureNeeded return false on
                        // later orders, whichever branch it takes.
                        AgreementManager.getInstance().dismissFracDialog(account);
                        AppSettings.getInstance().putBoolean(getDisclosureSpKey(), false);
                        chain.proceed(context, orderFields, callback);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult(false, orderFields);
                    }
                }
        );
        // Blocking back and outside taps leaves the two buttons as the only exits, and each of
        // them answers the chain or the callback.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.show();

        // AlertDialog.getButton returns the buttons only after show, so restyling must follow
        // d.show().
        DialogHelper.styleTitle(context, d, Gravity.CENTER_HORIZONTAL);
        d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));

        int widthPixels = ScreenUtils.getScreenWidth(context);
        int heightPixels = ScreenUtils.getScreenHeight(context);

        Window window = d.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // In portrait the window is 7/8 of the width and 3/5 of the height; on a 1080x2400 screen
        // that is 945x1440. In landscape the width comes from the shorter side, and the height is
        // capped at 3/5 of the width only after layout shows the content is taller; on 2400x1080
        // that is width 945 and a cap of 1440.
        if (widthPixels < heightPixels) {
            params.width = widthPixels * 7 / 8;
            params.height = heightPixels * 3 / 5;
        } else {
            params.width = heightPixels * 7 / 8;
            final int maxHeight = widthPixels * 3 / 5;
            window.getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getHeight() > maxHeight) {
                        params.height = maxHeight;
                        window.setAttributes(params);
                    }
                }
            });
        }
        // Applies the width, and the portrait height, right away; the landscape cap is applied
        // later by the listener.
        window.setAttributes(params);
    }

    private void showDisclosureDialogV2(Context context, InterceptorChain chain, final OrderFields orderFields, InterceptorCallback callback) {
        if (ABTestManager.getInstance().isFractDisclosureEnabled()) {
            Logger.d("LitePlaceOrder", "showDisclosureDialogV2");
            // A context that is not a FragmentActivity cannot host the fragment dialog, so the
            // order is rejected rather than shown through V1.
            if (null == context || !(context instanceof FragmentActivity)) {
                callback.onResult(false, orderFields);
                return;
            }

            CharSequence message;
            if (TradeHelper.isArmsBroker(account)) {
                // isArmsBroker accounts use a fixed string resource; other accounts use agreement
                // content that isFractionalDisclosureNeeded has already found non-empty.
                message = ResourceKt.getFormattedString(R.string.Android_trade_frac_disclosure_content, new Object[0]);
            } else {
                message = AgreementManager.getInstance().getFracDialogContent(account);
            }

            FractionalDisclosureDialog dialog = FractionalDisclosureDialog.Companion.create(message,
                    view -> onDisclosureConfirmed(chain, context, orderFields, callback, view),
                    view -> onDisclosureCancelled(callback, orderFields, view));

            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "FractionalDisclosureDialog");
        } else {
            showDisclosureDialogV1(context, chain, orderFields, callback);
        }
    }

    /**
     * Has the same effect as the V1 confirm listener, so both dialog versions leave the same
     * persisted state.
     */
    private void onDisclosureConfirmed(InterceptorChain chain, Context context, OrderFields orderFields, InterceptorCallback callback, View view) {
        AgreementManager.getInstance().dismissFracDialog(account);
        AppSettings.getInstance().putBoolean(getDisclosureSpKey(), false);
        chain.proceed(context, orderFields, callback);
    }

    private static void onDisclosureCancelled(InterceptorCallback callback, OrderFields orderFields, View view) {
        callback.onResult(false, orderFields);
    }
}
