/*
 * Image helpers for photos. They compute sample sizes so that large images decode near screen
 * size, read and apply EXIF rotation, encode bitmaps as Base64 JPEG text at a fixed or
 * size-bounded quality, and write an ID-card preview to app-specific external storage.
 * decodeSampledFile depends on calculateSampleSize, which reads only the image bounds before the
 * real decode. Both Base64 encoders recycle the bitmap they are given, so callers must not use it
 * afterwards. Both save methods write to the same preview file, and each call overwrites the
 * previous one.
 */
package com.talvidor.library.trade.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ImageFileUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 照片处理工具类
 */
public final class BitmapUtils {
    private final static String TAG = "trade.common.utils.BitmapUtils";

    /**
     * Reads the file twice: calculateSampleSize reads only the bounds, then this full decode
     * shrinks each side by that integer factor. BitmapFactory returns null when the path cannot be
     * decoded.
     */
    public static Bitmap decodeSampledFile(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        int sampleSize = calculateSampleSize(imagePath);
        options.inSampleSize = sampleSize;
        // Must be false so that pixels are actually decoded rather than just the dimensions.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Applies the same ratio rule as calculateSampleSize, but reads from a content Uri. Any
     * exception while opening or decoding yields 1, meaning no downsampling.
     */
    public static int getSampleSizeFromUri(Context context, Uri uri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            int reqHeight = ScreenUtils.getScreenHeight(BaseApplication.instance);
            int reqWidth = ScreenUtils.getScreenHeight(BaseApplication.instance);

            // DecodeBitmap with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. The
            // stream is consumed here and is not read again.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // Raw height and width of image
            final int rawHeight = options.outHeight;
            final int rawWidth = options.outWidth;
            int inSampleSize = 1;

            if (reqHeight > 0 && reqWidth > 0 && (rawHeight > reqHeight || rawWidth > reqWidth)) {
                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
                final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            // Math.max stops a ratio that rounds to 0 from reaching the decoder; the example is
            // traced in calculateSampleSize.
            return Math.max(inSampleSize, 1);
        } catch (Exception e) {
            return 1;
        } finally {
            // The stream is closed on every path, including the early return from the catch block.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the bounds. On Android Q and later, a content URI string is opened as a stream
     * through ImageFileUtils; otherwise the string is treated as a file path. If the bounds cannot
     * be read, outWidth and outHeight stay at -1 and the result is 1.
     */
    public static int calculateSampleSize(String imagePath) {
        int reqHeight = ScreenUtils.getScreenHeight(BaseApplication.instance);
        int reqWidth = ScreenUtils.getScreenHeight(BaseApplication.instance);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(imagePath)){
            try (InputStream is = ImageFileUtils.openImageStream(BaseApplication.instance, imagePath)) {
                BitmapFactory.decodeStream(is, null, options);
            } catch (IOException e) {
                Logger2.e(TAG, "calculateSampleSize close error:" + e.toString());
            }
        }else {
            BitmapFactory.decodeFile(imagePath, options);
        }

        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // Downsamples only when both targets are positive and the image exceeds one of them. The
        // smaller ratio keeps the image at least about target size. Example with a 2000 target:
        // raw 6000x3000 gives ratios 3 and round(1.5)=2, so the result is 2. Raw 2500x500 gives 1
        // and round(0.25)=0, and Math.max lifts that 0 to 1.
        if (reqHeight > 0 && reqWidth > 0 && (rawHeight > reqHeight || rawWidth > reqWidth)) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return Math.max(inSampleSize, 1);
    }


    /**
     * 读取照片的旋转角度
     *
     * @param path 照片绝对路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation to the degrees to rotate. Normal, mirrored and unknown
        // orientations, and any read failure, give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "readPictureDegree failed :" + e.getLocalizedMessage());
        }
        return degree;
    }


    /**
     * 旋转照片
     *
     * @param bitmap  原始位图
     * @param degrees 照片的旋转角度，可以通过readPictureDegree获知
     * @return 旋转后的位图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // A null bitmap is returned unchanged. Rotating by 90 or 270 degrees gives a result with
        // width and height swapped, and filter=true smooths the resampling.
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        return bitmap;
    }


    /**
     * bitmap转base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Quality 100 is the JPEG maximum. Like the method it delegates to, this recycles the
        // bitmap.
        return bitmapToBase64WithQuality(bitmap, 100);
    }

    /**
     * Encodes the bitmap as JPEG at the given quality, from 0 to 100, and returns Base64 text
     * without line breaks. It returns null if the bitmap is null or encoding throws. A non-null
     * bitmap is recycled in the finally block even on success, so the caller gives up ownership.
     */
    public static String bitmapToBase64WithQuality(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // 压缩图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns the compressed bytes and the repeated close in the finally block does
                // nothing.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                byte[] encoded = Base64.encode(bitmapBytes, Base64.NO_WRAP);
                // Base64 output is plain ASCII, so reading it as UTF-8 gives the same characters.
                result = new String(encoded, "UTF-8");
                Logger2.d(TAG, "result bitmap size:" + encoded.length);
            } else {
                Logger2.e(TAG, "bitmapToBase64 error: bitmap is null");
            }
        } catch (Exception bt) {
            Logger2.e(TAG, "bitmapToBase64 error" + bt.toString());
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                Logger2.e(TAG, "bitmapToBase64 close error:" + e.toString());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return result;
    }


    /**
     * 压缩到指定大小
     */
    public static String compressToBase64WithinSize(Bitmap bitmap, long maxBytes) {
        // Steps the JPEG quality down by 5 until the output fits within 1024 × maxBytes bytes, so
        // maxBytes counts kilobytes: 200 means 204800 bytes. The bitmap must be non-null, and it
        // is recycled in the finally block.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // 图片压缩
        while (baos.toByteArray().length > 1024 * maxBytes && quality >= 60) {
            // reset discards the previous attempt, so each pass measures only the new encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality = quality - 5;
        }

        String result = null;
        try {
            byte[] bitmapBytes = baos.toByteArray();
            byte[] encode = Base64.encode(bitmapBytes, Base64.NO_WRAP);
            result = new String(encode, "UTF-8");
            Logger2.d(TAG, "result bitmap size:" + encode.length + ", quality:" + quality);
        } catch (Exception bt) {
            Logger2.e(TAG, "compress error:" + bt.toString());
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                Logger2.e(TAG, "compress close error:" + e.toString());
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }


        return result;
    }


    /**
     * 保存证件照上传预览的图片
     */
    public static String saveIdCardBitmap(Context context, Bitmap bitmap) {
        // Writes the bitmap as JPEG at quality 60 to idCardCachePreview in the app's external
        // "idCard" directory and returns that path. It returns null for a null bitmap or any
        // failure, and does not recycle the bitmap.
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        String result = null;
        // Can be null when external storage is unavailable; the exception that follows is caught
        // and the method returns null.
        File mediaDir = context.getExternalFilesDir("idCard");
        try {
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }

            // saveIdCardPhoto uses the same file name, so each of the two methods overwrites what
            // the other wrote.
            File file = new File(mediaDir.getAbsolutePath() + "/idCardCachePreview");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            result = file.getPath();
        } catch (Exception ex) {
            Logger2.e(TAG, "save IDCard bitmap error :" + ex.getLocalizedMessage());
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 保存拍摄的证件照
     */
    public static String saveIdCardPhoto(Context context, byte[] data) {
        // Writes the caller's bytes to the shared preview file unchanged, with no re-encoding. It
        // returns the path, or null when data is null, the directory is unavailable or the write
        // fails.
        if (data == null) {
            Logger.debug(TAG, "take id card photo error, data is null");
            return null;
        }
        File mediaDir = context.getExternalFilesDir("idCard");
        if (mediaDir == null) {
            Logger.debug(TAG, "take id card photo error, media dir is null");
            return null;
        }
        try {
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        } catch (Exception ex) {
            // A mkdirs failure is only logged; if the directory is still missing, opening the
            // stream below throws and the method returns null.
            Logger.e(TAG, "mkdirs failure", ex);
        }

        String result = null;
        File saveFile = new File(mediaDir.getAbsolutePath() + "/idCardCachePreview");
        try (FileOutputStream fos = new FileOutputStream(saveFile)) {
            fos.write(data);
            fos.flush();
            result = saveFile.getPath();
            Logger.debug(TAG, "save photo successful");
        } catch (Exception ex) {
            Logger.debug(TAG, "save photo error:" + ex.getLocalizedMessage());
        }
        return result;
    }

}
