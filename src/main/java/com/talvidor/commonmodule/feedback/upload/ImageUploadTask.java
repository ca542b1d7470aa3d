/*
 * Uploads one image as a Callable so it can run on an executor, with call and execute both ending
 * in uploadImage. It first re-encodes the file as JPEG into the app's "log" files directory,
 * lowering the quality until the file is small enough. On Android Q and above, a content URI
 * source is then copied to a temp file in the cache directory. The chosen file is posted as a
 * multipart "file" part with an "md5Str" text field, over up to three attempts. compressedFile and
 * compressed track which file is sent and whether it is a temp file to delete at the end. Attempts
 * used by one call are not restored for a later call on the same instance.
 */
package com.talvidor.commonmodule.feedback.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.feedback.network.model.UploadFileResponse;
import com.talvidor.commonmodule.upload.CsUploadApiInterface;
import com.talvidor.commonmodule.utils.upload.UploadResult;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ImageFileUtils;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shrinks one image toward the size limit, uploads it with its MD5 and returns an UploadResult:
 * code 1 success, 2 missing file, 3 upload failed, 5 server data error, 6 compression IO error.
 */
public class ImageUploadTask implements Callable {
    /**
     * 500 KiB, i.e. 512000 bytes, compared against the file length.
     */
    private static final long IMAGE_SIZE_LIMIT=1024*500;
    private String sourcePath;
    /**
     * Lowered on each non-413 error response or exception and never reset.
     */
    private int retryCount = 3;
    private int taskIndex;
    private File compressedFile;
    /**
     * Set to true once compressedFile points at a file this task created, which marks it for
     * deletion.
     */
    private boolean compressed=false;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public ImageUploadTask(String imagePath, int index){
        this.sourcePath =imagePath;
        this.taskIndex =index;
    }

    public UploadResult execute() throws Exception{
        return uploadImage();
    }

