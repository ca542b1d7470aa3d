/*
 * Builds the ad dialog's views in code: a square image, a close mark in the top end corner, and a
 * transparent window so that only these two show over the page. The image comes from the item's
 * URL when it has one, and otherwise from its local resource. Tapping the image opens its link if
 * there is one and then dismisses the dialog; the close mark only dismisses. With a null item the
 * image stays empty but still closes the dialog when tapped.
 */
package com.talvidor.library.broker.common.home.page.adsense;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;

/**
 * The ad of the trade home, shown over the page: its image, opening its link when tapped, and a
 * close mark. The host counts the showing when the dialog is dismissed.
 */
public class TradeAdSenseDialog extends Dialog {

    private final TradeAdSenseItem item;

    public TradeAdSenseDialog(Context context, TradeAdSenseItem item) {
        super(context);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int size = DensityUtils.dpToPx(context, 300);

        FrameLayout root = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(item == null ? null : item.title);
        // FrameLayout draws its children in the order they are added, so the close mark added next
        // sits above the image.
        root.addView(imageView, new FrameLayout.LayoutParams(size, size));

        TextView closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(20f);
        closeView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        root.addView(closeView, closeParams);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent background removes the dialog's default frame, leaving the image
            // floating over the page.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The URL wins over the local resource; when there is neither, the image view stays blank.
        if (item != null && !TextUtils.isEmpty(item.imgUrl)) {
            ImageLoader.withContext(context).loadUrl(item.imgUrl).into(imageView);
        } else if (item != null && item.localResId != 0) {
            imageView.setImageResource(item.localResId);
        }
        imageView.setOnClickListener(v -> {
            // Without a link the tap only closes the ad.
            if (item != null && !TextUtils.isEmpty(item.linkUrl)) {
                JumpRouter.jump(getContext(), item.linkUrl);
            }
            // Dismisses whether or not a link was opened.
            dismiss();
        });
        closeView.setOnClickListener(v -> dismiss());
    }
}
