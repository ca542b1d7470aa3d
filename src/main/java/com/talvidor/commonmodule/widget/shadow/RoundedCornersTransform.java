/*
 * Rounds each corner of an image by its own radius as a Glide bitmap transformation, converting
 * the radii from dp to pixels when the transformation is built. equals, hashCode and
 * updateDiskCacheKey all depend on the four radii, so Glide's memory and disk caches keep results
 * for different radii apart.
 */
package com.talvidor.commonmodule.widget.shadow;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds each corner of a loaded background by its own radius, given in dp in the order
 * top-left, top-right, bottom-left, bottom-right.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.talvidor.commonmodule.widget.shadow.RoundedCornersTransform";

    private final float topLeft;
    private final float topRight;
    private final float bottomLeft;
    private final float bottomRight;

    public RoundedCornersTransform(Context context, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 8 dp at density 3 is stored as 24 px, so the same dp values on another density
        // make a different transformation.
        this.topLeft = topLeft * density;
        this.topRight = topRight * density;
        this.bottomLeft = bottomLeft * density;
        this.bottomRight = bottomRight * density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's roundedCorners takes topLeft, topRight, bottomRight, bottomLeft, so the two
        // bottom radii are passed in that order here.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return topLeft == other.topLeft && topRight == other.topRight
                && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight;
    }

    @Override
    public int hashCode() {
        int hash = ID.hashCode();
        hash = 31 * hash + Float.floatToIntBits(topLeft);
        hash = 31 * hash + Float.floatToIntBits(topRight);
        hash = 31 * hash + Float.floatToIntBits(bottomLeft);
        return 31 * hash + Float.floatToIntBits(bottomRight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class ID in Glide's key charset, followed by the four radii as 16 bytes (four 4-byte
        // floats), makes up the disk cache key.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomLeft).putFloat(bottomRight).array());
    }
}
