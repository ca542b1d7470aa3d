/*
 * Carries one image's outcome from ImageUploadTask to the manager; during retries code can briefly
 * hold an HTTP status instead of a constant.
 */
package com.talvidor.commonmodule.utils.upload;

import java.io.Serializable;

public class UploadResult implements Serializable{
    public static final int SUCCESS = 1;
    public static final int ERROR_FILE_NOT_EXIST = 2;
    public static final int ERROR_FAILED_MAX_TIMES = 3;
    public static final int ERROR_OTHER = 4;
    public static final int COMPRESS_IMAGE_ERROR = 6;//压缩报错
    public static final int SERVER_ERROR = 5;//服务器错误

    public int code;
    public String msg;
    public String data;
    public String imageUrl;
    public String tag;
    /**
     * Width and height are kept as decimal strings, such as "1080".
     */
    public String width;
    public String height;
    public String path;



    /**
     * Leaves out imageUrl, the size and the path.
     */
    @Override
    public String toString() {
        return "UploadResult{" +
                "code=" + code  +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    public UploadResult(String tag) {
        this.tag = tag;
    }
}