    private UploadResult uploadImage(){
        UploadResult result=new UploadResult("ImgTask"+ taskIndex);
        if(!TextUtils.isEmpty(sourcePath)&&new File(sourcePath).exists()){
            long oldSize;
            // 图片压缩
            try {
                compressedFile=new File(sourcePath);
                oldSize=compressedFile.length();
                // The extension is taken from the file name only and may be empty. The
                // name is built even when no compression is needed.
                String compressedName=buildTempFileName(sourcePath);
                // Quality runs 100, 95, …, 60, so the loop makes at most nine passes. Each pass
                // re-encodes the original sourcePath, not the previous output, and overwrites the
                // same temp name. For example, an image that is 600 KB at 100 and 480 KB at 95
                // stops after two passes. A file still over the limit after quality 60 is uploaded
                // as it is.
                int quality=100;
                while(compressedFile.length()>IMAGE_SIZE_LIMIT&&quality>=60){
                    compressedFile=compressImage(sourcePath,compressedName,quality);
                    compressed=true;
                    quality-=5;
                }
            }catch (IOException io){
                result.code=6;
                result.msg=io.toString();
                return result;
            }
            // If ImageFileUtils returns null, the current file is kept. Exceptions are only
            // printed, so the upload goes on with the file chosen before the copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(sourcePath)) {
                try {
                    File compressedFile2 = File.createTempFile("prefix", ".jpg", BaseApplication.instance.getCurrentContext().getCacheDir());
                    File afterCryptoFile = ImageFileUtils.copyImageToFile(BaseApplication.instance.getCurrentContext(), compressedFile.getAbsolutePath(),
                            compressedFile2.getAbsolutePath());
                    if (afterCryptoFile != null) {
                        // Only a temp file made by this task is deleted before being replaced; the
                        // original is never deleted.
                        if (compressed) compressedFile.delete();
                        compressedFile = afterCryptoFile;
                        compressed = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Captured before the upload so the 413 report can show the size actually sent.
            long compressedSize=compressedFile.length();
            CsUploadApiInterface uploadApi= ApiServiceFactory.getInstance().createService(CsUploadApiInterface.class);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile);
            MultipartBody.Part part=MultipartBody.Part.createFormData("file",compressedFile.getName(),body);
            HashMap<String,RequestBody> paras=new HashMap<>();
            // The MD5 is computed from the file being sent, which may be the re-encoded copy
            // rather than the original.
            paras.put("md5Str",buildTextBody(FileUtils.getFileMd5(compressedFile.getAbsolutePath())));

            // 上传文件
            while (retryCount>0){
                try {
                    // A new Call is made each time because a Retrofit Call can be executed only
                    // once.
                    Call<UploadFileResponse> call=uploadApi.upload(paras,part);
                    Response<UploadFileResponse> response=call.execute();

                    if(response.isSuccessful()){
                        UploadFileResponse data=response.body();
                        // A missing body or an empty url counts as a server data error even though
                        // HTTP succeeded.
                        if(data==null||TextUtils.isEmpty(data.url)){
                            result.code=5;
                            result.msg="request success but data error:"+JSON.toJSONString(data);
                        }else{
                            result.code=1;
                            result.data=data.url;
                        }
                        break;
                    }else{
                        // A 413 is recorded as a failure and is not retried. The reqId
                        // and both sizes go to reportException.
                        if(response.code()==413){
                            result.code=3;
                            // This is null when the request carries no reqId header.
                            String reqId = call.request().header("reqId");
                            BaseApplication.instance.handleException(new RuntimeException("UploadImageTask 413, reqId:"+ reqId+", Origin File Size:"+oldSize+", Temp File Size:"+compressedSize));
                            break;
                        }else{
                            retryCount--;
                            Logger2.d("UploadImageTask"+ taskIndex,"upload failed and retry times remaining :"+ retryCount);
                        }
                    }
                }catch (Exception e){
                    retryCount--;
                    Logger2.d("UploadImageTask"+ taskIndex,"upload Exception :"+ e.toString());
                    Logger2.d("UploadImageTask"+ taskIndex,"retry times remaining :"+ retryCount);
                }
            }

            // Any code other than 1 becomes 3 here once all attempts are used; 5 from an empty url
            // keeps its code and message.
            if(result.code!=1&&retryCount<=0) {
                result.code=3;
                result.msg = "retry out of max times";
            }
        }else{
            result.code=2;
            result.msg ="file not exist";
        }
        // Runs for codes 1, 2, 3 and 5; the code 6 path returns before reaching this cleanup.
        deleteCompressedFile();
        Logger2.d("UploadImageTask"+ taskIndex,result.toString());
        return result;
    }

    /**
     * Wraps a string as a text/plain part for the multipart form.
     */
    public static RequestBody buildTextBody(String value){
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * milTime plus the random digit is numeric addition before the extension is appended. For
     * example, millis 1000, digit 4 and "photo.png" give "1004.png". The content written is always
     * JPEG, whatever extension is kept here.
     */
    private String buildTempFileName(String rawName){
        String fileName=new File(rawName).getName();
        String extension=fileName.lastIndexOf(".")>=0?fileName.substring(fileName.lastIndexOf(".")):"";
        long milTime=System.currentTimeMillis();
        Random rn=new Random();
        return  milTime+ rn.nextInt(10) +extension;
    }

    /**
     * Returns the "log" folder under the app's files directory, creating it if missing; a null
     * context returns null.
     */
    public static File getLogDirectory(Context appContext) {
        if (appContext == null) {
            return null;
        }

        String LOG_DIRECTORY = "log";
        String baseDir = appContext.getFilesDir().getAbsolutePath();
        File file = new File(baseDir + File.separator + LOG_DIRECTORY);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * On Q and above it tries ImageFileUtils.loadCompressedBitmap first and falls back to
     * BitmapUtils.decodeFile. A bitmap that cannot be decoded becomes an IOException, which
     * uploadImage reports as code 6.
     */
    private File compressImage(String rawPath,String compressedName,int quality) throws IOException{
        Bitmap image;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            image=ImageFileUtils.loadCompressedBitmap(rawPath);
            if(image==null)
                image=BitmapUtils.decodeFile(rawPath);
        }else{
            image=BitmapUtils.decodeFile(rawPath);
        }
        if(image==null)
            throw new IOException("cannot decode image: "+rawPath);
        String compressDir =  getLogDirectory(BaseApplication.instance).getPath();
        // The fallback name is not reached from uploadImage, because buildTempFileName always
        // includes the millis digits.
        if(TextUtils.isEmpty(compressedName))
            compressedName="app_cacheImage.jpg";
        File file = new File(compressDir, compressedName);
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed in finally even if compress or flush throws.
        try {
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    private void deleteCompressedFile(){
        // Deletes the temp file right away. Uncompressed originals are never deleted,
        // since compressed stays false.
        if(compressed&&compressedFile!=null&&compressedFile.exists())
            compressedFile.delete();
    }

}
