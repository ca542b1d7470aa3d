package com.talvidor.commonmodule.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the share images (chart shots, screenshots of views) to files and reads them back. A
 * bare file name is placed in the app's cache folder.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /** Saves the bitmap as a JPEG at path. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }

    public static void save(Bitmap bitmap, String path) throws IOException {
        saveBitmap(bitmap, path);
    }

    /** Saves the bitmap under fileName in the cache folder and returns its path; null when the file cannot be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        String path = new File(context.getCacheDir(), fileName).getAbsolutePath();
        try {
            saveBitmap(bitmap, path);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Draws the view as it is laid out now and saves it under fileName in the cache folder; null
     * when the view has no size or the file cannot be written.
     */
    public static String saveViewToFile(View view, String fileName) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            return saveBitmap(view.getContext(), bitmap, fileName);
        } finally {
            bitmap.recycle();
        }
    }

    /** The bitmap in the file at path, or null when there is none. */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Deletes the folder at dirPath with everything in it. */
    public static boolean deleteDirectory(String dirPath) {
        return dirPath != null && deleteRecursively(new File(dirPath));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
