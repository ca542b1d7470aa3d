package com.talvidor.commonmodule.share.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file into a bitmap of about the size it is shown at, so that a large picture is not decoded whole.
 */
public final class ShareImageHelper {

    private ShareImageHelper() {
    }

    /**
     * Decodes the file, sampled down while it stays at least width x height; null when it can't be read.
     */
    public static Bitmap createBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file and scales it to exactly width x height; null when it can't be read.
     */
    public static Bitmap createScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = createBitmap(path, width, height);
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
