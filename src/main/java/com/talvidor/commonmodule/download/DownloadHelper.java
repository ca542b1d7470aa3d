/*
 * Declares a static download entry point taking a context and destination file path; its body is
 * empty.
 */
package com.talvidor.commonmodule.download;

import android.content.Context;

public class DownloadHelper {
    public static void startDownload(Context activity, String dstfile) {
    }

}
