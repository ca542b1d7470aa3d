/*
 * Result of the version check: whether a newer build exists, and that build's title, notes,
 * checksum, size, version and download link.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public boolean hasNew;
    public AppVersion appVersion;

    public static class AppVersion implements Serializable {
        public String title;
        public String content;
        public String md5;
        public long size;
        public String version;
        public String downloadUrl;
    }
}
