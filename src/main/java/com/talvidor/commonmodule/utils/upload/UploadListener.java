/*
 * Receives a batch's outcome on the main thread: the rebuilt beans in batch order, or one failure.
 */
package com.talvidor.commonmodule.utils.upload;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;

import java.util.ArrayList;

public interface UploadListener {


    void onSuccess(ArrayList<ImageBean> imgList);


    void onFailure();
}
