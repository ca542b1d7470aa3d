/*
 * Prepares one local image and uploads it, returning an UploadResult instead of throwing. An image
 * that already has a server key and URL is reported as a success without any work. Otherwise the
 * file is copied to the cache if it is a content URI on Android 10 and later, then decoded and
 * re-saved. While it is over 2 MB it is re-encoded at falling JPEG quality, and the final file is
 * sent through the default multipart request or a task from an UploadTaskFactory, with up to three
 * attempts. The last prepared file is deleted before the result is returned.
 */
package com.talvidor.commonmodule.utils.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ImageFileUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.logging.Logger2;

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

public class ImageUploadTask implements Callable {

    private final ImageBean image;
    private String path;
    private File currentFile;
    /**
     * Attempts left for the upload request. It is only ever decremented, so one task object gets
     * three attempts in total, even if it is executed again.
     */
    private int retryCount = 3;
    /**
     * Position of the image in its batch; it appears in the result tag, the log tags and the
     * generated file name.
     */
    private int index;
    private UploadTaskFactory taskFactory;


    /**
     * Executor entry point; the value is always the UploadResult from upload, which the manager
     * casts back.
     */
    @Override
    public Object call() throws Exception {
        return execute();
    }

    public ImageUploadTask(ImageBean image, String path, int index) {
        this.image = image;
        this.path = path;
        this.index = index;
    }

    public UploadResult execute() throws Exception {
        return upload();
    }

