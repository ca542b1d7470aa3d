package com.talvidor.core.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvidor.core.ktx.dimen.DisplayKt;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text (a link, an address) as a QR code bitmap.
 */
public class QrCodeUtils {
    /** The side of a code drawn without a given size, in dp. */
    private static final int DEFAULT_SIZE_DP = 200;

    /**
     * The code of content, DEFAULT_SIZE_DP wide; null for empty content.
     */
    public static Bitmap createQrCodeBitmap(String content) {
        return createQrCodeBitmap(content, DisplayKt.dpToPx(DEFAULT_SIZE_DP));
    }

    /**
     * The code of content as a size x size bitmap, black on white; null for empty content or when
     * it can't be encoded.
     */
    public static Bitmap createQrCodeBitmap(String content, int size) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
