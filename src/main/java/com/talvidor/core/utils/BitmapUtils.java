package com.talvidor.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding bitmaps from resources, assets, files and base64, and saving them to files or the album.
 */
public final class BitmapUtils {

    private static final String BASE64_MARK = "base64,";

    private BitmapUtils() {
    }

    public static Bitmap decodeResource(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * A bitmap from the app's assets, e.g. "emoji/smile.png"; null when it cannot be read.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A bitmap from base64 text, with or without a "data:image/...;base64," prefix.
     */
    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = decodeBase64(base64);
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int mark = base64.indexOf(BASE64_MARK);
        String data = mark >= 0 ? base64.substring(mark + BASE64_MARK.length()) : base64;
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap into file as JPEG and returns the file, or null when writing fails.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static File saveBitmap(Context context, Bitmap bitmap, File file) {
        return saveBitmapToFile(context, bitmap, file);
    }

    /**
     * Writes base64 image data into a file of the cache folder and returns its path, or null.
     */
    public static String saveBase64Image(String base64, Context context) {
        byte[] bytes = decodeBase64(base64);
        if (bytes == null || context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "base64_image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, FileUtils.md5(base64) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64ToFile(String base64, Context context) {
        return saveBase64Image(base64, context);
    }

    /**
     * Loads the image at url (a link, a file path or base64 data) and saves it to the album.
     * Blocks: call it off the main thread. Returns the saved name, or an empty string on failure.
     */
    public static String saveImageToGallery(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        Bitmap bitmap;
        if (url.startsWith("data:") || url.contains(BASE64_MARK)) {
            bitmap = decodeBitmap(url);
        } else {
            try {
                bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return ImageFileUtils.saveBitmapToGallery(context, System.currentTimeMillis() + ".jpg", bitmap);
    }

    public static String saveToAlbum(Context context, String pic) {
        return saveImageToGallery(context, pic);
    }
}
