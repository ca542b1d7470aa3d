/*
 * Callback that receives a bitmap plus title, message, order id and side for sharing.
 */
package com.talvidor.library.trade.order.common.confirm;

import android.graphics.Bitmap;

public interface ShareCallback {
    void onShare(Bitmap shareBitmap, String title, String message, String orderId, String side);
}