    private UploadResult upload() {

        // The tag identifies the task, so index 2 gives "ImgTask2".
        UploadResult uploadResult = new UploadResult("ImgTask" + this.index);


        // A key and a URL both present mean the image was uploaded before. The stored values are
        // returned as a success, path is left unset and no file is touched.
        if (!TextUtils.isEmpty(image.key) && !TextUtils.isEmpty(image.url)) {
            uploadResult.code = UploadResult.SUCCESS;
            uploadResult.imageUrl = image.url;
            uploadResult.data = image.key;
            uploadResult.width = image.width;
            uploadResult.height = image.height;
            return uploadResult;
        }

        // Set before the existence check so that failures also report which path they concern.
        uploadResult.path = path;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            uploadResult.code = UploadResult.ERROR_FILE_NOT_EXIST;
            uploadResult.msg = "file not exist";
        } else {
            Logger2.d("UploadImageTask", "start" + this.index);
            try {
                currentFile = new File(path);
                // A new temp file in the cache directory, named from the current time, receives
                // the copied or re-saved image below.
                File cacheFile = File.createTempFile(
                        "prefix_" + System.currentTimeMillis(), ".jpg", BaseApplication.instance
                                .getCurrentContext().getCacheDir()
                );

                // save to local first in Android 10
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(path)) {
                    // If the copy throws or returns null, currentFile keeps pointing at the
                    // original path and decoding reads from there.
                    try {
                        File cacheImageFile = ImageFileUtils.copyImageToFile(BaseApplication.instance.getCurrentContext(), currentFile.getAbsolutePath(), cacheFile.getAbsolutePath());
                        if (cacheImageFile != null) {
                            currentFile = cacheImageFile;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Bitmap bitmap = BitmapUtils.loadBitmap(currentFile.getAbsolutePath());

                File beautyImageFile = BitmapUtils.saveBitmap(BaseApplication.instance, bitmap, cacheFile);
                // A null file from BitmapUtils.saveBitmap is turned into an IOException, so it
                // ends the task as COMPRESS_IMAGE_ERROR like any other preparation failure.
                if (beautyImageFile == null) {
                    throw new IOException("save bitmap failed");
                }

                currentFile = beautyImageFile;
                String fileName = beautyImageFile.getName();
                // The random name is used only for compressed copies; an image under the limit is
                // sent under the name of the re-saved file.
                fileName = buildFileName(fileName);
                // 2 * 1024 * 1024 is 2,097,152 bytes, the size above which the file is re-encoded.
                if (currentFile.length() > 2 * 1024 * 1024) {
                    boolean first = true;
                    int quality = 100;
                    // Trace: quality starts at 100 and the first pass drops it to 95 before
                    // compressing, then each pass lowers it by 5 afterwards. At most seven passes
                    // run, at 95, 90, 85, 80, 75, 70 and 65, stopping sooner once a pass brings
                    // the file to 2 MB or less. Each pass re-encodes the previous pass's output,
                    // and the reported width and height come from the last pass.
                    while (currentFile.length() > 2 * 1024 * 1024 && quality > 60) {
                        // On the first pass this check always holds, since the loop condition has
                        // just tested the same length.
                        if (first && currentFile.length() > 2 * 1024 * 1024) {
                            quality -= 5;
                        }
                        Logger2.d("UploadImageTask", "compressImage" + quality);
                        CompressResult compressResult = this.compressImage(currentFile.getAbsolutePath(), fileName, quality);
                        currentFile = compressResult.file;
                        quality -= 5;
                        uploadResult.width = compressResult.width + "";
                        uploadResult.height = compressResult.height + "";
                        first = false;
                    }
                } else {
                    // Files already under the limit report the size read from the original path,
                    // not from the re-saved file.
                    int[] size = readImageSize(path);
                    uploadResult.width = size[0] + "";
                    uploadResult.height = size[1] + "";
                }
            } catch (IOException e) {
                uploadResult.code = UploadResult.COMPRESS_IMAGE_ERROR;
                uploadResult.msg = e.toString();
                return uploadResult;
            }
            Logger2.d("UploadImageTask", "compress end" + this.index);
            SocialApiInterfaceV8 infoApi = null;
            MultipartBody.Part file = null;
            HashMap<String, RequestBody> params = null;
            UploadTask uploadTask = null;
            // With a factory, one UploadTask is created from the final file and executed again on
            // each attempt. Without one, the multipart part and the md5Str field are built once
            // and reused across attempts.
            if (taskFactory != null) {
                uploadTask = taskFactory.createTask(currentFile);
            } else {
                infoApi = ApiServiceFactory.getInstance().createService(SocialApiInterfaceV8.class);
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), currentFile);
                file = MultipartBody.Part.createFormData("file", currentFile.getName(), fileBody);
                params = new HashMap<>();
                params.put("md5Str", toTextBody(FileUtils.getFileMd5(currentFile.getAbsolutePath())));//请求指定的md5
            }
            // Each unsuccessful HTTP response or thrown exception uses one attempt. A successful
            // response ends the loop at once, whether or not its body holds a key.
            while (retryCount > 0) {
                try {
                    Response<NewImgKey> call;
                    if (taskFactory != null) {
                        call = uploadTask.execute();
                    } else {
                        call = infoApi.newUpload(params, file).execute();
                    }

                    Logger2.d("UploadImageTask", "call end" + this.index);
                    if (call.isSuccessful()) {
                        NewImgKey baseData = call.body();
                        // An empty body or a missing imgKey is recorded as SERVER_ERROR with no
                        // retry, because the break below still runs.
                        if (baseData == null || TextUtils.isEmpty(baseData.imgKey)) {
                            uploadResult.code = UploadResult.SERVER_ERROR;
                            uploadResult.msg = "request success but data error:" + JSON.toJSONString(baseData);
                        } else {
                            uploadResult.code = UploadResult.SUCCESS;
                            uploadResult.imageUrl = baseData.imgUrl;
                            uploadResult.data = baseData.imgKey;
                        }
                        break;
                    } else {
                        // A failed response stores its HTTP status as code, for example 500.
                        // Because the loop then runs until attempts are used up, that status is
                        // always replaced by ERROR_FAILED_MAX_TIMES unless a later attempt
                        // succeeds.
                        uploadResult.code = call.code();
                        uploadResult.msg = call.message();
                        retryCount--;
                        Logger2.d("UploadImageTask" + this.index,
                                "upload failed:" + call.toString() + ",and retry times remaining :" + retryCount);
                    }
                } catch (Exception e) {
                    // An exception leaves code at its last value, which is 0 if no response has
                    // arrived yet; three exceptions end as ERROR_FAILED_MAX_TIMES.
                    retryCount--;
                    Logger2.d("UploadImageTask" + this.index, "upload Exception :" + e.toString());
                    Logger2.d("UploadImageTask" + this.index, "retry times remaining :" + retryCount);
                }
            }

            // An outcome that is not success after all attempts are used becomes
            // ERROR_FAILED_MAX_TIMES. A server data error that ended retrying early keeps its code and msg.
            if (uploadResult.code != UploadResult.SUCCESS && retryCount <= 0) {
                uploadResult.code = UploadResult.ERROR_FAILED_MAX_TIMES;
                uploadResult.msg = "retry out of max times";
            }
        }
        // Reached after an upload outcome and in the file-not-exist case; in the latter
        // currentFile is still null, so nothing is deleted.
        deleteTempFile();

