/*
 * Downloads a URL into the file named by a DownloadRecord on the background executor. It resumes
 * from the file's current length with an HTTP Range header and follows 301/302 redirects. start
 * submits a worker whose doDownload copies 4096-byte chunks into a RandomAccessFile, updates the
 * record's downloaded size, and reports progress, completion or a numeric error code to a
 * DownloadCallback. The downloading flag is set when the worker begins, cleared by onComplete or
 * onError, and read by isDownloading, isCompleted and the copy loop. When the record asks for it,
 * the finished file's MD5 is compared before completion is reported.
 */
package com.talvidor.core.framework.download;

import android.text.TextUtils;

import com.talvidor.core.framework.download.entity.DownloadRecord;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    private DownloadWorker worker;
    /**
     * Set by the worker itself when doDownload begins, not by start.
     */
    private boolean downloading;
    private DownloadCallback listener;
    private DownloadRecord record;
    private int progressCounter = 0;

    public DownloadTask(DownloadRecord source, DownloadCallback listener) {
        this.record = source;
        this.listener = listener;
    }

    /**
     * Returns true when a worker was handed to the executor, and false with a log line when the
     * flag is already set.
     */
    public boolean start() {
        boolean started = false;
        if (!downloading) {
            worker = new DownloadWorker();
            BackgroundExecutor.getInstance().execute(worker);
            started = true;
        } else {
            Logger.log("DownloadTask", "the task is already downloading");
        }

        return started;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isCompleted() {
        // Requires a non-zero downloaded size, so with total 0 and downloaded 0 this is false,
        // while total 1000 and downloaded 1000 gives true.
        return !downloading && record.getDownloadedSize() > 0
                && record.getDownloadedSize() >= record.getTotalSize();
    }

    private void notifyProgress() {
        // Post-increment means the test sees 0 through 49 on the first 50 calls and fires on the
        // 51st, then resets, so progress is reported once per 51 chunks. The last chunks may go
        // unreported before onComplete.
        if (progressCounter++ >= 50) {
            progressCounter = 0;
            if (listener != null) {
                listener.onProgress(record);
            }
        }
    }

    private void onComplete() {
        this.downloading = false;
        if (listener != null) {
            listener.onComplete(record);
        }
    }

    private void onError(int code) {
        Logger.log("DownloadTask", "download error, reason = " + code);

        this.downloading = false;
        if (listener != null) {
            listener.onError(record, code);
        }
    }

    private class DownloadWorker implements Runnable {
        private Object lock = null;

        @Override
        public void run() {
            doDownload();
        }

        private int state = 0;

        private int runState = 0;

        /**
         * Returns at once if the flag is already set, so a second run on the same task does
         * nothing.
         */
        private void doDownload() {
            // 防止重复调用
            if (downloading) {
                return;
            }
            downloading = true;

            runState = 1;

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            RandomAccessFile raf = null;
            try {
                File file = new File(record.getFilePath());
                if (!file.exists()) {
                    file.createNewFile();
                }
                raf = new RandomAccessFile(file, "rw");
                // An existing file's length is taken as bytes already downloaded, which makes a
                // partial file the resume point.
                record.setDownloadedSize(raf.length());

                // 判断是否需要下载
                if (record.getTotalSize() > 0 && record.getDownloadedSize() >= record.getTotalSize()) {
                    checkCompletion();
                } else {
                    // 跳过已下载文件大小
                    raf.seek(raf.length());

                    // 开始连接网络
                    connection = openConnection(record.getUrl());
                    // openConnection returns null only for an empty URL.
                    if (connection == null) {
                        onError(11);
                        return;
                    }
                    int responseCode = connection.getResponseCode();

                    // Redirects are followed by hand, and each new connection sends the same Range
                    // offset.
                    while (responseCode == 302 || responseCode == 301) {

                        String redirectUrl = connection.getHeaderField("Location");

                        Logger.log("DownloadTask", "return 302,redirect url is:" + redirectUrl);
                        if (TextUtils.isEmpty(redirectUrl)) {
                            Logger.log("DownloadTask", "return 302,but redirect url is null");
                            onError(11);
                            raf.close();
                            return;
                        } else {
                            connection.disconnect();
                            connection = openConnection(redirectUrl);
                            responseCode = connection.getResponseCode();
                        }
                    }

                    if (responseCode == 200 || responseCode == 206) {
                        long contentLength = connection.getContentLength();
                        // A 200 means the server ignored Range and sends the whole body, so the
                        // partial file is truncated and the count reset.
                        if (responseCode == 200 && record.getDownloadedSize() > 0) {
                            raf.setLength(0);
                            raf.seek(0);
                            record.setDownloadedSize(0);
                        } else if (responseCode == 206 && contentLength > 0) {
                            contentLength += record.getDownloadedSize();
                        }
                        // 重新校正文件大小
                        if (record.getTotalSize() <= 0) {
                            record.setTotalSize(contentLength);
                        }
                        inputStream = connection.getInputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        // Checked before every chunk, so clearing the flag ends the copy. End of
                        // stream (-1) triggers the completion check.
                        while (downloading) {
                            len = inputStream.read(buffer);
                            if (len == -1) {
                                checkCompletion();
                                break;
                            }
                            raf.write(buffer, 0, len);
                            record.setDownloadedSize(record.getDownloadedSize() + len);
                            notifyProgress();
                        }
                        if (lock != null) {
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }
                    } else {
                        // Status codes other than 200 and 206 after redirects end with code 11, as
                        // do a null connection and an empty Location.
                        Logger.log("DownloadTask", "http response code = " + responseCode + ", url = " + record.getUrl());
                        onError(11);
                    }
                }
            } catch (FileNotFoundException e) {
                onError(12);
                e.printStackTrace();
            } catch (IOException e) {
                onError(15);
                e.printStackTrace();
            } finally {
                runState = 0;
                try {
                    if (raf != null) {
                        raf.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {

                        connection.disconnect();

                    }
                } catch (Exception e) {

                }
            }

        }

        /**
         * 下载结束
         */

        private void checkCompletion() {
            // The MD5 check runs only when the record enables it. A mismatch reports 16 instead of
            // completion.
            if (record.isCheckMd5() && !checkFileMd5(record.getFilePath(), record.getMd5())) {
                onError(16);
            } else {
                onComplete();
            }
        }

        /**
         * 文件MD5值校验
         */
        public boolean checkFileMd5(String path, String md5) {
            // An empty path or expected MD5 counts as a mismatch, so an enabled check without a
            // digest fails.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
                return false;
            }

            boolean matched = false;
            String fileMd5 = FileUtils.getFileMd5(path);
            if (!TextUtils.isEmpty(fileMd5)) {
                // The comparison ignores case, so upper- and lower-case hex digests match.
                matched = fileMd5.equalsIgnoreCase(md5);
            }
            return matched;
        }

        private HttpURLConnection openConnection(String urlStr) throws IOException {
            HttpURLConnection connection = null;
            if (!TextUtils.isEmpty(urlStr)) {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/zip"); // 设置发送数据的格式
                connection.setRequestProperty("Connection", "keep-alive"); // 维持长连接
                connection.setRequestProperty("Charset", "UTF-8");
                // Asking for an unencoded body keeps the content length and the bytes read in the
                // same units as the Range offset.
                connection.setRequestProperty("Accept-Encoding", "identity");
                // resume from the bytes already written
                connection.setRequestProperty("Range", "bytes=" + record.getDownloadedSize() + "-");
                connection.setDoInput(true);
            }
            return connection;
        }
    }

    /**
     * These callbacks are invoked from the thread that runs the worker.
     */
    public interface DownloadCallback {
        void onProgress(DownloadRecord source);
        void onError(DownloadRecord source, int errorCode);
        void onComplete(DownloadRecord source);
    }
}
