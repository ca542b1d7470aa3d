/*
 * One upload request for a prepared file, which may run once per retry attempt.
 */
package com.talvidor.commonmodule.utils.upload;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey;

import retrofit2.Response;

public interface UploadTask {

    public Response<NewImgKey> execute();
}
