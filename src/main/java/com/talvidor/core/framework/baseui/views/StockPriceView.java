/*
 * A FrameLayout that inflates a layout holding two stacked price text layers, one for upward and
 * one for downward moves, both right-aligned. The up and down colors are only stored through plain
 * getters and setters; this class does not apply them to the layers. getAlphaAnim builds a
 * half-second fade-out that keeps its final transparent state.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.core.R;

public class StockPriceView extends FrameLayout {

    private String placeholderText = "";
    private int upColor = 0;
    private int downColor = 0;
    private int neutralColor = 0;

    private CustomFontTextView priceUpLayer;
    private CustomFontTextView priceDownLayer;


    public StockPriceView(Context context) {
        super(context);
        initView(context, null);
    }

    public StockPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StockPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly under the
        // FrameLayout, so the two lookups right after succeed. The layout must hold both ids as
        // CustomFontTextView, or the assignments throw ClassCastException.
        inflate(context, R.layout.stock_price_view, this);
        priceUpLayer = findViewById(R.id.price_up_layer);
        priceDownLayer = findViewById(R.id.price_down_layer);
        // Right gravity on both layers keeps their text on the same trailing edge where the layers
        // overlap.
        priceUpLayer.setGravity(Gravity.RIGHT);
        priceDownLayer.setGravity(Gravity.RIGHT);


    }

    private AlphaAnimation getAlphaAnim() {
        // The alpha goes from fully opaque to fully transparent over 500 ms. fillAfter keeps the
        // end state, so the target stays invisible instead of snapping back.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }


    /**
     * The getters expose the layers as TextView, so callers that need CustomFontTextView methods
     * must cast.
     */
    public TextView getPriceUpLayer() {
        return priceUpLayer;
    }

    /**
     * The setters only replace the field. The new view is not added to the hierarchy, so the
     * inflated layer stays on screen.
     */
    public void setPriceUpLayer(CustomFontTextView priceUpLayer) {
        this.priceUpLayer = priceUpLayer;
    }

    public TextView getPriceDownLayer() {
        return priceDownLayer;
    }

    public void setPriceDownLayer(CustomFontTextView priceDownLayer) {
        this.priceDownLayer = priceDownLayer;
    }

    public int getUpColor() {
        return upColor;
    }

    /**
     * Until set, the colors stay 0, which as an Android color int is fully transparent.
     */
    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }


}
