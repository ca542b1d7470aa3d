/*
 * Receives either a success with the finished URL list, a URL and a message, or an integer error
 * code.
 */
package com.talvidor.commonmodule.feedback.upload;

import java.util.ArrayList;

public interface UploadCallback {

    void onUploadSuccess(ArrayList<String> finishedUrleList,String url,String errorMsg);
    void onUploadError(int errorCode);
}
