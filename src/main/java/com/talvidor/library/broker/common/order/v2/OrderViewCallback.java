/*
 * Lets order code ask a view whether it is ready, then show either text with an optional icon and
 * styled spans, or a shareable image.
 */
package com.talvidor.library.broker.common.order.v2;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

public interface OrderViewCallback {

    /**是否已准备好被调用*/
    boolean isReady();

    /**显示文本*/
    void showText(String text, boolean showIcon, SpannableStringBuilder spannerContent);

    /**显示图片*/
    void showImage(Bitmap image, String shareContent, String shareTitle, String shareUrl);
}
