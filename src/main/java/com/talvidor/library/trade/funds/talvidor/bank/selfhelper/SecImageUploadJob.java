/*
 * Uploads one image file for an account as a multipart request and returns the server response
 * synchronously. The constructor builds the file part and the API service once. execute asks
 * upload for the endpoint that matches uploadType and runs that call on the current thread.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey;
import com.talvidor.commonmodule.utils.upload.UploadTask;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USFileUploadApiInterface;
import com.talvidor.networkapi.http.ApiServiceFactory;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传任务
 */
public class SecImageUploadJob implements UploadTask {
    private final MultipartBody.Part filePart;
    private final AccountInfo account;
    private final USFileUploadApiInterface uploadApi;

    private final int uploadType; // 上传类型：1 新图片上传，2 PayPal 上传
    public SecImageUploadJob(AccountInfo account, File file, int type) {
        this.account = account;
        this.uploadType = type;
        uploadApi = ApiServiceFactory.getInstance().createApi(USFileUploadApiInterface.class);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        filePart = MultipartBody.Part.createFormData("", file.getName(), fileBody);
    }

    @Override
    public Response<NewImgKey> execute() {
        try {
            Call<NewImgKey> call = upload();
            if (call == null) {
                return null;
            }
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    private Call<NewImgKey> upload() {
        // Type 2 calls paypalUpload and type 1 calls newUpload, both keyed by
        // account.secAccountId, so account must be non-null. Any other type returns null.
        switch (uploadType) {
            case 2 : return uploadApi.paypalUpload(account.secAccountId, filePart); // PayPal upload
            case 1 : return uploadApi.newUpload(account.secAccountId, filePart); // New Img upload
        }

        return null;
    }
}
