/*
 * Custom RelativeLayout that shows an order outcome as a rounded background image plus a text
 * label, and cross-fades between the two. Each constructor inflates the same layout into the view.
 * showResult fills in the bitmap, the text and a background colour chosen from the action and the
 * success flag. The animation then drives setScaleProgress with the background image obtained from
 * getScaleView. resetProgress restores the state where only the text is visible.
 */
package com.talvidor.library.broker.common.order.v2.animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;

public class OrderResultAnimatorView extends RelativeLayout {
    private RoundedImageView bgImageView;
    private TextView contentText;

    public OrderResultAnimatorView(Context context) {
        super(context);
        initView(context);
    }

    public OrderResultAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderResultAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; the layout is inflated with this view as parent, so both
     * children exist before any other method touches them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewContainer = inflater.inflate(R.layout.view_order_result_animator_layout, this);
        bgImageView = viewContainer.findViewById(R.id.iv_bg);
        contentText = viewContainer.findViewById(R.id.tv_content);
    }

    public void showResult(Bitmap bitmap, String action, String ticker, String resultMsg, boolean isSuccess) {
        bgImageView.setImageBitmap(bitmap);
        contentText.setText(action);
        // The message appears only on failure, on its own line: ticker "AAPL" with success gives
        // "AAPL", with failure gives "AAPL" followed by a newline and the formatted message.
        String content = String.format("%s%s", ticker, isSuccess ? "" : "\n" + NumberUtils.format(resultMsg));
        contentText.setText(content);
        Drawable drawable = DrawableUtils.createColorDrawable(TradeOrderUtils.getSideColor(getContext(),action, isSuccess));
        contentText.setBackground(drawable);
    }

    /**
     * Returns the background image, which is the child the animation scales.
     */
    public View getScaleView() {
        return bgImageView;
    }

    /**
     * Progress is used as a 0..1 fraction and the two alphas always sum to 1: at 0.25 the image is
     * at 0.75 and the text at 0.25.
     */
    public void setScaleProgress(float progress) {
        bgImageView.setAlpha(1 - progress);
        contentText.setAlpha(progress);
    }

    public void resetProgress() {
        bgImageView.setAlpha(0);
        contentText.setAlpha(1);
    }
}
