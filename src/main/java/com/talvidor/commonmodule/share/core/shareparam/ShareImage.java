/*
 * Holds one share image, given as a drawable resource id, a bitmap, a file or an http(s) URL,
 * picked by the constructor used. The setters can fill further fields later, so several may be set
 * at once. getKind then ranks them: bitmap, then file, then URL, then a nonzero resource id, else
 * NONE.
 */
package com.talvidor.commonmodule.share.core.shareparam;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

/**
 * The image of a share: exactly one of a drawable resource, a bitmap, a local file or a network
 * URL.
 */
public class ShareImage {

    public enum Kind { RESOURCE, BITMAP, LOCAL, NETWORK, NONE }

    private int resId;
    private Bitmap bitmap;
    private File localFile;
    private String netImageUrl;

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareImage(File file) {
        this.localFile = file;
    }

    /** A local path or an http(s) URL. */
    public ShareImage(String pathOrUrl) {
        if (pathOrUrl != null && (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"))) {
            this.netImageUrl = pathOrUrl;
        } else if (!TextUtils.isEmpty(pathOrUrl)) {
            this.localFile = new File(pathOrUrl);
        }
    }

    public Kind getKind() {
        if (bitmap != null) {
            return Kind.BITMAP;
        }
        if (localFile != null) {
            return Kind.LOCAL;
        }
        if (!TextUtils.isEmpty(netImageUrl)) {
            return Kind.NETWORK;
        }
        // A resource id of 0 counts as no resource.
        return resId != 0 ? Kind.RESOURCE : Kind.NONE;
    }

    /**
     * Checks only its own field, so with a bitmap and a file both set this is true while getKind
     * gives BITMAP.
     */
    public boolean isLocalImage() {
        return localFile != null;
    }

    public boolean isNetImage() {
        return !TextUtils.isEmpty(netImageUrl);
    }

    /**
     * Goes through getKind, so it is false as soon as any other field is set, even with a nonzero
     * resId.
     */
    public boolean isResImage() {
        return getKind() == Kind.RESOURCE;
    }

    public boolean isBitmapImage() {
        return bitmap != null;
    }

    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public String getLocalPath() {
        return localFile == null ? null : localFile.getAbsolutePath();
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public void setNetImageUrl(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }
}
