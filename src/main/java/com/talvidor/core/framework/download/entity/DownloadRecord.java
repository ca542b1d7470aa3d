package com.talvidor.core.framework.download.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One file download: where from, where to, its expected MD5 and how far it has got.
 * Sizes are in bytes; totalSize is 0 until the server reports it.
 */
public class DownloadRecord implements Serializable {
    private String url;
    private String filePath;
    private String md5;
    private long totalSize;
    private long downloadedSize;
    private boolean resumable = true;

    public DownloadRecord(String url, String filePath, String md5) {
        this.url = url;
        this.filePath = filePath;
        this.md5 = md5;
    }

    public String getUrl() { return url; }
    public String getFilePath() { return filePath; }
    public String getMd5() { return md5; }

    /** The file is checked against the MD5 only when one was given. */
    public boolean isCheckMd5() { return !TextUtils.isEmpty(md5); }

    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public void setFileSize(long size) { this.totalSize = size; }

    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    public long getCurrentSize() { return downloadedSize; }

    /** Whether an interrupted download continues from where it stopped. */
    public boolean isResumable() { return resumable; }
    public void setResumable(boolean resumable) { this.resumable = resumable; }
}
