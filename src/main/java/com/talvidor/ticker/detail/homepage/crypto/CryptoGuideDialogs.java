/*
 * Shows two onboarding dialogs placed next to anchor views. showPriceGuide places its dialog from
 * the screen position of the price anchor. When that dialog is canceled, it opens showChartGuide,
 * placed from the chart anchor, so the two guides appear in sequence. Both methods inflate a
 * layout, give its tx_desc view a rounded background in the theme color nc401, and build a
 * CommonDialog with explicit gravity and offsets. Both skip show() while the activity is
 * finishing.
 */
package com.talvidor.ticker.detail.homepage.crypto;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.CommonDialog;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class CryptoGuideDialogs {

    /**
     * 价格展示新手引导
     *
     * @param anchorLocal 锚点左上角坐标
     */
    public static void showPriceGuide(Activity activity, View anchorLocal, View chartAnchorView) {
        // Stays (0, 0) when the anchor is null, so the dialog then falls back to offsets from the
        // screen origin.
        int[] localArray = {0, 0};
        if (anchorLocal != null) {
            anchorLocal.getLocationOnScreen(localArray);
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_crypto_guide_pirce, null);
        View descView = contentView.findViewById(R.id.tx_desc);
        descView.setBackground(
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.nc401), new float[]{4.0F}));
        descView.setBackground(
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.nc401), new float[]{8.0F}));
        // Position comes from screen coordinates under LEFT|TOP gravity. For an anchor at screen
        // (40, 300), x is 40 plus dd08 and y is 300 plus dd32 minus the status bar height, all in
        // pixels.
        CommonDialog dialog = new CommonDialog(activity, contentView, true, false, activity.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd276), Gravity.LEFT | Gravity.TOP, localArray[0] + activity.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08) /*xOffset*/, localArray[1] + activity.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd32)/*yOffset*/ - StatusBarUtils.getStatusBarHeightPx(activity), com.talvidor.core.R.style.CommonDialogStyle_noDim);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // Only canceling this dialog opens the chart guide; dismissing it another way does not.
        // Any exception from the chained guide is caught and printed, so it does not propagate out
        // of the cancel callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    showChartGuide(activity, chartAnchorView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 图表展示新手引导
     *
     * @param anchorLocal 锚点左上角坐标
     */
    public static void showChartGuide(Activity activity, View anchorLocal) {
        // Same fallback to (0, 0) for a null anchor as in showPriceGuide.
        int[] localArray = {0, 0};
        if (anchorLocal != null) {
            anchorLocal.getLocationOnScreen(localArray);
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_crypto_guide_chart, null);
        View descView = contentView.findViewById(R.id.tx_desc);
        descView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.nc401), new float[]{8.0F}));
        // Under isCnLegacy the x offset is a fixed -200 dp and the anchor's x is ignored, while y
        // sits dd100 below the anchor's top. Otherwise x follows the anchor and y is dd36 below
        // it. Both branches use TOP gravity alone and, unlike the price guide, do not subtract the
        // status bar height.
        CommonDialog dialog = BaseApplication.instance.isCnLegacy() ? new CommonDialog(activity, contentView, true, false, activity.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd276), Gravity.TOP, -DensityUtils.dpToPx(activity, 200.0F), localArray[1] + activity.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd100), com.talvidor.core.R.style.CommonDialogStyle_noDim) : new CommonDialog(activity, contentView, true, false, activity.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd276), Gravity.TOP, localArray[0], localArray[1] + activity.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd36), com.talvidor.core.R.style.CommonDialogStyle_noDim);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
