/*
 * Builds the download record and the local file path for an update apk. AppUpdateManager calls
 * getApkPath with the same version when it starts a download and when it installs, so both steps
 * point at the same file.
 */
package com.talvidor.accountmodule.update;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.download.entity.DownloadRecord;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.File;

public class UpdateUtils {

    /**
     * 
     * Create the download record for the given url, apk path and md5
     */
    public static DownloadRecord createDownloadRecord(String downloadUrl, String apkPath, String md5) {
        return new DownloadRecord(downloadUrl, apkPath, md5);
    }

    /**
     * Returns null when version is empty. Otherwise it creates the app's external "apk" files
     * directory if needed and returns, for version "2.1.0", the path "<that directory>/2.1.0.apk".
     */
    public static String getApkPath(String version) {
        String apkPath = null;
        if (!CollectionUtils.isEmpty(version)) {
            File dir = BaseApplication.instance.getExternalFilesDir("apk");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(dir.getAbsolutePath());
            pathBuilder.append("/");
            pathBuilder.append(version);
            pathBuilder.append(".apk");
            apkPath = pathBuilder.toString();
        }
        return apkPath;
    }
}
