/*
 * Load-more Lottie animation that paints every matched layer in one theme color. A value callback
 * on a wildcard KeyPath supplies a PorterDuff SRC_IN color filter, so shapes keep their alpha and
 * outline but take the color resolved from the current theme attribute. The color is resolved
 * inside getValue, each time the callback is asked, so it follows the theme without registering
 * the callback again.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.LottieProperty;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class TalvidorLoadMoreLottieAnimationView extends LottieAnimationFixView {
    public TalvidorLoadMoreLottieAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public TalvidorLoadMoreLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalvidorLoadMoreLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Each "*" matches one level of the layer tree, so content up to three levels deep gets
        // the filter.
        KeyPath keyPath = new KeyPath("*", "*", "*");
        addValueCallback(keyPath, LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        // A new filter is built per call; SRC_IN keeps the source alpha and
                        // replaces its color with the theme color.
                        return new PorterDuffColorFilter(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx017), PorterDuff.Mode.SRC_IN);
                    }
                }
        );
    }

}