        Logger2.d("UploadImageTask" + this.index, uploadResult.toString());
        Logger2.d("UploadImageTask", "end" + this.index);
        return uploadResult;

    }


    /**
     * Wraps a string as a text/plain part; upload uses it for the md5Str form field.
     */
    public static RequestBody toTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * The extension runs from the last dot to the end, dot included, for example ".jpg", and the
     * random digit is 0 to 9.
     */
    private String buildFileName(String fileName) {
        String format = fileName.substring(fileName.lastIndexOf("."));
        Random random = new Random();
        int i = random.nextInt(10);
        // The time, the random value and the index are joined as strings, for example
        // "1000_3_2.jpg".
        return System.currentTimeMillis() + "_" + i + "_" + this.index + format;
    }

    /**
     * Returns the "log" folder under the app's internal files directory, creating it when it is
     * absent; compressed images are written there. A null context gives null.
     */
    public static File getLogDir(Context context) {
        if (context == null) {
            return null;
        }
        String projectPath = context.getFilesDir().getAbsolutePath();
        File logFile = new File(projectPath + File.separator + "log");
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        return logFile;
    }

    /**
     * Decodes the file, through ImageFileUtils on Android 10 and later with a screen-sized sampled
     * decode as fallback, and turns it upright from its EXIF tag. It then writes it as JPEG at the
     * given quality into the log folder, replacing any file of that name. The returned width and
     * height are those of the decoded and rotated bitmap, so they are smaller than the original
     * whenever sampling applied.
     */
    private CompressResult compressImage(String filePath, String outputFileName, int qualty) throws IOException {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bitmap = ImageFileUtils.loadCompressedBitmap(filePath);
            if (bitmap == null) {
                bitmap = decodeSampledBitmap(filePath);
            }
        } else {
            bitmap = decodeSampledBitmap(filePath);
        }

        // Only the 90, 180 and 270 degree tags lead to a rotation.
        int rotationAngle = readExifRotation(filePath);
        if (rotationAngle != 0) {
            bitmap = rotateBitmap(bitmap, rotationAngle);
        }

        String imageUrl = getLogDir(BaseApplication.instance).getPath();
        String fileName = TextUtils.isEmpty(outputFileName) ? "talvidor_cacheImage.jpg" : outputFileName;
        File file = new File(imageUrl, fileName);
        // The stream is closed in finally even if compress throws, and the bitmap's size is read
        // only after that.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualty, fos);

            // stream flush
            fos.flush();
        } finally {
            // close stream
            fos.close();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return new CompressResult(file, width, height);
    }

    /**
     * Decodes a reduced copy whose sample size calculateSampleSize picks from the screen size;
     * BitmapFactory returns null if the file cannot be decoded.
     */
    private Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = this.calculateSampleSize(filePath);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, option);
    }


    /**
     * Reads only the bounds, without decoding pixels; index 0 holds the width and index 1 the
     * height. On Android 10 and later, content URIs are read through a stream.
     */
    private int[] readImageSize(String filePath) {
        int[] size = new int[2];
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(filePath)) {
            BitmapFactory.decodeStream(ImageFileUtils.openImageStream(BaseApplication.instance, filePath), null, option);
        } else {
            BitmapFactory.decodeFile(filePath, option);
        }
        size[1] = option.outHeight;
        size[0] = option.outWidth;
        return size;
    }

    /**
     * Returns 1 when the screen size is not positive or the photo fits within the screen. Example:
     * a 4000x3000 photo on a 1080x1920 screen gives heightRatio round(1.5625) = 2 and widthRatio
     * round(3.70) = 4, so the sample size is 2 and the photo decodes at 2000x1500.
     */
    private int calculateSampleSize(String path) {
        int sampleSize = 1;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(path)) {
            BitmapFactory.decodeStream(ImageFileUtils.openImageStream(BaseApplication.instance, path), null, options);
        } else {
            BitmapFactory.decodeFile(path, options);
        }

        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;
        int width = ScreenUtils.getScreenWidth(BaseApplication.instance);
        int height = ScreenUtils.getScreenHeight(BaseApplication.instance);

        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        if (photoHeight > height || photoWidth > width) {

            // Calculate ratios of height and width to requested size.
            final int heightRatio = Math.round((float) photoHeight / (float) height);
            // Rounding can give 0: a 1100x100 photo on that screen gives widthRatio 1 and
            // heightRatio 0. BitmapFactory treats any sample size below 1 as 1.
            final int widthRatio = Math.round((float) photoWidth / (float) width);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            sampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * Maps the EXIF orientation to degrees. Flipped or transposed orientations, and files whose
     * EXIF cannot be read, give 0 and leave the bitmap as it is.
     */
    private int readExifRotation(String filePath) {
        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationAngle;
    }


    /**
     * createBitmap with the rotation matrix returns a new bitmap, so 90 or 270 degrees swap width
     * and height, and the caller reports the swapped values. A null bitmap is returned unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Holds the output file of one compression pass with the pixel size that was written.
     */
    private class CompressResult {
        public CompressResult(File file, int w, int h) {
            this.file = file;
            this.width = w;
            this.height = h;
        }

        public File file;
        public int width;
        public int height;
    }


    /**
     * 删除转换后的临时文件
     */
    private void deleteTempFile() {
        // Only the file held last in currentFile is handled, and it is deleted right away.
        if (currentFile != null && currentFile.exists()) {
            currentFile.delete();
        }
    }

    /**
     * Must be set before the task runs; otherwise upload builds the default multipart request.
     */
    public void setTaskFactory(UploadTaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }
}
